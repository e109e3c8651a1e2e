/*
 * Turns a player's next chat message into the answer to a pending prompt from the plugin's item
 * editor, or into the value for an action waiting on an %argsN% placeholder. Pending prompts live
 * in shared state on the plugin: five pairs of parallel lists, with the player at index i and
 * packed item data at the same i, and three maps from player to action text. Other code fills that
 * state and calls the matching playerChatTimeout method. chatEvent then consumes the reply, hides
 * it from chat, applies it or takes [Cancel], and clears the entry, while each scheduled timeout
 * clears the entry later if no reply came.
 */
package me.briberia.customgui.Events;

import java.util.HashMap;

import me.briberia.customgui.CustomGUI;

import org.bukkit.Bukkit;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.scheduler.BukkitTask;

public class PlayerChat implements Listener {

	/**
	 * Shared plugin instance whose pending-response lists and maps this listener reads and
	 * empties.
	 */
	private CustomGUI plugin;
	
	//Keeps one timeout a player and prompt, so a timeout never ends a prompt started after it
	private HashMap<String, BukkitTask> responseTimeouts = new HashMap<>();
	
	public PlayerChat(CustomGUI plugin) {
	    this.plugin = plugin;
	}
	
	/**
	 * Cancels the timer that the new one replaces, so a player prompted twice for the same kind
	 * only gets the later deadline; different kinds use different keys, so a Name timer and a Lore
	 * timer run side by side.
	 */
	private void replaceTimeout(String prompt, Player player, BukkitTask timeout) {
		
		// Keys look like "Name;" followed by the player's UUID; put returns the timer previously
		// stored under that key, or null on the first prompt of that kind.
		BukkitTask earlier = responseTimeouts.put(prompt + ";" + player.getUniqueId(), timeout);
		
		if(earlier != null) {
			earlier.cancel();
		}
		
	}
	
	//Handles name response timeout
	public void removeNameResponseDelay(Player player) {

		// The matching index is also the index of this player's packed item data in
		// awaitingResponseNameItem, so both lists are trimmed at the same i to keep them aligned.
		for(int i = 0; i<plugin.awaitingResponseName.size(); i++){
			
			Player p = plugin.awaitingResponseName.get(i);
			
			// Compares by object identity, so only the same Player object the prompt was
			// registered with matches.
			if(p == player) {
				
				plugin.awaitingResponseName.remove(i);
				plugin.awaitingResponseNameItem.remove(i);
				
				//Notifies the player that the response timed out
				if(p.isOnline()){
					plugin.Messages.chatResponseTimeout(player);
				}
				
			}
			
		}
	
	}

	/**
	 * Starts the deadline for a pending name prompt: after 3000 server ticks (about 150 seconds at
	 * the normal 20 ticks per second) removeNameResponseDelay drops the player's entry if it is
	 * still there; a reply before then has already removed it, so the later run finds nothing.
	 */
	public void playerChatTimeoutName(final Player runPlayer) {
		
		//Schedules removal of the pending response
		
		replaceTimeout("Name", runPlayer, Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
            public void run() {
            	
            	removeNameResponseDelay(runPlayer);
            	
            }
        }, 3000));
		
	}
	
	//Handles lore response timeout
	public void removeLoreResponseDelay(Player player) {
				
		// Same aligned removal as for the name prompt, on the lore lists, but the player is told
		// the response was cancelled rather than timed out.
		for(int i = 0; i<plugin.awaitingResponseLore.size(); i++){
			
			Player p = plugin.awaitingResponseLore.get(i);
			
			if(p == player) {
				
				plugin.awaitingResponseLore.remove(i);
				plugin.awaitingResponseLoreItem.remove(i);
				
				//Cancels the response
				if(p.isOnline()){
					plugin.Messages.chatResponseCancelled(player);
				}
				
			}
			
		}
	
	}

	/**
	 * Lore counterpart of playerChatTimeoutName, under its own "Lore" key so it never cancels a
	 * pending name timer.
	 */
	public void playerChatTimeoutLore(final Player runPlayer) {
		
		//Schedules removal of the pending response
		
		replaceTimeout("Lore", runPlayer, Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
            public void run() {
            	
            	
            	removeLoreResponseDelay(runPlayer);
            	
            }
        }, 3000));
		
	}
	
	/**
	 * Clears a pending enchantment prompt from both enchant lists at the same index; this is what
	 * the Enchant timeout runs.
	 */
	public void removeEnchantResponseDelay(Player player) {
		
		for(int i = 0; i<plugin.awaitingResponseEnchant.size(); i++){
			
			Player p = plugin.awaitingResponseEnchant.get(i);
			
			if(p == player) {
				
				plugin.awaitingResponseEnchant.remove(i);
				plugin.awaitingResponseEnchantItem.remove(i);
				
				//Cancels the response
				if(p.isOnline()){
					plugin.Messages.chatResponseCancelled(player);
				}
				
			}
			
		}
	
	}

	/**
	 * Enchant deadline of 3000 ticks; scheduling it again replaces the earlier Enchant timer for
	 * this player.
	 */
	public void playerChatTimeoutEnchant(final Player runPlayer) {
		
		//Schedules removal of the pending response
		
		replaceTimeout("Enchant", runPlayer, Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
            public void run() {
            	
            	
            	removeEnchantResponseDelay(runPlayer);
            	
            }
        }, 3000));
		
	}
	
	
	/**
	 * Clears a pending action-line prompt from awaitingResponseAction and its parallel item list
	 * at the same index.
	 */
	public void removeActionResponseDelay(Player player) {
		
		for(int i = 0; i<plugin.awaitingResponseAction.size(); i++){
			
			Player p = plugin.awaitingResponseAction.get(i);
			
			if(p == player) {
				
				plugin.awaitingResponseAction.remove(i);
				plugin.awaitingResponseActionItem.remove(i);
				
				//Cancels the response
				if(p.isOnline()){
					plugin.Messages.chatResponseCancelled(player);
				}
				
			}
			
		}
	
	}

	/**
	 * Action-line deadline of 3000 ticks under the "Action" key.
	 */
	public void playerChatTimeoutAction(final Player runPlayer) {
		
		//Schedules removal of the pending response
		
		replaceTimeout("Action", runPlayer, Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
            public void run() {
            	
            	
            	removeActionResponseDelay(runPlayer);
            	
            }
        }, 3000));
		
	}
	
	
	/**
	 * Clears a pending view-permission prompt from both permission lists at the same index.
	 */
	public void removePermissionResponseDelay(Player player) {

		for(int i = 0; i<plugin.awaitingResponsePermission.size(); i++){
			
			Player p = plugin.awaitingResponsePermission.get(i);
			
			if(p == player) {
				
				plugin.awaitingResponsePermission.remove(i);
				plugin.awaitingResponsePermissionItem.remove(i);
				
				//Cancels the response
				if(p.isOnline()){
					plugin.Messages.chatResponseCancelled(player);
				}
				
			}
			
		}
	
	}

	/**
	 * Permission deadline of 3000 ticks under the "Permission" key.
	 */
	public void playerChatTimeoutPermission(final Player runPlayer) {
		
		//Schedules removal of the pending response
		
		replaceTimeout("Permission", runPlayer, Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
            public void run() {
            	
            	
            	removePermissionResponseDelay(runPlayer);
            	
            }
        }, 3000));
		
	}

	
	/**
	 * Deadline for an action waiting on %args1%: if the player still has an entry in
	 * actionResponse when it fires, the entry is dropped and the player told it was cancelled; the
	 * containsKey check keeps a player who already answered from getting that message.
	 */
	public void playerChatTimeoutArgs(final Player runPlayer) {
		
		replaceTimeout("Args1", runPlayer, Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
            public void run() {

            	if(plugin.actionResponse.containsKey(runPlayer)){
            		
	            	plugin.actionResponse.remove(runPlayer);
					
	            	plugin.Messages.chatResponseCancelled(runPlayer);
					
            	}
            	
            }
        }, 3000));
		
	}
	
	/**
	 * Same as the %args1% deadline, for actionResponse2 under the "Args2" key.
	 */
	public void playerChatTimeoutArgs2(final Player runPlayer) {
		
		replaceTimeout("Args2", runPlayer, Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
            public void run() {

            	if(plugin.actionResponse2.containsKey(runPlayer)){
            		
	            	plugin.actionResponse2.remove(runPlayer);
					
	            	plugin.Messages.chatResponseCancelled(runPlayer);
					
            	}
            	
            }
        }, 3000));
		
	}
	
	/**
	 * Same as the %args1% deadline, for actionResponse3 under the "Args3" key.
	 */
	public void playerChatTimeoutArgs3(final Player runPlayer) {
		
		replaceTimeout("Args3", runPlayer, Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
            public void run() {

            	if(plugin.actionResponse3.containsKey(runPlayer)){
            		
	            	plugin.actionResponse3.remove(runPlayer);
					
	            	plugin.Messages.chatResponseCancelled(runPlayer);
					
            	}
            	
            }
        }, 3000));
		
	}
	
	/**
	 * LOWEST priority makes this handler run before other listeners of the event, so it can hide
	 * and cancel a prompt reply before they act on it.
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void chatEvent(PlayerChatEvent e) {
		
		Player player = e.getPlayer();
		
		//Makes sure a response is expected before manipulating the chat event
		if(plugin.awaitingResponseName.isEmpty() && 
				plugin.awaitingResponseLore.isEmpty() &&
				plugin.awaitingResponseEnchant.isEmpty() &&
				plugin.awaitingResponseAction.isEmpty() &&
				plugin.awaitingResponsePermission.isEmpty() &&
				plugin.actionResponse.isEmpty() && 
				plugin.actionResponse2.isEmpty() &&
				plugin.actionResponse3.isEmpty()) {
			// Fast exit when nothing is pending for anyone, leaving ordinary chat untouched.
			return;
		}
		
		//Handles response for the %args1% placeholder
		if(plugin.actionResponse.containsKey(player)){
			
			// Emptying the recipients keeps the reply out of everyone's chat in addition to
			// cancelling the event.
			e.getRecipients().clear();
			String msg = e.getMessage();
			
			// [Cancel] matches in any letter case and discards the stored action without running
			// it.
			if(msg.equalsIgnoreCase("[Cancel]")){
				
				plugin.actionResponse.remove(player);
				
				plugin.Messages.chatResponseCancelled(player);
				
			} else {
			
				// Fills the placeholder with the whole reply: a stored action "say %args1% now"
				// and the reply "hi" run as "say hi now"; every occurrence of the placeholder is
				// replaced.
				String originalMsg = plugin.actionResponse.get(player);
				
				plugin.Action.executeAction(player, originalMsg
						.replace("%args1%", msg));
				
				plugin.actionResponse.remove(player);
				
			}
			
			e.setCancelled(true);
			
		} else if(plugin.actionResponse2.containsKey(player)){
			
			// Only one of the three args maps is served per message: the chain checks
			// actionResponse first, so a player pending in both 1 and 2 answers %args1% now and
			// %args2% with the next message.
			e.getRecipients().clear();
			String msg = e.getMessage();
			
			if(msg.equalsIgnoreCase("[Cancel]")){
				
				plugin.actionResponse2.remove(player);
				
				plugin.Messages.chatResponseCancelled(player);
				
			} else {
			
				String originalMsg = plugin.actionResponse2.get(player);
				
				plugin.Action.executeAction(player, originalMsg
						.replace("%args2%", msg));
				
				plugin.actionResponse2.remove(player);
				
			}
			
			e.setCancelled(true);
			
		} else if(plugin.actionResponse3.containsKey(player)){
			
			e.getRecipients().clear();
			String msg = e.getMessage();
			
			if(msg.equalsIgnoreCase("[Cancel]")){
				
				plugin.actionResponse3.remove(player);
				
				plugin.Messages.chatResponseCancelled(player);
				
			} else {
				
				String originalMsg = plugin.actionResponse3.get(player);
				
				plugin.Action.executeAction(player, originalMsg
						.replace("%args3%", msg));
				
				plugin.actionResponse3.remove(player);
				
			}
			
			e.setCancelled(true);
			
		} 
		
		
		//Handles item name responses
		if(plugin.awaitingResponseName.contains(player)){
			
			// The item prompts are outside that else-if chain, so one message can also answer an
			// item prompt after an args prompt; each item branch returns, so at most one item kind
			// is served.
			e.getRecipients().clear();
			
			for(int i = 0; i<plugin.awaitingResponseName.size(); i++){
				
				Player p = plugin.awaitingResponseName.get(i);
				
				if(p == player) {
					
					String msg = e.getMessage();
					
					String[] data;
					String guiName;
					String itemId;
					String itemType;
					boolean animated;
					
					// Item data is packed as guiName;itemId;itemType;animated, e.g.
					// "menu;5;x;true" gives guiName menu, itemId 5, itemType x and animated true;
					// a fourth field other than true in any case gives false.
					data = (plugin.awaitingResponseNameItem.get(i)).split(";");
					
					guiName = data[0];
					itemId = data[1];
					itemType = data[2];
					animated = Boolean.parseBoolean(data[3]);
					
					//Cancels the response
					if(msg.equalsIgnoreCase("[Cancel]")){
						
						plugin.awaitingResponseName.remove(i);
						plugin.awaitingResponseNameItem.remove(i);
						
						plugin.Messages.chatResponseCancelled(player);
						
						// Reopens the item edit menu with the same four values, so the player
						// returns to the item whether they cancelled or saved.
						plugin.GUI.openItemEditMenu(player, itemType, itemId, guiName, animated);
						
					} else {
					
						// The item is renamed first, then the entries at i are removed from both
						// lists together.
						plugin.Item.renameItem(guiName, itemId, itemType, msg, animated);
						plugin.awaitingResponseName.remove(i);
						plugin.awaitingResponseNameItem.remove(i);
						
						plugin.Messages.itemNameSaved(player);
						
						plugin.GUI.openItemEditMenu(player, itemType, itemId, guiName, animated);
					
					}

					e.setCancelled(true);
					
				}
				
			}
			
			// Stops after the name prompt so the same message is not also taken as lore,
			// enchantment, action or permission input.
			return;
			
		}
		
		//Handles item lore responses
		if(plugin.awaitingResponseLore.contains(player)){
			
			e.getRecipients().clear();
			
			for(int i = 0; i<plugin.awaitingResponseLore.size(); i++){
				
				Player p = plugin.awaitingResponseLore.get(i);
				
				if(p == player) {
					
					String msg = e.getMessage();
					
					String[] data;
					String guiName;
					String itemId;
					String itemType;
					boolean animated;					
					
					data = (plugin.awaitingResponseLoreItem.get(i)).split(";");
					
					guiName = data[0];
					itemId = data[1];
					itemType = data[2];
					animated = Boolean.parseBoolean(data[3]);
					
					//Cancels the response
					if(msg.equalsIgnoreCase("[Cancel]")){
						
						plugin.awaitingResponseLore.remove(i);
						plugin.awaitingResponseLoreItem.remove(i);
						
						plugin.Messages.chatResponseCancelled(player);
						
						plugin.GUI.openItemEditMenu(player, itemType, itemId, guiName, animated);
						
					} else {
					
						// Adds the message as one new lore line; since the entry is removed here,
						// each further line needs a new prompt.
						plugin.Item.addLoreLine(guiName, itemId, itemType, msg, animated);
						plugin.awaitingResponseLore.remove(i);
						plugin.awaitingResponseLoreItem.remove(i);
						
						plugin.Messages.loreLineSaved(p);
						
						plugin.GUI.openItemEditMenu(player, itemType, itemId, guiName, animated);
					
					}

					e.setCancelled(true);
					
				}
				
			}
			
			return;
			
		}
		
		//Handles item enchantment responses
		if(plugin.awaitingResponseEnchant.contains(player)){
			
			e.getRecipients().clear();
			
			for(int i = 0; i<plugin.awaitingResponseEnchant.size(); i++){
				
				Player p = plugin.awaitingResponseEnchant.get(i);
				
				if(p == player) {
					
					// Upper-cased before splitting so a reply like "sharpness;2" becomes
					// "SHARPNESS;2" and is looked up by its upper-case name; "[Cancel]" still
					// matches because that check ignores case.
					String msg = e.getMessage().toUpperCase();
					
					String[] newEnchant;
					
					// Expected form NAME;LEVEL, with the enchantment name at index 0 and the level
					// at index 1.
					newEnchant = msg.split(";");
					
					String[] data;
					String guiName;
					String itemId;
					String itemType;
					boolean animated;
					
					data = (plugin.awaitingResponseEnchantItem.get(i)).split(";");
					
					guiName = data[0];
					itemId = data[1];
					itemType = data[2];
					animated = Boolean.parseBoolean(data[3]);
					
					//Cancels the response
					if(msg.equalsIgnoreCase("[Cancel]")){
						
						plugin.awaitingResponseEnchant.remove(i);
						plugin.awaitingResponseEnchantItem.remove(i);
						
						plugin.Messages.chatResponseCancelled(player);
						
						plugin.GUI.openItemEditMenu(player, itemType, itemId, guiName, animated);
						
					//Ensures that enchantment exists and level isn't 0
					} else if(Enchantment.getByName(newEnchant[0]) != null){
						
						// A missing or non-numeric level counts as 0.
						int level = 0;
						try {
							level = Integer.parseInt(newEnchant[1]);
						} catch (ArrayIndexOutOfBoundsException | NumberFormatException ex) {
						}
						// A valid name with level 0 sends enchantmentLevelMinimum and leaves the
						// prompt and its timeout in place, so the next message is another try; any
						// non-zero number is accepted here.
						if(level != 0){ 
						
							// Stores the whole upper-cased reply, e.g. "SHARPNESS;2", not the
							// parsed parts.
							plugin.Item.addEnchantLine(guiName, itemId, itemType, msg, animated);
							plugin.awaitingResponseEnchant.remove(i);
							plugin.awaitingResponseEnchantItem.remove(i);
							
							plugin.Messages.enchantmentLineSaved(player);
							
							plugin.GUI.openItemEditMenu(player, itemType, itemId, guiName, animated);
							
						} else {
							
							plugin.Messages.enchantmentLevelMinimum(player);
							
						}
					} else {
						
						// An unknown name also leaves the prompt pending for another try.
						plugin.Messages.invalidEnchantment(player);
						
					}

					// Cancelled in every outcome, including rejected input, so an enchantment
					// reply never reaches chat.
					e.setCancelled(true);
					
				}
				
			}
			
			return;
			
		}
		
		//Handles item action responses
		if(plugin.awaitingResponseAction.contains(player)){
			
			e.getRecipients().clear();
			
			for(int i = 0; i<plugin.awaitingResponseAction.size(); i++){
				
				Player p = plugin.awaitingResponseAction.get(i);
				
				if(p == player) {
					
					String msg = e.getMessage();
					
					String[] data;
					String guiName;
					String itemId;
					String itemType;
					boolean animated;
					
					data = (plugin.awaitingResponseActionItem.get(i)).split(";");
					
					guiName = data[0];
					itemId = data[1];
					itemType = data[2];
					animated = Boolean.parseBoolean(data[3]);
					
					//Cancels the response
					if(msg.equalsIgnoreCase("[Cancel]")){
						
						plugin.awaitingResponseAction.remove(i);
						plugin.awaitingResponseActionItem.remove(i);
						
						plugin.Messages.chatResponseCancelled(player);
						
						plugin.GUI.openItemEditMenu(
								player, itemType, itemId, guiName, animated);
						
					} else {
					
						// The action line is stored as typed, and unlike the other item saves it
						// is not passed the animated flag.
						plugin.Item.addActionLine(guiName, itemId, itemType, msg);
						
						plugin.awaitingResponseAction.remove(i);
						plugin.awaitingResponseActionItem.remove(i);
						
						plugin.Messages.actionLineSaved(player);
						
						plugin.GUI.openItemEditMenu(
								player, itemType, itemId, guiName, animated);
					
					}

					e.setCancelled(true);
					
				}
				
			}
			return;
			
		}
		
		//Handles item permission responses
		if(plugin.awaitingResponsePermission.contains(player)){
			
			e.getRecipients().clear();
			
			for(int i = 0; i<plugin.awaitingResponsePermission.size(); i++){
				
				Player p = plugin.awaitingResponsePermission.get(i);
				
				if(p == player) {
					
					String msg = e.getMessage();
					
					String[] data;
					String guiName;
					String itemId;
					String itemType;
					boolean animated;
					
					data = (plugin.awaitingResponsePermissionItem.get(i)).split(";");
					
					guiName = data[0];
					itemId = data[1];
					itemType = data[2];
					animated = Boolean.parseBoolean(data[3]);
					
					//Cancels the response
					if(msg.equalsIgnoreCase("[Cancel]")){
						
						plugin.awaitingResponsePermission.remove(i);
						plugin.awaitingResponsePermissionItem.remove(i);
						
						plugin.Messages.chatResponseCancelled(player);
						
						plugin.GUI.openItemEditMenu(player, itemType, itemId, guiName, animated);
						
					} else {
					
						// Only guiName and itemId address the permission; itemType and animated
						// are used just to reopen the menu.
						plugin.Item.setViewPermission(guiName, itemId, msg);
						
						plugin.awaitingResponsePermission.remove(i);
						plugin.awaitingResponsePermissionItem.remove(i);
						
						plugin.Messages.permissionLineSaved(player);
						
						plugin.GUI.openItemEditMenu(player, itemType, itemId, guiName, animated);
					
					}

					e.setCancelled(true);
					
				}
				
			}
			
		}
		
	}
	
}
