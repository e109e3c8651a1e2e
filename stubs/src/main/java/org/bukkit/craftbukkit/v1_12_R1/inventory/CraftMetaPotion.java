// Stand-in for CraftBukkit's CraftMetaPotion: a potion's meta with its custom effects.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionEffect;

public class CraftMetaPotion extends CraftMetaItem implements PotionMeta {

	/**
	 * Only custom effects are kept; unlike Bukkit's PotionMeta, this stub holds no base potion
	 * data or colour.
	 */
	private ArrayList<PotionEffect> customEffects = new ArrayList<PotionEffect>();

	/** Copies the common fields of from, and its custom effects when from is a potion meta too. */
	public CraftMetaPotion(ItemMeta from) {
		super(from);
		if (from instanceof PotionMeta) {
			customEffects.addAll(((PotionMeta) from).getCustomEffects());
		}
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty() && customEffects.isEmpty();
	}

	@Override
	public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
		if (effect == null) {
			throw new IllegalArgumentException("Potion effect cannot be null");
		}
		for (int i = 0; i < customEffects.size(); i++) {
			if (customEffects.get(i).getType().equals(effect.getType())) {
				if (!overwrite || customEffects.get(i).equals(effect)) {
					return false;
				}
				customEffects.set(i, effect);
				return true;
			}
		}
		customEffects.add(effect);
		return true;
	}

	@Override
	public List<PotionEffect> getCustomEffects() {
		return Collections.unmodifiableList(new ArrayList<PotionEffect>(customEffects));
	}

	@Override
	public CraftMetaPotion clone() {
		CraftMetaPotion copy = (CraftMetaPotion) super.clone();
		copy.customEffects = new ArrayList<PotionEffect>(customEffects);
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj) && customEffects.equals(((CraftMetaPotion) obj).customEffects);
	}

	@Override
	public int hashCode() {
		return super.hashCode() * 31 + customEffects.hashCode();
	}
}
