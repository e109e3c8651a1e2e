/*
 * Reads and withdraws balances across Vault and three token plugins, selected by a
 * case-insensitive type name. Each branch is used only when plugin.econ is set or the named plugin
 * is loaded. validBalanceTypes lists the type names whose backing plugin is present.
 */
package me.briberia.customgui;

import com.vk2gpz.tokenenchant.api.TokenEnchantAPI;

import java.util.ArrayList;

import me.bukkit.mTokens.Inkzzz.Tokens;
import me.realized.tm.api.TMAPI;

import org.bukkit.entity.Player;

public class EconomyCheck {

	private CustomGUI plugin;
	
	public EconomyCheck(CustomGUI plugin) {
		this.plugin = plugin;
	}
	
	//Return the players balance
	public int returnBalance(Player player, String balanceType) {
		int balance = 0;
		// The branches are tried in order, and the first whose plugin is available and whose name
		// matches is used. An unknown or unavailable type returns 0.
		if(plugin.econ != null && balanceType.equalsIgnoreCase("vault")) {
			// Vault balances are truncated to int, so 12.75 becomes 12.
			return (int) plugin.econ.getBalance(player);
		} else if (plugin.getServer().getPluginManager().getPlugin("MySQL-Tokens") != null && balanceType.equalsIgnoreCase("mysql-tokens")) {
			return Tokens.getInstance().getAPI().getTokens(player);
		} else if (plugin.getServer().getPluginManager().getPlugin("TokenManager") != null && balanceType.equalsIgnoreCase("token-manager")) {
			return (int) TMAPI.getTokens(player);
		} else if (plugin.getServer().getPluginManager().getPlugin("TokenEnchant") != null && balanceType.equalsIgnoreCase("token-enchant")) { 
			return (int) TokenEnchantAPI.getInstance().getTokens(player);
		}
		return balance;		
	}
	
	/**
	 * Uses the same matching as returnBalance. An unmatched type withdraws nothing.
	 */
	public void takeBalance(Player player, String balanceType, int amount) {
		if(plugin.econ != null && balanceType.equalsIgnoreCase("vault")) {
			plugin.econ.withdrawPlayer(player, amount);
		} else if (plugin.getServer().getPluginManager().getPlugin("MySQL-Tokens") != null && balanceType.equalsIgnoreCase("mysql-tokens")) {
			Tokens.getInstance().getAPI().takeTokens(player, amount);
		} else if (plugin.getServer().getPluginManager().getPlugin("TokenManager") != null && balanceType.equalsIgnoreCase("token-manager")) {
			TMAPI.removeTokens(player, amount);
		} else if (plugin.getServer().getPluginManager().getPlugin("TokenEnchant") != null && balanceType.equalsIgnoreCase("token-enchant")) { 
			TokenEnchantAPI.getInstance().removeTokens(player, amount);
		}
	}
	
	/**
	 * Names are added in a fixed order, and only for backing plugins present when this is called.
	 */
	public ArrayList<String> validBalanceTypes() {
		ArrayList<String> balanceTypes = new ArrayList<String>();
		if(plugin.econ != null) {
			balanceTypes.add("vault");
		}
		if (plugin.getServer().getPluginManager().getPlugin("MySQL-Tokens") != null) {
			balanceTypes.add("mysql-tokens");
		}
		if (plugin.getServer().getPluginManager().getPlugin("TokenManager") != null) {
			balanceTypes.add("token-manager");
		}
		if (plugin.getServer().getPluginManager().getPlugin("TokenEnchant") != null) { 
			balanceTypes.add("token-enchant");
		}
		if (plugin.getServer().getPluginManager().getPlugin("CustomCredits") != null) { 
			balanceTypes.add("custom-credits");
		}
		return balanceTypes;
	}
	
}
