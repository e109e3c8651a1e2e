/*
 * Migrates GUI definitions between two storage layouts. convertOriginalToNew reads a backup YAML
 * file that holds GUIs under a GUI section. It rewrites each GUI into the main config's
 * RegisteredGUI and GUIList sections, folds the old per-item command, message, broadcast and sound
 * lists into one tagged ClickActions list, and saves the config. convertConfigToFile separately
 * copies each GUIList entry of the main config, field by field, into its own YAML document and
 * hands it to the plugin's Files helper. Both walk the same three levels (GUI, item, item type)
 * and accept only the five type names DefaultItem, ExpItem, BalanceItem, PermissionItem and
 * OpItem.
 */
package me.briberia.customgui;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds no state besides the plugin reference; all input and output goes through the plugin's
 * config, its data folder and its Files helper.
 */
public class Converter
{
	/**
	 * Source of the main config, the data folder, saveConfig and the Files helper used by both
	 * conversions; set once in the constructor.
	 */
	private CustomGUI plugin;

	/**
	 * Only stores the reference; nothing is read until one of the convert methods is called.
	 */
	public Converter(CustomGUI plugin)
	{
		this.plugin = plugin;
	}


	/**
	 * Copies every GUI under GUIList in the main config into a separate GUI file, one
	 * YamlConfiguration per GUI. Expects a GUIList section to exist and an Items section in each
	 * GUI, because the sections returned are used directly. The main config is only read here and
	 * is neither changed nor saved.
	 */
	public void convertConfigToFile()
	{
		// getKeys(false) lists only direct children, so each key is one GUI name.
		for (String originalGUI : this.plugin.getConfig().getConfigurationSection("GUIList").getKeys(false))
		{
			// A GUI is converted only when createBlankGUIFile returns true; otherwise it is
			// skipped and saveGUIFile is not called for it.
			if (this.plugin.Files.createBlankGUIFile(originalGUI))
			{
				// Built in memory and passed to saveGUIFile at the end, so nothing is handed over
				// until the whole GUI has been copied.
				YamlConfiguration converted = new YamlConfiguration();

				int size = this.plugin.getConfig().getInt("GUIList." + originalGUI + ".Size");
				// Missing strings default to an empty string and missing numbers to 0, so these
				// keys are written to the new document even when the source lacks them.
				String name = this.plugin.getConfig().getString("GUIList." + originalGUI + ".Name", "");
				int closeAfter = this.plugin.getConfig().getInt("GUIList." + originalGUI + ".CloseAfter");
				converted.set("Size", size);
				converted.set("Name", name);
				converted.set("CloseAfter", closeAfter);

				// Created before the item loop, so a GUI with no items still gets an empty Items
				// section.
				converted.createSection("Items");
				for (String originalItem : this.plugin.getConfig().getConfigurationSection("GUIList." + originalGUI + ".Items").getKeys(false))
				{
					converted.createSection("Items." + originalItem);
					int slot = this.plugin.getConfig().getInt("GUIList." + originalGUI + ".Items." + originalItem + ".ItemSlot");
					String permission = this.plugin.getConfig().getString("GUIList." + originalGUI + ".Items." + originalItem + ".Permission", "");
					String sound = this.plugin.getConfig().getString("GUIList." + originalGUI + ".Items." + originalItem + ".NoPermissionSound", "");
					converted.set("Items." + originalItem + ".ItemSlot", slot);
					converted.set("Items." + originalItem + ".Permission", permission);
					converted.set("Items." + originalItem + ".NoPermissionSound", sound);

					// Whitelist of type keys; any other child of an item, such as ItemSlot or
					// Permission, is not treated as a type. The match is case-sensitive because
					// List.contains compares with equals.
					List<String> itemTypes = new ArrayList<String>();
					itemTypes.add("DefaultItem");
					itemTypes.add("ExpItem");
					itemTypes.add("BalanceItem");
					itemTypes.add("PermissionItem");
					itemTypes.add("OpItem");

					// Walks the direct children of the item; the item-level scalar fields appear
					// here too and are filtered out by the whitelist.
					for (String originalType : this.plugin.getConfig().getConfigurationSection("GUIList." + originalGUI + ".Items." + originalItem).getKeys(false))
					{
						if (itemTypes.contains(originalType))
						{
							converted.createSection("Items." + originalItem + "." + originalType);
							// Every field is read for every type, even those only some types use;
							// a missing int reads as 0, a missing boolean as false and a missing
							// list as an empty list.
							int priority = this.plugin.getConfig().getInt("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".Priority");
							int delay = this.plugin.getConfig().getInt("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".ClickDelay");
							String balanceType = this.plugin.getConfig().getString("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".BalanceType", "");
							int animationDelay = this.plugin.getConfig().getInt("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".AnimationDelay");
							String item = this.plugin.getConfig().getString("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".Item", "");
							String name1 = this.plugin.getConfig().getString("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".Name", "");
							List<String> lore = this.plugin.getConfig().getStringList("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".Lore");
							List<String> enchants = this.plugin.getConfig().getStringList("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".Enchants");
							String animationItem = this.plugin.getConfig().getString("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".AnimatedItem", "");
							String animationName = this.plugin.getConfig().getString("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".AnimatedName", "");
							List<String> animationLore = this.plugin.getConfig().getStringList("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".AnimatedLore");
							List<String> animationEnchants = this.plugin.getConfig().getStringList("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".AnimatedEnchants");
							boolean unbreakable = this.plugin.getConfig().getBoolean("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".Unbreakable");
							boolean hideEnchants = this.plugin.getConfig().getBoolean("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".HideEnchants");
							boolean hideAttributes = this.plugin.getConfig().getBoolean("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".HideAttributes");
							boolean hidePotionEffects = this.plugin.getConfig().getBoolean("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".HidePotionEffects");
							boolean showDelay = this.plugin.getConfig().getBoolean("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".ShowDelay");
							boolean updating = this.plugin.getConfig().getBoolean("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".UpdatePlaceholders");
							List<String> clickActions = this.plugin.getConfig().getStringList("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".ClickActions");
							int clickCost = this.plugin.getConfig().getInt("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".ClickCost");
							String requiredItem = this.plugin.getConfig().getString("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".RequiredItem", "");
							String requiredItemName = this.plugin.getConfig().getString("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".RequiredItemName", "");
							List<String> requiredItemLore = this.plugin.getConfig().getStringList("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".RequiredItemLore");
							boolean taken = this.plugin.getConfig().getBoolean("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".TakeRequiredItem");
							boolean close = this.plugin.getConfig().getBoolean("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".CloseOnClick");
							int amount = this.plugin.getConfig().getInt("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".Amount");
							// Read for every type but written only for PermissionItem below. The
							// item-level Permission copied earlier is a separate key and is always
							// written.
							String typePermission = this.plugin.getConfig().getString("GUIList." + originalGUI + ".Items." + originalItem + "." + originalType + ".Permission", "");

							converted.set("Items." + originalItem + "." + originalType + ".Priority", priority);
							// Amount is kept only for BalanceItem and ExpItem, and the type-level
							// Permission only for PermissionItem; other types lose these keys. The
							// whitelist already required exact case, so the case-insensitive tests
							// here only ever see the exact names.
							if (originalType.equalsIgnoreCase("balanceitem") || originalType.equalsIgnoreCase("expitem"))
								converted.set("Items." + originalItem + "." + originalType + ".Amount", amount);
							else if (originalType.equalsIgnoreCase("permissionitem"))
								converted.set("Items." + originalItem + "." + originalType + ".Permission", typePermission);
							// The remaining fields are copied for every type, defaults included,
							// so a DefaultItem with no ClickCost in the source gets ClickCost 0 in
							// the file.
							converted.set("Items." + originalItem + "." + originalType + ".ClickDelay", delay);
							converted.set("Items." + originalItem + "." + originalType + ".BalanceType", balanceType);
							converted.set("Items." + originalItem + "." + originalType + ".AnimationDelay", animationDelay);
							converted.set("Items." + originalItem + "." + originalType + ".Item", item);
							converted.set("Items." + originalItem + "." + originalType + ".Name", name1);
							converted.set("Items." + originalItem + "." + originalType + ".Lore", lore);
							converted.set("Items." + originalItem + "." + originalType + ".Enchants", enchants);
							converted.set("Items." + originalItem + "." + originalType + ".AnimatedItem", animationItem);
							converted.set("Items." + originalItem + "." + originalType + ".AnimatedName", animationName);
							converted.set("Items." + originalItem + "." + originalType + ".AnimatedLore", animationLore);
							converted.set("Items." + originalItem + "." + originalType + ".AnimatedEnchants", animationEnchants);
							converted.set("Items." + originalItem + "." + originalType + ".Unbreakable", unbreakable);
							converted.set("Items." + originalItem + "." + originalType + ".HideEnchants", hideEnchants);
							converted.set("Items." + originalItem + "." + originalType + ".HideAttributes", hideAttributes);
							converted.set("Items." + originalItem + "." + originalType + ".HidePotionEffects", hidePotionEffects);
							converted.set("Items." + originalItem + "." + originalType + ".ShowDelay", showDelay);
							converted.set("Items." + originalItem + "." + originalType + ".UpdatePlaceholders", updating);
							converted.set("Items." + originalItem + "." + originalType + ".ClickActions", clickActions);
							converted.set("Items." + originalItem + "." + originalType + ".ClickCost", clickCost);
							converted.set("Items." + originalItem + "." + originalType + ".RequiredItem", requiredItem);
							converted.set("Items." + originalItem + "." + originalType + ".RequiredItemName", requiredItemName);
							converted.set("Items." + originalItem + "." + originalType + ".RequiredItemLore", requiredItemLore);
							converted.set("Items." + originalItem + "." + originalType + ".TakeRequiredItem", taken);
							converted.set("Items." + originalItem + "." + originalType + ".CloseOnClick", close);
						}
					}
				}
				
				// Runs once per GUI, after all its items and types have been copied, and stores
				// the document under the GUI's own key.
				this.plugin.Files.saveGUIFile(originalGUI, converted);
			}
		}
	}

	/**
	 * Rebuilds GUIs from backup_config.yml into the main config's layout and saves the config.
	 * Returns false without changing the config when the backup file is absent. Returns true
	 * otherwise, even when every GUI was skipped. Expects a GUI section in the backup and a
	 * GUIItems section in each GUI.
	 */
	public boolean convertOriginalToNew()
	{
		// Resolved inside the plugin's data folder.
		File backup = new File(this.plugin.getDataFolder(), "backup_config.yml");
		YamlConfiguration originalYaml = YamlConfiguration.loadConfiguration(backup);
		// The backup is loaded before the existence check; when the file is missing, the loaded
		// object is simply dropped.
		if (!backup.exists()) return false;

		for (String key : originalYaml.getConfigurationSection("GUI").getKeys(false))
		{
			// A GUI whose key is already among the names from getAllFileNames is skipped entirely,
			// so it is neither registered nor added to GUIList.
			if (this.plugin.Files.getAllFileNames().contains(key)) continue;

			//Get GUI data
			int chestSize = originalYaml.getInt("GUI." + key + ".ChestSize");
			String chestName = originalYaml.getString("GUI." + key + ".ChestName", "");

			// The old GUICommand list becomes the new Commands list unchanged.
			List<String> commands = originalYaml.getStringList("GUI." + key + ".GUICommand");
			// Fresh empty lists are written so that these keys exist as empty lists rather than
			// being absent.
			List<String> signLocations = new ArrayList<>();
			List<String> entityLocations = new ArrayList<>();
			List<String> clickItems = new ArrayList<>();
			List<String> worlds = new ArrayList<>();
			// createSection replaces any existing entry with the same key, so a key already in the
			// main config but without a file is rebuilt from the backup. The GUI starts enabled,
			// with no open delay and no world restriction.
			this.plugin.getConfig().createSection("RegisteredGUI." + key);
			this.plugin.getConfig().set("RegisteredGUI." + key + ".Enabled", true);
			this.plugin.getConfig().set("RegisteredGUI." + key + ".OpenDelay", 0);
			this.plugin.getConfig().set("RegisteredGUI." + key + ".Worlds", worlds);
			this.plugin.getConfig().set("RegisteredGUI." + key + ".Commands", commands);
			this.plugin.getConfig().set("RegisteredGUI." + key + ".SignLocations", signLocations);
			this.plugin.getConfig().set("RegisteredGUI." + key + ".EntityLocations", entityLocations);
			this.plugin.getConfig().set("RegisteredGUI." + key + ".ClickItems", clickItems);

			// Uses the same Size, Name, CloseAfter and Items layout that convertConfigToFile
			// reads, so GUIs written here can later be moved into files by it.
			this.plugin.getConfig().createSection("GUIList." + key);
			this.plugin.getConfig().set("GUIList." + key + ".Size", chestSize);
			this.plugin.getConfig().set("GUIList." + key + ".Name", chestName);
			// The old format has no close timer, so every migrated GUI gets CloseAfter 0.
			this.plugin.getConfig().set("GUIList." + key + ".CloseAfter", 0);

			this.plugin.getConfig().createSection("GUIList." + key + ".Items");
			// Each child of GUIItems is one item, and its key is reused unchanged as the new item
			// key.
			for (String str : originalYaml.getConfigurationSection("GUI." + key + ".GUIItems").getKeys(false))
			{
				//Get default item stuff
				this.plugin.getConfig().createSection("GUIList." + key + ".Items." + str);
				int slot = originalYaml.getInt("GUI." + key + ".GUIItems." + str + ".ItemSlot");
				String perm = originalYaml.getString("GUI." + key + ".GUIItems." + str + ".Permission", "");
				// The old NoPermsClickSound key is written back as NoPermissionSound.
				String noPermSound = originalYaml.getString("GUI." + key + ".GUIItems." + str + ".NoPermsClickSound", "");
				// BalanceType sits at item level in the old format but is written into each type
				// section below, so every type of the item gets the same value.
				String balanceId = originalYaml.getString("GUI." + key + ".GUIItems." + str + ".BalanceType", "");

				this.plugin.getConfig().set("GUIList." + key + ".Items." + str + ".ItemSlot", slot);
				this.plugin.getConfig().set("GUIList." + key + ".Items." + str + ".Permission", perm);
				this.plugin.getConfig().set("GUIList." + key + ".Items." + str + ".NoPermissionSound", noPermSound);

				// The same case-sensitive whitelist as in convertConfigToFile; other children such
				// as ItemSlot are ignored.
				List<String> registeredTypes = new ArrayList<>();
				registeredTypes.add("DefaultItem");
				registeredTypes.add("ExpItem");
				registeredTypes.add("BalanceItem");
				registeredTypes.add("PermissionItem");
				registeredTypes.add("OpItem");

				for (String type : originalYaml.getConfigurationSection("GUI." + key + ".GUIItems." + str).getKeys(false))
				{
					if (registeredTypes.contains(type))
					{
						//Get type item stuff
						this.plugin.getConfig().createSection("GUIList." + key + ".Items." + str + "." + type);
						// The old format has no click delay, hide-attributes, hide-potion-effects
						// or show-delay settings, so these start at 0 or false.
						int delay = 0;
						String item = originalYaml.getString("GUI." + key + ".GUIItems." + str + "." + type + ".Item", "");
						String name = originalYaml.getString("GUI." + key + ".GUIItems." + str + "." + type + ".Name", "");
						List<String> lore = originalYaml.getStringList("GUI." + key + ".GUIItems." + str + "." + type + ".Lore");
						// The old Enchant key is written back as Enchants.
						List<String> enchants = originalYaml.getStringList("GUI." + key + ".GUIItems." + str + "." + type + ".Enchant");
						boolean hideEnch = originalYaml.getBoolean("GUI." + key + ".GUIItems." + str + "." + type + ".HideEnchants");
						boolean unbreakable = originalYaml.getBoolean("GUI." + key + ".GUIItems." + str + "." + type + ".Unbreakable");
						boolean hideAttributes = false;
						boolean hidePotionEffects = false;
						boolean showDelay = false;
						// The old CommandsCost key is written back as ClickCost.
						int commandCost = originalYaml.getInt("GUI." + key + ".GUIItems." + str + "." + type + ".CommandsCost");
						boolean close = originalYaml.getBoolean("GUI." + key + ".GUIItems." + str + "." + type + ".CloseOnClick");
						// Level becomes the Amount for ExpItem, and Balance becomes the Amount for
						// BalanceItem.
						int balance = originalYaml.getInt("GUI." + key + ".GUIItems." + str + "." + type + ".Balance");
						// Both are read for every type; every type other than ExpItem and
						// BalanceItem discards them.
						int level = originalYaml.getInt("GUI." + key + ".GUIItems." + str + "." + type + ".Level");
						String permission = originalYaml.getString("GUI." + key + ".GUIItems." + str + "." + type + ".Permission", "");
						// Actions are appended in a fixed order: console commands, player
						// commands, player messages, broadcasts, then the click sound. For
						// example, ConsoleCommands [a], PlayerMessages [b] and ClickSound c give
						// "[ConsoleCommand] a", "[Message] b", "[Sound] c".
						List<String> clickActions = new ArrayList<>();

						//Retrieve and convert commands if commands exist
						List<String> consoleCommands = originalYaml.getStringList("GUI." + key + ".GUIItems." + str + "." + type + ".ConsoleCommands");
						List<String> playerCommands = originalYaml.getStringList("GUI." + key + ".GUIItems." + str + "." + type + ".PlayerCommands");
						List<String> playerMessages = originalYaml.getStringList("GUI." + key + ".GUIItems." + str + "." + type + ".PlayerMessages");
						List<String> broadcastMessages = originalYaml.getStringList("GUI." + key + ".GUIItems." + str + "." + type + ".BroadcastMessages");
						String soundOnClick = originalYaml.getString("GUI." + key + ".GUIItems." + str + "." + type + ".ClickSound", "");
						// An empty list adds nothing, and null entries inside a list are dropped
						// one by one.
						if (!consoleCommands.isEmpty())
						{
							//Turn old console commands into ConsoleCommand actions
							for (String command : consoleCommands)
								if (command != null)
									clickActions.add("[ConsoleCommand] " + command);
						}
						if (!playerCommands.isEmpty())
						{
							//Turn old player commands into PlayerCommand actions
							for (String command : playerCommands)
								if (command != null)
									clickActions.add("[PlayerCommand] " + command);
						}

						//Create new message section with old messages
						if (!playerMessages.isEmpty())
						{
							for (String message : playerMessages)
								if (message != null)
									clickActions.add("[Message] " + message);
						}

						//Create new broadcast section with old broadcasts
						if (!broadcastMessages.isEmpty())
						{
							for (String broadcast : broadcastMessages)
								if (broadcast != null)
									clickActions.add("[Broadcast] " + broadcast);
						}

						// An empty ClickSound, which is also the value read when the key is
						// missing, adds no action.
						if(soundOnClick != null && !soundOnClick.isEmpty())
						{
							clickActions.add("[Sound] " + soundOnClick);
						}

						// Only items whose string contains CustomGUI.skullString are rewritten;
						// all others are copied as they are.
						if (item.contains(CustomGUI.skullString))
						{
							//Update skull item in new syntax
							String[] skullSplit = item.split(";");
							// Splits on ';' and expects at least three fields with an integer
							// second field. A shorter string throws ArrayIndexOutOfBoundsException
							// and a non-numeric amount throws NumberFormatException, either of
							// which ends the method before the config is saved.
							int amount = Integer.parseInt(skullSplit[1]);
							String skullInfo = skullSplit[2];
							// Writes CustomGUI.skullString as the first field, keeps the amount
							// and skull info, inserts a literal 3 between them, and drops any
							// field after the third. For example, fields marker, 2, abc become the
							// marker followed by ;2;3;abc.
							item = CustomGUI.skullString + ";" + amount + ";" + 3 + ";" + skullInfo;
						}

						//Give types new priorities
						if (type.equalsIgnoreCase("defaultitem"))
						{
							// Priorities are fixed by type, from 5 for DefaultItem down to 1 for
							// OpItem.
							this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".Priority", 5);
						} else if (type.equalsIgnoreCase("expitem"))
						{
							this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".Priority", 4);
							this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".Amount", level);
						} else if (type.equalsIgnoreCase("balanceitem"))
						{
							this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".Priority", 3);
							this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".Amount", balance);
						} else if (type.equalsIgnoreCase("permissionitem"))
						{
							this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".Priority", 2);
							this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".Permission", permission);
						} else if (type.equalsIgnoreCase("opitem"))
						{
							this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".Priority", 1);
						}

						//Set data
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".ClickDelay", delay);
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".BalanceType", balanceId);
						// Setting null removes the key in Bukkit's configuration API, so the
						// animation keys are absent rather than empty; convertConfigToFile later
						// reads them back as 0, an empty string or an empty list.
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".AnimationDelay", null);
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".Item", item);
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".Name", name);
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".Lore", lore);
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".Enchants", enchants);
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".AnimatedItem", null);
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".AnimatedName", null);
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".AnimatedLore", null);
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".AnimatedEnchants", null);
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".Unbreakable", unbreakable);
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".HideEnchants", hideEnch);
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".HideAttributes", hideAttributes);
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".HidePotionEffects", hidePotionEffects);
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".ShowDelay", showDelay);
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".ClickActions", clickActions);
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".ClickCost", commandCost);
						// Required-item keys are removed the same way; read later, they default to
						// an empty string, an empty list and false.
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".RequiredItem", null);
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".RequiredItemName", null);
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".RequiredItemLore", null);
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".TakeRequiredItem", null);
						this.plugin.getConfig().set("GUIList." + key + ".Items." + str + "." + type + ".CloseOnClick", close);
					}
				}
			}
		}

		//Save config
		this.plugin.saveConfig();

		// Reached only when the backup exists; the config has just been saved once, covering all
		// converted GUIs.
		return true;
	}

}
