// Stand-in for a player's inventory: slots 0-8 the hotbar, 9-35 storage, 36-39 armour, 40 the off hand.
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {

	private int heldSlot;

	public CraftInventoryPlayer() {
		super(41, "container.inventory", InventoryType.PLAYER);
	}

	@Override
	protected int storageSize() {
		return 36;
	}

	@Override
	public int getHeldItemSlot() {
		return heldSlot;
	}

	@Override
	public void setHeldItemSlot(int slot) {
		// Any slot is kept here; CraftBukkit throws IllegalArgumentException outside the hotbar, 0
		// to 8.
		heldSlot = slot;
	}

	@Override
	public ItemStack getItemInMainHand() {
		return getItem(heldSlot);
	}

	@Override
	public ItemStack getItemInOffHand() {
		return getItem(40);
	}

	@Override
	public void setItemInOffHand(ItemStack item) {
		setItem(40, item);
	}
}
