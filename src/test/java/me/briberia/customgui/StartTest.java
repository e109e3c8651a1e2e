/*
 * Checks plugin startup. On a supported server the plugin enables, writes config.yml, messages.yml
 * and the GUI folder, and answers /cg help. On a server it does not list, it disables itself and
 * logs one severe message.
 */
package me.briberia.customgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

	@TempDir
	File folder;

	@Test
	void enablesWritesItsFilesAndAnswersHelp() throws Exception {
		TestServer t = new TestServer(folder, "Vault");
		assertTrue(t.plugin.isEnabled());
		String config = new String(Files.readAllBytes(t.dataFile("config.yml").toPath()), "UTF-8");
		// The written config.yml keeps its comment header and defaults to the file format.
		assertTrue(config.startsWith("# ======"), config);
		assertTrue(config.contains("GUIFormat: file"));
		assertEquals(62, YamlConfiguration.loadConfiguration(t.dataFile("messages.yml")).getKeys(false).size());
		assertTrue(t.dataFile("GUI").isDirectory());
		// Starting with Vault present leaves econ set.
		assertTrue(t.plugin.econ != null);

		CraftPlayer steve = t.server.join("Steve", "customgui.help");
		t.type(steve, "/cg help");
		assertTrue(steve.getShown().contains("chat: /cg help [page] - Shows these help pages"), steve.getShown().toString());
	}

	@Test
	void anUnlistedServerVersionDisablesThePluginWithAMessage() throws Exception {
		final List<String> severe = new ArrayList<String>();
		// Collects the text of each SEVERE record reaching the root logger, so the test can assert
		// the exact list.
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				if (record.getLevel() == Level.SEVERE) {
					severe.add(record.getMessage());
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		Logger.getLogger("").addHandler(handler);
		try {
			// A separate v1_16_R3 server whose console output goes to a buffer no one reads.
			org.bukkit.craftbukkit.v1_16_R3.CraftServer server = new org.bukkit.craftbukkit.v1_16_R3.CraftServer(folder, new PrintStream(new ByteArrayOutputStream()));
			server.start(new File("target/classes"));
			assertFalse(server.getPluginManager().getPlugin("CustomGUI").isEnabled());
			assertEquals(Arrays.asList("CustomGUI does not support this server version and has been disabled"), severe);
		} finally {
			// Removed in finally, so the handler does not go on collecting records from later
			// tests.
			Logger.getLogger("").removeHandler(handler);
		}
	}
}
