// Stand-in for Mojang's authlib Property: one named value of a game profile, such as "textures".
package com.mojang.authlib.properties;

public class Property {

	private final String name;
	private final String value;

	public Property(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
