// Stand-in for the Bukkit API's SkullMeta: the meta of a player head, which may name an owner.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {

	/** The owner's name, or null when none. */
	String getOwner();

	boolean hasOwner();

	/**
	 * Sets the owner by name (null clears it). Returns false, changing nothing, for a name longer
	 * than 16 characters, the longest player name.
	 */
	boolean setOwner(String owner);

	SkullMeta clone();
}
