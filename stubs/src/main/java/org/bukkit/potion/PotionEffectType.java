// Stand-in for the Bukkit API's PotionEffectType: a named effect type looked up by name.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PotionEffectType {

	private static final Map<String, PotionEffectType> BY_NAME = new HashMap<String, PotionEffectType>();

	public static final PotionEffectType SPEED = new PotionEffectType("SPEED");

	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
		BY_NAME.put(name.toLowerCase(Locale.ENGLISH), this);
	}

	public String getName() {
		return name;
	}

	/** Lookup that ignores case; null for an unknown or null name. */
	public static PotionEffectType getByName(String name) {
		// Bukkit throws IllegalArgumentException for a null name instead.
		if (name == null) {
			return null;
		}
		return BY_NAME.get(name.toLowerCase(Locale.ENGLISH));
	}
}
