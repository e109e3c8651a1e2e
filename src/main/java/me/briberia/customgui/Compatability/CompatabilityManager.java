package me.briberia.customgui.Compatability;

import java.util.Collection;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Titles, action bars, JSON messages and sounds by name for one server version. The subclasses
 * differ only in their version, which is taken from the class name: Compatability_1_12_R1 gives
 * "1_12_R1". Everything goes through the server API, which every listed version offers.
 */
public abstract class CompatabilityManager {

	/**
	 * Strips the "Compatability_" prefix from the class name, so Compatability_1_8_R3 gives
	 * "1_8_R3". A subclass named any other way returns its whole name.
	 */
	public String getVersion() {
		return getClass().getSimpleName().replace("Compatability_", "");
	}

	/**
	 * Pitch is always 1; only the volume varies.
	 */
	public void playSoundPacket(Player player, String sound, float volume) {
		player.playSound(player.getLocation(), sound, volume, 1);
	}

	// A null title or subtitle leaves that line as it is, so the two can be sent one after the other.
	public void sendTitle(Player player, String title) {
		player.sendTitle(ChatColor.translateAlternateColorCodes('&', title), null);
	}

	public void sendSubtitle(Player player, String subtitle) {
		player.sendTitle(null, ChatColor.translateAlternateColorCodes('&', subtitle));
	}

	public void sendAction(Player player, String message) {
		// The '&' codes are turned into colour codes first, so that fromLegacyText can read them
		// as colours.
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(ChatColor.translateAlternateColorCodes('&', message)));
	}

	public void sendJSONMessage(Player player, String json) {
		player.spigot().sendMessage(ComponentSerializer.parse(json));
	}

	public void sendJSONBroadcast(Collection<? extends Player> players, String json) {
		for (Player player : players) {
			sendJSONMessage(player, json);
		}
	}

}
