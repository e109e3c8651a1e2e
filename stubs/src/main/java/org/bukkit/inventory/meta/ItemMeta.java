// Stand-in for the Bukkit API's ItemMeta: the display name, lore, enchantments, flags and unbreakable tag of an item.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public interface ItemMeta extends Cloneable {

	/** True for a non-empty display name. */
	boolean hasDisplayName();

	/** The display name as set, or null when none was set. */
	String getDisplayName();

	/** Sets the display name; null clears it. */
	void setDisplayName(String name);

	/** True when there is at least one lore line. */
	boolean hasLore();

	/** A new mutable copy of the lore lines, or null when there are none. */
	List<String> getLore();

	/** Stores a copy of the given lines; null or an empty list clears the lore. */
	void setLore(List<String> lore);

	void addItemFlags(ItemFlag... itemFlags);

	/** A copy of the flags that are set. */
	Set<ItemFlag> getItemFlags();

	boolean isUnbreakable();

	void setUnbreakable(boolean unbreakable);

	/** An unmodifiable copy of the enchantments and their levels. */
	Map<Enchantment, Integer> getEnchants();

	/**
	 * Adds or replaces an enchantment. Any level is accepted; ignoreLevelRestriction is kept for
	 * callers but not checked. Returns true when the enchantments changed; a null enchantment
	 * throws IllegalArgumentException.
	 */
	boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

	ItemMeta clone();

	/** The Spigot view of this meta. */
	Spigot spigot();

	/** The Spigot additions to item meta; they act on the meta the view was made from. */
	class Spigot {

		private final ItemMeta meta;

		public Spigot(ItemMeta meta) {
			this.meta = meta;
		}

		public void setUnbreakable(boolean unbreakable) {
			meta.setUnbreakable(unbreakable);
		}

		public boolean isUnbreakable() {
			return meta.isUnbreakable();
		}
	}
}
