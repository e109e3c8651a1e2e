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
		FileWriter settings = new FileWriter(new File(folder, "server.properties"));
		settings.write("standin-plugins=" + String.join(",", standInPlugins) + "\n");
		settings.close();
		server = new CraftServer(folder, new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
			}
		}));
		server.start(new File("target/classes"));
		plugin = (CustomGUI) server.getPluginManager().getPlugin("CustomGUI");
	}

	File dataFile(String name) {
		return new File(folder, "plugins/CustomGUI/" + name);
	}

	CraftPlayer join(String name, String... permissions) {
		CraftPlayer player = server.join(name);
		for (String permission : permissions) {
			player.addPermission(permission);
		}
		return player;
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
