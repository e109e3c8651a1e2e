// Stand-in for Vault's Economy service: the members CustomGUI calls.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {

	double getBalance(Player player);

	boolean withdrawPlayer(Player player, double amount);

	boolean depositPlayer(Player player, double amount);
}
