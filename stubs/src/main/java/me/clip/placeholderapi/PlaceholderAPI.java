// Stand-in for PlaceholderAPI with its player expansion's %player_name% placeholder installed.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public class PlaceholderAPI {

	public static String setPlaceholders(Player player, String text) {
		return text == null ? null : text.replace("%player_name%", player.getName());
	}
}
