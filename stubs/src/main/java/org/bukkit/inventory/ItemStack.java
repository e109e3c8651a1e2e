// Stand-in for the Bukkit API's ItemStack: a material, an amount, a durability (legacy data) value and an optional meta.
package org.bukkit.inventory;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftMetaItem;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements Cloneable {

	private Material type;
	private int amount;
	private short durability;
	// Always of the kind that suits type; null until a meta is set.
	private CraftMetaItem meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	/** A null type (an unknown material name) throws IllegalArgumentException. */
	public ItemStack(Material type, int amount, short damage) {
		if (type == null) {
			throw new IllegalArgumentException("Material cannot be null");
		}
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	/** The material with the durability as its legacy data byte. */
	public MaterialData getData() {
		return new MaterialData(type, (byte) durability);
	}

	/** A copy of the meta (a fresh one of the right kind when none is set); null for AIR. */
	public ItemMeta getItemMeta() {
		return meta == null ? CraftMetaItem.forType(type, null) : meta.clone();
	}

	/**
	 * Stores a copy of the meta, turned into this material's kind if it is of another kind.
	 * Null clears the meta. Returns false, storing nothing, when the material is AIR.
	 */
	public boolean setItemMeta(ItemMeta itemMeta) {
		if (itemMeta == null) {
			meta = null;
			return true;
		}
		CraftMetaItem copy = CraftMetaItem.forType(type, itemMeta);
		if (copy == null) {
			return false;
		}
		meta = copy;
		return true;
	}

	/** True when a meta is set and holds anything. */
	public boolean hasItemMeta() {
		return meta != null && !meta.isEmpty();
	}

	/** An unmodifiable copy of the enchantments, which are kept in the meta. */
	public Map<Enchantment, Integer> getEnchantments() {
		if (meta == null) {
			return Collections.emptyMap();
		}
		return meta.getEnchants();
	}

	/** Adds an enchantment at any level to any material but AIR; a null enchantment throws IllegalArgumentException. */
	public void addUnsafeEnchantment(Enchantment ench, int level) {
		if (ench == null) {
			throw new IllegalArgumentException("Enchantment cannot be null");
		}
		if (meta == null) {
			meta = CraftMetaItem.forType(type, null);
		}
		if (meta != null) {
			meta.addEnchant(ench, level, true);
		}
	}

	/** Same material, durability and meta; the amount is not compared. No meta equals an empty meta. */
	public boolean isSimilar(ItemStack other) {
		if (other == null) {
			return false;
		}
		if (other == this) {
			return true;
		}
		return type == other.type && durability == other.durability && Objects.equals(metaOrEmpty(), other.metaOrEmpty());
	}

	private CraftMetaItem metaOrEmpty() {
		return meta == null ? CraftMetaItem.forType(type, null) : meta;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ItemStack)) {
			return false;
		}
		ItemStack other = (ItemStack) obj;
		return amount == other.amount && isSimilar(other);
	}

	@Override
	public int hashCode() {
		// An empty meta counts as no meta, so it adds nothing.
		return Objects.hash(type, amount, durability, hasItemMeta() ? meta.hashCode() : 0);
	}

	@Override
	public ItemStack clone() {
		try {
			ItemStack copy = (ItemStack) super.clone();
			if (meta != null) {
				copy.meta = meta.clone();
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}
}
