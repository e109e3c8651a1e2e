// Stand-in for the Bukkit API's Enchantment: a named enchantment looked up by its Bukkit name.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public class Enchantment {

	private static final Map<String, Enchantment> BY_NAME = new HashMap<String, Enchantment>();

	/**
	 * This is the only one; Bukkit defines many more.
	 */
	public static final Enchantment DURABILITY = new Enchantment("DURABILITY");

	private final String name;

	private Enchantment(String name) {
		this.name = name;
		BY_NAME.put(name, this);
	}

	public String getName() {
		return name;
	}

	/** Exact-name lookup; null for an unknown or null name. */
	public static Enchantment getByName(String name) {
		if (name == null) {
			return null;
		}
		return BY_NAME.get(name);
	}
}
