// Stand-in for an inventory: slots hold copies of the stacks set into them, and getItem hands out
// the stack in the slot itself, so changing it changes the slot.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {

	private final ItemStack[] items;
	private final InventoryType type;
	private final String title;
	private final List<HumanEntity> viewers = new ArrayList<HumanEntity>();

	public CraftInventory(int size, String title, InventoryType type) {
		this.items = new ItemStack[size];
		this.title = title;
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	// Slots that addItem and firstEmpty fill.
	protected int storageSize() {
		return items.length;
	}

	@Override
	public int getSize() {
		return items.length;
	}

	@Override
	public InventoryType getType() {
		return type;
	}

	@Override
	public ItemStack getItem(int index) {
		return items[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
	}

	@Override
	public ItemStack[] getContents() {
		return items.clone();
	}

	@Override
	public void setContents(ItemStack[] contents) {
		// Entries past the last slot are ignored here, whereas CraftBukkit throws
		// IllegalArgumentException; a shorter array empties the slots it does not reach.
		for (int i = 0; i < items.length; i++) {
			setItem(i, i < contents.length ? contents[i] : null);
		}
	}

	@Override
	public List<HumanEntity> getViewers() {
		return viewers;
	}

	@Override
	public int firstEmpty() {
		for (int i = 0; i < storageSize(); i++) {
			if (items[i] == null) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean contains(ItemStack item) {
		for (ItemStack stack : items) {
			if (stack != null && stack.equals(item)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean containsAtLeast(ItemStack item, int amount) {
		int found = 0;
		for (ItemStack stack : items) {
			if (stack != null && stack.isSimilar(item)) {
				found += stack.getAmount();
			}
		}
		return found >= amount;
	}

	@Override
	public void remove(ItemStack item) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null && items[i].equals(item)) {
				items[i] = null;
			}
		}
	}

	@Override
	public HashMap<Integer, ItemStack> removeItem(ItemStack... remove) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int n = 0; n < remove.length; n++) {
			int toRemove = remove[n].getAmount();
			for (int i = 0; i < items.length && toRemove > 0; i++) {
				if (items[i] != null && items[i].isSimilar(remove[n])) {
					int taken = Math.min(toRemove, items[i].getAmount());
					toRemove -= taken;
					if (taken == items[i].getAmount()) {
						items[i] = null;
					} else {
						items[i].setAmount(items[i].getAmount() - taken);
					}
				}
			}
			if (toRemove > 0) {
				ItemStack rest = remove[n].clone();
				rest.setAmount(toRemove);
				left.put(n, rest);
			}
		}
		return left;
	}

	// Fills stacks of the same item up to 64 first, then empty slots.
	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int n = 0; n < add.length; n++) {
			int toAdd = add[n].getAmount();
			for (int i = 0; i < storageSize() && toAdd > 0; i++) {
				// Every item stacks to 64 here, whereas CraftBukkit caps a stack at the item's own
				// maximum, such as 1 for a sword or 16 for ender pearls.
				if (items[i] != null && items[i].isSimilar(add[n]) && items[i].getAmount() < 64) {
					int put = Math.min(toAdd, 64 - items[i].getAmount());
					items[i].setAmount(items[i].getAmount() + put);
					toAdd -= put;
				}
			}
			while (toAdd > 0 && firstEmpty() >= 0) {
				ItemStack stack = add[n].clone();
				stack.setAmount(Math.min(toAdd, 64));
				toAdd -= stack.getAmount();
				items[firstEmpty()] = stack;
			}
			if (toAdd > 0) {
				ItemStack rest = add[n].clone();
				rest.setAmount(toAdd);
				left.put(n, rest);
			}
		}
		return left;
	}
}
