// Stand-in for CraftBukkit's CraftMetaSkull: a head's meta whose owner is kept as a GameProfile.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.Objects;

import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

import com.mojang.authlib.GameProfile;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {

	// The longest player name a skull owner may have.
	private static final int MAX_OWNER_LENGTH = 16;

	// The plug-in writes this field by reflection (getDeclaredField("profile")) to give a head a
	// texture, so its name and declaring class must stay as they are.
	private GameProfile profile;

	/** Copies the common fields of from, and its owner profile when from is a skull meta too. */
	public CraftMetaSkull(ItemMeta from) {
		super(from);
		if (from instanceof CraftMetaSkull) {
			profile = copyOf(((CraftMetaSkull) from).profile);
		} else if (from instanceof SkullMeta) {
			setOwner(((SkullMeta) from).getOwner());
		}
	}

	private static GameProfile copyOf(GameProfile profile) {
		if (profile == null) {
			return null;
		}
		GameProfile copy = new GameProfile(profile.getId(), profile.getName());
		copy.getProperties().putAll(profile.getProperties());
		return copy;
	}

	@Override
	public boolean isEmpty() {
		return super.isEmpty() && profile == null;
	}

	@Override
	public boolean hasOwner() {
		return profile != null && profile.getName() != null;
	}

	@Override
	public String getOwner() {
		return hasOwner() ? profile.getName() : null;
	}

	@Override
	public boolean setOwner(String owner) {
		if (owner != null && owner.length() > MAX_OWNER_LENGTH) {
			return false;
		}
		profile = owner == null ? null : new GameProfile(null, owner);
		return true;
	}

	@Override
	public CraftMetaSkull clone() {
		CraftMetaSkull copy = (CraftMetaSkull) super.clone();
		copy.profile = copyOf(profile);
		return copy;
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj) && Objects.equals(profile, ((CraftMetaSkull) obj).profile);
	}

	@Override
	public int hashCode() {
		return super.hashCode() * 31 + Objects.hashCode(profile);
	}
}
