// Stand-in for the Bukkit API's Material on a 1.12 server: only the legacy names the plug-in uses.
package org.bukkit;

public enum Material {
	AIR,
	STONE,
	GOLD_BLOCK,
	DIAMOND_BLOCK,
	EMERALD_BLOCK,
	BOOKSHELF,
	CHEST,
	WORKBENCH,
	SIGN_POST,
	WALL_SIGN,
	STONE_BUTTON,
	ENCHANTMENT_TABLE,
	COMMAND,
	ANVIL,
	STAINED_CLAY,
	STAINED_GLASS_PANE,
	BARRIER,
	SIGN,
	BOOK,
	INK_SACK,
	POTION,
	SKULL_ITEM,
	ARMOR_STAND;

	/** Looks a material up by its exact name; null for a name this server does not have. */
	public static Material getMaterial(String name) {
		if (name == null) {
			return null;
		}
		for (Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}

	/**
	 * Looks a material up by a loosely written name: trimmed, upper-cased, with runs of spaces
	 * turned into '_'. Null for a name this server does not have.
	 */
	public static Material matchMaterial(String name) {
		// Unlike Bukkit, null gives null and numeric ids match nothing.
		if (name == null) {
			return null;
		}
		return getMaterial(name.trim().toUpperCase(java.util.Locale.ENGLISH).replaceAll("\\s+", "_"));
	}
}
