package me.briberia.customgui;

import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Registers signs under RegisteredGUI.<gui>.SignLocations as "world;x;y;z" block coordinates, the
 * form PlayerInteract looks up when a sign is clicked.
 */
public class Sign {

	private CustomGUI plugin;

	public Sign(CustomGUI plugin) {
		this.plugin = plugin;
	}

	/**
	 * Adds the sign the player looks at to the GUI's SignLocations.
	 */
	public void createSign(Player player, String guiName) {
		// A null set makes air the only transparent block, and the player can look at most 5
		// blocks away.
		Block block = player.getTargetBlock((Set<Material>) null, 5);
		if (!isSign(block)) {
			plugin.Messages.notLookingAtSign(player);
			return;
		}
		String location = signLocation(block);
		// A missing path gives an empty list, so the first sign creates the entry.
		List<String> signList = plugin.getConfig().getStringList("RegisteredGUI." + guiName + ".SignLocations");
		if (signList.contains(location)) {
			plugin.Messages.signAlreadyExists(player);
			return;
		}
		signList.add(location);
		plugin.getConfig().set("RegisteredGUI." + guiName + ".SignLocations", signList);
		plugin.saveConfig();
		plugin.Messages.signAdded(player);
	}

	/**
	 * Removes the sign the player looks at from every GUI that lists it.
	 */
	public void deleteSign(Player player) {
		Block block = player.getTargetBlock((Set<Material>) null, 5);
		if (!isSign(block)) {
			plugin.Messages.notLookingAtSign(player);
			return;
		}
		String location = signLocation(block);
		boolean found = false;
		// A sign listed under several GUIs is removed from all of them. The config is saved only
		// if at least one list changed.
		for (String guiName : plugin.Files.getGUIFileNames()) {
			List<String> signList = plugin.getConfig().getStringList("RegisteredGUI." + guiName + ".SignLocations");
			if (signList.remove(location)) {
				plugin.getConfig().set("RegisteredGUI." + guiName + ".SignLocations", signList);
				found = true;
			}
		}
		if (!found) {
			plugin.Messages.notLookingAtValidSign(player);
			return;
		}
		plugin.saveConfig();
		plugin.Messages.signRemoved(player);
	}

	// The same test PlayerInteract makes on a clicked block.
	private boolean isSign(Block block) {
		// Matches any material whose name contains SIGN, and signPostMaterial as well.
		return block.getType().name().toUpperCase().contains("SIGN") || block.getType().equals(CustomGUI.signPostMaterial);
	}

	private String signLocation(Block block) {
		// Block coordinates only, for example "world;10;64;-3".
		return block.getWorld().getName() + ";" + block.getLocation().getBlockX() + ";" + block.getLocation().getBlockY() + ";" + block.getLocation().getBlockZ();
	}

}
