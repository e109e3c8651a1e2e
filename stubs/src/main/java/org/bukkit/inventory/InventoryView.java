// Stand-in for the Bukkit API's InventoryView: a top inventory over the player's own, numbered by raw slot.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {

	public abstract Inventory getTopInventory();

	public abstract Inventory getBottomInventory();

	public abstract HumanEntity getPlayer();

	public abstract String getTitle();

	// Raw slots run through the top inventory first, then the player's 36 storage slots, with the
	// hotbar (player slots 0-8) last. An empty slot gives an AIR stack, a slot outside the window null.
	public ItemStack getItem(int rawSlot) {
		if (rawSlot < 0) {
			return null;
		}
		ItemStack item;
		int top = getTopInventory().getSize();
		if (rawSlot < top) {
			item = getTopInventory().getItem(rawSlot);
		} else {
			item = getBottomInventory().getItem(convertSlot(rawSlot));
		}
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public int convertSlot(int rawSlot) {
		int top = getTopInventory().getSize();
		if (rawSlot < top) {
			return rawSlot;
		}
		int slot = rawSlot - top;
		return slot < 27 ? slot + 9 : slot - 27;
	}
}
