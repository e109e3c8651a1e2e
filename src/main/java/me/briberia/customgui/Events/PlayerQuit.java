/*
 * Drops a quitting player's entry from the plugin's selectingNpc map, keyed by UUID, so a
 * selection in progress does not outlive the session.
 */
package me.briberia.customgui.Events;

import me.briberia.customgui.CustomGUI;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuit implements Listener
{
	private CustomGUI plugin = CustomGUI.getInstance();
	
    @EventHandler
    public void onQuit(PlayerQuitEvent event)
    {
        if(event.getPlayer() == null)
        {
            return;
        }
        
        //Stops user from editing NPC's
        if(plugin.selectingNpc == null || plugin.selectingNpc.isEmpty())
        {
            return;
        }
        
        if(!plugin.selectingNpc.containsKey(event.getPlayer().getUniqueId()))
        {
            return;
        }
        
        plugin.selectingNpc.remove(event.getPlayer().getUniqueId());
    }
}
