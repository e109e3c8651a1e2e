// Stand-in for the Bukkit API's PotionMeta: the meta of a potion, which may carry custom effects.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.potion.PotionEffect;

public interface PotionMeta extends ItemMeta {

	/**
	 * Adds a custom effect. When an effect of the same type is already there it is replaced only
	 * if overwrite is true. Returns true when the effects changed.
	 */
	boolean addCustomEffect(PotionEffect effect, boolean overwrite);

	/** An unmodifiable copy of the custom effects. */
	List<PotionEffect> getCustomEffects();

	PotionMeta clone();
}
