/*
 * Writes the default chat texts to messages.yml in the plugin's data folder. createMessages loads
 * whatever file is already there, overwrites each key listed here with its default, and saves the
 * result. Keys the file holds that are not listed here keep their stored values. The texts use '&'
 * color codes and %name% placeholders that are filled in when a message is sent. The tests show
 * the rendered lines, for example "You do not have permission to use paid." for item paid.
 */
package me.briberia.customgui;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Writes the default messages file: one text for every key that Messages reads. An empty text
 * switches a message off, so every default here has text.
 */
public class SetMessagesFile {

  /**
   * Gives createMessages its data folder; it is set once by the constructor.
   */
  private CustomGUI plugin;
  
  public SetMessagesFile(CustomGUI plugin) {
    this.plugin = plugin;
  }
  
  /**
   * Fills messages.yml in the data folder with the defaults and saves it. Always returns true.
   */
  public boolean createMessages() {
    // The file need not exist yet: loadConfiguration then yields an empty configuration, and save
    // creates the file and its folder.
    File file = new File(plugin.getDataFolder(), "messages.yml");
    YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
    
    // Each list entry becomes one chat line of help page 1, framed by a struck-through rule line
    // at each end.
    ArrayList<String> help1 = new ArrayList<String>();
    help1.add("&8&m------------------------------");
    help1.add("&aCustomGUI Help &7(Page 1/2)");
    help1.add("&b/cg help [page] &7- Shows these help pages");
    help1.add("&b/cg reload &7- Reloads the configuration files");
    help1.add("&b/cg menu [page] &7- Opens the GUI list menu");
    help1.add("&b/cg open <command> [player] &7- Opens a GUI");
    help1.add("&b/cg edit <gui> &7- Opens the GUI layout editor");
    help1.add("&b/cg creategui <gui> &7- Creates a new GUI");
    help1.add("&8&m------------------------------");
    
    // Page 2 is what "/cg help 2" shows; ActionsTest checks for its heading line "CustomGUI Help
    // (Page 2/2)".
    ArrayList<String> help2 = new ArrayList<String>();
    help2.add("&8&m------------------------------");
    help2.add("&aCustomGUI Help &7(Page 2/2)");
    help2.add("&b/cg clickitem create <gui> &7- Makes the held item a click item");
    help2.add("&b/cg clickitem delete <id> &7- Deletes a click item");
    help2.add("&b/cg clickitem give <id> <player> [slot] &7- Gives a click item");
    help2.add("&b/cg clickitem take <id> <player> &7- Takes a click item");
    help2.add("&b/cg sign create <gui> &7- Links the sign you look at to a GUI");
    help2.add("&b/cg sign delete &7- Unlinks the sign you look at");
    help2.add("&b/cg entity create|delete <gui> &7- Links or unlinks an entity");
    help2.add("&b/cg converter <config->file|version1->version2> &7- Converts GUI storage");
    help2.add("&b/cg setclickdelay <player> <gui> <itemtype> <slot> <delay> &7- Sets an item click delay");
    help2.add("&8&m------------------------------");
    
    // Both help pages are stored as YAML lists, not as single strings.
    cfg.set("PluginHelp1", help1);
    cfg.set("PluginHelp2", help2);
    cfg.set("IncorrectFormat", "&cIncorrect format, use /cg help for the commands.");
    cfg.set("NoCommandPermission", "&cYou do not have permission to use this command.");
    // %item_id% is the item's key under Items, so item paid gives "You do not have permission to
    // use paid."
    cfg.set("NoItemPermission", "&cYou do not have permission to use %item_id%.");
    cfg.set("NoGUIPermission", "&cYou do not have permission to open this GUI.");
    cfg.set("InvalidPage", "&cThat page does not exist.");
    cfg.set("PlayerNotOnline", "&c%target_player% is not online.");
    cfg.set("FileTypeDisabled", "&cThis GUI is not stored in the current GUI format.");
    cfg.set("GUIDisabled", "&cThis GUI is currently disabled.");
    cfg.set("DisallowedWorld", "&cThis GUI cannot be opened in this world.");
    cfg.set("InvalidGUI", "&cThat GUI does not exist.");
    cfg.set("SpecifyGUI", "&cPlease specify a GUI.");
    cfg.set("SpecifyPlayer", "&cPlease specify a player.");
    cfg.set("SpecifyClickId", "&cPlease specify a click item id.");
    cfg.set("AddedClickItem", "&aThe click item has been added.");
    cfg.set("RemovedClickItem", "&aThe click item %click_id% has been removed.");
    cfg.set("InvalidClickItem", "&c%click_id% is not a valid click item.");
    cfg.set("RecievedClickItem", "&a%target_player% has received the click item %click_id%.");
    cfg.set("TookClickItem", "&aThe click item %click_id% was taken from %target_player%.");
    cfg.set("DoesntHaveClickItem", "&c%target_player% does not have the click item %click_id%.");
    cfg.set("ClickItemAlreadyExists", "&cThat click item already exists.");
    cfg.set("SlotContainsItem", "&cSlot %slot% of %target_player% already holds an item, %click_id% was not given.");
    // Slots 0 to 8 are the hotbar; BalanceAndSkullTest gives a head to GiveItemSlot 4.
    cfg.set("InvalidItemSlot", "&cThe slot must be between 0 and 8.");
    cfg.set("ChatResponseCancelled", "&cThe chat response has been cancelled.");
    cfg.set("ChatResponseTimeout", "&cThe chat response has timed out.");
    cfg.set("ItemNameUpdated", "&aThe item name has been saved.");
    cfg.set("ItemLoreUpdated", "&aThe lore line has been saved.");
    cfg.set("ItemEnchantUpdated", "&aThe enchantment has been saved.");
    cfg.set("ItemActionUpdated", "&aThe action has been saved.");
    cfg.set("ItemPermissionUpdated", "&aThe permission has been saved.");
    cfg.set("EnchantLevelError", "&cThe enchantment level must be at least 1.");
    cfg.set("InvalidEnchant", "&cThat is not a valid enchantment.");
    cfg.set("GUILayoutSaved", "&aThe layout of %gui_name% has been saved.");
    cfg.set("SignAlreadyExists", "&cThis sign is already registered.");
    cfg.set("SignAdded", "&aThe sign has been registered.");
    cfg.set("SignRemoved", "&aThe sign has been removed.");
    cfg.set("NotAValidSign", "&cThis sign is not registered to a GUI.");
    cfg.set("NotLookingAtSign", "&cYou must be looking at a sign.");
    cfg.set("ItemNamePrompt", "&aType the new item name in chat, or [Cancel] to cancel.");
    cfg.set("ItemLorePrompt", "&aType the new lore line in chat, or [Cancel] to cancel.");
    cfg.set("ItemEnchantPrompt", "&aType the enchantment as NAME;level in chat, or [Cancel] to cancel.");
    cfg.set("ItemActionPrompt", "&aType the new action in chat, or [Cancel] to cancel.");
    cfg.set("ItemPermissionPrompt", "&aType the view permission in chat, or [Cancel] to cancel.");
    // For a PlayerClickDelay of 1 second, ClickTest sees both %time% and %time_seconds% as "1s".
    cfg.set("ClickingTooFast", "&cYou are clicking too fast, wait %time% (%time_seconds%s).");
    // A ClickDelay of 5 is 100 ticks. The first 20-tick step is subtracted at once, leaving 80
    // ticks, so the message reads "You can use paid again in 4s (4s)."
    cfg.set("ClickingItemTooFast", "&cYou can use %item_id% again in %time% (%time_seconds%s).");
    cfg.set("GUICreated", "&aThe GUI has been created.");
    cfg.set("GUIAlreadyExists", "&cA GUI with that name already exists.");
    // With a ClickCost of 10 and a balance of 5, this reads "You need 10 to use this item, you
    // have 5."
    cfg.set("InsufficientFunds", "&cYou need %cost% to use this item, you have %player_balance%.");
    cfg.set("MustBeHoldingItem", "&cYou must be holding an item.");
    cfg.set("MustHaveCustomName", "&cThe item must have a custom name.");
    cfg.set("OpenTooFast", "&cYou can open %gui_name% again in %time% (%time_seconds%s).");
    // %item% is RequiredItemName when that is set, otherwise the material name. A RequiredItem of
    // STONE;2;0 named '&fKey' gives "You need 2 x Key to use this item."
    cfg.set("MissingRequiredItem", "&cYou need %amount% x %item% to use this item.");
    cfg.set("NoNearbyEntities", "&cThere is no entity next to you.");
    cfg.set("TooManyEntities", "&cThere is more than one entity next to you.");
    cfg.set("SelectEntity", "&aRight-click the entity that should open the GUI.");
    cfg.set("EntityAlreadyExists", "&cThis entity is already registered.");
    cfg.set("EntityAdded", "&aThe entity has been registered.");
    cfg.set("NoEntitiesRegistered", "&cThis GUI has no registered entities.");
    cfg.set("EntityNotRegistered", "&cThis entity is not registered to that GUI.");
    cfg.set("EntityDeleted", "&aThe entity has been removed.");
    cfg.set("SuccessfullyConverted", "&aThe conversion succeeded.");
    
    // An IOException from the save is printed here and goes no further, so the call still reports
    // true.
    try {
      cfg.save(file);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return true;
  }
  
}
