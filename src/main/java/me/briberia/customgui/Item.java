/*
 * Builds the ItemStacks shown in the plugin's inventory GUIs and edits the stored item definitions
 * behind them. Item specs are strings like MATERIAL;amount;data, with an optional fourth skull
 * owner or texture field, and the ReturnItem overloads turn them into stacks with colours,
 * placeholders, flags, potion effects and enchantments. The animate methods swap a slot between
 * its default and animated form on scheduler tasks that reschedule themselves while the player
 * keeps the inventory open. The editor builders lay out button items, and the setter methods write
 * changes to either a per-GUI YAML file or the main config, chosen by GUIFormat, saving after each
 * write.
 */
package me.briberia.customgui;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Holds no per-player state of its own; the cooldown map, config, GUI files, placeholder expansion
 * and scheduler owner are all reached through the plugin reference, so a single instance can serve
 * every player and GUI.
 */
public class Item {

	/**
	 * Used as the scheduler owner for every task started here, and as the source of config, GUI
	 * files, placeholder expansion, colour handling, the click-delay map and the logger.
	 */
	private CustomGUI plugin;

	public Item(CustomGUI pl) { plugin = pl; }

	/**
	 * Builds a stack with no player in context, so no placeholders are expanded and no click-delay
	 * line can be added. The material spec picks one of two branches: a skull name with data 3 and
	 * four fields builds a head, and anything else builds a plain stack that can also carry a
	 * potion effect. The Boolean flags are unboxed, so callers must pass non-null values.
	 */
	public ItemStack ReturnPlainItem(String material, String name, List<String> lore, List<String> enchants, String effect, Boolean hideEnchants, Boolean hideAttributes, Boolean hidePotionEffects, Boolean unbreakable, short data){
		ItemStack itm = null;
		// Field 0 is the material name, field 1 the stack size, field 2 the data value and, for
		// heads only, field 3 the owner or texture. Example: 'LEGACY_SKULL_ITEM;1;3;%player%'
		// splits into four fields.
		String[] itemFields = material.split(";");
		// The name compare ignores case, so 'legacy_skull_item' matches too. All three conditions
		// must hold; a skull name with a data value other than 3 goes to the plain branch and is
		// built like any other material.
		if ((itemFields[0].toUpperCase().equalsIgnoreCase(CustomGUI.skullString) || itemFields[0].toUpperCase().equalsIgnoreCase("LEGACY_SKULL_ITEM")) && Integer.parseInt(itemFields[2]) == 3 && itemFields.length == 4) {
			// The head is first built at the configured amount with damage 3, using the
			// version-specific skull material held on CustomGUI.
			itm = new ItemStack(CustomGUI.skullMaterial, Integer.parseInt(itemFields[1]), (short)(3));
			SkullMeta meta = (SkullMeta) itm.getItemMeta();
			// The %player% token leaves the owner unset, because this builder has no player whose
			// name could replace it.
			if(!itemFields[3].equalsIgnoreCase("%player%")) {
				// A value of 30 or more characters is taken as a texture URL or Base64 texture and
				// handed to getSkull, which returns a fresh stack of amount 1, so the configured
				// amount is replaced. A shorter value is used as an owner name.
				if (itemFields[3].length() >= 30) {
					itm = getSkull(itemFields[3]);
					// meta is re-read from the textured stack so that name, lore and flags land on
					// the head that is returned, not on the discarded first stack.
					meta = (SkullMeta) itm.getItemMeta();
				}else {
					// Short values such as a plain player name set the owner, and the head's skin
					// follows that name.
					meta.setOwner(itemFields[3]);
				}
			}
			// The & colour codes are converted, e.g. '&bShop' becomes Shop with the aqua colour
			// code in front.
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
			List<String> lores = new ArrayList<String>();
			// Each configured line is colour-translated and kept in order; an empty list leaves
			// the item with no lore lines.
			if(!(lore.isEmpty()) || (lore == null)) {
				for(String a : lore){
					lores.add(ChatColor.translateAlternateColorCodes('&', a));
				}
			}
			// Each flag is added only when its Boolean is true; none are removed, so a false value
			// leaves the flag state of the new meta as it was built.
			if(hideEnchants) {
				meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			}
			if(hideAttributes) {
				meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
			}
			if(hidePotionEffects) {
				meta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
			}
			// On servers whose version string lacks '1_15' the Spigot meta API marks the item
			// unbreakable; on 1_15 the ItemMeta method is used instead. Either way
			// HIDE_UNBREAKABLE is added so the tag does not show in the tooltip.
			if(unbreakable) {
				if(!CustomGUI.versionNumber.contains("1_15")) {
					meta.spigot().setUnbreakable(true);
				} else {
					meta.setUnbreakable(true);
				}
				meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
			}
			// Lore is set after the flags, and the whole meta then goes onto the stack in a single
			// setItemMeta call.
			meta.setLore(lores);
			itm.setItemMeta(meta);
			// Damage is set on the stack after setItemMeta; a data value of 0 keeps the damage the
			// stack was built with, which is 3 for a head.
			if (data != 0) {itm.setDurability(data);}
			// Enchantments are added after setItemMeta because setItemMeta replaces the stack's
			// meta and would drop enchantments added before it. Both branches return the same
			// stack, with or without enchantments.
			if(!(enchants.isEmpty()) || (enchants == null)) {
				for(String a : enchants) {
					// Entries look like 'sharpness;5': uppercasing gives 'SHARPNESS;5', which
					// splits into the enchantment name and level 5.
					String[] sepEnchants = a.toUpperCase().split(";");
					// addUnsafeEnchantment accepts levels above the enchantment's normal maximum
					// and items that could not normally take it, so a config value such as
					// 'SHARPNESS;10' goes on as written.
					itm.addUnsafeEnchantment(Enchantment.getByName(sepEnchants[0]), Integer.parseInt(sepEnchants[1]));
				}
				return itm;
			} else {
				return itm;
			}
		} else {
			// Plain branch: the name is uppercased and looked up with Material.getMaterial, and
			// the data field is cast to byte. Example: 'STONE;16;0' gives sixteen stone with data
			// 0.
			itm = new ItemStack(Material.getMaterial(itemFields[0].toUpperCase()), Integer.parseInt(itemFields[1]), (byte)Integer.parseInt(itemFields[2]));
			// A plain ItemMeta is used here; it is cast to PotionMeta further down only when the
			// stack is a potion.
			ItemMeta meta = itm.getItemMeta();
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
			List<String> lores = new ArrayList<String>();
			// Lore handling matches the skull branch: translated line by line, empty list gives no
			// lore.
			if(!(lore.isEmpty()) || (lore == null)) {
				for(String a : lore){
					lores.add(ChatColor.translateAlternateColorCodes('&', a));
				}
			}
			if(hideEnchants) {
				meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			}
			if(hideAttributes) {
				meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
			}
			if(hidePotionEffects) {
				meta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
			}
			// Same unbreakable rule as the skull branch: Spigot API unless the version contains
			// '1_15', and the unbreakable tag hidden in both cases.
			if(unbreakable) {
				if(!CustomGUI.versionNumber.contains("1_15")) {
					meta.spigot().setUnbreakable(true);
				} else {
					meta.setUnbreakable(true);
				}
				meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
			}
			// Lore and flags are committed together before the potion and enchantment steps, which
			// read or replace the meta afterwards.
			meta.setLore(lores);
			itm.setItemMeta(meta);
			// A zero data value leaves damage untouched; any other value overrides the data field
			// parsed from the spec.
			if (data != 0) {itm.setDurability(data);}
			// Only POTION stacks get a custom effect; for any other material the effect string is
			// ignored.
			if (itm.getType().equals(Material.POTION)) {
				// The effect is skipped when the compatibility layer reports version 1_8_R3, and
				// when the effect string is null or empty, so callers can pass null for items
				// without one.
				if (effect != null && !effect.isEmpty() && !(plugin.getCompatability().getVersion().contentEquals("1_8_R3"))) {
					// The format is TYPE;level;duration, e.g. 'SPEED;1;200' gives amplifier 1
					// lasting 200 ticks.
					String[] sepEffect = effect.split(";");
					try {
						// Field 1 becomes the amplifier and field 2 the duration; both must be
						// whole numbers.
						int level = Integer.parseInt(sepEffect[1]);
						int duration = Integer.parseInt(sepEffect[2]);
						// pMeta is the same meta object already holding name, lore and flags, so
						// setting it back keeps them.
						PotionMeta pMeta = (PotionMeta) meta;
						// PotionEffect takes duration before amplifier, the reverse of the
						// string's order. The true argument lets this effect overwrite an existing
						// custom effect of the same type.
						pMeta.addCustomEffect(new PotionEffect(PotionEffectType.getByName(sepEffect[0]), duration, level), true);
						itm.setItemMeta(pMeta);
					} catch (IllegalArgumentException e) {
						plugin.getLogger().info("Invalid potion effect");
					}
				}
			}
			// Enchantments again follow setItemMeta, including the potion's, so neither meta write
			// can remove them.
			if(!(enchants.isEmpty()) || (enchants == null)) {
				for(String a : enchants) {
					String[] sepEnchants = a.toUpperCase().split(";");
					itm.addUnsafeEnchantment(Enchantment.getByName(sepEnchants[0]), Integer.parseInt(sepEnchants[1]));
				}
				return itm;
			} else {
				return itm;
			}

		}
	}

	/**
	 * Player-specific builder for live GUI slots. Material name, skull owner, display name, lore
	 * and enchantment names are passed through plugin.placeholderMessage for p before colour codes
	 * are translated. When showDelay is true a cooldown line is appended, looked up by p's name,
	 * guiName, itemType and slot, so the same item in two slots keeps separate cooldowns.
	 */
	public ItemStack ReturnItem(Player p, String material, String name, List<String> lore, List<String> enchants, String effect, Boolean hideEnchants, Boolean hideAttributes, Boolean hidePotionEffects, Boolean showDelay, Boolean unbreakable, String guiName, String itemType, int slot, short data) {
		ItemStack itm = null;
		// The spec is split the same way as in ReturnPlainItem; placeholders are applied to fields
		// afterwards, not to the raw spec, so a placeholder cannot add or remove ';' separators.
		String[] itemFields = material.split(";");
		// Same skull test as ReturnPlainItem: a skull name in any case, data 3 and exactly four
		// fields.
		if ((itemFields[0].toUpperCase().equalsIgnoreCase(CustomGUI.skullString) || itemFields[0].toUpperCase().equalsIgnoreCase("LEGACY_SKULL_ITEM")) && Integer.parseInt(itemFields[2]) == 3 && itemFields.length == 4) {
			// The first head carries the configured amount; it is replaced below when a texture is
			// used.
			itm = new ItemStack(CustomGUI.skullMaterial, Integer.parseInt(itemFields[1]), (short)(3));
			SkullMeta meta = (SkullMeta) itm.getItemMeta();
			// There is no %player% guard here: a value under 30 characters always becomes the
			// owner, while 30 or more goes to getSkull and yields a stack of 1.
			if (itemFields[3].length() >= 30) {
				itm = getSkull(itemFields[3]);
				meta = (SkullMeta) itm.getItemMeta();
			}else {
				// %player% is replaced with p's name before placeholderMessage runs, so
				// 'LEGACY_SKULL_ITEM;1;3;%player%' shows the viewer's own head.
				meta.setOwner(plugin.placeholderMessage(p, itemFields[3].replace("%player%", p.getName())));
			}
			// Placeholders are expanded first and & codes translated second, so colour codes
			// inside placeholder output are also coloured.
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.placeholderMessage(p, name)));
			List<String> lores = new ArrayList<String>();
			// Each lore line gets the same placeholder-then-colour treatment as the name.
			if(!(lore.isEmpty()) || (lore == null)) {
				for(String a : lore){
					lores.add(ChatColor.translateAlternateColorCodes('&', plugin.placeholderMessage(p, a)));
				}
			}
			if(showDelay) {
				// The cooldown key is "playerName;guiName;itemType;slot". It has to match the key used
				// when itemClickDelay is filled, or the delay line never appears.
				String checkString = p.getName() + ";" + guiName + ";" + itemType + ";" + slot;
				// Only a player with an entry under this key sees the line; the stored int is
				// formatted by Messages.timeFormat and substituted for %time_delay%.
				if(plugin.itemClickDelay.containsKey(checkString)) {
					int time = plugin.itemClickDelay.get(checkString);
					// The stored value is passed to the formatter unchanged; what unit it counts
					// is fixed by whoever fills itemClickDelay.
					String formattedTime = plugin.Messages.timeFormat(time);
					// The delay line is added after all configured lore lines, so it is always the
					// last line of the tooltip.
					lores.add(ChatColor.translateAlternateColorCodes('&', "&cYou can use this item in: %time_delay%").replace("%time_delay%", formattedTime));
				}
			}
			if(hideEnchants) {
				meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			}
			if(hideAttributes) {
				meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
			}
			if(hidePotionEffects) {
				meta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
			}
			// Unbreakable handling matches the other builders and adds HIDE_UNBREAKABLE whenever
			// the item is made unbreakable.
			if(unbreakable) {
				if(!CustomGUI.versionNumber.contains("1_15")) {
					meta.spigot().setUnbreakable(true);
				} else {
					meta.setUnbreakable(true);
				}
				meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
			}
			meta.setLore(lores);
			// Meta is applied before damage and enchantments, which change the stack afterwards.
			itm.setItemMeta(meta);
			// Durability from config overrides the data value only when non-zero.
			if (data != 0) {itm.setDurability(data);}
			// Enchantments come last so the preceding setItemMeta cannot drop them.
			if(!(enchants.isEmpty()) || (enchants == null)) {
				for(String a : enchants) {
					String[] sepEnchants = a.toUpperCase().split(";");
					// The enchantment name is uppercased first and then passed through
					// placeholderMessage, so any placeholder in it is handed over in upper case.
					itm.addUnsafeEnchantment(Enchantment.getByName(plugin.placeholderMessage(p, sepEnchants[0])), Integer.parseInt(sepEnchants[1]));
				}
				return itm;
			} else {
				return itm;
			}
		} else {
			// Plain branch: the material name is uppercased, expanded for p and then looked up;
			// amount and data come straight from the spec without placeholders.
			itm = new ItemStack(Material.getMaterial(plugin.placeholderMessage(p, itemFields[0].toUpperCase())), Integer.parseInt(itemFields[1]), (byte)Integer.parseInt(itemFields[2]));
			ItemMeta meta = itm.getItemMeta();
			// The display name gets placeholders, then colours, as in the skull branch.
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.placeholderMessage(p, name)));
			List<String> lores = new ArrayList<String>();
			// Lore lines keep their order; an empty list gives an empty lore unless the delay line
			// is added below.
			if(!(lore.isEmpty()) || (lore == null)) {
				for(String a : lore){
					lores.add(ChatColor.translateAlternateColorCodes('&', plugin.placeholderMessage(p, a)));
				}
			}
			// The cooldown key is built the same way as in the skull branch, so a plain item and a
			// head in the same slot share one cooldown entry.
			if(showDelay) {
				String checkString = p.getName() + ";" + guiName + ";" + itemType + ";" + slot;
				if(plugin.itemClickDelay.containsKey(checkString)) {
					int time = plugin.itemClickDelay.get(checkString);
					String formattedTime = plugin.Messages.timeFormat(time);
					lores.add(ChatColor.translateAlternateColorCodes('&', "&cYou can use this item in: %time_delay%").replace("%time_delay%", formattedTime));
				}
			}
			if(hideEnchants) {
				meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			}
			if(hideAttributes) {
				meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
			}
			if(hidePotionEffects) {
				meta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
			}
			// Version split as elsewhere: the Spigot call on non-1_15 servers, the ItemMeta call
			// on 1_15.
			if(unbreakable) {
				if(!CustomGUI.versionNumber.contains("1_15")) {
					meta.spigot().setUnbreakable(true);
				} else {
					meta.setUnbreakable(true);
				}
				meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
			}
			meta.setLore(lores);
			itm.setItemMeta(meta);
			// Damage is set after setItemMeta; 0 keeps the spec's data byte.
			if (data != 0) {itm.setDurability(data);}
			// A potion effect applies only to POTION stacks; heads cannot reach this step because
			// they return from the skull branch.
			if (itm.getType().equals(Material.POTION)) {
				// Skipped for a null or empty effect and on the 1_8_R3 compatibility version.
				if (effect != null && !effect.isEmpty() && !(plugin.getCompatability().getVersion().contentEquals("1_8_R3"))) {
					// Same TYPE;level;duration format as ReturnPlainItem; the effect string gets
					// no placeholder expansion.
					String[] sepEffect = effect.split(";");
					try {
						int level = Integer.parseInt(sepEffect[1]);
						int duration = Integer.parseInt(sepEffect[2]);
						PotionMeta pMeta = (PotionMeta) meta;
						// Overwrite is true, so a repeated call replaces an existing custom effect
						// of the same type instead of stacking a second one.
						pMeta.addCustomEffect(new PotionEffect(PotionEffectType.getByName(sepEffect[0]), duration, level), true);
						itm.setItemMeta(pMeta);
					} catch (IllegalArgumentException e) {
						plugin.getLogger().info("Invalid potion effect");
					}
				}
			}
			// Enchantment entries are 'NAME;level'; the level is not expanded for placeholders,
			// only the name.
			if(!(enchants.isEmpty()) || (enchants == null)) {
				for(String a : enchants) {
					String[] sepEnchants = a.toUpperCase().split(";");
					// Levels above the normal maximum are accepted because the unsafe variant is
					// used.
					itm.addUnsafeEnchantment(Enchantment.getByName(plugin.placeholderMessage(p, sepEnchants[0])), Integer.parseInt(sepEnchants[1]));
				}
				return itm;
			} else {
				return itm;
			}
		}
	}

	/**
	 * Same build as the overload above without the click-delay line. animateItem uses it to
	 * rebuild a slot when the player's item type changes, and the display-item builders use it for
	 * editor previews with all flags on.
	 */
	public ItemStack ReturnItem(Player p, String material, String name, List<String> lore, List<String> enchants, String effect, Boolean hideEnchants, Boolean hideAttributes, Boolean hidePotionEffects, Boolean unbreakable, short data) {
		ItemStack itm = null;
		String[] itemFields = material.split(";");
		// Skull test as in the other builders; heads still need data 3 and four fields.
		if ((itemFields[0].toUpperCase().equalsIgnoreCase(CustomGUI.skullString) || itemFields[0].toUpperCase().equalsIgnoreCase("LEGACY_SKULL_ITEM")) && Integer.parseInt(itemFields[2]) == 3 && itemFields.length == 4) {
			itm = new ItemStack(CustomGUI.skullMaterial, Integer.parseInt(itemFields[1]), (short)(3));
			SkullMeta meta = (SkullMeta) itm.getItemMeta();
			// This overload has no texture branch: the fourth field, long or short, becomes the
			// owner name after %player% is replaced with p's name and placeholders are expanded.
			meta.setOwner(plugin.placeholderMessage(p, itemFields[3].replace("%player%", p.getName())));
			// Name gets placeholders for p, then & colour codes.
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.placeholderMessage(p, name)));
			List<String> lores = new ArrayList<String>();
			// Lore lines get the same per-line expansion; no delay line is ever added by this
			// overload.
			if(!(lore.isEmpty()) || (lore == null)) {
				for(String a : lore){
					lores.add(ChatColor.translateAlternateColorCodes('&', plugin.placeholderMessage(p, a)));
				}
			}
			if(hideEnchants) {
				meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			}
			if(hideAttributes) {
				meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
			}
			if(hidePotionEffects) {
				meta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
			}
			// Unbreakable handling as in the other builders.
			if(unbreakable) {
				if(!CustomGUI.versionNumber.contains("1_15")) {
					meta.spigot().setUnbreakable(true);
				} else {
					meta.setUnbreakable(true);
				}
				meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
			}
			meta.setLore(lores);
			// Meta is committed before damage and enchantments change the stack.
			itm.setItemMeta(meta);
			if (data != 0) {itm.setDurability(data);}
			// Enchantments go on after setItemMeta so they are kept.
			if(!(enchants.isEmpty()) || (enchants == null)) {
				for(String a : enchants) {
					String[] sepEnchants = a.toUpperCase().split(";");
					// Enchantment names are uppercased, then expanded for p.
					itm.addUnsafeEnchantment(Enchantment.getByName(plugin.placeholderMessage(p, sepEnchants[0])), Integer.parseInt(sepEnchants[1]));
				}
				return itm;
			} else {
				return itm;
			}
		} else {
			// Plain branch: name lookup with placeholders, amount and data as written in the spec.
			itm = new ItemStack(Material.getMaterial(plugin.placeholderMessage(p, itemFields[0].toUpperCase())), Integer.parseInt(itemFields[1]), (byte)Integer.parseInt(itemFields[2]));
			ItemMeta meta = itm.getItemMeta();
			// Display name placeholders then colours.
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.placeholderMessage(p, name)));
			List<String> lores = new ArrayList<String>();
			if(!(lore.isEmpty()) || (lore == null)) {
				for(String a : lore){
					lores.add(ChatColor.translateAlternateColorCodes('&', plugin.placeholderMessage(p, a)));
				}
			}
			if(hideEnchants) {
				meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
			}
			if(hideAttributes) {
				meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
			}
			if(hidePotionEffects) {
				meta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
			}
			// Same version split for the unbreakable setting.
			if(unbreakable) {
				if(!CustomGUI.versionNumber.contains("1_15")) {
					meta.spigot().setUnbreakable(true);
				} else {
					meta.setUnbreakable(true);
				}
				meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
			}
			meta.setLore(lores);
			itm.setItemMeta(meta);
			// A non-zero Durability from config replaces the spec's data value.
			if (data != 0) {itm.setDurability(data);}
			// Potion effect only for POTION stacks.
			if (itm.getType().equals(Material.POTION)) {
				// Effect needs a non-empty string and a compatibility version other than 1_8_R3.
				if (effect != null && !effect.isEmpty() && !(plugin.getCompatability().getVersion().contentEquals("1_8_R3"))) {
					// Fields are type, level, duration, e.g. 'REGENERATION;0;100' gives amplifier
					// 0 for 100 ticks.
					String[] sepEffect = effect.split(";");
					try {
						int level = Integer.parseInt(sepEffect[1]);
						int duration = Integer.parseInt(sepEffect[2]);
						PotionMeta pMeta = (PotionMeta) meta;
						// Duration is passed before amplifier in the PotionEffect constructor.
						pMeta.addCustomEffect(new PotionEffect(PotionEffectType.getByName(sepEffect[0]), duration, level), true);
						itm.setItemMeta(pMeta);
					} catch (IllegalArgumentException e) {
						plugin.getLogger().info("Invalid potion effect");
					}
				}
			}
			// Enchantments are added last so the earlier meta writes cannot remove them.
			if(!(enchants.isEmpty()) || (enchants == null)) {
				for(String a : enchants) {
					String[] sepEnchants = a.toUpperCase().split(";");
					itm.addUnsafeEnchantment(Enchantment.getByName(plugin.placeholderMessage(p, sepEnchants[0])), Integer.parseInt(sepEnchants[1]));
				}
				return itm;
			} else {
				return itm;
			}
		}
	}

	/**
	 * Reduced builder: no skull branch, flags, unbreakable setting or durability; only name, lore,
	 * potion effect and enchantments, all with placeholders for p. A skull spec here is looked up
	 * as a plain material with its data byte, and any fourth field is ignored.
	 */
	public ItemStack ReturnItem(Player p, String material, String name, List<String> lore, List<String> enchants, String effect, short data) {
		ItemStack itm;
		String[] itemFields = material.split(";");
		// Field 3, if present, is not read; only material, amount and data are used.
		itm = new ItemStack(Material.getMaterial(plugin.placeholderMessage(p, itemFields[0].toUpperCase())), Integer.parseInt(itemFields[1]), (byte)Integer.parseInt(itemFields[2]));
		ItemMeta meta = itm.getItemMeta();
		meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.placeholderMessage(p, name)));
		List<String> lores = new ArrayList<String>();
		// Lore lines are expanded and coloured one by one.
		if(!(lore.isEmpty()) || (lore == null)) {
			for(String a : lore){
				lores.add(ChatColor.translateAlternateColorCodes('&', plugin.placeholderMessage(p, a)));
			}
		}
		// Without flags or durability, the meta write here carries just name and lore.
		meta.setLore(lores);
		// The meta must be on the stack before the potion cast below reuses it.
		itm.setItemMeta(meta);
		// Potion effects still apply to POTION stacks in this overload.
		if (itm.getType().equals(Material.POTION)) {
			// Same guards as elsewhere: non-empty effect and not the 1_8_R3 compatibility version.
			if (effect != null && !effect.isEmpty() && !(plugin.getCompatability().getVersion().contentEquals("1_8_R3"))) {
				String[] sepEffect = effect.split(";");
				try {
					int level = Integer.parseInt(sepEffect[1]);
					int duration = Integer.parseInt(sepEffect[2]);
					PotionMeta pMeta = (PotionMeta) meta;
					pMeta.addCustomEffect(new PotionEffect(PotionEffectType.getByName(sepEffect[0]), duration, level), true);
					itm.setItemMeta(pMeta);
				} catch (IllegalArgumentException e) {
					plugin.getLogger().info("Invalid potion effect");
				}
			}
		}
		// Enchantments follow the meta writes so they are not lost.
		if(!(enchants.isEmpty()) || (enchants == null)) {
			for(String a : enchants) {
				String[] sepEnchants = a.toUpperCase().split(";");
				itm.addUnsafeEnchantment(Enchantment.getByName(plugin.placeholderMessage(p, sepEnchants[0])), Integer.parseInt(sepEnchants[1]));
			}
			return itm;
		} else {
			return itm;
		}
	}

	/**
	 * Smallest builder: material, name and lore only, with placeholders and colours for p.
	 * createEditDisplay, createBarrierBlock and both createEditItems build all their buttons with
	 * it, passing fixed specs such as 'ANVIL;1;0'.
	 */
	public ItemStack ReturnItem(Player p, String material, String name, List<String> lore){
		ItemStack itm;
		String[] itemFields = material.split(";");
		// The spec needs at least three fields; amount and data are parsed without placeholders.
		itm = new ItemStack(Material.getMaterial(plugin.placeholderMessage(p, itemFields[0].toUpperCase())), Integer.parseInt(itemFields[1]), (byte)Integer.parseInt(itemFields[2]));
		ItemMeta meta = itm.getItemMeta();
		meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin.placeholderMessage(p, name)));
		List<String> lores = new ArrayList<String>();
		// An empty lore list leaves the button with no lore lines.
		if(!(lore.isEmpty()) || (lore == null)) {
			for(String a : lore){
				lores.add(ChatColor.translateAlternateColorCodes('&', plugin.placeholderMessage(p, a)));
			}
		}
		// Lore is set before the single setItemMeta call; no flags are added, so attributes show
		// in the tooltip.
		meta.setLore(lores);
		itm.setItemMeta(meta);
		return itm;
	}

	/**
	 * Editor preview toggle for a GUI stored in its own file. If the slot matches the default spec
	 * by material, amount and data, it is replaced with the animated material carrying a summary
	 * of the animated settings; otherwise, if it matches the animated spec, it is switched back to
	 * the default material with a summary of the default settings. Display names are not compared,
	 * because both preview forms use the type name as title.
	 */
	public void animateCheckPreview(Player p, Inventory inv, int slot, String material, String animatedMaterial, String name, String animatedName, String itemName, String itemType, YamlConfiguration GUIFile) {
		// Both specs are split once; only their first three fields take part in the comparison.
		String[] actualItem = material.split(";");
		String[] animatedItem = animatedMaterial.split(";");
		// The flag stops the second check from running after a swap: the slot then holds the
		// animated item, which would match the animated spec and be swapped straight back in the
		// same call.
		boolean animated = false;
		// getData().getData() reads the legacy data byte, compared with the spec's third field
		// cast to byte. The slot must hold an item, since getType is called on it without a null
		// check.
		if(inv.getItem(slot).getType().equals(Material.getMaterial(actualItem[0])) && inv.getItem(slot).getAmount() == Integer.parseInt(actualItem[1]) && inv.getItem(slot).getData().getData() == (byte)Integer.parseInt(actualItem[2])){ //Check if current item is default
			// A missing AnimatedItem reads as an empty string.
			String animatedItemMaterial = GUIFile.getString("Items." + itemName + "." + itemType + ".AnimatedItem", "");
			// Actions have no animated variant, so the animated summary lists the shared
			// ClickActions.
			List<String> animatedItemClickActions = GUIFile.getStringList("Items." + itemName + "." + itemType + ".ClickActions");
			List<String> animatedItemLore = GUIFile.getStringList("Items." + itemName + "." + itemType + ".AnimatedLore");
			List<String> animatedItemEnchants = GUIFile.getStringList("Items." + itemName + "." + itemType + ".AnimatedEnchants");
			String animatedItemEffect = GUIFile.getString("Items." + itemName + "." + itemType + ".AnimatedEffect");
			// Click cost and durability come from the base keys for both forms.
			int animatedItemClickCost = GUIFile.getInt("Items." + itemName + "." + itemType + ".ClickCost");
			// The stored int is narrowed to short for the ReturnItem call.
			short data = (short) GUIFile.getInt("Items." + itemName + "." + itemType + ".Durability");
			String viewPermission = "";
			int amount = 0;
			// The name is coloured and then stripped, so the lore line shows plain text without
			// codes.
			String animatedCleanName = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', animatedName));
			List<String> lore = new ArrayList<String>();
			// The summary follows a fixed layout: separator, material, name, lore, enchants,
			// actions, click cost, a type-specific line, separator and the click hints.
			lore.add("&8&m------------------");
			lore.add("&aAnimatedMaterial: &f" + animatedMaterial);
			lore.add("&aAnimatedName: &f" + animatedCleanName);
			// Each configured line is shown stripped of colours behind a grey dash, or N/A when
			// there are none.
			if(!(animatedItemLore.isEmpty())) {
				lore.add("&aAnimatedLore:");
				for(String l : animatedItemLore) {
					String newLine = ChatColor.translateAlternateColorCodes('&', l);
					newLine = ChatColor.stripColor(newLine);
					lore.add("&7- &f" + newLine);
				}
			} else {
				lore.add("&aAnimatedLore: &fN/A");
			}
			// Enchantment entries are shown uppercased as stored, e.g. 'sharpness;5' appears as
			// 'SHARPNESS;5'.
			if(!(animatedItemEnchants.isEmpty())) {
				lore.add("&aAnimatedEnchants:");
				for(String e : animatedItemEnchants) {
					lore.add("&7- &f" + e.toUpperCase());
				}
			} else {
				lore.add("&aAnimatedEnchants: &fN/A");
			}
			// Actions are shown with their colour codes stripped.
			if(!(animatedItemClickActions.isEmpty())) {
				lore.add("&aActions:");
				for(String a : animatedItemClickActions) {
					String newLine = ChatColor.translateAlternateColorCodes('&', a);
					newLine = ChatColor.stripColor(newLine);
					lore.add("&7- &f" + newLine);
				}
			} else {
				lore.add("&aActions: &fN/A");
			}
			// The cost is shown as the raw stored int, 0 when the key is missing.
			lore.add("&aClickCost: &f" + animatedItemClickCost);
			// BalanceItem and ExpItem add an Amount line, PermissionItem adds a Permission line,
			// and other types add neither.
			if(itemType.contentEquals("BalanceItem") || itemType.contentEquals("ExpItem")) {
				amount = GUIFile.getInt("Items." + itemName + "." + itemType + ".Amount");
				lore.add("&aAmount: &f" + amount);
			}
			// The permission is read from the current item type's own Permission key.
			if(itemType.contentEquals("PermissionItem")) {
				viewPermission = GUIFile.getString("Items." + itemName + "." + itemType + ".Permission");
				lore.add("&aPermission: &f" + viewPermission);
			}
			// The click hints below the separator describe the editor's mouse actions.
			lore.add("&8&m------------------");
			lore.add("&f[Left-Click] &7for item options");
			lore.add("&f[Right-Click] &7for animated item options");
			// DefaultItem gets no shift-click removal hint; every other type does.
			if(!itemType.contentEquals("DefaultItem")) {
				lore.add("&f[Shift-Click] &7to remove this display item");
			}
			lore.add("&8&m------------------");
			// The title is '&b' plus the type, e.g. '&bBalanceItem', and all four Boolean
			// arguments are true, so enchants, attributes and potion effects are hidden and the
			// preview is unbreakable.
			inv.setItem(slot, ReturnItem(p, animatedItemMaterial, "&b" + itemType, lore, animatedItemEnchants, animatedItemEffect, true, true, true, true, data));
			// Setting the flag here is what blocks the reverse check below for this call.
			animated = true;
		}
		// Reached only when the slot did not match the default spec.
		if(!animated) {
			// If the slot matches neither spec, for example after another change, nothing is
			// replaced and the slot is left alone.
			if(inv.getItem(slot).getType().equals(Material.getMaterial(animatedItem[0])) && inv.getItem(slot).getAmount() == Integer.parseInt(animatedItem[1]) && inv.getItem(slot).getData().getData() == (byte)Integer.parseInt(animatedItem[2])) {
				// The default summary reads the base keys: Lore, Enchants and Effect rather than
				// their Animated forms.
				List<String> itemLore = GUIFile.getStringList("Items." + itemName + "." + itemType + ".Lore");
				List<String> itemEnchants = GUIFile.getStringList("Items." + itemName + "." + itemType + ".Enchants");
				String itemEffect = GUIFile.getString("Items." + itemName + "." + itemType + ".Effect");
				List<String> itemClickActions = GUIFile.getStringList("Items." + itemName + "." + itemType + ".ClickActions");
				String viewPermission = "";
				int itemClickCost = GUIFile.getInt("Items." + itemName + "." + itemType + ".ClickCost");
				short data = (short) GUIFile.getInt("Items." + itemName + "." + itemType + ".Durability");
				int amount = 0;
				// The default name is cleaned the same way, coloured and then stripped.
				String cleanName = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', name));
				List<String> lore = new ArrayList<String>();
				lore.add("&8&m------------------");
				// The raw material spec is shown as given, e.g. 'STONE;1;0'.
				lore.add("&aMaterial: &f" + material);
				lore.add("&aName: &f" + cleanName);
				if(!(itemLore.isEmpty())) {
					lore.add("&aLore:");
					for(String l : itemLore) {
						String newLine = ChatColor.translateAlternateColorCodes('&', l);
						newLine = ChatColor.stripColor(newLine);
						lore.add("&7- &f" + newLine);
					}
				} else {
					lore.add("&aLore: &fN/A");
				}
				if(!(itemEnchants.isEmpty())) {
					lore.add("&aEnchants:");
					for(String e : itemEnchants) {
						lore.add("&7- &f" + e.toUpperCase());
					}
				} else {
					lore.add("&aEnchants: &fN/A");
				}
				if(!(itemClickActions.isEmpty())) {
					lore.add("&aActions:");
					for(String a : itemClickActions) {
						String newLine = ChatColor.translateAlternateColorCodes('&', a);
						newLine = ChatColor.stripColor(newLine);
						lore.add("&7- &f" + newLine);
					}
				} else {
					lore.add("&aActions: &fN/A");
				}
				// Cost and the type-specific values are the same for both forms, so only the lore,
				// enchants and material differ between the two summaries.
				lore.add("&aClickCost: &f" + itemClickCost);
				if(itemType.contentEquals("BalanceItem") || itemType.contentEquals("ExpItem")) {
					amount = GUIFile.getInt("Items." + itemName + "." + itemType + ".Amount");
					lore.add("&aAmount: &f" + amount);
				}
				if(itemType.contentEquals("PermissionItem")) {
					viewPermission = GUIFile.getString("Items." + itemName + "." + itemType + ".Permission");
					lore.add("&aPermission: &f" + viewPermission);
				}
				lore.add("&8&m------------------");
				lore.add("&f[Left-Click] &7for item options");
				lore.add("&f[Right-Click] &7for animated item options");
				if(!itemType.contentEquals("DefaultItem")) {
					lore.add("&f[Shift-Click] &7to remove this display item");
				}
				lore.add("&8&m------------------");
				// Switching back uses the material argument rather than a fresh read of the Item
				// key.
				inv.setItem(slot, ReturnItem(p, material, "&b" + itemType, lore, itemEnchants, itemEffect, true, true, true, true, data));
			}
		}
	}

	/**
	 * Same toggle as the file version, with every key read from the main config under
	 * GUIList.<guiName>.Items.<itemName>.<itemType>.
	 */
	public void animateCheckPreview(Player p, Inventory inv, int slot, String material, String animatedMaterial, String name, String animatedName, String itemName, String itemType, String guiName) {
		String[] actualItem = material.split(";");
		String[] animatedItem = animatedMaterial.split(";");
		// As in the file version, this flag keeps a single call from swapping twice.
		boolean animated = false;
		// Matching is by material, amount and data byte only, as in the file version.
		if(inv.getItem(slot).getType().equals(Material.getMaterial(actualItem[0])) && inv.getItem(slot).getAmount() == Integer.parseInt(actualItem[1]) && inv.getItem(slot).getData().getData() == (byte)Integer.parseInt(actualItem[2])){ //Check if current item is default
			// Missing AnimatedItem gives an empty string.
			String animatedItemMaterial = plugin.getConfig().getString("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".AnimatedItem", "");
			List<String> animatedItemClickActions = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".ClickActions");
			List<String> animatedItemLore = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".AnimatedLore");
			List<String> animatedItemEnchants = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".AnimatedEnchants");
			String animatedItemEffect = plugin.getConfig().getString("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".AnimatedEffect");
			int animatedItemClickCost = plugin.getConfig().getInt("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".ClickCost");
			// Durability is shared by both forms and narrowed to short.
			short data = (short) plugin.getConfig().getInt("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".Durability");
			String viewPermission = "";
			int amount = 0;
			String animatedCleanName = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', animatedName));
			List<String> lore = new ArrayList<String>();
			lore.add("&8&m------------------");
			lore.add("&aAnimatedMaterial: &f" + animatedMaterial);
			lore.add("&aAnimatedName: &f" + animatedCleanName);
			if(!(animatedItemLore.isEmpty())) {
				lore.add("&aAnimatedLore:");
				for(String l : animatedItemLore) {
					String newLine = ChatColor.translateAlternateColorCodes('&', l);
					newLine = ChatColor.stripColor(newLine);
					lore.add("&7- &f" + newLine);
				}
			} else {
				lore.add("&aAnimatedLore: &fN/A");
			}
			if(!(animatedItemEnchants.isEmpty())) {
				lore.add("&aAnimatedEnchants:");
				for(String e : animatedItemEnchants) {
					lore.add("&7- &f" + e.toUpperCase());
				}
			} else {
				lore.add("&aAnimatedEnchants: &fN/A");
			}
			if(!(animatedItemClickActions.isEmpty())) {
				lore.add("&aActions:");
				for(String a : animatedItemClickActions) {
					String newLine = ChatColor.translateAlternateColorCodes('&', a);
					newLine = ChatColor.stripColor(newLine);
					lore.add("&7- &f" + newLine);
				}
			} else {
				lore.add("&aActions: &fN/A");
			}
			lore.add("&aClickCost: &f" + animatedItemClickCost);
			if(itemType.contentEquals("BalanceItem") || itemType.contentEquals("ExpItem")) {
				amount = plugin.getConfig().getInt("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".Amount");
				lore.add("&aAmount: &f" + amount);
			}
			if(itemType.contentEquals("PermissionItem")) {
				viewPermission = plugin.getConfig().getString("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".Permission");
				lore.add("&aPermission: &f" + viewPermission);
			}
			lore.add("&8&m------------------");
			lore.add("&f[Left-Click] &7for item options");
			lore.add("&f[Right-Click] &7for animated item options");
			if(!itemType.contentEquals("DefaultItem")) {
				lore.add("&f[Shift-Click] &7to remove this display item");
			}
			lore.add("&8&m------------------");
			// The preview stays unbreakable with everything hidden, whatever the item's own flags
			// are.
			inv.setItem(slot, ReturnItem(p, animatedItemMaterial, "&b" + itemType, lore, animatedItemEnchants, animatedItemEffect, true, true, true, true, data));
			animated = true;
		}
		// The reverse swap runs only if no swap happened above.
		if(!animated) {
			// The slot has to match the animated spec on all three fields before it is switched
			// back.
			if(inv.getItem(slot).getType().equals(Material.getMaterial(animatedItem[0])) && inv.getItem(slot).getAmount() == Integer.parseInt(animatedItem[1]) && inv.getItem(slot).getData().getData() == (byte)Integer.parseInt(animatedItem[2])) {
				// Default values come from the base keys under the same GUIList path.
				List<String> itemLore = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".Lore");
				List<String> itemEnchants = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".Enchants");
				String itemEffect = plugin.getConfig().getString("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".Effect");
				List<String> itemClickActions = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".ClickActions");
				String viewPermission = "";
				int itemClickCost = plugin.getConfig().getInt("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".ClickCost");
				short data = (short) plugin.getConfig().getInt("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".Durability");
				int amount = 0;
				String cleanName = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', name));
				List<String> lore = new ArrayList<String>();
				lore.add("&8&m------------------");
				lore.add("&aMaterial: &f" + material);
				lore.add("&aName: &f" + cleanName);
				if(!(itemLore.isEmpty())) {
					lore.add("&aLore:");
					for(String l : itemLore) {
						String newLine = ChatColor.translateAlternateColorCodes('&', l);
						newLine = ChatColor.stripColor(newLine);
						lore.add("&7- &f" + newLine);
					}
				} else {
					lore.add("&aLore: &fN/A");
				}
				if(!(itemEnchants.isEmpty())) {
					lore.add("&aEnchants:");
					for(String e : itemEnchants) {
						lore.add("&7- &f" + e.toUpperCase());
					}
				} else {
					lore.add("&aEnchants: &fN/A");
				}
				if(!(itemClickActions.isEmpty())) {
					lore.add("&aActions:");
					for(String a : itemClickActions) {
						String newLine = ChatColor.translateAlternateColorCodes('&', a);
						newLine = ChatColor.stripColor(newLine);
						lore.add("&7- &f" + newLine);
					}
				} else {
					lore.add("&aActions: &fN/A");
				}
				lore.add("&aClickCost: &f" + itemClickCost);
				if(itemType.contentEquals("BalanceItem") || itemType.contentEquals("ExpItem")) {
					amount = plugin.getConfig().getInt("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".Amount");
					lore.add("&aAmount: &f" + amount);
				}
				if(itemType.contentEquals("PermissionItem")) {
					viewPermission = plugin.getConfig().getString("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".Permission");
					lore.add("&aPermission: &f" + viewPermission);
				}
				lore.add("&8&m------------------");
				lore.add("&f[Left-Click] &7for item options");
				lore.add("&f[Right-Click] &7for animated item options");
				if(!itemType.contentEquals("DefaultItem")) {
					lore.add("&f[Shift-Click] &7to remove this display item");
				}
				lore.add("&8&m------------------");
				// The default form is rebuilt from the material argument with the default summary
				// as lore.
				inv.setItem(slot, ReturnItem(p, material, "&b" + itemType, lore, itemEnchants, itemEffect, true, true, true, true, data));
			}
		}
	}

	/**
	 * Live GUI toggle for a file-format GUI. Unlike the preview check it also requires the slot's
	 * display name to equal the coloured name argument, and the new form uses the item's own lore,
	 * flags, durability and ShowDelay setting rather than an editor summary. A default-matching
	 * slot becomes the animated form; an animated-matching slot is rebuilt from the Item key.
	 */
	public void animateCheck(Player p, Inventory inv, int slot, String material, String animatedMaterial, String name, String animatedName, String itemName, String itemType, String guiName, YamlConfiguration GUIFile) {
		String[] actualItem = material.split(";");
		String[] animatedItem = animatedMaterial.split(";");
		// Prevents the animated item just placed from being matched and swapped back in the same
		// call.
		boolean animated = false;
		// A null slot, or an item without meta or display name, fails the check, so an emptied
		// slot is left as it is.
		if(inv.getItem(slot) != null && inv.getItem(slot).hasItemMeta() && inv.getItem(slot).getItemMeta().hasDisplayName() && inv.getItem(slot).getItemMeta().getDisplayName().contentEquals(ChatColor.translateAlternateColorCodes('&', name)) && inv.getItem(slot).getType().equals(Material.getMaterial(actualItem[0])) && inv.getItem(slot).getAmount() == Integer.parseInt(actualItem[1]) && inv.getItem(slot).getData().getData() == (byte)Integer.parseInt(actualItem[2])){ //Check if current item is default
			// An empty AnimatedItem string would reach ReturnItem, which splits it and reads field
			// 1, so the key is expected whenever this item is animated.
			String animatedItemMaterial = GUIFile.getString("Items." + itemName + "." + itemType + ".AnimatedItem", "");
			List<String> animatedItemLore = GUIFile.getStringList("Items." + itemName + "." + itemType + ".AnimatedLore");
			List<String> animatedItemEnchants = GUIFile.getStringList("Items." + itemName + "." + itemType + ".AnimatedEnchants");
			String animatedItemEffect = GUIFile.getString("Items." + itemName + "." + itemType + ".AnimatedEffect");
			// Durability, flags and ShowDelay come from the base keys for both forms.
			short data = (short) GUIFile.getInt("Items." + itemName + "." + itemType + ".Durability");
			boolean unbreakable = GUIFile.getBoolean("Items." + itemName + "." + itemType + ".Unbreakable");
			boolean hideEnchants = GUIFile.getBoolean("Items." + itemName + "." + itemType + ".HideEnchants");
			boolean hideAttributes = GUIFile.getBoolean("Items." + itemName + "." + itemType + ".HideAttributes");
			boolean hidePotionEffects = GUIFile.getBoolean("Items." + itemName + "." + itemType + ".HidePotionEffects");
			// ShowDelay is read here so the swap keeps showing the cooldown line when enabled.
			boolean showDelay = GUIFile.getBoolean("Items." + itemName + "." + itemType + ".ShowDelay");
			// slot is passed on so the cooldown key in ReturnItem matches this slot's entry in
			// itemClickDelay.
			inv.setItem(slot, ReturnItem(p, animatedItemMaterial, animatedName, animatedItemLore, animatedItemEnchants, animatedItemEffect, hideEnchants, hideAttributes, hidePotionEffects, showDelay, unbreakable, guiName, itemType, slot, data));
			animated = true;
		}
		// Only runs when the default check did not swap.
		if(!animated) {
			// The animated form is recognised by the coloured animatedName plus the animated
			// material, amount and data.
			if(inv.getItem(slot) != null && inv.getItem(slot).hasItemMeta() && inv.getItem(slot).getItemMeta().hasDisplayName() && inv.getItem(slot).getItemMeta().getDisplayName().contentEquals(ChatColor.translateAlternateColorCodes('&', animatedName)) && inv.getItem(slot).getType().equals(Material.getMaterial(animatedItem[0])) && inv.getItem(slot).getAmount() == Integer.parseInt(animatedItem[1]) && inv.getItem(slot).getData().getData() == (byte)Integer.parseInt(animatedItem[2])) {
				// The default material is re-read from the Item key, while the comparisons above
				// used the material argument.
				String itemMaterial = GUIFile.getString("Items." + itemName + "." + itemType + ".Item", "");
				List<String> itemLore = GUIFile.getStringList("Items." + itemName + "." + itemType + ".Lore");
				List<String> itemEnchants = GUIFile.getStringList("Items." + itemName + "." + itemType + ".Enchants");
				String itemEffect = GUIFile.getString("Items." + itemName + "." + itemType + ".Effect");
				short data = (short) GUIFile.getInt("Items." + itemName + "." + itemType + ".Durability");
				boolean unbreakable = GUIFile.getBoolean("Items." + itemName + "." + itemType + ".Unbreakable");
				boolean hideEnchants = GUIFile.getBoolean("Items." + itemName + "." + itemType + ".HideEnchants");
				boolean hideAttributes = GUIFile.getBoolean("Items." + itemName + "." + itemType + ".HideAttributes");
				boolean hidePotionEffects = GUIFile.getBoolean("Items." + itemName + "." + itemType + ".HidePotionEffects");
				boolean showDelay = GUIFile.getBoolean("Items." + itemName + "." + itemType + ".ShowDelay");
				// The default form goes back with its configured name, lore, flags and optional
				// delay line.
				inv.setItem(slot, ReturnItem(p, itemMaterial, name, itemLore, itemEnchants, itemEffect, hideEnchants, hideAttributes, hidePotionEffects, showDelay, unbreakable, guiName, itemType, slot, data));
			}
		}
	}

	/**
	 * Main-config version of animateCheck, reading all keys under
	 * GUIList.<guiName>.Items.<itemName>.<itemType>.
	 */
	public void animateCheck(Player p, Inventory inv, int slot, String material, String animatedMaterial, String name, String animatedName, String itemName, String itemType, String guiName) {
		String[] actualItem = material.split(";");
		String[] animatedItem = animatedMaterial.split(";");
		boolean animated = false;
		// Same conditions as the file version: a non-null item with the default display name and
		// the default material, amount and data.
		if(inv.getItem(slot) != null && inv.getItem(slot).hasItemMeta() && inv.getItem(slot) != null && inv.getItem(slot).hasItemMeta() && inv.getItem(slot).getItemMeta().hasDisplayName() && inv.getItem(slot).getItemMeta().getDisplayName().contentEquals(ChatColor.translateAlternateColorCodes('&', name)) && inv.getItem(slot).getType().equals(Material.getMaterial(actualItem[0])) && inv.getItem(slot).getAmount() == Integer.parseInt(actualItem[1]) && inv.getItem(slot).getData().getData() == (byte)Integer.parseInt(actualItem[2])){ //Check if current item is default
			// Animated values are read from the main config only once the slot is known to hold
			// the default form.
			String animatedItemMaterial = plugin.getConfig().getString("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".AnimatedItem", "");
			List<String> animatedItemLore = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".AnimatedLore");
			List<String> animatedItemEnchants = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".AnimatedEnchants");
			String animatedItemEffect = plugin.getConfig().getString("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".AnimatedEffect");
			short data = (short) plugin.getConfig().getInt("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".Durability");
			boolean unbreakable = plugin.getConfig().getBoolean("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".Unbreakable");
			boolean hideEnchants = plugin.getConfig().getBoolean("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".HideEnchants");
			boolean hideAttributes = plugin.getConfig().getBoolean("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".HideAttributes");
			boolean hidePotionEffects = plugin.getConfig().getBoolean("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".HidePotionEffects");
			// ShowDelay decides whether ReturnItem appends the cooldown line for this slot.
			boolean showDelay = plugin.getConfig().getBoolean("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".ShowDelay");
			// The 15-argument builder is used so the delay line can be shown.
			inv.setItem(slot, ReturnItem(p, animatedItemMaterial, animatedName, animatedItemLore, animatedItemEnchants, animatedItemEffect, hideEnchants, hideAttributes, hidePotionEffects, showDelay, unbreakable, guiName, itemType, slot, data));
			animated = true;
		}
		if(!animated) {
			// The animated form is identified by name and spec before switching back.
			if(inv.getItem(slot) != null && inv.getItem(slot).hasItemMeta() && inv.getItem(slot).getItemMeta().hasDisplayName() && inv.getItem(slot).getItemMeta().getDisplayName().contentEquals(ChatColor.translateAlternateColorCodes('&', animatedName)) && inv.getItem(slot).getType().equals(Material.getMaterial(animatedItem[0])) && inv.getItem(slot).getAmount() == Integer.parseInt(animatedItem[1]) && inv.getItem(slot).getData().getData() == (byte)Integer.parseInt(animatedItem[2])) {
				// The default spec is taken from the Item key of the main config.
				String itemMaterial = plugin.getConfig().getString("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".Item", "");
				List<String> itemLore = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".Lore");
				List<String> itemEnchants = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".Enchants");
				String itemEffect = plugin.getConfig().getString("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".Effect");
				short data = (short) plugin.getConfig().getInt("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".Durability");
				boolean unbreakable = plugin.getConfig().getBoolean("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".Unbreakable");
				boolean hideEnchants = plugin.getConfig().getBoolean("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".HideEnchants");
				boolean hideAttributes = plugin.getConfig().getBoolean("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".HideAttributes");
				boolean hidePotionEffects = plugin.getConfig().getBoolean("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".HidePotionEffects");
				boolean showDelay = plugin.getConfig().getBoolean("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".ShowDelay");
				// The rebuilt default keeps the item's own flags and delay setting.
				inv.setItem(slot, ReturnItem(p, itemMaterial, name, itemLore, itemEnchants, itemEffect, hideEnchants, hideAttributes, hidePotionEffects, showDelay, unbreakable, guiName, itemType, slot, data));
			}
		}
	}

	/**
	 * Refreshes lore on an open slot. The lore is rebuilt now from the raw lines with
	 * placeholders, colours and an optional delay line, and a task puts the stack back into the
	 * slot after ticks ticks, then calls updateLore again while p still views inv, so placeholders
	 * and the countdown refresh at that rate until the inventory is closed.
	 */
	public void updateLore(Player p, Inventory inv, int slot, List<String> lore, boolean showDelay, String itemType, String guiName, int tick) {
		// 20 ticks is one second at the normal server rate.
		int ticks = 20;
		// tick 0 means the default; the original tick, not ticks, is passed to the next call, so
		// the default is applied again on each pass.
		if(tick != 0) { ticks = tick; }
		// The slot must hold an item with meta, since getItemMeta is used without a check.
		final ItemStack itm = inv.getItem(slot);
		final ItemMeta meta = itm.getItemMeta();
		// A new list is built each pass, so lines from an earlier pass, including an old delay
		// line, do not pile up.
		List<String> lores = new ArrayList<String>();
		// The raw lines are kept in lore for the next pass, so placeholders are expanded anew each
		// time.
		for(String l : lore) {
			// placeholderMessage runs first and setColours on its output, so colour codes produced
			// by a placeholder are also coloured.
			lores.add(plugin.setColours((plugin.placeholderMessage(p, l))));
		}
		// The delay line is rebuilt each pass from the current value in itemClickDelay.
		if(showDelay) {
			// Key format as in the builders, so the entry written when the item was clicked is
			// found here.
			String checkString = p.getName() + ";" + guiName + ";" + itemType + ";" + slot;
			if(plugin.itemClickDelay.containsKey(checkString)) {
				int time = plugin.itemClickDelay.get(checkString);
				String formattedTime = plugin.Messages.timeFormat(time);
				// Once the entry is gone from itemClickDelay, later passes simply omit this line.
				lores.add(ChatColor.translateAlternateColorCodes('&', "&cYou can use this item in: %time_delay%").replace("%time_delay%", formattedTime));
			}
		}
		// The whole lore is replaced, so the stack's earlier lore lines are discarded.
		meta.setLore(lores);
		itm.setItemMeta(meta);
		// The slot write happens in a main-thread task after the delay, not during this call.
		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				// The stack is written back even if p has closed the inventory; only the next
				// refresh depends on p still viewing it.
				inv.setItem(slot, itm);
				// The viewer check stops the loop once p closes or switches inventories.
				if(inv.getViewers().contains(p)) {
					// The same arguments are passed on, so the rate and type stay fixed for the
					// life of the loop.
					updateLore(p, inv, slot, lore, showDelay, itemType, guiName, tick);
				}
			}
		}, ticks);
	}

	/**
	 * Drives one animated slot. The player's current item type for this display item is checked
	 * off the main thread. If it is unchanged, one swap is scheduled back on the main thread after
	 * AnimationDelay ticks (default 20). If it has changed, the slot is rebuilt for the new type on
	 * the main thread and the loop restarts with that type.
	 */
	public void animateItem(Player p, Inventory inv, int slot, String material, String animatedMaterial, String name, String animatedName, String itemName, String itemType, String guiName, YamlConfiguration GUIFile, short data) {
		// playerCheck runs off the main thread; the slot itself is only changed inside
		// runTaskLater or runTask, which run on the main thread.
		Bukkit.getScheduler().runTaskAsynchronously(plugin, new Runnable() {
			public void run() {
				// Default interval when AnimationDelay is missing or 0.
				int ticks = 20;
				// AnimationDelay is re-read every cycle, so edits to the file take effect on the
				// next swap; 40, as createAnimationItem writes, swaps every two seconds at 20
				// ticks per second.
				int tick = GUIFile.getInt("Items." + itemName + "." + itemType + ".AnimationDelay");
				if(tick != 0) { ticks = tick; }
				// playerCheck returns the item type that now applies to p for this display item in
				// this GUI file.
				String playerItemType = plugin.DisplayItem.playerCheck(p, itemName, GUIFile);
				// While the type is unchanged the loop only swaps between the two forms.
				if(playerItemType.contentEquals(itemType)) {
					// The swap waits ticks ticks, so the first change is visible one interval
					// after the call.
					Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
						@Override
						public void run() {
							// animateCheck flips the slot between default and animated if it
							// matches either one.
							animateCheck(p, inv, slot, material, animatedMaterial, name, animatedName, itemName, itemType, guiName, GUIFile);
							// The loop continues only while p views inv; closing the GUI lets the
							// chain end.
							if(inv.getViewers().contains(p)) {
								animateItem(p, inv, slot, material, animatedMaterial, name, animatedName, itemName, itemType, guiName, GUIFile, data);
							}
						}
					}, ticks);
				} else {
					// The player now qualifies for a different item type, so the material, name,
					// lore, enchants and flags are read for that type.
					String itemMaterial = GUIFile.getString("Items." + itemName + "." + playerItemType + ".Item", "");
					// An empty AnimatedItem for the new type means the rebuilt slot will not
					// animate.
					String animatedItemMaterial = GUIFile.getString("Items." + itemName + "." + playerItemType + ".AnimatedItem", "");
					String typeName = GUIFile.getString("Items." + itemName + "." + playerItemType + ".Name", "");
					String typeAnimatedName = GUIFile.getString("Items." + itemName + "." + playerItemType + ".AnimatedName", "");
					// An empty AnimatedName falls back to Name, so the animated form keeps the
					// same title.
					String newAnimatedName = typeAnimatedName.isEmpty() ? typeName : typeAnimatedName;
					List<String> itemLore = GUIFile.getStringList("Items." + itemName + "." + playerItemType + ".Lore");
					List<String> itemEnchants = GUIFile.getStringList("Items." + itemName + "." + playerItemType + ".Enchants");
					String itemEffect = GUIFile.getString("Items." + itemName + "." + playerItemType + ".Effect");
					// This durability replaces the one passed into the loop for the new type.
					short data = (short) GUIFile.getInt("Items." + itemName + "." + playerItemType + ".Durability");
					boolean unbreakable = GUIFile.getBoolean("Items." + itemName + "." + playerItemType + ".Unbreakable");
					boolean hideEnchants = GUIFile.getBoolean("Items." + itemName + "." + playerItemType + ".HideEnchants");
					boolean hideAttributes = GUIFile.getBoolean("Items." + itemName + "." + playerItemType + ".HideAttributes");
					boolean hidePotionEffects = GUIFile.getBoolean("Items." + itemName + "." + playerItemType + ".HidePotionEffects");
					// The slot is rebuilt back on the main thread.
					Bukkit.getScheduler().runTask(plugin, new Runnable() {
						public void run() {
							// The 11-argument builder is used, so the rebuilt slot shows no delay
							// line.
							ItemStack itm = ReturnItem(p, itemMaterial, typeName, itemLore, itemEnchants, itemEffect, hideEnchants, hideAttributes, hidePotionEffects, unbreakable, data);
							// The slot is set straight away, without waiting for AnimationDelay,
							// so the new type appears on the next tick.
							inv.setItem(slot, itm);
							// The loop restarts only when the new type has an AnimatedItem;
							// otherwise the slot keeps the rebuilt item and animation stops.
							if(!(animatedItemMaterial.isEmpty()) && animatedItemMaterial != null) {
								animateItem(p, inv, slot, itemMaterial, animatedItemMaterial, typeName, newAnimatedName, itemName, playerItemType, guiName, GUIFile, data);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Main-config version of the animation loop: AnimationDelay and the new type's settings are
	 * read under GUIList.<guiName>, and the player's item type is checked with playerCheck by GUI
	 * name.
	 */
	public void animateItem(Player p, Inventory inv, int slot, String material, String animatedMaterial, String name, String animatedName, String itemName, String itemType, String guiName, short data) {
		// As in the file version, the type check runs asynchronously and all slot changes are
		// scheduled back on the main thread.
		Bukkit.getScheduler().runTaskAsynchronously(plugin, new Runnable() {
			public void run() {
				int ticks = 20;
				// The delay is re-read from the main config on each cycle.
				int tick = plugin.getConfig().getInt("GUIList." + guiName + ".Items." + itemName + "." + itemType + ".AnimationDelay");
				if(tick != 0) { ticks = tick; }
				// This playerCheck overload takes the GUI name instead of a file.
				String playerItemType = plugin.DisplayItem.playerCheck(p, itemName, guiName);
				// An unchanged type schedules one swap and then, if p still views inv, the next
				// cycle.
				if(playerItemType.contentEquals(itemType)) {
					Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
						@Override
						public void run() {
							animateCheck(p, inv, slot, material, animatedMaterial, name, animatedName, itemName, itemType, guiName);
							// Closing the inventory ends the chain after the current swap.
							if(inv.getViewers().contains(p)) {
								animateItem(p, inv, slot, material, animatedMaterial, name, animatedName, itemName, itemType, guiName, data);
							}
						}
					}, ticks);
				} else {
					// For a new type, material, names and lore are read for that type before the
					// rebuild.
					String itemMaterial = plugin.getConfig().getString("GUIList." + guiName + ".Items." + itemName + "." + playerItemType + ".Item", "");
					String animatedItemMaterial = plugin.getConfig().getString("GUIList." + guiName + ".Items." + itemName + "." + playerItemType + ".AnimatedItem", "");
					String typeName = plugin.getConfig().getString("GUIList." + guiName + ".Items." + itemName + "." + playerItemType + ".Name", "");
					String typeAnimatedName = plugin.getConfig().getString("GUIList." + guiName + ".Items." + itemName + "." + playerItemType + ".AnimatedName", "");
					// Same fallback as the file version: an empty AnimatedName uses Name.
					String newAnimatedName = typeAnimatedName.isEmpty() ? typeName : typeAnimatedName;
					List<String> itemLore = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + itemName + "." + playerItemType + ".Lore");
					List<String> itemEnchants = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + itemName + "." + playerItemType + ".Enchants");
					String itemEffect = plugin.getConfig().getString("GUIList." + guiName + ".Items." + itemName + "." + playerItemType + ".Effect");
					short data = (short) plugin.getConfig().getInt("GUIList." + guiName + ".Items." + itemName + "." + playerItemType + ".Durability");
					boolean unbreakable = plugin.getConfig().getBoolean("GUIList." + guiName + ".Items." + itemName + "." + playerItemType + ".Unbreakable");
					boolean hideEnchants = plugin.getConfig().getBoolean("GUIList." + guiName + ".Items." + itemName + "." + playerItemType + ".HideEnchants");
					boolean hideAttributes = plugin.getConfig().getBoolean("GUIList." + guiName + ".Items." + itemName + "." + playerItemType + ".HideAttributes");
					boolean hidePotionEffects = plugin.getConfig().getBoolean("GUIList." + guiName + ".Items." + itemName + "." + playerItemType + ".HidePotionEffects");
					// Inventory changes are made on the main thread.
					Bukkit.getScheduler().runTask(plugin, new Runnable() {
						public void run() {
							// The rebuilt item has no delay line because this overload has none.
							ItemStack itm = ReturnItem(p, itemMaterial, typeName, itemLore, itemEnchants, itemEffect, hideEnchants, hideAttributes, hidePotionEffects, unbreakable, data);
							inv.setItem(slot, itm);
							// A type without AnimatedItem stops the loop after this rebuild.
							if(!(animatedItemMaterial.isEmpty()) && animatedItemMaterial != null) {
								animateItem(p, inv, slot, itemMaterial, animatedItemMaterial, typeName, newAnimatedName, itemName, playerItemType, guiName, data);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Editor preview loop: every 100 ticks, five seconds at 20 ticks per second,
	 * animateCheckPreview toggles the slot, and the task reschedules itself while p views inv. The
	 * first toggle happens 100 ticks after the call.
	 */
	public void animateItemPreview(Player p, Inventory inv, int slot, String material, String animatedMaterial, String name, String animatedName, String itemName, String itemType, YamlConfiguration GUIFile) {
		// The interval is fixed here; AnimationDelay is not read for previews.
		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				animateCheckPreview(p, inv, slot, material, animatedMaterial, name, animatedName, itemName, itemType, GUIFile);
				// The chain ends once p is no longer viewing inv.
				if(inv.getViewers().contains(p)) {
					animateItemPreview(p, inv, slot, material, animatedMaterial, name, animatedName, itemName, itemType, GUIFile);
				}
			}
		}, 100L);
	}

	/**
	 * Main-config version of the preview loop, identical except that animateCheckPreview reads
	 * keys by guiName.
	 */
	public void animateItemPreview(Player p, Inventory inv, int slot, String material, String animatedMaterial, String name, String animatedName, String itemName, String itemType, String guiName) {
		// Runs on the main thread with the same fixed 100-tick interval.
		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				animateCheckPreview(p, inv, slot, material, animatedMaterial, name, animatedName, itemName, itemType, guiName);
				if(inv.getViewers().contains(p)) {
					animateItemPreview(p, inv, slot, material, animatedMaterial, name, animatedName, itemName, itemType, guiName);
				}
			}
		}, 100L);
	}

	/**
	 * Template stack for a new display item of type i: 0 ExpItem, 1 BalanceItem, 2 PermissionItem,
	 * 3 OpItem. An i outside 0 to 3 makes the list get throw IndexOutOfBoundsException. The lore
	 * shows the starting values: cost 0, amount 0, and permission plus '.viewitem' for
	 * PermissionItem.
	 */
	public ItemStack createDisplayItem(Player p, String permission, int i)  {
		ItemStack itm;
		// Each spec has amount 1 and data 0; the fourth entry depends on the server version.
		List<String> materials = new ArrayList<String>();
		materials.add("BOOKSHELF;1;0");
		materials.add("GOLD_BLOCK;1;0");
		materials.add("DIAMOND_BLOCK;1;0");
		// Versions containing 1_13, 1_14 or 1_15 get COMMAND_BLOCK; others get COMMAND.
		if(CustomGUI.versionNumber.contains("1_13") || CustomGUI.versionNumber.contains("1_14") || CustomGUI.versionNumber.contains("1_15")) {
			materials.add("COMMAND_BLOCK;1;0");
		} else {
			materials.add("COMMAND;1;0");
		}
		// The names are in the same order as the materials, so a single index picks both.
		List<String> displayNames = new ArrayList<String>();
		displayNames.add("&bExpItem");
		displayNames.add("&bBalanceItem");
		displayNames.add("&bPermissionItem");
		displayNames.add("&bOpItem");
		// Example: i = 1 gives 'GOLD_BLOCK;1;0' and '&bBalanceItem'.
		String material = materials.get(i);
		String displayName = displayNames.get(i);
		List<String> enchants = new ArrayList<String>();
		// e.g. permission 'gui.shop' gives 'gui.shop.viewitem'.
		String viewPermission = permission + ".viewitem";
		int clickCost = 0;
		int balanceAmount = 0;
		// Dropping '&b' gives the bare type name used in the lore lines and the checks below.
		String niceName = displayName.replace("&b", "");
		List<String> lore = new ArrayList<String>();
		lore.add("&8&m------------------");
		lore.add("&aMaterial: &f" + material);
		lore.add("&aName: &f" + niceName);
		lore.add("&aLore: &fN/A");
		lore.add("&aEnchants: &fN/A");
		lore.add("&aActions: &fN/A");
		// Starting cost is 0 for every new type.
		lore.add("&aClickCost: &f" + clickCost);
		// ExpItem and BalanceItem show an Amount of 0; PermissionItem shows the derived
		// permission; OpItem shows neither.
		if(niceName.contentEquals("ExpItem") || niceName.contentEquals("BalanceItem")) {
			lore.add("&aAmount: &f" + balanceAmount);
		} else if(niceName.contentEquals("PermissionItem")) {
			lore.add("&aPermission: &f" + viewPermission);
		}
		lore.add("&8&m------------------");
		lore.add("&f[Left-Click] &7for item options");
		// None of the four names is DefaultItem, so the removal hint is always added here.
		if(!niceName.contentEquals("DefaultItem")) {
			lore.add("&f[Shift-Click] &7to remove this display item");
		}
		lore.add("&8&m------------------");
		// Durability 2 and every hide and unbreakable flag on; effect is null, which skips the
		// potion step.
		itm = ReturnItem(p, material, "&b" + niceName, lore, enchants, null, true, true, true, true, (short)(2));
		return itm;
	}

	/**
	 * Placeholder for a display item type not yet added: a barrier named in red with a shift-click
	 * hint to add it. i follows the same 0 to 3 order as createDisplayItem, and other values throw
	 * from the list get.
	 */
	public ItemStack createBarrierBlock(Player p, int i) {
		ItemStack itm;
		List<String> displayNames = new ArrayList<String>();
		displayNames.add("ExpItem");
		displayNames.add("BalanceItem");
		displayNames.add("PermissionItem");
		displayNames.add("OpItem");
		// The plain name is used both in the red title and in the hint text.
		String niceName = displayNames.get(i);
		// BARRIER with amount 1 and data 0, the same for every type.
		String material = "BARRIER;1;0";
		String displayName = "&c" + niceName;
		List<String> lore = new ArrayList<String>();
		lore.add("&8&m------------------");
		// Example: i = 2 gives the hint '[Shift-Click] to add a PermissionItem'.
		lore.add("&f[Shift-Click] &7to add a " + niceName);
		lore.add("&8&m------------------");
		// Built with the four-argument builder, so no flags or enchantments are applied.
		itm = ReturnItem(p, material, displayName, lore);
		return itm;
	}

	/**
	 * Builds the editor's preview of one display item from its GUI file. preview selects the
	 * animated keys: string becomes 'Animated', so 'Item' is read as 'AnimatedItem' and the lore
	 * labels become 'AnimatedMaterial' and so on. ClickActions, Durability, ClickCost, Amount and
	 * Permission always come from the base keys.
	 */
	public ItemStack createDisplayItem(Player p, String item, String name, YamlConfiguration GUIFile, boolean preview) {
		// string is spliced between the item path and each key name, so an empty value reads the
		// base keys.
		String string = "";
		if(preview) {
			string = "Animated";
		}
		// Key example: name 'shop', item 'BalanceItem', preview true gives
		// 'Items.shop.BalanceItem.AnimatedItem'.
		String material = GUIFile.getString("Items." + name + "." + item + "." + string + "Item", "");
		String itemName = GUIFile.getString("Items." + name + "." + item + "." + string + "Name");
		// With preview on, an empty AnimatedName falls back to the default Name.
		if(preview && itemName.isEmpty()) {
			itemName = GUIFile.getString("Items." + name + "." + item + ".Name");
		}
		// Lore and enchants follow the preview choice; both default to empty lists when their keys
		// are missing.
		List<String> lore = GUIFile.getStringList("Items." + name + "." + item + "." + string + "Lore");
		List<String> enchants = GUIFile.getStringList("Items." + name + "." + item + "." + string + "Enchants");
		// Actions are shared by both forms, so the base key is read in both cases.
		List<String> clickActions = GUIFile.getStringList("Items." + name + "." + item + ".ClickActions");
		// Durability is shared too and narrowed to short.
		short data = (short) GUIFile.getInt("Items." + name + "." + item + ".Durability");
		int clickCost = GUIFile.getInt("Items." + name + "." + item + ".ClickCost");
		String viewPermission = "";
		int amount = 0;
		// The translated name serves as the stack's title, and after stripping as the plain name
		// in the summary.
		String itemNiceName = ChatColor.translateAlternateColorCodes('&', itemName);
		// Stripping removes the section-sign codes just added, leaving plain text.
		String cleanName = ChatColor.stripColor(itemNiceName);
		List<String> lore2 = new ArrayList<String>();
		lore2.add("&8&m------------------");
		// Labels take the prefix, e.g. 'AnimatedMaterial' in preview mode and 'Material'
		// otherwise.
		lore2.add("&a" + string + "Material: &f" + material);
		lore2.add("&a" + string + "Name: &f" + cleanName);
		if(!(lore.isEmpty())) {
			lore2.add("&a" + string + "Lore:");
			for(String l : lore) {
				String newLine = ChatColor.translateAlternateColorCodes('&', l);
				newLine = ChatColor.stripColor(newLine);
				lore2.add("&7- &f" + newLine);
			}
		} else {
			lore2.add("&a" + string + "Lore: &fN/A");
		}
		if(!(enchants.isEmpty())) {
			lore2.add("&a" + string + "Enchants:");
			for(String e : enchants) {
				lore2.add("&7- &f" + e.toUpperCase());
			}
		} else {
			lore2.add("&a" + string + "Enchants: &fN/A");
		}
		if(!(clickActions.isEmpty())) {
			lore2.add("&aActions:");
			for(String a : clickActions) {
				String newLine = ChatColor.translateAlternateColorCodes('&', a);
				newLine = ChatColor.stripColor(newLine);
				lore2.add("&7- &f" + newLine);
			}
		} else {
			lore2.add("&aActions: &fN/A");
		}
		// Cost is shown whatever the preview flag, since it has no animated variant.
		lore2.add("&aClickCost: &f" + clickCost);
		// BalanceItem and ExpItem show Amount, PermissionItem shows Permission, and other types
		// show neither.
		if(item.contentEquals("BalanceItem") || item.contentEquals("ExpItem")) {
			amount = GUIFile.getInt("Items." + name + "." + item + ".Amount");
			lore2.add("&aAmount: &f" + amount);
		}
		if(item.contentEquals("PermissionItem")) {
			viewPermission = GUIFile.getString("Items." + name + "." + item + ".Permission");
			lore2.add("&aPermission: &f" + viewPermission);
		}
		// The enchantments listed in the lore are also applied to the stack, and with every flag
		// true they stay hidden; effect is null so no potion effect is added.
		return ReturnItem(p, material, itemNiceName, lore2, enchants, null, true, true, true, true, data);
	}

	/**
	 * Main-config version of the builder above.
	 */
	public ItemStack createDisplayItem(Player p, String item, String name, String guiName, boolean preview) {
		// Same preview switch as the file version: the key prefix becomes 'Animated' when preview
		// is true.
		String string = "";
		if(preview) {
			string = "Animated";
		}
		// Key example: guiName 'main', name 'shop', item 'ExpItem', preview false gives
		// 'GUIList.main.Items.shop.ExpItem.Item'.
		String material = plugin.getConfig().getString("GUIList." + guiName + ".Items." + name + "." + item + "." + string + "Item", "");
		String itemName = plugin.getConfig().getString("GUIList." + guiName + ".Items." + name + "." + item + "." + string + "Name");
		short data = (short) plugin.getConfig().getInt("GUIList." + guiName + ".Items." + name + "." + item + ".Durability");
		// An empty AnimatedName in preview mode falls back to Name, as in the file version.
		if(preview && itemName.isEmpty()) {
			itemName = plugin.getConfig().getString("GUIList." + guiName + ".Items." + name + "." + item + ".Name");
		}
		List<String> lore = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + name + "." + item + "." + string + "Lore");
		List<String> enchants = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + name + "." + item + "." + string + "Enchants");
		List<String> clickActions = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + name + "." + item + ".ClickActions");
		int clickCost = plugin.getConfig().getInt("GUIList." + guiName + ".Items." + name + "." + item + ".ClickCost");
		String viewPermission = "";
		int amount = 0;
		// stripColor runs on the untranslated name here, and the stack's title is translated later
		// by ReturnItem itself.
		String cleanName = ChatColor.stripColor(itemName);
		List<String> lore2 = new ArrayList<String>();
		lore2.add("&8&m------------------");
		lore2.add("&a" + string + "Material: &f" + material);
		lore2.add("&a" + string + "Name: &f" + cleanName);
		if(!(lore.isEmpty())) {
			lore2.add("&a" + string + "Lore:");
			for(String l : lore) {
				String newLine = ChatColor.translateAlternateColorCodes('&', l);
				newLine = ChatColor.stripColor(newLine);
				lore2.add("&7- &f" + newLine);
			}
		} else {
			lore2.add("&a" + string + "Lore: &fN/A");
		}
		if(!(enchants.isEmpty())) {
			lore2.add("&a" + string + "Enchants:");
			for(String e : enchants) {
				lore2.add("&7- &f" + e.toUpperCase());
			}
		} else {
			lore2.add("&a" + string + "Enchants: &fN/A");
		}
		if(!(clickActions.isEmpty())) {
			lore2.add("&aActions:");
			for(String a : clickActions) {
				String newLine = ChatColor.translateAlternateColorCodes('&', a);
				newLine = ChatColor.stripColor(newLine);
				lore2.add("&7- &f" + newLine);
			}
		} else {
			lore2.add("&aActions: &fN/A");
		}
		lore2.add("&aClickCost: &f" + clickCost);
		if(item.contentEquals("BalanceItem") || item.contentEquals("ExpItem")) {
			amount = plugin.getConfig().getInt("GUIList." + guiName + ".Items." + name + "." + item + ".Amount");
			lore2.add("&aAmount: &f" + amount);
		}
		if(item.contentEquals("PermissionItem")) {
			viewPermission = plugin.getConfig().getString("GUIList." + guiName + ".Items." + name + "." + item + ".Permission");
			lore2.add("&aPermission: &f" + viewPermission);
		}
		// This version closes the summary with a separator line after the type-specific values.
		lore2.add("&8&m------------------");
		// The untranslated name is passed, and ReturnItem expands placeholders and translates &
		// codes for the title.
		return ReturnItem(p, material, itemName, lore2, enchants, null, true, true, true, true, data);
	}

	/**
	 * Fills the top row of an editor inventory: slots 0 to 3 and 5 to 8 get light gray glass panes
	 * with data 7, titled with arrows that point at slot 4, which is left for the item being
	 * edited.
	 */
	public void createEditDisplay(Player p, Inventory inv, String item, String name) {
		// Nine slots cover the top row of a chest inventory.
		for(int i = 0; i < 9; i++) {
			// Slots left of the centre point right towards it with '>>'.
			if(i < 4) {
				// The pane material name comes from CustomGUI because it differs between server
				// versions.
				String material = CustomGUI.lightGrayStainedGlassName + ";1;7";
				String displayTitle = "&bCurrent Item &f>>";
				List<String> lore = new ArrayList<String>();
				lore.add("&7The current " + item);
				lore.add("&7for " + name);
				inv.setItem(i, ReturnItem(p, material, displayTitle, lore));
			} else if(i > 4){
				String material = CustomGUI.lightGrayStainedGlassName + ";1;7";
				String displayTitle = "&f<< &bCurrent Item";
				List<String> lore = new ArrayList<String>();
				lore.add("&7The current " + item);
				lore.add("&7for " + name);
				inv.setItem(i, ReturnItem(p, material, displayTitle, lore));
			}
		}
	}

	/**
	 * Lays out the editor buttons. Slots 19 to 24 hold material, name, lore, enchants, actions and
	 * click cost; slot 25 holds the type-specific setting. Row 28 to 34 holds the boolean toggles.
	 * preview switches every read to the Animated keys where one exists.
	 */
	public void createEditItems(Player p, Inventory inv, String item, String name, YamlConfiguration GUIFile, boolean preview){
		// string goes into button titles and string2 into config keys: preview off gives the title
		// 'Item Material' and the key '...Item', preview on gives 'Animated Material' and
		// '...AnimatedItem'.
		String string = "Item";
		String string2 = "";
		if(preview) {
			string = "Animated";
			string2 = "Animated";
		}
		// WORKBENCH is the crafting table name before 1_13; versions containing 1_13, 1_14 or 1_15
		// use CRAFTING_TABLE.
		String material = "WORKBENCH;1;0";
		if(CustomGUI.versionNumber.contains("1_13") || CustomGUI.versionNumber.contains("1_14") || CustomGUI.versionNumber.contains("1_15")) {
			material = "CRAFTING_TABLE;1;0";
		}
		// Slots 19 to 22 follow the preview choice, and slot 23 onwards always shows base values.
		String displayTitle = "&b" + string + " Material";
		List<String> lore = new ArrayList<String>();
		// A missing material shows as an empty value after 'Material:'.
		String itemMaterial = GUIFile.getString("Items." + name + "." + item + "." + string2 + "Item", "");
		lore.add("&8&m------------------");
		lore.add("&aMaterial: &f" + itemMaterial);
		lore.add("&8&m------------------");
		lore.add("&f[Click] &7to change the material");
		lore.add("&8&m------------------");
		inv.setItem(19, ReturnItem(p, material, displayTitle, lore));

		material = "ANVIL;1;0";
		displayTitle = "&b" + string + " Name";
		lore = new ArrayList<String>();
		String itemName = GUIFile.getString("Items." + name + "." + item + "." + string2 + "Name", "");
		lore.add("&8&m------------------");
		lore.add("&aName: &f" + itemName);
		lore.add("&8&m------------------");
		lore.add("&f[Click] &7to change the item name");
		lore.add("&8&m------------------");
		inv.setItem(20, ReturnItem(p, material, displayTitle, lore));

		// OAK_SIGN is used only for 1_14 and 1_15; 1_13 keeps SIGN.
		material = "SIGN;1;0";
		if(CustomGUI.versionNumber.contains("1_14") || CustomGUI.versionNumber.contains("1_15")) {
			material = "OAK_SIGN;1;0";
		}
		displayTitle = "&b" + string + " Lore";
		lore = new ArrayList<String>();
		List<String> itemLore = GUIFile.getStringList("Items." + name + "." + item + "." + string2 + "Lore");
		lore.add("&8&m------------------");
		if(!(itemLore.isEmpty())) {
			lore.add("&aLore:");
			for(String l : itemLore) {
				// Lines are added untranslated, so ReturnItem turns their & codes into colours and
				// each line appears as it will in the GUI.
				lore.add("&7- " + l);
			}
		} else {
			lore.add("&aLore: &fN/A");
		}
		lore.add("&8&m------------------");
		lore.add("&f[Right-Click] &7to add a line");
		lore.add("&f[Shift-Click] &7to remove the last line");
		lore.add("&8&m------------------");
		inv.setItem(21, ReturnItem(p, material, displayTitle, lore));

		// ENCHANTMENT_TABLE before 1_13, ENCHANTING_TABLE on 1_13 to 1_15.
		material = "ENCHANTMENT_TABLE;1;0";
		if(CustomGUI.versionNumber.contains("1_13") || CustomGUI.versionNumber.contains("1_14") || CustomGUI.versionNumber.contains("1_15")) {
			material = "ENCHANTING_TABLE;1;0";
		}
		displayTitle = "&b" + string + " Enchants";
		lore = new ArrayList<String>();
		List<String> itemEnchants = GUIFile.getStringList("Items." + name + "." + item + "." + string2 + "Enchants");
		lore.add("&8&m------------------");
		if(!(itemEnchants.isEmpty())) {
			lore.add("&aEnchants:");
			for(String e : itemEnchants) {
				lore.add("&7- &f" + e.toUpperCase());
			}
		} else {
			lore.add("&aEnchants: &fN/A");
		}
		lore.add("&8&m------------------");
		lore.add("&f[Right-Click] &7to add an enchantment");
		lore.add("&f[Shift-Click] &7to remove the last enchantment");
		lore.add("&8&m------------------");
		inv.setItem(22, ReturnItem(p, material, displayTitle, lore));

		// Same version switch as the display-item template: COMMAND before 1_13, COMMAND_BLOCK
		// after.
		material = "COMMAND;1;0";
		if(CustomGUI.versionNumber.contains("1_13") || CustomGUI.versionNumber.contains("1_14") || CustomGUI.versionNumber.contains("1_15")) {
			material = "COMMAND_BLOCK;1;0";
		}
		displayTitle = "&bActions";
		lore = new ArrayList<String>();
		// Actions are listed as stored behind '&7- &f', with no animated variant.
		List<String> itemClickActions = GUIFile.getStringList("Items." + name + "." + item + ".ClickActions");
		lore.add("&8&m------------------");
		if(!(itemClickActions.isEmpty())) {
			lore.add("&aActions:");
			for(String a : itemClickActions) {
				lore.add("&7- &f" + a);
			}
		} else {
			lore.add("&aActions: &fN/A");
		}
		lore.add("&8&m------------------");
		lore.add("&f[Right-Click] &7to add an action");
		lore.add("&f[Shift-Click] &7to remove the last action");
		lore.add("&8&m------------------");
		inv.setItem(23, ReturnItem(p, material, displayTitle, lore));

		material = "GOLD_BLOCK;1;0";
		displayTitle = "&bClick Cost";
		lore = new ArrayList<String>();
		// BalanceType has no typed reader here; an empty or missing value is shown as N/A.
		String itemBalanceType = GUIFile.getString("Items." + name + "." + item + ".BalanceType", "");
		int itemClickCost = GUIFile.getInt("Items." + name + "." + item + ".ClickCost");
		lore.add("&8&m------------------");
		lore.add("&aClickCost: &f" + itemClickCost);
		// The cost button shows both values because right-click and shift-click edit them
		// separately.
		if(itemBalanceType.isEmpty()) {
			lore.add("&aBalanceType: &fN/A");
		} else {
			lore.add("&aBalanceType: &f" + itemBalanceType);
		}
		lore.add("&8&m------------------");
		lore.add("&f[Right-Click] &7to change the click cost");
		lore.add("&f[Shift-Click] &7to change the balance type");
		lore.add("&8&m------------------");
		inv.setItem(24, ReturnItem(p, material, displayTitle, lore));

		// Slot 25 is filled only for PermissionItem, BalanceItem and ExpItem; other types leave it
		// empty.
		if(item.contentEquals("PermissionItem")){
			material = "DIAMOND_BLOCK;1;0";
			displayTitle = "&bView Permission";
			lore = new ArrayList<String>();
			// The key names the item type directly, e.g. 'Items.shop.PermissionItem.Permission'.
			String viewPermission = GUIFile.getString("Items." + name + ".PermissionItem.Permission", "");
			lore.add("&8&m------------------");
			lore.add("&aPermission: &f" + viewPermission);
			lore.add("&8&m------------------");
			lore.add("&f[Click] &7to change the view permission");
			lore.add("&8&m------------------");
			inv.setItem(25, ReturnItem(p, material, displayTitle, lore));
		} else if(item.contentEquals("BalanceItem")) {
			material = "DIAMOND_BLOCK;1;0";
			displayTitle = "&bView Balance";
			lore = new ArrayList<String>();
			// The amount is read from the BalanceItem key regardless of preview, 0 when missing.
			int viewBalance = GUIFile.getInt("Items." + name + ".BalanceItem.Amount");
			lore.add("&8&m------------------");
			lore.add("&aAmount: &f" + viewBalance);
			lore.add("&8&m------------------");
			lore.add("&f[Click] &7to change the balance amount");
			lore.add("&8&m------------------");
			inv.setItem(25, ReturnItem(p, material, displayTitle, lore));
		} else if(item.contentEquals("ExpItem")) {
			material = "DIAMOND_BLOCK;1;0";
			displayTitle = "&bView Exp";
			lore = new ArrayList<String>();
			// Exp amount uses the ExpItem key and shows 0 when missing.
			int viewBalance = GUIFile.getInt("Items." + name + ".ExpItem.Amount");
			lore.add("&8&m------------------");
			lore.add("&aAmount: &f" + viewBalance);
			lore.add("&8&m------------------");
			lore.add("&f[Click] &7to change the exp amount");
			lore.add("&8&m------------------");
			inv.setItem(25, ReturnItem(p, material, displayTitle, lore));
		}

		// Toggle buttons use CustomGUI.inkName with data 8 for false and 10 for true, so the two
		// states look different.
		material = CustomGUI.inkName + ";1;8";
		displayTitle = "&bHide Enchants";
		lore = new ArrayList<String>();
		// Toggles always read the base keys, even when preview is on.
		boolean hideEnchants = GUIFile.getBoolean("Items." + name + "." + item + ".HideEnchants");
		lore.add("&8&m------------------");
		lore.add("&aSetting: &f" + hideEnchants);
		lore.add("&8&m------------------");
		if(hideEnchants) {
			// A true setting switches the material to data 10 and offers to set false.
			material = CustomGUI.inkName + ";1;10";
			lore.add("&f[Click] &7to set false");
		} else {
			lore.add("&f[Click] &7to set true");
		}
		lore.add("&8&m------------------");
		inv.setItem(28, ReturnItem(p, material, displayTitle, lore));

		material = CustomGUI.inkName + ";1;8";
		displayTitle = "&bUnbreakable";
		lore = new ArrayList<String>();
		boolean unbreakable = GUIFile.getBoolean("Items." + name + "." + item + ".Unbreakable");
		lore.add("&8&m------------------");
		lore.add("&aSetting: &f" + unbreakable);
		lore.add("&8&m------------------");
		if(unbreakable) {
			material = CustomGUI.inkName + ";1;10";
			lore.add("&f[Click] &7to set false");
		} else {
			lore.add("&f[Click] &7to set true");
		}
		lore.add("&8&m------------------");
		// Unbreakable sits at slot 33, after the other toggles at 28 to 32, although it is built
		// second.
		inv.setItem(33, ReturnItem(p, material, displayTitle, lore));

		material = CustomGUI.inkName + ";1;8";
		displayTitle = "&bHide Attributes";
		lore = new ArrayList<String>();
		boolean hideAttributes = GUIFile.getBoolean("Items." + name + "." + item + ".HideAttributes");
		lore.add("&8&m------------------");
		lore.add("&aSetting: &f" + hideAttributes);
		lore.add("&8&m------------------");
		if(hideAttributes) {
			material = CustomGUI.inkName + ";1;10";
			lore.add("&f[Click] &7to set false");
		} else {
			lore.add("&f[Click] &7to set true");
		}
		lore.add("&8&m------------------");
		// Hide Attributes takes slot 29, between Hide Enchants and Hide Potion Effects.
		inv.setItem(29, ReturnItem(p, material, displayTitle, lore));

		material = CustomGUI.inkName + ";1;8";
		displayTitle = "&bHide Potion Effects";
		lore = new ArrayList<String>();
		boolean hidePotionEffects = GUIFile.getBoolean("Items." + name + "." + item + ".HidePotionEffects");
		lore.add("&8&m------------------");
		lore.add("&aSetting: &f" + hidePotionEffects);
		lore.add("&8&m------------------");
		if(hidePotionEffects) {
			material = CustomGUI.inkName + ";1;10";
			lore.add("&f[Click] &7to set false");
		} else {
			lore.add("&f[Click] &7to set true");
		}
		lore.add("&8&m------------------");
		// Hide Potion Effects is slot 30.
		inv.setItem(30, ReturnItem(p, material, displayTitle, lore));

		material = CustomGUI.inkName + ";1;8";
		displayTitle = "&bShow Delay";
		lore = new ArrayList<String>();
		boolean showDelay = GUIFile.getBoolean("Items." + name + "." + item + ".ShowDelay");
		lore.add("&8&m------------------");
		lore.add("&aSetting: &f" + showDelay);
		lore.add("&8&m------------------");
		if(showDelay) {
			material = CustomGUI.inkName + ";1;10";
			lore.add("&f[Click] &7to set false");
		} else {
			lore.add("&f[Click] &7to set true");
		}
		lore.add("&8&m------------------");
		// Show Delay is slot 31; it controls the cooldown line the live builders add.
		inv.setItem(31, ReturnItem(p, material, displayTitle, lore));

		material = CustomGUI.inkName + ";1;8";
		displayTitle = "&bClose On Click";
		lore = new ArrayList<String>();
		boolean closeOnClick = GUIFile.getBoolean("Items." + name + "." + item + ".CloseOnClick");
		lore.add("&8&m------------------");
		lore.add("&aSetting: &f" + closeOnClick);
		lore.add("&8&m------------------");
		if(closeOnClick) {
			material = CustomGUI.inkName + ";1;10";
			lore.add("&f[Click] &7to set false");
		} else {
			lore.add("&f[Click] &7to set true");
		}
		lore.add("&8&m------------------");
		// Close On Click is slot 32; nothing in this class reads it apart from this button.
		inv.setItem(32, ReturnItem(p, material, displayTitle, lore));

		material = CustomGUI.inkName + ";1;8";
		displayTitle = "&bUpdate Placeholders";
		lore = new ArrayList<String>();
		// Update Placeholders exists only in this file-format editor and fills slot 34.
		boolean updatePlaceholders = GUIFile.getBoolean("Items." + name + "." + item + ".UpdatePlaceholders");
		lore.add("&8&m------------------");
		lore.add("&aSetting: &f" + updatePlaceholders);
		lore.add("&8&m------------------");
		if(updatePlaceholders) {
			material = CustomGUI.inkName + ";1;10";
			lore.add("&f[Click] &7to set false");
		} else {
			lore.add("&f[Click] &7to set true");
		}
		lore.add("&8&m------------------");
		inv.setItem(34, ReturnItem(p, material, displayTitle, lore));

	}

	/**
	 * Main-config version of createEditItems. It has no Update Placeholders toggle, so slot 34
	 * stays empty.
	 */
	public void createEditItems(Player p, Inventory inv, String item, String name, String guiName, boolean preview){
		// string labels the buttons and string2 prefixes the keys, as in the file version.
		String string = "Item";
		String string2 = "";
		if(preview) {
			string = "Animated";
			string2 = "Animated";
		}
		String material = "WORKBENCH;1;0";
		if(CustomGUI.versionNumber.contains("1_13") || CustomGUI.versionNumber.contains("1_14") || CustomGUI.versionNumber.contains("1_15")) {
			material = "CRAFTING_TABLE;1;0";
		}
		String displayTitle = "&b" + string + " Material";
		List<String> lore = new ArrayList<String>();
		// Material is read from the main config under GUIList.<guiName>.Items.
		String itemMaterial = plugin.getConfig().getString("GUIList." + guiName + ".Items." + name + "." + item + "." + string2 + "Item", "");
		lore.add("&8&m------------------");
		lore.add("&aMaterial: &f" + itemMaterial);
		lore.add("&8&m------------------");
		lore.add("&f[Click] &7to change the material");
		lore.add("&8&m------------------");
		inv.setItem(19, ReturnItem(p, material, displayTitle, lore));

		material = "ANVIL;1;0";
		displayTitle = "&b" + string + " Name";
		lore = new ArrayList<String>();
		String itemName = plugin.getConfig().getString("GUIList." + guiName + ".Items." + name + "." + item + "." + string2 + "Name", "");
		lore.add("&8&m------------------");
		// Unlike the file version, the name line has no '&f' before the value, so the name's own
		// codes set its colour.
		lore.add("&aName: " + itemName);
		lore.add("&8&m------------------");
		lore.add("&f[Click] &7to change the item name");
		lore.add("&8&m------------------");
		inv.setItem(20, ReturnItem(p, material, displayTitle, lore));

		material = "SIGN;1;0";
		if(CustomGUI.versionNumber.contains("1_14") || CustomGUI.versionNumber.contains("1_15")) {
			material = "OAK_SIGN;1;0";
		}
		displayTitle = "&b" + string + " Lore";
		lore = new ArrayList<String>();
		List<String> itemLore = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + name + "." + item + "." + string2 + "Lore");
		lore.add("&8&m------------------");
		if(!(itemLore.isEmpty())) {
			lore.add("&aLore:");
			for(String l : itemLore) {
				// Lore lines are shown untranslated, and ReturnItem colours them.
				lore.add("&7- " + l);
			}
		} else {
			lore.add("&aLore: &fN/A");
		}
		lore.add("&8&m------------------");
		lore.add("&f[Right-Click] &7to add a line");
		lore.add("&f[Shift-Click] &7to remove the last line");
		lore.add("&8&m------------------");
		inv.setItem(21, ReturnItem(p, material, displayTitle, lore));

		material = "ENCHANTMENT_TABLE;1;0";
		if(CustomGUI.versionNumber.contains("1_13") || CustomGUI.versionNumber.contains("1_14") || CustomGUI.versionNumber.contains("1_15")) {
			material = "ENCHANTING_TABLE;1;0";
		}
		displayTitle = "&b" + string + " Enchants";
		lore = new ArrayList<String>();
		List<String> itemEnchants = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + name + "." + item + "." + string2 + "Enchants");
		lore.add("&8&m------------------");
		if(!(itemEnchants.isEmpty())) {
			lore.add("&aEnchants:");
			for(String e : itemEnchants) {
				lore.add("&7- &f" + e.toUpperCase());
			}
		} else {
			lore.add("&aEnchants: &fN/A");
		}
		lore.add("&8&m------------------");
		lore.add("&f[Right-Click] &7to add an enchantment");
		lore.add("&f[Shift-Click] &7to remove the last enchantment");
		lore.add("&8&m------------------");
		inv.setItem(22, ReturnItem(p, material, displayTitle, lore));

		material = "COMMAND;1;0";
		if(CustomGUI.versionNumber.contains("1_13") || CustomGUI.versionNumber.contains("1_14") || CustomGUI.versionNumber.contains("1_15")) {
			material = "COMMAND_BLOCK;1;0";
		}
		displayTitle = "&bActions";
		lore = new ArrayList<String>();
		// Actions always come from the shared ClickActions key.
		List<String> itemClickActions = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + name + "." + item + ".ClickActions");
		lore.add("&8&m------------------");
		if(!(itemClickActions.isEmpty())) {
			lore.add("&aActions:");
			for(String a : itemClickActions) {
				lore.add("&7- &f" + a);
			}
		} else {
			lore.add("&aActions: &fN/A");
		}
		lore.add("&8&m------------------");
		lore.add("&f[Right-Click] &7to add an action");
		lore.add("&f[Shift-Click] &7to remove the last action");
		lore.add("&8&m------------------");
		inv.setItem(23, ReturnItem(p, material, displayTitle, lore));

		material = "GOLD_BLOCK;1;0";
		displayTitle = "&bClick Cost";
		lore = new ArrayList<String>();
		// Balance type and cost are read from the main config; an empty balance type shows N/A.
		String itemBalanceType = plugin.getConfig().getString("GUIList." + guiName + ".Items." + name + "." + item + ".BalanceType", "");
		int itemClickCost = plugin.getConfig().getInt("GUIList." + guiName + ".Items." + name + "." + item + ".ClickCost");
		lore.add("&8&m------------------");
		lore.add("&aClickCost: &f" + itemClickCost);
		if(itemBalanceType.isEmpty()) {
			lore.add("&aBalanceType: &fN/A");
		} else {
			lore.add("&aBalanceType: &f" + itemBalanceType);
		}
		lore.add("&8&m------------------");
		lore.add("&f[Right-Click] &7to change the click cost");
		lore.add("&f[Shift-Click] &7to change the balance type");
		lore.add("&8&m------------------");
		inv.setItem(24, ReturnItem(p, material, displayTitle, lore));

		// Slot 25 again only for the three types with an extra setting.
		if(item.contentEquals("PermissionItem")){
			material = "DIAMOND_BLOCK;1;0";
			displayTitle = "&bView Permission";
			lore = new ArrayList<String>();
			String viewPermission = plugin.getConfig().getString("GUIList." + guiName + ".Items." + name + ".PermissionItem.Permission", "");
			lore.add("&8&m------------------");
			lore.add("&aPermission: &f" + viewPermission);
			lore.add("&8&m------------------");
			lore.add("&f[Click] &7to change the view permission");
			lore.add("&8&m------------------");
			inv.setItem(25, ReturnItem(p, material, displayTitle, lore));
		} else if(item.contentEquals("BalanceItem")) {
			material = "DIAMOND_BLOCK;1;0";
			displayTitle = "&bView Balance";
			lore = new ArrayList<String>();
			int viewBalance = plugin.getConfig().getInt("GUIList." + guiName + ".Items." + name + ".BalanceItem.Amount");
			lore.add("&8&m------------------");
			lore.add("&aAmount: &f" + viewBalance);
			lore.add("&8&m------------------");
			lore.add("&f[Click] &7to change the balance amount");
			lore.add("&8&m------------------");
			inv.setItem(25, ReturnItem(p, material, displayTitle, lore));
		} else if(item.contentEquals("ExpItem")) {
			material = "DIAMOND_BLOCK;1;0";
			displayTitle = "&bView Exp";
			lore = new ArrayList<String>();
			int viewBalance = plugin.getConfig().getInt("GUIList." + guiName + ".Items." + name + ".ExpItem.Amount");
			lore.add("&8&m------------------");
			lore.add("&aAmount: &f" + viewBalance);
			lore.add("&8&m------------------");
			lore.add("&f[Click] &7to change the exp amount");
			lore.add("&8&m------------------");
			inv.setItem(25, ReturnItem(p, material, displayTitle, lore));
		}

		// Toggles use the same dye data values as the file version: 8 for false, 10 for true.
		material = CustomGUI.inkName + ";1;8";
		displayTitle = "&bHide Enchants";
		lore = new ArrayList<String>();
		boolean hideEnchants = plugin.getConfig().getBoolean("GUIList." + guiName + ".Items." + name + "." + item + ".HideEnchants");
		lore.add("&8&m------------------");
		lore.add("&aSetting: &f" + hideEnchants);
		lore.add("&8&m------------------");
		if(hideEnchants) {
			material = CustomGUI.inkName + ";1;10";
			lore.add("&f[Click] &7to set false");
		} else {
			lore.add("&f[Click] &7to set true");
		}
		lore.add("&8&m------------------");
		inv.setItem(28, ReturnItem(p, material, displayTitle, lore));

		material = CustomGUI.inkName + ";1;8";
		displayTitle = "&bUnbreakable";
		lore = new ArrayList<String>();
		boolean unbreakable = plugin.getConfig().getBoolean("GUIList." + guiName + ".Items." + name + "." + item + ".Unbreakable");
		lore.add("&8&m------------------");
		lore.add("&aSetting: &f" + unbreakable);
		lore.add("&8&m------------------");
		if(unbreakable) {
			material = CustomGUI.inkName + ";1;10";
			lore.add("&f[Click] &7to set false");
		} else {
			lore.add("&f[Click] &7to set true");
		}
		lore.add("&8&m------------------");
		// Unbreakable is placed at slot 33 here as well.
		inv.setItem(33, ReturnItem(p, material, displayTitle, lore));

		material = CustomGUI.inkName + ";1;8";
		displayTitle = "&bHide Attributes";
		lore = new ArrayList<String>();
		boolean hideAttributes = plugin.getConfig().getBoolean("GUIList." + guiName + ".Items." + name + "." + item + ".HideAttributes");
		lore.add("&8&m------------------");
		lore.add("&aSetting: &f" + hideAttributes);
		lore.add("&8&m------------------");
		if(hideAttributes) {
			material = CustomGUI.inkName + ";1;10";
			lore.add("&f[Click] &7to set false");
		} else {
			lore.add("&f[Click] &7to set true");
		}
		lore.add("&8&m------------------");
		inv.setItem(29, ReturnItem(p, material, displayTitle, lore));

		material = CustomGUI.inkName + ";1;8";
		displayTitle = "&bHide Potion Effects";
		lore = new ArrayList<String>();
		boolean hidePotionEffects = plugin.getConfig().getBoolean("GUIList." + guiName + ".Items." + name + "." + item + ".HidePotionEffects");
		lore.add("&8&m------------------");
		lore.add("&aSetting: &f" + hidePotionEffects);
		lore.add("&8&m------------------");
		if(hidePotionEffects) {
			material = CustomGUI.inkName + ";1;10";
			lore.add("&f[Click] &7to set false");
		} else {
			lore.add("&f[Click] &7to set true");
		}
		lore.add("&8&m------------------");
		inv.setItem(30, ReturnItem(p, material, displayTitle, lore));

		material = CustomGUI.inkName + ";1;8";
		displayTitle = "&bShow Delay";
		lore = new ArrayList<String>();
		boolean showDelay = plugin.getConfig().getBoolean("GUIList." + guiName + ".Items." + name + "." + item + ".ShowDelay");
		lore.add("&8&m------------------");
		lore.add("&aSetting: &f" + showDelay);
		lore.add("&8&m------------------");
		if(showDelay) {
			material = CustomGUI.inkName + ";1;10";
			lore.add("&f[Click] &7to set false");
		} else {
			lore.add("&f[Click] &7to set true");
		}
		lore.add("&8&m------------------");
		inv.setItem(31, ReturnItem(p, material, displayTitle, lore));

		material = CustomGUI.inkName + ";1;8";
		displayTitle = "&bClose On Click";
		lore = new ArrayList<String>();
		boolean closeOnClick = plugin.getConfig().getBoolean("GUIList." + guiName + ".Items." + name + "." + item + ".CloseOnClick");
		lore.add("&8&m------------------");
		lore.add("&aSetting: &f" + closeOnClick);
		lore.add("&8&m------------------");
		if(closeOnClick) {
			material = CustomGUI.inkName + ";1;10";
			lore.add("&f[Click] &7to set false");
		} else {
			lore.add("&f[Click] &7to set true");
		}
		lore.add("&8&m------------------");
		// Close On Click is the last button in this version; slot 34 is not set.
		inv.setItem(32, ReturnItem(p, material, displayTitle, lore));

	}

	/**
	 * Removes i from p's inventory when contains finds it and returns true; otherwise returns
	 * false and leaves the inventory unchanged.
	 */
	public boolean takeItem(Player p, ItemStack i) {
		// The check is made before removal so the return value reports whether i was present.
		if(p.getInventory().contains(i)) {
			p.getInventory().removeItem(i);
			return true;
		}
		// False also means nothing was removed.
		return false;
	}

	/**
	 * Writes a new material spec to Item, or to AnimatedItem when animated is true. GUIFormat
	 * 'file', in any case, sends the write to the GUI's own YAML under Items.<name>.<item>; any
	 * other value or none writes under GUIList.<guiName>.Items.<name>.<item> in the main config.
	 * Both paths save at once.
	 */
	public void changeMaterial(String guiName, String name, String item, String newMaterial, Boolean animated) {
		// A missing GUIFormat reads as an empty string and so uses the main config.
		if(plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			if(animated) {
				// The file is fetched, changed and saved within this call; newMaterial should be
				// in MATERIAL;amount;data form, as the builders split it.
				YamlConfiguration file = plugin.Files.getGUIFile(guiName);
				file.set("Items." + name + "." + item + ".AnimatedItem", newMaterial);
				plugin.Files.saveGUIFile(guiName, file);
			} else {
				YamlConfiguration file = plugin.Files.getGUIFile(guiName);
				file.set("Items." + name + "." + item + ".Item", newMaterial);
				plugin.Files.saveGUIFile(guiName, file);
			}
		} else {
			// Main-config path: the value is set in memory and then saved.
			if(animated) {
				plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".AnimatedItem", newMaterial);
				// saveConfig writes the whole main config, not only the changed key.
				plugin.saveConfig();
			} else {
				plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".Item", newMaterial);
				plugin.saveConfig();
			}
		}
	}

	/**
	 * Same routing as changeMaterial, writing Name or AnimatedName; the name is stored raw, with
	 * any & codes and placeholders left for the builders to expand.
	 */
	public void renameItem(String guiName, String name, String item, String newName, Boolean animated) {
		if(plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			if(animated) {
				YamlConfiguration file = plugin.Files.getGUIFile(guiName);
				file.set("Items." + name + "." + item + ".AnimatedName", newName);
				plugin.Files.saveGUIFile(guiName, file);
			} else {
				YamlConfiguration file = plugin.Files.getGUIFile(guiName);
				file.set("Items." + name + "." + item + ".Name", newName);
				plugin.Files.saveGUIFile(guiName, file);
			}
		} else {
			if(animated) {
				plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".AnimatedName", newName);
				plugin.saveConfig();
			} else {
				plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".Name", newName);
				plugin.saveConfig();
			}
		}
	}

	/**
	 * Appends to the end of Lore or AnimatedLore. A missing key reads as an empty list, so the
	 * first call creates a one-line list.
	 */
	public void addLoreLine(String guiName, String name, String item, String newLine, Boolean animated) {
		if(plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			if(animated) {
				YamlConfiguration file = plugin.Files.getGUIFile(guiName);
				// The list is read, extended and written back; the set call is what stores the
				// change in the file.
				List<String> lore = file.getStringList("Items." + name + "." + item + ".AnimatedLore");
				// New lines go last, so they appear at the bottom of the tooltip.
				lore.add(newLine);
				file.set("Items." + name + "." + item + ".AnimatedLore", lore);
				plugin.Files.saveGUIFile(guiName, file);
			} else {
				YamlConfiguration file = plugin.Files.getGUIFile(guiName);
				// Default lore is handled the same way under the Lore key.
				List<String> lore = file.getStringList("Items." + name + "." + item + ".Lore");
				lore.add(newLine);
				file.set("Items." + name + "." + item + ".Lore", lore);
				plugin.Files.saveGUIFile(guiName, file);
			}
		} else {
			if(animated) {
				// Main-config path reads the list under GUIList, appends and sets it back before
				// saving.
				List<String> lore = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + name + "." + item + ".AnimatedLore");
				lore.add(newLine);
				plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".AnimatedLore", lore);
				plugin.saveConfig();
			} else {
				List<String> lore = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + name + "." + item + ".Lore");
				lore.add(newLine);
				plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".Lore", lore);
				plugin.saveConfig();
			}
		}
	}

	/**
	 * Drops the last lore line. The list must not be empty: size()-1 is then -1 and remove(-1)
	 * throws IndexOutOfBoundsException.
	 */
	public void removeLoreLine(String guiName, String name, String item, Boolean animated) {
		if(plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			if(animated) {
				YamlConfiguration file = plugin.Files.getGUIFile(guiName);
				List<String> lore = file.getStringList("Items." + name + "." + item + ".AnimatedLore");
				// size()-1 is an int, so remove(int) removes by position rather than by value;
				// e.g. three lines remove index 2.
				lore.remove((lore.size())-1);
				file.set("Items." + name + "." + item + ".AnimatedLore", lore);
				plugin.Files.saveGUIFile(guiName, file);
			} else {
				YamlConfiguration file = plugin.Files.getGUIFile(guiName);
				List<String> lore = file.getStringList("Items." + name + "." + item + ".Lore");
				lore.remove((lore.size())-1);
				file.set("Items." + name + "." + item + ".Lore", lore);
				plugin.Files.saveGUIFile(guiName, file);
			}
		} else {
			if(animated) {
				List<String> lore = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + name + "." + item + ".AnimatedLore");
				lore.remove((lore.size())-1);
				plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".AnimatedLore", lore);
				plugin.saveConfig();
			} else {
				List<String> lore = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + name + "." + item + ".Lore");
				lore.remove((lore.size())-1);
				plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".Lore", lore);
				plugin.saveConfig();
			}
		}
	}

	/**
	 * Appends an enchantment entry, expected as NAME;level like the builders parse, to Enchants or
	 * AnimatedEnchants.
	 */
	public void addEnchantLine(String guiName, String name, String item, String newEnchant, Boolean animated) {
		if(plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			if(animated) {
				YamlConfiguration file = plugin.Files.getGUIFile(guiName);
				List<String> enchants = file.getStringList("Items." + name + "." + item + ".AnimatedEnchants");
				// The entry is stored as given, and uppercasing happens when the builders read it.
				enchants.add(newEnchant);
				file.set("Items." + name + "." + item + ".AnimatedEnchants", enchants);
				plugin.Files.saveGUIFile(guiName, file);
			} else {
				YamlConfiguration file = plugin.Files.getGUIFile(guiName);
				List<String> enchants = file.getStringList("Items." + name + "." + item + ".Enchants");
				enchants.add(newEnchant);
				file.set("Items." + name + "." + item + ".Enchants", enchants);
				plugin.Files.saveGUIFile(guiName, file);
			}
		} else {
			if(animated) {
				List<String> enchants = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + name + "." + item + ".AnimatedEnchants");
				enchants.add(newEnchant);
				plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".AnimatedEnchants", enchants);
				plugin.saveConfig();
			} else {
				List<String> enchants = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + name + "." + item + ".Enchants");
				enchants.add(newEnchant);
				plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".Enchants", enchants);
				plugin.saveConfig();
			}
		}
	}

	/**
	 * Drops the last enchantment entry; the list must hold at least one, as size()-1 is the index
	 * removed.
	 */
	public void removeEnchantLine(String guiName, String name, String item, Boolean animated) {
		if(plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			if(animated) {
				YamlConfiguration file = plugin.Files.getGUIFile(guiName);
				List<String> enchants = file.getStringList("Items." + name + "." + item + ".AnimatedEnchants");
				// remove(int) by position removes the most recently added entry.
				enchants.remove((enchants.size())-1);
				file.set("Items." + name + "." + item + ".AnimatedEnchants", enchants);
				plugin.Files.saveGUIFile(guiName, file);
			} else {
				YamlConfiguration file = plugin.Files.getGUIFile(guiName);
				List<String> enchants = file.getStringList("Items." + name + "." + item + ".Enchants");
				enchants.remove((enchants.size())-1);
				file.set("Items." + name + "." + item + ".Enchants", enchants);
				plugin.Files.saveGUIFile(guiName, file);
			}
		} else {
			if(animated) {
				List<String> enchants = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + name + "." + item + ".AnimatedEnchants");
				enchants.remove((enchants.size())-1);
				plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".AnimatedEnchants", enchants);
				plugin.saveConfig();
			} else {
				List<String> enchants = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + name + "." + item + ".Enchants");
				enchants.remove((enchants.size())-1);
				plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".Enchants", enchants);
				plugin.saveConfig();
			}
		}
	}

	/**
	 * Actions have no animated variant, so both forms share the ClickActions list.
	 */
	public void addActionLine(String guiName, String name, String item, String newLine) {
		if(plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			YamlConfiguration file = plugin.Files.getGUIFile(guiName);
			// A missing ClickActions key starts an empty list.
			List<String> actions = file.getStringList("Items." + name + "." + item + ".ClickActions");
			actions.add(newLine);
			file.set("Items." + name + "." + item + ".ClickActions", actions);
			plugin.Files.saveGUIFile(guiName, file);
		} else {
			List<String> actions = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + name + "." + item + ".ClickActions");
			actions.add(newLine);
			plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".ClickActions", actions);
			plugin.saveConfig();
		}
	}

	/**
	 * Drops the last action; the list must not be empty.
	 */
	public void removeActionLine(String guiName, String name, String item) {
		if(plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			YamlConfiguration file = plugin.Files.getGUIFile(guiName);
			List<String> actions = file.getStringList("Items." + name + "." + item + ".ClickActions");
			// Removal by index: for two actions, index 1 is removed.
			actions.remove((actions.size())-1);
			file.set("Items." + name + "." + item + ".ClickActions", actions);
			plugin.Files.saveGUIFile(guiName, file);
		} else {
			List<String> actions = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + name + "." + item + ".ClickActions");
			actions.remove((actions.size())-1);
			plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".ClickActions", actions);
			plugin.saveConfig();
		}
	}

	/**
	 * Starts an animation by copying the item's Item, Name, Lore and Enchants into the Animated
	 * keys and setting AnimationDelay to 40, so the animated form begins identical to the default
	 * until edited. Effect is not copied, and the flags have no animated keys.
	 */
	public void createAnimationItem(String guiName, String name, String item) {
		if(plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			YamlConfiguration file = plugin.Files.getGUIFile(guiName);
			// These reads are the current default values; later edits to them do not carry over to
			// the animated copy.
			String itemMaterial = file.getString("Items." + name + "." + item + ".Item");
			String itemName = file.getString("Items." + name + "." + item + ".Name");
			List<String> itemLore = file.getStringList("Items." + name + "." + item + ".Lore");
			List<String> itemEnchants = file.getStringList("Items." + name + "." + item + ".Enchants");
			// 40 ticks is two seconds at 20 ticks per second; animateItem uses 20 only when the
			// key is 0 or missing.
			file.set("Items." + name + "." + item + ".AnimationDelay", 40);
			// Writing AnimatedItem is what makes animateItem continue its loop after a type
			// change.
			file.set("Items." + name + "." + item + ".AnimatedItem", itemMaterial);
			file.set("Items." + name + "." + item + ".AnimatedName", itemName);
			file.set("Items." + name + "." + item + ".AnimatedLore", itemLore);
			file.set("Items." + name + "." + item + ".AnimatedEnchants", itemEnchants);
			plugin.Files.saveGUIFile(guiName, file);
		} else {
			// Main-config path copies the same four values under GUIList.<guiName>.
			String itemMaterial = plugin.getConfig().getString("GUIList." + guiName + ".Items." + name + "." + item + ".Item");
			String itemName = plugin.getConfig().getString("GUIList." + guiName + ".Items." + name + "." + item + ".Name");
			List<String> itemLore = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + name + "." + item + ".Lore");
			List<String> itemEnchants = plugin.getConfig().getStringList("GUIList." + guiName + ".Items." + name + "." + item + ".Enchants");
			plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".AnimationDelay", 40);
			plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".AnimatedItem", itemMaterial);
			plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".AnimatedName", itemName);
			plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".AnimatedLore", itemLore);
			plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".AnimatedEnchants", itemEnchants);
			plugin.saveConfig();
		}
	}

	/**
	 * Setting a path to null removes it, so the item no longer has an AnimatedItem, which
	 * animateItem checks before it restarts its loop.
	 */
	public void deleteAnimationItem(String guiName, String name, String item) {
		if(plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			YamlConfiguration file = plugin.Files.getGUIFile(guiName);
			// AnimationDelay is removed along with the animated values.
			file.set("Items." + name + "." + item + ".AnimationDelay", null);
			file.set("Items." + name + "." + item + ".AnimatedItem", null);
			file.set("Items." + name + "." + item + ".AnimatedName", null);
			file.set("Items." + name + "." + item + ".AnimatedLore", null);
			file.set("Items." + name + "." + item + ".AnimatedEnchants", null);
			plugin.Files.saveGUIFile(guiName, file);
		} else {
			plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".AnimationDelay", null);
			plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".AnimatedItem", null);
			plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".AnimatedName", null);
			plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".AnimatedLore", null);
			plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".AnimatedEnchants", null);
			plugin.saveConfig();
		}
	}

	/**
	 * Stores the cost shown on the Click Cost button and in the display-item summaries.
	 */
	public void setClickCost(String guiName, String name, String item, int amount) {
		if(plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			YamlConfiguration file = plugin.Files.getGUIFile(guiName);
			file.set("Items." + name + "." + item + ".ClickCost", amount);
			plugin.Files.saveGUIFile(guiName, file);
		} else {
			plugin.getConfig().set("GUIList." + guiName + ".Items." + name + "." + item + ".ClickCost", amount);
			plugin.saveConfig();
		}
	}

	/**
	 * Writes Amount under the fixed ExpItem key, so the item type is not a parameter.
	 */
	public void setExpAmount(String guiName, String name, int amount) {
		if(plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			YamlConfiguration file = plugin.Files.getGUIFile(guiName);
			// Only the ExpItem entry of this display item is touched.
			file.set("Items." + name + ".ExpItem.Amount", amount);
			plugin.Files.saveGUIFile(guiName, file);
		} else {
			plugin.getConfig().set("GUIList." + guiName + ".Items." + name + ".ExpItem.Amount", amount);
			plugin.saveConfig();
		}
	}

	/**
	 * Same as setExpAmount, for the BalanceItem entry.
	 */
	public void setBalanceAmount(String guiName, String name, int amount) {
		if(plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			YamlConfiguration file = plugin.Files.getGUIFile(guiName);
			file.set("Items." + name + ".BalanceItem.Amount", amount);
			plugin.Files.saveGUIFile(guiName, file);
		} else {
			plugin.getConfig().set("GUIList." + guiName + ".Items." + name + ".BalanceItem.Amount", amount);
			plugin.saveConfig();
		}
	}

	/**
	 * Writes the permission shown for PermissionItem; the string is stored as given.
	 */
	public void setViewPermission(String guiName, String name, String perm) {
		if(plugin.getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")) {
			YamlConfiguration file = plugin.Files.getGUIFile(guiName);
			// The fixed PermissionItem key is used whatever types the display item has.
			file.set("Items." + name + ".PermissionItem.Permission", perm);
			plugin.Files.saveGUIFile(guiName, file);
		} else {
			plugin.getConfig().set("GUIList." + guiName + ".Items." + name + ".PermissionItem.Permission", perm);
			plugin.saveConfig();
		}
	}

	/**
	 * Builds a player head with a custom skin texture. url may be a texture URL starting with
	 * 'http' or a Base64 JSON texture value, which is decoded and unwrapped to get the URL. A new
	 * profile with a random UUID and a Base64 'textures' property is then placed in the meta's
	 * private profile field by reflection.
	 */
	public ItemStack getSkull(String url) {
		// Amount is fixed at 1 and damage at 3, whatever amount the calling spec gave.
		ItemStack skull = new ItemStack(CustomGUI.skullMaterial, 1, (short) 3);
		// Anything not starting with 'http' is treated as Base64.
		if(!url.startsWith("http")) {
			// Input that is neither http-prefixed nor valid Base64 makes decode throw
			// IllegalArgumentException, which is not caught here.
			byte[] decoded = Base64.getDecoder().decode(url);
			try {
				// The two replaceAll calls strip the JSON wrapper, e.g.
				// {"textures":{"SKIN":{"url":"U"}}} leaves U.
				url = new String(decoded, "UTF-8").replaceAll("\\{\"textures\":\\{\"SKIN\":\\{\"url\":\"", "").replaceAll("\"\\}\\}\\}", "");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// An empty URL returns the plain untextured head.
		if(url.isEmpty())
			return skull;
		// The cast holds because the stack is built from the skull material.
		SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
		// The random UUID gives each head a separate profile.
		GameProfile profile = new GameProfile(UUID.randomUUID(), null);
		// The URL is re-wrapped as {textures:{SKIN:{url:"U"}}} and Base64-encoded; getBytes uses
		// the platform default charset.
		byte[] encodedData = Base64.getEncoder().encode(String.format("{textures:{SKIN:{url:\"%s\"}}}", url).getBytes());
		// The property is stored under 'textures', the name used both as map key and property
		// name.
		profile.getProperties().put("textures", new Property("textures", new String(encodedData)));
		Field profileField = null;
		try {
			// getDeclaredField looks only at the meta's runtime class, so that class must declare
			// a field named profile.
			profileField = skullMeta.getClass().getDeclaredField("profile");
			// setAccessible is needed because the field is not public.
			profileField.setAccessible(true);
			// The profile is written straight into the meta, bypassing its setters.
			profileField.set(skullMeta, profile);
		} catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e1) {
			e1.printStackTrace();
		}
		// The meta is set back even when reflection failed, so name-free head meta is kept.
		skull.setItemMeta(skullMeta);
		return skull;
	}

}
