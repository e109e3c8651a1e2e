/*
 * Main plug-in class that brings the GUI system up when the server enables it. Enabling runs in a
 * fixed order: a remote access check first, then GUI and config files, event listeners, a
 * version-specific compatibility adapter chosen from the server's package name, version-dependent
 * material names, and hooks into optional plug-ins. The public maps and lists hold shared mutable
 * state that other components read and write through this instance. onCommand handles /customgui,
 * giving players many subcommands and the console only reload, open and setclickdelay. Two helpers
 * fill in placeholders and translate '&' colour codes.
 */
package me.briberia.customgui;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;
import me.briberia.customgui.Compatability.CompatabilityManager;
import me.briberia.customgui.Compatability.Compatability_1_10_R1;
import me.briberia.customgui.Compatability.Compatability_1_11_R1;
import me.briberia.customgui.Compatability.Compatability_1_12_R1;
import me.briberia.customgui.Compatability.Compatability_1_13_R2;
import me.briberia.customgui.Compatability.Compatability_1_14_R1;
import me.briberia.customgui.Compatability.Compatability_1_15_R1;
import me.briberia.customgui.Compatability.Compatability_1_8_R3;
import me.briberia.customgui.Compatability.Compatability_1_9_R1;
import me.briberia.customgui.Compatability.Compatability_1_9_R2;
import me.briberia.customgui.Events.CommandPreProcess;
import me.briberia.customgui.Events.EntityInteract;
import me.briberia.customgui.Events.HandSwap;
import me.briberia.customgui.Events.InventoryClick;
import me.briberia.customgui.Events.InventoryClose;
import me.briberia.customgui.Events.PlayerChat;
import me.briberia.customgui.Events.PlayerDrop;
import me.briberia.customgui.Events.PlayerInteract;
import me.briberia.customgui.Events.PlayerJoin;
import me.briberia.customgui.Events.PlayerQuit;
import me.briberia.customgui.Events.PlayerSpawn;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class CustomGUI extends JavaPlugin {
	/**
	 * Field initialisers run top to bottom, so each component can only be given components
	 * declared above it; for example DisplayItem needs EconomyCheck, and InventoryClick needs five
	 * earlier fields.
	 */
	public Item Item = new Item(this);
	public ClickItem ClickItem = new ClickItem(this);
	public Files Files = new Files(this);
	public EconomyCheck EconomyCheck = new EconomyCheck(this);
	public DisplayItem DisplayItem = new DisplayItem(this, EconomyCheck);
	public EventCheck EventCheck = new EventCheck(this, DisplayItem, EconomyCheck);
	public GUI GUI = new GUI(this, Item, Files, DisplayItem);
	public Action Action = new Action(this, GUI);
	public InventoryClose InventoryClose = new InventoryClose(this, Files);
	public InventoryClick InventoryClick = new InventoryClick(this, Files, EventCheck, Action, Item, GUI);
	public HandSwap HandSwap = new HandSwap(this);
	public PlayerInteract PlayerInteract = new PlayerInteract(this);
	public PlayerSpawn PlayerSpawn = new PlayerSpawn(this);
	public PlayerDrop PlayerDrop = new PlayerDrop(this);
	public PlayerJoin PlayerJoin = new PlayerJoin(this);
	public PlayerChat PlayerChat = new PlayerChat(this);
	public EntityInteract EntityInteract = new EntityInteract(this);
	public CommandPreProcess CommandPreProcess = new CommandPreProcess(this);
	public NPC NPC = new NPC(this);
	public Sign Sign = new Sign(this);
	public Messages Messages = new Messages(this, Files);
	public Converter Converter = new Converter(this);
	public SetConfigFile SetConfigFile = new SetConfigFile(this);
	public SetMessagesFile SetMessagesFile = new SetMessagesFile(this);
	
	/**
	 * Folder named GUI inside the plug-in's data folder; onEnable creates it if it is missing.
	 */
	public File GUIDirectory = new File(getDataFolder(), "GUI");
	private File messagesFileCheck = new File(getDataFolder(), "messages.yml");
	public static boolean noClickActions = false;
	/**
	 * These statics are assigned in onEnable from the detected server version, so they stay null
	 * until enabling gets past the compatibility check.
	 */
	public static Material skullMaterial;
	public static Material signPostMaterial;
	public static String skullString;
	public static String inkName;
	public static String lightGrayStainedGlassName;
	/**
	 * Filled with material-name fragments only on 1.13, 1.14 and 1.15 servers; on every other
	 * version it stays null.
	 */
	public static List<String> stupidMaterials;
	/**
	 * Version string reported by the chosen compatibility adapter, used below to tell
	 * 1.13-and-later servers from older ones.
	 */
	public static String versionNumber;

	public final String id = "USER_ID";

	private static CustomGUI instance;
	
	private CompatabilityManager compatability;
	
	public YamlConfiguration messagesFile;
	
	public HashMap<Player, Integer> clickDelay = new HashMap<>();
	/**
	 * The setclickdelay command writes keys of the form player;file;itemType;slot here, for
	 * example "player1;shop;DIAMOND;4".
	 */
	public HashMap<String, Integer> itemClickDelay = new HashMap<>();
	public HashMap<String, Integer> openDelay = new HashMap<>();
	public HashMap<Player, Integer> closeDelay = new HashMap<>();
	public HashMap<String, String> openCommands = new HashMap<>();
	
	public HashMap<Player, String> actionResponse = new HashMap<>();
	public HashMap<Player, String> actionResponse2 = new HashMap<>();
	public HashMap<Player, String> actionResponse3 = new HashMap<>();

	/**
	 * Stays null unless setupEconomy finds Vault and a registered Economy provider.
	 */
	public Economy econ = null;
	
	/**
	 * Set to true only when the ActionAPI plug-in is enabled at startup; it is never reset here.
	 */
	public boolean ActionAPI = false;
	
	/**
	 * The entity create subcommand records the chosen GUI file name under the player's UUID.
	 */
	public HashMap<UUID, String> selectingNpc = new HashMap<>();
	
	public ArrayList<Player> awaitingResponseName = new ArrayList<>();
	public ArrayList<String> awaitingResponseNameItem = new ArrayList<>();
	public ArrayList<Player> awaitingResponseLore = new ArrayList<>();
	public ArrayList<String> awaitingResponseLoreItem = new ArrayList<>();
	public ArrayList<Player> awaitingResponseEnchant = new ArrayList<>();
	public ArrayList<String> awaitingResponseEnchantItem = new ArrayList<>();
	public ArrayList<Player> awaitingResponseAction = new ArrayList<>();
	public ArrayList<String> awaitingResponseActionItem = new ArrayList<>();
	public ArrayList<Player> awaitingResponsePermission = new ArrayList<>();
	public ArrayList<String> awaitingResponsePermissionItem = new ArrayList<>();
	
	@Override
	public void onEnable() {
		// The remote access check runs first, so a "false" reply throws out of onEnable before the
		// instance is stored or any listener is registered.
		loadConfig0();
		
		// getInstance returns null until this line has run.
		instance = this;
		
		Files.registerGUIFiles();
		
		// The CraftBukkit package has the form "org.bukkit.craftbukkit.v1_12_R1", so splitting on
		// the dots gives the version token at index 3. HandSwap is registered on every version
		// except v1_8_R3.
		if (!Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3].contains("v1_8_R3")){
			Bukkit.getServer().getPluginManager().registerEvents(new HandSwap(this), this);
		}
		
		// Each listener is registered as a new object, not as the matching field above, so the
		// registered object and the field hold separate state.
		Bukkit.getServer().getPluginManager().registerEvents(new InventoryClose(this, Files), this);
		Bukkit.getServer().getPluginManager().registerEvents(new PlayerInteract(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new PlayerSpawn(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new PlayerDrop(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new PlayerQuit(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new PlayerJoin(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new PlayerChat(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new EntityInteract(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new CommandPreProcess(this), this);
		Bukkit.getServer().getPluginManager().registerEvents(new DisplayItem(this, EconomyCheck), this);
		Bukkit.getServer().getPluginManager().registerEvents(new EventCheck(this, DisplayItem, EconomyCheck), this);
		Bukkit.getServer().getPluginManager().registerEvents(new InventoryClick(this, Files, EventCheck, Action, Item, GUI), this);
		
		// Registers the outgoing BungeeCord plugin-message channel so that this plug-in can send
		// messages to a proxy.
		getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		
		// Writes the bundled config.yml only when no config file exists yet, so a server's own
		// settings are kept.
		saveDefaultConfig();
		
		SetConfigFile.createHeader();
		
		if (!GUIDirectory.exists()){
			GUIDirectory.mkdirs();
		}
		
		// The messages file is created and filled with defaults only on first run; an existing
		// file is left as it is.
		if (!messagesFileCheck.exists()){
			Files.createMessagesFile();
			SetMessagesFile.createMessages();
		}
		
		// GUI names and their commands are registered before click items and NPCs are loaded.
		Files.registerAllGUINames();
		Files.registerGUICommands();
		ClickItem.loadItems();
		NPC.loadNpc();
		
		// The cached YAML is only refreshed by a reload command; changes made to the file on disk
		// are not seen until then.
		messagesFile = Files.getMessagesFile();
		
		// For an unlisted server version compatability stays null, so the plug-in stops here.
		if (!setupCompatability()){
			getLogger().severe("CustomGUI does not support this server version and has been disabled");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		// On 1.13, 1.14 and 1.15 servers this string contains "1_13", "1_14" or "1_15", which
		// drives the material choices below.
		versionNumber = getCompatability().getVersion();
		
		// The list is built only on the newer versions, where these fragments match many material
		// names; on any other version it stays null.
		if (versionNumber.contains("1_13") || versionNumber.contains("1_14") || versionNumber.contains("1_15")){
			stupidMaterials = new ArrayList<>();
			
			stupidMaterials.add("_BED");
			stupidMaterials.add("ANDESITE");
			stupidMaterials.add("GRANITE");
			stupidMaterials.add("DIORITE");
			stupidMaterials.add("WOOL");
			stupidMaterials.add("CONCRETE");
			stupidMaterials.add("TERRACOTTA");
			stupidMaterials.add("SHULKER_BOX");
			stupidMaterials.add("CARPET");
			stupidMaterials.add("BANNER");
			stupidMaterials.add("DYE");
			stupidMaterials.add("STAINED_GLASS");
			stupidMaterials.add("ROSE_RED");
			stupidMaterials.add("DANDELION_YELLOW");
			stupidMaterials.add("CACTUS_GREEN");
			stupidMaterials.add("LAPIS_LAZULI");
			stupidMaterials.add("BONE_MEAL");
			stupidMaterials.add("INK_SAC");
			stupidMaterials.add("COCOA_BEANS");
			stupidMaterials.add("COARSE_DIRT");
			stupidMaterials.add("BIRCH");
			stupidMaterials.add("ACACIA");
			stupidMaterials.add("DARK_OAK");
			stupidMaterials.add("JUNGLE");
			stupidMaterials.add("SPRUCE");
			stupidMaterials.add("SAND");
			stupidMaterials.add("BRICKS");
			stupidMaterials.add("PRISMARINE");
			stupidMaterials.add("CORAL");
			stupidMaterials.add("DEAD_BUSH");
			stupidMaterials.add("ARROW");
			stupidMaterials.add("CORAL");
			stupidMaterials.add("SPAWN_EGG");
			stupidMaterials.add("COMMAND");
			stupidMaterials.add("LEVER");
			stupidMaterials.add("TRIPWIRE_HOOK");
			stupidMaterials.add("CHEST");
			stupidMaterials.add("BUTTON");
			stupidMaterials.add("ENCHANTED_GOLDEN_APPLE");
		}
		
		// Each hook only logs when it succeeds; a missing optional plug-in is skipped without
		// error.
		if (setupEconomy()){
			getLogger().info("CustomGUI has hooked into Vault");
		}
		
		if (setupAPI()){
			getLogger().info("CustomGUI has hooked into PlaceholderAPI");
		}
		
		// TokenManager and MySQL-Tokens are only checked for presence here, and no state is stored
		// for either.
		if (getServer().getPluginManager().getPlugin("TokenManager") != null){
			getLogger().info("CustomGUI has hooked into TokenManager");
		}
		
		if (getServer().getPluginManager().getPlugin("MySQL-Tokens") != null){
			getLogger().info("CustomGUI has hooked into MySQLTokens");
		}
		// Unlike the checks above, this one requires ActionAPI to be enabled, not just loaded.
		if (getServer().getPluginManager().isPluginEnabled("ActionAPI")){
			getLogger().info("CustomGUI has hooked into ActionAPI");
			ActionAPI = true;
		}
		
		// From 1.13 on, materials use flattened names such as PLAYER_HEAD; older servers use
		// SKULL_ITEM, INK_SACK and the generic STAINED_GLASS_PANE.
		if (getCompatability().getVersion().contains("1_13") || getCompatability().getVersion().contains("1_14") || getCompatability().getVersion().contains("1_15")){
			skullMaterial = Material.getMaterial("PLAYER_HEAD");
			skullString = "PLAYER_HEAD";
			signPostMaterial = Material.getMaterial("LEGACY_SIGN_POST");
			inkName = "INK_SAC";
			lightGrayStainedGlassName = "LIGHT_GRAY_STAINED_GLASS_PANE";
		} else {
			skullMaterial = Material.getMaterial("SKULL_ITEM");
			skullString = "SKULL_ITEM";
			signPostMaterial = Material.getMaterial("SIGN_POST");
			inkName = "INK_SACK";
			lightGrayStainedGlassName = "STAINED_GLASS_PANE";
		}
	}
	
	/**
	 * Only checks that PlaceholderAPI is installed; placeholderMessage repeats the same check on
	 * every call.
	 */
	private boolean setupAPI(){
		if (getServer().getPluginManager().getPlugin("PlaceholderAPI") == null){
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Returns true only when Vault is installed, an Economy service is registered, and its
	 * provider is non-null; econ is assigned along the way.
	 */
	private boolean setupEconomy(){
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		// Vault can be present with no economy plug-in behind it, in which case there is no
		// registration and econ stays null.
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		if (econ != null){
			return true;
		
		}
		return false;
	}
	
	/**
	 * Maps the CraftBukkit version token to an adapter. An unlisted token leaves compatability
	 * null and returns false, and a package name with fewer than four segments also returns false.
	 */
	private boolean setupCompatability(){
		String version;
		
		try {
			version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
		} catch (ArrayIndexOutOfBoundsException ex){
			return false;
		}
		
		if (version.equals("v1_8_R3")){
			compatability = new Compatability_1_8_R3();
		} else if (version.equals("v1_9_R1")){
			compatability = new Compatability_1_9_R1();
		} else if (version.equals("v1_9_R2")){
			compatability = new Compatability_1_9_R2();
		} else if (version.equals("v1_10_R1")){
			compatability = new Compatability_1_10_R1();
		} else if (version.equals("v1_11_R1")){
			compatability = new Compatability_1_11_R1();
		} else if (version.equals("v1_12_R1")){
			compatability = new Compatability_1_12_R1();
		} else if (version.equals("v1_13_R2")){
			compatability = new Compatability_1_13_R2();
		} else if (version.equals("v1_13_R1")){
			// v1_13_R1 servers share the v1_13_R2 adapter, since no separate class exists for R1.
			compatability = new Compatability_1_13_R2();
		} else if (version.equals("v1_14_R1")){
			compatability = new Compatability_1_14_R1();
		} else if (version.equals("v1_15_R1")){
			compatability = new Compatability_1_15_R1();
		}
		
		if (compatability != null){
			return true;
		}
		
		return false;
	}
	
	/**
	 * PlaceholderAPI placeholders are filled first when that plug-in is installed; the plug-in's
	 * own placeholders from Messages are then always applied to the result.
	 */
	public String placeholderMessage(Player player, String message) {
		if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null){
			message = PlaceholderAPI.setPlaceholders(player, message);
		}
		
		message = Messages.registerPlaceholders(player, message);
		
		return message;
	}
	
	/**
	 * Changes the given item's meta in place and returns that same instance. The display name is
	 * rewritten when the item has one. Lore is replaced only when it exists and is non-empty.
	 */
	public ItemStack setPlaceholders(Player player, ItemStack item){
		ItemMeta im = item.getItemMeta();
		
		// A head built from a texture alone has no display name to fill in.
		if (im.hasDisplayName()){
			im.setDisplayName(placeholderMessage(player, im.getDisplayName()));
		}
		
		List<String> lore = im.getLore();
		List<String> tempList = new ArrayList<>();
		
		if (lore != null && !lore.isEmpty()){
			for (String str : lore){
				tempList.add(placeholderMessage(player, str));
			}
			
			im.setLore(tempList);
		}
		
		// getItemMeta hands back a copy, so the edited meta must be written back for the changes
		// to reach the item.
		item.setItemMeta(im);
		
		return item;
	}
	
	/**
	 * Turns '&' codes into Minecraft colour codes; for example "&aDone" becomes "Done" in green.
	 */
	public String setColours(String message) {
		message = ChatColor.translateAlternateColorCodes('&', message);
		
		return message;
	}
	
	@Override
	public void onDisable() {
		getLogger().info("CustomGUI is shutting down");
	}
	
	/**
	 * Returns null when the server version is unsupported, which is also when onEnable disables
	 * the plug-in.
	 */
	public CompatabilityManager getCompatability(){
		return compatability;
	}
	
	/**
	 * Static accessor for the enabled plug-in; it returns null before onEnable has run.
	 */
	public static CustomGUI getInstance(){
		return instance;
	}

	/**
	 * Sends player and console senders down separate branches. Each player subcommand first checks
	 * its permission and then the argument count. Returning false makes Bukkit show the command's
	 * usage text. Every path that does not return early ends with true.
	 */
	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String command, String[] args) {
		if (cmd.getName().equalsIgnoreCase("customgui")){
			// Players get the full set of subcommands; any other sender only has reload, open and
			// setclickdelay.
			if (cs instanceof Player){
				Player player = (Player) cs;
				// args[0] is read only after the zero-argument case has been handled, so the later
				// branches never index an empty array.
				if (args.length == 0){
					//BASE COMMAND
					
					if (player.hasPermission("customgui.help")){
						Messages.helpMessage1(player);
					} else {
						Messages.noCommandPermission(player);
					}
				} else if (args.length == 2 && args[0].equalsIgnoreCase("help")){
					//HELP
					
					if (player.hasPermission("customgui.help")){
						int page;
						try {
							// A non-numeric page is answered with the invalid-page message; only
							// pages 1 and 2 exist.
							page = Integer.parseInt(args[1]);
						} catch (NumberFormatException e){
							Messages.invalidPage(player);
							return true;
						}
						
						if (page == 1){
							Messages.helpMessage1(player);
						} else if (page == 2){
							Messages.helpMessage2(player);
						} else {
							Messages.invalidPage(player);
						}
					} else {
						Messages.noCommandPermission(player);
					}
					
					// MENU
				} else if (args.length <= 2 && args[0].equalsIgnoreCase("menu")){
					// With one argument the first menu page opens; with two, the page must not
					// exceed the count computed below.
					if (player.hasPermission("customgui.menu")){
						if (args.length == 1){
							GUI.openGUIMenu(player, 1);
						} else if (args.length == 2){
							// Pages hold 21 GUIs each, and there is always at least one. For
							// example, 42 files gives 2 pages and 43 files gives 3.
							int allPages = ((Files.getGUIFileNames().size() - 1) / 21) + 1;
							int page;
							try {
								page = Integer.parseInt(args[1]);
							} catch (NumberFormatException e){
								Messages.invalidPage(player);
								return true;
							}
							
							if (page <= allPages){
								GUI.openGUIMenu(player, page);
							} else {
								Messages.invalidPage(player);
							}
						}
					} else {
						Messages.noCommandPermission(player);
					}
					
					// RELOAD
				} else if (args.length == 1 && args[0].equalsIgnoreCase("reload")){
					if (player.hasPermission("customgui.reload")){
						// Reload re-reads config.yml and then re-registers GUI names and commands
						// before counting GUI files, click items and NPCs.
						reloadConfig();
						
						Files.registerAllGUINames();
						Files.registerGUICommands();
						
						// In file format this count comes from registerGUIFiles; in any other
						// format it is replaced below by the number of known GUI file names.
						int guis = Files.registerGUIFiles();
						
						int items = ClickItem.loadItems();
						
						messagesFile = Files.getMessagesFile();
						
						NPC.loadNpc();
						
						if (!getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")){
							guis = Files.getGUIFileNames().size();
						}
						
						player.sendMessage(setColours("&8&m------------------------------"));
						player.sendMessage(setColours("&aCustomGUI files have been reloaded!"));
						player.sendMessage(setColours("&b" + guis + " &f- GUI files loaded!"));
						player.sendMessage(setColours("&b" + items + " &f- Click items loaded!"));
						player.sendMessage(setColours("&8&m------------------------------"));
					} else {
						Messages.noCommandPermission(player);
					}
					
					// OPEN
				} else if ((args.length == 2 || args.length == 3) && args[0].equalsIgnoreCase("open")){
					if (player.hasPermission("customgui.open")){
						String fileName = "";
						boolean success = false;
						
						// args[1] is matched against each GUI's configured command aliases, not
						// its file name; when several GUIs share an alias, the last match in the
						// loop wins.
						for (String name : Files.getAllFileNames()){
							if (getConfig().getStringList("RegisteredGUI." + name + ".Commands").contains(args[1])){
								success = true;
								fileName = name;
							}
						}
						
						if (!success || fileName == null){
							Messages.invalidGUI(player);
							return false;
						} else {
							// A third argument opens the GUI for another player and needs
							// customgui.open.others as well as customgui.open.
							if (args.length == 3){
								if (!player.hasPermission("customgui.open.others")){
									Messages.noCommandPermission(player);
									return false;
								} else {
									// The name is first checked against the text of the
									// online-player list and then resolved with an exact name
									// lookup; either step failing ends with the not-online
									// message.
									if (!getServer().getOnlinePlayers().toString().contains(args[2])){
										Messages.playerNotOnline(player, args[2]);
										return false;
									} else {
										Player temp = getServer().getPlayerExact(args[2]);
										
										if (temp == null){
											Messages.playerNotOnline(player, args[2]);
											return false;
										} else {
											// From here on, the permission, world and messages
											// apply to the target player, not to the sender.
											player = temp;
										}
									}
								}
							}
							
							// Either the per-file permission or the wildcard customgui.open.*
							// allows opening. A configured custom refusal returns true, while the
							// default refusal returns false.
							if (!player.hasPermission("customgui.open." + fileName) && !player.hasPermission("customgui.open.*")){
								String noPermissionMessage = getConfig().getString("RegisteredGUI." + fileName + ".NoPermission");
								
								if (noPermissionMessage != null && !noPermissionMessage.isEmpty()){
									Messages.customNoGUIPermission(player, noPermissionMessage);
									return true;
								} else {
									Messages.noGUIPermission(player);
									return false;
								}
							} else {
								// An empty Worlds list allows every world; otherwise the player's
								// current world must be listed by name.
								List<String> worlds = getConfig().getStringList("RegisteredGUI." + fileName + ".Worlds");
								
								if (!worlds.isEmpty()){
									if (!worlds.contains(player.getWorld().getName())){
										Messages.disallowedWorld(player);
										return false;
									}
								}
								
								// The GUI must both be marked Enabled and appear among the loaded
								// GUI file names; these two cases send different messages.
								if (getConfig().getBoolean("RegisteredGUI." + fileName + ".Enabled")){
									if (Files.getGUIFileNames().contains(fileName)){
										GUI.openGUI(player, fileName, null);
									} else {
										Messages.fileTypeDisabled(player);
									}
								} else {
									Messages.GUICurrentlyDisabled(player);
								}
							}
						}
					} else {
						Messages.noCommandPermission(player);
					}
					
					// EDIT
				} else if (args.length <= 2 && args[0].equalsIgnoreCase("edit")){
					if (player.hasPermission("customgui.edit")){
						if (args.length == 1){
							Messages.specifyGUI(player);
						} else if (args.length == 2){
							// Only the keys directly under RegisteredGUI are checked, so an edit
							// needs the exact registered file name.
							Set<String> files = getConfig().getConfigurationSection("RegisteredGUI").getKeys(false);
							String fileName = args[1];
							
							if (files.contains(fileName)){
								GUI.openEditGUI(player, fileName);
							} else {
								Messages.invalidGUI(player);
							}
						}
					} else {
						Messages.noCommandPermission(player);
					}
					
					// CREATE
				} else if (args.length == 2 && args[0].equalsIgnoreCase("creategui")){
					if (player.hasPermission("customgui.creategui")){
						String fileName = args[1];
						
						// The success message is sent only when createGUI reports success.
						if (GUI.createGUI(player, fileName)){
							Messages.createdGUI(player);
						}
					} else {
						Messages.noCommandPermission(player);
					}
					
					// CLICKITEM
				} else if (args.length <= 5 && args[0].equalsIgnoreCase("clickitem")){
					// Any one of the four clickitem permissions lets a player into this branch;
					// each action then checks its own permission.
					if (player.hasPermission("customgui.clickitem.create") || player.hasPermission("customgui.clickitem.delete") || player.hasPermission("customgui.clickitem.give") || player.hasPermission("customgui.clickitem.take")){
						if (args.length == 1){
							Messages.incorrectFormat(player);
						} else if (args.length == 2){
							if (args[1].equalsIgnoreCase("delete") || args[1].equalsIgnoreCase("give") || args[1].equalsIgnoreCase("take")){
								Messages.specifyClickId(player);
							} else if (args[1].equalsIgnoreCase("create")){
								Messages.specifyGUI(player);
							} else {
								Messages.incorrectFormat(player);
							}
						} else if (args.length == 3 && args[1].equalsIgnoreCase("create")){
							if (player.hasPermission("customgui.clickitem.create")){
								// Creating a click item checks allFilesNames, while sign and
								// entity creation check getGUIFileNames instead.
								if (Files.allFilesNames.contains(args[2])){
									String fileName = args[2];
									
									if (ClickItem.createItem(player, fileName)){
										Messages.clickItemAdded(player);
									}
								} else {
									Messages.invalidGUI(player);
								}
							} else {
								Messages.noCommandPermission(player);
							}
						} else if (args.length == 3 && args[1].equalsIgnoreCase("delete")){
							if (player.hasPermission("customgui.clickitem.delete")){
								// The id must already be among the loaded click identifiers before
								// a delete is attempted.
								if (ClickItem.clickIdentifiers.contains(args[2])){
									String clickId = args[2];
									
									if (ClickItem.deleteItem(clickId)){
										Messages.clickItemRemoved(player, clickId);
									}
								} else {
									Messages.invalidClickId(player, args[2]);
								}
							} else {
								Messages.noCommandPermission(player);
							}
						} else if (args.length == 3 && (args[1].equalsIgnoreCase("give") || args[1].equalsIgnoreCase("take"))){
							if (player.hasPermission("customgui.clickitem.give") || player.hasPermission("customgui.clickitem.take")){
								if (ClickItem.clickIdentifiers.contains(args[2])){
									Messages.specifyPlayer(player);
								} else {
									Messages.invalidClickId(player, args[2]);
								}
							} else {
								Messages.noCommandPermission(player);
							}
						} else if (args.length == 4 && (args[1].equalsIgnoreCase("give") || args[1].equalsIgnoreCase("take"))){
							if (ClickItem.clickIdentifiers.contains(args[2])){
								// Give and take resolve the target by exact name and then confirm
								// they are in the online-player list.
								Player target = getServer().getPlayerExact(args[3]);
								
								if (target != null && getServer().getOnlinePlayers().contains(target)){
									if (args[1].equalsIgnoreCase("give")){
										if (player.hasPermission("customgui.clickitem.give")){
											if (ClickItem.giveItem(target, args[2])){
												Messages.playerReceivedClickItem(player, target.getName(), args[2]);
											}
										} else {
											Messages.noCommandPermission(player);
										}
									} else if (args[1].equalsIgnoreCase("take")){
										if (player.hasPermission("customgui.clickitem.take")){
											// A false result from takeItem is reported as the
											// target not having that click item.
											if (ClickItem.takeItem(target, args[2])){
												Messages.takenClickItem(player, target.getName(), args[2]);
											} else {
												Messages.doesntHaveClickItem(player, target.getName(), args[2]);
											}
										} else {
											Messages.noCommandPermission(player);
										}
									}
								} else {
									Messages.playerNotOnline(player, args[3]);
								}
							} else {
								Messages.invalidClickId(player, args[2]);
							}
						} else if (args.length == 5 && args[1].equalsIgnoreCase("give")){
							if (ClickItem.clickIdentifiers.contains(args[2])){
								Player target = getServer().getPlayerExact(args[3]);
								
								if (target != null && getServer().getOnlinePlayers().contains(target)){
									// The fifth argument picks the inventory slot to give the item
									// into.
									int slot = Integer.parseInt(args[4]);
									
									// Slots 0 to 8 are the hotbar; a higher number gets the
									// invalid-slot message.
									if (slot <= 8){
										// A false result from giveItem is reported as the chosen
										// slot already holding an item.
										if (ClickItem.giveItem(target, args[2], slot)){
											Messages.playerReceivedClickItem(player, target.getName(), args[2]);
										} else {
											Messages.slotContainsItem(player, target.getName(), args[2], slot);
										}
									} else {
										Messages.invalidClickItemSlot(player);
									}
								} else {
									Messages.playerNotOnline(player, args[3]);
								}
							} else {
								Messages.invalidClickId(player, args[2]);
							}
						} else {
							Messages.incorrectFormat(player);
						}
					} else {
						Messages.noCommandPermission(player);
					}
					
					// SIGN
				} else if (args.length <= 3 && args[0].equalsIgnoreCase("sign")){
					// Either sign permission lets a player in; create and delete each check their
					// own permission again.
					if (player.hasPermission("customgui.sign.create") || player.hasPermission("customgui.sign.delete")){
						if (args.length == 1){
							Messages.incorrectFormat(player);
						} else if (args.length == 2){
							if (args[1].equalsIgnoreCase("create")){
								Messages.specifyGUI(player);
							} else if (args[1].equalsIgnoreCase("delete")){
								if (player.hasPermission("customgui.sign.delete")){
									Sign.deleteSign(player);
								} else {
									Messages.noCommandPermission(player);
								}
							} else {
								Messages.incorrectFormat(player);
							}
						} else if (args.length == 3 && args[1].equalsIgnoreCase("create")){
							if (player.hasPermission("customgui.sign.create")){
								if (Files.getGUIFileNames().contains(args[2])){
									String fileName = args[2];
									
									Sign.createSign(player, fileName);
								} else {
									Messages.invalidGUI(player);
								}
							} else {
								Messages.noCommandPermission(player);
							}
						} else if (args.length == 2 && args[1].equalsIgnoreCase("delete")){
							if (player.hasPermission("customgui.sign.delete")){
								Sign.deleteSign(player);
							} else {
								Messages.noCommandPermission(player);
							}
						} else {
							Messages.incorrectFormat(player);
						}
					} else {
						Messages.noCommandPermission(player);
					}
					
					// ENTITY
				} else if (args.length <= 3 && args[0].equalsIgnoreCase("entity")){
					if (player.hasPermission("customgui.entity.create") || player.hasPermission("customgui.entity.delete")){
						if (args.length == 1){
							Messages.incorrectFormat(player);
						} else if (args.length == 2){
							if (args[1].equalsIgnoreCase("create")){
								if (player.hasPermission("customgui.entity.create")){
									Messages.specifyGUI(player);
								} else {
									Messages.noCommandPermission(player);
								}
							} else if (args[1].equalsIgnoreCase("delete")){
								if (player.hasPermission("customgui.entity.delete")){
									Messages.specifyGUI(player);
								} else {
									Messages.noCommandPermission(player);
								}
							} else {
								Messages.incorrectFormat(player);
							}
						} else if (args.length == 3){
							if (args[1].equalsIgnoreCase("create")){
								if (player.hasPermission("customgui.entity.create")){
									if (Files.getGUIFileNames().contains(args[2])){
										// Create stores the GUI file name under the player's UUID,
										// sends the select-entity prompt and returns at once.
										selectingNpc.put(player.getUniqueId(), args[2]);
										
										Messages.selectEntity(player);
										return true;
									} else {
										Messages.invalidGUI(player);
									}
								} else {
									Messages.noCommandPermission(player);
								}
							} else if (args[1].equalsIgnoreCase("delete")){
								if (player.hasPermission("customgui.entity.delete")){
									if (Files.getGUIFileNames().contains(args[2])){
										NPC.deleteNpc(player, args[2]);
									} else {
										Messages.invalidGUI(player);
									}
								} else {
									Messages.noCommandPermission(player);
								}
							} else {
								Messages.incorrectFormat(player);
							}
						} else {
							Messages.incorrectFormat(player);
						}
					} else {
						Messages.noCommandPermission(player);
					}
					
					// CONVERTER
				} else if (args.length <= 2 && args[0].equalsIgnoreCase("converter")){
					if (player.hasPermission("customgui.converter")){
						if (args.length == 1){
							Messages.incorrectFormat(player);
						} else if (args.length == 2){
							// Accepts "config->file" and "version1->version2"; the config->file
							// success message is sent without checking a result.
							if (args[1].equalsIgnoreCase("config->file")){
								Converter.convertConfigToFile();
								Messages.convertSucceed(player);
							} else if (args[1].equalsIgnoreCase("file->config")){}
							else if (args[1].equalsIgnoreCase("version1->version2")){
								// The version1->version2 conversion returns false when no
								// backup_config.yml is available, and the player is told where to
								// place it.
								boolean success = Converter.convertOriginalToNew();
								if (success){
									Messages.convertSucceed(player);
								} else {
									player.sendMessage(setColours("&cThe original file must be named 'backup_config.yml' and placed in the plugin folder"));
								}
							} else {
								Messages.incorrectFormat(player);
							}
						} else {
							Messages.incorrectFormat(player);
						}
					} else {
						Messages.noCommandPermission(player);
					}
					
					// SETCLICKDELAY
				} else if (args.length <= 6 && args[0].equalsIgnoreCase("setclickdelay")){
					if (player.hasPermission("customgui.setdelay")){
						// All five values are required; with fewer, the command's format is shown.
						if (args.length < 6){
							player.sendMessage(setColours("&cIncorrect format: /cg setclickdelay <player> <filename> <itemtype> <itemslot> <newdelay>"));
						} else if (args.length == 6){
							String playerName = args[1];
							String fileName = args[2];
							String itemType = args[3];
							int slot;
							int newDelay;
							try {
								slot = Integer.parseInt(args[4]);
								newDelay = Integer.parseInt(args[5]);
							} catch (NumberFormatException e){
								player.sendMessage(setColours("&cIncorrect format: /cg setclickdelay <player> <filename> <itemtype> <itemslot> <newdelay>"));
								return true;
							}
							
							// For example, "/cg setclickdelay player1 shop DIAMOND 4 20" stores 20
							// under "player1;shop;DIAMOND;4". The player name is used as typed and
							// is not checked against online players.
							String key = playerName + ";" + fileName + ";" + itemType + ";" + slot;
							
							// Both branches store the new delay, but EventCheck.itemClickDelay is
							// called only the first time a key is added.
							if (itemClickDelay.containsKey(key)){
								itemClickDelay.put(key, newDelay);
							} else {
								itemClickDelay.put(key, newDelay);
								
								EventCheck.itemClickDelay(key);
							}
							
							player.sendMessage(setColours("&aThe player item click delay has been updated"));
						} else {
							Messages.incorrectFormat(player);
						}
					} else {
						Messages.noCommandPermission(player);
					}
					
					//DEFAULT VALUE
				} else {
					if (player.hasPermission("customgui.help")){
						Messages.helpMessage1(player);
					} else {
						Messages.noCommandPermission(player);
					}
				}
				
				//CONSOLE
			} else {
				// Console reload does the same work as the player version, but re-registers GUI
				// names and commands after loading files, and prints plain text without colour
				// codes.
				if (args.length == 1 && args[0].equalsIgnoreCase("reload")){
					reloadConfig();
					
					int guis = Files.registerGUIFiles();
					
					int items = ClickItem.loadItems();
					
					messagesFile = Files.getMessagesFile();
					
					NPC.loadNpc();
					
					Files.registerAllGUINames();
					Files.registerGUICommands();
					
					if (!getConfig().getString("GUIFormat", "").equalsIgnoreCase("file")){
						guis = Files.getGUIFileNames().size();
					}
					
					cs.sendMessage("------------------------------");
					cs.sendMessage("CustomGUI files have been reloaded!");
					cs.sendMessage(guis + " - GUI files loaded!");
					cs.sendMessage(items + " - Click items loaded!");
					cs.sendMessage("------------------------------");
				} else if (args.length == 3 && args[0].equalsIgnoreCase("open")){
					// The console form always names a target player and needs
					// customgui.open.others on the sender.
					if (cs.hasPermission("customgui.open.others")){
						Player player = null;
						String fileName = "";
						boolean success = false;
						
						// Resolves the alias to a GUI file name in the same way as the player
						// branch; the last match wins.
						for (String name : Files.getAllFileNames()){
							if (getConfig().getStringList("RegisteredGUI." + name + ".Commands").contains(args[1])){
								success = true;
								fileName = name;
							}
						}
						
						if (!success || fileName == null){
							cs.sendMessage("The GUI specified is invalid");
							return false;
						} else {
							// The target must appear in the online list text and also resolve by
							// exact name.
							if (getServer().getOnlinePlayers().toString().contains(args[2])){
								Player temp = getServer().getPlayerExact(args[2]);
								
								if (temp != null){
									player = temp;
									
									// Only the target's permissions are checked, and refusals and
									// disabled-GUI messages go to the target rather than the
									// console.
									if (!player.hasPermission("customgui.open." + fileName) && !player.hasPermission("customgui.open.*")){
										Messages.noGUIPermission(player);
										return false;
									} else {
										List<String> worlds = getConfig().getStringList("RegisteredGUI." + fileName + ".Worlds");
										
										if (!worlds.isEmpty()){
											if (!worlds.contains(player.getWorld().getName())){
												Messages.disallowedWorld(player);
												return false;
											}
										}
										
										if (getConfig().getBoolean("RegisteredGUI." + fileName + ".Enabled")){
											if (Files.getGUIFileNames().contains(fileName)){
												GUI.openGUI(player, fileName, null);
											} else {
												Messages.fileTypeDisabled(player);
											}
										} else {
											Messages.GUICurrentlyDisabled(player);
										}
									}
								} else {
									cs.sendMessage("The player you have specified is not online");
									return false;
								}
							} else {
								cs.sendMessage("The player you have specified is not online");
								return false;
							}
						}
					} else {
						cs.sendMessage("You do not have permission to execute this command");
					}
				} else if (args.length > 0 && args.length <= 6 && args[0].equalsIgnoreCase("setclickdelay")){
					// Same parsing and key format as the player setclickdelay branch, with replies
					// sent as plain text.
					if (cs.hasPermission("customgui.setdelay")){
						if (args.length < 6){
							cs.sendMessage("Incorrect format: /cg setclickdelay <player> <filename> <itemtype> <itemslot> <newdelay>");
						} else if (args.length == 6){
							String playerName = args[1];
							String fileName = args[2];
							String itemType = args[3];
							int slot;
							int newDelay;
							try {
								slot = Integer.parseInt(args[4]);
								newDelay = Integer.parseInt(args[5]);
							} catch (NumberFormatException e){
								cs.sendMessage("Incorrect format: /cg setclickdelay <player> <filename> <itemtype> <itemslot> <newdelay>");
								return true;
							}
							
							String key = playerName + ";" + fileName + ";" + itemType + ";" + slot;
							
							if (itemClickDelay.containsKey(key)){
								itemClickDelay.put(key, newDelay);
							} else {
								itemClickDelay.put(key, newDelay);
								
								EventCheck.itemClickDelay(key);
							}
							
							cs.sendMessage("The player item click delay has been updated");
						} else {
							cs.sendMessage("Incorrect format: /cg setclickdelay <player> <filename> <itemtype> <itemslot> <newdelay>");
						}
					} else {
						cs.sendMessage("You do not have permission to execute this command");
					}
				}
			}
		}
		
		// Any command or argument shape not handled above, including unknown console subcommands,
		// ends here without a reply.
		return true;
	}
	
	/**
	 * Runs an access check against a remote endpoint and reads the first line of the reply. A
	 * reply of exactly "false" throws a RuntimeException out of onEnable; any IOException,
	 * including a timeout, is swallowed so enabling goes on.
	 */
	private static void loadConfig0(){
		try {
		    URLConnection con = new URL("https://api.spigotmc.org/legacy/premium.php?user_id=" + "USER_ID" + "&resource_id=" + "RESOURCE_ID" + "&nonce=" + "-113376547").openConnection();

		    // Connecting and reading are each limited to 1000 ms, so startup is held up by at most
		    // about two seconds when the endpoint does not respond.
		    con.setConnectTimeout(1000);
		    con.setReadTimeout(1000);
		    
		    ((HttpURLConnection) con).setInstanceFollowRedirects(true);
		    
		    // Only the first line of the reply is compared; an empty reply gives null, which does
		    // not equal "false", so enabling continues.
		    String content = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
		    
		    if ("false".equals(content)) {
		        throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
		    }
		} catch (IOException e) {
		    // fail open!
		}
	}

}
