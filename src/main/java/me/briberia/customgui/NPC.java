/*
 * Keeps an in-memory index from entity location keys to GUI names, backed by the
 * RegisteredGUI.<gui>.EntityLocations string lists in the plugin config. A key is built as
 * type;world;x;y;z from the entity's type name, world name and block coordinates, identically in
 * setNpc and deleteNpc, so the two must keep the same format. loadNpc rebuilds both collections
 * from every GUI name that plugin.Files reports. setNpc and deleteNpc edit one GUI's config list,
 * save it and report the outcome through plugin.Messages. The getters hand out the live
 * collections, not copies.
 */
package me.briberia.customgui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class NPC {
  
  private CustomGUI plugin;
  /**
   * Each distinct type name appears once, in the order first seen, taken from the first segment of
   * a key.
   */
  public ArrayList<String> registeredTypes = new ArrayList<>();
  /**
   * Maps a location key to its GUI name; when two GUIs list the same key, put keeps whichever GUI
   * loadNpc reaches last.
   */
  public HashMap<String, String> registeredLocations = new HashMap<>();
  
  public NPC(CustomGUI plugin) {
    this.plugin = plugin;
  }
  
  public void loadNpc() {
    // Clearing first drops keys whose config entries were removed since the last load.
    registeredTypes.clear();
    registeredLocations.clear();
    for (String guiName : plugin.Files.getGUIFileNames()) {
      List<String> locList = plugin.getConfig().getStringList("RegisteredGUI." + guiName + ".EntityLocations");
      if (locList != null && !locList.isEmpty()) {
        for (String location : locList) {
          registeredLocations.put(location, guiName);
          String[] split = location.split(";");
          // For "ZOMBIE;world;10;64;-3", split[0] is "ZOMBIE".
          if (!registeredTypes.contains(split[0])) {
            registeredTypes.add(split[0]);
          }
        }
      }
    }
  }
  
  public ArrayList<String> getRegisteredEntities() {
    return registeredTypes;
  }
  
  public HashMap<String, String> getRegisteredLocations() {
    return registeredLocations;
  }
  
  public void setNpc(Player player, String guiName, Entity entity) {
    String type = entity.getType().toString();
    String world = entity.getWorld().getName();
    // Block coordinates floor the position, so x = -2.3 gives -3 and every spot inside one block
    // yields the same key.
    int x = entity.getLocation().getBlockX();
    int y = entity.getLocation().getBlockY();
    int z = entity.getLocation().getBlockZ();
    String location = type + ";" + world + ";" + x + ";" + y + ";" + z;
    List<String> locList = plugin.getConfig().getStringList("RegisteredGUI." + guiName + ".EntityLocations");
    if (locList != null && !locList.isEmpty()) {
      // The duplicate check covers only this GUI's list; the same key under another GUI is
      // accepted, and the map then points at this GUI.
      if (locList.contains(location)) {
        plugin.Messages.entityAlreadyExists(player);
        return;
      }
    }
    registeredLocations.put(location, guiName);
    if (!registeredTypes.contains(type)) {
      registeredTypes.add(type);
    }
    locList.add(location);
    plugin.getConfig().set("RegisteredGUI." + guiName + ".EntityLocations", locList);
    plugin.saveConfig();
    plugin.Messages.entityAdded(player);
  }
  
  public void deleteNpc(Player player, String guiName) {
    if (plugin.Files.getGUIFileNames().contains(guiName) == false) {
      plugin.Messages.invalidGUI(player);
      return;
    }
    // The box reaches 1.0 block sideways and 0.5 vertically from the player; exactly one entity
    // must be inside it.
    List<Entity> eList = player.getNearbyEntities(1.0, 0.5, 1.0);
    if (eList.isEmpty()) {
      plugin.Messages.noEntities(player);
      return;
    }
    if (eList.size() > 1) {
      plugin.Messages.tooManyEntities(player);
      return;
    }
    Entity entity = eList.get(0);
    String type = entity.getType().toString();
    String world = entity.getWorld().getName();
    int x = entity.getLocation().getBlockX();
    int y = entity.getLocation().getBlockY();
    int z = entity.getLocation().getBlockZ();
    String location = type + ";" + world + ";" + x + ";" + y + ";" + z;
    List<String> locList = plugin.getConfig().getStringList("RegisteredGUI." + guiName + ".EntityLocations");
    if (locList != null) {
      if (!locList.isEmpty()) {
        if (locList.contains(location)) {
          registeredLocations.remove(location);
          // remove(Object) drops only the first matching entry.
          locList.remove(location);
          plugin.getConfig().set("RegisteredGUI." + guiName + ".EntityLocations", locList);
          // Rebuilt from every GUI's list, so a key that another GUI still lists keeps opening it.
          loadNpc();
          plugin.saveConfig();
          plugin.Messages.entityDeleted(player);
        } else {
          plugin.Messages.entityNotRegistered(player);
        }
      } else {
        plugin.Messages.noRegisteredEntities(player);
      }
    } else {
      plugin.Messages.noRegisteredEntities(player);
    }
  }
  
}
