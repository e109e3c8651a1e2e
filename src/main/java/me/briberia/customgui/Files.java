/*
 * Keeps the plugin's GUI definitions and its messages file on disk as YAML, and holds the loaded
 * GUI configs in memory. registerGUIFiles fills two parallel lists, configs and their names, and
 * getGUIFile and saveGUIFile find entries by matching the name's index. getChestName and
 * getChestSize read either from those loaded files or from the main config's GUIList section,
 * depending on GUIFormat. registerAllGUINames must run before registerGUICommands, which walks the
 * names it collects.
 */
package me.briberia.customgui;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;

public class Files {
	private CustomGUI plugin;

	/**
	 * GUIFiles and GUIFilesNames stay aligned by index: entry i of one belongs to entry i of the
	 * other, and registerGUIFiles clears and refills both together.
	 */
	public ArrayList<YamlConfiguration> GUIFiles = new ArrayList<YamlConfiguration>();
	public ArrayList<String> GUIFilesNames = new ArrayList<String>();
	/**
	 * Filled from the RegisteredGUI keys, and nothing here clears it, so each call of
	 * registerAllGUINames appends those keys again.
	 */
	public ArrayList<String> allFilesNames = new ArrayList<String>();

	public Files(CustomGUI plugin) {
		this.plugin = plugin;
	}

	public void saveGUIFile(String GUIFile, YamlConfiguration file) {
		File fileToSave = new File(plugin.GUIDirectory, GUIFile + ".yml");
		// A file loaded from a subfolder is written back there, not as a new top-level file.
		if (!fileToSave.exists() && plugin.GUIDirectory.isDirectory()) {
			// The listing includes plain files as well as folders, but only a folder can hold a
			// matching child file. If several subfolders hold the name, the last one listed wins.
			for (File folder : plugin.GUIDirectory.listFiles()) {
				if (new File(folder, GUIFile + ".yml").isFile()) {
					fileToSave = new File(folder, GUIFile + ".yml");
				}
			}
		}

		// Replacing the cached config means later getGUIFile calls see the saved data without a
		// reload. A name that isn't registered is only written to disk.
		for (int i = 0; i < GUIFilesNames.size(); i++) {
			if (GUIFilesNames.get(i).contentEquals(GUIFile)) {
				GUIFiles.set(i, file);
			}
		}

		try {
			file.save(fileToSave);
		} catch(IOException e) {
			e.printStackTrace();
		}
	}

	public void createGUIFile(String GUIFile) {
		File fileToCreate = new File(plugin.GUIDirectory, GUIFile + ".yml");
		// The config is loaded before the existence check. When the file already exists, nothing
		// more happens, so an existing GUI is never overwritten by the template.
		YamlConfiguration configToSet = YamlConfiguration.loadConfiguration(fileToCreate);

		if (!fileToCreate.exists()) {
			try {
				// A failed create is only logged, and the save below is still attempted.
				fileToCreate.createNewFile();
			} catch(IOException e) {
				Bukkit.getServer().getLogger().severe(String.format("[%s] - CustomGUI could not generate %s.yml", plugin.getName(), GUIFile));
			}

			try {
				ArrayList<String> globalOpenList = new ArrayList<String>();
				ArrayList<String> globalCloseList = new ArrayList<String>();

				ArrayList<String> loreList = new ArrayList<String>();
				loreList.add("&7<Item Lore>");

				ArrayList<String> enchantList = new ArrayList<String>();
				enchantList.add("DURABILITY;1");

				ArrayList<String> actionList = new ArrayList<String>();
				actionList.add("[PlayerCommand] spawn");
				actionList.add("[Message] You clicked the item!");

				// Writes a starter template with one sample item under the literal key "<ItemId>".
				configToSet.set("Size", 9);
				configToSet.set("Name", "<GUI Name>");
				configToSet.set("OpenActions", globalOpenList);
				configToSet.set("CloseActions", globalCloseList);

				configToSet.createSection("Items");

				configToSet.createSection("Items.<ItemId>");
				configToSet.set("Items.<ItemId>.ItemSlot", 0);
				configToSet.set("Items.<ItemId>.Permission", "customgui.open");
				configToSet.set("Items.<ItemId>.NoPermissionSound", "ENTITY_ITEM_PICKUP");
					
				configToSet.createSection("Items.<ItemId>.DefaultItem");
				configToSet.set("Items.<ItemId>.DefaultItem.Priority", 5);
				configToSet.set("Items.<ItemId>.DefaultItem.BalanceType", "vault");
				configToSet.set("Items.<ItemId>.DefaultItem.Item", "STONE;1;0");
				configToSet.set("Items.<ItemId>.DefaultItem.Name", "<Item Name>");
				configToSet.set("Items.<ItemId>.DefaultItem.Lore", loreList);
				configToSet.set("Items.<ItemId>.DefaultItem.Enchants", enchantList);
				configToSet.set("Items.<ItemId>.DefaultItem.Unbreakable", false);
				configToSet.set("Items.<ItemId>.DefaultItem.HideEnchants", true);
				configToSet.set("Items.<ItemId>.DefaultItem.HideAttributes", false);
				configToSet.set("Items.<ItemId>.DefaultItem.HidePotionEffects", false);
				configToSet.set("Items.<ItemId>.DefaultItem.ClickActions", actionList);
				configToSet.set("Items.<ItemId>.DefaultItem.ClickCost", 0);
				configToSet.set("Items.<ItemId>.DefaultItem.CloseOnClick", true);

				configToSet.save(fileToCreate);
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean createBlankGUIFile(String GUIFile) {
		File fileToCreate = new File(plugin.GUIDirectory, GUIFile + ".yml");
		YamlConfiguration configToSet = YamlConfiguration.loadConfiguration(fileToCreate);

		if (!fileToCreate.exists()) {
			try {
				fileToCreate.createNewFile();
			} catch(IOException e) {
				Bukkit.getServer().getLogger().severe(String.format("[%s] - CustomGUI could not generate %s.yml", plugin.getName(), GUIFile));
			}
			try {
				configToSet.set("Size", 9);
				configToSet.save(fileToCreate);
			} catch(IOException e) {
				e.printStackTrace();
			}
			// Returns true whenever no file existed beforehand, even if creating or saving failed.
			// False means a file of that name was already there and was left untouched.
			return true;
		}
		return false;
	}

	public void createMessagesFile() {
		File fileToCreate = new File(plugin.getDataFolder(), "messages.yml");
		YamlConfiguration configToSet = YamlConfiguration.loadConfiguration(fileToCreate);

		if (!fileToCreate.exists()) {
			try {
				fileToCreate.createNewFile();
			} catch(IOException e) {
				Bukkit.getServer().getLogger().severe(String.format("[%s] - CustomGUI could not generate messages.yml", plugin.getName()));
			}

			try {
				// Saves an empty config, so the file exists but is blank. Its content comes from
				// SetMessagesFile.createMessages, which the callers below run right after.
				configToSet.save(fileToCreate);
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
	}

	public YamlConfiguration getMessagesFile() {
		File file = new File(plugin.getDataFolder(), "messages.yml");
		YamlConfiguration messagesFile = new YamlConfiguration();

		// A missing file is created and filled with defaults before loading, so the returned
		// config already holds them.
		if (!file.exists()) {
			createMessagesFile();
			plugin.SetMessagesFile.createMessages();

			messagesFile = YamlConfiguration.loadConfiguration(file);
		} else {
			messagesFile = YamlConfiguration.loadConfiguration(file);
		}

		return messagesFile;
	}

	public void saveMessagesFile(YamlConfiguration file) {
		File fileToSet = new File(plugin.getDataFolder(), "messages.yml");

		// When the file is missing, the passed config is not written; default messages are
		// generated instead.
		if (!fileToSet.exists()) {
			createMessagesFile();
			plugin.SetMessagesFile.createMessages();
		} else {
			try {
				file.save(fileToSet);
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void updateMessagesFile(YamlConfiguration file) {
		// Only swaps the plugin's cached reference; nothing is written to disk.
		plugin.messagesFile = file;
	}

	public int registerGUIFiles() {
		int files = 0;

		// listFiles gives null when the GUI directory is missing or not a directory, and then 0 is
		// returned with both lists left empty.
		File[] localFiles = plugin.GUIDirectory.listFiles();

		GUIFiles.clear();
		GUIFilesNames.clear();

		if (localFiles != null) {
			for (File entry : localFiles) {
				if (!entry.getName().contains(".DS_Store")) {
					if (entry.isFile()) {
						YamlConfiguration guiFile = YamlConfiguration.loadConfiguration(entry);
						GUIFiles.add(guiFile);
						// The name is the file name with ".yml" removed, e.g. "shop.yml" becomes
						// "shop". Files with other extensions are loaded too and keep their full
						// name.
						GUIFilesNames.add(entry.getName().replace(".yml", ""));
						files++;
					}
				}

				// Runs whether or not the entry was skipped as .DS_Store. Only one level of
				// subfolders is read, and every non-.DS_Store file in it is loaded; nested
				// directories are skipped.
				if (entry.isDirectory()) {
					File[] subFiles = entry.listFiles();
					for (File subEntry : subFiles) {
						if (!subEntry.getName().contains(".DS_Store") && subEntry.isFile()) {
							YamlConfiguration subGuiFile = YamlConfiguration.loadConfiguration(subEntry);
							GUIFiles.add(subGuiFile);
							GUIFilesNames.add(subEntry.getName().replace(".yml", ""));
							files++;
						}
					}
				}
			}
			return files;
		} else {
			return files;
		}
	}

	public void registerGUICommands() {
		plugin.openCommands.clear();

		for (String name : getAllFileNames()) {
			for (String cmds : plugin.getConfig().getStringList("RegisteredGUI." + name + ".Commands")) {
				// Keys are "/" plus the upper-cased command, e.g. command "shop" under GUI "main"
				// maps "/SHOP" to "main". A command listed under two GUIs maps to the one iterated
				// last.
				plugin.openCommands.put("/" + cmds.toUpperCase(), name);
			}
		}
	}

	public ArrayList<String> getAllFileNames() {
		return allFilesNames;
	}

	public void registerAllGUINames() {
		// Requires a RegisteredGUI section in the main config, and only its top-level keys are
		// taken.
		Set<String> names = plugin.getConfig().getConfigurationSection("RegisteredGUI").getKeys(false);
		for (String name : names) {
			allFilesNames.add(name);
		}
	}

	public YamlConfiguration getGUIFile(String GUIFile) {
		YamlConfiguration chest = null;

		// Scans every entry, so with duplicate names the last match wins. The result is null when
		// no name matches, which getChestName and getChestSize then dereference.
		for (int i = 0; i < GUIFilesNames.size(); i++) {
			if (GUIFilesNames.get(i).contentEquals(GUIFile)) {
				chest = GUIFiles.get(i);
			}
		}

		return chest;
	}

	public ArrayList<String> getGUIFileNames() {
		ArrayList<String> filesNamesLocal = new ArrayList<String>();
		// Any GUIFormat other than "file" (case-insensitive), including an unset one, lists the
		// GUIList keys. "file" returns the live GUIFilesNames list itself rather than a copy.
		if (!plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			Set<String> names = plugin.getConfig().getConfigurationSection("GUIList").getKeys(false);
			for (String name : names) {
				filesNamesLocal.add(name);
			}

			return filesNamesLocal;
		} else {
			return GUIFilesNames;
		}
	}

	public List<String> itemIdentifiers(Inventory inventory, String guiName) {
		int size = getChestSize(guiName);
		String name = "";
		String strippedName = "";
		List<String> items = new ArrayList<String>();

		// Every slot from 0 to size-1 must hold an item with meta, or getItem/getItemMeta fail on
		// an empty slot.
		for (int i = 0; i < size; i++) {
			name = inventory.getItem(i).getItemMeta().getDisplayName();
			strippedName = ChatColor.stripColor(name);

			// Slots named with the red "Empty Slot" marker are placeholders and are skipped. Other
			// names are kept with colour codes stripped, to match identifiers such as "Item3".
			if (!name.contentEquals(ChatColor.RED + "Empty Slot")) {
				items.add(strippedName);
			}
		}

		return items;
	}

	public int checkNameInt(Inventory inventory, int size, String guiName) {
		int newInt = 1;

		List<String> names = itemIdentifiers(inventory, guiName);

		// Find the lowest "ItemN" identifier not yet used
		for (int i = 1; i < 54; i++) {
			// With Item1, Item2 and Item4 taken, i=3 is the first gap and is returned. Setting i
			// to 54 ends the loop early. If Item1 to Item53 are all taken, the initial 1 is
			// returned.
			if (!names.contains("Item" + String.valueOf(i))) {
				newInt = i;
				i = 54;
			}
		}

		return newInt;
	}

	public String getChestName(String guiName) {
		String name = "Name";

		if (plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			// Reads the "Name" key of the loaded GUI file, or "" if that key is absent.
			name = getGUIFile(guiName).getString(name, "");
		} else {
			name = plugin.getConfig().getString("GUIList." + guiName + ".Name", "");
		}

		return name;
	}

	public int getChestSize(String guiName) {
		int size = 9;

		if (plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			// getInt gives 0 when Size is absent, and a size of 0 makes itemIdentifiers scan no
			// slots.
			size = getGUIFile(guiName).getInt("Size");
		} else {
			size = plugin.getConfig().getInt("GUIList." + guiName + ".Size");
		}

		return size;
	}
}
