// Stand-in for the Bukkit API's InventoryHolder: whoever an inventory belongs to.
package org.bukkit.inventory;

public interface InventoryHolder {
}
