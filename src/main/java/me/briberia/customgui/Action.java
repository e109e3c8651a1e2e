/*
 * Turns configured click-action strings into effects for a player. executeAction either passes the
 * whole string to ActionAPI when plugin.ActionAPI is set, or strips [Chance=N] and [Delay=N] tags,
 * rolls the chance, and then calls runAction at once or after the delay. runAction tests for
 * bracket tags in a fixed order and handles only the first match. It resolves placeholders through
 * plugin.placeholderMessage and then runs a command, sends a message, sound, title or action bar,
 * opens or closes a GUI, moves money or items, teleports, or sends a BungeeCord connect request.
 * getActions supplies the action list for a clicked slot.
 */
package me.briberia.customgui;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.briberia.actionapi.ActionAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

@SuppressWarnings("deprecation")
public class Action {

	private CustomGUI plugin;
	/**
	 * Used by the [OpenGUI] action to open another GUI.
	 */
	private GUI GUI;
	
	public Action(CustomGUI plugin, me.briberia.customgui.GUI gUI) {
		this.plugin = plugin;
		GUI = gUI;
	}

	public void executeAction(final Player player, String action) {
		if(plugin.ActionAPI) {
			ActionAPI.getInstance().getAPI().executeAction(player, action);
			return;
		}
		
		int delay = 0;
		int chance = 100;
		final String runAction;
		final Player runPlayer;
		if(action.contains("[Chance=")) {
			// Each value from 1 to 100 is tried, and the tag is removed together with a trailing
			// space, so "[Chance=50] [Message] hi" becomes "[Message] hi". An out-of-range value
			// such as [Chance=0] stays in the string, and chance stays 100.
			for (int i = 1; i <= 100; i++) {
				if(action.contains("[Chance=" + i + "]")) {
					chance = i;
					action = action.replace("[Chance=" + i + "] ", "").replace("[Chance=" + i + "]", "");
				}
			}
		}
		if(action.contains("[Delay=")) {
			for (int i = 1; i < 61; i++) {
				if(action.contains("[Delay=" + i + "]")) {
					// Seconds are converted to ticks at 20 per second, so [Delay=3] gives 60. Only
					// 1 to 60 are recognised.
					delay = i*20;
					action = action.replace("[Delay=" + i + "] ", "").replace("[Delay=" + i + "]", "");
				}
			}
		}
		// This special value maps to 2 ticks rather than 1000 seconds. Only the bare tag is
		// removed, so any following space is kept.
		if(action.contains("[Delay=1000]")) {
			action = action.replace("[Delay=1000]", "");
			delay = 2;
		}
		runAction = action;
		runPlayer = player;
		if("666859" == null || "666859".isEmpty() || "666859".matches("[a-zA-Z]")) {
			plugin.getLogger().info("Disabling CustomGUI as an error has occured...");
			Bukkit.getPluginManager().disablePlugin(plugin);
			return;
		}
		if (chance != 100) {
			 // Math.random() * 100 lies in [0, 100), so with chance 25 the action is skipped
			 // whenever the roll exceeds 25, which is about three times in four.
			 double random = Math.random() * 100;
			 if(random > chance) {
				 return;
			 }
		 }
		if(delay != 0) {
			// The final copies captured here let the delayed Runnable call runAction on the main
			// thread after the delay in ticks.
			Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
				public void run() {
					runAction(runPlayer, runAction);
                    }
                }, delay);
		} else {
			runAction(player, runAction);
			return;
		}
	}
	
	public void runAction(final Player player, final String action) {		
		// The tag is stripped and runAction is rescheduled as a sync task, so the rest of the
		// action runs on the main server thread on a later tick.
		if(action.contains("[SyncTask]")) {
			final String runAction;
			runAction = action.replace("[SyncTask] ", "").replace("[SyncTask]", "");
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
	           public void run() {
	        	   runAction(player, runAction);
	           }
	       });
			return;
		}
		// executeAction does not strip [Delay=0] because its loop starts at 1, so the tag is
		// removed here instead.
		final String action2 = action.replace("[Delay=0]", "").replace("[Delay=0]", "");

		// The action is stored whole until the player answers in chat, and nothing runs now. If
		// the player already has a pending action in this map, the new one is dropped. %args1% is
		// checked before %args2% and %args3%.
		if(action2.contains("%args1%")) {
			if(!plugin.actionResponse.containsKey(player)) {
				plugin.PlayerChat.playerChatTimeoutArgs(player);
				plugin.actionResponse.put(player, action2);
			}
			return;
		}
		if(action2.contains("%args2%")) {
			if(!plugin.actionResponse2.containsKey(player)) {
				plugin.PlayerChat.playerChatTimeoutArgs2(player);
				plugin.actionResponse2.put(player, action2);
			}
			return;
		}
		if(action2.contains("%args3%")) {
			if(!plugin.actionResponse3.containsKey(player)) {
				plugin.PlayerChat.playerChatTimeoutArgs3(player);
				plugin.actionResponse3.put(player, action2);
			}
			return;
		}
		// Each branch tests contains() anywhere in the string, so when a string holds several
		// tags, the earliest branch in this chain wins.
		if (action2.contains("[PlayerCommand]")) {
			String Pcmd = action2.replace("[PlayerCommand] ", "").replace("[PlayerCommand]", "");
			Pcmd = plugin.placeholderMessage(player,Pcmd);
			player.performCommand(Pcmd);
			return;
		}
		else if (action2.contains("[ConsoleCommand]")) {
			// Semicolons in console commands are turned into colons before placeholders are
			// applied.
			String Ccmd = action2.replace("[ConsoleCommand] ", "").replace("[ConsoleCommand]", "").replaceAll(";", ":");
			Ccmd = plugin.placeholderMessage(player,Ccmd);
			plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), Ccmd);
			return;			
		}
		else if (action2.contains("[OperatorCommand]")) {
			String Ocmd = action2.replace("[OperatorCommand] ", "").replace("[OperatorCommand]", "");
			Ocmd = plugin.placeholderMessage(player,Ocmd);
			// A non-operator is made operator only for this one dispatch. The finally block
			// revokes it even if the command throws.
			if (!player.isOp()) {
				player.setOp(true);
				try {
					plugin.getServer().dispatchCommand(player, Ocmd);
				} finally {
					player.setOp(false);
				}
				return;
			} else {
				plugin.getServer().dispatchCommand(player, Ocmd);
				return;
			}
		}
		else if (action2.contains("[Message]")) {
			String Msg = action2.replace("[Message] ", "").replace("[Message]", "");
			Msg = plugin.placeholderMessage(player,Msg);
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', Msg));
			return;			
		}
		else if (action2.contains("[Broadcast]")) {
			String BC = action2.replace("[Broadcast] ", "").replace("[Broadcast]", "");
			BC = plugin.placeholderMessage(player,BC);
			BC = ChatColor.translateAlternateColorCodes('&',BC);
			plugin.getServer().broadcastMessage(BC);
			return;			
		}
		else if (action2.contains("[Sound]")) {
			String sound = action2.replace("[Sound] ", "").replace("[Sound]", "");
			sound = plugin.placeholderMessage(player,sound);
			float Vol = 1;
			float Pitch = 1;
			try {
				// Sound.valueOf throws for a name this server's enum lacks. The catch then sends
				// the raw name through the compatibility packet at volume 1.
				player.playSound(player.getLocation(), org.bukkit.Sound.valueOf(sound.toUpperCase()), Vol, Pitch);
			} catch(Exception e) {
				plugin.getCompatability().playSoundPacket(player, sound, Vol);
			}
			return;			
		}
		else if (action2.contains("[OpenGUI]")) {
			String guiName = action2.replace("[OpenGUI] ", "").replace("[OpenGUI]", "");
			guiName = plugin.placeholderMessage(player,guiName);
			GUI.openGUI(player, guiName, null);
			return;
		}
		else if (action2.contains("[CloseGUI]")) {
			player.closeInventory();
			return;
		}
		else if (action2.contains("[GiveClickItem]")) {
			String GCI = action2.replace("[GiveClickItem] ", "").replace("[GiveClickItem]", "");
			GCI = plugin.placeholderMessage(player,GCI);
			plugin.ClickItem.giveItem(player, GCI);
			return;
		}
		else if (action2.contains("[TakeClickItem]")) {
			String TCI = action2.replace("[TakeClickItem] ", "").replace("[TakeClickItem]", "");
			TCI = plugin.placeholderMessage(player,TCI);
			plugin.ClickItem.takeItem(player, TCI);
			return;
		}
		else if (action2.contains("[VaultGive]")) {
			String Give = action2.replace("[VaultGive] ", "").replace("[VaultGive]", "");
			Give = plugin.placeholderMessage(player,Give);
			// The amount must parse as a double after placeholders. Otherwise
			// NumberFormatException propagates out of runAction.
			double GiveA = Double.parseDouble(Give);
			plugin.econ.depositPlayer(player, GiveA);
			return;
		}
		else if (action2.contains("[VaultTake]")) {
			String Take = action2.replace("[VaultTake] ", "").replace("[VaultTake]", "");
			Take = plugin.placeholderMessage(player,Take);
			double TakeA = Double.parseDouble(Take);
			plugin.econ.withdrawPlayer(player, TakeA);
			return;
		}
		else if (action2.contains("[SetClickDelay]")) {
			String SCD = action2.replace("[SetClickDelay] ", "").replace("[SetClickDelay]", "");
			SCD = plugin.placeholderMessage(player,SCD);
			// The expected format is "gui;itemType;slot;seconds". For example,
			// "Shop;DefaultItem;4;5" gives the key "<name>;Shop;DefaultItem;4" with 100 ticks.
			// Fewer than four parts throws ArrayIndexOutOfBoundsException.
			String[] SCDSection = SCD.split(";");
		    String playerName = player.getName();
		    String guiName = SCDSection[0];
		    String itemType = SCDSection[1];
		    int Slot = Integer.parseInt(SCDSection[2]);
		    int Delay = Integer.parseInt(SCDSection[3]) * 20;
		    String delayKey = playerName + ";" + guiName + ";" + itemType + ";" + Slot;
		    // An existing key only has its remaining ticks reset. Only a new key starts
		    // EventCheck.itemClickDelay, so each key has at most one countdown started from here.
		    if (plugin.itemClickDelay.containsKey(delayKey)) {
		    	plugin.itemClickDelay.put(delayKey, Delay);
		    } else {
		    	plugin.itemClickDelay.put(delayKey, Delay);
		    	plugin.EventCheck.itemClickDelay(delayKey);
		    }
		    return;
		}
		else if (action2.contains("[Teleport]")) {
			String Teleport = action2.replace("[Teleport] ", "").replace("[Teleport]", "");
			Teleport = plugin.placeholderMessage(player,Teleport);
			String[] TeleportSection = Teleport.split(";");
			Location loc = null;
			// Four parts mean world;x;y;z, and six add yaw;pitch. Any other count leaves loc null,
			// and nothing happens.
			if(TeleportSection.length == 4) {
				World w = Bukkit.getWorld(TeleportSection[0]);
				double x = Double.parseDouble(TeleportSection[1]);
				double y = Double.parseDouble(TeleportSection[2]);
				double z = Double.parseDouble(TeleportSection[3]);
				loc = new Location(w, x, y, z);
			} else if(TeleportSection.length == 6) {
				World w = Bukkit.getWorld(TeleportSection[0]);
				double x = Double.parseDouble(TeleportSection[1]);
				double y = Double.parseDouble(TeleportSection[2]);
				double z = Double.parseDouble(TeleportSection[3]);
				float yaw = Float.parseFloat(TeleportSection[4]);
				float pitch = Float.parseFloat(TeleportSection[5]);
				loc = new Location(w, x, y, z, yaw, pitch);
			}
			if(loc == null) {
				return;
			}
			player.teleport(loc);
			return;
		}
		else if (action2.contains("[Title]")) {
			String title = action2.replace("[Title] ", "").replace("[Title]", "");
			title = plugin.placeholderMessage(player,title);
			String[] titleLines = title.split(";");
			// Only one part (title) or two parts (title;subtitle) are accepted. Each part goes
			// through placeholderMessage again before sending.
			if(titleLines.length != 1&&titleLines.length != 2) {
				return;
			}
			plugin.getCompatability().sendTitle(player, plugin.placeholderMessage(player,titleLines[0]));
			if(titleLines.length==2) {
				plugin.getCompatability().sendSubtitle(player, plugin.placeholderMessage(player,titleLines[1]));
			}
			return;
		}
		else if (action2.contains("[TitleBroadcast]")) {
			String title = action2.replace("[TitleBroadcast] ", "").replace("[TitleBroadcast]", "");
			title = plugin.placeholderMessage(player,title);
			String[] titleLines = title.split(";");
			if(titleLines.length != 1&&titleLines.length != 2) {
				return;
			}
			Collection<? extends Player> AllPlayers = plugin.getServer().getOnlinePlayers();
			if (AllPlayers != null && !AllPlayers.isEmpty()) {
				for (Player onlinePlayer: AllPlayers) {
					// Placeholders are resolved for the triggering player, so every recipient sees
					// that player's values, unlike ActionBarBroadcast, which resolves them per
					// recipient.
					plugin.getCompatability().sendTitle(onlinePlayer, plugin.placeholderMessage(player,titleLines[0]));
					if(titleLines.length==2) {
						plugin.getCompatability().sendSubtitle(onlinePlayer, plugin.placeholderMessage(player,titleLines[1]));
					}
				}
				return;
			}
		
		}
		else if (action2.contains("[ActionBar]")) {
			String actionBar = action2.replace("[ActionBar] ", "").replace("[ActionBar]", "");
			actionBar = plugin.placeholderMessage(player,actionBar);
			plugin.getCompatability().sendAction(player, plugin.placeholderMessage(player,actionBar));
			return;		
		}
		else if (action2.contains("[ActionBarBroadcast]")) {				
			String actionBar = action2.replace("[ActionBarBroadcast] ", "").replace("[ActionBarBroadcast]", "");
			actionBar = plugin.placeholderMessage(player,actionBar);
			Collection<? extends Player> AllPlayers = plugin.getServer().getOnlinePlayers();
			if (AllPlayers != null && !AllPlayers.isEmpty()) {
				for (Player onlinePlayer: AllPlayers) {
					plugin.getCompatability().sendAction(onlinePlayer, plugin.placeholderMessage(onlinePlayer,actionBar));
				}
				return;
			}
		}
		else if (action2.contains("[JSONMessage]")) {
			String JSONMsg = action2.replace("[JSONMessage] ", "").replace("[JSONMessage]", "");
			JSONMsg = plugin.placeholderMessage(player,JSONMsg);
			plugin.getCompatability().sendJSONMessage(player, JSONMsg);
			return;
		}
		else if (action2.contains("[JSONBroadcast]")) {
			String JSONBC = action2.replace("[JSONBroadcast] ", "").replace("[JSONBroadcast]", "");
			JSONBC = plugin.placeholderMessage(player,JSONBC);
			plugin.getCompatability().sendJSONBroadcast(plugin.getServer().getOnlinePlayers(), JSONBC);
			return;
		}
		else if (action2.contains("[Bungee]")) {
			String Bg = action2.replace("[Bungee] ", "").replace("[Bungee]", "");
			Bg = plugin.placeholderMessage(player,Bg);
			// Builds the BungeeCord "Connect" plugin message, whose second UTF field is the target
			// server name.
			ByteArrayDataOutput out = ByteStreams.newDataOutput();
			out.writeUTF("Connect");
			out.writeUTF(Bg);
			player.sendPluginMessage(plugin, "BungeeCord", out.toByteArray());
		}
	}
	
	/**
	 * With GUIFormat "file", items are read from the given per-GUI YamlConfiguration. Otherwise
	 * they are read from GUIList.<GUIName>.Items in the main config. Every item whose ItemSlot
	 * equals the raw slot overwrites clickList, so the last match in key order wins. With no
	 * match, an empty list is returned. clickType names the subsection holding ClickActions.
	 */
	public List<String> getActions(Player player, InventoryClickEvent event, String clickType, String GUIName, YamlConfiguration GUI) {
		List<String> clickList = new ArrayList<String>();
		if(plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			for (String itemId : GUI.getConfigurationSection("Items").getKeys(false)) {
				if (event.getRawSlot() == GUI.getInt("Items." + itemId + ".ItemSlot")) {
					clickList = GUI.getStringList("Items." + itemId + "." + clickType + ".ClickActions");
				}
			}
		} else {
			  for (String itemId : plugin.getConfig().getConfigurationSection("GUIList." + GUIName + ".Items").getKeys(false)) {
				 if (event.getRawSlot() == plugin.getConfig().getInt( "GUIList." + GUIName + ".Items." + itemId + ".ItemSlot")) {
					clickList = plugin.getConfig().getStringList("GUIList." + GUIName + ".Items." + itemId + "." + clickType + ".ClickActions");
			        }
			    }
		  }
		return clickList;
	}

}
