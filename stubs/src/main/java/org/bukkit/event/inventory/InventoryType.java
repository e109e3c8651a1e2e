// Stand-in for the Bukkit API's InventoryType.
package org.bukkit.event.inventory;

/**
 * Only three constants here; the Bukkit enum lists many more inventory kinds.
 */
public enum InventoryType {
	CHEST, PLAYER, CRAFTING
}
