// Stand-in for MySQL-Tokens: token balances of the stand-in MySQL-Tokens plug-in, kept in memory.
package me.bukkit.mTokens.Inkzzz;

import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;
import org.bukkit.entity.Player;

public class Tokens {

	private static final Tokens INSTANCE = new Tokens();

	public static Tokens getInstance() {
		return INSTANCE;
	}

	public API getAPI() {
		return new API();
	}

	public static class API {

		public int getTokens(Player player) {
			return (int) StandInPlugin.named("MySQL-Tokens").getBalance(player);
		}

		public void addTokens(Player player, int amount) {
			StandInPlugin.named("MySQL-Tokens").deposit(player, amount);
		}

		public void takeTokens(Player player, int amount) {
			StandInPlugin.named("MySQL-Tokens").withdraw(player, amount);
		}
	}
}
