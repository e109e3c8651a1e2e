package me.briberia.customgui.Events;

import me.briberia.customgui.CustomGUI;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Cancels hand swaps of click items that block movement
 */
public class HandSwap implements Listener {

    private CustomGUI plugin;

    public HandSwap(CustomGUI instance) {
        plugin = instance;
    }

    /**
     * Blocks the players hand swap
     * @param event event
     */
    @EventHandler
    public void onHandSwap(PlayerSwapHandItemsEvent event) {
        // Nothing to check when both hands are empty.
        if(event.getMainHandItem() == null && event.getOffHandItem() == null) { return; }
        if (!this.plugin.ClickItem.clickItems.isEmpty()) {
            ItemStack itemInOffHand = event.getOffHandItem();
            ItemStack itemInMainHand = event.getMainHandItem();
            // Both hands are checked, so a movement-blocking click item in either cancels the swap.
            if (this.plugin.ClickItem.clickItems.contains(itemInMainHand)) {
                String identifier = this.plugin.ClickItem.getItemIdentifier(itemInMainHand);
                // Only click items whose settings block movement cancel the swap.
                if (this.plugin.ClickItem.blockMovement(identifier))
                    event.setCancelled(true);
            }
            if(this.plugin.ClickItem.clickItems.contains(itemInOffHand)) {
                String identifier = this.plugin.ClickItem.getItemIdentifier(itemInOffHand);
                if (this.plugin.ClickItem.blockMovement(identifier))
                    event.setCancelled(true);
            }
        }
    }
}
