/*
 * Routes every inventory click for the plugin: tracked click items are guarded first, then chest
 * clicks from players with an open or edit permission are matched by view title against each GUI
 * file name, either as a registered GUI whose configured actions run, or as one of the editor
 * menus. The editor menus keep their state in item display names and lore, which this handler
 * reads back by fixed slot and substring offset, so those offsets must stay in step with how the
 * menus are built in GUI and Item. Edits that need typed input are handed to chat by adding the
 * player and an "owner;item;material;animated" string to paired awaiting-response lists on the
 * plugin and starting a chat timeout. A per-player click delay in plugin.clickDelay gates the
 * whole chest path, and updatePlayerInv refreshes and reopens a matching GUIList GUI a few ticks
 * after a registered GUI is clicked.
 */
package me.briberia.customgui.Events;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.briberia.customgui.Action;
import me.briberia.customgui.CustomGUI;
import me.briberia.customgui.EventCheck;
import me.briberia.customgui.Files;
import me.briberia.customgui.GUI;
import me.briberia.customgui.Item;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Bukkit listener with one event handler; every collaborator arrives through the constructor and
 * is shared by all clicks handled here.
 */
public class InventoryClick implements Listener {
	
	private CustomGUI plugin;
	/**
	 * These fields share their type names, so inside this class a call such as Files.getChestSize
	 * or GUI.openItemMenu resolves to the injected instance, not to a static member of the class.
	 */
	private Files Files;
	private EventCheck EventCheck;
	private Action Action;
	private Item Item;
	private GUI GUI;
	
	/**
	 * Only stores the references; nothing is loaded or registered here.
	 */
	public InventoryClick(CustomGUI plugin, Files Files, EventCheck EventCheck, Action Action, Item Item, GUI GUI) {
		this.plugin = plugin;
		this.Files = Files;
		this.EventCheck = EventCheck;
		this.Action = Action;
		this.Item = Item;
		this.GUI = GUI;
	}
	
	/**
	 * Schedules two delayed tasks so the current click event finishes before the view is touched:
	 * after 2 ticks, if the open view's title matches the Name of any GUIList entry, the client is
	 * refreshed and that GUI is reopened; after 3 ticks the client inventory is refreshed once
	 * more.
	 */
	public void updatePlayerInv(Player player) {
		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				// The task runs later, so the player's open view is read at run time rather than
				// at click time.
				if(player.getOpenInventory() != null) {
					String invTitle = player.getOpenInventory().getTitle();
					FileConfiguration config = CustomGUI.getInstance().getConfig();
					// Only top-level keys are read (getKeys(false)), so each key is one GUI id
					// under GUIList.
					Set<String> guis = config.getConfigurationSection("GUIList").getKeys(false);
					for(String gui : guis) {
						// Entries without a Name are skipped, since there is no title to compare.
						if(config.getString("GUIList." + gui + ".Name") != null) {
							// Unlike the main handler, this comparison is exact and keeps color
							// codes: each "&" in the configured name becomes "§" so it matches the
							// title as displayed, for example "&aShop" matches "§aShop".
							if(invTitle.equals(config.getString("GUIList." + gui + ".Name").replaceAll("&", "§"))) {
								player.updateInventory();
								// The static flag is set just before openGUI so the reopen runs
								// with it on; being static, it is shared by every player.
								CustomGUI.noClickActions = true;
								// Every GUIList entry whose Name matches triggers its own refresh
								// and reopen, since the loop does not stop at the first match.
								GUI.openGUI(player, gui, null);
							}
						}
					}
				}
			}
		}, 2L);
		// A second refresh one tick after the reopen resends the inventory contents to the client.
		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				player.updateInventory();
			}
		}, 3L);
	}

	@EventHandler
	public void onInventoryClick(final InventoryClickEvent event) {
		// The clicker is cast straight to Player; the handler assumes only players click
		// inventories.
		final Player player = (Player) event.getWhoClicked();
		
		// Clicks on empty slot positions with no stack at all are ignored before any check.
		if(event.getCurrentItem() == null) {
			return;
		}
		
		// This guard only runs while at least one click item is tracked.
		if(!plugin.ClickItem.clickItems.isEmpty() && event.getInventory().getType() != null) {
			ItemStack stack = event.getCurrentItem();
			// Membership uses ItemStack equality, so a stack only matches a tracked click item
			// when it is equal to it, not merely the same material.
			if(plugin.ClickItem.clickItems.contains(stack)) {
				String identifier = plugin.ClickItem.getItemIdentifier(stack);
				// Whether movement is blocked is looked up by the item's identifier; in both
				// outcomes the handler returns, so a tracked click item never reaches the GUI
				// handling below.
				if(plugin.ClickItem.blockMovement(identifier)) {
					event.setCancelled(true);
					return;
				}
				return;
			}else if(event.getClick() == ClickType.NUMBER_KEY){
				event.setCancelled(true);
				return;
			}
		}
		
		// Everything after this point handles chest inventories only; other inventory types fall
		// through with no effect.
		if(event.getInventory().getType().equals(InventoryType.CHEST)) {
			// AIR stacks count as empty and are skipped, matching the earlier null check.
			if(event.getCurrentItem() != null && event.getCurrentItem().getType() != Material.AIR) {
				// Players need at least one of the three plugin permissions; without any, the
				// click is left to normal behavior.
				if(player.hasPermission("customgui.open") || player.hasPermission("customgui.edit") || player.hasPermission("customgui.editmenu")) {
					//Player open registered GUIs commands/actions
					int clickDelay = plugin.getConfig().getInt("PlayerClickDelay") * 20;
					// The GUI path runs when the player has no pending delay or the delay is
					// disabled; otherwise control skips to the too-fast branch at the end.
					if(!plugin.clickDelay.containsKey(player) || clickDelay == 0) {
						// Each GUI file name is tried in turn against the registered title and
						// every editor title; the editor branches use continue to move on to the
						// next name once handled.
						for(String key : Files.getGUIFileNames()) {
							// The GUI file is loaded for every name, so branches using GUIFormat
							// "file" can read and save it.
							YamlConfiguration guiFile = Files.getGUIFile(key);
							if(player.hasPermission("customgui.open")) {
								// A registered GUI must be enabled under
								// RegisteredGUI.<key>.Enabled before its title is even compared.
								if(plugin.getConfig().getBoolean("RegisteredGUI." + key + ".Enabled")) {
									String permChestName = Files.getChestName(key);
									// The chest name gets the player's placeholders, then "&"
									// color codes are translated and all colors stripped, so the
									// comparison ignores color: "&aShop" and a title "§aShop" both
									// reduce to "Shop".
									String translated = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', plugin.placeholderMessage(player, permChestName)));
									if(translated.contentEquals(ChatColor.stripColor(event.getView().getTitle()))) {
										// A second, per-GUI permission customgui.open.<key> is
										// needed to act in this GUI.
										if(player.hasPermission("customgui.open." + key)) {
											// Negative raw slots, used for clicks outside the
											// window, are ignored.
											if(event.getRawSlot() >= 0) {
												// The delay is stored before the actions run, so a
												// fast second click finds the player in the map and
												// is refused.
												if(clickDelay != 0) {
													plugin.clickDelay.put(player, clickDelay);
													EventCheck.clickDelay(player);
												}
												// EventCheck decides which configured item was
												// clicked and returns its action title, or null when
												// the click has no actions.
												String clickActionTitle = EventCheck.inventoryClick(player, event, key, guiFile);
												if(clickActionTitle != null) {
													List<String> actions = Action.getActions(player, event, clickActionTitle, key, guiFile);
													// Each action may start with a click tag; tagged
													// actions run only for their click type with the tag
													// removed, and untagged actions run for any click,
													// e.g. "[Left-Click] spawn" runs "spawn" on a plain
													// left click only.
													for(String action : actions) {
														if(action.contains("[Right-Click]")) {
															if(event.isRightClick() && !event.isShiftClick()) {
																// The tag plus a trailing space is removed first,
																// then a bare tag, so both "[Right-Click] cmd" and
																// "[Right-Click]cmd" become "cmd".
																String actionArg = action.replace("[Right-Click] ", "").replace("[Right-Click]", "");
																Action.executeAction(player, actionArg);
															}
														}else if(action.contains("[Left-Click]")) {
															if(event.isLeftClick() && !event.isShiftClick()) {
																String actionArg = action.replace("[Left-Click] ", "").replace("[Left-Click]", "");
																Action.executeAction(player, actionArg);
															}
														}else if(action.contains("[Shift-Click]")) {
															// "[Shift-Click]" fires on a shift click with either
															// button.
															if(event.isShiftClick()) {
																String actionArg = action.replace("[Shift-Click] ", "").replace("[Shift-Click]", "");
																Action.executeAction(player, actionArg);
															}
														}else if(action.contains("[Shift-Left-Click]")) {
															if(event.isShiftClick() && event.isLeftClick()) {
																String actionArg = action.replace("[Shift-Left-Click] ", "").replace("[Shift-Left-Click]", "");
																Action.executeAction(player, actionArg);
															}
														}else if(action.contains("[Shift-Right-Click]")) {
															if(event.isShiftClick() && event.isRightClick()) {
																String actionArg = action.replace("[Shift-Right-Click] ", "").replace("[Shift-Right-Click]", "");
																Action.executeAction(player, actionArg);
															}
														}else {
															// No recognized tag, so the whole string is run as
															// the action.
															Action.executeAction(player, action);
														}
													}
												}
												// The click is cancelled even when no action title
												// was found, so items in a registered GUI cannot be
												// taken; the delayed refresh and reopen follows.
												event.setCancelled(true);
												updatePlayerInv(player);
											}
										}
									}
								}
							}
							
							//Player edit GUI menu
							if(player.hasPermission("customgui.edit")) {
								// Edit menu title is matched exactly, color codes included: green
								// "[Edit] ", then black, then the GUI name.
								if(event.getView().getTitle().contentEquals(ChatColor.GREEN + "[Edit] " + ChatColor.BLACK + key)) {
									event.setCancelled(true);
									// Raw slots below the chest size are in the top inventory; the
									// others belong to the player's inventory.
									int size = Files.getChestSize(key);
									if(event.getRawSlot() < size) {
										if(event.isShiftClick()) {
											if(event.getCurrentItem() != null) {
												if(event.getCurrentItem().hasItemMeta()) {
													if(event.getCurrentItem().getItemMeta().hasDisplayName()) {
														// Shift-clicking a red "Empty Slot" placeholder adds
														// a new stone item into that slot.
														if(event.getCurrentItem().getItemMeta().getDisplayName().contentEquals(ChatColor.RED + "Empty Slot")) {
															Inventory inv = event.getInventory();
															int slot = event.getRawSlot();
															event.setCancelled(true);
															// checkNameInt supplies the number used in the new
															// item's name.
															int nameInt = Files.checkNameInt(inv, slot, key);
															// Item strings are "material;amount;data", here one
															// stone with data 0.
															String altItemString = "STONE;1;0";
															
															// For example a number of 3 gives the name
															// "&bItem3".
															String altItemName = "&bItem" + nameInt;
															
															List<String> altLore = new ArrayList<String>();
															altLore.add("&8&m------------------");
															altLore.add("&f[Shift-Click] &7to remove this item");
															altLore.add("&8&m------------------");
															
															inv.setItem(slot, Item.ReturnItem(player, altItemString, altItemName, altLore));
															// Skips the removal code below, which would
															// otherwise treat the new item as one to delete, and
															// moves on to the next GUI name.
															continue;
														}
													}
												}
												
												// Any other shift-clicked item in the top inventory
												// is deleted: its stripped display name is the key
												// under Items.
												Inventory inv = event.getInventory();
												int slot = event.getRawSlot();
												event.setCancelled(true);
												String itemName = ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName());
												// GUIFormat "file" stores items in the per-GUI file;
												// any other value, including the empty default, uses
												// GUIList.<key>.Items in the main config.
												if(plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
													// Only a key that exists is cleared, and only then
													// is anything saved.
													if(guiFile.getConfigurationSection("Items").getKeys(false).contains(itemName)) {
														guiFile.set("Items." + itemName, null);
														Files.saveGUIFile(key, guiFile);
													}
												}else {
													if(plugin.getConfig().getConfigurationSection("GUIList." + key + ".Items").getKeys(false).contains(itemName)) {
														plugin.getConfig().set("GUIList." + key + ".Items." + itemName, null);
														plugin.saveConfig();
													}
												}
												
												// The cleared slot gets a light gray stained glass
												// placeholder with data 8, named "&cEmpty Slot" so a
												// later shift-click is read as an add.
												String itemString = CustomGUI.lightGrayStainedGlassName + ";1;8";
												String itemDisplayName = "&cEmpty Slot";
												
												List<String> lore = new ArrayList<String>();
												lore.add("&8&m------------------");
												lore.add("&f[Shift-Click] &7to add an item");
												lore.add("&8&m------------------");
												
												inv.setItem(slot, Item.ReturnItem(player, itemString, itemDisplayName, lore));
											}
										}
									}else {
										// Clicks in the player's own inventory are cancelled while
										// this menu is open.
										event.setCancelled(true);
									}
									// Every click reaching this point has been cancelled, so the
									// loop moves on to the next GUI name.
									continue;
									//Player edit GUI menu END
								}else if(event.getView().getTitle().contentEquals(ChatColor.GREEN + "[Contents] " + ChatColor.BLACK + key)) {
									//Open GUI contents menu
									int size = Files.getChestSize(key);
									// The bound includes the slot equal to the size, which is the
									// first slot of the player's inventory.
									if(event.getRawSlot() <= size) {
										if(event.getCurrentItem() != null && event.getCurrentItem().getItemMeta() != null) {
											if(event.getCurrentItem().getItemMeta().hasDisplayName()) {
												// The stripped display name is the item key passed
												// to the item menu.
												String itemName = ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName());
												event.setCancelled(true);
												// The current view is closed before the next menu
												// opens.
												player.closeInventory();
												GUI.openItemMenu(player, itemName, key);
											}
										}
									}else {
										event.setCancelled(true);
									}
									continue;
									//Open GUI contents menu END
								}else if(event.getView().getTitle().startsWith(ChatColor.GREEN + "[Item Info] ")) {
									String invItemName = ChatColor.stripColor(event.getInventory().getItem(31).getItemMeta().getLore().get(1).substring(13));
									String ownerName = ChatColor.stripColor(event.getInventory().getItem(31).getItemMeta().getLore().get(3).substring(9));
									// The owner must equal the current file name, so only the loop
									// pass for the owning GUI acts on this menu.
									if(event.getView().getTitle().contentEquals(ChatColor.GREEN + "[Item Info] " + ChatColor.BLACK + invItemName) && ownerName.contentEquals(key)) {
										//Item Info menu
										if(event.getRawSlot() <= 36) {
											// Only plain left or right clicks open an editor;
											// shift clicks are handled further down.
											if(event.isLeftClick() && !event.isShiftClick() || event.isRightClick() && !event.isShiftClick()) {
												// Slots 11 through 15 hold the item's parts; the
												// loop only finds which of them was clicked.
												for(int i = 0; i < 5; i++) {
													if(event.getRawSlot() == i + 11) {
														//Ignore placeholder items
														int eventSlot = event.getRawSlot();
														// Slot 11 compares against an uncolored "ExpItem",
														// while slots 12 to 15 compare against red
														// placeholder names; a slot still showing its
														// placeholder does not open the editor.
														String framedName = "ExpItem";
														if(eventSlot == 12) {
															framedName = ChatColor.RED + "ExpItem";
														}else if(eventSlot == 13) {
															framedName = ChatColor.RED + "BalanceItem";
														}else if(eventSlot == 14) {
															framedName = ChatColor.RED + "PermissionItem";
														}else if(eventSlot == 15) {
															framedName = ChatColor.RED + "OpItem";
														}
														if(!event.getCurrentItem().getItemMeta().getDisplayName().contentEquals(framedName))
														{
															String itemName = ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName());
															boolean animated = false;
															// A right click opens animated options only when the
															// item's lore carries the white "[Right-Click]"
															// animated hint.
															if(event.getCurrentItem().getItemMeta().getLore().contains(ChatColor.WHITE + "[Right-Click] " + ChatColor.GRAY + "for animated item options") && event.isRightClick()) {
																animated = true;
															}
															event.setCancelled(true);
															player.closeInventory();
															// The clicked part's name fills the first name
															// position and the info menu's item name the second,
															// the same order the Item Edit handlers use with
															// materialName first.
															GUI.openItemEditMenu(player, itemName, invItemName, key, animated);
														}
													}
												}
											}
											// Slot 30 returns to the contents view of the owning
											// GUI.
											if(event.getRawSlot() == 30) {
												if(event.getCurrentItem().getItemMeta().getDisplayName().contentEquals(ChatColor.GREEN + "GUI Contents")) {
													event.setCancelled(true);
													player.closeInventory();
													GUI.openContentsGUI(player, ownerName);
												}
											}
											// Shift-clicking slots 12 to 15 swaps between a red
											// placeholder and a built item in the menu only;
											// indexes 0 to 3 go with ExpItem, BalanceItem,
											// PermissionItem and OpItem.
											if(event.isShiftClick()) {
												if(event.getRawSlot() == 12) {
													// When the slot shows the red placeholder, a display
													// item for index 0 replaces it; otherwise a barrier
													// for index 0 is put back.
													if(event.getCurrentItem().getItemMeta().getDisplayName().contentEquals(ChatColor.RED + "ExpItem")) {
														Inventory inv = event.getInventory();
														ItemStack item = Item.createDisplayItem(player, invItemName, 0);
														event.setCancelled(true);
														inv.setItem(12, item);
													}else {
														Inventory inv = event.getInventory();
														ItemStack item = Item.createBarrierBlock(player, 0);
														event.setCancelled(true);
														inv.setItem(12, item);
													}
												}
												if(event.getRawSlot() == 13) {
													if(event.getCurrentItem().getItemMeta().getDisplayName().contentEquals(ChatColor.RED + "BalanceItem")) {
														Inventory inv = event.getInventory();
														ItemStack item = Item.createDisplayItem(player, invItemName, 1);
														event.setCancelled(true);
														inv.setItem(13, item);
													}else {
														Inventory inv = event.getInventory();
														ItemStack item = Item.createBarrierBlock(player, 1);
														event.setCancelled(true);
														inv.setItem(13, item);
													}
												}
												if(event.getRawSlot() == 14) {
													if(event.getCurrentItem().getItemMeta().getDisplayName().contentEquals(ChatColor.RED + "PermissionItem")) {
														Inventory inv = event.getInventory();
														ItemStack item = Item.createDisplayItem(player, invItemName, 2);
														event.setCancelled(true);
														inv.setItem(14, item);
													}else {
														Inventory inv = event.getInventory();
														ItemStack item = Item.createBarrierBlock(player, 2);
														event.setCancelled(true);
														inv.setItem(14, item);
													}
												}
												if(event.getRawSlot() == 15) {
													if(event.getCurrentItem().getItemMeta().getDisplayName().contentEquals(ChatColor.RED + "OpItem")) {
														Inventory inv = event.getInventory();
														ItemStack item = Item.createDisplayItem(player, invItemName, 3);
														event.setCancelled(true);
														inv.setItem(15, item);
													}else {
														Inventory inv = event.getInventory();
														ItemStack item = Item.createBarrierBlock(player, 3);
														event.setCancelled(true);
														inv.setItem(15, item);
													}
												}
											}
											// Every click in slots up to 36 is cancelled, then the
											// loop moves on.
											event.setCancelled(true);
											continue;
										}
										// Clicks beyond slot 36 are cancelled without further
										// handling.
										event.setCancelled(true);
										//Item Info menu END
									}
								}else if(event.getView().getTitle().startsWith(ChatColor.GREEN + "[Item Edit] ")) {
									String itemName = ChatColor.stripColor(event.getInventory().getItem(49).getItemMeta().getLore().get(3).substring(12));
									String materialName = ChatColor.stripColor(event.getInventory().getItem(49).getItemMeta().getLore().get(1).substring(8 + itemName.length()));
									String invItemName = ChatColor.stripColor(event.getInventory().getItem(49).getItemMeta().getLore().get(4).substring(9));
									// Both the exact title and the owner must match, so only the
									// pass for the owning GUI handles this menu.
									if(event.getView().getTitle().contentEquals(ChatColor.GREEN + "[Item Edit] " + ChatColor.BLACK + itemName) && invItemName.contentEquals(key)) {
										//Item Edit menu
										if(event.getRawSlot() <= 54) {
											Inventory inv = event.getInventory();
											// Slot 19 opens the material chooser; animated mode is
											// taken from the word "Animated" in that slot's
											// display name.
											if(event.getRawSlot() == 19) {//Change material
												boolean animated = false;
												String displayName = event.getInventory().getItem(19).getItemMeta().getDisplayName();
												if(displayName.contains("Animated")) {
													animated = true;
												}
												event.setCancelled(true);
												player.closeInventory();
												GUI.openNewItemMenu(player, itemName, materialName, invItemName, animated);
											}
											// Slot 20 hands renaming to chat; the event itself is
											// cancelled by the catch-all below.
											if(event.getRawSlot() == 20) {//Item name
												boolean animated = false;
												String displayName = event.getInventory().getItem(20).getItemMeta().getDisplayName();
												if(displayName.contains("Animated")) {
													animated = true;
												}
												player.closeInventory();
												// For example "Shop;Sword;DIAMOND_SWORD;false"; the
												// player and this string are appended in step to the
												// two lists.
												String nameItem = invItemName + ";" + itemName + ";" + materialName + ";" + animated;
												plugin.awaitingResponseName.add(player);
												plugin.awaitingResponseNameItem.add(nameItem);
												plugin.PlayerChat.playerChatTimeoutName(player);
												plugin.Messages.itemNamePrompt(player);
											}else if(event.getRawSlot() == 21) {//Lore
												if(event.isRightClick()) {
													boolean animated = false;
													String displayName = event.getInventory().getItem(21).getItemMeta().getDisplayName();
													if(displayName.contains("Animated")) {
														animated = true;
													}
													player.closeInventory();
													String loreItem = invItemName + ";" + itemName + ";" + materialName + ";" + animated;
													plugin.awaitingResponseLore.add(player);
													plugin.awaitingResponseLoreItem.add(loreItem);
													plugin.PlayerChat.playerChatTimeoutLore(player);
													plugin.Messages.itemLorePrompt(player);
												}else if(event.isShiftClick()){
													List<String> lore = event.getInventory().getItem(21).getItemMeta().getLore();
													// A six-line lore means the item has no lore
													// entries, so nothing is removed.
													if(!(lore.size() == 6)) {
														boolean animated = false;
														String displayName = event.getInventory().getItem(21).getItemMeta().getDisplayName();
														if(displayName.contains("Animated")) {
															animated = true;
														}
														// The stored lore line is removed first, then the
														// menu's own lore is updated to match.
														plugin.Item.removeLoreLine(key, itemName, materialName, animated);
														ItemMeta itemMeta = event.getInventory().getItem(21).getItemMeta();
														List<String> loreMeta = itemMeta.getLore();
														loreMeta.remove(loreMeta.size() - 5);
														if(loreMeta.size() == 6) {
															loreMeta.set(1, ChatColor.GREEN + "Lore: " + ChatColor.WHITE + "N/A");
														}
														itemMeta.setLore(loreMeta);
														event.getInventory().getItem(21).setItemMeta(itemMeta);
														
														ItemStack returnItem = null;
														if(plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
															// The preview at slot 4 is rebuilt from whichever
															// store GUIFormat selects, so it shows the saved
															// item after the removal.
															returnItem = Item.createDisplayItem(player, materialName, itemName, guiFile, animated);
														}else {
															returnItem = Item.createDisplayItem(player, materialName, itemName, key, animated);
														}
														event.getInventory().setItem(4, returnItem);
													}
												}
											}else if(event.getRawSlot() == 22) {//Enchants
												if(event.isRightClick()) {
													boolean animated = false;
													String displayName = event.getInventory().getItem(22).getItemMeta().getDisplayName();
													if(displayName.contains("Animated")) {
														animated = true;
													}
													player.closeInventory();
													String enchantItem = invItemName + ";" + itemName + ";" + materialName + ";" + animated;
													plugin.awaitingResponseEnchant.add(player);
													plugin.awaitingResponseEnchantItem.add(enchantItem);
													plugin.PlayerChat.playerChatTimeoutEnchant(player);
													plugin.Messages.itemEnchantPrompt(player);
												}else if(event.isShiftClick()){
													List<String> lore = event.getInventory().getItem(22).getItemMeta().getLore();
													if(!(lore.size() == 6)) {
														boolean animated = false;
														String displayName = event.getInventory().getItem(22).getItemMeta().getDisplayName();
														if(displayName.contains("Animated")) {
															animated = true;
														}
														plugin.Item.removeEnchantLine(key, itemName, materialName, animated);
														ItemMeta itemMeta = event.getInventory().getItem(22).getItemMeta();
														List<String> loreMeta = itemMeta.getLore();
														loreMeta.remove(loreMeta.size() - 5);
														if(loreMeta.size() == 6) {
															loreMeta.set(1, ChatColor.GREEN + "Enchants: " + ChatColor.WHITE + "N/A");
														}
														itemMeta.setLore(loreMeta);
														event.getInventory().getItem(22).setItemMeta(itemMeta);
														
														ItemStack returnItem = null;
														if(plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
															returnItem = Item.createDisplayItem(player, materialName, itemName, guiFile, animated);
														}else {
															returnItem = Item.createDisplayItem(player, materialName, itemName, key, animated);
														}
														event.getInventory().setItem(4, returnItem);
													}
												}
											}else if(event.getRawSlot() == 23) {//Action
												if(event.isRightClick()) {
													boolean animated = false;
													String displayName = event.getInventory().getItem(22).getItemMeta().getDisplayName();
													if(displayName.contains("Animated")) {
														animated = true;
													}
													player.closeInventory();
													String actionItem = invItemName + ";" + itemName + ";" + materialName + ";" + animated;
													plugin.awaitingResponseAction.add(player);
													plugin.awaitingResponseActionItem.add(actionItem);
													plugin.PlayerChat.playerChatTimeoutAction(player);
													plugin.Messages.itemActionPrompt(player);
												}else if(event.isShiftClick()){
													List<String> lore = event.getInventory().getItem(23).getItemMeta().getLore();
													if(!(lore.size() == 6)) {
														boolean animated = false;
														String displayName = event.getInventory().getItem(22).getItemMeta().getDisplayName();
														if(displayName.contains("Animated")) {
															animated = true;
														}
														// Removing an action line passes no animated flag.
														plugin.Item.removeActionLine(key, itemName, materialName);
														ItemMeta itemMeta = event.getInventory().getItem(23).getItemMeta();
														List<String> loreMeta = itemMeta.getLore();
														loreMeta.remove(loreMeta.size() - 5);
														if(loreMeta.size() == 6) {
															loreMeta.set(1, ChatColor.GREEN + "Actions: " + ChatColor.WHITE + "N/A");
														}
														itemMeta.setLore(loreMeta);
														event.getInventory().getItem(23).setItemMeta(itemMeta);
														
														ItemStack returnItem = null;
														if(plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
															returnItem = Item.createDisplayItem(player, materialName, itemName, guiFile, animated);
														}else {
															returnItem = Item.createDisplayItem(player, materialName, itemName, key, animated);
														}
														event.getInventory().setItem(4, returnItem);
													}
												}
											}else if(event.getRawSlot() == 24) {//Cost
												// Right-click on slot 24 opens the click cost menu.
												if(event.isRightClick()) {
													event.setCancelled(true);
													player.closeInventory();
													GUI.openClickCostMenu(player, itemName, materialName, key);
												}else if(event.isShiftClick()){
													String currentBalanceType = ChatColor.stripColor(event.getInventory().getItem(24).getItemMeta().getLore().get(2).substring(17));
													ArrayList<String> balanceTypes = plugin.EconomyCheck.validBalanceTypes();
													// With one valid type or none there is nothing to
													// cycle to, and the lore is left unchanged.
													if(balanceTypes.size() > 1) {
														for(int i = 0; i < balanceTypes.size(); i++) {
															if(balanceTypes.get(i).equalsIgnoreCase(currentBalanceType)) {
																int nextBalanceType = i + 1;
																ItemStack itemStack = event.getInventory().getItem(24);
																ItemMeta itemStackMeta = itemStack.getItemMeta();
																List<String> costLore = itemStackMeta.getLore();
																if(nextBalanceType == balanceTypes.size()) {
																	String setBalanceType = balanceTypes.get(0);
																	costLore.set(2, ChatColor.GREEN + "BalanceType: " + ChatColor.WHITE + setBalanceType);
																	itemStackMeta.setLore(costLore);
																	itemStack.setItemMeta(itemStackMeta);
																}else {
																	String setBalanceType = balanceTypes.get(nextBalanceType);
																	costLore.set(2, ChatColor.GREEN + "BalanceType: " + ChatColor.WHITE + setBalanceType);
																	itemStackMeta.setLore(costLore);
																	itemStack.setItemMeta(itemStackMeta);
																}
															}
														}
													}
													
													event.setCancelled(true);
												}
											}else if(event.getRawSlot() == 25) {//Special items
												// Slot 25 acts by its display name: View Exp and
												// View Balance open amount menus, and View
												// Permission hands the permission edit to chat.
												if(event.getInventory().getItem(25).getType() != null) {
													if(event.getInventory().getItem(25).getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + "View Exp")) {
														event.setCancelled(true);
														player.closeInventory();
														GUI.openViewExpMenu(player, itemName, materialName, key);
													}else if(event.getInventory().getItem(25).getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + "View Balance")){
														event.setCancelled(true);
														player.closeInventory();
														GUI.openViewBalanceMenu(player, itemName, materialName, key);
													}else if(event.getInventory().getItem(25).getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + "View Permission")){
														boolean animated = false;
														String displayName = event.getInventory().getItem(22).getItemMeta().getDisplayName();
														if(displayName.contains("Animated")) {
															animated = true;
														}
														player.closeInventory();
														String permItem = invItemName + ";" + itemName + ";" + materialName + ";" + animated;
														plugin.awaitingResponsePermission.add(player);
														plugin.awaitingResponsePermissionItem.add(permItem);
														plugin.PlayerChat.playerChatTimeoutPermission(player);
														plugin.Messages.itemPermissionPrompt(player);
													}
												}else {
													event.setCancelled(true);
												}
											}
											
											//Click Commands
											if(event.getRawSlot() == 28) {
												// Slots 28-34 flip a true/false setting held in lore
												// line 1, with its prompt in line 3. Any value other
												// than exactly "true" becomes true. Data 10 is used
												// for true and 8 for false, the display name is
												// kept, and nothing is saved here.
												String itemString = CustomGUI.inkName + ";1;8";
												List<String> itemLore = event.getCurrentItem().getItemMeta().getLore();
												String itemName0 = event.getCurrentItem().getItemMeta().getDisplayName();
												if(itemLore.get(1).contentEquals(ChatColor.GREEN + "Setting: " + ChatColor.WHITE + "true")) {
													itemLore.set(1, ChatColor.GREEN + "Setting: " + ChatColor.WHITE + false);
													itemLore.set(3, ChatColor.WHITE + "[Click] " + ChatColor.GRAY + "to set true");
												}else {
													itemLore.set(1, ChatColor.GREEN + "Setting: " + ChatColor.WHITE + true);
													itemLore.set(3, ChatColor.WHITE + "[Click] " + ChatColor.GRAY + "to set false");
													itemString = CustomGUI.inkName + ";1;10";
												}
												inv.setItem(28, Item.ReturnItem(player, itemString, itemName0, itemLore));
											}else if(event.getRawSlot() == 29) {
												String itemString = CustomGUI.inkName + ";1;8";
												List<String> itemLore = event.getCurrentItem().getItemMeta().getLore();
												String itemName0 = event.getCurrentItem().getItemMeta().getDisplayName();
												if(itemLore.get(1).contentEquals(ChatColor.GREEN + "Setting: " + ChatColor.WHITE + "true")) {
													itemLore.set(1, ChatColor.GREEN + "Setting: " + ChatColor.WHITE + false);
													itemLore.set(3, ChatColor.WHITE + "[Click] " + ChatColor.GRAY + "to set true");
												}else {
													itemLore.set(1, ChatColor.GREEN + "Setting: " + ChatColor.WHITE + true);
													itemLore.set(3, ChatColor.WHITE + "[Click] " + ChatColor.GRAY + "to set false");
													itemString = CustomGUI.inkName + ";1;10";
												}
												inv.setItem(29, Item.ReturnItem(player, itemString, itemName0, itemLore));
											}else if(event.getRawSlot() == 30) {
												String itemString = CustomGUI.inkName + ";1;8";
												List<String> itemLore = event.getCurrentItem().getItemMeta().getLore();
												String itemName0 = event.getCurrentItem().getItemMeta().getDisplayName();
												if(itemLore.get(1).contentEquals(ChatColor.GREEN + "Setting: " + ChatColor.WHITE + "true")) {
													itemLore.set(1, ChatColor.GREEN + "Setting: " + ChatColor.WHITE + false);
													itemLore.set(3, ChatColor.WHITE + "[Click] " + ChatColor.GRAY + "to set true");
												}else {
													itemLore.set(1, ChatColor.GREEN + "Setting: " + ChatColor.WHITE + true);
													itemLore.set(3, ChatColor.WHITE + "[Click] " + ChatColor.GRAY + "to set false");
													itemString = CustomGUI.inkName + ";1;10";
												}
												inv.setItem(30, Item.ReturnItem(player, itemString, itemName0, itemLore));
											}else if(event.getRawSlot() == 31) {
												String itemString = CustomGUI.inkName + ";1;8";
												List<String> itemLore = event.getCurrentItem().getItemMeta().getLore();
												String itemName0 = event.getCurrentItem().getItemMeta().getDisplayName();
												if(itemLore.get(1).contentEquals(ChatColor.GREEN + "Setting: " + ChatColor.WHITE + "true")) {
													itemLore.set(1, ChatColor.GREEN + "Setting: " + ChatColor.WHITE + false);
													itemLore.set(3, ChatColor.WHITE + "[Click] " + ChatColor.GRAY + "to set true");
												}else {
													itemLore.set(1, ChatColor.GREEN + "Setting: " + ChatColor.WHITE + true);
													itemLore.set(3, ChatColor.WHITE + "[Click] " + ChatColor.GRAY + "to set false");
													itemString = CustomGUI.inkName + ";1;10";
												}
												inv.setItem(31, Item.ReturnItem(player, itemString, itemName0, itemLore));
											}else if(event.getRawSlot() == 32) {
												String itemString = CustomGUI.inkName + ";1;8";
												List<String> itemLore = event.getCurrentItem().getItemMeta().getLore();
												String itemName0 = event.getCurrentItem().getItemMeta().getDisplayName();
												if(itemLore.get(1).contentEquals(ChatColor.GREEN + "Setting: " + ChatColor.WHITE + "true")) {
													itemLore.set(1, ChatColor.GREEN + "Setting: " + ChatColor.WHITE + false);
													itemLore.set(3, ChatColor.WHITE + "[Click] " + ChatColor.GRAY + "to set true");
												}else {
													itemLore.set(1, ChatColor.GREEN + "Setting: " + ChatColor.WHITE + true);
													itemLore.set(3, ChatColor.WHITE + "[Click] " + ChatColor.GRAY + "to set false");
													itemString = CustomGUI.inkName + ";1;10";
												}
												inv.setItem(32, Item.ReturnItem(player, itemString, itemName0, itemLore));
											}else if(event.getRawSlot() == 33 || event.getRawSlot() == 34) {
												String itemString = CustomGUI.inkName + ";1;8";
												List<String> itemLore = event.getCurrentItem().getItemMeta().getLore();
												String itemName0 = event.getCurrentItem().getItemMeta().getDisplayName();
												if(itemLore.get(1).contentEquals(ChatColor.GREEN + "Setting: " + ChatColor.WHITE + "true")) {
													itemLore.set(1, ChatColor.GREEN + "Setting: " + ChatColor.WHITE + false);
													itemLore.set(3, ChatColor.WHITE + "[Click] " + ChatColor.GRAY + "to set true");
												}else {
													itemLore.set(1, ChatColor.GREEN + "Setting: " + ChatColor.WHITE + true);
													itemLore.set(3, ChatColor.WHITE + "[Click] " + ChatColor.GRAY + "to set false");
													itemString = CustomGUI.inkName + ";1;10";
												}
												inv.setItem(event.getRawSlot(), Item.ReturnItem(player, itemString, itemName0, itemLore));
											}else if(event.getRawSlot() == 48) {
												event.setCancelled(true);
												player.closeInventory();
												GUI.openItemMenu(player, itemName, key);
											}else if(event.getRawSlot() == 50) {
												String goBack = event.getInventory().getItem(50).getItemMeta().getDisplayName();
												if(goBack.contains("Delete")) {
													Item.deleteAnimationItem(key, itemName, materialName);
													if(event.getInventory().getItem(4).getItemMeta().getLore().get(1).contains("AnimatedMaterial") ) {
														GUI.openItemMenu(player, itemName, key);
													}
												}else if(goBack.contains("Create")) {
													Item.createAnimationItem(key, itemName, materialName);
													event.setCancelled(true);
													player.closeInventory();
													// After creation the edit menu reopens in animated
													// mode.
													GUI.openItemEditMenu(player, materialName, itemName, key, true);
												}
												
											}
											// Every click in slots up to 54 is cancelled,
											// including the chat-prompt slots, then the loop moves
											// on.
											event.setCancelled(true);
											continue;
										}
										event.setCancelled(true);
									}
									//Item Edit menu END
								}else if(event.getView().getTitle().startsWith(ChatColor.GREEN + "[Item Change] ")) {
									// The Item Change menu reads the same slot 49 lore layout and
									// offsets as the Item Edit menu.
									String itemName = ChatColor.stripColor(event.getInventory().getItem(49).getItemMeta().getLore().get(3).substring(12));
									String materialName = ChatColor.stripColor(event.getInventory().getItem(49).getItemMeta().getLore().get(1).substring(8 + itemName.length()));
									String invItemName = ChatColor.stripColor(event.getInventory().getItem(49).getItemMeta().getLore().get(4).substring(9));
									if(event.getView().getTitle().contentEquals(ChatColor.GREEN + "[Item Change] " + ChatColor.BLACK + itemName) && invItemName.contentEquals(key)) {
										//Item Change menu
										int size = 54;
										// Raw slots from 54 on are in the player's inventory.
										// Shift-click is cancelled so Bukkit does not move the
										// stack itself. The stack goes into slot 22 only if that
										// slot is empty, and removeItem then takes matching stacks
										// out of the player inventory.
										if((event.getRawSlot() >= size) && event.isShiftClick()) { //Slot is PlayerInv
											ItemStack stack = event.getCurrentItem();
											event.setCancelled(true);
											// The stack is only moved when slot 22 is empty, so an
											// existing choice is never overwritten.
											if(event.getInventory().getItem(22) == null) {
												Inventory inv = event.getInventory();
												inv.setItem(22, stack);
												player.getInventory().removeItem(stack);
											}
										}
										// Clicks in the player's own inventory that are not
										// shift-clicks stay uncancelled, so a stack can be picked
										// up and placed into slot 22 by hand.
										if(event.getRawSlot() < size) {
											boolean animated = false;
											// Animated mode is read from slot 12's display name in
											// this menu.
											String displayName = event.getInventory().getItem(12).getItemMeta().getDisplayName();
											if(displayName.contains("Animated")) {
												animated = true;
											}
											// Returning without cancelling lets the player put or
											// take the stack in slot 22 normally.
											if(event.getRawSlot() == 22) {
												return;
											}
											if(event.getRawSlot() == 48) {
												event.setCancelled(true);
												player.closeInventory();
												GUI.openItemEditMenu(player, materialName, itemName, invItemName, animated);
											}else if(event.getRawSlot() == 50) {
												// Confirming with an empty slot 22 is cancelled and
												// does nothing.
												if(event.getInventory().getItem(22) == null || event.getInventory().getItem(22).getType() == null) {
													event.setCancelled(true);
													continue;
												}
												String setMaterial = event.getInventory().getItem(22).getType().toString();
												int amount = event.getInventory().getItem(22).getAmount();
												byte subData = event.getInventory().getItem(22).getData().getData();
												// The chosen stack becomes "material;amount;data",
												// e.g. "DIAMOND;1;0".
												String materialString = setMaterial + ";" + amount + ";" + subData;
												// For the skull material with data value 3, the
												// skull owner is appended as a fourth field, or
												// "%player%" when the skull has no owner.
												if(Material.getMaterial(setMaterial).equals(CustomGUI.skullMaterial) && subData == 3) {
													SkullMeta skullMeta = (SkullMeta) event.getInventory().getItem(22).getItemMeta();
													if(skullMeta.getOwner() == null) {
														materialString = setMaterial + ";" + amount + ";" + subData + ";" + "%player%";
													}else {
														materialString = setMaterial + ";" + amount + ";" + subData + ";" + skullMeta.getOwner();
													}
												}
												event.setCancelled(true);
												player.closeInventory();
												// The new material string is saved through
												// changeMaterial and the edit menu is reopened.
												Item.changeMaterial(key, itemName, materialName, materialString, animated);
												GUI.openItemEditMenu(player, materialName, itemName, invItemName, animated);
											}else {
												// Other top-inventory slots are cancelled.
												event.setCancelled(true);
											}
										}
										//Item Change menu END
									}
								}else if(event.getView().getTitle().startsWith(ChatColor.GREEN + "[Item Cost] ")) {
									// The Item Cost menu uses the same slot 49 lore layout for
									// item, material and owner.
									String itemName = ChatColor.stripColor(event.getInventory().getItem(49).getItemMeta().getLore().get(3).substring(12));
									String materialName = ChatColor.stripColor(event.getInventory().getItem(49).getItemMeta().getLore().get(1).substring(8 + itemName.length()));
									String invItemName = ChatColor.stripColor(event.getInventory().getItem(49).getItemMeta().getLore().get(4).substring(9));
									if(event.getView().getTitle().contentEquals(ChatColor.GREEN + "[Item Cost] " + ChatColor.BLACK + itemName) && invItemName.contentEquals(key)) {
										//Item Cost menu
										int size = 54;
										if(event.getRawSlot() <= size) {
											ItemStack item = event.getInventory().getItem(13);
											ItemMeta meta = item.getItemMeta();
											// The current cost is parsed from slot 13's display
											// name from index 16, which skips the aqua color,
											// "Click Cost: " and the white color (2 + 12 + 2
											// characters); "Click Cost: 25" gives 25.
											int clickCost = Integer.parseInt(ChatColor.stripColor(event.getInventory().getItem(13).getItemMeta().getDisplayName().substring(16)));
											if(event.getRawSlot() == 13) {
												if(event.isShiftClick()) {
													meta.setDisplayName(ChatColor.AQUA + "Click Cost: " + ChatColor.WHITE + 0);
													item.setItemMeta(meta);
													event.setCancelled(true);
												}
											}else if(event.getRawSlot() == 19){
												// Slots 19 to 25 add 1, 10, 100 up to 1,000,000 and
												// slots 28 to 34 subtract the same steps; only the
												// display name changes until the confirm slot is
												// clicked.
												meta.setDisplayName(ChatColor.AQUA + "Click Cost: " + ChatColor.WHITE + (clickCost + 1));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 20){
												meta.setDisplayName(ChatColor.AQUA + "Click Cost: " + ChatColor.WHITE + (clickCost + 10));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 21){
												meta.setDisplayName(ChatColor.AQUA + "Click Cost: " + ChatColor.WHITE + (clickCost + 100));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 22){
												meta.setDisplayName(ChatColor.AQUA + "Click Cost: " + ChatColor.WHITE + (clickCost + 1000));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 23){
												meta.setDisplayName(ChatColor.AQUA + "Click Cost: " + ChatColor.WHITE + (clickCost + 10000));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 24){
												meta.setDisplayName(ChatColor.AQUA + "Click Cost: " + ChatColor.WHITE + (clickCost + 100000));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 25){
												meta.setDisplayName(ChatColor.AQUA + "Click Cost: " + ChatColor.WHITE + (clickCost + 1000000));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 28){
												// The shown cost may go below zero here; it is only
												// raised to 0 when saved.
												meta.setDisplayName(ChatColor.AQUA + "Click Cost: " + ChatColor.WHITE + (clickCost - 1));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 29){
												meta.setDisplayName(ChatColor.AQUA + "Click Cost: " + ChatColor.WHITE + (clickCost - 10));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 30){
												meta.setDisplayName(ChatColor.AQUA + "Click Cost: " + ChatColor.WHITE + (clickCost - 100));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 31){
												meta.setDisplayName(ChatColor.AQUA + "Click Cost: " + ChatColor.WHITE + (clickCost - 1000));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 32){
												meta.setDisplayName(ChatColor.AQUA + "Click Cost: " + ChatColor.WHITE + (clickCost - 10000));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 33){
												meta.setDisplayName(ChatColor.AQUA + "Click Cost: " + ChatColor.WHITE + (clickCost - 100000));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 34){
												meta.setDisplayName(ChatColor.AQUA + "Click Cost: " + ChatColor.WHITE + (clickCost - 1000000));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 48) {
												event.setCancelled(true);
												player.closeInventory();
												// The edit menu reopens with animated false whatever
												// mode it was opened in.
												GUI.openItemEditMenu(player, materialName, itemName, invItemName, false);
											}else if(event.getRawSlot() == 50) {
												event.setCancelled(true);
												player.closeInventory();
												// Negative values are stored as 0, so clicking 28 on
												// a cost of 0 and confirming saves 0.
												if(clickCost <= 0) {
													clickCost = 0;
												}
												Item.setClickCost(key, itemName, materialName, clickCost);
												GUI.openItemEditMenu(player, materialName, itemName, invItemName, false);
											}else{
												event.setCancelled(true);
												continue;
											}
											continue;
										}
										// Clicks past slot 54 are cancelled.
										event.setCancelled(true);
										//Item Cost menu END
									}
								}else if(event.getView().getTitle().startsWith(ChatColor.GREEN + "[View Exp] ")) {
									// The View Exp menu reads item and owner from slot 49 lore;
									// the material name is fixed to ExpItem for reopening the edit
									// menu.
									String itemName = ChatColor.stripColor(event.getInventory().getItem(49).getItemMeta().getLore().get(3).substring(12));
									String materialName = "ExpItem";
									String invItemName = ChatColor.stripColor(event.getInventory().getItem(49).getItemMeta().getLore().get(4).substring(9));
									if(event.getView().getTitle().contentEquals(ChatColor.GREEN + "[View Exp] " + ChatColor.BLACK + itemName) && invItemName.contentEquals(key)) {
										//View Exp menu
										int size = 54;
										if(event.getRawSlot() <= size) {
											ItemStack item = event.getInventory().getItem(13);
											ItemMeta meta = item.getItemMeta();
											// The amount is parsed from index 17, which skips the
											// aqua color, "View Amount: " and the white color (2 +
											// 13 + 2 characters).
											int viewExp = Integer.parseInt(ChatColor.stripColor(event.getInventory().getItem(13).getItemMeta().getDisplayName().substring(17)));
											if(event.getRawSlot() == 13) {
												if(event.isShiftClick()) {
													meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + 0);
													item.setItemMeta(meta);
													event.setCancelled(true);
												}
											}else if(event.getRawSlot() == 19){
												// Experience steps are 1, 5, 10, 50, 100, 250 and
												// 1000, added on slots 19 to 25 and subtracted on
												// slots 28 to 34.
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewExp + 1));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 20){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewExp + 5));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 21){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewExp + 10));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 22){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewExp + 50));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 23){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewExp + 100));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 24){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewExp + 250));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 25){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewExp + 1000));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 28){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewExp - 1));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 29){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewExp - 5));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 30){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewExp - 10));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 31){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewExp - 50));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 32){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewExp - 100));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 33){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewExp - 250));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 34){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewExp - 1000));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 48) {
												event.setCancelled(true);
												player.closeInventory();
												GUI.openItemEditMenu(player, materialName, itemName, invItemName, false);
											}else if(event.getRawSlot() == 50) {
												event.setCancelled(true);
												player.closeInventory();
												// A negative experience amount is saved as 0.
												if(viewExp <= 0) {
													viewExp = 0;
												}
												Item.setExpAmount(key, itemName, viewExp);
												GUI.openItemEditMenu(player, materialName, itemName, invItemName, false);
											}else{
												event.setCancelled(true);
												continue;
											}
											continue;
										}
										event.setCancelled(true);
										//View Exp menu END
									}
								}else if(event.getView().getTitle().startsWith(ChatColor.GREEN + "[View Balance] ")) {
									// The View Balance menu works like View Exp, with the material
									// fixed to BalanceItem.
									String itemName = ChatColor.stripColor(event.getInventory().getItem(49).getItemMeta().getLore().get(3).substring(12));
									String materialName = "BalanceItem";
									String invItemName = ChatColor.stripColor(event.getInventory().getItem(49).getItemMeta().getLore().get(4).substring(9));
									if(event.getView().getTitle().contentEquals(ChatColor.GREEN + "[View Balance] " + ChatColor.BLACK + itemName) && invItemName.contentEquals(key)) {
										//View Balance menu
										int size = 54;
										if(event.getRawSlot() <= size) {
											ItemStack item = event.getInventory().getItem(13);
											ItemMeta meta = item.getItemMeta();
											int viewBalance = Integer.parseInt(ChatColor.stripColor(event.getInventory().getItem(13).getItemMeta().getDisplayName().substring(17)));
											if(event.getRawSlot() == 13) {
												if(event.isShiftClick()) {
													meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + 0);
													item.setItemMeta(meta);
													event.setCancelled(true);
												}
											}else if(event.getRawSlot() == 19){
												// Balance steps are powers of ten from 1 to
												// 1,000,000, added on slots 19 to 25 and subtracted
												// on slots 28 to 34.
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewBalance + 1));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 20){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewBalance + 10));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 21){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewBalance + 100));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 22){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewBalance + 1000));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 23){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewBalance + 10000));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 24){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewBalance + 100000));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 25){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewBalance + 1000000));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 28){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewBalance - 1));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 29){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewBalance - 10));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 30){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewBalance - 100));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 31){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewBalance - 1000));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 32){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewBalance - 10000));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 33){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewBalance - 100000));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 34){
												meta.setDisplayName(ChatColor.AQUA + "View Amount: " + ChatColor.WHITE + (viewBalance - 1000000));
												item.setItemMeta(meta);
												event.setCancelled(true);
											}else if(event.getRawSlot() == 48) {
												event.setCancelled(true);
												player.closeInventory();
												GUI.openItemEditMenu(player, materialName, itemName, invItemName, false);
											}else if(event.getRawSlot() == 50) {
												event.setCancelled(true);
												player.closeInventory();
												// A negative balance amount is saved as 0.
												if(viewBalance <= 0) {
													viewBalance = 0;
												}
												Item.setBalanceAmount(key, itemName, viewBalance);
												GUI.openItemEditMenu(player, materialName, itemName, invItemName, false);
											}else{
												event.setCancelled(true);
												continue;
											}
											continue;
										}
										event.setCancelled(true);
										//View Balance menu END
									}
								}else if(event.getView().getTitle().contentEquals(ChatColor.GREEN + "[CustomGUI] " + ChatColor.BLACK + "Select a GUI")) {
									//Main menu
									if(event.getRawSlot() <= 54) {
										// Chest items are GUI entries; each click type is checked
										// against this pass's key so only the matching entry
										// reacts.
										if(event.getCurrentItem().getType().equals(Material.CHEST)) {
											if(event.isShiftClick()) {
												//Toggle whether the GUI is enabled
												Inventory inv = event.getInventory();
												int slot = event.getRawSlot();
												// The stack size is kept so the rebuilt item shows
												// the same amount.
												int stackSize = event.getCurrentItem().getAmount();
												
												String guiItemString = "CHEST;" + stackSize + ";0";
												String guiItemName = "&b" + key;
												// Only the chest named for this loop's key is
												// toggled, so one shift-click flips exactly one GUI.
												if(event.getCurrentItem().getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + key)) {
													ArrayList<String> menuLore = new ArrayList<String>();
													menuLore.add("&8&m------------------");
													menuLore.add("&f[Right-Click] &7to open the editor");
													menuLore.add("&f[Left-Click] &7to view contents");
													event.setCancelled(true);
													// The Enabled flag is flipped, and the shift-click
													// line of the lore describes the next toggle.
													if(plugin.getConfig().getBoolean("RegisteredGUI." + key + ".Enabled")) {
														plugin.getConfig().set("RegisteredGUI." + key + ".Enabled", false);
														menuLore.add("&f[Shift-Click] &7to enable the GUI");
														menuLore.add("&8&m------------------");
													}else {
														plugin.getConfig().set("RegisteredGUI." + key + ".Enabled", true);
														menuLore.add("&f[Shift-Click] &7to disable the GUI");
														menuLore.add("&8&m------------------");
													}
													
													ArrayList<String> menuGlow = new ArrayList<String>();
													inv.setItem(slot, Item.ReturnItem(player, guiItemString, guiItemName, menuLore, menuGlow, null, (short)4));
													
													// The flag is saved to the main config right after
													// the menu item is rebuilt.
													plugin.saveConfig();
												}
											}else if(event.isRightClick()) {
												// Right-click opens the editor for this GUI.
												if(event.getCurrentItem().getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + key)) {
													event.setCancelled(true);
													player.closeInventory();
													GUI.openEditGUI(player, key);
												}
											}else if(event.isLeftClick()) {
												// Left-click opens the contents view for this GUI.
												if(event.getCurrentItem().getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + key)) {
													event.setCancelled(true);
													player.closeInventory();
													GUI.openContentsGUI(player, key);
												}
											}
										}else if(event.getCurrentItem().getType().equals(Material.STONE_BUTTON)) {
											String currentPage = ChatColor.stripColor(event.getInventory().getItem(49).getItemMeta().getLore().get(3).substring(10, 11));
											final Inventory inv = event.getInventory();
											if(event.getRawSlot() == 48) {
												if(event.getCurrentItem().getItemMeta().getDisplayName().contentEquals(ChatColor.GREEN + "Previous Page")) {
													final int pageNumber = Integer.parseInt(currentPage) - 1;
													event.setCancelled(true);
													// After 10 ticks the same inventory is filled with
													// the previous page.
													Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
														@Override
														public void run() {
															GUI.setGUIMenu(player, inv, pageNumber);
														}
													}, 10L);
												}else {
													// A button in slot 48 not named Previous Page does
													// nothing.
													event.setCancelled(true);
												}
											}else if(event.getRawSlot() == 50) {
												if(event.getCurrentItem().getItemMeta().getDisplayName().contentEquals(ChatColor.GREEN + "Next Page")) {
													final int pageNumber = Integer.parseInt(currentPage) + 1;
													event.setCancelled(true);
													Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
														@Override
														public void run() {
															// After 10 ticks the same inventory is filled with
															// the next page.
															GUI.setGUIMenu(player, inv, pageNumber);
														}
													}, 10L);
												}else {
													event.setCancelled(true);
												}
											}
										}
										// Every main-menu click in range is cancelled before the
										// loop moves on.
										event.setCancelled(true);
										continue;
									}
									event.setCancelled(true);
									//Main menu END
								}
							}
						}
						// After all GUI names are tried the handler returns, so the too-fast
						// branch below only runs when the delay refused the click.
						return;
					}
					
					// The player is still within the click delay: the click is cancelled and the
					// remaining ticks from the map go into the warning.
					event.setCancelled(true);
					int ticks = plugin.clickDelay.get(player);
					plugin.Messages.clickingTooFast(player, ticks);
					
					// With CloseWithinDelay set, the player's view is also closed.
					if(plugin.getConfig().getBoolean("CloseWithinDelay")) {
						player.closeInventory();
					}
				}
			}
		}
		
	}
	
}
