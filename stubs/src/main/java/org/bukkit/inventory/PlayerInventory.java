// Stand-in for the Bukkit API's PlayerInventory: 36 storage slots (0-8 the hotbar) and an off hand.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {

	int getHeldItemSlot();

	void setHeldItemSlot(int slot);

	ItemStack getItemInMainHand();

	ItemStack getItemInOffHand();

	void setItemInOffHand(ItemStack item);
}
