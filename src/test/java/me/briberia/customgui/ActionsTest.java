/*
 * Runs the GUI click actions on a test server. When Bob clicks slot 0, one action of each kind
 * fires; slot 1 closes and reopens the GUI, and slot 2 asks for a chat argument. Each test writes
 * the GUI with TestServer.shop and joins players with the permissions it names. It then reads back
 * the lines each player was shown.
 */
package me.briberia.customgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.craftbukkit.v1_12_R1.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActionsTest {

	/**
	 * Item all lists every action kind, in the order the first test expects their output. Items
	 * nav and ask cover closing, reopening and asking for chat input.
	 */
	static final String GUI = "Size: 9\nName: Acts\nItems:\n  all:\n    ItemSlot: 0\n    DefaultItem:\n      Item: STONE;1;0\n"
			+ "      Name: all\n      ClickActions:\n"
			+ "      - '[PlayerCommand] cg help 2'\n      - '[ConsoleCommand] cg reload'\n      - '[OperatorCommand] cg reload'\n"
			+ "      - '[Broadcast] &ebroad %player%'\n      - '[Sound] ENTITY_ITEM_PICKUP'\n      - '[Sound] ANVIL_LAND'\n"
			+ "      - '[VaultGive] 30'\n      - '[VaultTake] 5'\n      - '[SetClickDelay] shop;DefaultItem;5;3'\n"
			+ "      - '[Teleport] world;1;70;2'\n      - '[Teleport] world;1;70;2;90;10'\n"
			+ "      - '[Title] &aHi;&7there'\n      - '[TitleBroadcast] all'\n      - '[ActionBar] &eBar'\n"
			+ "      - '[ActionBarBroadcast] bar all'\n      - '[JSONMessage] {\"text\":\"json hi\",\"color\":\"green\"}'\n"
			+ "      - '[JSONBroadcast] {\"text\":\"json all\"}'\n      - '[Bungee] lobby'\n      - '[Chance=100] [Message] always'\n"
			+ "      - '[Delay=1] [Message] later'\n      - '[SyncTask] [Message] synced'\n"
			+ "  nav:\n    ItemSlot: 1\n    DefaultItem:\n      Item: STONE;1;0\n      Name: nav\n      ClickActions: ['[CloseGUI]', '[OpenGUI] shop']\n"
			+ "  ask:\n    ItemSlot: 2\n    DefaultItem:\n      Item: STONE;1;0\n      Name: ask\n      ClickActions: ['[Message] you said %args1%']\n";

	@TempDir
	File folder;

	@Test
	void everyActionKindReachesThePlayer() throws Exception {
		TestServer.shop(folder, GUI, "");
		TestServer t = new TestServer(folder, "Vault");
		CraftPlayer al = t.server.join("Al");
		// Bob needs customgui.help because the [PlayerCommand] cg help 2 action runs as him.
		CraftPlayer bob = t.server.join("Bob", "customgui.open", "customgui.open.shop", "customgui.help");
		t.type(bob, "/shop");
		// Only lines shown after the click are checked, so output from opening the GUI is ignored.
		int before = bob.getShown().size();
		bob.click(0, ClickType.LEFT);
		// One tick runs before reading, so actions that the plugin schedules for the next tick are
		// included.
		t.ticks(1);
		List<String> shown = bob.getShown().subList(before, bob.getShown().size());
		assertTrue(shown.contains("chat: CustomGUI Help (Page 2/2)"));
		assertTrue(shown.contains("chat: CustomGUI files have been reloaded!"));
		// [OperatorCommand] ran the reload for Bob, but he is not left as an operator afterwards.
		assertFalse(bob.isOp());
		assertTrue(t.server.getConsoleSender().getShown().contains("CustomGUI files have been reloaded!"));
		// Giving 30 and then taking 5 from Bob's Vault balance leaves 25.
		assertEquals(25, StandInPlugin.named("Vault").getBalance(bob), 0);
		// [SetClickDelay] shop;DefaultItem;5;3 stores its key as player;GUI;itemType;slot, the
		// same form EventCheck builds.
		assertTrue(t.plugin.itemClickDelay.containsKey("Bob;shop;DefaultItem;5"));
		String[] expected = { "chat: broad Bob", "sound: ENTITY_ITEM_PICKUP", "sound: ANVIL_LAND", "teleport: world 1.0 70.0 2.0 0.0 0.0",
				"teleport: world 1.0 70.0 2.0 90.0 10.0", "title: Hi", "subtitle: there", "title: all", "actionbar: Bar", "actionbar: bar all",
				"chat: json hi", "chat: json all", "plugin message: BungeeCord Connect lobby", "chat: always", "chat: synced" };
		// The expected lines must appear in this order, but other lines may sit between them.
		int at = 0;
		for (String line : shown) {
			if (at < expected.length && line.equals(expected[at])) {
				at++;
			}
		}
		// If this fails, the assertion message lists everything that was shown.
		assertEquals(expected.length, at, shown.toString());
		// Al never clicked, yet he receives each kind of broadcast.
		assertTrue(al.getShown().containsAll(Arrays.asList("chat: broad Bob", "title: all", "actionbar: bar all", "chat: json all")));
		// The [Delay=1] line shows up only after these 20 extra ticks, so it is then the latest
		// line.
		t.ticks(20);
		assertEquals("chat: later", TestServer.last(bob));

		bob.click(1, ClickType.LEFT);
		// [CloseGUI] takes effect at once, leaving the player's own crafting view; [OpenGUI] shop
		// reopens the GUI a tick later.
		assertEquals("container.crafting", bob.getOpenInventory().getTitle());
		t.ticks(1);
		assertEquals("Acts", bob.getOpenInventory().getTitle());
	}

	@Test
	void anArgumentIsAskedForInChat() throws Exception {
		TestServer.shop(folder, GUI, "");
		TestServer t = new TestServer(folder);
		CraftPlayer bob = t.server.join("Bob", "customgui.open", "customgui.open.shop");
		t.type(bob, "/shop");
		// Clicking ask makes the plugin wait for chat, and the typed word fills %args1%.
		bob.click(2, ClickType.LEFT);
		t.type(bob, "blue");
		assertEquals("chat: you said blue", TestServer.last(bob));

		bob.click(2, ClickType.LEFT);
		// Typing [Cancel] ends the wait and shows the cancel message.
		t.type(bob, "[Cancel]");
		assertEquals("chat: The chat response has been cancelled.", TestServer.last(bob));
		bob.click(2, ClickType.LEFT);
		// After 3000 ticks no new line has been shown, yet the wait has ended, because the next
		// chat line goes out as ordinary chat.
		t.ticks(3000);
		assertEquals("chat: The chat response has been cancelled.", TestServer.last(bob));
		t.type(bob, "hello");
		assertEquals("chat: <Bob> hello", TestServer.last(bob));
	}
}
