/*
 * Decides which variant of a GUI item a player should see: OpItem, PermissionItem, BalanceItem,
 * ExpItem, or the DefaultItem fallback. Both playerCheck overloads apply the same rule. One reads
 * a per-GUI YamlConfiguration, and the other reads GUIList.<GUIName> in the main config. Balance
 * conditions are checked through EconomyCheck.returnBalance, using the BalanceType configured for
 * the item.
 */
package me.briberia.customgui;

import java.util.ArrayList;
import java.util.Set;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class DisplayItem implements Listener{

	private CustomGUI plugin;

	private EconomyCheck EconomyCheck;
	
	public DisplayItem(CustomGUI plugin, me.briberia.customgui.EconomyCheck economyCheck) {
		this.plugin = plugin;
		EconomyCheck = economyCheck;
	}

	//Get Player Item to Display
	public String playerCheck(Player player, String itemId, YamlConfiguration GUI) {
		String defaultItem = "DefaultItem";
		ArrayList<String> ItemList = new ArrayList<String>();
		ItemList.add("ExpItem");
		ItemList.add("BalanceItem");
		ItemList.add("PermissionItem");
		ItemList.add("OpItem");
		Set<String> ItemKey = GUI.getConfigurationSection("Items." + itemId).getKeys(false);
		// Priorities 1 to 5 are scanned in ascending order, and within each priority every variant
		// key with that Priority is tested. The first variant whose condition holds is returned.
		// For example, if OpItem has priority 1 and PermissionItem has priority 2, an operator
		// gets OpItem, and a non-operator with the permission gets PermissionItem. A variant with
		// a missing or out-of-range Priority is never chosen.
		for (int i = 1; i < 6; i++) {
			for (String key : ItemKey) {
				if (ItemList.contains(key)) {	
					if (GUI.getInt("Items." + itemId + "." + key + ".Priority") == i) {
						String Permission = GUI.getString("Items." + itemId + ".PermissionItem.Permission");
						String BalanceType = GUI.getString("Items." + itemId + ".BalanceItem.BalanceType");
						// Amounts are read as ints even here. The Exp amount is compared with the
						// player's level, not their total experience.
						double Balance = GUI.getInt("Items." + itemId + ".BalanceItem.Amount");
						double Exp = GUI.getInt("Items." + itemId + ".ExpItem.Amount");
						if (key.equals("OpItem") && player.isOp()) {
							return "OpItem";
						}
						if (key.equals("PermissionItem") && player.hasPermission(Permission)) {
							return "PermissionItem";
						}
						if (key.equals("BalanceItem") && EconomyCheck.returnBalance(player, BalanceType) >= Balance) {
							return "BalanceItem";
						}	
						if (key.equals("ExpItem") && player.getLevel() >= Exp) {
							return "ExpItem";
						}		
						if (key.equals("DefaultItem")) {
							return "DefaultItem";
						}							
					}
				}	
			}
		}	
		// Returned when no variant's condition holds at any priority.
		return defaultItem;
	}
	
	//Get Player Item to Display
	public String playerCheck(Player player, String itemId, String GUIName) {
		String defaultItem = "DefaultItem";
		ArrayList<String> ItemList = new ArrayList<String>();
		ItemList.add("ExpItem");
		ItemList.add("BalanceItem");
		ItemList.add("PermissionItem");
		ItemList.add("OpItem");
		Set<String> ItemKey = plugin.getConfig().getConfigurationSection("GUIList." + GUIName + ".Items." + itemId).getKeys(false);
		// Same priority scan as the YamlConfiguration overload, but paths are prefixed with
		// GUIList.<GUIName>.
		for (int i = 1; i < 6; i++) {
			for (String key : ItemKey) {
				if (ItemList.contains(key)) {	
					if (plugin.getConfig().getInt("GUIList." + GUIName + ".Items." + itemId + "." + key + ".Priority") == i) {
						String Permission = plugin.getConfig().getString("GUIList." + GUIName + ".Items." + itemId + ".PermissionItem.Permission");
						String BalanceType = plugin.getConfig().getString("GUIList." + GUIName + ".Items." + itemId + ".BalanceItem.BalanceType");
						int Balance = plugin.getConfig().getInt("GUIList." + GUIName + ".Items." + itemId + ".BalanceItem.Amount");
						int Exp = plugin.getConfig().getInt("GUIList." + GUIName + ".Items." + itemId + ".ExpItem.Amount");
						if (key.equals("OpItem") && player.isOp()) {
							return "OpItem";
						}
						if (key.equals("PermissionItem") && player.hasPermission(Permission)) {
							return "PermissionItem";
						}
						if (key.equals("BalanceItem") && EconomyCheck.returnBalance(player,BalanceType) >= Balance) {
							return "BalanceItem";
						}	
						if (key.equals("ExpItem") && player.getLevel() >= Exp) {
							return "ExpItem";
						}	
						if (key.equals("DefaultItem")) {
							return "DefaultItem";
						}							
					}
				}	
			}
		}	
		return defaultItem;
	}
	
}
