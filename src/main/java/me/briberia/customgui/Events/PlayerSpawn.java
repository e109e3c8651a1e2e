/*
 * On each respawn, checks every click identifier in the plugin's ClickItem and gives the player
 * each item they hold the receive permission for and that is marked to be given on respawn, using
 * the slot ClickItem reports.
 */
package me.briberia.customgui.Events;

import me.briberia.customgui.CustomGUI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class PlayerSpawn implements Listener {

    private CustomGUI plugin;

    public PlayerSpawn(CustomGUI plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void playerSpawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();

        for (String s : plugin.ClickItem.clickIdentifiers) {
            // For an identifier such as "menu" the permission checked is "customgui.menu.receive".
            if (player.hasPermission("customgui." + s + ".receive")) {
                if (plugin.ClickItem.giveOnRespawn(s)) {
                    int slot = plugin.ClickItem.giveItemSlot(s);
                    // Outside the hotbar (0-8): only give the item if the player doesn't already have it
                    if (slot > 8) {
                        // The check uses the item as built for this player.
                        if (!player.getInventory().contains(plugin.ClickItem.getItem(player, s))) {
                            plugin.ClickItem.giveItem(player, s);
                        }
                    } else {
                        plugin.ClickItem.giveItem(player, s, slot);
                    }
                }
            }
        }
    }

}
