/*
 * Routes typed commands to GUIs: each message is reduced to a placeholder key and looked up in the
 * plugin's openCommands map. On a match, the general open permission, the per-GUI permission, the
 * world whitelist, the Enabled flag and the GUI file's presence are checked in that order. The
 * first failed check sends its own message; if all pass, the GUI opens with the argument words.
 * Any matched command is cancelled, whether it opened or not.
 */
package me.briberia.customgui.Events;

import java.util.List;

import me.briberia.customgui.CustomGUI;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandPreProcess implements Listener {

    private CustomGUI plugin;

    public CommandPreProcess(CustomGUI instance) {
        plugin = instance;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void preCommand(PlayerCommandPreprocessEvent event) {

        Player player = event.getPlayer();
        String message = event.getMessage();
        String[] split = message.split(" ");
        // The first word is the command, so the array holds one slot fewer than the split. "/gui a
        // b" gives ["a", "b"]; a double space in "/gui  a" yields an empty first argument and the
        // key "/gui %args1% %args2%".
        String[] cmdargs = new String[split.length-1];
        for(int i = 1; i < split.length; i++) {
            cmdargs[i-1] = split[i];
        }

        // The argument words are swapped for numbered placeholders so the key matches a registered
        // pattern; "/gui a b" becomes "/gui %args1% %args2%". The key is built word by word, so
        // an argument that also appears inside the command name is left there.
        String command = split[0];
        for(int i = 1; i < split.length; i++) {
            command = command + " %args"+i+"%";
        }

        // The key is upper-cased before lookup, so a stored key only matches if it is upper-case
        // too.
        if(this.plugin.openCommands.containsKey(command.toUpperCase())) {
            if(player.hasPermission("customgui.open")) {
                String GUIName = this.plugin.openCommands.get(command.toUpperCase());
                if (player.hasPermission("customgui.open." + GUIName)) {

                    List<String> whitelistedWorlds = this.plugin.getConfig().getStringList("RegisteredGUI." + GUIName + ".Worlds");
                    // An empty or absent Worlds list allows every world.
                    if(whitelistedWorlds.isEmpty() || whitelistedWorlds.contains(player.getWorld().getName())) {
                        if (this.plugin.getConfig().getBoolean("RegisteredGUI." + GUIName + ".Enabled")) {
                            if (this.plugin.Files.getGUIFileNames().contains(GUIName)) {
                                this.plugin.GUI.openGUI(player, GUIName, cmdargs);
                            } else {
                                this.plugin.Messages.fileTypeDisabled(player);
                            }
                        } else {
                            this.plugin.Messages.GUICurrentlyDisabled(player);
                        }
                    } else {
                        this.plugin.Messages.disallowedWorld(player);
                    }
                } else {
                    this.plugin.Messages.noGUIPermission(player);
                }
            } else {
                this.plugin.Messages.noCommandPermission(player);
            }
            // Cancelling stops the server from running the typed command, even when the GUI was
            // refused.
            event.setCancelled(true);
        }
    }
}
