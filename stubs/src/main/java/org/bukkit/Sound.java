// Stand-in for the Bukkit API's Sound enum on a 1.12 server: the sounds CustomGUI names.
package org.bukkit;

public enum Sound {
	ENTITY_ITEM_PICKUP
}
