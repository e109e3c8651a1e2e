// Stand-in for the Bukkit API's PotionEffect: an effect type with a duration in ticks and an amplifier.
package org.bukkit.potion;

public class PotionEffect {

	private final PotionEffectType type;
	private final int duration;
	private final int amplifier;

	/** A null type throws IllegalArgumentException (the plug-in catches it for an unknown effect name). */
	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		if (type == null) {
			throw new IllegalArgumentException("effect type cannot be null");
		}
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() {
		return type;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PotionEffect)) {
			return false;
		}
		PotionEffect other = (PotionEffect) obj;
		return type.equals(other.type) && duration == other.duration && amplifier == other.amplifier;
	}

	@Override
	public int hashCode() {
		return (type.hashCode() * 31 + duration) * 31 + amplifier;
	}
}
