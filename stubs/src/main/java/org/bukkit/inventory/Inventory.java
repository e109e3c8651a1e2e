// Stand-in for the Bukkit API's Inventory: the members CustomGUI calls.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory {

	int getSize();

	InventoryType getType();

	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	ItemStack[] getContents();

	void setContents(ItemStack[] items);

	List<HumanEntity> getViewers();

	int firstEmpty();

	boolean contains(ItemStack item);

	boolean containsAtLeast(ItemStack item, int amount);

	void remove(ItemStack item);

	HashMap<Integer, ItemStack> removeItem(ItemStack... items);

	HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
