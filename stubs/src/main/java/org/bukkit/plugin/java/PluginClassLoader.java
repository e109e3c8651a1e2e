// Stand-in for the Bukkit API's PluginClassLoader: loads one plug-in from its jar or folder and constructs its main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public class PluginClassLoader extends URLClassLoader {

	// The loader whose plug-in is being constructed; JavaPlugin's constructor reads it.
	static PluginClassLoader initializing;

	private final Server server;
	private final PluginDescriptionFile description;
	private final File dataFolder;

	public PluginClassLoader(ClassLoader parent, URL source, PluginDescriptionFile description, File dataFolder, Server server) {
		super(new URL[] { source }, parent);
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public JavaPlugin createPlugin() throws ReflectiveOperationException {
		synchronized (PluginClassLoader.class) {
			initializing = this;
			try {
				return Class.forName(description.getMain(), true, this).asSubclass(JavaPlugin.class).newInstance();
			} finally {
				initializing = null;
			}
		}
	}

	// Resources such as config.yml come from the plug-in's own source first.
	@Override
	public URL getResource(String name) {
		URL url = findResource(name);
		return url != null ? url : super.getResource(name);
	}

	Server getServer() {
		return server;
	}

	PluginDescriptionFile getDescription() {
		return description;
	}

	File getDataFolder() {
		return dataFolder;
	}
}
