// Stand-in for an entity standing in a stand-in world.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class CraftEntity implements Entity {

	private final EntityType type;
	protected Location location;

	public CraftEntity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
	}

	@Override
	public EntityType getType() {
		return type;
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * Hands out the stored Location itself; Bukkit returns a fresh copy.
	 */
	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}

	// Entities of the same world within the given distance on each axis, this one left out.
	@Override
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> nearby = new ArrayList<Entity>();
		for (Entity entity : ((CraftWorld) getWorld()).getEntities()) {
			Location l = entity.getLocation();
			if (entity != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y && Math.abs(l.getZ() - location.getZ()) <= z) {
				nearby.add(entity);
			}
		}
		return nearby;
	}
}
