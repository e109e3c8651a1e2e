// Stand-in for TokenEnchant's API: token balances of the stand-in TokenEnchant plug-in.
package com.vk2gpz.tokenenchant.api;

import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;
import org.bukkit.entity.Player;

public class TokenEnchantAPI {

	private static final TokenEnchantAPI INSTANCE = new TokenEnchantAPI();

	public static TokenEnchantAPI getInstance() {
		return INSTANCE;
	}

	public double getTokens(Player player) {
		return StandInPlugin.named("TokenEnchant").getBalance(player);
	}

	public void addTokens(Player player, double amount) {
		StandInPlugin.named("TokenEnchant").deposit(player, amount);
	}

	public void removeTokens(Player player, double amount) {
		StandInPlugin.named("TokenEnchant").withdraw(player, amount);
	}
}
