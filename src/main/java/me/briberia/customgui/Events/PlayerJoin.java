package me.briberia.customgui.Events;

import me.briberia.customgui.CustomGUI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerJoin implements Listener {

	private CustomGUI plugin;
	
	public PlayerJoin(CustomGUI plugin) {
	    this.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e){
		
		final Player player = e.getPlayer();
		
		//Inserts player into database/token balance if they don't exist
		if(plugin.getServer().getPluginManager().getPlugin("MySQL-Tokens") != null){
			plugin.Messages.updateTokenBalance(player);
		}
		
		//Gives items if option is true and the player doesn't already have it
		
		for (String clickIdentifier : plugin.ClickItem.clickIdentifiers) {
		        
			//Gets player that just joined's permission to see if receive item
		    if(player.hasPermission("customgui."+clickIdentifier+".receive")){
				
				boolean needsItem = plugin.ClickItem.giveOnJoin(clickIdentifier);
				
				ItemStack item = plugin.ClickItem.getItem(player, clickIdentifier);
				
				if(needsItem){
					
					boolean missingItem = true;
					
					// missingItem stays true only when no stack isSimilar to the item; isSimilar
					// ignores amount.
					for (ItemStack stack : player.getInventory().getContents()){
					    
						if(stack==null){
							continue;
						} 
						
						if(stack.isSimilar(item)){
							missingItem = false;
						}
						
					}
					
					int slot = plugin.ClickItem.giveItemSlot(clickIdentifier);
					
					// Slots 0–8 are the hotbar. A larger value gives the item without a fixed
					// slot, and only when it is missing by both checks.
					if(slot > 8){

						if(!(player.getInventory().contains(item)) &&
								missingItem==true){
							
							plugin.ClickItem.giveItem(player, clickIdentifier);
							
						} 
						
					} else {
						
						//Ensure item isn't already in the inventory
						if(missingItem==true){	

							plugin.ClickItem.giveItem(player, clickIdentifier, slot);
							
						} 
						
					}
				
				}
					    
			}
			
		}
		
	}
	
}
