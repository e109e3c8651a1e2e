// Stand-in for the Bukkit API's ConfigurationSection: a tree of settings addressed by dot-separated paths.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {

	/** Direct child keys (deep == false) or every descendant path (deep == true), in insertion order. */
	Set<String> getKeys(boolean deep);

	/** The value as text, or null when missing or when it is a section or a list. */
	String getString(String path);

	/** The value as text, or def when missing or when it is a section or a list. */
	String getString(String path, String def);

	/** The value as an int, or 0 when missing or not a number. */
	int getInt(String path);

	/** The value as a boolean, or false when missing or not a boolean. */
	boolean getBoolean(String path);

	/** A new mutable list of the list's scalar elements as text; empty when missing. */
	List<String> getStringList(String path);

	/** A new mutable list of the list's numeric elements; empty when missing. */
	List<Integer> getIntegerList(String path);

	/** The section at path, or null when there is none. */
	ConfigurationSection getConfigurationSection(String path);

	/** Stores value at path, creating parent sections; a null value removes the key. */
	void set(String path, Object value);

	/** Replaces whatever is at path with a new empty section and returns it. */
	ConfigurationSection createSection(String path);
}
