// Stand-in for the Bukkit API's MemorySection: a configuration section held in memory as an ordered map.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {

	/** Child keys in insertion order; values are scalars, lists or nested MemorySections. */
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	protected MemorySection() {
	}

	@Override
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<String>();
		addKeys(keys, "", deep);
		return keys;
	}

	private void addKeys(Set<String> keys, String prefix, boolean deep) {
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			String path = prefix + entry.getKey();
			keys.add(path);
			if (deep && entry.getValue() instanceof MemorySection) {
				((MemorySection) entry.getValue()).addKeys(keys, path + ".", true);
			}
		}
	}

	@Override
	public String getString(String path) {
		return getString(path, null);
	}

	/**
	 * Any scalar is turned into text, but a list or section gives def, unlike Bukkit, which
	 * returns toString() of any non-null value.
	 */
	@Override
	public String getString(String path, String def) {
		Object value = find(path);
		if (value instanceof String) {
			return (String) value;
		}
		if (isScalar(value)) {
			return String.valueOf(value);
		}
		return def;
	}

	/**
	 * A number written as text, such as " 5", is parsed here, unlike Bukkit, whose getInt gives 0
	 * for any value that is not a Number.
	 */
	@Override
	public int getInt(String path) {
		Integer value = toInteger(find(path));
		return value == null ? 0 : value.intValue();
	}

	/**
	 * The text "true" in any case also counts as true here, unlike Bukkit, which accepts only a
	 * Boolean value.
	 */
	@Override
	public boolean getBoolean(String path) {
		Object value = find(path);
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		return value instanceof String && "true".equalsIgnoreCase(((String) value).trim());
	}

	@Override
	public List<String> getStringList(String path) {
		List<String> result = new ArrayList<String>();
		Object value = find(path);
		if (value instanceof List) {
			for (Object element : (List<?>) value) {
				if (isScalar(element)) {
					result.add(String.valueOf(element));
				}
			}
		}
		return result;
	}

	@Override
	public List<Integer> getIntegerList(String path) {
		List<Integer> result = new ArrayList<Integer>();
		Object value = find(path);
		if (value instanceof List) {
			for (Object element : (List<?>) value) {
				Integer number = toInteger(element);
				if (number != null) {
					result.add(number);
				}
			}
		}
		return result;
	}

	@Override
	public ConfigurationSection getConfigurationSection(String path) {
		Object value = find(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	@Override
	public void set(String path, Object value) {
		if (value == null) {
			MemorySection parent = parentOf(path, false);
			if (parent != null) {
				parent.values.remove(lastKey(path));
			}
			return;
		}
		// Maps become sections and lists are copied here, unlike Bukkit's set, which stores the
		// value as given.
		parentOf(path, true).values.put(lastKey(path), copyValue(value));
	}

	@Override
	public ConfigurationSection createSection(String path) {
		MemorySection section = new MemorySection();
		parentOf(path, true).values.put(lastKey(path), section);
		return section;
	}

	/** Replaces this section's contents with the entries of map (nested maps become sections). */
	protected void replaceContents(Map<?, ?> map) {
		values.clear();
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			set(String.valueOf(entry.getKey()), entry.getValue());
		}
	}

	/** A copy of this section's contents as plain maps and lists, e.g. for writing as YAML. */
	protected Map<String, Object> toPlainMap() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			map.put(entry.getKey(), toPlain(entry.getValue()));
		}
		return map;
	}

	private static Object toPlain(Object value) {
		if (value instanceof MemorySection) {
			return ((MemorySection) value).toPlainMap();
		}
		if (value instanceof List) {
			List<Object> list = new ArrayList<Object>();
			for (Object element : (List<?>) value) {
				list.add(toPlain(element));
			}
			return list;
		}
		return value;
	}

	/** Maps and sections become new sections, lists are copied, anything else is kept as is. */
	private static Object copyValue(Object value) {
		if (value instanceof MemorySection) {
			value = ((MemorySection) value).toPlainMap();
		}
		if (value instanceof Map) {
			MemorySection section = new MemorySection();
			section.replaceContents((Map<?, ?>) value);
			return section;
		}
		if (value instanceof List) {
			return new ArrayList<Object>((List<?>) value);
		}
		return value;
	}

	/** The value at path, or null when it (or one of its parents) is missing. */
	private Object find(String path) {
		MemorySection parent = parentOf(path, false);
		return parent == null ? null : parent.values.get(lastKey(path));
	}

	/** The section holding the last key of path; missing parents are made only when create is true. */
	private MemorySection parentOf(String path, boolean create) {
		MemorySection section = this;
		int start = 0;
		int dot;
		while ((dot = path.indexOf('.', start)) != -1) {
			String key = path.substring(start, dot);
			Object child = section.values.get(key);
			if (!(child instanceof MemorySection)) {
				if (!create) {
					return null;
				}
				child = new MemorySection();
				section.values.put(key, child);
			}
			section = (MemorySection) child;
			start = dot + 1;
		}
		return section;
	}

	private static String lastKey(String path) {
		return path.substring(path.lastIndexOf('.') + 1);
	}

	private static boolean isScalar(Object value) {
		return value instanceof String || value instanceof Number || value instanceof Boolean
				|| value instanceof Character;
	}

	private static Integer toInteger(Object value) {
		if (value instanceof Number) {
			return Integer.valueOf(((Number) value).intValue());
		}
		if (value instanceof String) {
			try {
				return Integer.valueOf(((String) value).trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}
}
