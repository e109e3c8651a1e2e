// Stand-in for Mojang's authlib GameProfile: a player id and name plus properties such as a skin texture.
package com.mojang.authlib;

import java.util.Objects;
import java.util.UUID;

import com.mojang.authlib.properties.PropertyMap;

public class GameProfile {

	private final UUID id;
	private final String name;
	private final PropertyMap properties = new PropertyMap();

	/**
	 * Unlike authlib, a null id with a blank name is accepted.
	 */
	public GameProfile(UUID id, String name) {
		this.id = id;
		this.name = name;
	}

	public UUID getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public PropertyMap getProperties() {
		return properties;
	}

	/** Profiles are equal when id and name are; properties are not compared. */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof GameProfile)) {
			return false;
		}
		GameProfile other = (GameProfile) obj;
		return Objects.equals(id, other.id) && Objects.equals(name, other.name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, name);
	}
}
