/*
 * Writes the plugin's default configuration into the in-memory config returned by
 * plugin.getConfig() and saves it to disk. createHeader attaches a long text block documenting the
 * settings, the RegisteredGUI and GUIList layouts and the valid actions. setValues writes the
 * global settings plus one example registration and one example GUI that follow that layout. Both
 * methods save after writing and return true on every path. Because setValues uses set and
 * createSection, running it against a populated config replaces the values at every path it
 * touches.
 */
package me.briberia.customgui;

import java.util.ArrayList;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Each method saves on its own, so either can run without the other.
 */
public class SetConfigFile {

  /**
   * Source of getConfig, saveConfig and the plugin description; set once by the constructor.
   */
  private CustomGUI plugin;
  
  public SetConfigFile(CustomGUI plugin) {
    this.plugin = plugin;
  }
  
  /**
   * Sets only the header text on the config options, then saves; YAML saving writes a header as
   * comment lines at the top of the file, and no key is set here.
   */
  public boolean createHeader() {
    FileConfiguration cfg = plugin.getConfig();
    // The version string comes from the plugin description, so the header follows whatever version
    // the plugin declares at run time.
    String version = plugin.getDescription().getVersion();
    // The sample values inside this text are documentation only; the keys setValues writes are set
    // separately, so editing this text changes no setting.
    cfg.options().header("======================================================"
        + "\n\nCustomGUI Version: " + version + " build: " + "666859"
        + "\nMaintained and Owned by: ExampleMaintainer"
        + "\nPreviously Owned by: ExampleFormerOwner"
        + "\nLink: http://plugin.example/customgui"
        + "\n"
        + "\n======================================================"
        + "\n"
        + "\nThis is the CustomGUI configuration file where all general settings"
        + "\nand other plugin toggles will be found. If you have any questions feel free"
        + "\nto ask me preferably by PM on spigot. Also if you have any feature suggestions"
        + "\nor anything like that i'm always open to new ideas."
        + "\n"
        + "\nThank you for supporting this project!"
        + "\n"
        + "\n======================================================"
        + "\n"
        + "\nSettings Configuration"
        + "\n"
        + "\nThis setting toggles wether or not to use individual file based GUI's or to keep"
        + "\nthem all stored in the config. Set as any value other than 'file' to store GUI's"
        + "\nin this configuration file."
        + "\nGUIFormat: file"
        + "\n"
        + "\nThis sets a global value (in seconds) of how long before a player is allowed to click on"
        + "\nanother item within any of the GUI's. Set to 0 to have no delay"
        + "\nPlayerClickDelay: 0"
        + "\n"
        + "\nSet as true or false this determines whether or not the GUI should be closed if a player"
        + "\nclicks again before the player click delay has expired."
        + "\nCloseWithinDelay: true"
        + "\n"
        + "\nIf set to true this will allow click items to override any item in the players hotbar if"
        + "\nan item slot is provided. If set as false it will not override items."
        + "\nOverrideClickItems: false"
        + "\n"
        + "\n======================================================"
        + "\n"
        + "\nRegistered GUI's Format"
        + "\n"
        + "\nThe registered GUI section is where you toggle most settings for the general framework of each"
        + "\nGUI. Here you will set click items, commands and other various aspects related to each GUI. Every"
        + "\nsingle GUI must be listed below otherwise it will not be accessible by any means in-game. When creating"
        + "\nany GUI's in-game this section will automatically be created."
        + "\n"
        + "\nRegisteredGUI:"
        + "\n  <GUI Identifier>:"
        + "\n    Enabled: <true/false>"
        + "\n    OpenDelay: <time in seconds>"
        + "\n    Worlds:"
        + "\n    - <world name>"
        + "\n    Commands:"
        + "\n    - <open command without the slash>"
        + "\n    SignLocations:"
        + "\n    - <registered sign location>"  
        + "\n    EntityLocations:"
        + "\n    - <registered sign location>"
        + "\n    ClickItems:"
        + "\n      <Click Item Identifier>:"
        + "\n"
        + "\nRegistered GUI's Index:"
        + "\n"
        + "\n<GUI Identifier> | The unique identifier for each GUI, they must all be different"
        + "\nEnabled: <true/false> | The toggle to enable and disable the GUI in-game. true = enabled | false = disabled"
        + "\nOpenDelay: <time in seconds> | The time in seconds before a player can open the same GUI again"
        + "\nWorlds: - <world name> | A list of worlds the GUI can be opened in, if empty any world is allowed"
        + "\nCommands: - <open command> | A list of the valid commands that can be used to open the GUI"
        + "\nSignLocations: - <sign location> | All signs created in-game will be set under the defined GUI"
        + "\nEntityLocations: - <entity location> | All entities created in-game will be set under the defined GUI"
        + "\nClickItems: <Click Item Identifier> | Visit the plugin page for more info on click items"
        + "\n"
        + "\n======================================================"
        + "\n"
        + "\nGUI Format:"
        + "\n"
        + "\nThis is a description of how to format the GUI's from within the config if you choose not to do"
        + "\nso in-game. All file based GUI's are also formatted in the same way. If you want a full detailed"
        + "\nexplanation of how to create a GUI be sure to check out the plugin page."
        + "\n"
        + "\nGUIList:"
        + "\n  <GUI Identifier>:"
        + "\n    Size: <gui size>"
        + "\n    Name: <chest name>"
        + "\n    CloseAfter: <time in seconds>"
        + "\n    OpenActions:"
        + "\n    - <action>"
        + "\n    CloseActions:"
        + "\n    - <action>"
        + "\n    Items:"
        + "\n      <Item Id>:"
        + "\n        ItemSlot: <display slot>"
        + "\n        Permission: <item permission>"
        + "\n        NoPermissionSound: <sound value>"
        + "\n        <Item Type>:"
        + "\n          Priority: <1-5>"
        + "\n          ClickDelay: <time in seconds>"
        + "\n          BalanceType: <economy type>"
        + "\n          AnimationDelay: <time in ticks>"
        + "\n          Item: <material;amount;data>"
        + "\n          Name: <item name>"
        + "\n          Lore:"
        + "\n          - <lore line>"
        + "\n          Enchants:"
        + "\n          - <enchant;level>"
        + "\n          Unbreakable: <true/false>"
        + "\n          HideEnchants: <true/false>"
        + "\n          HideAttributes: <true/false>"
        + "\n          HidePotionEffects: <true/false>"
        + "\n          ShowDelay: <true/false>"
        + "\n          UpdatePlaceholders: <true/false>"
        + "\n          ClickActions:"
        + "\n          - <click action>"
        + "\n          ClickCost: <value>"
        + "\n          RequiredItem: <material;amount;data>"
        + "\n          RequiredItemName: <item name>"
        + "\n          RequiredItemLore:"
        + "\n          - <lore line>"
        + "\n          TakeRequiredItem: <true/false>"
        + "\n          CloseOnClick: <true/false>"
        + "\n          "
        + "\nGUI Format Index:"
        + "\n"
        + "\n<GUI Identifier> | The unqiue identifier for each GUI, they must all be different"
        + "\nSize: <gui size> | The amount of slots you would like the GUI to have (9, 18, 27, 36, 45, 54)"
        + "\nName: <chest name> | The chest name you would like to display for the GUI. Supports (most) placeholders"
        + "\nCloseAfter: <time in seconds> | The amount of time the player can view the GUI before it will close"
        + "\nOpenActions: - <action> | The actions to perform upon a player opening the GUI"
        + "\nCloseActions: - <action> | The actions to perform upon a player closing the GUI"
        + "\nItems: | The section that stores all of your item identifiers"
        + "\n<Item Id>: | The unqiue identifier for each item in the GUI, they must all be different"
        + "\nItemSlot: <display slot> | The slot you would like the item to display in (0-53)"
        + "\nPermission: <item permission> | The permission required to click the item in the GUI"
        + "\nNoPermissionSound: <sound value> | The sound to be played if the player doesn't have permission"
        + "\n<Item Type> | The item type specific item to display in the GUI. More info can be found on the plugin page."
        + "\nPriority: <1-5> | The priority of the item type that will be determined first. 1 = highest, 5 = lowest"
        + "\nClickDelay: <time in seconds> | The time in seconds before the player can click this item again"
        + "\nBalanceType: <economy type> | The economy type used for the clickcost and balance item"
        + "\nAnimationDelay: <time in ticks> | The time in ticks before updating between the animated and regular item"
        + "\nItem: <material;amount;data> | The item material and amount to be displayed in the GUI"
        + "\nName: <item name> | The name that the item in the GUI will have displayed"
        + "\nLore: - <lore line> | The lore that the item will have displayed in the GUI"
        + "\nEnchants: - <enchant;level> | The enchantments that the item in the GUI will have"
        + "\nUnbreakable: <true/false> | This toggle will determine whether or not to hide durability bars"
        + "\nHideEnchants: <true/false> | This toggle will determine whether or not to hide enchants to give a 'glow' effect"
        + "\nHideAttributes: <true/false> | This toggle will determining whether or not to hide item attributes"
        + "\nHidePotionEffects: <true/false> | This toggle will determining whether or not to hide item potion effects"
        + "\nShowDelay: <true/false> | If true it will display an extra lore line with the remaining click delay time"
        + "\nUpdatePlaceholders: <true/false> | If true it will update the lore placeholders with the animation delay timer"
        + "\nClickActions: - <click action> | The actions to perform upon a player clicking the item"
        + "\nClickCost: - <value> | The required amount of currency to use the item."
        + "\nRequiredItem: <material;amount;data> | The item the player must have in their inventory to click item"
        + "\nRequiredItemName: <item name> | The name of the item the player must have in their inventory to click item"
        + "\nRequiredItemLore: - <lore line> | The lore of the item the player must have in their inventory to click item"
        + "\nTakeRequiredItem: <true/false> | Whether or not you want to take the required item on item click"
        + "\nCloseOnClick: <true/false> | Whether or not you want the GUI to close on item click"
        + "\n"
        + "\n======================================================"
        + "\n"
        + "\nValid Actions:"
        + "\n"
        + "\n** Please note that all actions are case-sensitive **"
        + "\n"
        + "\n[Right-Click] [<action>] - Will only execute the action if the item is right clicked"
        + "\n[Left-Click] [<action>] - Will only execute the action if the item is left clicked"
        + "\n[Chance=<percent>] [<action>] - Chance out of 100% that this action will be performed"
        + "\n[Delay=<time>] [<action>] - Delays the action to be performed after the delay period in seconds"
        + "\n[PlayerCommand] <command> - Executes the command as a player"
        + "\n[ConsoleCommand] <command> - Executes the command as the console"
        + "\n[OperatorCommand] <command> - Executes the command as the console"
        + "\n[Broadcast] <message> - Broadcasts the following message to the server"
        + "\n[Message] <message> - Sends the following message to the player"
        + "\n[JSONBroadcast] <message> - Sends the following json message to the server"
        + "\n[JSONMessage] <message> - Sends the following json to the player"
        + "\n[Sound] <sound value> - Plays the sound for the player"
        + "\n[OpenGUI] <gui identifier> - Opens the specified GUI for the player"
        + "\n[CloseGUI] <value not required> - Closes the GUI the player has open"
        + "\n[GiveClickItem] <clickitem identifier> - Gives the player the specified click item"
        + "\n[TakeClickItem] <clickitem identifier> - Removes the click item from the players inventory"
        + "\n[SetClickDelay] <gui identifier>;<itemtype>;<itemslot>;<newdelay> - Sets the items click delay"
        + "\n[VaultGive] <amount> - Adds the amount to the players Vault economy balance"
        + "\n[VaultTake] <amount> - Take the amount from the players Vault economy balance"
        + "\n[Teleport] <world name;x;y;z> - Teleports the player to the specified coordinates"
        + "\n[Teleport] <world name;x;y;z;yaw;pitch> - Teleports the player to the specified coordinates"
        + "\n[Title] <title> - Displays the title for the player"
        + "\n[Title] <title>;<subtitle> - Displays the title & subtitle for the player"
        + "\n[ActionBar] <message> - Displays the message in the actionbar for the player"
        + "\n[Bungee] <server> - Sends the player to the specified bungee server"
        + "\n"
        + "\n======================================================"
        + "\n");
    // Saving here persists the header even when setValues is never called; a later save of the
    // same config carries the header along.
    plugin.saveConfig();
    return true;
  }
  
  /**
   * Builds the list values first, then writes the four global settings, the RegisteredGUI.Example
   * registration and the GUIList.Example GUI, and saves once at the end; nothing reaches disk if a
   * step before saveConfig throws.
   */
  public boolean setValues() {
    // Same in-memory config object that createHeader and NPC use, so values written here are
    // visible to them before any reload.
    FileConfiguration cfg = plugin.getConfig();
    
    // Left empty; the header documents an empty Worlds list as allowing any world.
    ArrayList<String> worldList = new ArrayList<String>();
    
    ArrayList<String> commandList = new ArrayList<String>();
    // Stored without a slash, as the header's Commands entry describes, so the example GUI opens
    // with the command example.
    commandList.add("example");
    
    // Empty SignLocations list, so no sign opens the example GUI until one is registered in-game.
    ArrayList<String> signList = new ArrayList<String>();
    
    // Lore of the click item; the & codes and %player% stay as raw text in the config, and nothing
    // here translates them.
    ArrayList<String> cLore = new ArrayList<String>();
    cLore.add("&7Hello, %player%!");
    cLore.add("&7Click to open the example GUI!");
    
    // An empty list still writes the Enchants key, so the entry appears in the file as an empty
    // list.
    ArrayList<String> cEnchants = new ArrayList<String>();
    
    ArrayList<String> cActions = new ArrayList<String>();
    // Uses the [Message] <message> action form listed in the header.
    cActions.add("[Message] &aThis is a click item action message!");
    
    // Lore for the default item state; the &8&m divider lines and the %closetimer% placeholder are
    // stored as raw text.
    ArrayList<String> dLore = new ArrayList<String>();
    dLore.add("&8&m----------------------------");
    dLore.add("&7Start off by creating a GUI!");
    dLore.add("&7&l> &a/cg creategui <gui name>");
    dLore.add("&8&m----------------------------");
    dLore.add("&CThe GUI will close in: %closetimer%");
    
    ArrayList<String> dEnchants = new ArrayList<String>();
    // One entry in the enchant;level form the header lists: DURABILITY at level 1.
    dEnchants.add("DURABILITY;1");
    
    // Lore for the animated state; it matches dLore line for line except the third line's first
    // colour code, &8 instead of &7, so switching states changes only that bullet's colour within
    // the lore.
    ArrayList<String> aLore = new ArrayList<String>();
    aLore.add("&8&m----------------------------");
    aLore.add("&7Start off by creating a GUI!");
    aLore.add("&8&l> &a/cg creategui <gui name>");
    aLore.add("&8&m----------------------------");
    aLore.add("&CThe GUI will close in: %closetimer%");
    
    // Each Delay value counts seconds per the header; the countdown lines use 1, 2 and 3 to match
    // their text, and the final message and the Teleport share Delay=3. The Teleport keeps the
    // player's world, x and z from placeholders and fixes y at 160, in the world;x;y;z form, and
    // [CloseGUI] carries no Delay prefix.
    ArrayList<String> dActions = new ArrayList<String>();
    dActions.add("[Message] &aYou clicked the example item!");
    dActions.add("[Message] &aTeleporting in: 3");
    dActions.add("[Delay=1][Message] &aTeleporting in: 2");
    dActions.add("[Delay=2][Message] &aTeleporting in: 1");
    dActions.add("[Delay=3][Message] &aTeleporting...");
    dActions.add("[Delay=3][Teleport] %player_world%;%player_x%;160;%player_z%");
    dActions.add("[CloseGUI]");
    
    // Per the header, "file" keeps each GUI in its own file and any other value stores GUIs in
    // this config.
    cfg.set("GUIFormat", "file");
    // Global wait of 1 second between clicks in any GUI; with CloseWithinDelay false, a click
    // inside that wait does not close the GUI.
    cfg.set("PlayerClickDelay", 1);
    cfg.set("CloseWithinDelay", false);
    // false leaves existing hotbar items in place when a click item names a slot.
    cfg.set("OverrideClickItems", false);
    
    // createSection replaces whatever sits at the path with an empty section, so existing entries
    // under RegisteredGUI are discarded before the example is added.
    cfg.createSection("RegisteredGUI");
    cfg.createSection("RegisteredGUI.Example");
    cfg.set("RegisteredGUI.Example.Enabled", true);
    // The player must wait 3 seconds before opening this GUI again.
    cfg.set("RegisteredGUI.Example.OpenDelay", 3);
    cfg.set("RegisteredGUI.Example.Worlds", worldList);
    cfg.set("RegisteredGUI.Example.Commands", commandList);
    cfg.set("RegisteredGUI.Example.SignLocations", signList);
    
    // ClickItems holds one sub-section per click item identifier, here ExampleItem.
    cfg.createSection("RegisteredGUI.Example.ClickItems");
    cfg.createSection("RegisteredGUI.Example.ClickItems.ExampleItem");
    
    cfg.set("RegisteredGUI.Example.ClickItems.ExampleItem.ClickType", "both");
    cfg.set("RegisteredGUI.Example.ClickItems.ExampleItem.Name", "&aCustomGUI &f| &bClick Item Example");
    // material;amount;data form: one BOOK with data 0, the same layout used for the GUI item
    // below.
    cfg.set("RegisteredGUI.Example.ClickItems.ExampleItem.Item", "BOOK;1;0");
    cfg.set("RegisteredGUI.Example.ClickItems.ExampleItem.Lore", cLore);
    cfg.set("RegisteredGUI.Example.ClickItems.ExampleItem.Enchants", cEnchants);
    cfg.set("RegisteredGUI.Example.ClickItems.ExampleItem.ClickActions", cActions);
    cfg.set("RegisteredGUI.Example.ClickItems.ExampleItem.GiveOnJoin", true);
    cfg.set("RegisteredGUI.Example.ClickItems.ExampleItem.GiveItemSlot", 100);
    cfg.set("RegisteredGUI.Example.ClickItems.ExampleItem.TakeOnClick", true);
    
    // Uses the same identifier, Example, as the RegisteredGUI entry; the header requires every GUI
    // to be listed under RegisteredGUI to be reachable in-game. Like RegisteredGUI, this
    // createSection replaces any existing GUIList content.
    cfg.createSection("GUIList");
    cfg.createSection("GUIList.Example");
    
    // 27 is one of the sizes the header allows (multiples of 9 up to 54), giving three rows.
    cfg.set("GUIList.Example.Size", 27);
    cfg.set("GUIList.Example.Name", "&8Example GUI Name");
    // The GUI closes 30 seconds after opening, per the header's CloseAfter description.
    cfg.set("GUIList.Example.CloseAfter", 30);
    
    cfg.createSection("GUIList.Example.Items");
    cfg.createSection("GUIList.Example.Items.ExampleItem1");
    
    // Slot 11 in a 27-slot GUI is row 11 / 9 = 1 and column 11 % 9 = 2, both counted from zero, so
    // the item sits in the middle row, third from the left.
    cfg.set("GUIList.Example.Items.ExampleItem1.ItemSlot", 11);
    cfg.set("GUIList.Example.Items.ExampleItem1.Permission", "item1.permission");
    // Permission and sound are plain strings; ANVIL_LAND is stored as a sound name and is not
    // checked here.
    cfg.set("GUIList.Example.Items.ExampleItem1.NoPermissionSound", "ANVIL_LAND");
    
    // DefaultItem is the item-type section; its Priority decides its order among item types.
    cfg.createSection("GUIList.Example.Items.ExampleItem1.DefaultItem");
    
    // 5 is the lowest priority on the header's scale of 1 (highest) to 5.
    cfg.set("GUIList.Example.Items.ExampleItem1.DefaultItem.Priority", 5);
    // Per-item wait of 10 seconds, separate from the global PlayerClickDelay of 1.
    cfg.set("GUIList.Example.Items.ExampleItem1.DefaultItem.ClickDelay", 10);
    cfg.set("GUIList.Example.Items.ExampleItem1.DefaultItem.BalanceType", "vault");
    // 19 ticks, just under a second at the standard 20 ticks per second, between switching the
    // default and animated forms.
    cfg.set("GUIList.Example.Items.ExampleItem1.DefaultItem.AnimationDelay", 19);
    cfg.set("GUIList.Example.Items.ExampleItem1.DefaultItem.Item", "DIAMOND_BLOCK;1;0");
    cfg.set("GUIList.Example.Items.ExampleItem1.DefaultItem.Name", "&b&l* &bWelcome to the plugin! &b&l*");
    cfg.set("GUIList.Example.Items.ExampleItem1.DefaultItem.Lore", dLore);
    cfg.set("GUIList.Example.Items.ExampleItem1.DefaultItem.Enchants", dEnchants);
    // The animated fields pair with Item, Name and Lore: an emerald block with green text
    // alternates with the diamond block and aqua text.
    cfg.set("GUIList.Example.Items.ExampleItem1.DefaultItem.AnimatedItem", "EMERALD_BLOCK;1;0");
    cfg.set("GUIList.Example.Items.ExampleItem1.DefaultItem.AnimatedName", "&a&l* &aWelcome to the plugin! &a&l*");
    cfg.set("GUIList.Example.Items.ExampleItem1.DefaultItem.AnimatedLore", aLore);
    cfg.set("GUIList.Example.Items.ExampleItem1.DefaultItem.Unbreakable", false);
    // Hiding enchants while DURABILITY;1 is set gives the glow effect the header describes,
    // without showing the enchant line.
    cfg.set("GUIList.Example.Items.ExampleItem1.DefaultItem.HideEnchants", true);
    // Adds a lore line with the remaining click delay, here counting down from the 10-second
    // ClickDelay.
    cfg.set("GUIList.Example.Items.ExampleItem1.DefaultItem.ShowDelay", true);
    cfg.set("GUIList.Example.Items.ExampleItem1.DefaultItem.ClickActions", dActions);
    // A ClickCost of 0 requires no currency to use the item.
    cfg.set("GUIList.Example.Items.ExampleItem1.DefaultItem.ClickCost", 0);
    // false keeps the GUI open after the click; the [CloseGUI] action in dActions closes it
    // instead.
    cfg.set("GUIList.Example.Items.ExampleItem1.DefaultItem.CloseOnClick", false);
    
    // One save at the end writes every value above, and the header too if createHeader set it on
    // this config.
    plugin.saveConfig();
    // Returns true on every path.
    return true;
  }
  
}
