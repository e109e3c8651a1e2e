// Stand-in for the Bukkit API's ItemFlag: the tooltip-hiding flags the plug-in uses.
package org.bukkit.inventory;

public enum ItemFlag {
	HIDE_ENCHANTS,
	HIDE_ATTRIBUTES,
	HIDE_UNBREAKABLE,
	HIDE_POTION_EFFECTS
}
