// Stand-in for the Bukkit API's Player: the members CustomGUI calls.
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.plugin.Plugin;

public interface Player extends HumanEntity {

	UUID getUniqueId();

	String getDisplayName();

	boolean isOnline();

	double getHealth();

	int getFoodLevel();

	float getSaturation();

	int getLevel();

	float getExp();

	boolean performCommand(String command);

	void playSound(Location location, Sound sound, float volume, float pitch);

	void playSound(Location location, String sound, float volume, float pitch);

	void sendTitle(String title, String subtitle);

	void sendPluginMessage(Plugin source, String channel, byte[] message);

	void updateInventory();

	Block getTargetBlock(Set<Material> transparent, int maxDistance);

	Spigot spigot();

	// Chat components sent to the player.
	abstract class Spigot {

		/**
		 * Abstract here, so each implementation must supply both; in Bukkit these methods have
		 * bodies that throw UnsupportedOperationException.
		 */
		public abstract void sendMessage(BaseComponent... components);

		public abstract void sendMessage(ChatMessageType position, BaseComponent... components);
	}
}
