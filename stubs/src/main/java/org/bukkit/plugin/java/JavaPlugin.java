// Stand-in for the Bukkit API's JavaPlugin: a plug-in's data folder, description, config and command hook.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	private final Server server;
	private final PluginDescriptionFile description;
	private final File dataFolder;
	private final Logger logger;
	private final ClassLoader loader;
	private FileConfiguration config;
	private boolean enabled;

	// The loader sets folder and description before it constructs the class, so they are there
	// while the subclass's field initializers run.
	protected JavaPlugin() {
		// Constructed outside a loader's createPlugin, this throws NullPointerException, whereas
		// Bukkit throws IllegalStateException.
		PluginClassLoader init = PluginClassLoader.initializing;
		server = init.getServer();
		description = init.getDescription();
		dataFolder = init.getDataFolder();
		loader = init;
		logger = Logger.getLogger(description.getName());
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	@Override
	public final String getName() {
		return description.getName();
	}

	@Override
	public final File getDataFolder() {
		return dataFolder;
	}

	@Override
	public final Logger getLogger() {
		return logger;
	}

	@Override
	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public final Server getServer() {
		return server;
	}

	public final PluginDescriptionFile getDescription() {
		return description;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		// Unlike Bukkit, this stub does not set the jar's config.yml as defaults of the loaded
		// config.
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			logger.severe("Could not save config.yml: " + e);
		}
	}

	// Copies config.yml out of the plug-in jar, only when the data folder has none.
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) {
			return;
		}
		InputStream in = loader.getResourceAsStream("config.yml");
		// A jar without config.yml is skipped quietly here, whereas Bukkit throws
		// IllegalArgumentException.
		if (in == null) {
			return;
		}
		try {
			dataFolder.mkdirs();
			Files.copy(in, file.toPath());
			in.close();
		} catch (IOException e) {
			logger.severe("Could not save config.yml: " + e);
		}
		config = null;
	}
}
