/*
 * Builds Bukkit chest inventories for a configurable menu plugin. These are the player-facing menu
 * a GUI definition describes, a family of editor screens for listing, toggling, inspecting and
 * editing those definitions, and the creation of new definitions. Stored definitions come either
 * from a per-GUI YAML file obtained through Files or from the GUIList section of the main config,
 * chosen on each call by the GUIFormat setting, and item entries become stacks through
 * Item.ReturnItem. The menu-building methods overwrite the single inv field and then open it. Open
 * cooldowns and auto-close countdowns live in plugin maps and are counted down by
 * self-rescheduling tasks in steps of at most 20 ticks.
 */
package me.briberia.customgui;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * One instance serves every caller, so inv and inventoryName are shared state: a later call for
 * any player replaces the inventory an earlier call built and still refers to through these
 * fields.
 */
public class GUI {

	/**
	 * Owning plugin: supplies the main config and owns the scheduled tasks. It also holds the
	 * shared openDelay, closeDelay and openCommands maps and the Messages, Action and ClickItem
	 * helpers used here.
	 */
	private CustomGUI plugin;
	/**
	 * Last inventory built by a menu method; openGUI assigns it inside its scheduled task, and the
	 * close countdown is started against it.
	 */
	private Inventory inv;
	/**
	 * Title of the last edit screen. Only the file branch of openEditGUI assigns it, and openGUI
	 * compares the viewer's current title against it to decide whether to refill that window in
	 * place.
	 */
	private String inventoryName;
	/**
	 * The field shares its type's name, and Java reads a simple name that could be a variable or a
	 * type as the variable. So every Item.x, Files.x and DisplayItem.x call in this class goes
	 * through these injected instances.
	 */
	private Item Item;
	private Files Files;
	private DisplayItem DisplayItem;
	
	/**
	 * Only stores the collaborators; nothing is loaded until a menu method runs.
	 */
	public GUI(CustomGUI plugin, Item Item, Files Files, DisplayItem DisplayItem) {
		this.plugin = plugin;
		this.Item = Item;
		this.Files = Files;
		this.DisplayItem = DisplayItem;
	}
	
	/**
	 * Opens the configured menu GUIName for player. It checks and starts the open cooldown, then
	 * builds the inventory from whichever store GUIFormat selects, rendering for each item ID only
	 * the variant DisplayItem.playerCheck picks. It then runs OpenActions, opens or refills the
	 * window and starts the close countdown. All of it runs in a scheduler task, so the method
	 * returns before the inventory exists.
	 */
	@SuppressWarnings("deprecation")
	public void openGUI(final Player player, final String GUIName, String[] args) {
		// Clears the shared static CustomGUI.noClickActions flag one tick after the call, whether
		// or not the menu below ends up opening.
		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() { public void run() {
			CustomGUI.noClickActions = false;
		}}, 1);
		// Deferred to a scheduler task on the server thread; an early return inside this task only
		// ends the task, and nothing opens in that case.
		Bukkit.getScheduler().runTask(plugin, new Runnable() { public void run() {
		// Token balances are refreshed first, and only when a plugin under that exact name is
		// loaded, before any placeholders in names or lore are resolved further down.
		if (plugin.getServer().getPluginManager().getPlugin("MySQL-Tokens") != null) {
			plugin.Messages.updateTokenBalance(player);
		}
		if (plugin.getServer().getPluginManager().getPlugin("TokenManager") != null) {
			plugin.Messages.updateTokenManagerBalance(player);
		}
		
		// OpenDelay is read from RegisteredGUI in the main config for both formats and is given in
		// seconds. Multiplying by 20 gives ticks, so 3 becomes 60, and a missing key gives 0,
		// which disables the cooldown.
		int openDelay = plugin.getConfig().getInt("RegisteredGUI."+GUIName+".OpenDelay");
		int openDelayTicks = openDelay * 20;
		// Cooldowns are tracked per player and per GUI with a key such as "<player>;shop", so one
		// GUI's cooldown does not block another.
		String stringID = player.getName()+";"+GUIName;
		
		// These stay empty, so %args1% to %args3% in titles are simply removed; replaceAll treats
		// each token as a regex, which here matches literally.
		String args1 = "";
		String args2 = "";
		String args3 = "";
		// With a cooldown configured and an entry still present, the player is sent the remaining
		// tick count from the map and the task returns without building anything.
		if (!(openDelayTicks == 0)) {
		if (plugin.openDelay.containsKey(stringID)) {
			int timeLeft = plugin.openDelay.get(stringID);
			plugin.Messages.openGUIDelay(player, GUIName, timeLeft);
			return;
		}}
		// The cooldown starts before the inventory is built, so it applies even if building later
		// returns early; openGUIDelay unboxes the entry, hence the put first.
		if (!(openDelayTicks == 0)) {
		plugin.openDelay.put(stringID, openDelayTicks);
		openGUIDelay(stringID);
		}
		
		// Any GUIFormat other than "file" (case ignored), including a missing key, falls through
		// to the GUIList section of the main config.
		if (plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			YamlConfiguration GUIFile = Files.getGUIFile(GUIName);
			// Size goes straight to Bukkit.createInventory, which expects a chest size in
			// multiples of nine; a missing key reads as 0.
			int size = GUIFile.getInt("Size");
		// Title pipeline: argument tokens are stripped, then plugin.placeholderMessage resolves
		// placeholders, then & colour codes are translated. Because colours come last, codes
		// produced by a placeholder are coloured too.
		String name = GUIFile.getString("Name", "");
		name = name.replaceAll("%args1%", args1);
		name = name.replaceAll("%args2%", args2);
		name = name.replaceAll("%args3%", args3);
		name = plugin.placeholderMessage(player, name);
		name = ChatColor.translateAlternateColorCodes('&', name);
		inv = Bukkit.createInventory(player, size, name);
		
		// CloseAfter seconds become ticks in closeDelay, keyed by the Player. At 0 no entry is
		// written, and closeGUIDelay then returns at once unless an entry for that player already
		// exists.
		int closeAfter = GUIFile.getInt("CloseAfter");
		int closeAfterTicks = closeAfter * 20;
		if (!(closeAfterTicks == 0)) {
		plugin.closeDelay.put(player, closeAfterTicks);
		}
		
		// Outer loop over item IDs, inner loop over each ID's child keys; keys that are not one of
		// the five variant names, such as ItemSlot or FillSlots, are skipped.
		for (String displayItem : GUIFile.getConfigurationSection("Items").getKeys(false)) {
			for (String itemType : GUIFile.getConfigurationSection("Items."+displayItem).getKeys(false)) {
				// The variant list is rebuilt for every key; only membership matters here, not
				// order.
				List<String> itemTypes = new ArrayList<String>();
				itemTypes.add("OpItem");
				itemTypes.add("PermissionItem");
				itemTypes.add("BalanceItem");
				itemTypes.add("ExpItem");
				itemTypes.add("DefaultItem");
				if (itemTypes.contains(itemType)) {
					// playerCheck is called again for each variant key present. A section's keys
					// are unique, so at most one key can equal its result, and each item ID
					// renders at most one variant.
					String playerItemType = DisplayItem.playerCheck(player, displayItem, GUIFile);
					if (itemType.equals(playerItemType)) {
						// ItemSlot and FillSlots sit at item-ID level and are shared by every
						// variant, while the remaining settings are read under the chosen variant.
						int slot = GUIFile.getInt("Items."+displayItem+".ItemSlot");
						String itemString = GUIFile.getString("Items."+displayItem+"."+playerItemType+".Item", "");
						// Animated values default to the static ones, so when AnimatedItem and
						// AnimatedName are empty or absent the comparisons below find no
						// difference and no animation starts.
						String animatedMaterial = itemString;
						String itemName = GUIFile.getString("Items."+displayItem+"."+playerItemType+".Name", "");
						String animatedName = itemName;
						String animatedItem = GUIFile.getString("Items."+displayItem+"."+playerItemType+".AnimatedItem", "");
						String animatedNameSetting = GUIFile.getString("Items."+displayItem+"."+playerItemType+".AnimatedName", "");
						if (!(animatedItem == null || animatedItem.isEmpty())) {
							animatedMaterial = animatedItem;
						}
						if (!(animatedNameSetting == null || animatedNameSetting.isEmpty())) {
							animatedName = animatedNameSetting;
						}
						// getStringList returns an empty list for a missing key, so lore and
						// enchants are never null; Effect has no default and may be null.
						List<String> lore = GUIFile.getStringList("Items."+displayItem+"."+playerItemType+".Lore");
						List<String> enchants = GUIFile.getStringList("Items."+displayItem+"."+playerItemType+".Enchants");
						String potion = GUIFile.getString("Items."+displayItem+"."+playerItemType+".Effect");
						// The int is narrowed to short, so values outside -32768..32767 wrap;
						// 70000, for example, becomes 4464.
						short durability = (short) GUIFile.getInt("Items."+displayItem+"."+playerItemType+".Durability");
						boolean unbreakable = GUIFile.getBoolean("Items."+displayItem+"."+playerItemType+".Unbreakable");
						boolean hideenchants = GUIFile.getBoolean("Items."+displayItem+"."+playerItemType+".HideEnchants");
						boolean hideattributes = GUIFile.getBoolean("Items."+displayItem+"."+playerItemType+".HideAttributes");
						boolean hidepotions = GUIFile.getBoolean("Items."+displayItem+"."+playerItemType+".HidePotionEffects");
						boolean DisplayDelay = GUIFile.getBoolean("Items."+displayItem+"."+playerItemType+".ShowDelay");
						boolean updateLore = GUIFile.getBoolean("Items."+displayItem+"."+playerItemType+".UpdatePlaceholders");
						// The stack is built once from every setting read above, with the GUI
						// name, variant and slot passed along to ReturnItem.
						ItemStack itemS = Item.ReturnItem(player, itemString, itemName, lore, enchants, potion, hideenchants, hideattributes, hidepotions, DisplayDelay, unbreakable, GUIName, playerItemType, slot, durability);
						inv.setItem(slot, itemS);
						
						// The stack built for ItemSlot is also placed in every FillSlots slot, but
						// the animation and lore refresh below are started for ItemSlot only.
						List<Integer> fillSlots = GUIFile.getIntegerList("Items."+displayItem+".FillSlots");
						if (!(fillSlots == null)) {
						for(int fill : fillSlots) {
						inv.setItem(fill, itemS);
						}}
						// Animation is started if the material or the name differs from its
						// animated counterpart. Otherwise lore is refreshed only when
						// UpdatePlaceholders is set and a lore line holds a "%", or when ShowDelay
						// is set.
						if (!(animatedMaterial.contentEquals(itemString))) {
							Item.animateItem(player, inv, slot, itemString, animatedMaterial, itemName, animatedName, displayItem, playerItemType, GUIName, GUIFile, durability);
						} else if (!(animatedName.contentEquals(itemName))) {
							Item.animateItem(player, inv, slot, itemString, animatedMaterial, itemName, animatedName, displayItem, playerItemType, GUIName, GUIFile, durability);
						} else {
							// lore.toString() joins all lines, so a "%" in any line counts. For
							// example, ["&7Coins: %coins%"] with UpdatePlaceholders true starts a
							// refresh at the AnimationDelay rate, which reads 0 if unset.
							if (updateLore && (lore.toString().contains("%") || DisplayDelay)) {
								int refreshRate = GUIFile.getInt("Items."+displayItem+"."+playerItemType+".AnimationDelay");
								Item.updateLore(player, inv, slot, lore, DisplayDelay, playerItemType, GUIName, refreshRate);
							}
						}
					}
				}
			}
		}
		// OpenActions run only when the window the player has open right now carries a different
		// title, ignoring case. The check happens before the new inventory opens, so reopening the
		// same-titled menu does not repeat them.
		if (!player.getOpenInventory().getTitle().equalsIgnoreCase(name)) {
		List<String> OpenActions = GUIFile.getStringList("OpenActions");
		if (!(OpenActions.isEmpty())) {
			for(String action : OpenActions) {
				plugin.Action.executeAction(player, action);
			}
		}}
		} else {
			// Config branch: the same steps as the file branch, with every key under
			// GUIList.<name>. It uses the overloads of playerCheck and animateItem that take the
			// GUI name instead of a file.
			String GUI = GUIName;
			int size = plugin.getConfig().getInt("GUIList."+GUI+".Size");
			String name = plugin.getConfig().getString("GUIList."+GUI+".Name", "");
			name = name.replaceAll("%args1%", args1);
			name = name.replaceAll("%args2%", args2);
			name = name.replaceAll("%args3%", args3);
			name = plugin.placeholderMessage(player, name);
			name = ChatColor.translateAlternateColorCodes('&', name);
			
			inv = Bukkit.createInventory(player, size, name);
			
			int closeAfter = plugin.getConfig().getInt("GUIList."+GUI+".CloseAfter");
			int closeAfterTicks = closeAfter * 20;
			if (!(closeAfterTicks == 0)) {
			plugin.closeDelay.put(player, closeAfterTicks);
			}
			
			// A GUI without an Items section makes getConfigurationSection return null and getKeys
			// throw. The catch ends the task with nothing opened, after the cooldown and
			// closeDelay entries above have already been written.
			Set<String> GUIKeys = null;
			try {
				GUIKeys = plugin.getConfig().getConfigurationSection("GUIList."+GUI+".Items").getKeys(false);
			} catch (Exception e) {
				return;
			}
			for (String displayItem : GUIKeys) {
				for (String itemType : plugin.getConfig().getConfigurationSection("GUIList."+GUI+".Items."+displayItem).getKeys(false)) {
					List<String> itemTypes = new ArrayList<String>();
					itemTypes.add("OpItem");
					itemTypes.add("PermissionItem");
					itemTypes.add("BalanceItem");
					itemTypes.add("ExpItem");
					itemTypes.add("DefaultItem");
					if (itemTypes.contains(itemType)) {
						String playerItemType = DisplayItem.playerCheck(player, displayItem, GUI);
						if (itemType.equals(playerItemType)) {
							int slot = plugin.getConfig().getInt("GUIList."+GUI+".Items."+displayItem+".ItemSlot");
							String itemString = plugin.getConfig().getString("GUIList."+GUI+".Items."+displayItem+"."+playerItemType+".Item", "");
							String animatedMaterial = itemString;
							// In this branch the name is colour-translated here and read under
							// itemType. That is the same key as playerItemType, because of the
							// equality check above.
							String itemName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("GUIList."+GUI+".Items."+displayItem+"."+itemType+".Name", ""));
							String animatedName = itemName;
							String animatedItem = plugin.getConfig().getString("GUIList."+GUI+".Items."+displayItem+"."+playerItemType+".AnimatedItem", "");
							String animatedNameSetting = plugin.getConfig().getString("GUIList."+GUI+".Items."+displayItem+"."+playerItemType+".AnimatedName", "");
							if (!(animatedItem == null || animatedItem.isEmpty())) {
								animatedMaterial = animatedItem;
							}
							if (!(animatedNameSetting == null || animatedNameSetting.isEmpty())) {
								animatedName = animatedNameSetting;
							}
							List<String> lore = plugin.getConfig().getStringList("GUIList."+GUI+".Items."+displayItem+"."+playerItemType+".Lore");
							List<String> enchants = plugin.getConfig().getStringList("GUIList."+GUI+".Items."+displayItem+"."+playerItemType+".Enchants");
							String potion = plugin.getConfig().getString("GUIList."+GUI+".Items."+displayItem+"."+playerItemType+".Effect");
							short durability = (short) plugin.getConfig().getInt("GUIList."+GUI+".Items."+displayItem+"."+playerItemType+".Durability");
							boolean unbreakable = plugin.getConfig().getBoolean("GUIList."+GUI+".Items."+displayItem+"."+playerItemType+".Unbreakable");
							boolean hideenchants = plugin.getConfig().getBoolean("GUIList."+GUI+".Items."+displayItem+"."+playerItemType+".HideEnchants");
							boolean hideattributes = plugin.getConfig().getBoolean("GUIList."+GUI+".Items."+displayItem+"."+playerItemType+".HideAttributes");
							boolean hidepotions = plugin.getConfig().getBoolean("GUIList."+GUI+".Items."+displayItem+"."+playerItemType+".HidePotionEffects");
							boolean DisplayDelay = plugin.getConfig().getBoolean("GUIList."+GUI+".Items."+displayItem+"."+playerItemType+".ShowDelay");
							boolean updateLore = plugin.getConfig().getBoolean("GUIList."+GUI+".Items."+displayItem+"."+playerItemType+".UpdatePlaceholders");
							ItemStack itemS = Item.ReturnItem(player, itemString, itemName, lore, enchants, potion, hideenchants, hideattributes, hidepotions, DisplayDelay, unbreakable, GUIName, playerItemType, slot, durability);
							inv.setItem(slot, itemS);
							List<Integer> fillSlots = plugin.getConfig().getIntegerList("GUIList."+GUI+".Items."+displayItem+".FillSlots");
							if (!(fillSlots == null)) {
							for(int fill : fillSlots) {
							inv.setItem(fill, itemS);
							}}
							// A material or name that differs from its animated counterpart starts
							// the animation, through the overload taking the GUI name.
							if (!(animatedMaterial.contentEquals(itemString))) {
								Item.animateItem(player, inv, slot, itemString, animatedMaterial, itemName, animatedName, displayItem, playerItemType, GUI, durability);
							} else if (!(animatedName.contentEquals(itemName))) {
								Item.animateItem(player, inv, slot, itemString, animatedMaterial, itemName, animatedName, displayItem, playerItemType, GUI, durability);
							} else {
								if (updateLore && (lore.toString().contains("%") || DisplayDelay)) {
									int refreshRate = plugin.getConfig().getInt("GUIList."+GUI+".Items."+displayItem+"."+playerItemType+".AnimationDelay");
									Item.updateLore(player, inv, slot, lore, DisplayDelay, playerItemType, GUIName, refreshRate);
								}
							}
						}
					}
				}
			}
			// Same title test as the file branch, made before the inventory is shown.
			if (!player.getOpenInventory().getTitle().equalsIgnoreCase(name)) {
			List<String> OpenActions = plugin.getConfig().getStringList("GUIList."+GUI+".OpenActions");
			if (!(OpenActions.isEmpty())) {
				for(String action : OpenActions) {
					plugin.Action.executeAction(player, action);
				}
			}}
		}
		// If the open view's title equals inventoryName, the new contents are copied into that
		// view's top inventory and no new window opens; otherwise inv is opened normally.
		boolean updatePeople = false;
        if (player.getOpenInventory() != null) {
            Inventory i = player.getOpenInventory().getTopInventory();
            if (player.getOpenInventory().getTitle().equals(inventoryName)) {
                i.setContents(inv.getContents());
                updatePeople=true;
            }
        }
        if (!updatePeople) {
            player.openInventory(inv);
        }
		// closeGUIDelay schedules only while the player is a viewer of inv. After an in-place
		// refill the player views the old top inventory, not this new inv, so no close countdown
		// runs in that case.
		closeGUIDelay(inv, player);
		}});
	}
	
	/**
	 * Builds the "[Edit]" screen: each item ID's DefaultItem material sits at its ItemSlot,
	 * labelled with the ID and a remove hint, and every free slot gets a glass "Empty Slot"
	 * placeholder. Variants other than DefaultItem are not shown.
	 */
	public void openEditGUI(Player player, String GUIName) {
		if (plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			YamlConfiguration GUIFile = Files.getGUIFile(GUIName);
			int size = GUIFile.getInt("Size");
		// Stored so that a later openGUI whose current view carries this title refills the window
		// in place.
		inventoryName = ChatColor.GREEN + "[Edit] " + ChatColor.BLACK + GUIName;
		inv = Bukkit.createInventory(player, size, inventoryName);
		
		Set<String> items = GUIFile.getConfigurationSection("Items").getKeys(false);
		for (String displayItem : items) {
			int ItemSlot = GUIFile.getInt("Items."+displayItem+".ItemSlot");
			// DefaultItem is used for every item ID, whatever variant a player would see in the
			// real menu.
			String itemLocation = GUIFile.getString("Items."+displayItem+".DefaultItem.Item", "");
			short itemDurability = (short) GUIFile.getInt("Items."+displayItem+".DefaultItem.Durability");
			String itemName = "&b"+displayItem;
			List<String> itemLore = new ArrayList<String>();
			List<String> itemEnchants = new ArrayList<String>();
			itemLore.add("&8&m------------------");
			itemLore.add("&f[Shift-Click] &7to remove this item");
			itemLore.add("&8&m------------------");
			// The editor stack passes no potion, all four boolean flags true, and the DefaultItem
			// durability.
			ItemStack itemS = Item.ReturnItem(player, itemLocation, itemName, itemLore, itemEnchants, null, true, true, true, true, itemDurability);
			inv.setItem(ItemSlot, itemS);
		}
		
		// Counts the slots the items took, so two item IDs that share a slot count once.
		int usedSlots = size - Collections.frequency(Arrays.asList(inv.getContents()), null);
		// Fills size minus the used slots using firstEmpty.
		int remainingSlots = size - usedSlots;
		// Example: size 27 with four IDs, two of them sharing one slot, leaves 24 nulls. usedSlots
		// is then 3 and remainingSlots is 24, the same as the null count.
		for (int s = 0; s < remainingSlots; s++) {
			// firstEmpty returns the lowest empty index, and the loop runs exactly as many times
			// as there are empty slots, so it never reaches -1 and fills them in ascending order.
			int nullSlot = inv.firstEmpty();
			// The glass material name comes from a CustomGUI constant.
			String displayItemLocation = CustomGUI.lightGrayStainedGlassName+";1;8";
			String displayItemName = "&cEmpty Slot";
			List<String> displayItemLore = new ArrayList<String>();
			displayItemLore.add("&8&m------------------");
			displayItemLore.add("&f[Shift-Click] &7to add an item");
			displayItemLore.add("&8&m------------------");
			ItemStack displayItem = Item.ReturnItem(player, displayItemLocation, displayItemName, displayItemLore);
			inv.setItem(nullSlot, displayItem);
		}
		} else {
			// Config branch: the same layout, but the title is built inline and inventoryName
			// keeps its previous value.
			String GUI = GUIName;
			int size = plugin.getConfig().getInt("GUIList."+GUI+".Size");
			inv = Bukkit.createInventory(player, size, ChatColor.GREEN + "[Edit] " + ChatColor.BLACK + GUIName);
			
			Set<String> items = plugin.getConfig().getConfigurationSection("GUIList."+GUI+".Items").getKeys(false);
			for (String displayItem : items) {
				int ItemSlot = plugin.getConfig().getInt("GUIList."+GUI+".Items."+displayItem+".ItemSlot");
				String itemLocation = plugin.getConfig().getString("GUIList."+GUI+".Items."+displayItem+".DefaultItem.Item", "");
				short itemDurability = (short) plugin.getConfig().getInt("GUIList."+GUI+".Items."+displayItem+".DefaultItem.Durability");
				String itemName = "&b"+displayItem;
				List<String> itemLore = new ArrayList<String>();
				List<String> itemEnchants = new ArrayList<String>();
				itemLore.add("&8&m------------------");
				itemLore.add("&f[Shift-Click] &7to remove this item");
				itemLore.add("&8&m------------------");
				ItemStack itemS = Item.ReturnItem(player, itemLocation, itemName, itemLore, itemEnchants, null, true, true, true, true, itemDurability);
				inv.setItem(ItemSlot, itemS);
			}
			
			int usedSlots = size - Collections.frequency(Arrays.asList(inv.getContents()), null);
			int remainingSlots = size - usedSlots;
			for (int s = 0; s < remainingSlots; s++) {
				int nullSlot = inv.firstEmpty();
				String displayItemLocation = CustomGUI.lightGrayStainedGlassName+";1;8";
				String displayItemName = "&cEmpty Slot";
				List<String> displayItemLore = new ArrayList<String>();
				displayItemLore.add("&8&m------------------");
				displayItemLore.add("&f[Shift-Click] &7to add an item");
				displayItemLore.add("&8&m------------------");
				ItemStack displayItem = Item.ReturnItem(player, displayItemLocation, displayItemName, displayItemLore);
				inv.setItem(nullSlot, displayItem);
			}
		}
		// Both branches open the new inv as a fresh window.
		player.openInventory(inv);
	}
	
	/**
	 * Builds the "[Contents]" view: each item ID's DefaultItem sits at its ItemSlot with an info
	 * hint, and unused slots stay empty.
	 */
	public void openContentsGUI(Player player, String GUIName) {
		if (plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			YamlConfiguration GUIFile = Files.getGUIFile(GUIName);
			int size = GUIFile.getInt("Size");
		inv = Bukkit.createInventory(player, size, ChatColor.GREEN + "[Contents] " + ChatColor.BLACK + GUIName);
		for (String displayItem : GUIFile.getConfigurationSection("Items").getKeys(false)) {
			int ItemSlot = GUIFile.getInt("Items."+displayItem+".ItemSlot");
			String itemLocation = GUIFile.getString("Items."+displayItem+".DefaultItem.Item", "");
			short itemDurability = (short) GUIFile.getInt("Items."+displayItem+".DefaultItem.Durability");
			String itemName = "&b"+displayItem;
			List<String> itemLore = new ArrayList<String>();
			List<String> itemEnchants = new ArrayList<String>();
			itemLore.add("&8&m------------------");
			itemLore.add("&f[Click] &7for item info");
			itemLore.add("&8&m------------------");
			ItemStack itemS = Item.ReturnItem(player, itemLocation, itemName, itemLore, itemEnchants, null, true, true, true, true, itemDurability);
			inv.setItem(ItemSlot, itemS);
		}
		} else {
			String GUI = GUIName;
			int size = plugin.getConfig().getInt("GUIList."+GUI+".Size");
			inv = Bukkit.createInventory(player, size, ChatColor.GREEN + "[Contents] " + ChatColor.BLACK + GUIName);
			for (String displayItem : plugin.getConfig().getConfigurationSection("GUIList."+GUI+".Items").getKeys(false)) {
				int ItemSlot = plugin.getConfig().getInt("GUIList."+GUI+".Items."+displayItem+".ItemSlot");
				String itemLocation = plugin.getConfig().getString("GUIList."+GUI+".Items."+displayItem+".DefaultItem.Item", "");
				String itemName = "&b"+displayItem;
				List<String> itemLore = new ArrayList<String>();
				itemLore.add("&8&m------------------");
				itemLore.add("&f[Click] &7for item info");
				itemLore.add("&8&m------------------");
				// The config branch uses the four-argument ReturnItem, so the DefaultItem
				// durability and hide flags passed in the file branch are not passed here.
				ItemStack itemS = Item.ReturnItem(player, itemLocation, itemName, itemLore);
				inv.setItem(ItemSlot, itemS);
			}
		}
		player.openInventory(inv);
	}
	
	/**
	 * Twenty-one slots in three rows of seven. In a nine-wide grid, 10..16, 19..25 and 28..34 are
	 * columns two to eight of the second to fourth rows, leaving a border. Entry i is where the
	 * i-th GUI of a menu page goes, which is why paging uses 21; callers parse the strings with
	 * Integer.parseInt.
	 */
	public List<String> validMenuSlots() {
		List<String> slots = new ArrayList<String>();
		slots.add("10");
		slots.add("11");
		slots.add("12");
		slots.add("13");
		slots.add("14");
		slots.add("15");
		slots.add("16");
		slots.add("19");
		slots.add("20");
		slots.add("21");
		slots.add("22");
		slots.add("23");
		slots.add("24");
		slots.add("25");
		slots.add("28");
		slots.add("29");
		slots.add("30");
		slots.add("31");
		slots.add("32");
		slots.add("33");
		slots.add("34");
		return slots;
	}
	
	/**
	 * Five slots, 11 to 15, matched by index to the variant list in openItemMenu: DefaultItem 11,
	 * ExpItem 12, BalanceItem 13, PermissionItem 14, OpItem 15.
	 */
	public List<String> validDisplayItemSlots() {
		List<String> slots = new ArrayList<String>();
		slots.add("11");
		slots.add("12");
		slots.add("13");
		slots.add("14");
		slots.add("15");
		return slots;
	}
	
	/**
	 * Header stack for the menus: an armour stand with the given name and lore, no enchants, no
	 * potion and the short value 3, built through the seven-argument ReturnItem.
	 */
	public ItemStack pageInfo(Player player, String name, List<String> lore) {
        String materialLocation = "ARMOR_STAND;1;0";
        List<String> enchants = new ArrayList<String>();
        ItemStack display = Item.ReturnItem(player, materialLocation, name, lore, enchants, null, (short) 3);
		return display;
	}
	
	/**
	 * Opens the 54-slot GUI selection menu at the given page, counted from 1. It shows up to 21
	 * GUIs as chest stacks, an info stack in slot 49, and previous and next buttons in slots 48
	 * and 50 when there is more than one page. setGUIMenu later rewrites this layout in place.
	 */
	@SuppressWarnings("deprecation")
	public void openGUIMenu(Player player, int page) {
		// Only the MySQL-Tokens balance is refreshed here, while openGUI also handles
		// TokenManager.
		if (plugin.getServer().getPluginManager().getPlugin("MySQL-Tokens") != null) {
			plugin.Messages.updateTokenBalance(player);
		}
		List<String> slots = validMenuSlots();
		// GUI names come from Files.getGUIFileNames whatever GUIFormat says, and their order is
		// the paging order.
		List<String> files = Files.getGUIFileNames();
		// pageNo is (size-1)/21 + 1, at least 1. Example: 30 files gives 2 pages, and exactly 21
		// files gives 1.
		int pageNo = ((files.size() - 1) / 21) + 1;
		inv = Bukkit.createInventory(player, 54, ChatColor.GREEN + "[CustomGUI] " + ChatColor.BLACK + "Select a GUI");
		
		// Page p covers list indices from 21(p-1) up to, but not including, min(21p, size); with
		// 30 names, page 2 runs from 21 to 29.
		int toIndex = 21 * page;
		int startFrom = 0;
		if (!(page == 1)) {
			startFrom = 21 * (page - 1);
		}
		if (files.size() < toIndex) {
			toIndex = files.size();
		}
		for (int i = startFrom; i < toIndex; i++) {
			String GUI = files.get(i);
			int listIndex = i;
			// listIndex rebases i onto the slot list: on page 2, index 21 maps to listIndex 0
			// (slot 10) and index 29 to listIndex 8 (slot 20).
			if (startFrom >= 21) {
				listIndex = i - (21 * (page - 1));
			}
	        int itemSlot = Integer.parseInt(slots.get(listIndex));
	        // The number in the stack string is the GUI's 1-based position, and from index 64 on
	        // it is forced to 1; index 63 gives 64, the last position carried.
	        int itemAmount = (i + 1);
	        if (i > 63) {
	        	itemAmount = 1;
	        }
	        // Reads RegisteredGUI.<name>.Enabled: true offers the disable hint, while false or
	        // missing offers enable.
	        boolean disabled = plugin.getConfig().getBoolean("RegisteredGUI."+GUI+".Enabled");
	        String materialLocation = "CHEST;"+itemAmount+";0";
	        String name = "&b"+GUI;
	        List<String> lore = new ArrayList<String>();
	        lore.add("&8&m------------------");
	        lore.add("&f[Right-Click] &7to open the editor");
	        lore.add("&f[Left-Click] &7to view contents");
	        if (disabled) {
	        lore.add("&f[Shift-Click] &7to disable the GUI");
	        lore.add("&8&m------------------");
	        } else {
	        lore.add("&f[Shift-Click] &7to enable the GUI");
	        lore.add("&8&m------------------");
	        }
			ItemStack displayItem = Item.ReturnItem(player, materialLocation, name, lore);
			inv.setItem(itemSlot, displayItem);
		}
        String name = "&aGUI Selection Menu";
        List<String> lore = new ArrayList<String>();
        lore.add("&7Edit, toggle, or view a GUI");
        lore.add("&7by clicking a chest above");
        // The page counter appears only when more than 21 names exist, the same condition under
        // which pageNo exceeds 1 and the paging buttons appear.
        if (files.size() > 21) {
        lore.add("&8&m------------------");
        lore.add("&aPage: &f"+page+"/"+pageNo);
        }
        ItemStack itemInfo = pageInfo(player, name, lore);
		inv.setItem(49, itemInfo);
		
		// On page 1 the left button reads First Page, and on page pageNo the right one reads Last
		// Page; both stay stone buttons.
		if (pageNo > 1) {
			String materialLocation1 = "STONE_BUTTON;1;0";
			String name1 = "&aPrevious Page";
	        List<String> lore1 = new ArrayList<String>();
			if (page == 1) {
				name1 = "&cFirst Page";
		        lore1.add("&8&m------------------");
		        lore1.add("&7You are on the first page");
		        lore1.add("&8&m------------------");
			} else {
		        lore1.add("&8&m------------------");
		        lore1.add("&f[Click] &7to return to page "+(page - 1));
		        lore1.add("&8&m------------------");
			}
			ItemStack itemInfo1 = Item.ReturnItem(player, materialLocation1, name1, lore1);
			inv.setItem(48, itemInfo1);
			
			String materialLocation2 = "STONE_BUTTON;1;0";
			String name2 = "&aNext Page";
	        List<String> lore2 = new ArrayList<String>();
			if (page == pageNo) {
				name2 = "&cLast Page";
		        lore2.add("&8&m------------------");
		        lore2.add("&7You are on the last page");
		        lore2.add("&8&m------------------");
			} else {
		        lore2.add("&8&m------------------");
		        lore2.add("&f[Click] &7to go to page "+(page + 1));
		        lore2.add("&8&m------------------");
			}
			ItemStack itemInfo2 = Item.ReturnItem(player, materialLocation2, name2, lore2);
			inv.setItem(50, itemInfo2);
		}
		
		player.openInventory(inv);
	}
	
	/**
	 * Repaints a selection menu already held in the given inv at another page without rebuilding
	 * it. GUI slots are relabelled or created, slots past the end of the list are cleared, and the
	 * stacks in slots 48, 49 and 50 get new meta before inv is opened again.
	 */
	@SuppressWarnings("deprecation")
	public void setGUIMenu(Player player, Inventory inv, int page) {
		List<String> slots = validMenuSlots();
		List<String> files = Files.getGUIFileNames();
		int pageNo = ((files.size() - 1) / 21) + 1;
		
		int toIndex = 21 * page;
		int startFrom = 0;
		if (!(page == 1)) {
			startFrom = 21 * (page - 1);
		}
		// Unlike openGUIMenu, this loop always walks all 21 slots of the page, so leftovers from
		// the previous page are cleared.
		for (int i = startFrom; i < toIndex; i++) {
			int listIndex = i;
			if (startFrom >= 21) {
				listIndex = i - (21 * (page - 1));
			}
	        int itemSlot = Integer.parseInt(slots.get(listIndex));
	        int itemAmount = (i + 1);
	        // For an index beyond the list, the slot is set to air and skipped.
	        if (!(files.size() > i)) {
	        inv.setItem(itemSlot, new ItemStack(Material.AIR));
	        continue;
	        }
	        // An existing stack keeps its material and only gets a new name, lore and amount; an
	        // empty slot gets a fresh chest stack as in openGUIMenu.
	        if (!(inv.getItem(itemSlot) == null)) {
				String GUI = files.get(i);
				if (i > 63) {
		        	itemAmount = 1;
		        }
				boolean disabled = plugin.getConfig().getBoolean("RegisteredGUI."+GUI+".Enabled");
				List<String> lore = new ArrayList<String>();
				// Text written straight into ItemMeta goes through plugin.setColours first.
				lore.add(plugin.setColours("&8&m------------------"));
				lore.add(plugin.setColours("&f[Right-Click] &7to open the editor"));
				lore.add(plugin.setColours("&f[Left-Click] &7to view contents"));
				if (disabled) {
				lore.add(plugin.setColours("&f[Shift-Click] &7to disable the GUI"));
				lore.add(plugin.setColours("&8&m------------------"));
				} else {
				lore.add(plugin.setColours("&f[Shift-Click] &7to enable the GUI"));
				lore.add(plugin.setColours("&8&m------------------"));
				}
				ItemMeta meta = inv.getItem(itemSlot).getItemMeta();
				meta.setDisplayName(plugin.setColours("&b" + GUI));
				meta.setLore(lore);
				inv.getItem(itemSlot).setAmount(itemAmount);
				inv.getItem(itemSlot).setItemMeta(meta);
	        } else {
				String GUI = files.get(i);
				if (i > 63) {
		        	itemAmount = 1;
		        }
		        boolean disabled = plugin.getConfig().getBoolean("RegisteredGUI."+GUI+".Enabled");
		        String materialLocation = "CHEST;"+itemAmount+";0";
		        String name = "&b"+GUI;
		        List<String> lore = new ArrayList<String>();
		        lore.add("&8&m------------------");
		        lore.add("&f[Right-Click] &7to open the editor");
		        lore.add("&f[Left-Click] &7to view contents");
		        if (disabled) {
		        lore.add("&f[Shift-Click] &7to disable the GUI");
		        lore.add("&8&m------------------");
		        } else {
		        lore.add("&f[Shift-Click] &7to enable the GUI");
		        lore.add("&8&m------------------");
		        }
				ItemStack displayItem = Item.ReturnItem(player, materialLocation, name, lore);
				inv.setItem(itemSlot, displayItem);
	        }
		}
        List<String> lore = new ArrayList<String>();
        // Slots 49, 48 and 50 are dereferenced without a null check. inv must therefore already
        // hold the info stack and both page buttons, which openGUIMenu places only when there is
        // more than one page.
        ItemMeta meta = inv.getItem(49).getItemMeta();
        lore.add(plugin.setColours("&7Edit, toggle, or view a GUI"));
        lore.add(plugin.setColours("&7by clicking a chest above"));
        if (files.size() > 21) {
        lore.add(plugin.setColours("&8&m------------------"));
        lore.add(plugin.setColours("&aPage: &f"+page+"/"+pageNo));
        }
        meta.setLore(lore);
        inv.getItem(49).setItemMeta(meta);
        
        List<String> lore1 = new ArrayList<String>();
        ItemMeta meta1 = inv.getItem(48).getItemMeta();
		if (page == 1) {
			meta1.setDisplayName(plugin.setColours("&cFirst Page"));
	        lore1.add(plugin.setColours("&8&m------------------"));
	        lore1.add(plugin.setColours("&7You are on the first page"));
	        lore1.add(plugin.setColours("&8&m------------------"));
		} else {
			meta1.setDisplayName(plugin.setColours("&aPrevious Page"));
	        lore1.add(plugin.setColours("&8&m------------------"));
	        lore1.add(plugin.setColours("&f[Click] &7to return to page "+(page - 1)));
	        lore1.add(plugin.setColours("&8&m------------------"));
		}
        meta1.setLore(lore1);
        inv.getItem(48).setItemMeta(meta1);
        
        List<String> lore2 = new ArrayList<String>();
        ItemMeta meta2 = inv.getItem(50).getItemMeta();
		if (page == pageNo) {
			meta2.setDisplayName(plugin.setColours("&cLast Page"));
	        lore2.add(plugin.setColours("&8&m------------------"));
	        lore2.add(plugin.setColours("&7You are on the last page"));
	        lore2.add(plugin.setColours("&8&m------------------"));
		} else {
			meta2.setDisplayName(plugin.setColours("&aNext Page"));
	        lore2.add(plugin.setColours("&8&m------------------"));
	        lore2.add(plugin.setColours("&f[Click] &7to go to page "+(page + 1)));
	        lore2.add(plugin.setColours("&8&m------------------"));
		}
        meta2.setLore(lore2);
        inv.getItem(50).setItemMeta(meta2);
		
		player.openInventory(inv);
	}
	
	/**
	 * Builds the 36-slot "[Item Info]" screen for one item ID. Each variant that exists is shown
	 * at its validDisplayItemSlots position with a lore summary of its settings, and each missing
	 * non-default variant gets a barrier placeholder with an add hint. Navigation stacks go to
	 * slots 30 and 31.
	 */
	public void openItemMenu(Player player, String itemID, String GUIName) {
		inv = Bukkit.createInventory(player, 36, ChatColor.GREEN + "[Item Info] " + ChatColor.BLACK + itemID);
		List<String> slots = validDisplayItemSlots();
		// This order fixes each variant's slot: entry i here uses entry i of
		// validDisplayItemSlots, and the barrier loop below skips entry 0, DefaultItem.
		List<String> items = new ArrayList<String>();
		items.add("DefaultItem");
		items.add("ExpItem");
		items.add("BalanceItem");
		items.add("PermissionItem");
		items.add("OpItem");
		if (plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			YamlConfiguration GUIFile = Files.getGUIFile(GUIName);
		// Child keys that are not variant names match no entry, so ItemSlot and similar keys
		// produce nothing.
		for (String type : GUIFile.getConfigurationSection("Items."+itemID).getKeys(false)) {
			for (int i1=0; i1 < items.size(); i1++) {
				String display = items.get(i1);
				if (type.contentEquals(display)) {
					int slot = Integer.parseInt(slots.get(i1));
					// The material string is upper-cased both for the summary and for building the
					// stack.
					String materialLocation = GUIFile.getString("Items."+itemID+"."+type+".Item", "").toUpperCase();
					String animatedItem = GUIFile.getString("Items."+itemID+"."+display+".AnimatedItem", "");
					// display and type are equal here, so reading under either key gives the same
					// value.
					String itemName = ChatColor.translateAlternateColorCodes('&', GUIFile.getString("Items."+itemID+"."+display+".Name", ""));
					String animatedName = itemName;
					String animatedNameSetting = GUIFile.getString("Items."+itemID+"."+display+".AnimatedName", "");
					if (!(animatedNameSetting.isEmpty())) {
						animatedName = animatedNameSetting;
					}
					short durability = (short) GUIFile.getInt("Items."+itemID+"."+type+".Durability");
					List<String> lore = GUIFile.getStringList("Items."+itemID+"."+type+".Lore");
					List<String> enchants = GUIFile.getStringList("Items."+itemID+"."+type+".Enchants");
					List<String> actions = GUIFile.getStringList("Items."+itemID+"."+type+".ClickActions");
					int cost = GUIFile.getInt("Items."+itemID+"."+type+".ClickCost");
					// Colour codes are translated and then stripped, so the summary shows plain
					// text for the name, lore and actions.
					String result = ChatColor.stripColor(itemName);
					List<String> info = new ArrayList<String>();
					info.add("&8&m------------------");
					info.add("&aMaterial: &f"+materialLocation);
					info.add("&aName: &f"+result);
					if (!lore.isEmpty()) {
						info.add("&aLore:");
						for (String loreLine : lore) {
							loreLine = ChatColor.translateAlternateColorCodes('&', loreLine);
							String loreLine1 = ChatColor.stripColor(loreLine);
							info.add("&7- &f"+loreLine1);
						}
					} else {
						info.add("&aLore: &fN/A");
					}
					if (!enchants.isEmpty()) {
						info.add("&aEnchants:");
						for (String enchantLine : enchants) {
							info.add("&7- &f"+enchantLine.toUpperCase());
						}
					} else {
						info.add("&aEnchants: &fN/A");
					}
					if (!actions.isEmpty()) {
						info.add("&aActions:");
						for (String action : actions) {
							action = ChatColor.translateAlternateColorCodes('&', action);
							action = ChatColor.stripColor(action);
							info.add("&7- &f"+action);
						}
					} else {
						info.add("&aActions: &fN/A");
					}
					info.add("&aClickCost: &f"+cost);
					// Amount is listed only for BalanceItem and ExpItem, and Permission only for
					// PermissionItem.
					if (display.contentEquals("BalanceItem") || display.contentEquals("ExpItem")) {
						int amount = GUIFile.getInt("Items."+itemID+"."+display+".Amount");
						info.add("&aAmount: &f"+amount);
					}
					if (display.contentEquals("PermissionItem")) {
						String permission = GUIFile.getString("Items."+itemID+"."+display+".Permission");
						info.add("&aPermission: &f"+permission);
					}
					info.add("&8&m------------------");
					info.add("&f[Left-Click] &7for item options");
			        // The right-click hint and, below, the animation preview appear only when
			        // AnimatedItem holds text.
			        if (!(animatedItem.isEmpty() || animatedItem == null)) {
						info.add("&f[Right-Click] &7for animated item options");
			        }
			        if (!display.contentEquals("DefaultItem")) {
						info.add("&f[Shift-Click] &7to remove this display item");
			        }
					info.add("&8&m------------------");
					// The info stack uses the variant's own material, enchants and durability but
					// is named after the variant, with the summary as lore and all four flags
					// true.
					ItemStack displayItem = Item.ReturnItem(player, materialLocation, "&b"+display, info, enchants, null, true, true, true, true, durability);
					inv.setItem(slot, displayItem);
			        // The preview animates this slot of inv between the static and animated
			        // material and name.
			        if (!(animatedItem.isEmpty() || animatedItem == null)) {
					Item.animateItemPreview(player, inv, slot, materialLocation, animatedItem, itemName, animatedName, itemID, display, GUIFile);
			        }
				}
			}
		}} else {
			String GUI = GUIName;
			// The config branch mirrors the file branch, with keys under GUIList.<name>.
			for (String type : plugin.getConfig().getConfigurationSection("GUIList."+GUI+".Items."+itemID).getKeys(false)) {
				for (int i1=0; i1 < items.size(); i1++) {
					String display = items.get(i1);
					if (type.contentEquals(display)) {
						int slot = Integer.parseInt(slots.get(i1));
						String materialLocation = plugin.getConfig().getString("GUIList."+GUI+".Items."+itemID+"."+type+".Item", "").toUpperCase();
						String animatedItem = plugin.getConfig().getString("GUIList."+GUI+".Items."+itemID+"."+display+".AnimatedItem", "");
						String itemName = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("GUIList."+GUI+".Items."+itemID+"."+type+".Name", ""));
						String animatedName = itemName;
						String animatedNameSetting = plugin.getConfig().getString("GUIList."+GUI+".Items."+itemID+"."+display+".AnimatedName", "");
						if (!(animatedNameSetting.isEmpty())) {
							animatedName = animatedNameSetting;
						}
						List<String> lore = plugin.getConfig().getStringList("GUIList."+GUI+".Items."+itemID+"."+type+".Lore");
						short durability = (short) plugin.getConfig().getInt("GUIList."+GUI+".Items."+itemID+"."+type+".Durability");
						List<String> enchants = plugin.getConfig().getStringList("GUIList."+GUI+".Items."+itemID+"."+type+".Enchants");
						List<String> actions = plugin.getConfig().getStringList("GUIList."+GUI+".Items."+itemID+"."+type+".ClickActions");
						int cost = plugin.getConfig().getInt("GUIList."+GUI+".Items."+itemID+"."+type+".ClickCost");
						String result = ChatColor.stripColor(itemName);
						List<String> info = new ArrayList<String>();
						info.add("&8&m------------------");
						info.add("&aMaterial: &f"+materialLocation);
						info.add("&aName: &f"+result);
						if (!lore.isEmpty()) {
							info.add("&aLore:");
							for (String loreLine : lore) {
								loreLine = ChatColor.translateAlternateColorCodes('&', loreLine);
								String loreLine1 = ChatColor.stripColor(loreLine);
								info.add("&7- &f"+loreLine1);
							}
						} else {
							info.add("&aLore: &fN/A");
						}
						if (!enchants.isEmpty()) {
							info.add("&aEnchants:");
							for (String enchantLine : enchants) {
								info.add("&7- &f"+enchantLine.toUpperCase());
							}
						} else {
							info.add("&aEnchants: &fN/A");
						}
						if (!actions.isEmpty()) {
							info.add("&aActions:");
							for (String action : actions) {
								action = ChatColor.translateAlternateColorCodes('&', action);
								action = ChatColor.stripColor(action);
								info.add("&7- &f"+action);
							}
						} else {
							info.add("&aActions: &fN/A");
						}
						info.add("&aClickCost: &f"+cost);
						if (display.contentEquals("BalanceItem") || display.contentEquals("ExpItem")) {
							int amount = plugin.getConfig().getInt("GUIList."+GUI+".Items."+itemID+"."+display+".Amount");
							info.add("&aAmount: &f"+amount);
						}
						if (display.contentEquals("PermissionItem")) {
							String permission = plugin.getConfig().getString("GUIList."+GUI+".Items."+itemID+"."+display+".Permission");
							info.add("&aPermission: &f"+permission);
						}
						info.add("&8&m------------------");
						info.add("&f[Left-Click] &7for item options");
				        if (!(animatedItem.isEmpty() || animatedItem == null)) {
							info.add("&f[Right-Click] &7for animated item options");
				        }
				        if (!display.contentEquals("DefaultItem")) {
							info.add("&f[Shift-Click] &7to remove this display item");
				        }
						info.add("&8&m------------------");
						ItemStack displayItem = Item.ReturnItem(player, materialLocation, "&b"+display, info, enchants, null, true, true, true, true, durability);
						inv.setItem(slot, displayItem);
				        if (!(animatedItem.isEmpty() || animatedItem == null)) {
						Item.animateItemPreview(player, inv, slot, materialLocation, animatedItem, itemName, animatedName, itemID, display, GUI);
				        }
					}
				}
			}
		}
		// Starting at 1 leaves DefaultItem's slot alone; for an item with only DefaultItem and
		// ExpItem, barriers go to slots 13, 14 and 15.
		for (int i=1; i < items.size(); i++) {
			int slot = Integer.parseInt(slots.get(i));
			String name = items.get(i);
			if (!(inv.getItem(slot) == null)) {
				continue;
			}
			String materialLocation = "BARRIER;1;0";
			String name1 = "&c"+name;
	        List<String> lore = new ArrayList<String>();
	        lore.add("&8&m------------------");
	        lore.add("&f[Shift-Click] &7to add a "+name);
	        lore.add("&8&m------------------");
			ItemStack displayItem = Item.ReturnItem(player, materialLocation, name1, lore);
			inv.setItem(slot, displayItem);
		}
        // Contents button in slot 30 and the header naming the item and GUI in slot 31.
        String materialLocation = "STONE_BUTTON;1;0";
        String name = "&aGUI Contents";
		List<String> lore = new ArrayList<String>();
        lore.add("&8&m------------------");
        lore.add("&f[Click] &7to view the GUI contents");
        lore.add("&8&m------------------");
		ItemStack itemInfo1 = Item.ReturnItem(player, materialLocation, name, lore);
		inv.setItem(30, itemInfo1);
        String name1 = "&aItem Info Menu";
        List<String> lore1 = new ArrayList<String>();
        lore1.add("&7View or change the");
        lore1.add("&7details of "+itemID);
        lore1.add("&8&m------------------");
        lore1.add("&aGUI: &f"+GUIName);
        ItemStack itemInfo = pageInfo(player, name1, lore1);
		inv.setItem(31, itemInfo);
		player.openInventory(inv);
	}
	
	/**
	 * Builds the 54-slot "[Item Edit]" screen for one variant of one item. Item.createEditItems
	 * fills the editor controls, Item.createDisplayItem supplies the preview in slot 4, and
	 * Item.createEditDisplay adds more. Fixed buttons go to slots 48, 49 and 50, and the animated
	 * flag is passed on to the Item helpers.
	 */
	public void openItemEditMenu(Player player, String itemType, String itemId, String GUIName, boolean animated) {
		inv = Bukkit.createInventory(player, 54, ChatColor.GREEN + "[Item Edit] " + ChatColor.BLACK + itemId);
		ItemStack itemInfo;
		String animatedItem = null;
		if (plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			YamlConfiguration GUIFile = Files.getGUIFile(GUIName);
			Item.createEditItems(player, inv, itemType, itemId, GUIFile, animated);
			itemInfo = Item.createDisplayItem(player, itemType, itemId, GUIFile, animated);
			inv.setItem(4, itemInfo);
			// AnimatedItem decides the label of the button in slot 50: empty or absent gives
			// Create, any text gives Delete.
			animatedItem = GUIFile.getString("Items."+itemId+"."+itemType+".AnimatedItem", "");
		} else {
			Item.createEditItems(player, inv, itemType, itemId, GUIName, animated);
			itemInfo = Item.createDisplayItem(player, itemType, itemId, GUIName, animated);
			inv.setItem(4, itemInfo);
			animatedItem = plugin.getConfig().getString("GUIList."+GUIName+".Items."+itemId+"."+itemType+".AnimatedItem", "");
		}
		// Runs after slot 4 is set and before the fixed buttons in slots 48 to 50 are written.
		Item.createEditDisplay(player, inv, itemType, itemId);
        String materialLocation = "STONE_BUTTON;1;0";
        String name = "&aItem Info Menu";
		List<String> lore = new ArrayList<String>();
        lore.add("&8&m------------------");
        lore.add("&f[Click] &7to return to the item info menu");
        lore.add("&8&m------------------");
		ItemStack itemInfo1 = Item.ReturnItem(player, materialLocation, name, lore);
		inv.setItem(48, itemInfo1);
        String name1 = "&aItem Edit Menu";
        List<String> lore1 = new ArrayList<String>();
        lore1.add("&7Edit the details and settings");
        lore1.add("&7of "+itemId+"'s "+itemType);
        lore1.add("&8&m------------------");
        lore1.add("&aItemId: &f"+itemId);
        lore1.add("&aGUI: &f"+GUIName);
        ItemStack itemInfo2 = pageInfo(player, name1, lore1);
		inv.setItem(49, itemInfo2);
        String materialLocation2 = "STONE_BUTTON;1;0";
        String name2 = "&aCreate Animation Item";
		List<String> lore2 = new ArrayList<String>();
        lore2.add("&8&m------------------");
        if (!(animatedItem == null || animatedItem.isEmpty())) {
        lore2.add("&f[Click] &7to delete the animated item");
        name2 = "&cDelete Animation Item";
        } else {
        lore2.add("&f[Click] &7to create an animated item");
        }
        lore2.add("&8&m------------------");
		ItemStack itemInfo3 = Item.ReturnItem(player, materialLocation2, name2, lore2);
		inv.setItem(50, itemInfo3);
		player.openInventory(inv);
	}
	
	/**
	 * Builds the "[Item Change]" screen: a glass ring with an empty centre for the new item, plus
	 * cancel, info and save buttons. The animated flag only changes the ring's label.
	 */
	public void openNewItemMenu(Player player, String displayItem, String type, String GUIName, boolean animated) {
		inv = Bukkit.createInventory(player, 54, ChatColor.GREEN + "[Item Change] " + ChatColor.BLACK + displayItem);
		String selectAnimated = "";
		if (animated) {
			selectAnimated = "Animated ";
		}
		// Eight slots around slot 22: 12, 13 and 14 above, 21 and 23 beside, 30, 31 and 32 below,
		// so slot 22 stays empty for the item.
		List<Integer> spawnSlots = new ArrayList<Integer>();
        spawnSlots.add(12);
        spawnSlots.add(13);
        spawnSlots.add(14);
        spawnSlots.add(21);
        spawnSlots.add(23);
        spawnSlots.add(30);
        spawnSlots.add(31);
        spawnSlots.add(32);
		for (int i1=0; i1 < spawnSlots.size(); i1++) {
			int slot = spawnSlots.get(i1);
			String materialLocation = CustomGUI.lightGrayStainedGlassName+";1;7";
			String name = "&bSelect New "+selectAnimated+"Item";
			List<String> lore = new ArrayList<String>();
			lore.add("&7Place the new item in the middle");
			lore.add("&7of the glass border");
			ItemStack itemInfo = Item.ReturnItem(player, materialLocation, name, lore);
			inv.setItem(slot, itemInfo);
		}
        String materialLocation = "STONE_BUTTON;1;0";
        String name = "&cCancel";
		List<String> lore = new ArrayList<String>();
        lore.add("&8&m------------------");
        lore.add("&f[Click] &7to cancel the item change");
        lore.add("&8&m------------------");
		ItemStack itemInfo1 = Item.ReturnItem(player, materialLocation, name, lore);
		inv.setItem(48, itemInfo1);
        String name1 = "&aItem Edit Menu";
        List<String> lore1 = new ArrayList<String>();
        lore1.add("&7Change the item material and amount");
        lore1.add("&7of "+displayItem+"'s "+type);
        lore1.add("&8&m------------------");
        lore1.add("&aItemId: &f"+displayItem);
        lore1.add("&aGUI: &f"+GUIName);
        ItemStack itemInfo2 = pageInfo(player, name1, lore1);
		inv.setItem(49, itemInfo2);
        String materialLocation2 = "STONE_BUTTON;1;0";
        String name2 = "&aSave Changes";
		List<String> lore2 = new ArrayList<String>();
        lore2.add("&8&m------------------");
        lore2.add("&f[Click] &7to save the item change");
        lore2.add("&8&m------------------");
		ItemStack itemInfo3 = Item.ReturnItem(player, materialLocation2, name2, lore2);
		inv.setItem(50, itemInfo3);
		player.openInventory(inv);
	}
	
	/**
	 * Builds the "[Item Cost]" screen: seven add buttons, seven subtract buttons, the current
	 * ClickCost in slot 13, and cancel, info and save buttons. The amounts on the buttons are
	 * labels only; this method changes no stored value.
	 */
	public void openClickCostMenu(Player player, String itemID, String displayItem, String GUIName) {
		inv = Bukkit.createInventory(player, 54, ChatColor.GREEN + "[Item Cost] " + ChatColor.BLACK + itemID);
		
		List<Integer> spawnSlots = new ArrayList<Integer>();
        spawnSlots.add(19);
        spawnSlots.add(20);
        spawnSlots.add(21);
        spawnSlots.add(22);
        spawnSlots.add(23);
        spawnSlots.add(24);
        spawnSlots.add(25);
        spawnSlots.add(28);
        spawnSlots.add(29);
        spawnSlots.add(30);
        spawnSlots.add(31);
        spawnSlots.add(32);
        spawnSlots.add(33);
        spawnSlots.add(34);
        
        // The amount list repeats, so index i1 reads the right label for both halves of
        // spawnSlots.
        List<String> amounts = new ArrayList<String>();
        amounts.add("1.0");
        amounts.add("10");
        amounts.add("100");
        amounts.add("1,000");
        amounts.add("10,000");
        amounts.add("100,000");
        amounts.add("1,000,000");
        
        amounts.add("1.0");
        amounts.add("10");
        amounts.add("100");
        amounts.add("1,000");
        amounts.add("10,000");
        amounts.add("100,000");
        amounts.add("1,000,000");
		for (int i1=0; i1 < spawnSlots.size(); i1++) {
			// Indices 0..6 are add buttons in slots 19..25, with the string's middle field running
			// 1 to 7. Indices 7..13 are subtract buttons in slots 28..34, with the middle field at
			// i1-6. For example, i1=9 gives slot 30, "Subtract: -100" and a middle field of 3.
			if (i1 <= 6) {
				int slot = spawnSlots.get(i1);
				String amount = amounts.get(i1);
				String materialLocation = "STAINED_CLAY;"+(i1 + 1)+";5";
				String name = "&aAdd: +"+amount;
				List<String> lore = new ArrayList<String>();
				lore.add("&7Click to add "+amount);
				lore.add("&7to the item click cost");
				ItemStack itemInfo = Item.ReturnItem(player, materialLocation, name, lore);
				inv.setItem(slot, itemInfo);
			} else {
				int slot = spawnSlots.get(i1);
				String amount = amounts.get(i1);
				String materialLocation = "STAINED_CLAY;"+((i1 - 6))+";14";
				String name = "&cSubtract: -"+amount;
				List<String> lore = new ArrayList<String>();
				lore.add("&7Click to subtract "+amount);
				lore.add("&7from the item click cost");
				ItemStack itemInfo = Item.ReturnItem(player, materialLocation, name, lore);
				inv.setItem(slot, itemInfo);
			}
		}
		// ClickCost is read from the store GUIFormat selects; a missing key shows 0.
		int cost = 0;
		if (plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			YamlConfiguration GUIFile = Files.getGUIFile(GUIName);
			cost = GUIFile.getInt("Items."+itemID+"."+displayItem+".ClickCost");
		} else {
			cost = plugin.getConfig().getInt("GUIList."+GUIName+".Items."+itemID+"."+displayItem+".ClickCost");
		}
		String materialLocation = "GOLD_BLOCK;1;0";
		String name =  "&bClick Cost: &f"+cost;
		List<String> lore = new ArrayList<String>();
		lore.add("&7The cost to execute the actions");
		lore.add("&7of the specified item");
        lore.add("&8&m------------------");
        lore.add("&f[Shift-Click] &7to set to 0");
        lore.add("&8&m------------------");
		ItemStack itemInfo = Item.ReturnItem(player, materialLocation, name, lore);
		inv.setItem(13, itemInfo);
		
        String materialLocation1 = "STONE_BUTTON;1;0";
        String name1 = "&cCancel";
		List<String> lore1 = new ArrayList<String>();
        lore1.add("&8&m------------------");
        lore1.add("&f[Click] &7to cancel the click cost");
        lore1.add("&8&m------------------");
		ItemStack itemInfo1 = Item.ReturnItem(player, materialLocation1, name1, lore1);
		inv.setItem(48, itemInfo1);
        String name2 = "&aItem Click Cost Menu";
        List<String> lore2 = new ArrayList<String>();
        lore2.add("&7Change the economy click cost");
        lore2.add("&7of "+itemID+"'s "+displayItem);
        lore2.add("&8&m------------------");
        lore2.add("&aItemId: &f"+itemID);
        lore2.add("&aGUI: &f"+GUIName);
        ItemStack itemInfo2 = pageInfo(player, name2, lore2);
		inv.setItem(49, itemInfo2);
        String materialLocation3 = "STONE_BUTTON;1;0";
        String name3 = "&aSave Changes";
		List<String> lore3 = new ArrayList<String>();
        lore3.add("&8&m------------------");
        lore3.add("&f[Click] &7to save the click cost");
        lore3.add("&8&m------------------");
		ItemStack itemInfo3 = Item.ReturnItem(player, materialLocation3, name3, lore3);
		inv.setItem(50, itemInfo3);
		player.openInventory(inv);
	}
	
	/**
	 * Same layout as openClickCostMenu, for the amount required to view the ExpItem; the step
	 * labels are 1.0, 5.0, 10, 50, 100, 250 and 1000.
	 */
	public void openViewExpMenu(Player player, String itemID, String displayItem, String GUIName) {
		inv = Bukkit.createInventory(player, 54, ChatColor.GREEN + "[View Exp] " + ChatColor.BLACK + itemID);
		
		List<Integer> spawnSlots = new ArrayList<Integer>();
        spawnSlots.add(19);
        spawnSlots.add(20);
        spawnSlots.add(21);
        spawnSlots.add(22);
        spawnSlots.add(23);
        spawnSlots.add(24);
        spawnSlots.add(25);
        spawnSlots.add(28);
        spawnSlots.add(29);
        spawnSlots.add(30);
        spawnSlots.add(31);
        spawnSlots.add(32);
        spawnSlots.add(33);
        spawnSlots.add(34);
        
        List<String> amounts = new ArrayList<String>();
        amounts.add("1.0");
        amounts.add("5.0");
        amounts.add("10");
        amounts.add("50");
        amounts.add("100");
        amounts.add("250");
        amounts.add("1000");
        
        amounts.add("1.0");
        amounts.add("5.0");
        amounts.add("10");
        amounts.add("50");
        amounts.add("100");
        amounts.add("250");
        amounts.add("1000");
		for (int i1=0; i1 < spawnSlots.size(); i1++) {
			if (i1 <= 6) {
				int slot = spawnSlots.get(i1);
				String amount = amounts.get(i1);
				String materialLocation = "STAINED_CLAY;"+(i1 + 1)+";5";
				String name = "&aAdd: +"+amount;
				List<String> lore = new ArrayList<String>();
				lore.add("&7Click to add "+amount);
				lore.add("&7to the view exp");
				ItemStack itemInfo = Item.ReturnItem(player, materialLocation, name, lore);
				inv.setItem(slot, itemInfo);
			} else {
				int slot = spawnSlots.get(i1);
				String amount = amounts.get(i1);
				String materialLocation = "STAINED_CLAY;"+((i1 - 6))+";14";
				String name = "&cSubtract: -"+amount;
				List<String> lore = new ArrayList<String>();
				lore.add("&7Click to subtract "+amount);
				lore.add("&7from the view exp");
				ItemStack itemInfo = Item.ReturnItem(player, materialLocation, name, lore);
				inv.setItem(slot, itemInfo);
			}
		}
		int amount = 0;
		if (plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			YamlConfiguration GUIFile = Files.getGUIFile(GUIName);
			// Always reads ExpItem.Amount; the displayItem argument only appears in the header
			// lore.
			amount = GUIFile.getInt("Items."+itemID+".ExpItem.Amount");
		} else {
			amount = plugin.getConfig().getInt("GUIList."+GUIName+".Items."+itemID+".ExpItem.Amount");
		}
		String materialLocation = "DIAMOND_BLOCK;1;0";
		String name =  "&bView Amount: &f"+amount;
		List<String> lore = new ArrayList<String>();
		lore.add("&7The amount required to view");
		lore.add("&7the ExpItem");
        lore.add("&8&m------------------");
        lore.add("&f[Shift-Click] &7to set to 0");
        lore.add("&8&m------------------");
		ItemStack itemInfo = Item.ReturnItem(player, materialLocation, name, lore);
		inv.setItem(13, itemInfo);
		
        String materialLocation1 = "STONE_BUTTON;1;0";
        String name1 = "&cCancel";
		List<String> lore1 = new ArrayList<String>();
        lore1.add("&8&m------------------");
        lore1.add("&f[Click] &7to cancel the view amount");
        lore1.add("&8&m------------------");
		ItemStack itemInfo1 = Item.ReturnItem(player, materialLocation1, name1, lore1);
		inv.setItem(48, itemInfo1);
        String name2 = "&aExpItem View Amount Menu";
        List<String> lore2 = new ArrayList<String>();
        lore2.add("&7Change the view amount");
        lore2.add("&7of "+itemID+"'s "+displayItem);
        lore2.add("&8&m------------------");
        lore2.add("&aItemId: &f"+itemID);
        lore2.add("&aGUI: &f"+GUIName);
        ItemStack itemInfo2 = pageInfo(player, name2, lore2);
		inv.setItem(49, itemInfo2);
        String materialLocation3 = "STONE_BUTTON;1;0";
        String name3 = "&aSave Changes";
		List<String> lore3 = new ArrayList<String>();
        lore3.add("&8&m------------------");
        lore3.add("&f[Click] &7to save the view amount");
        lore3.add("&8&m------------------");
		ItemStack itemInfo3 = Item.ReturnItem(player, materialLocation3, name3, lore3);
		inv.setItem(50, itemInfo3);
		player.openInventory(inv);
	}
	
	/**
	 * Same layout as openClickCostMenu, for BalanceItem's view amount, with the labels written
	 * without separators.
	 */
	public void openViewBalanceMenu(Player player, String itemID, String displayItem, String GUIName) {
		inv = Bukkit.createInventory(player, 54, ChatColor.GREEN + "[View Balance] " + ChatColor.BLACK + itemID);
		
		List<Integer> spawnSlots = new ArrayList<Integer>();
        spawnSlots.add(19);
        spawnSlots.add(20);
        spawnSlots.add(21);
        spawnSlots.add(22);
        spawnSlots.add(23);
        spawnSlots.add(24);
        spawnSlots.add(25);
        spawnSlots.add(28);
        spawnSlots.add(29);
        spawnSlots.add(30);
        spawnSlots.add(31);
        spawnSlots.add(32);
        spawnSlots.add(33);
        spawnSlots.add(34);
        
        List<String> amounts = new ArrayList<String>();
        amounts.add("1.0");
        amounts.add("10");
        amounts.add("100");
        amounts.add("1000");
        amounts.add("10000");
        amounts.add("100000");
        amounts.add("1000000");
        
        amounts.add("1.0");
        amounts.add("10");
        amounts.add("100");
        amounts.add("1000");
        amounts.add("10000");
        amounts.add("100000");
        amounts.add("1000000");
		for (int i1=0; i1 < spawnSlots.size(); i1++) {
			if (i1 <= 6) {
				int slot = spawnSlots.get(i1);
				String amount = amounts.get(i1);
				String materialLocation = "STAINED_CLAY;"+(i1 + 1)+";5";
				String name = "&aAdd: +"+amount;
				List<String> lore = new ArrayList<String>();
				lore.add("&7Click to add "+amount);
				lore.add("&7to the view balance");
				ItemStack itemInfo = Item.ReturnItem(player, materialLocation, name, lore);
				inv.setItem(slot, itemInfo);
			} else {
				int slot = spawnSlots.get(i1);
				String amount = amounts.get(i1);
				String materialLocation = "STAINED_CLAY;"+((i1 - 6))+";14";
				String name = "&cSubtract: -"+amount;
				List<String> lore = new ArrayList<String>();
				lore.add("&7Click to subtract "+amount);
				lore.add("&7from the view balance");
				ItemStack itemInfo = Item.ReturnItem(player, materialLocation, name, lore);
				inv.setItem(slot, itemInfo);
			}
		}
		int amount = 0;
		if (plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			YamlConfiguration GUIFile = Files.getGUIFile(GUIName);
			// Always reads BalanceItem.Amount, whatever displayItem is.
			amount = GUIFile.getInt("Items."+itemID+".BalanceItem.Amount");
		} else {
			amount = plugin.getConfig().getInt("GUIList."+GUIName+".Items."+itemID+".BalanceItem.Amount");
		}
		String materialLocation = "DIAMOND_BLOCK;1;0";
		String name =  "&bView Amount: &f"+amount;
		List<String> lore = new ArrayList<String>();
		lore.add("&7The amount required to view");
		lore.add("&7the BalanceItem");
        lore.add("&8&m------------------");
        lore.add("&f[Shift-Click] &7to set to 0");
        lore.add("&8&m------------------");
		ItemStack itemInfo = Item.ReturnItem(player, materialLocation, name, lore);
		inv.setItem(13, itemInfo);
		
        String materialLocation1 = "STONE_BUTTON;1;0";
        String name1 = "&cCancel";
		List<String> lore1 = new ArrayList<String>();
        lore1.add("&8&m------------------");
        lore1.add("&f[Click] &7to cancel the view amount");
        lore1.add("&8&m------------------");
		ItemStack itemInfo1 = Item.ReturnItem(player, materialLocation1, name1, lore1);
		inv.setItem(48, itemInfo1);
        String name2 = "&aBalanceItem View Amount Menu";
        List<String> lore2 = new ArrayList<String>();
        lore2.add("&7Change the view amount");
        lore2.add("&7of "+itemID+"'s "+displayItem);
        lore2.add("&8&m------------------");
        lore2.add("&aItemId: &f"+itemID);
        lore2.add("&aGUI: &f"+GUIName);
        ItemStack itemInfo2 = pageInfo(player, name2, lore2);
		inv.setItem(49, itemInfo2);
        String materialLocation3 = "STONE_BUTTON;1;0";
        String name3 = "&aSave Changes";
		List<String> lore3 = new ArrayList<String>();
        lore3.add("&8&m------------------");
        lore3.add("&f[Click] &7to save the view amount");
        lore3.add("&8&m------------------");
		ItemStack itemInfo3 = Item.ReturnItem(player, materialLocation3, name3, lore3);
		inv.setItem(50, itemInfo3);
		player.openInventory(inv);
	}
	
	/**
	 * Creates and registers a new GUI named GUIName in the store GUIFormat selects. It returns
	 * true when the GUI was created, or sends GUIAlreadyExists and returns false when the file or
	 * GUIList entry already exists.
	 */
	public boolean createGUI(Player player, String GUIName) {
	if (plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
		// Existence is decided by the file GUIDirectory/<name>.yml alone, not by any RegisteredGUI
		// entry.
		File GUIFile = new File(plugin.GUIDirectory.getPath(), GUIName+".yml");
		
		if (!GUIFile.exists()) {
		// Defaults: one command equal to the GUI name, the creator's current world, and empty
		// sign, entity and click-item lists.
		List<String> commands = new ArrayList<String>();
		commands.add(GUIName);
		List<String> worlds = new ArrayList<String>();
		worlds.add(player.getWorld().getName());
		List<String> signs = new ArrayList<String>();
		List<String> entities = new ArrayList<String>();
		List<String> clickitems = new ArrayList<String>();
		
		// The command is mapped as "/<name>" in openCommands immediately, before anything is
		// saved.
		plugin.openCommands.put("/"+GUIName, GUIName);
		plugin.getConfig().createSection("RegisteredGUI."+GUIName);
		plugin.getConfig().set("RegisteredGUI."+GUIName+".Enabled", true);
		plugin.getConfig().set("RegisteredGUI."+GUIName+".OpenDelay", 0);
		plugin.getConfig().set("RegisteredGUI."+GUIName+".Worlds", worlds);
		plugin.getConfig().set("RegisteredGUI."+GUIName+".Commands", commands);
		plugin.getConfig().set("RegisteredGUI."+GUIName+".SignLocations", signs);
		plugin.getConfig().set("RegisteredGUI."+GUIName+".EntityLocations", entities);
		plugin.getConfig().set("RegisteredGUI."+GUIName+".ClickItems", clickitems);
		// Order matters: the file is created and the config saved before reloadConfig, because
		// reloading replaces the in-memory config with what is on disk and would drop unsaved
		// settings. The registration calls then read the reloaded state.
		Files.createGUIFile(GUIName);
		plugin.saveConfig();
		plugin.reloadConfig();
		Files.registerGUIFiles();
		plugin.ClickItem.loadItems();
		Files.getMessagesFile();
		Files.registerAllGUINames();
		Files.registerGUICommands();
		return true;
		} else {
			plugin.Messages.GUIAlreadyExists(player);
		}
	} else {
		// Existence here is a key in the GUIList section, compared case-sensitively.
		Set<String> guiList = plugin.getConfig().getConfigurationSection("GUIList").getKeys(false);
		if (!guiList.contains(GUIName)) {
		List<String> commands = new ArrayList<String>();
		commands.add(GUIName);
		List<String> worlds = new ArrayList<String>();
		worlds.add(player.getWorld().getName());
		List<String> openActions = new ArrayList<String>();
		List<String> closeActions = new ArrayList<String>();
		List<String> itemLore = new ArrayList<String>();
		itemLore.add("&7<Item Lore>");
		List<String> itemEnchants = new ArrayList<String>();
		itemEnchants.add("DURABILITY;1");
		List<String> itemActions = new ArrayList<String>();
		itemActions.add("[PlayerCommand] spawn");
		itemActions.add("[Message] You clicked the item!");
		List<String> signs = new ArrayList<String>();
		List<String> entities = new ArrayList<String>();
		List<String> clickitems = new ArrayList<String>();
		
		plugin.openCommands.put("/"+GUIName, GUIName);
		plugin.getConfig().createSection("RegisteredGUI."+GUIName);
		plugin.getConfig().set("RegisteredGUI."+GUIName+".Enabled", true);
		plugin.getConfig().set("RegisteredGUI."+GUIName+".OpenDelay", 0);
		plugin.getConfig().set("RegisteredGUI."+GUIName+".Worlds", worlds);
		plugin.getConfig().set("RegisteredGUI."+GUIName+".Commands", commands);
		plugin.getConfig().set("RegisteredGUI."+GUIName+".SignLocations", signs);
		plugin.getConfig().set("RegisteredGUI."+GUIName+".EntityLocations", entities);
		plugin.getConfig().set("RegisteredGUI."+GUIName+".ClickItems", clickitems);
		String GUI = GUIName;
		// Writes a template GUI: size 9, title "<name> GUI", empty open and close actions, and one
		// item keyed literally <ItemId> in slot 0. Its DefaultItem uses the sample lore, enchant
		// and actions built above.
		plugin.getConfig().createSection("GUIList."+GUI);
		plugin.getConfig().set("GUIList."+GUI+".Size", 9);
		plugin.getConfig().set("GUIList."+GUI+".Name", GUI+" GUI");
		plugin.getConfig().set("GUIList."+GUI+".OpenActions", openActions);
		plugin.getConfig().set("GUIList."+GUI+".CloseActions", closeActions);
		plugin.getConfig().createSection("GUIList."+GUI+".Items");
		plugin.getConfig().set("GUIList."+GUI+".Items.<ItemId>.ItemSlot", 0);
		plugin.getConfig().set("GUIList."+GUI+".Items.<ItemId>.Permission", "customgui.open");
		plugin.getConfig().set("GUIList."+GUI+".Items.<ItemId>.NoPermissionSound", "ENTITY_ITEM_PICKUP");
		plugin.getConfig().createSection("GUIList."+GUI+".Items.<ItemId>.DefaultItem");
		plugin.getConfig().set("GUIList."+GUI+".Items.<ItemId>.DefaultItem.Priority", 5);
		plugin.getConfig().set("GUIList."+GUI+".Items.<ItemId>.DefaultItem.BalanceType", "vault");
		plugin.getConfig().set("GUIList."+GUI+".Items.<ItemId>.DefaultItem.Item", "STONE;1;0");
		plugin.getConfig().set("GUIList."+GUI+".Items.<ItemId>.DefaultItem.Name", "&b<Item Name>");
		plugin.getConfig().set("GUIList."+GUI+".Items.<ItemId>.DefaultItem.Lore", itemLore);
		plugin.getConfig().set("GUIList."+GUI+".Items.<ItemId>.DefaultItem.Enchants", itemEnchants);
		plugin.getConfig().set("GUIList."+GUI+".Items.<ItemId>.DefaultItem.Unbreakable", false);
		plugin.getConfig().set("GUIList."+GUI+".Items.<ItemId>.DefaultItem.HideEnchants", true);
		plugin.getConfig().set("GUIList."+GUI+".Items.<ItemId>.DefaultItem.HideAttributes", false);
		plugin.getConfig().set("GUIList."+GUI+".Items.<ItemId>.DefaultItem.HidePotionEffects", false);
		plugin.getConfig().set("GUIList."+GUI+".Items.<ItemId>.DefaultItem.ClickActions", itemActions);
		plugin.getConfig().set("GUIList."+GUI+".Items.<ItemId>.DefaultItem.ClickCost", 0);
		plugin.getConfig().set("GUIList."+GUI+".Items.<ItemId>.DefaultItem.CloseOnClick", true);
		// Same save-then-reload order as the file branch; only names and commands are
		// re-registered here.
		plugin.saveConfig();
		plugin.reloadConfig();
		Files.registerAllGUINames();
		Files.registerGUICommands();
		return true;
		} else {
			plugin.Messages.GUIAlreadyExists(player);
		}
	}
		// Reached only after GUIAlreadyExists has been sent.
		return false;
	}
	
	// Counts the close delay down in steps of at most 20 ticks while the player still views the inventory
	public void closeGUIDelay(final Inventory runInv, final Player runPlayer) {
		// Without an entry for runPlayer there is nothing to count, which is the case whenever
		// CloseAfter was 0 and no earlier entry remains.
		if (plugin.closeDelay.isEmpty()) {
			return;
		}
		if (!(plugin.closeDelay.containsKey(runPlayer))) {
			return;
		}
		int runDelay = plugin.closeDelay.get(runPlayer);
		final Player runPlayer1 = runPlayer;
		final Inventory runInv1 = runInv;
		boolean runFinished = false;
		int runTime = 0;
		// Each step takes 20 ticks while more than 20 remain, and the last step waits the
		// remainder before closing. CloseAfter 3 gives 60 ticks: store 40 and wait 20, store 20
		// and wait 20, then wait 20 and close.
		if (runDelay > 20) {
			runTime = 20;
			plugin.closeDelay.put(runPlayer, runDelay - runTime);
		} else {
			runFinished = true;
			runTime = runDelay;
			plugin.closeDelay.put(runPlayer, runDelay);
		}
		final boolean runFinished1 = runFinished;
		// Each step checks that the player still views runInv. Once the player has closed or
		// switched it, no further task is scheduled and the remaining ticks stay in closeDelay.
		if (runInv.getViewers().contains(runPlayer)) {
		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() { public void run() {
			if (runFinished1) {
				// The final step closes whatever the player has open and drops the entry.
				runPlayer1.closeInventory();
				removeCloseDelay(runPlayer1);
			} else {
				closeGUIDelay(runInv1, runPlayer1);
			}
		}}, runTime);
	}}
	
	/**
	 * A chained step that has not yet run still fires: a non-final step then finds no entry and
	 * stops, while a final step closes the inventory anyway.
	 */
	public void removeCloseDelay(Player player) {
		plugin.closeDelay.remove(player);
	}
	
	// Counts the open cooldown down in steps of at most 20 ticks, then removes it
	public void openGUIDelay(final String runString) {
		// The entry must exist, since the Integer is unboxed; openGUI writes it just before
		// calling.
		int runDelay = plugin.openDelay.get(runString);
		final String runString1 = runString;
		boolean runFinished = false;
		int runTime = 0;
		// With OpenDelay 2, or 40 ticks: store 20 and wait 20, then keep 20 and wait 20 before
		// removal. openGUI reports whatever value is stored at the moment it is blocked.
		if (runDelay > 20) {
			runTime = 20;
			plugin.openDelay.put(runString, runDelay - runTime);
		} else {
			runFinished = true;
			runTime = runDelay;
			plugin.openDelay.put(runString, runDelay);
		}
		final boolean runFinished1 = runFinished;
		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() { public void run() {
			if (runFinished1) {
				// Removal ends the cooldown, so the next openGUI for that key passes the check.
				removeOpenDelay(runString1);
			} else {
				openGUIDelay(runString1);
			}
		}}, runTime);
	}
	
	/**
	 * Drops the cooldown entry for a "player;GUI" key; openGUI accepts that key again at once.
	 */
	public void removeOpenDelay(String string) {
		plugin.openDelay.remove(string);
	}

}
