/*
 * Reacts to a player closing a chest-type inventory in two ways. For players who may open GUIs, it
 * looks for a GUI whose rendered title exactly equals the closed view's title and runs that GUI's
 * configured close actions. For players who may edit, it handles three editor screens, each
 * recognised by its title. It reads display names and lore lines at fixed slots on those screens.
 * It then writes the results either into a per-GUI YAML file or into the plugin's main config, as
 * the GUIFormat setting chooses. GUI names, files, titles, sizes and file saving come from Files,
 * while config, placeholders, action execution and chat messages come from the plugin.
 */
package me.briberia.customgui.Events;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.briberia.customgui.CustomGUI;
import me.briberia.customgui.Files;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

/**
 * Holds no per-player state, so every close is handled only from the event, the current config and
 * the GUI files.
 */
public class InventoryClose implements Listener {

	/**
	 * Supplies the main config, which is read for GUIFormat and the RegisteredGUI and GUIList
	 * sections and written back when GUIFormat is not "file". It also supplies placeholder
	 * expansion, the action executor and chat messages.
	 */
	private CustomGUI plugin;
	/**
	 * Supplies the list of GUI names, each GUI's YAML file, chest name and chest size, and saves
	 * GUI files; names, titles and sizes come from here in both storage formats.
	 */
	private Files files;

	/**
	 * Both references are stored as given and used on every event; nothing else is set up here.
	 */
	public InventoryClose(CustomGUI plugin, Files files) {
		this.plugin = plugin;
		this.files = files;
	}

	/**
	 * Both the view section and the edit section below are checked on each close; which one does
	 * work depends on how the view title compares with the titles each section expects.
	 */
	@EventHandler
	public void inventoryClose(InventoryCloseEvent e) {
		// Only chest-type inventories are considered; closing any other kind of inventory does
		// nothing here.
		if (e.getInventory().getType().equals(InventoryType.CHEST)) {
			// The closing entity is cast to Player so that its permissions can be checked and
			// actions can run for it.
			Player p = (Player) e.getPlayer();

			//[ View Functions ]
			if (p.hasPermission("customgui.open")) {
				// Each known GUI name is tried in turn, so one close runs the actions of every GUI
				// whose rendered title equals the view title.
				for (String key : files.getGUIFileNames()) {
					YamlConfiguration guiFile = files.getGUIFile(key);
					if (p.hasPermission("customgui.open")) { //Secondary Permission Check
						// GUIFormat, compared ignoring case, picks where close actions live:
						// "file" reads them from the GUI's own YAML file, and any other value or a
						// missing key reads them from the main config.
						if (plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
							//Run CloseActions If They Exist
							List<String> launchCloseActions = guiFile.getStringList("CloseActions");
							// An empty or missing CloseActions list skips the title work entirely.
							if (!launchCloseActions.isEmpty()) {
								// The stored chest name is expanded for this player, and then its
								// '&' codes become color codes, so a name such as "&6Shop" is
								// compared against a view title that holds the gold color code
								// followed by "Shop".
								String title = files.getChestName(key);
								title = plugin.placeholderMessage(p, title);
								title = ChatColor.translateAlternateColorCodes('&', title);
								// Actions run only on an exact title match and only while the
								// shared static noClickActions flag is false; that flag is set
								// outside this class.
								if (e.getView().getTitle().contentEquals(title) && !CustomGUI.noClickActions) {
									// Actions run in list order, and each one is passed to the
									// action executor as its raw string.
									for (String a : launchCloseActions) {
										plugin.Action.executeAction(p, a);
									}
								}
							}
						} else {
							//Run CloseActions If They Exist
							List<String> launchCloseActions = plugin.getConfig().getStringList("RegisteredGUI." + key + ".CloseActions");
							if (!launchCloseActions.isEmpty()) {
								String title = files.getChestName(key);
								title = plugin.placeholderMessage(p, title);
								title = ChatColor.translateAlternateColorCodes('&', title);
								if (e.getView().getTitle().contentEquals(title) && !CustomGUI.noClickActions) {
									for (String a : launchCloseActions) {
										plugin.Action.executeAction(p, a);
									}
								}
							}

							//Run CloseActions From GUIList
							List<String> launchGUIListCloseActions = plugin.getConfig().getStringList("GUIList." + key + ".CloseActions");
							// Same title test as above, repeated for the GUIList list.
							if (!launchGUIListCloseActions.isEmpty()) {
								String title = files.getChestName(key);
								title = plugin.placeholderMessage(p, title);
								title = ChatColor.translateAlternateColorCodes('&', title);
								if (e.getView().getTitle().contentEquals(title) && !CustomGUI.noClickActions) {
									for (String a : launchGUIListCloseActions) {
										plugin.Action.executeAction(p, a);
									}
								}
							}
						}
					}
				}
			}

			//[ Edit Functions ]
			if (p.hasPermission("customgui.edit")) {
				// Layout editor: a view titled with green "[Edit] " plus black GUI name saves
				// where that GUI's items sit.
				for (String key : files.getGUIFileNames()) {
					// For a GUI named "shop", the expected title is the green code, "[Edit] ", the
					// black code, then "shop". Unlike the close-action titles, the name here gets
					// no placeholder expansion or '&' translation.
					if (e.getView().getTitle().contentEquals(ChatColor.GREEN + "[Edit] " + ChatColor.BLACK + key)) {
						YamlConfiguration guiFile = files.getGUIFile(key);
						// Only slots 0 to chestSize-1 are scanned; with a chest size of 27, slots
						// 0 through 26 are read.
						int chestSize = files.getChestSize(key);
						for (int i = 0; i < chestSize; i++) {
							// GUIFormat is read again for every slot; both branches apply the same
							// layout rules but write to different stores.
							if (plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
								if (e.getInventory().getItem(i) != null) {
									// The existing item keys are fetched again at each slot, so a
									// later slot sees an item that an earlier slot created as
									// already existing.
									Set<String> guiFileItems = guiFile.getConfigurationSection("Items").getKeys(false);
									// Items are identified by their display name with color codes
									// removed, and that stripped name becomes the key under Items.
									String displayName = e.getInventory().getItem(i).getItemMeta().getDisplayName();
									String stripDisplayName = ChatColor.stripColor(displayName);
									// Placeholder items named with red "Empty Slot" are skipped
									// and never stored.
									if (!displayName.contentEquals(ChatColor.RED + "Empty Slot")) {
										// A known item only has its ItemSlot moved to the current
										// slot. If two items named "Shop" sit in slots 3 and 7,
										// the later slot wins and ItemSlot ends as 7. Entries for
										// items no longer in the chest are not removed.
										if (guiFileItems.contains(stripDisplayName)) {
											guiFile.set("Items." + stripDisplayName + ".ItemSlot", i);

										} else if (!guiFileItems.contains(stripDisplayName) && stripDisplayName != null){
											ArrayList<String> defaultItemLore = new ArrayList<String>();
											defaultItemLore.add("&7<Item Lore>");
											ArrayList<String> defaultItemEnchants = new ArrayList<String>();
											ArrayList<String> defaultItemClickActions = new ArrayList<String>();
											defaultItemClickActions.add("[PlayerCommand] spawn");
											defaultItemClickActions.add("[Message] You clicked the item!");

											//Save Default Item
											guiFile.createSection("Items." + stripDisplayName);
											guiFile.set("Items." + stripDisplayName + ".ItemSlot", i);
											guiFile.set("Items." + stripDisplayName + ".Permission", "customgui.open");
											guiFile.set("Items." + stripDisplayName + ".NoPermissionSound", "ENTITY_ITEM_PICKUP");

											guiFile.createSection("Items." + stripDisplayName + ".DefaultItem");
											guiFile.set("Items." + stripDisplayName + ".DefaultItem.BalanceType", "vault");
											guiFile.set("Items." + stripDisplayName + ".DefaultItem.Item", "STONE;1;0");
											guiFile.set("Items." + stripDisplayName + ".DefaultItem.Name", "&b" + stripDisplayName);
											guiFile.set("Items." + stripDisplayName + ".DefaultItem.Lore", defaultItemLore);
											guiFile.set("Items." + stripDisplayName + ".DefaultItem.Enchants", defaultItemEnchants);
											guiFile.set("Items." + stripDisplayName + ".DefaultItem.Unbreakable", false);
											guiFile.set("Items." + stripDisplayName + ".DefaultItem.HideEnchants", true);
											guiFile.set("Items." + stripDisplayName + ".DefaultItem.ClickActions", defaultItemClickActions);
											guiFile.set("Items." + stripDisplayName + ".DefaultItem.ClickCost", 0);
											guiFile.set("Items." + stripDisplayName + ".DefaultItem.CloseOnClick", true);
										}
									}
								}

							} else {
								// Config-format layout save: the rules match the file branch, but
								// keys live under GUIList.<name>.Items in the main config, and a
								// new item's default name uses '&a' instead of '&b'.
								if (e.getInventory().getItem(i) != null) {
									String guiName = key;
									// The GUIList.<name>.Items section must already exist in the
									// main config for this key lookup.
									Set<String> guiFileItems = plugin.getConfig().getConfigurationSection("GUIList." + guiName + ".Items").getKeys(false);
									String displayName = e.getInventory().getItem(i).getItemMeta().getDisplayName();
									String stripDisplayName = ChatColor.stripColor(displayName);
									if (!displayName.contentEquals(ChatColor.RED + "Empty Slot")) {
										if (guiFileItems.contains(stripDisplayName)) {
											plugin.getConfig().set("GUIList." + guiName + ".Items." + stripDisplayName + ".ItemSlot", i);
											
										} else if (!guiFileItems.contains(stripDisplayName) && stripDisplayName != null){
											ArrayList<String> defaultItemLore = new ArrayList<String>();
											defaultItemLore.add("&7<Item Lore>");
											ArrayList<String> defaultItemEnchants = new ArrayList<String>();
											ArrayList<String> defaultItemClickActions = new ArrayList<String>();
											defaultItemClickActions.add("[PlayerCommand] spawn");
											defaultItemClickActions.add("[Message] You clicked the item!");

											//Save Default Item
											plugin.getConfig().createSection("GUIList." + guiName + ".Items." + stripDisplayName);
											plugin.getConfig().set("GUIList." + guiName + ".Items." + stripDisplayName + ".ItemSlot", i);
											plugin.getConfig().set("GUIList." + guiName + ".Items." + stripDisplayName + ".Permission", "customgui.open");
											plugin.getConfig().set("GUIList." + guiName + ".Items." + stripDisplayName + ".NoPermissionSound", "ENTITY_ITEM_PICKUP");

											plugin.getConfig().createSection("GUIList." + guiName + ".Items." + stripDisplayName + ".DefaultItem");
											plugin.getConfig().set("GUIList." + guiName + ".Items." + stripDisplayName + ".DefaultItem.BalanceType", "vault");
											plugin.getConfig().set("GUIList." + guiName + ".Items." + stripDisplayName + ".DefaultItem.Item", "STONE;1;0");
											plugin.getConfig().set("GUIList." + guiName + ".Items." + stripDisplayName + ".DefaultItem.Name", "&a" + stripDisplayName);
											plugin.getConfig().set("GUIList." + guiName + ".Items." + stripDisplayName + ".DefaultItem.Lore", defaultItemLore);
											plugin.getConfig().set("GUIList." + guiName + ".Items." + stripDisplayName + ".DefaultItem.Enchants", defaultItemEnchants);
											plugin.getConfig().set("GUIList." + guiName + ".Items." + stripDisplayName + ".DefaultItem.Unbreakable", false);
											plugin.getConfig().set("GUIList." + guiName + ".Items." + stripDisplayName + ".DefaultItem.HideEnchants", true);
											plugin.getConfig().set("GUIList." + guiName + ".Items." + stripDisplayName + ".DefaultItem.ClickActions", defaultItemClickActions);
											plugin.getConfig().set("GUIList." + guiName + ".Items." + stripDisplayName + ".DefaultItem.ClickCost", 0);
											plugin.getConfig().set("GUIList." + guiName + ".Items." + stripDisplayName + ".DefaultItem.CloseOnClick", true);
										}
									}
								}
							}
						}
						// The save runs once per matched layout, after every slot is written. The
						// file format writes only this GUI's file, while the config format saves
						// config.yml and then reloads it from disk.
						if (plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
							files.saveGUIFile(key, guiFile);
						} else {
							plugin.saveConfig();
							plugin.reloadConfig();
						}
						// The player is told, by GUI name, that the layout was saved, after the
						// write.
						plugin.Messages.layoutSaved(p, key);

					//Item Advanced Edit
					} else if (e.getView().getTitle().startsWith(ChatColor.GREEN + "[Item Info] ")) {
						String guiItemPath = ChatColor.stripColor(e.getInventory().getItem(31).getItemMeta().getLore().get(1).substring(13));
						String chestName = ChatColor.stripColor(e.getInventory().getItem(31).getItemMeta().getLore().get(3).substring(9));

						// Work happens only in the loop pass whose GUI name equals the name read
						// from the lore, and only when the title ends with exactly that item path,
						// so only the GUI named in the lore is written.
						if (e.getView().getTitle().contentEquals(ChatColor.GREEN + "[Item Info] " + ChatColor.BLACK + guiItemPath)
								&& chestName.contentEquals(key)) {
							// GUIFormat again chooses the store: the per-GUI file or the main
							// config.
							if (plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
								YamlConfiguration guiFile = files.getGUIFile(chestName);

								// The two lists are parallel. Index i pairs a sub-item key with
								// its default item string and with the button at slot 12 + i, so
								// ExpItem is read from slot 12, BalanceItem from 13,
								// PermissionItem from 14 and OpItem from 15.
								ArrayList<String> subItemsKeys = new ArrayList<String>();
								subItemsKeys.add("ExpItem");
								subItemsKeys.add("BalanceItem");
								subItemsKeys.add("PermissionItem");
								subItemsKeys.add("OpItem");

								ArrayList<String> subItemsDefaultItems = new ArrayList<String>();
								subItemsDefaultItems.add("BOOKSHELF;1;0");
								subItemsDefaultItems.add("GOLD_BLOCK;1;0");
								subItemsDefaultItems.add("DIAMOND_BLOCK;1;0");
								subItemsDefaultItems.add("COMMAND;1;0");

								// One pass per sub-item kind, four in all; i picks both the button
								// slot and the default item.
								for (int i = 0; i < subItemsKeys.size(); i++) {
									int defaultItemSlot = 12 + i;
									String selectedSubItemKey = subItemsKeys.get(i);

									//Add SubItem
									if (e.getInventory().getItem(defaultItemSlot).getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + selectedSubItemKey)) {
										// Items.<path> must be a section in the GUI file for this
										// check.
										if (!guiFile.getConfigurationSection("Items." + guiItemPath).getKeys(false).contains(selectedSubItemKey)) {
											ArrayList<String> defaultItemLore = new ArrayList<String>();
											ArrayList<String> defaultItemEnchants = new ArrayList<String>();
											ArrayList<String> defaultItemClickActions = new ArrayList<String>();

											// Every new sub-item in the file format gets
											// BalanceType vault and ClickDelay 0 before its
											// kind-specific keys.
											guiFile.createSection("Items." + guiItemPath + "." + selectedSubItemKey);
											guiFile.set("Items." + guiItemPath + "." + selectedSubItemKey + ".BalanceType", "vault");
											guiFile.set("Items." + guiItemPath + "." + selectedSubItemKey + ".ClickDelay", 0);

											//Create Unique Section Based On SubItem
											if (selectedSubItemKey.contentEquals("ExpItem")) {
												guiFile.set("Items." + guiItemPath + "." + selectedSubItemKey + ".Priority", 4);
												guiFile.set("Items." + guiItemPath + "." + selectedSubItemKey + ".Amount", 50);

											} else if (selectedSubItemKey.contentEquals("BalanceItem")) {
												guiFile.set("Items." + guiItemPath + "." + selectedSubItemKey + ".Priority", 3);
												guiFile.set("Items." + guiItemPath + "." + selectedSubItemKey + ".Amount", 50);

											} else if (selectedSubItemKey.contentEquals("PermissionItem")) {
												guiFile.set("Items." + guiItemPath + "." + selectedSubItemKey + ".Priority", 2);
												guiFile.set("Items." + guiItemPath + "." + selectedSubItemKey + ".Permission", guiItemPath + ".viewitem");

											} else if (selectedSubItemKey.contentEquals("OpItem")) {
												guiFile.set("Items." + guiItemPath + "." + selectedSubItemKey + ".Priority", 1);
											}
											// The default item string is taken from the same index
											// as the key, so OpItem gets the fourth entry.
											guiFile.set("Items." + guiItemPath + "." + selectedSubItemKey + ".Item", subItemsDefaultItems.get(i));
											guiFile.set("Items." + guiItemPath + "." + selectedSubItemKey + ".Name", "&b" + selectedSubItemKey);
											guiFile.set("Items." + guiItemPath + "." + selectedSubItemKey + ".Lore", defaultItemLore);
											guiFile.set("Items." + guiItemPath + "." + selectedSubItemKey + ".Enchants", defaultItemEnchants);
											guiFile.set("Items." + guiItemPath + "." + selectedSubItemKey + ".Unbreakable", false);
											guiFile.set("Items." + guiItemPath + "." + selectedSubItemKey + ".HideEnchants", true);
											guiFile.set("Items." + guiItemPath + "." + selectedSubItemKey + ".ClickActions", defaultItemClickActions);
											guiFile.set("Items." + guiItemPath + "." + selectedSubItemKey + ".ClickCost", 0);
											guiFile.set("Items." + guiItemPath + "." + selectedSubItemKey + ".CloseOnClick", true);
										}

									//Remove SubItem
									} else if (e.getInventory().getItem(defaultItemSlot).getItemMeta().getDisplayName().contentEquals(ChatColor.RED + selectedSubItemKey)) {
										if (guiFile.getConfigurationSection("Items." + guiItemPath).getKeys(false).contains(selectedSubItemKey)) {
											guiFile.set("Items." + guiItemPath + "." + selectedSubItemKey, null);
										}
									}
								}
								// All four buttons are applied before the GUI file is saved once.
								files.saveGUIFile(key, guiFile);

							} else {
								// Config-format sub-item save, writing under
								// GUIList.<gui>.Items.<path> in the main config.
								if (e.getView().getTitle().contentEquals(ChatColor.GREEN + "[Item Info] " + ChatColor.BLACK + guiItemPath)) {
									String guiName = chestName;

									ArrayList<String> subItemsKeys = new ArrayList<String>();
									subItemsKeys.add("ExpItem");
									subItemsKeys.add("BalanceItem");
									subItemsKeys.add("PermissionItem");
									subItemsKeys.add("OpItem");

									ArrayList<String> subItemsDefaultItems = new ArrayList<String>();
									subItemsDefaultItems.add("BOOKSHELF;1;0");
									subItemsDefaultItems.add("GOLD_BLOCK;1;0");
									subItemsDefaultItems.add("DIAMOND_BLOCK;1;0");
									subItemsDefaultItems.add("COMMAND;1;0");

									for (int i = 0; i < subItemsKeys.size(); i++) {
										int defaultItemSlot = 12 + i;
										String selectedSubItemKey = subItemsKeys.get(i);

										//Add SubItem
										if (e.getInventory().getItem(defaultItemSlot).getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + selectedSubItemKey)) {
											// GUIList.<gui>.Items.<path> must be a section in the
											// main config for this check.
											if (!plugin.getConfig().getConfigurationSection("GUIList." + guiName + ".Items." + guiItemPath).getKeys(false).contains(selectedSubItemKey)) {
												ArrayList<String> defaultItemLore = new ArrayList<String>();
												ArrayList<String> defaultItemEnchants = new ArrayList<String>();
												ArrayList<String> defaultItemClickActions = new ArrayList<String>();

												// Unlike the file branch, BalanceType is set inside
												// each kind's case and no ClickDelay is written;
												// priorities, amounts and the permission follow the
												// same pattern.
												plugin.getConfig().createSection("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey);


												//Create Unique Section Based On SubItem
												if (selectedSubItemKey.contentEquals("ExpItem")) {
													plugin.getConfig().set("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey + ".Priority", 4);
													plugin.getConfig().set("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey + ".BalanceType", "vault");
													plugin.getConfig().set("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey + ".Amount", 50);

												} else if (selectedSubItemKey.contentEquals("BalanceItem")) {
													plugin.getConfig().set("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey + ".Priority", 3);
													plugin.getConfig().set("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey + ".BalanceType", "vault");
													plugin.getConfig().set("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey + ".Amount", 50);

												} else if (selectedSubItemKey.contentEquals("PermissionItem")) {
													plugin.getConfig().set("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey + ".Priority", 2);
													plugin.getConfig().set("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey + ".BalanceType", "vault");
													plugin.getConfig().set("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey + ".Permission", guiItemPath + ".viewitem");

												} else if (selectedSubItemKey.contentEquals("OpItem")) {
													plugin.getConfig().set("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey + ".BalanceType", "vault");
													plugin.getConfig().set("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey + ".Priority", 1);
												}
												plugin.getConfig().set("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey + ".Item", subItemsDefaultItems.get(i));
												plugin.getConfig().set("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey + ".Name", "&b" + selectedSubItemKey);
												plugin.getConfig().set("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey + ".Lore", defaultItemLore);
												plugin.getConfig().set("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey + ".Enchants", defaultItemEnchants);
												plugin.getConfig().set("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey + ".Unbreakable", false);
												plugin.getConfig().set("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey + ".HideEnchants", true);
												plugin.getConfig().set("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey + ".ClickActions", defaultItemClickActions);
												plugin.getConfig().set("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey + ".ClickCost", 0);
												plugin.getConfig().set("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey + ".CloseOnClick", true);

											}
											//Remove SubItem
										} else if (e.getInventory().getItem(defaultItemSlot).getItemMeta().getDisplayName().contentEquals(ChatColor.RED + selectedSubItemKey)) {
											if (plugin.getConfig().getConfigurationSection("GUIList." + guiName + ".Items." + guiItemPath).getKeys(false).contains(selectedSubItemKey)) {
												plugin.getConfig().set("GUIList." + guiName + ".Items." + guiItemPath + "." + selectedSubItemKey, null);
											}
										}
									}
									// config.yml is saved once and reloaded after all four buttons
									// are applied.
									plugin.saveConfig();
									plugin.reloadConfig();
								}
							}
						}
					}
				}
				//Item Click Edit
				if (e.getView().getTitle().startsWith(ChatColor.GREEN + "[Item Edit] ")
						&& e.getInventory().getItem(49).getType() != null) {
					String subItem = ChatColor.stripColor(e.getInventory().getItem(49).getItemMeta().getLore().get(3).substring(12));
					String itemName = ChatColor.stripColor(e.getInventory().getItem(49).getItemMeta().getLore().get(1).substring(8 + subItem.length()));
					String chestName = ChatColor.stripColor(e.getInventory().getItem(49).getItemMeta().getLore().get(4).substring(9));

					// The title must end with the first segment; settings are stored at
					// Items.<first segment>.<second segment>.
					if (e.getView().getTitle().contentEquals(ChatColor.GREEN + "[Item Edit] " + ChatColor.BLACK + subItem)) {
						if (plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
							YamlConfiguration guiFile = files.getGUIFile(chestName);
							// Each setting is read only if its button at a fixed slot carries the
							// expected aqua name, and it is written only when it differs from the
							// stored value, so unchanged settings are not rewritten.
							Inventory inv = e.getInventory();

							//Save Click Cost Balance Type
							if (inv.getItem(24).getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + "Click Cost")) {
								String selectedDefaultBalanceType = guiFile.getString("Items." + subItem + "." + itemName + ".BalanceType", "");
								String clickPriceBalanceType = e.getInventory().getItem(24).getItemMeta().getLore().get(2).substring(17);
								clickPriceBalanceType = ChatColor.stripColor(clickPriceBalanceType);
								if (!selectedDefaultBalanceType.contentEquals(clickPriceBalanceType)) {
									guiFile.set("Items." + subItem + "." + itemName + ".BalanceType", clickPriceBalanceType);
								}
							}
							//Save Hide Enchants
							if (inv.getItem(28).getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + "Hide Enchants")) {
								boolean selectedDefaultHideEnchants = guiFile.getBoolean("Items." + subItem + "." + itemName + ".HideEnchants");
								String HideEnchantsClickItem = e.getInventory().getItem(28).getItemMeta().getLore().get(1).substring(13);
								HideEnchantsClickItem = ChatColor.stripColor(HideEnchantsClickItem);
								if (!HideEnchantsClickItem.contentEquals(selectedDefaultHideEnchants + "")) {
									if (HideEnchantsClickItem.contentEquals("true")) {
										guiFile.set("Items." + subItem + "." + itemName + ".HideEnchants", true);
									} else if (HideEnchantsClickItem.contentEquals("false")) {
										guiFile.set("Items." + subItem + "." + itemName + ".HideEnchants", false);
									}
								}
							}
							//Save Unbreakable
							if (inv.getItem(33).getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + "Unbreakable")) {
								boolean selectedDefaultUnbreakable = guiFile.getBoolean("Items." + subItem + "." + itemName + ".Unbreakable");
								String unbreakableClickItem = inv.getItem(33).getItemMeta().getLore().get(1).substring(13);
								unbreakableClickItem = ChatColor.stripColor(unbreakableClickItem);
								if (!unbreakableClickItem.contentEquals(selectedDefaultUnbreakable + "")) {
									if (unbreakableClickItem.contentEquals("true")) {
										guiFile.set("Items." + subItem + "." + itemName + ".Unbreakable", true);
									} else if (unbreakableClickItem.contentEquals("false")) {
										guiFile.set("Items." + subItem + "." + itemName + ".Unbreakable", false);
									}
								}
							}
							// Slots 29 to 32 and slot 34 repeat the toggle pattern, for
							// HideAttributes, HidePotionEffects, ShowDelay, CloseOnClick and
							// UpdatePlaceholders in that order.
							if (inv.getItem(29).getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + "Hide Attributes")) {
								boolean selectedDefaultHideAttributes = guiFile.getBoolean("Items." + subItem + "." + itemName + ".HideAttributes");
								String HideAttributesClickItem = inv.getItem(29).getItemMeta().getLore().get(1).substring(13);
								HideAttributesClickItem = ChatColor.stripColor(HideAttributesClickItem);
								if (!HideAttributesClickItem.contentEquals(selectedDefaultHideAttributes + "")) {
									if (HideAttributesClickItem.contentEquals("true")) {
										guiFile.set("Items." + subItem + "." + itemName + ".HideAttributes", true);
									} else if (HideAttributesClickItem.contentEquals("false")) {
										guiFile.set("Items." + subItem + "." + itemName + ".HideAttributes", false);
									}
								}
							}
							if (inv.getItem(30).getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + "Hide Potion Effects")) {
								boolean selectedDefaultHidePotionEffects = guiFile.getBoolean("Items." + subItem + "." + itemName + ".HidePotionEffects");
								String HidePotionEffectsClickItem = inv.getItem(30).getItemMeta().getLore().get(1).substring(13);
								HidePotionEffectsClickItem = ChatColor.stripColor(HidePotionEffectsClickItem);
								if (!HidePotionEffectsClickItem.contentEquals(selectedDefaultHidePotionEffects + "")) {
									if (HidePotionEffectsClickItem.contentEquals("true")) {
										guiFile.set("Items." + subItem + "." + itemName + ".HidePotionEffects", true);
									} else if (HidePotionEffectsClickItem.contentEquals("false")) {
										guiFile.set("Items." + subItem + "." + itemName + ".HidePotionEffects", false);
									}
								}
							}
							if (inv.getItem(31).getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + "Show Delay")) {
								boolean selectedDefaultShowDelay = guiFile.getBoolean("Items." + subItem + "." + itemName + ".ShowDelay");
								String ShowDelayClickItem = inv.getItem(31).getItemMeta().getLore().get(1).substring(13);
								ShowDelayClickItem = ChatColor.stripColor(ShowDelayClickItem);
								if (!ShowDelayClickItem.contentEquals(selectedDefaultShowDelay + "")) {
									if (ShowDelayClickItem.contentEquals("true")) {
										guiFile.set("Items." + subItem + "." + itemName + ".ShowDelay", true);
									} else if (ShowDelayClickItem.contentEquals("false")) {
										guiFile.set("Items." + subItem + "." + itemName + ".ShowDelay", false);
									}
								}
							}
							if (inv.getItem(32).getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + "Close On Click")) {
								boolean selectedDefaultCloseOnClick = guiFile.getBoolean("Items." + subItem + "." + itemName + ".CloseOnClick");
								String CloseOnClickClickItem = inv.getItem(32).getItemMeta().getLore().get(1).substring(13);
								CloseOnClickClickItem = ChatColor.stripColor(CloseOnClickClickItem);
								if (!CloseOnClickClickItem.contentEquals(selectedDefaultCloseOnClick + "")) {
									if (CloseOnClickClickItem.contentEquals("true")) {
										guiFile.set("Items." + subItem + "." + itemName + ".CloseOnClick", true);
									} else if (CloseOnClickClickItem.contentEquals("false")) {
										guiFile.set("Items." + subItem + "." + itemName + ".CloseOnClick", false);
									}
								}
							}
							// UpdatePlaceholders is saved only in the file format; the config
							// branch below has no step for slot 34.
							if (inv.getItem(34).getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + "Update Placeholders")) {
								boolean selectedDefaultUpdatePlaceholders = guiFile.getBoolean("Items." + subItem + "." + itemName + ".UpdatePlaceholders");
								String UpdatePlaceholdersClickItem = inv.getItem(34).getItemMeta().getLore().get(1).substring(13);
								UpdatePlaceholdersClickItem = ChatColor.stripColor(UpdatePlaceholdersClickItem);
								if (!UpdatePlaceholdersClickItem.contentEquals(selectedDefaultUpdatePlaceholders + "")) {
									if (UpdatePlaceholdersClickItem.contentEquals("true")) {
										guiFile.set("Items." + subItem + "." + itemName + ".UpdatePlaceholders", true);
									} else if (UpdatePlaceholdersClickItem.contentEquals("false")) {
										guiFile.set("Items." + subItem + "." + itemName + ".UpdatePlaceholders", false);
									}
								}
							}
							// The GUI file named in the lore is written once, after every setting
							// has been compared.
							files.saveGUIFile(chestName, guiFile);

						} else {
							// Config-format settings save: it uses the same slots and rules, with
							// paths under GUIList.<gui>.Items in the main config.
							Inventory inv = e.getInventory();

							//Save Click Cost Balance Type
							if (inv.getItem(24).getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + "Click Cost")) {
								String selectedDefaultBalanceType = plugin.getConfig().getString("GUIList." + chestName + ".Items." + subItem + "." + itemName + ".BalanceType", "");
								String clickPriceBalanceType = e.getInventory().getItem(24).getItemMeta().getLore().get(2).substring(17);
								clickPriceBalanceType = ChatColor.stripColor(clickPriceBalanceType);
								if (!selectedDefaultBalanceType.contentEquals(clickPriceBalanceType)) {
									plugin.getConfig().set("GUIList." + chestName + ".Items." + subItem + "." + itemName + ".BalanceType", clickPriceBalanceType);
								}
							}
							//Save Hide Enchants
							if (inv.getItem(28).getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + "Hide Enchants")) {
								boolean selectedDefaultHideEnchants = plugin.getConfig().getBoolean("GUIList." + chestName + ".Items." + subItem + "." + itemName + ".HideEnchants");
								String HideEnchantsClickItem = inv.getItem(28).getItemMeta().getLore().get(1).substring(13);
								HideEnchantsClickItem = ChatColor.stripColor(HideEnchantsClickItem);
								if (!HideEnchantsClickItem.contentEquals(selectedDefaultHideEnchants + "")) {
									if (HideEnchantsClickItem.contentEquals("true")) {
										plugin.getConfig().set("GUIList." + chestName + ".Items." + subItem + "." + itemName + ".HideEnchants", true);
									} else if (HideEnchantsClickItem.contentEquals("false")) {
										plugin.getConfig().set("GUIList." + chestName + ".Items." + subItem + "." + itemName + ".HideEnchants", false);
									}
								}
							}
							//Save Unbreakable
							if (inv.getItem(33).getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + "Unbreakable")) {
								boolean selectedDefaultUnbreakable = plugin.getConfig().getBoolean("GUIList." + chestName + ".Items." + subItem + "." + itemName + ".Unbreakable");
								String unbreakableClickItem = inv.getItem(33).getItemMeta().getLore().get(1).substring(13);
								unbreakableClickItem = ChatColor.stripColor(unbreakableClickItem);
								if (!unbreakableClickItem.contentEquals(selectedDefaultUnbreakable + "")) {
									if (unbreakableClickItem.contentEquals("true")) {
										plugin.getConfig().set("GUIList." + chestName + ".Items." + subItem + "." + itemName + ".Unbreakable", true);
									} else if (unbreakableClickItem.contentEquals("false")) {
										plugin.getConfig().set("GUIList." + chestName + ".Items." + subItem + "." + itemName + ".Unbreakable", false);
									}
								}
							}
							if (inv.getItem(29).getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + "Hide Attributes")) {
								boolean selectedDefaultHideAttributes = plugin.getConfig().getBoolean("GUIList." + chestName + ".Items." + subItem + "." + itemName + ".HideAttributes");
								String HideAttributesClickItem = inv.getItem(29).getItemMeta().getLore().get(1).substring(13);
								HideAttributesClickItem = ChatColor.stripColor(HideAttributesClickItem);
								if (!HideAttributesClickItem.contentEquals(selectedDefaultHideAttributes + "")) {
									if (HideAttributesClickItem.contentEquals("true")) {
										plugin.getConfig().set("GUIList." + chestName + ".Items." + subItem + "." + itemName + ".HideAttributes", true);
									} else if (HideAttributesClickItem.contentEquals("false")) {
										plugin.getConfig().set("GUIList." + chestName + ".Items." + subItem + "." + itemName + ".HideAttributes", false);
									}
								}
							}
							if (inv.getItem(30).getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + "Hide Potion Effects")) {
								boolean selectedDefaultHidePotionEffects = plugin.getConfig().getBoolean("GUIList." + chestName + ".Items." + subItem + "." + itemName + ".HidePotionEffects");
								String HidePotionEffectsClickItem = inv.getItem(30).getItemMeta().getLore().get(1).substring(13);
								HidePotionEffectsClickItem = ChatColor.stripColor(HidePotionEffectsClickItem);
								if (!HidePotionEffectsClickItem.contentEquals(selectedDefaultHidePotionEffects + "")) {
									if (HidePotionEffectsClickItem.contentEquals("true")) {
										plugin.getConfig().set("GUIList." + chestName + ".Items." + subItem + "." + itemName + ".HidePotionEffects", true);
									} else if (HidePotionEffectsClickItem.contentEquals("false")) {
										plugin.getConfig().set("GUIList." + chestName + ".Items." + subItem + "." + itemName + ".HidePotionEffects", false);
									}
								}
							}
							if (inv.getItem(31).getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + "Show Delay")) {
								boolean selectedDefaultShowDelay = plugin.getConfig().getBoolean("GUIList." + chestName + ".Items." + subItem + "." + itemName + ".ShowDelay");
								String ShowDelayClickItem = inv.getItem(31).getItemMeta().getLore().get(1).substring(13);
								ShowDelayClickItem = ChatColor.stripColor(ShowDelayClickItem);
								if (!ShowDelayClickItem.contentEquals(selectedDefaultShowDelay + "")) {
									if (ShowDelayClickItem.contentEquals("true")) {
										plugin.getConfig().set("GUIList." + chestName + ".Items." + subItem + "." + itemName + ".ShowDelay", true);
									} else if (ShowDelayClickItem.contentEquals("false")) {
										plugin.getConfig().set("GUIList." + chestName + ".Items." + subItem + "." + itemName + ".ShowDelay", false);
									}
								}
							}
							if (inv.getItem(32).getItemMeta().getDisplayName().contentEquals(ChatColor.AQUA + "Close On Click")) {
								boolean selectedDefaultCloseOnClick = plugin.getConfig().getBoolean("GUIList." + chestName + ".Items." + subItem + "." + itemName + ".CloseOnClick");
								String CloseOnClickClickItem = inv.getItem(32).getItemMeta().getLore().get(1).substring(13);
								CloseOnClickClickItem = ChatColor.stripColor(CloseOnClickClickItem);
								if (!CloseOnClickClickItem.contentEquals(selectedDefaultCloseOnClick + "")) {
									if (CloseOnClickClickItem.contentEquals("true")) {
										plugin.getConfig().set("GUIList." + chestName + ".Items." + subItem + "." + itemName + ".CloseOnClick", true);
									} else if (CloseOnClickClickItem.contentEquals("false")) {
										plugin.getConfig().set("GUIList." + chestName + ".Items." + subItem + "." + itemName + ".CloseOnClick", false);
									}
								}
							}
							// config.yml is saved here without being reloaded, unlike the other
							// config-format saves in this handler.
							plugin.saveConfig();
						}
					}
				}
			}
		}
	}
}
