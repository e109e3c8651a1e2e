package me.briberia.customgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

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
		assertTrue(config.startsWith("# ======"), config);
		assertTrue(config.contains("GUIFormat: file"));
		assertEquals(62, YamlConfiguration.loadConfiguration(t.dataFile("messages.yml")).getKeys(false).size());
		assertTrue(t.dataFile("GUI").isDirectory());
		assertTrue(t.plugin.econ != null);

		CraftPlayer steve = t.server.join("Steve", "customgui.help");
		t.type(steve, "/cg help");
		assertTrue(steve.getShown().contains("chat: /cg help [page] - Shows these help pages"), steve.getShown().toString());
	}
}
