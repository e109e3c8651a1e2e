/*
 * Opens a registered GUI when a player clicks a sign at a registered location, or runs a
 * configured click item when the held item matches one. A block click on a sign is resolved first
 * and always returns, so the held item is only checked when no sign was clicked. For items, the
 * held stack's meta is compared with the item from plugin.ClickItem for each identifier. Every
 * identifier that matches, has enough items, the right permission and the right click side runs
 * its actions, opens its GUI and may take the item.
 */
package me.briberia.customgui.Events;

import java.util.ArrayList;
import java.util.List;

import me.briberia.customgui.CustomGUI;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class PlayerInteract implements Listener {

	private CustomGUI plugin;
	
	public PlayerInteract(CustomGUI plugin) {
	    this.plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e){
			
		Player player = e.getPlayer();

		//Checks if the player clicked a sign post or attached sign
		if(e.getAction().equals(Action.LEFT_CLICK_BLOCK) || 
				e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
			
			// Any material whose name contains SIGN qualifies, as does CustomGUI.signPostMaterial.
			if(e.getClickedBlock().getType().name().toUpperCase().contains("SIGN") ||
					e.getClickedBlock().getType().name().toUpperCase().contains("WALL_SIGN") ||
					e.getClickedBlock().getType().equals(CustomGUI.signPostMaterial)){
								
				String world, signLocation;
				String foundSign = null;
				
				int x, y, z;
				
				boolean found = false;
				
				world = e.getClickedBlock().getWorld().getName();
				
				x = e.getClickedBlock().getLocation().getBlockX();
				y = e.getClickedBlock().getLocation().getBlockY();
				z = e.getClickedBlock().getLocation().getBlockZ();
				
				// Sign locations are stored under RegisteredGUI.<gui>.SignLocations as
				// world;x;y;z, e.g. a sign at 10, 64, -5 in world "world" gives "world;10;64;-5".
				signLocation = world + ";" + x + ";" + y + ";" + z;
				
				// Checks every GUI file; if several list this location, the last one in iteration
				// order wins.
				for(String s : plugin.Files.getGUIFileNames()){
					
					//Checks if location equals any sign locations
					if(plugin.getConfig().getStringList("RegisteredGUI."+s+".SignLocations").contains(signLocation)){
						
						found = true;
						foundSign = s;
						
					}
					
				}
				
				//Returns if sign isn't a CustomGUI sign
				if(found == false){
					return;
				}
				
				//Checks if player has permission to use the GUI
				if(player.hasPermission("customgui.sign.use."+foundSign)){

					// Needs customgui.sign.use.<gui>; the click is cancelled with or without that
					// permission, so a registered sign never acts as a plain block click.
					plugin.GUI.openGUI(player, foundSign, null);
					e.setCancelled(true);
						
				} else {
					
					e.setCancelled(true);
					
				}
				
				// Returning here keeps a sign click from also triggering a held click item.
				return;
				
			}
			
		} 
		
		ItemStack clickItem = e.getItem();
		
		//Ensures an item exists in the player's hand
		if(clickItem != null){
	
			//Ensures that an item exists
			if(clickItem.getType().equals(Material.AIR)){
				return;
			}
			
			//Ensures the item has meta
			if(clickItem.getItemMeta() == null){
				return;
			}
			
			//Ensures item has a name
			if(!clickItem.getItemMeta().hasDisplayName()){
				return;
			}
		
			//Checks if item has a display name
			if(clickItem.getItemMeta().hasDisplayName()){
				
				//Gets click item identifiers
				ArrayList<String> clickItems = plugin.ClickItem.clickIdentifiers;
				
				if(!clickItems.isEmpty()){
		
					// Builds a one-item copy with the same material, legacy data byte and meta, so
					// the comparison below ignores stack size.
					ItemStack heldCopy = new ItemStack(Material.matchMaterial(clickItem.getType().toString()),
							1, (byte) clickItem.getData().getData());
					heldCopy.setItemMeta(clickItem.getItemMeta());
			
					//Loops through each identifier
					for (String identifier : clickItems) {
						
						ItemStack registeredItem = plugin.ClickItem.getItem(player, identifier);
						
						ItemStack clickItemCopy = new ItemStack(Material.matchMaterial(registeredItem.getType().toString()), 1,
								(byte) registeredItem.getData().getData());
						
						clickItemCopy.setItemMeta(registeredItem.getItemMeta());
						
						//If item is a skull, get owner
						
						if(heldCopy.getType() == CustomGUI.skullMaterial){
						
							// Only skulls with data value 3 get an owner: the held copy's owner is
							// set before comparing, so the match uses the configured owner rather
							// than the held head's own.
							if(heldCopy.getData().getData() == (byte) 3){
								
								String clickItemGUI = plugin.ClickItem.getGUIName(identifier);
				        		
				        		// The Item string is split on ';' and only a four-field value
				        		// carries an owner, with %player% replaced by the clicker's name.
				        		String[] itemFields = plugin.getConfig().getString("RegisteredGUI."+clickItemGUI+
				        				".ClickItems."+identifier+".Item").split(";");
								
								//Gets the owner
								if(itemFields.length == 4){
									
									SkullMeta skullMeta = (SkullMeta) heldCopy.getItemMeta();
									skullMeta.setOwner(itemFields[3].replace("%player%", player.getName()));
									heldCopy.setItemMeta(skullMeta);
									
								}
								
							}
							
						}
						
						// The registered item's stack size is how many the player must hold in
						// total, checked with containsAtLeast against the held stack.
						int amount = registeredItem.getAmount();
						
						//Compares the item in the player's hand to the click item
						if(clickItemCopy.getItemMeta().equals(heldCopy.getItemMeta())){
							
							//Checks if player has enough of the click item
							if(player.getInventory().containsAtLeast(clickItem, amount)){
							
								// Missing the identifier's permission skips only this identifier;
								// later ones are still checked.
								if(!player.hasPermission(plugin.ClickItem.getItemPermission(identifier))){
					
									continue;
									
								}
								
								String click = plugin.ClickItem.getClickType(identifier);
								
								// Click type is matched in lower case against both, right or left;
								// any other value does nothing for this item.
								click = click.toLowerCase();
								
								String guiName = plugin.ClickItem.getGUIName(identifier);
								
								boolean needsToTake = plugin.ClickItem.takeOnClick(identifier);
								
								if(click.contentEquals("both")){
								
									// Cancelling stops the held item's normal use for this click.
									e.setCancelled(true);
									
									List<String> actions = plugin.ClickItem.getClickActions(identifier);
									
									if(!actions.isEmpty()){
										
										for(String action : actions){
									        
									        plugin.Action.executeAction(player, action);
										        
										}
										        	
									}
									
									// Order is actions, then GUI, then taking the item.
									plugin.GUI.openGUI(player, guiName, null);
									
									if(needsToTake == true){
										
										// Skull click items are removed through the inventory
										// using the held stack itself; others go through takeItem
										// for the identifier.
										if(clickItem.getType().equals(CustomGUI.skullMaterial)){
											
											player.getInventory().remove(clickItem);
											
										} else {
								
											plugin.ClickItem.takeItem(player, identifier);
											
										}
										
									}
									
								} else if(click.contentEquals("right")){ 
									
									// Right-only items react to right clicks on air or a block,
									// left-only ones below to left clicks; other actions leave the
									// event untouched.
									if(e.getAction() == Action.RIGHT_CLICK_AIR ||
											e.getAction() == Action.RIGHT_CLICK_BLOCK){
									
										e.setCancelled(true);
									
										for(String action : plugin.ClickItem.getClickActions(identifier)){
											plugin.Action.executeAction(player, action);
										}
									
										plugin.GUI.openGUI(player, guiName, null);
										
										if(needsToTake == true){
											
											if(clickItem.getType().equals(CustomGUI.skullMaterial)){
												
												player.getInventory().remove(clickItem);
												
											} else {
									
												plugin.ClickItem.takeItem(player, identifier);
												
											}
											
										}
										
									}
									
								} else if(click.contentEquals("left")){ 
									
									if(e.getAction() == Action.LEFT_CLICK_AIR ||
											e.getAction() == Action.LEFT_CLICK_BLOCK){
										
										e.setCancelled(true);
									
										for(String action : plugin.ClickItem.getClickActions(identifier)){
											plugin.Action.executeAction(player, action);
										}
									
										plugin.GUI.openGUI(player, guiName, null);
										
										if(needsToTake == true){
								
											if(clickItem.getType().equals(CustomGUI.skullMaterial)){
												
												player.getInventory().remove(clickItem);
												
											} else {
									
												plugin.ClickItem.takeItem(player, identifier);
												
											}
											
										}
											
									}
									
								} 
							
							}
						
						}
						
					}
					
				}
				
			}
		
		}
	
	}
	
}
