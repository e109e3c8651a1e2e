// Stand-in for an optional plug-in (Vault, PlaceholderAPI, TokenManager, MySQL-Tokens, TokenEnchant):
// present by name, holding the in-memory balances its API stand-in reads and changes.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class StandInPlugin implements Plugin {

	private final String name;
	private final Map<UUID, Double> balances = new HashMap<UUID, Double>();

	public StandInPlugin(String name) {
		this.name = name;
	}

	// The present stand-in plug-in of that name; the API stand-ins are only called while it is there.
	public static StandInPlugin named(String name) {
		return (StandInPlugin) Bukkit.getPluginManager().getPlugin(name);
	}

	public double getBalance(Player player) {
		Double balance = balances.get(player.getUniqueId());
		return balance == null ? 0 : balance;
	}

	public void setBalance(Player player, double amount) {
		balances.put(player.getUniqueId(), amount);
	}

	public boolean deposit(Player player, double amount) {
		setBalance(player, getBalance(player) + amount);
		return true;
	}

	// Refused, leaving the balance as it is, when the player has less than the amount.
	public boolean withdraw(Player player, double amount) {
		if (getBalance(player) < amount) {
			return false;
		}
		setBalance(player, getBalance(player) - amount);
		return true;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public File getDataFolder() {
		return new File("plugins", name);
	}

	@Override
	public Logger getLogger() {
		return Logger.getLogger(name);
	}

	@Override
	public boolean isEnabled() {
		// This is always true, even after disablePlugin; a real plug-in reports its enabled state.
		return true;
	}
}
