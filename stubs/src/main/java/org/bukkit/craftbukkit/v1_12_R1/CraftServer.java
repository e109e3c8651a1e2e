// Stand-in for the Minecraft server (version v1_12_R1, read from this package's name): it loads the
// plug-ins in plugins/ and the stand-in plug-ins that server.properties names, routes commands,
// keeps players, one world and the tick clock, and prints what players are shown.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.PluginClassLoader;
import org.bukkit.plugin.messaging.Messenger;

public class CraftServer implements Server {

	private final File root;
	private final PrintStream out;
	private final Properties properties = new Properties();
	private final SimplePluginManager pluginManager = new SimplePluginManager();
	private final CraftScheduler scheduler = new CraftScheduler();
	private final CraftConsoleSender console = new CraftConsoleSender(this);
	private final Map<String, CraftWorld> worlds = new LinkedHashMap<String, CraftWorld>();
	private final List<CraftPlayer> players = new ArrayList<CraftPlayer>();
	private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();
	private final Set<String> channels = new HashSet<String>();
	// Ops and granted nodes by player name, kept across a rejoin as a server keeps its ops and a
	// permissions plug-in its nodes.
	private final Set<String> ops = new HashSet<String>();
	private final Map<String, Set<String>> permissions = new HashMap<String, Set<String>>();

	private final ServicesManager servicesManager = new ServicesManager() {
		@Override
		public <T> void register(Class<T> service, T provider, Plugin plugin) {
			services.put(service, provider);
		}

		@Override
		public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
			Object provider = services.get(service);
			return provider == null ? null : new RegisteredServiceProvider<T>(service.cast(provider));
		}
	};

	private final Messenger messenger = new Messenger() {
		@Override
		public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
			channels.add(plugin.getName() + ":" + channel);
		}

		@Override
		public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
			return channels.contains(plugin.getName() + ":" + channel);
		}
	};

	// root is the server folder (plugins/ and server.properties); out receives what is shown.
	public CraftServer(File root, PrintStream out) {
		this.root = root;
		this.out = out;
		Bukkit.setServer(this);
		File settings = new File(root, "server.properties");
		try {
			if (!settings.exists()) {
				properties.setProperty("motd", "A Minecraft Server");
				properties.setProperty("max-players", "20");
				properties.setProperty("level-name", "world");
				properties.setProperty("standin-plugins", "");
				root.mkdirs();
				OutputStream stream = new FileOutputStream(settings);
				properties.store(stream, "Stand-in server settings; standin-plugins names the optional plug-ins present: Vault, PlaceholderAPI, TokenManager, MySQL-Tokens, TokenEnchant");
				stream.close();
			}
			InputStream stream = new FileInputStream(settings);
			properties.load(stream);
			stream.close();
		} catch (IOException e) {
			throw new IllegalStateException("Could not read " + settings, e);
		}
		String level = properties.getProperty("level-name", "world");
		worlds.put(level, new CraftWorld(level));
	}

	void print(String line) {
		out.println(line);
	}

	// Adds the stand-in plug-ins named in server.properties, then loads and enables every jar in
	// plugins/ and each extra plug-in source (a jar or a folder holding plugin.yml).
	public void start(File... extraSources) {
		for (String name : properties.getProperty("standin-plugins", "").split(",")) {
			if (!name.trim().isEmpty()) {
				StandInPlugin plugin = new StandInPlugin(name.trim());
				pluginManager.addPlugin(plugin);
				if (plugin.getName().equals("Vault")) {
					servicesManager.register(Economy.class, new MemoryEconomy(plugin), plugin);
				}
			}
		}
		List<File> sources = new ArrayList<File>();
		File[] jars = new File(root, "plugins").listFiles();
		if (jars != null) {
			// Plug-ins load and enable in file-name order here, whereas CraftBukkit orders them by
			// the depend, softdepend and loadbefore entries of plugin.yml.
			Arrays.sort(jars);
			for (File jar : jars) {
				if (jar.getName().endsWith(".jar")) {
					sources.add(jar);
				}
			}
		}
		sources.addAll(Arrays.asList(extraSources));
		List<JavaPlugin> loaded = new ArrayList<JavaPlugin>();
		for (File source : sources) {
			try {
				loaded.add(loadPlugin(source));
			} catch (Exception e) {
				getLogger().log(Level.SEVERE, "Could not load " + source, e);
			}
		}
		for (JavaPlugin plugin : loaded) {
			getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
			try {
				plugin.setEnabled(true);
			} catch (Throwable e) {
				getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
				pluginManager.disablePlugin(plugin);
			}
		}
	}

	private JavaPlugin loadPlugin(File source) throws Exception {
		URL url = source.toURI().toURL();
		PluginDescriptionFile description;
		URLClassLoader reader = new URLClassLoader(new URL[] { url }, null);
		try {
			InputStream yml = reader.getResourceAsStream("plugin.yml");
			if (yml == null) {
				throw new IOException("no plugin.yml in " + source);
			}
			description = new PluginDescriptionFile(yml);
			yml.close();
		} finally {
			reader.close();
		}
		File dataFolder = new File(new File(root, "plugins"), description.getName());
		PluginClassLoader loader = new PluginClassLoader(getClass().getClassLoader(), url, description, dataFolder, this);
		JavaPlugin plugin = loader.createPlugin();
		pluginManager.addPlugin(plugin);
		for (Map.Entry<String, List<String>> command : description.getCommands().entrySet()) {
			// A later plug-in that declares the same name or alias takes it over here, whereas
			// CraftBukkit leaves it with the first and reaches the later one only as plugin:name.
			commands.put(command.getKey().toLowerCase(), plugin);
			for (String alias : command.getValue()) {
				commands.put(alias.toLowerCase(), plugin);
			}
		}
		return plugin;
	}

	public void stop() {
		for (Plugin plugin : pluginManager.getPlugins()) {
			pluginManager.disablePlugin(plugin);
		}
	}

	public void tick() {
		scheduler.tick();
	}

	// A player joins at the spawn, holding the given permissions, and the ops and nodes kept by its
	// name, as it joins.
	public CraftPlayer join(String name, String... permissions) {
		CraftWorld world = worlds.values().iterator().next();
		CraftPlayer player = new CraftPlayer(this, name, new Location(world, 0.5, 64, 0.5));
		for (String permission : permissions) {
			player.addPermission(permission);
		}
		players.add(player);
		world.getEntities().add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	Set<String> permissionsOf(String name) {
		if (!permissions.containsKey(name)) {
			permissions.put(name, new HashSet<String>());
		}
		return permissions.get(name);
	}

	boolean isOp(String name) {
		return ops.contains(name);
	}

	void setOp(String name, boolean op) {
		if (op) {
			ops.add(name);
		} else {
			ops.remove(name);
		}
	}

	public void quit(CraftPlayer player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		player.closeInventory();
		players.remove(player);
		((CraftWorld) player.getWorld()).getEntities().remove(player);
		player.setOnline(false);
	}

	// Runs a command line (no leading slash) for the sender. A failing command is reported as on a
	// real server.
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] split = commandLine.trim().split(" +");
		String label = split[0].toLowerCase();
		JavaPlugin plugin = commands.get(label);
		if (plugin == null || !plugin.isEnabled()) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		String name = label;
		for (Map.Entry<String, List<String>> command : plugin.getDescription().getCommands().entrySet()) {
			if (command.getKey().equalsIgnoreCase(label) || command.getValue().contains(label)) {
				name = command.getKey();
			}
		}
		try {
			// The result of onCommand is dropped and no permission is checked here, whereas
			// CraftBukkit refuses a sender who lacks the command's plugin.yml permission and sends
			// the plugin.yml usage when onCommand returns false.
			plugin.onCommand(sender, new Command(name), label, Arrays.copyOfRange(split, 1, split.length));
		} catch (Throwable e) {
			getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin " + plugin.getName(), e);
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
		return true;
	}

	@Override
	public int broadcastMessage(String message) {
		for (CraftPlayer player : players) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
		return players.size();
	}

	@Override
	public SimplePluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public CraftScheduler getScheduler() {
		return scheduler;
	}

	@Override
	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	@Override
	public Messenger getMessenger() {
		return messenger;
	}

	public List<World> getWorlds() {
		return new ArrayList<World>(worlds.values());
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return Collections.unmodifiableList(new ArrayList<CraftPlayer>(players));
	}

	@Override
	public CraftPlayer getPlayerExact(String name) {
		for (CraftPlayer player : players) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	@Override
	public World getWorld(String name) {
		return worlds.get(name);
	}

	@Override
	public CraftConsoleSender getConsoleSender() {
		return console;
	}

	@Override
	public Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}

	@Override
	public String getMotd() {
		return properties.getProperty("motd", "");
	}

	@Override
	public int getMaxPlayers() {
		return Integer.parseInt(properties.getProperty("max-players", "20"));
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		// The owner is dropped and any size is accepted here, whereas CraftBukkit keeps the owner
		// as the inventory's holder and throws IllegalArgumentException for a size that is not a
		// multiple of 9.
		return new CraftInventory(size, title, InventoryType.CHEST);
	}
}
