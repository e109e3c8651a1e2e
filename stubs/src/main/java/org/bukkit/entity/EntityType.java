// Stand-in for the Bukkit API's EntityType: the kinds the stand-in world spawns.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, VILLAGER, DROPPED_ITEM
}
