// Stand-in for a player's open view: a top inventory over the player's own.
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class CraftInventoryView extends InventoryView {

	private final CraftPlayer player;
	private final CraftInventory top;

	public CraftInventoryView(CraftPlayer player, CraftInventory top) {
		this.player = player;
		this.top = top;
	}

	@Override
	public Inventory getTopInventory() {
		return top;
	}

	@Override
	public Inventory getBottomInventory() {
		return player.getInventory();
	}

	@Override
	public HumanEntity getPlayer() {
		return player;
	}

	@Override
	public String getTitle() {
		return top.getTitle();
	}
}
