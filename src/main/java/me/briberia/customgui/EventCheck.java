package me.briberia.customgui;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Applies the per-item click rules of a registered GUI (permission, click delay, click cost,
 * required item, close on click) and counts the click delays down.
 */
public class EventCheck implements Listener {

	private CustomGUI plugin;
	private DisplayItem DisplayItem;
	private EconomyCheck EconomyCheck;

	public EventCheck(CustomGUI plugin, DisplayItem DisplayItem, EconomyCheck EconomyCheck) {
		this.plugin = plugin;
		this.DisplayItem = DisplayItem;
		this.EconomyCheck = EconomyCheck;
	}

	/**
	 * Counts the player's global click delay down in steps of at most 20 ticks, then removes it.
	 */
	public void clickDelay(Player player) {
		countDown(plugin.clickDelay, player);
	}

	/**
	 * Counts an item click delay, keyed "playerName;GUIName;itemType;slot", down in the same way.
	 */
	public void itemClickDelay(String key) {
		countDown(plugin.itemClickDelay, key);
	}

	/**
	 * The key must already be in the map, because unboxing a missing value throws. Between steps
	 * the map holds the ticks still left. For 45 ticks it stores 25 at once, then 5 after 20
	 * ticks, and removes the key 5 ticks after that.
	 */
	private <K> void countDown(final HashMap<K, Integer> delays, final K key) {
		int runDelay = delays.get(key);
		int runTime = runDelay;
		final boolean runFinished = runDelay <= 20;
		if (!runFinished) {
			runTime = 20;
			delays.put(key, runDelay - runTime);
		}
		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() { public void run() {
			if (runFinished) {
				delays.remove(key);
			} else {
				countDown(delays, key);
			}
		}}, runTime);
	}

	/**
	 * Checks the rules of the item at the clicked slot for this player. Returns the item type whose
	 * ClickActions may run, or null when there is no item there or a rule refuses the click. Costs
	 * and required items are only taken once every rule has passed.
	 */
	public String inventoryClick(Player player, InventoryClickEvent event, String GUIName, YamlConfiguration GUI) {
		// With GUIFormat "file" the items come from the GUI's own file. With any other value they
		// come from GUIList in config.yml.
		boolean fileFormat = plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file");
		ConfigurationSection items = fileFormat ? GUI.getConfigurationSection("Items") : plugin.getConfig().getConfigurationSection("GUIList." + GUIName + ".Items");
		if (items == null) {
			return null;
		}
		for (String itemId : items.getKeys(false)) {
			// Only the first item whose ItemSlot equals the raw slot is checked. An item without
			// ItemSlot reads 0 and so matches slot 0.
			if (event.getRawSlot() != items.getInt(itemId + ".ItemSlot")) {
				continue;
			}
			String itemType = fileFormat ? DisplayItem.playerCheck(player, itemId, GUI) : DisplayItem.playerCheck(player, itemId, GUIName);
			// The per-click settings are read under the item type that playerCheck picked for this
			// player.
			String path = itemId + "." + itemType + ".";

			String permission = items.getString(itemId + ".Permission", "");
			if (!permission.isEmpty() && !player.hasPermission(permission)) {
				String sound = items.getString(itemId + ".NoPermissionSound", "");
				if (!sound.isEmpty()) {
					plugin.Action.runAction(player, "[Sound] " + sound);
				}
				plugin.Messages.noItemPermission(player, itemId);
				return null;
			}

			// The key has the form "Bob;shop;DefaultItem;5". It includes the slot, so the same
			// type in two slots has two delays.
			String delayKey = player.getName() + ";" + GUIName + ";" + itemType + ";" + event.getRawSlot();
			if (plugin.itemClickDelay.containsKey(delayKey)) {
				plugin.Messages.clickingItemTooFast(player, itemId, plugin.itemClickDelay.get(delayKey));
				return null;
			}

			int cost = items.getInt(path + "ClickCost");
			String balanceType = items.getString(path + "BalanceType", "");
			// A cost of zero or less never reads the balance.
			if (cost > 0) {
				int balance = EconomyCheck.returnBalance(player, balanceType);
				if (balance < cost) {
					plugin.Messages.insufficientFunds(player, cost, balance);
					return null;
				}
			}

			ItemStack required = null;
			String requiredItem = items.getString(path + "RequiredItem", "");
			if (!requiredItem.isEmpty()) {
				String requiredName = items.getString(path + "RequiredItemName", "");
				List<String> requiredLore = items.getStringList(path + "RequiredItemLore");
				required = plugin.Item.ReturnItem(player, requiredItem, requiredName, requiredLore);
				// containsAtLeast adds matching stacks across the whole inventory, so two stacks
				// of one key each count as two.
				if (!player.getInventory().containsAtLeast(required, required.getAmount())) {
					plugin.Messages.missingRequiredItem(player, requiredName.isEmpty() ? required.getType().toString() : requiredName, required.getAmount());
					return null;
				}
			}

			// Payment and the required item are only taken here, after every check has passed. A
			// refused click therefore takes nothing.
			if (cost > 0) {
				EconomyCheck.takeBalance(player, balanceType, cost);
			}
			if (required != null && items.getBoolean(path + "TakeRequiredItem")) {
				plugin.Item.takeItem(player, required);
			}

			// ClickDelay is set in seconds and kept in ticks.
			int clickDelay = items.getInt(path + "ClickDelay") * 20;
			// ClickDelay 5 stores 100 ticks. A zero or negative delay sets nothing.
			if (clickDelay > 0) {
				plugin.itemClickDelay.put(delayKey, clickDelay);
				itemClickDelay(delayKey);
			}
			// The inventory closes before the caller runs the ClickActions.
			if (items.getBoolean(path + "CloseOnClick")) {
				player.closeInventory();
			}
			return itemType;
		}
		return null;
	}

}
