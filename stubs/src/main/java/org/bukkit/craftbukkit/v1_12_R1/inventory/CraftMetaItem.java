// Stand-in for CraftBukkit's CraftMetaItem: the plain ItemMeta implementation, compared and copied by value.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta {

	private String displayName;
	// Null when there are no lore lines.
	private List<String> lore;
	private LinkedHashMap<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();
	private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
	private boolean unbreakable;

	/** Copies the fields every meta has from any meta; null gives an empty meta. */
	public CraftMetaItem(ItemMeta from) {
		if (from == null) {
			return;
		}
		displayName = from.getDisplayName();
		setLore(from.getLore());
		enchants.putAll(from.getEnchants());
		flags.addAll(from.getItemFlags());
		unbreakable = from.isUnbreakable();
	}

	/**
	 * A new meta of the kind that suits the material, holding a copy of from (null gives an empty
	 * meta). Fields the new kind cannot hold are dropped. AIR and null have no meta and give null.
	 */
	public static CraftMetaItem forType(Material type, ItemMeta from) {
		if (type == null || type == Material.AIR) {
			return null;
		}
		if (type == Material.SKULL_ITEM) {
			return new CraftMetaSkull(from);
		}
		if (type == Material.POTION) {
			return new CraftMetaPotion(from);
		}
		// Every other material gets plain meta in this stub; CraftBukkit gives books, leather
		// armour, banners and more their own meta kinds.
		return new CraftMetaItem(from);
	}

	/** True when the meta holds nothing. */
	public boolean isEmpty() {
		return !hasDisplayName() && !hasLore() && enchants.isEmpty() && flags.isEmpty() && !unbreakable;
	}

	@Override
	public boolean hasDisplayName() {
		return displayName != null && !displayName.isEmpty();
	}

	// An empty display name counts as none.
	private String name() {
		return hasDisplayName() ? displayName : null;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name;
	}

	@Override
	public boolean hasLore() {
		return lore != null;
	}

	@Override
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<String>(lore);
	}

	@Override
	public void setLore(List<String> lore) {
		this.lore = (lore == null || lore.isEmpty()) ? null : new ArrayList<String>(lore);
	}

	@Override
	public void addItemFlags(ItemFlag... itemFlags) {
		Collections.addAll(flags, itemFlags);
	}

	@Override
	public Set<ItemFlag> getItemFlags() {
		return EnumSet.copyOf(flags);
	}

	@Override
	public boolean isUnbreakable() {
		return unbreakable;
	}

	@Override
	public void setUnbreakable(boolean unbreakable) {
		this.unbreakable = unbreakable;
	}

	@Override
	public Map<Enchantment, Integer> getEnchants() {
		return Collections.unmodifiableMap(new LinkedHashMap<Enchantment, Integer>(enchants));
	}

	@Override
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		if (ench == null) {
			throw new IllegalArgumentException("Enchantment cannot be null");
		}
		// ignoreLevelRestriction is ignored here; when it is false, CraftBukkit returns false for
		// a level outside the enchantment's range.
		Integer old = enchants.put(ench, level);
		return old == null || old != level;
	}

	@Override
	public Spigot spigot() {
		return new Spigot(this);
	}

	@Override
	public CraftMetaItem clone() {
		try {
			CraftMetaItem copy = (CraftMetaItem) super.clone();
			copy.lore = lore == null ? null : new ArrayList<String>(lore);
			copy.enchants = new LinkedHashMap<Enchantment, Integer>(enchants);
			copy.flags = EnumSet.copyOf(flags);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		CraftMetaItem other = (CraftMetaItem) obj;
		return Objects.equals(name(), other.name()) && Objects.equals(lore, other.lore)
				&& enchants.equals(other.enchants) && flags.equals(other.flags) && unbreakable == other.unbreakable;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name(), lore, enchants, flags, unbreakable);
	}
}
