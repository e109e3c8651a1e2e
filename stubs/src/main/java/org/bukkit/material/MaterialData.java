// Stand-in for the Bukkit API's MaterialData: a material paired with its legacy data byte.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {

	private final byte data;

	/**
	 * The material is dropped here; Bukkit's MaterialData keeps it and returns it from
	 * getItemType.
	 */
	public MaterialData(Material type, byte data) {
		this.data = data;
	}

	public byte getData() {
		return data;
	}
}
