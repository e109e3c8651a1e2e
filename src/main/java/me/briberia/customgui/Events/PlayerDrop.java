package me.briberia.customgui.Events;

import me.briberia.customgui.CustomGUI;

import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerDrop implements Listener {

	private CustomGUI plugin;
	
	public PlayerDrop(CustomGUI plugin) {
	    this.plugin = plugin;
	}
	
	/**
	 * contains compares with ItemStack.equals, which includes amount, so a stack of another size
	 * than the registered one is not matched.
	 */
	@EventHandler
	public void playerDrop(PlayerDropItemEvent e) {
		
		Item droppedItem = e.getItemDrop();
		ItemStack itemStack = droppedItem.getItemStack();
		
		//Checks if item is a CustomGUI click item
		if(plugin.ClickItem.clickItems.contains(itemStack)){
			
			String item = plugin.ClickItem.getItemIdentifier(itemStack);
			
			//Returns if item is allowed to be dropped
			if(!plugin.ClickItem.blockDrop(item)){
				return;
			}
			
			//Cancels event
			e.setCancelled(true);
			
		}
		
	}
	
}
