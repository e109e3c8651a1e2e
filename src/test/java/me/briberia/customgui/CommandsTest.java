/*
 * Drives the /cg subcommands and the GUIs' own commands end to end. Each test builds a TestServer
 * over its own @TempDir folder, joins players who hold chosen permissions and types commands. It
 * then checks the chat lines a player was shown, the title of the open inventory, or the YAML the
 * plugin wrote to its data folder. Seed files are written before the TestServer is constructed, so
 * the plugin finds them when it starts; a file written later, as in the reload test, only counts
 * once /cg reload has run.
 */
package me.briberia.customgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftPlayer;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {

	/**
	 * A minimal file-format GUI: a 9-slot inventory titled '&8Shop' whose one item sits in slot 0,
	 * shows its click delay in its lore and sends 'a clicked' when clicked; the click-delay test
	 * relies on all three.
	 */
	static final String SHOP = "Size: 9\nName: '&8Shop'\nItems:\n  a:\n    ItemSlot: 0\n    DefaultItem:\n"
			+ "      Item: STONE;1;0\n      Name: a\n      ShowDelay: true\n      ClickActions: ['[Message] a clicked']\n";

	@TempDir
	File folder;

	@Test
	void helpPagesAndABadPage() throws Exception {
		TestServer t = new TestServer(folder);
		CraftPlayer steve = t.server.join("Steve", "customgui.help");
		t.type(steve, "/cg help 1");
		assertTrue(steve.getShown().contains("chat: CustomGUI Help (Page 1/2)"));
		t.type(steve, "/cg help 2");
		assertTrue(steve.getShown().contains("chat: CustomGUI Help (Page 2/2)"));
		// Page 3 is past the two help pages found above, so the invalid-page message is the last
		// chat line.
		t.type(steve, "/cg help 3");
		assertEquals("chat: That page does not exist.", TestServer.last(steve));
		// Alex joins with no permissions, so even page 1 is refused.
		t.type(t.server.join("Alex"), "/cg help 1");
		assertEquals("chat: You do not have permission to use this command.", TestServer.last(t.server.getPlayerExact("Alex")));
	}

	@Test
	void anExistingMessagesFileIsKept() throws Exception {
		// Written before startup with a custom InvalidPage text; the assertion below shows the
		// plugin kept this file instead of writing its own text over it.
		TestServer.write(folder, "plugins/CustomGUI/messages.yml", "InvalidPage: '&cNo such page'\n");
		TestServer t = new TestServer(folder);
		CraftPlayer steve = t.server.join("Steve", "customgui.help");
		t.type(steve, "/cg help 9");
		assertEquals("chat: No such page", TestServer.last(steve));
	}

	@Test
	void reloadByAPlayerAndFromTheConsole() throws Exception {
		TestServer.shop(folder, SHOP, "");
		TestServer t = new TestServer(folder);
		CraftPlayer steve = t.server.join("Steve", "customgui.reload", "customgui.help");
		t.type(steve, "/cg reload");
		assertTrue(steve.getShown().contains("chat: 1 - GUI files loaded!"), steve.getShown().toString());
		// messages.yml is changed while the plugin runs, and the help page 9 check below only
		// passes because the console reload that follows rereads it.
		TestServer.write(t.dataFile(""), "messages.yml", "InvalidPage: '&cNo such page'\n");
		t.server.dispatchCommand(t.server.getConsoleSender(), "cg reload");
		// The console gets the same summary lines; no click items are configured, hence the count
		// of 0.
		assertTrue(t.server.getConsoleSender().getShown().contains("0 - Click items loaded!"));
		t.type(steve, "/cg help 9");
		assertEquals("chat: No such page", TestServer.last(steve));
	}

	@Test
	void createGuiInBothFormats() throws Exception {
		TestServer t = new TestServer(folder);
		CraftPlayer steve = t.server.join("Steve", "customgui.creategui", "customgui.open", "customgui.open.market", "customgui.open.stall");
		// In the default file format, creation writes GUI/market.yml and registers a command with
		// the GUI's own name in config.yml.
		t.type(steve, "/cg creategui market");
		assertEquals("chat: The GUI has been created.", TestServer.last(steve));
		assertTrue(t.dataFile("GUI/market.yml").exists());
		YamlConfiguration config = YamlConfiguration.loadConfiguration(t.dataFile("config.yml"));
		assertEquals(Arrays.asList("market"), config.getStringList("RegisteredGUI.market.Commands"));
		t.type(steve, "/cg creategui market");
		assertEquals("chat: A GUI with that name already exists.", TestServer.last(steve));
		// The new GUI opens through its registered command, and its title is the placeholder text
		// the file was created with.
		t.type(steve, "/market");
		assertEquals("<GUI Name>", steve.getOpenInventory().getTitle());

		// Switches the format only in the loaded config, without saving, so the next creategui
		// writes the GUI into config.yml under GUIList and creates no file.
		t.plugin.getConfig().set("GUIFormat", "config");
		t.type(steve, "/cg creategui stall");
		config = YamlConfiguration.loadConfiguration(t.dataFile("config.yml"));
		assertEquals("stall GUI", config.getString("GUIList.stall.Name"));
		assertFalse(t.dataFile("GUI/stall.yml").exists());
		t.type(steve, "/stall");
		assertEquals("stall GUI", steve.getOpenInventory().getTitle());
	}

	@Test
	void openRulesForPlayersAndTheConsole() throws Exception {
		// The first extra line, four spaces deep, gives shop a world list. The two-space lines add
		// sibling GUIs: closed is disabled, and far is limited to a world named nether and has its
		// own no-permission text.
		TestServer.shop(folder, SHOP, "    Worlds: [world]\n  closed:\n    Enabled: false\n    Commands: [closed]\n"
				+ "  far:\n    Enabled: true\n    Commands: [far]\n    Worlds: [nether]\n    NoPermission: '&cVIPs only'\n");
		TestServer.write(folder, "plugins/CustomGUI/GUI/closed.yml", SHOP);
		TestServer.write(folder, "plugins/CustomGUI/GUI/far.yml", SHOP);
		TestServer t = new TestServer(folder);
		CraftPlayer bob = t.server.join("Bob", "customgui.open");
		t.type(bob, "/cg open shop");
		// Bob holds customgui.open but not customgui.open.shop, so the per-GUI permission is what
		// refuses him.
		assertEquals("chat: You do not have permission to open this GUI.", TestServer.last(bob));
		t.type(bob, "/cg open far");
		assertEquals("chat: VIPs only", TestServer.last(bob));
		// With the wildcard the permission check passes, and the world and enabled checks become
		// visible. For far the permission check comes first, because without the wildcard Bob got
		// the permission text, not the world one.
		bob.addPermission("customgui.open.*");
		t.type(bob, "/cg open far");
		assertEquals("chat: This GUI cannot be opened in this world.", TestServer.last(bob));
		t.type(bob, "/cg open closed");
		assertEquals("chat: This GUI is currently disabled.", TestServer.last(bob));
		t.type(bob, "/cg open nothing");
		assertEquals("chat: That GUI does not exist.", TestServer.last(bob));
		t.type(bob, "/cg open shop");
		// shop allows the world Bob is in, so it opens, with &8 turned into the section-sign
		// colour code in the title.
		assertEquals("\u00a78Shop", bob.getOpenInventory().getTitle());

		CraftPlayer alex = t.server.join("Alex", "customgui.open.shop");
		t.server.dispatchCommand(t.server.getConsoleSender(), "cg open shop Alex");
		// After a console-triggered open, the test advances one tick before reading Alex's
		// inventory.
		t.ticks(1);
		assertEquals("\u00a78Shop", alex.getOpenInventory().getTitle());
		alex.closeInventory();
		bob.addPermission("customgui.open.others");
		// customgui.open.others lets Bob open shop for Alex. Alex's inventory was closed first, so
		// the title proves this new open.
		t.type(bob, "/cg open shop Alex");
		assertEquals("\u00a78Shop", alex.getOpenInventory().getTitle());
		t.server.dispatchCommand(t.server.getConsoleSender(), "cg open shop Nobody");
		assertTrue(t.server.getConsoleSender().getShown().contains("The player you have specified is not online"));
	}

	@Test
	void aGuisOwnCommandWithArguments() throws Exception {
		// The args GUI registers 'pick %args1%'. Both '/pick red' and '/pick i' open it, so any
		// one word fills the placeholder.
		TestServer.shop(folder, SHOP, "  args:\n    Enabled: true\n    Commands: ['pick %args1%']\n");
		TestServer.write(folder, "plugins/CustomGUI/GUI/args.yml", SHOP);
		TestServer t = new TestServer(folder);
		CraftPlayer bob = t.server.join("Bob", "customgui.open", "customgui.open.args");
		t.type(bob, "/pick red");
		assertEquals("\u00a78Shop", bob.getOpenInventory().getTitle());
		bob.closeInventory();
		t.type(bob, "/pick i");
		assertEquals("\u00a78Shop", bob.getOpenInventory().getTitle());
		// Bob lacks customgui.open.shop, so shop's own command is refused while the args command
		// worked.
		t.type(bob, "/shop");
		assertEquals("chat: You do not have permission to open this GUI.", TestServer.last(bob));
	}

	@Test
	void convertersMoveGuisBetweenLayouts() throws Exception {
		// Seeds a config-format setup: no registered GUIs and one GUI, menu, stored inline under
		// GUIList with an item in slot 2, which the converted file must keep.
		TestServer.write(folder, "plugins/CustomGUI/config.yml", "GUIFormat: config\nRegisteredGUI: {}\nGUIList:\n  menu:\n    Size: 9\n    Name: Menu\n"
				+ "    Items:\n      i:\n        ItemSlot: 2\n        DefaultItem:\n          Item: STONE;1;0\n          Name: x\n");
		TestServer t = new TestServer(folder);
		CraftPlayer steve = t.server.join("Steve", "customgui.converter");
		t.type(steve, "/cg converter config->file");
		assertEquals("chat: The conversion succeeded.", TestServer.last(steve));
		assertEquals(2, YamlConfiguration.loadConfiguration(t.dataFile("GUI/menu.yml")).getInt("Items.i.ItemSlot"));

		// Until backup_config.yml exists, the old-layout converter only explains where the file
		// must go.
		t.type(steve, "/cg converter version1->version2");
		assertEquals("chat: The original file must be named 'backup_config.yml' and placed in the plugin folder", TestServer.last(steve));
		// Old-layout keys: ChestSize, ChestName, GUICommand and GUIItems with PlayerMessages. The
		// assertions show GUICommand becoming Commands and each PlayerMessages entry becoming a
		// '[Message]' click action.
		TestServer.write(t.dataFile(""), "backup_config.yml", "GUI:\n  old:\n    ChestSize: 18\n    ChestName: Old\n    GUICommand: [old]\n"
				+ "    GUIItems:\n      i1:\n        ItemSlot: 4\n        DefaultItem:\n          Item: STONE;1;0\n          PlayerMessages: [hi]\n");
		t.type(steve, "/cg converter version1->version2");
		assertEquals("chat: The conversion succeeded.", TestServer.last(steve));
		YamlConfiguration config = YamlConfiguration.loadConfiguration(t.dataFile("config.yml"));
		assertEquals(Arrays.asList("old"), config.getStringList("RegisteredGUI.old.Commands"));
		assertEquals(Arrays.asList("[Message] hi"), config.getStringList("GUIList.old.Items.i1.DefaultItem.ClickActions"));
		// The converted default item is given Priority 5, a key the old layout did not have.
		assertEquals(5, config.getInt("GUIList.old.Items.i1.DefaultItem.Priority"));
	}

	@Test
	void setClickDelayByAPlayerAndFromTheConsole() throws Exception {
		TestServer.shop(folder, SHOP, "");
		TestServer t = new TestServer(folder);
		CraftPlayer bob = t.server.join("Bob", "customgui.open", "customgui.open.shop", "customgui.setdelay");
		// Sets Bob's click delay on shop's item through its DefaultItem variant. The ShowDelay
		// lore then reads 4s, and a click is refused with the same time.
		t.type(bob, "/cg setclickdelay Bob shop DefaultItem 0 100");
		assertEquals("chat: The player item click delay has been updated", TestServer.last(bob));
		t.type(bob, "/shop");
		assertEquals("[\u00a7cYou can use this item in: 4s]", String.valueOf(bob.getOpenInventory().getItem(0).getItemMeta().getLore()));
		bob.click(0, ClickType.LEFT);
		assertEquals("chat: You can use a again in 4s (4s).", TestServer.last(bob));
		// Advancing 100 ticks clears that delay, so the click action runs.
		t.ticks(100);
		bob.click(0, ClickType.LEFT);
		assertEquals("chat: a clicked", TestServer.last(bob));

		// A new delay set from the console applies to the already open inventory: the next click
		// is refused with 1s left.
		t.server.dispatchCommand(t.server.getConsoleSender(), "cg setclickdelay Bob shop DefaultItem 0 40");
		bob.click(0, ClickType.LEFT);
		assertEquals("chat: You can use a again in 1s (1s).", TestServer.last(bob));
	}
}
