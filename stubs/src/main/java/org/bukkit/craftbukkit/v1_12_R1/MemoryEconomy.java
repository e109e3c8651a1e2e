// Stand-in for an economy plug-in behind Vault: the stand-in Vault plug-in's balances.
package org.bukkit.craftbukkit.v1_12_R1;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;

public class MemoryEconomy implements Economy {

	private final StandInPlugin vault;

	public MemoryEconomy(StandInPlugin vault) {
		this.vault = vault;
	}

	@Override
	public double getBalance(Player player) {
		return vault.getBalance(player);
	}

	@Override
	public boolean withdrawPlayer(Player player, double amount) {
		// False when refused; Vault returns an EconomyResponse instead.
		return vault.withdraw(player, amount);
	}

	@Override
	public boolean depositPlayer(Player player, double amount) {
		return vault.deposit(player, amount);
	}
}
