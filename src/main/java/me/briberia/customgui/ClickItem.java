package me.briberia.customgui;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.codec.binary.Base64;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Each ClickItem is spread across the parallel lists below, all indexed by the same position.
 * Every add, remove and clear has to touch all eleven lists together, or one item's settings get
 * read for another.
 */
public class ClickItem {
	
	private CustomGUI plugin;
	
	public ClickItem(CustomGUI plugin) {
		this.plugin = plugin;
	}
	
	/*
	 * The plugin supports multiple ClickItems to be stored at once
	 * The ArrayLists below each store one value for each ClickItem
	 * A call to these elements is made using the ClickItems
	 * location in the database (int i)
	 */
	
	/*
	 * clickItems:
	 * 	The list of storable ItemStacks for each ClickItem
	 */
	public ArrayList<ItemStack> clickItems = new ArrayList<ItemStack>();
	
	/*
	 * clickIdentifiers:
	 * A list of identifiers for each ClickItem
	 * used in getting a player ItemStack
	 * Example:
	 * 	clickitem3
	 * 	clickitem1
	 * 	clickitem2
	 */
	public ArrayList<String> clickIdentifiers = new ArrayList<String>();
	
	/*
	 * clickIdentifiersPermission:
	 * A list of the permissions for each ClickItem
	 * Example:
	 * 	customgui.clickitem3.use
	 * 	customgui.clickitem1.use
	 * 	customgui.clickitem2.use
	 */
	public ArrayList<String> clickIdentifiersPermission = new ArrayList<String>();
	
	/*
	 * clickIdentifiersGUI:
	 * A list of the GUI's each ClickItem belongs to
	 * Example:
	 * 	DarkMode
	 * 	DarkMode
	 * 	FreeItems
	 */
	public ArrayList<String> clickIdentifiersGUI = new ArrayList<String>();
	
	/*
	 * clickTypes:
	 * The allowed click types for this ClickItem
	 */
	public ArrayList<String> clickTypes = new ArrayList<String>();
	
	/*
	 * takeOnClick:
	 * Allows taking the ClickItem on click
	 */
	public ArrayList<Boolean> takeOnClick = new ArrayList<Boolean>();
	
	/*
	 * giveOnJoin:
	 * Allows giving the ClickItem to players on join
	 */
	public ArrayList<Boolean> giveOnJoin = new ArrayList<Boolean>();
	
	/*
	 * giveOnRespawn:
	 * Allows giving the ClickItem to players on respawn
	 */
	public ArrayList<Boolean> giveOnRespawn = new ArrayList<Boolean>();
	
	/*
	 * blockDrop:
	 * Allows blocking drop of the ClickItem
	 */
	public ArrayList<Boolean> blockDrop = new ArrayList<Boolean>();
	
	/*
	 * blockMovement:
	 * Allows blocking movement of the ClickItem
	 */
	public ArrayList<Boolean> blockMovement = new ArrayList<Boolean>();
	
	/*
	 * giveItemSlot:
	 * The slot in the players inventory to give the ClickItem
	 */
	public ArrayList<Integer> giveItemSlot = new ArrayList<Integer>();
	
	/*
	 * For item manipulation:
	 * 
	 * Given a string identifier, locate the
	 * item in one of the arrayLists using its
	 * identifiers
	 */
	public int getIndex(String identifier){
		 // An identifier that is not found leaves index at 0, so callers get the first
		 // ClickItem's values. With empty lists their get(0) throws IndexOutOfBoundsException. If
		 // an identifier appeared twice, the last match would win, though loadItems never adds a
		 // duplicate.
		 int index = 0;
		 for (int i = 0; i < clickIdentifiers.size(); i++){ //Search the clickIdentifiers arrayList
			 if (clickIdentifiers.get(i).contentEquals(identifier)){ //Compare all items to find the identifier
				 index = i; //When the arrayList item equals the identifier, set the index to i, that way the other arrayLists can be manipulated using the same index
			 }
		 }
		 return index;
	 }
	
	/*
	 * We need to define the item usage in the CustomGUI config to be able to manipulate them
	 * and load them into the different arrayLists more efficiently
	 */
	public int loadItems(){
		//Clear all the current lists
		clickItems.clear();
		// All lists are cleared together so the index i restarts at 0 for every list.
		clickIdentifiers.clear();
		clickIdentifiersPermission.clear();
		clickIdentifiersGUI.clear();
		clickTypes.clear();
		takeOnClick.clear();
		giveOnJoin.clear();
		giveOnRespawn.clear();
		blockDrop.clear();
		blockMovement.clear();
		giveItemSlot.clear();
		
		int i = 0; //The location that will be used by the arrayLists
		
		// An identifier used in more than one GUI is owned by whichever file comes first here. The
		// contains check below skips later copies.
		for (String fileName : plugin.Files.getGUIFileNames()){
			//Check if ClickItems exist within the GUI
			if (plugin.getConfig().getConfigurationSection("RegisteredGUI." + fileName + ".ClickItems") != null){
				
				//Hopefully List Set identifiers from the config file exist (used incase the ClickItems section exists, but no identifiers are defined)
				Set<String> identifiers = plugin.getConfig().getConfigurationSection("RegisteredGUI." + fileName + ".ClickItems").getKeys(false);
				if (identifiers != null){
					for (String identifier : identifiers){
						//If the identifier doesn't already exist, continue
						if (!clickIdentifiers.contains(identifier)){
							
							//Acquire various item properties
							FileConfiguration config = plugin.getConfig();
							// Missing keys fall back to library defaults: "" for strings, false
							// for booleans, 0 for ints and an empty list for string lists.
							String clickType = config.getString("RegisteredGUI." + fileName + ".ClickItems." + identifier + ".ClickType", "");
							Boolean takeonClick = config.getBoolean("RegisteredGUI." + fileName + ".ClickItems." + identifier + ".TakeOnClick");
							Boolean giveonJoin = config.getBoolean("RegisteredGUI." + fileName + ".ClickItems." + identifier + ".GiveOnJoin");
							Boolean giveonRespawn = config.getBoolean("RegisteredGUI." + fileName + ".ClickItems." + identifier + ".GiveOnRespawn");
							Boolean blockdrop = config.getBoolean("RegisteredGUI." + fileName + ".ClickItems." + identifier + ".BlockDrop");
							Boolean blockmovement = config.getBoolean("RegisteredGUI." + fileName + ".ClickItems." + identifier + ".BlockMovement");
							
							//Give the ClickItem the default slot if it is to be given
							int giveitemslot = 100;
							// 100 is beyond the hotbar range 0 to 8, so items not given on join or
							// respawn keep a slot that the slot overload of giveItem sends to
							// addItem.
							if (giveonJoin || giveonRespawn) {
								giveitemslot = config.getInt("RegisteredGUI." + fileName + ".ClickItems." + identifier + ".GiveItemSlot");
							}
							
							String itemName = config.getString("RegisteredGUI." + fileName + ".ClickItems." + identifier + ".Name", "");
							
							//Short's can not directly get assigned integers from file
							short itemDurability = (short) config.getInt("RegisteredGUI." + fileName + ".ClickItems." + identifier + ".Durability");
							
							String itemString = config.getString("RegisteredGUI." + fileName + ".ClickItems." + identifier + ".Item", "");
							List<String> itemLore = config.getStringList("RegisteredGUI." + fileName + ".ClickItems." + identifier + ".Lore");
							List<String> itemEnchants = config.getStringList("RegisteredGUI." + fileName + ".ClickItems." + identifier + ".Enchants");
							boolean itemUnbreakable = config.getBoolean("RegisteredGUI." + fileName + ".ClickItems." + identifier + ".Unbreakable");
							boolean itemHideEnchants = config.getBoolean("RegisteredGUI." + fileName + ".ClickItems." + identifier + ".HideEnchants");
							boolean itemHideAttributes = config.getBoolean("RegisteredGUI." + fileName + ".ClickItems." + identifier + ".HideAttributes");
							boolean itemHidePotionEffects = config.getBoolean("RegisteredGUI." + fileName + ".ClickItems." + identifier + ".HidePotionEffects");
							
							//Put all the ClickItem properties into its proper ArrayList
							ItemStack item = plugin.Item.ReturnPlainItem(itemString, itemName, itemLore, itemEnchants, null, itemHideEnchants, itemHideAttributes, itemHidePotionEffects, itemUnbreakable, itemDurability);
							// All eleven lists are appended to in one block so this item gets the
							// same index i in each.
							clickIdentifiers.add(identifier);
							// For identifier clickitem3 this gives customgui.clickitem3.use.
							clickIdentifiersPermission.add("customgui." + identifier + ".use".toLowerCase());
							clickIdentifiersGUI.add(fileName);
							clickItems.add(item);
							
							clickTypes.add(clickType);
							takeOnClick.add(takeonClick);
							giveOnJoin.add(giveonJoin);
							giveOnRespawn.add(giveonRespawn);
							blockDrop.add(blockdrop);
							blockMovement.add(blockmovement);
							giveItemSlot.add(giveitemslot);
							
							i++;
						}
					}
				}
			}
		}
		// At return, i equals clickItems.size(), since it is incremented once per appended item.
		return i; //Show how many ClickItems were loaded
	}
	
	@SuppressWarnings("deprecation")
	public boolean createItem(Player player, String command){
		
		/*
		 * For this command to work, ensure the GUI file contains the command
		 */
		boolean exists = false;
		String GUIName = null;
		// If several GUI files list the same command, the last one iterated becomes GUIName.
		for (String fileName : plugin.Files.getAllFileNames()){
			List<String> possibleTypes = plugin.getConfig().getStringList("RegisteredGUI." + fileName + ".Commands");
			if (possibleTypes.contains(command)){ //If the possible GUI types contain the command that was typed
				exists = true;
				GUIName = fileName;
			}
		}
		if (exists == false){
			plugin.Messages.invalidGUI(player);
			return false;
		}
		
		/*
		 * For this command to work, the player must be holding an item before the command is entered
		 */
		if ((player.getItemInHand().getType() == null) || (player.getItemInHand().getType().equals(Material.AIR))){
			plugin.Messages.mustBeHoldingAnItem(player);
			return false;
		}
		
		/*
		 * For ClickItems the item must have a custom name set and not be the default name
		 */
		if (!player.getItemInHand().getItemMeta().hasDisplayName()){
			plugin.Messages.mustHaveCustomName(player);
			return false;
		}
		
		/*
		 * Get the item and its properties from the player held item
		 */
		//Acquire various item properties:
		String itemString = player.getItemInHand().getType().toString();
		// With the amount and legacy data byte appended, itemString becomes for example
		// "STONE;1;0". This is the same layout loadItems reads back from Item.
		int itemAmount = player.getItemInHand().getAmount();
		byte itemData = player.getItemInHand().getData().getData();
		
		//Unlike Material files, in config the ; must be used for data, instead of :
		itemString += (";" + itemAmount + ";" + itemData);
		
		String itemName = player.getItemInHand().getItemMeta().getDisplayName();
		short itemDurability = player.getItemInHand().getDurability(); //Short
		List<String> itemLore = new ArrayList<String>(); //Will stay blank if there is no lore
		List<String> itemEnchants = new ArrayList<String>(); //Will stay blank if there are no enchants
		
		//Booleans instantly default to false if there is no meta
		boolean itemUnbreakable = false; 
		boolean itemHideEnchants = false;
		boolean itemHideAttributes = false;
		boolean itemHidePotionEffects = false;
		
		//Lore
		if (player.getItemInHand().getItemMeta().getLore() != null){ //Will return null if there is no lore
			itemLore = player.getItemInHand().getItemMeta().getLore();
		}
		
		//Enchants
		if (player.getItemInHand().getEnchantments() != null){
			// A map's keySet and values views iterate in the same order, so index i pairs each
			// enchantment with its own level. Each entry becomes "NAME;level", for example
			// "DURABILITY;3".
			Map<Enchantment,Integer> enchantMap = player.getItemInHand().getEnchantments();
			List<Enchantment> enchantKey = new ArrayList<Enchantment>(enchantMap.keySet());
			List<Integer> enchantValue = new ArrayList<Integer>(enchantMap.values());
			for (int i = 0; i < enchantKey.size(); i++){
				String enchant = enchantKey.get(i).getName();
				Integer level = enchantValue.get(i);
				itemEnchants.add(enchant + ";" + level); //Strings should follow the format
			}
		}
		
		//Booleans
		if (player.getItemInHand().getItemMeta().getItemFlags() != null){
			Set<ItemFlag> itemFlags = player.getItemInHand().getItemMeta().getItemFlags();
			for (ItemFlag itemFlag : itemFlags){
				if (itemFlag.equals(ItemFlag.HIDE_ENCHANTS)){
					itemHideEnchants = true;
				}
				if (itemFlag.equals(ItemFlag.HIDE_ATTRIBUTES)){
					itemHideAttributes = true;
				}
				if (itemFlag.equals(ItemFlag.HIDE_POTION_EFFECTS)){
					itemHidePotionEffects = true;
				}
			}
			//Unbreakable:
			if (!CustomGUI.versionNumber.contains("1_15")){
				// When versionNumber does not contain "1_15", unbreakable is read through spigot()
				// meta. On 1_15 the meta's own isUnbreakable is used.
				if (player.getItemInHand().getItemMeta().spigot().isUnbreakable()){
					itemUnbreakable = true;
				}
			} else {
				if (player.getItemInHand().getItemMeta().isUnbreakable()){
					itemUnbreakable = true;
				}
			}
		}
		
		String identifier = "clickitem1";
		// This picks the lowest free name from clickitem1 to clickitem999, and setting i to 1000
		// ends the loop. If all are taken, identifier stays clickitem1.
		for (int i = 1; i < 1000; i++){
			if (!clickIdentifiers.contains("clickitem" + i)){ //Search for a generated name that hasn't been taken yet
				identifier = "clickitem" + i;
				i = 1000;
			}
		}
		
		//Create an ItemStack to use for gui items and saving item
		ItemStack createdItem = plugin.Item.ReturnPlainItem(itemString, itemName, itemLore, itemEnchants, null, itemHideEnchants, itemHideAttributes, itemHidePotionEffects, itemUnbreakable, itemDurability);
		
		// ItemStack.equals compares type, amount, durability and meta. Only an exact duplicate is
		// rejected, and the same item held in a different amount is accepted.
		if (clickItems.contains(createdItem)){ //If the item already exists, don't go any further
			plugin.Messages.clickItemAlreadyExists(player);
			return false;
		}
		
		// These defaults match the values saveItem writes to the config, so the lists and the file
		// agree without a reload.
		clickIdentifiers.add(identifier);
		clickIdentifiersPermission.add("customgui." + identifier + ".use".toLowerCase());
		clickIdentifiersGUI.add(GUIName);
		clickItems.add(createdItem);
		
		/*
		 * Set the other various properties to defaults:
		 */
		clickTypes.add("both");
		takeOnClick.add(false);
		giveOnJoin.add(false);
		giveOnRespawn.add(false);
		blockDrop.add(true);
		blockMovement.add(true);
		giveItemSlot.add(100);
		
		//Once all the lists are updated, save the item
		saveItem(identifier);
		
		return true;
	}
	
	/*
	 * Save the Clickitem in the config file
	 */
	@SuppressWarnings("deprecation")
	public void saveItem(String identifier){
		/*
		 * Save the item as a new custom type
		 */
		
		int index = getIndex(identifier);
		
		// saveItem reads the item back from the lists, so the identifier must already be added to
		// all of them before this call.
		String GUIName = getGUIName(identifier);
		ItemStack savedItem = clickItems.get(index);
		ItemMeta savedItemMeta = savedItem.getItemMeta();
		FileConfiguration config = plugin.getConfig();
		
		//Acquire item properties
		String itemString = savedItem.getType().toString();
		int itemAmount = savedItem.getAmount();
		byte itemData = savedItem.getData().getData();
		//Set item string after other properties are added to it
		itemString += (";" + itemAmount + ";" + itemData);
		String itemName = savedItemMeta.getDisplayName().replace("\u00a7", "&");
		List<String> itemLore = new ArrayList<String>();
		List<String> itemEnchants = new ArrayList<String>();
		boolean itemUnbreakable = false;
		boolean itemHideEnchants = false;
		boolean itemHideAttributes = false;
		boolean itemHidePotionEffects = false;
		//Item lore
		if (savedItemMeta.getLore() != null){ //Will return null if there is no lore
			for (String lore : savedItemMeta.getLore()){
				lore = lore.replace("\u00a7", "&"); //Replace colors
				itemLore.add(lore);
			}
		}
		//Item enchants
		if (savedItem.getEnchantments() != null){
			Map<Enchantment,Integer> enchantMap = savedItem.getEnchantments();
			List<Enchantment> enchantKey = new ArrayList<Enchantment>(enchantMap.keySet());
			List<Integer> enchantValue = new ArrayList<Integer>(enchantMap.values());
			for (int i = 0; i < enchantKey.size(); i++){
				String enchant = enchantKey.get(i).getName();
				Integer level = enchantValue.get(i);
				itemEnchants.add(enchant + ";" + level);
			}
		}
		//Item booleans
		if (savedItemMeta.getItemFlags() != null){
			Set<ItemFlag> itemFlags = savedItemMeta.getItemFlags();
			for (ItemFlag itemFlag : itemFlags){
				if (itemFlag.equals(ItemFlag.HIDE_ENCHANTS)){
					itemHideEnchants = true;
				}
				if (itemFlag.equals(ItemFlag.HIDE_ATTRIBUTES)){
					itemHideAttributes = true;
				}
				if (itemFlag.equals(ItemFlag.HIDE_POTION_EFFECTS)){
					itemHidePotionEffects = true;
				}
			}
			if (savedItemMeta.spigot().isUnbreakable()){
				itemUnbreakable = true;
			}
		}
		
		//Create a section holding all the ClickItems for this GUI
		ArrayList<String> clickActions = new ArrayList<String>();
		// Every setting for this identifier is written from scratch. Saving an existing ClickItem
		// therefore resets ClickType to both, ClickActions to an empty list and the give and block
		// flags to these defaults.
		config.createSection("RegisteredGUI." + GUIName + ".ClickItems." + identifier);
		config.set("RegisteredGUI." + GUIName + ".ClickItems." + identifier + ".ClickType", "both");
		
		//Name
		config.set("RegisteredGUI." + GUIName + ".ClickItems." + identifier + ".Name", itemName);
		//Item to be the type, data and amount
		config.set("RegisteredGUI." + GUIName + ".ClickItems." + identifier + ".Item", itemString);
		//Lore
		config.set("RegisteredGUI." + GUIName + ".ClickItems." + identifier + ".Lore", itemLore);
		//Enchants
		config.set("RegisteredGUI." + GUIName + ".ClickItems." + identifier + ".Enchants", itemEnchants);
		//Unbreakable
		config.set("RegisteredGUI." + GUIName + ".ClickItems." + identifier + ".Unbreakable", itemUnbreakable);
		//Item flags
		config.set("RegisteredGUI." + GUIName + ".ClickItems." + identifier + ".HideEnchants", itemHideEnchants);
		config.set("RegisteredGUI." + GUIName + ".ClickItems." + identifier + ".HideAttributes", itemHideAttributes);
		config.set("RegisteredGUI." + GUIName + ".ClickItems." + identifier + ".HidePotionEffects", itemHidePotionEffects);
		//Add commands
		config.set("RegisteredGUI." + GUIName + ".ClickItems." + identifier + ".ClickActions", clickActions);
		//Block drop
		config.set("RegisteredGUI." + GUIName + ".ClickItems." + identifier + ".BlockDrop", true);
		//Block movement
		config.set("RegisteredGUI." + GUIName + ".ClickItems." + identifier + ".BlockMovement", true);
		//Give on join
		config.set("RegisteredGUI." + GUIName + ".ClickItems." + identifier + ".GiveOnJoin", false);
		//Give on respawn
		config.set("RegisteredGUI." + GUIName + ".ClickItems." + identifier + ".GiveOnRespawn", false);
		//Slot to give to
		config.set("RegisteredGUI." + GUIName + ".ClickItems." + identifier + ".GiveItemSlot", 100);
		//Take on click
		config.set("RegisteredGUI." + GUIName + ".ClickItems." + identifier + ".TakeOnClick", false);
		
		//Save config
		plugin.saveConfig();
	}
	
	/*
	 * Delete the ClickItem from the config file
	 */
	public boolean deleteItem(String identifier){
		// index is a primitive int, so remove(int) removes by index. This matters for giveItemSlot, an
		// ArrayList<Integer>, where remove(Integer) would instead remove by value.
		int index = getIndex(identifier);
		String GUIName = clickIdentifiersGUI.get(index);
		clickItems.remove(index);
		clickIdentifiers.remove(index);
		clickIdentifiersPermission.remove(index);
		clickIdentifiersGUI.remove(index);
		clickTypes.remove(index);
		takeOnClick.remove(index);
		giveOnJoin.remove(index);
		giveOnRespawn.remove(index);
		blockDrop.remove(index);
		blockMovement.remove(index);
		giveItemSlot.remove(index);
		// Setting the path to null removes the whole section for this ClickItem from the config.
		plugin.getConfig().set("RegisteredGUI." + GUIName + ".ClickItems." + identifier, null);
		// loadItems runs after the save, so the lists are rebuilt from the file and indexes are
		// contiguous again.
		plugin.saveConfig();
		
		//Reload to update queue
		loadItems();
		
		return true;
	}
	
	public ItemStack getItem(Player player, String identifier){
		
		/*
		 * Return the clickitem based on the location of its identifier in clickIdentifier
		 */
		int index = getIndex(identifier);
		
		ItemStack item = clickItems.get(index);
		ItemStack updatedClickItem = plugin.setPlaceholders(player,  item);
		
		/*
		 * This section will fix an issue for custom player heads
		 * If the head uses a base64 string, then it will be forced to use that string
		 * If the head uses a playername, then it will be forced to use that playername
		 * 
		 * Possible %player% placeholder is made available to be used in the playername
		 */
		if (updatedClickItem.getType().equals(CustomGUI.skullMaterial) && (updatedClickItem.getData().getData() == (byte) 3)){ //If the item is a skull and has the data 3
			// The Item value has the form TYPE;amount;data;owner. A fourth field under 30
			// characters is a player name, with %player% replaced by the receiving player. One
			// over 30 is treated as texture data. A field of exactly 30 characters matches neither
			// branch.
			String GUIName = clickIdentifiersGUI.get(index);
			FileConfiguration config = plugin.getConfig();
			String itemString = config.getString("RegisteredGUI." + GUIName + ".ClickItems." + identifier + ".Item");
			String[] itemFields = itemString.split(";");
			if (itemFields.length == 4){ //For fixing the base64 string
				SkullMeta skullMeta = (SkullMeta) updatedClickItem.getItemMeta();
				if (itemFields[3].length() < 30) { //Headers created by a player name.
					//A simple playername
					skullMeta.setOwner(itemFields[3].replace("%player%", player.getName()));
				}
				// The meta is set before the length check because the texture branch replaces the
				// whole stack with one from getSkull. That stack carries only the texture, not the
				// configured name or lore.
				updatedClickItem.setItemMeta(skullMeta);
				if (itemFields[3].length() > 30) { //Headers created by base64 string.
					item = getSkull(itemFields[3]);
					updatedClickItem = item;
				}
			}
		}
		
		return updatedClickItem;
	}
	
	public String getItemPermission(String identifier){
		
		/*
		 * Return the clickitem based on the location of its identifier in clickIdentifier
		 */
		int index = getIndex(identifier);
		return clickIdentifiersPermission.get(index);
	}
	
	public String getItemIdentifier(ItemStack item){
		/*
		 * Search for the location of the item
		 */
		String itemIdentifier = null;
		// The first equal stack wins. Setting i to the size ends the loop, and null is returned
		// when nothing matches.
		for (int i = 0; i < clickItems.size(); i++){ //Search the clickItems arrayList
			if (clickItems.get(i).equals(item)){ //Compare all items to find the item
				itemIdentifier = clickIdentifiers.get(i);
				i = clickItems.size(); //Stop at the first match
			}
		}
		return itemIdentifier;
	}
	
	public String getClickType(String identifier){
		int index = getIndex(identifier);
		return clickTypes.get(index);
	}
	
	public List<String> getClickActions(String identifier){
		
		String clickitemFileName = getGUIName(identifier);
		// ClickActions are not cached in the lists. They are read from the current config on every
		// call.
		return plugin.getConfig().getStringList("RegisteredGUI." + clickitemFileName + ".ClickItems." + identifier + ".ClickActions");
	}
	public boolean takeOnClick(String identifier){
		
		int index = getIndex(identifier);
		return takeOnClick.get(index);
	}
	
	public boolean giveOnJoin(String identifier){
		
		int index = getIndex(identifier);
		return giveOnJoin.get(index);
	}
	
	public boolean giveOnRespawn(String identifier){
		int index = getIndex(identifier);
		return giveOnRespawn.get(index);
	}
	
	public boolean blockDrop(String identifier){
		int index = getIndex(identifier);
		return blockDrop.get(index);
	}
	
	public boolean blockMovement(String identifier){
		int index = getIndex(identifier);
		return blockMovement.get(index);
	}
	
	public int giveItemSlot(String identifier){
		int index = getIndex(identifier);
		return giveItemSlot.get(index);
	}
	
	/*
	 * Returns the name of the GUI that the ClickItem belongs to
	 */
	public String getGUIName(String identifier){
		
		int index = getIndex(identifier);
		return clickIdentifiersGUI.get(index); //Return the name of the clickitem's file
	}
	
	@SuppressWarnings("deprecation")
	public boolean giveItem(Player player, String identifier){
		
		/*
		 * Will give a ClickItem to a player
		 * 
		 * Method 1:
		 * Will give the player an item directly to their inventory
		 */
		
		int index = getIndex(identifier);
		
		// getItem has already applied placeholders and skull handling, and both are applied again
		// here to its result.
		ItemStack item = getItem(player, identifier);
		ItemStack updatedClickItem = plugin.setPlaceholders(player, item);
		
		if (updatedClickItem.getType().equals(CustomGUI.skullMaterial) && (updatedClickItem.getData().getData() == (byte) 3)){ //If the item is a skull and has the data 3
			String GUIName = clickIdentifiersGUI.get(index);
			FileConfiguration config = plugin.getConfig();
			String itemString = config.getString("RegisteredGUI." + GUIName + ".ClickItems." + identifier + ".Item");
			String[] itemFields = itemString.split(";");
			if (itemFields.length == 4){ //For fixing the base64 string
				SkullMeta skullMeta = (SkullMeta) updatedClickItem.getItemMeta();
				if (itemFields[3].length() < 30) { //Headers created by a player name.
					skullMeta.setOwner(itemFields[3].replace("%player%", player.getName()));
				}
				updatedClickItem.setItemMeta(skullMeta);
				if (itemFields[3].length() > 30) { //Headers created by base64 string.
					updatedClickItem = getSkull(itemFields[3]);
				}
			}
		}
		
		player.getInventory().addItem(updatedClickItem);
		return true;
	}
	
	@SuppressWarnings("deprecation")
	public boolean giveItem(Player player, String identifier, int slot){
		
		/*
		 * Will give a ClickItem to a player
		 * Will give them the item directly to the hotbar,
		 * only if the slot is free and available
		 */
		
		int index = getIndex(identifier);
		
		ItemStack item = getItem(player, identifier);
		ItemStack updatedClickItem = plugin.setPlaceholders(player, item);
		
		if (updatedClickItem.getType().equals(CustomGUI.skullMaterial) && (updatedClickItem.getData().getData() == (byte) 3)){ //If the item is a skull and has the data 3
			String GUIName = clickIdentifiersGUI.get(index);
			FileConfiguration config = plugin.getConfig();
			String itemString = config.getString("RegisteredGUI." + GUIName + ".ClickItems." + identifier + ".Item");
			String[] itemFields = itemString.split(";");
			if (itemFields.length == 4){ //For fixing the base64 string
				SkullMeta skullMeta = (SkullMeta) updatedClickItem.getItemMeta();
				if (itemFields[3].length() < 30) { //Headers created by a player name.
					skullMeta.setOwner(itemFields[3].replace("%player%", player.getName()));
				}
				updatedClickItem.setItemMeta(skullMeta);
				if (itemFields[3].length() > 30) { //Headers created by base64 string.
					updatedClickItem = getSkull(itemFields[3]);
				}
			}
		}
		
		boolean replaceItemClickItems = plugin.getConfig().getBoolean("OverrideClickItems");
		// Slots 0 to 8 are the hotbar. There the item is placed only if the slot is empty or
		// OverrideClickItems is true, and false means nothing was given. Any other slot, including
		// the default 100, falls through to addItem.
		if (slot <= 8) {
			if (replaceItemClickItems == true || player.getInventory().getItem(slot) == null) {
				player.getInventory().setItem(slot, updatedClickItem);
				return true;
			} else {
				return false;
			}
		}
		player.getInventory().addItem(updatedClickItem);
		return true;
	}
	
	@SuppressWarnings("deprecation")
	public boolean takeItem(Player player, String identifier){
		
		/*
		 * Will take a ClickItem from a player
		 */
		
		int index = getIndex(identifier);
		
		ItemStack item = clickItems.get(index);
		ItemStack updatedClickItem = plugin.setPlaceholders(player, item);
		
		if (updatedClickItem.getType().equals(CustomGUI.skullMaterial) && (updatedClickItem.getData().getData() == (byte) 3)){ //If the item is a skull and has the data 3
			String GUIName = clickIdentifiersGUI.get(index);
			FileConfiguration config = plugin.getConfig();
			String itemString = config.getString("RegisteredGUI." + GUIName + ".ClickItems." + identifier + ".Item");
			String[] itemFields = itemString.split(";");
			if (itemFields.length == 4){ //For fixing the base64 string
				SkullMeta skullMeta = (SkullMeta) updatedClickItem.getItemMeta();
				if (itemFields[3].length() < 30) { //Headers created by a player name.
					skullMeta.setOwner(itemFields[3].replace("%player%", player.getName()));
				}
				updatedClickItem.setItemMeta(skullMeta);
				if (itemFields[3].length() > 30) { //Headers created by base64 string.
					updatedClickItem = getSkull(itemFields[3]);
				}
			}
		}
		
		// This is a one-count copy with the same type, data and meta. containsAtLeast then checks
		// for amount matching items summed across all stacks, whatever the copy's own size.
		int amount = updatedClickItem.getAmount();
		ItemStack singleClickItem = new ItemStack(Material.matchMaterial(updatedClickItem.getType().toString()), 1, updatedClickItem.getData().getData());
		singleClickItem.setItemMeta(updatedClickItem.getItemMeta());
		if (player.getInventory().containsAtLeast(singleClickItem, amount)) { //If the player has enough of the exact item
			player.getInventory().removeItem(updatedClickItem);
			return true;
		} else if (updatedClickItem.getType().equals(CustomGUI.skullMaterial)){ //Only for custom skulls; Looks for skulls that match the lore and display name
			for (ItemStack playerItem : player.getInventory().getContents()){ //Search all items in the inventory
				if (playerItem != null && playerItem.hasItemMeta()){
					ItemMeta playerItemMeta = playerItem.getItemMeta();
					if (playerItemMeta.hasDisplayName() && playerItemMeta.getDisplayName().equals(singleClickItem.getItemMeta().getDisplayName()) && playerItemMeta.hasLore() && playerItemMeta.getLore().equals(updatedClickItem.getItemMeta().getLore())){
						if (player.getInventory().containsAtLeast(playerItem, amount)){ //If the player has enough items to remove
							// The clone keeps setAmount from changing the stack that is still in
							// the inventory.
							ItemStack removedItem = playerItem.clone();
							removedItem.setAmount(amount); //The amount may need to be adjusted
							player.getInventory().removeItem(removedItem);
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	public ItemStack getSkull(String url) {
		// Damage value 3 is the same marker the other methods test for before treating a skull as
		// a player head.
		ItemStack item = new ItemStack(CustomGUI.skullMaterial, 1, (short) 3);
		// An empty string returns an untextured head with damage value 3.
		if (url.isEmpty())
			return item;
		SkullMeta itemMeta = (SkullMeta) item.getItemMeta();
		GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(url.getBytes()), null);
		// The URL is wrapped in a textures JSON with a SKIN url, Base64 encoded and stored as the
		// profile's "textures" property. The UUID is taken from the URL, so every head of one
		// texture has the same profile and a given head matches the one takeItem builds.
		byte[] encodedData = Base64.encodeBase64(String.format("{textures:{SKIN:{url:\"%s\"}}}", url).getBytes());
		profile.getProperties().put("textures", new Property("textures", new String(encodedData)));
		Field profileField = null;
		try {
			// The profile is written into the meta's private "profile" field by reflection. If
			// that field is absent or inaccessible, the stack trace is printed and a plain head
			// without a texture is returned.
			profileField = itemMeta.getClass().getDeclaredField("profile");
			profileField.setAccessible(true);
			profileField.set(itemMeta, profile);

		} catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
			e.printStackTrace();
		}
		item.setItemMeta(itemMeta);
		return item;
	}
}
