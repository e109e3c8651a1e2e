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
	public String playerCheck(Player player, String I, YamlConfiguration GUI) {
		YamlConfiguration GUI2 = GUI;
		String defaultItem = "DefaultItem";
		ArrayList<String> ItemList = new ArrayList<String>();
		ItemList.add("ExpItem");
		ItemList.add("BalanceItem");
		ItemList.add("PermissionItem");
		ItemList.add("OpItem");
		Set<String> ItemKey = GUI2.getConfigurationSection("Items." + I).getKeys(false);
		for (int i = 1; i < 6;) {
			for (String key : ItemKey) {
				if (ItemList.contains(key)) {	
					if (GUI2.getInt("Items." + I + "." + key + ".Priority") == i) {
						String Permission = GUI2.getString("Items." + I + ".PermissionItem.Permission");
						String BalanceType = GUI2.getString("Items." + I + ".BalanceItem.BalanceType");
						double Balance = GUI2.getInt("Items." + I + ".BalanceItem.Amount");
						double Exp = GUI2.getInt("Items." + I + ".ExpItem.Amount");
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
			i++;
		}	
		return defaultItem;
	}
	
	//Get Player Item to Display
	public String playerCheck(Player player, String I, String GUIName) {
		String defaultItem = "DefaultItem";
		ArrayList<String> ItemList = new ArrayList<String>();
		ItemList.add("ExpItem");
		ItemList.add("BalanceItem");
		ItemList.add("PermissionItem");
		ItemList.add("OpItem");
		Set<String> ItemKey = plugin.getConfig().getConfigurationSection("GUIList." + GUIName + ".Items." + I).getKeys(false);
		for (int i = 1; i < 6;) {
			for (String key : ItemKey) {
				if (ItemList.contains(key)) {	
					if (plugin.getConfig().getInt("GUIList." + GUIName + ".Items." + I + "." + key + ".Priority") == i) {
						String Permission = plugin.getConfig().getString("GUIList." + GUIName + ".Items." + I + ".PermissionItem.Permission");
						String BalanceType = plugin.getConfig().getString("GUIList." + GUIName + ".Items." + I + ".BalanceItem.BalanceType");
						int Balance = plugin.getConfig().getInt("GUIList." + GUIName + ".Items." + I + ".BalanceItem.Amount");
						int Exp = plugin.getConfig().getInt("GUIList." + GUIName + ".Items." + I + ".ExpItem.Amount");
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
			i++;
		}	
		return defaultItem;
	}
	
}
