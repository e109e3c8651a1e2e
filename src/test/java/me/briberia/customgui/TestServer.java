package me.briberia.customgui;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import org.bukkit.craftbukkit.v1_12_R1.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;

/**
 * Starts the stand-in server in a folder with the built plug-in (target/classes, holding
 * plugin.yml) loaded as the server loads a plug-in, and drives it as the console does.
 */
class TestServer {

	final CraftServer server;
	final File folder;
	final CustomGUI plugin;

	TestServer(File folder, String... standInPlugins) throws IOException {
		this.folder = folder;
		write(folder, "server.properties", "standin-plugins=" + String.join(",", standInPlugins) + "\n");
		// Server output goes to a stream that drops every byte, so tests print nothing from it.
		server = new CraftServer(folder, new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
			}
		}));
		server.start(new File("target/classes"));
		plugin = (CustomGUI) server.getPluginManager().getPlugin("CustomGUI");
	}

	// Writes a file into the server folder before the server starts, e.g. a GUI or config.yml.
	static void write(File folder, String path, String text) throws IOException {
		File file = new File(folder, path);
		// Makes nested folders such as plugins/CustomGUI/GUI as needed.
		file.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
	}

	// A file-format GUI "shop", opened by /shop, with the given GUI file; extra is added under
	// RegisteredGUI.shop in config.yml.
	static void shop(File folder, String guiFile, String extra) throws IOException {
		// extra is inserted right after the Commands line, so it needs a four-space indent and a
		// closing newline to stay under shop.
		write(folder, "plugins/CustomGUI/config.yml", "GUIFormat: file\nPlayerClickDelay: 0\nCloseWithinDelay: true\n"
				+ "OverrideClickItems: false\nRegisteredGUI:\n  shop:\n    Enabled: true\n    Commands: [shop]\n" + extra + "GUIList: {}\n");
		write(folder, "plugins/CustomGUI/GUI/shop.yml", guiFile);
	}

	File dataFile(String name) {
		return new File(folder, "plugins/CustomGUI/" + name);
	}

	void ticks(int count) {
		for (int i = 0; i < count; i++) {
			server.tick();
		}
	}

	// The player types a line, then the server runs a tick so tasks it scheduled have run.
	void type(CraftPlayer player, String line) {
		player.chat(line);
		ticks(1);
	}

	static String last(CraftPlayer player) {
		return player.getShown().get(player.getShown().size() - 1);
	}
}
