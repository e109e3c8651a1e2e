/*
 * Handles right-clicks on entities in two modes. If the player has a pending entry in
 * selectingNpc, the clicked entity is bound to that stored value and the entry is dropped, ending
 * the handler. Otherwise the entity's type, world and block coordinates form a key that is looked
 * up among registered locations. A match opens the mapped GUI if the player holds its interact
 * permission; otherwise a configured or default no-permission message is sent.
 */
package me.briberia.customgui.Events;

import java.util.HashMap;

import me.briberia.customgui.CustomGUI;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public class EntityInteract implements Listener {

    private CustomGUI plugin;

    public EntityInteract(CustomGUI instance) {
        plugin = instance;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInteract(PlayerInteractEntityEvent event) {

        Player player = event.getPlayer();

        if(this.plugin.selectingNpc != null && !this.plugin.selectingNpc.isEmpty()) {
            if (this.plugin.selectingNpc.containsKey(player.getUniqueId())) {
                Entity entity = event.getRightClicked();
                this.plugin.NPC.setNpc(player, this.plugin.selectingNpc.get(player.getUniqueId()), entity);
                // Removing the entry makes the selection a one-click action; the next click is
                // handled as a normal interaction.
                this.plugin.selectingNpc.remove(player.getUniqueId());
                return;
            }
        }

        String type = event.getRightClicked().getType().toString();
        String world = event.getRightClicked().getWorld().getName();
        int x = event.getRightClicked().getLocation().getBlockX();
        int y = event.getRightClicked().getLocation().getBlockY();
        int z = event.getRightClicked().getLocation().getBlockZ();

        // Types never registered are rejected before the location key is built.
        if(!this.plugin.NPC.getRegisteredEntities().contains(type)) {
            return;
        }

        // A villager at 10.7, 64, -2.3 in "world" gives "VILLAGER;world;10;64;-3". Block
        // coordinates round down, so an entity that moves to another block no longer matches.
        String registerID = type + ";" + world + ";" + x + ";" + y + ";" + z;
        HashMap<String, String> registeredKeys = this.plugin.NPC.getRegisteredLocations();
        if(registeredKeys.containsKey(registerID)) {
            String gui = registeredKeys.get(registerID);
            if(player.hasPermission("customgui.entity.interact." + gui)) {
                player.closeInventory();
                this.plugin.GUI.openGUI(player, gui, null);
                event.setCancelled(true);
            } else {
                String errorMessage = this.plugin.getConfig().getString("RegisteredGUI." + gui + ".NoPermission");
                // A missing or empty NoPermission setting falls back to the default message.
                if(errorMessage == null || errorMessage.isEmpty()) {
                    this.plugin.Messages.noGUIPermission(player);
                } else {
                    this.plugin.Messages.customNoGUIPermission(player, errorMessage);
                }
            }
        }
    }
}
