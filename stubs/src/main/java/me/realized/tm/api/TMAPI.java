// Stand-in for TokenManager's TMAPI: token balances of the stand-in TokenManager plug-in.
package me.realized.tm.api;

import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;
import org.bukkit.entity.Player;

public class TMAPI {

	public static long getTokens(Player player) {
		return (long) StandInPlugin.named("TokenManager").getBalance(player);
	}

	public static boolean addTokens(Player player, long amount) {
		return StandInPlugin.named("TokenManager").deposit(player, amount);
	}

	public static boolean removeTokens(Player player, long amount) {
		return StandInPlugin.named("TokenManager").withdraw(player, amount);
	}
}
