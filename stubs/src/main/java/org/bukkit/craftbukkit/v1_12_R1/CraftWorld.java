// Stand-in for a server world: block types at coordinates (air where none is set) and entities.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public class CraftWorld implements World {

	private final String name;
	private final Map<String, Material> blocks = new HashMap<String, Material>();
	private final List<Entity> entities = new ArrayList<Entity>();

	public CraftWorld(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		return new CraftBlock(this, x, y, z);
	}

	public Material getType(int x, int y, int z) {
		Material type = blocks.get(x + ";" + y + ";" + z);
		return type == null ? Material.AIR : type;
	}

	public void setType(int x, int y, int z, Material type) {
		blocks.put(x + ";" + y + ";" + z, type);
	}

	public List<Entity> getEntities() {
		// Gives the world's own list, so changes to it change the world; Bukkit's World returns a
		// fresh list.
		return entities;
	}

	public CraftEntity spawn(org.bukkit.entity.EntityType type, Location location) {
		CraftEntity entity = new CraftEntity(type, location);
		entities.add(entity);
		return entity;
	}
}
