/*
 * Exercises the in-game editors: the paged GUI list from /cg menu, the layout editor from /cg edit
 * and the item editors reached from them. Each test seeds GUI files and clicks inventory slots as
 * an operator would. It then reloads the YAML on disk to prove each change was saved, in file
 * format and, after GUIFormat is switched in the loaded config, in config format. Chat prompts are
 * answered with t.type, and [Cancel] or a long enough wait ends a pending prompt.
 */
package me.briberia.customgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftPlayer;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditorTest {

	/**
	 * A shop GUI with one item, gem, in slot 2. Its default variant uses the vault balance type,
	 * which the item editor test later switches.
	 */
	static final String GUI = "Size: 9\nName: Shop\nItems:\n  gem:\n    ItemSlot: 2\n    DefaultItem:\n      Item: STONE;1;0\n"
			+ "      Name: Gem\n      BalanceType: vault\n      ClickActions: ['[Message] gem']\n";

	@TempDir
	File folder;

	/**
	 * Reads shop.yml fresh from disk on each call, so assertions see what the plugin last saved.
	 */
	private YamlConfiguration shopFile(TestServer t) {
		return YamlConfiguration.loadConfiguration(t.dataFile("GUI/shop.yml"));
	}

	@Test
	void theGuiListMenuTogglesOpensAndPages() throws Exception {
		StringBuilder extra = new StringBuilder();
		// Adds 22 GUIs, g01 to g22; the zero padding makes the order of the names agree with the
		// order of the numbers.
		for (int i = 1; i <= 22; i++) {
			extra.append("  g").append(i < 10 ? "0" : "").append(i).append(":\n    Enabled: true\n");
			TestServer.write(folder, "plugins/CustomGUI/GUI/g" + (i < 10 ? "0" : "") + i + ".yml", GUI);
		}
		TestServer.shop(folder, GUI, extra.toString());
		TestServer t = new TestServer(folder);
		CraftPlayer op = t.server.join("Op", "customgui.menu", "customgui.open", "customgui.edit");
		// With these GUIs the menu has two pages, so page 3 is refused.
		t.type(op, "/cg menu 3");
		assertEquals("chat: That page does not exist.", TestServer.last(op));
		t.type(op, "/cg menu");
		// Display names start with a two-character colour code, which substring(2) strips to get
		// the GUI's name.
		String first = op.getOpenInventory().getItem(10).getItemMeta().getDisplayName();
		// Shift-left on an entry leaves config.yml holding Enabled false for that GUI.
		op.click(10, ClickType.SHIFT_LEFT);
		assertFalse(YamlConfiguration.loadConfiguration(t.dataFile("config.yml")).getBoolean("RegisteredGUI." + first.substring(2) + ".Enabled"));
		// Slot 50 goes to the next page and slot 48 back; the test waits ten ticks after each
		// before reading slot 10.
		op.click(50, ClickType.LEFT);
		t.ticks(10);
		// Page two starts with name index 21 at slot 10, so page one holds 21 names; slot 12 being
		// empty shows page two ends before its third entry.
		assertEquals("\u00a7b" + t.plugin.Files.getGUIFileNames().get(21), op.getOpenInventory().getItem(10).getItemMeta().getDisplayName());
		assertEquals(null, op.getOpenInventory().getTopInventory().getItem(12));
		op.click(48, ClickType.LEFT);
		t.ticks(10);
		assertEquals(first, op.getOpenInventory().getItem(10).getItemMeta().getDisplayName());
		// Right click opens that GUI's layout editor and left click its contents view, as the
		// titles show.
		op.click(10, ClickType.RIGHT);
		assertEquals("\u00a7a[Edit] \u00a70" + first.substring(2), op.getOpenInventory().getTitle());
		t.type(op, "/cg menu");
		op.click(10, ClickType.LEFT);
		assertEquals("\u00a7a[Contents] \u00a70" + first.substring(2), op.getOpenInventory().getTitle());
	}

	@Test
	void theLayoutEditorAddsAndRemovesItemsInBothFormats() throws Exception {
		// den's file lives in the GUI/sub folder; the second part checks that the editor saves
		// back to that nested file and creates no top-level copy.
		TestServer.shop(folder, GUI, "  den:\n    Enabled: true\n");
		TestServer.write(folder, "plugins/CustomGUI/GUI/sub/den.yml", GUI);
		TestServer t = new TestServer(folder);
		CraftPlayer op = t.server.join("Op", "customgui.edit", "customgui.open");
		t.type(op, "/cg edit shop");
		// Shift-left flips a slot in the layout editor: empty slots 0 and 4 gain an item, while
		// slot 2, which held gem, becomes an Empty Slot marker.
		op.click(0, ClickType.SHIFT_LEFT);
		op.click(2, ClickType.SHIFT_LEFT);
		assertEquals("Empty Slot", op.getOpenInventory().getItem(2).getItemMeta().getDisplayName().substring(2));
		op.click(4, ClickType.SHIFT_LEFT);
		op.closeInventory();
		assertEquals("chat: The layout of shop has been saved.", TestServer.last(op));
		YamlConfiguration file = shopFile(t);
		// Closing the editor saves the layout with the items renamed Item1 and Item2, so gem's key
		// is gone and only slots 0 and 4 remain.
		assertEquals(Arrays.asList("Item1", "Item2"), new java.util.ArrayList<String>(file.getConfigurationSection("Items").getKeys(false)));
		assertEquals(0, file.getInt("Items.Item1.ItemSlot"));
		assertEquals(4, file.getInt("Items.Item2.ItemSlot"));

		t.type(op, "/cg edit den");
		op.click(4, ClickType.SHIFT_LEFT);
		op.closeInventory();
		assertEquals(4, YamlConfiguration.loadConfiguration(t.dataFile("GUI/sub/den.yml")).getInt("Items.Item1.ItemSlot"));
		assertFalse(t.dataFile("GUI/den.yml").exists());

		// The stall GUI exists only in the loaded config, in config format, with two items, a and
		// b, both set to slot 1.
		t.plugin.getConfig().set("GUIFormat", "config");
		t.plugin.getConfig().set("GUIList.stall.Size", 9);
		for (String id : new String[] { "a", "b" }) {
			t.plugin.getConfig().set("GUIList.stall.Items." + id + ".ItemSlot", 1);
			t.plugin.getConfig().set("GUIList.stall.Items." + id + ".DefaultItem.Item", "STONE;1;0");
		}
		t.plugin.getConfig().set("RegisteredGUI.stall.Enabled", true);
		t.type(op, "/cg edit stall");
		assertEquals("\u00a7a[Edit] \u00a70stall", op.getOpenInventory().getTitle());
		op.click(4, ClickType.SHIFT_LEFT);
		op.closeInventory();
		// The saved config-format layout lists the added slot-4 item as Item1.
		assertEquals(4, YamlConfiguration.loadConfiguration(t.dataFile("config.yml")).getInt("GUIList.stall.Items.Item1.ItemSlot"));
	}

	@Test
	void theItemEditorSavesEveryChange() throws Exception {
		TestServer.shop(folder, GUI, "");
		TestServer t = new TestServer(folder, "Vault", "TokenManager");
		CraftPlayer op = t.server.join("Op", "customgui.edit", "customgui.open", "customgui.open.shop", "customgui.menu");
		// Slot 10 of the menu opens shop's contents, and clicking gem's slot 2 there opens its
		// Item Info menu.
		t.type(op, "/cg menu");
		op.click(10, ClickType.LEFT);
		op.click(2, ClickType.LEFT);
		assertEquals("\u00a7a[Item Info] \u00a70gem", op.getOpenInventory().getTitle());
		// After these clicks, opening slot 11 leaves an ExpItem section in shop.yml and shows the
		// Item Edit menu.
		op.click(12, ClickType.SHIFT_LEFT);
		op.click(14, ClickType.SHIFT_LEFT);
		op.click(11, ClickType.LEFT);
		assertTrue(shopFile(t).getConfigurationSection("Items.gem.ExpItem") != null);
		assertEquals("\u00a7a[Item Edit] \u00a70gem", op.getOpenInventory().getTitle());

		// Slot 20 prompts for a name in chat, and the typed text is saved as written, & code
		// included.
		op.click(20, ClickType.LEFT);
		t.type(op, "&6Shiny");
		assertEquals("chat: The item name has been saved.", op.getShown().get(op.getShown().size() - 1));
		// Right click on slot 21 appends a lore line after a chat prompt; the shift-left below
		// removes one again, leaving only 'line one' in the saved lore.
		op.click(21, ClickType.RIGHT);
		t.type(op, "line one");
		op.click(21, ClickType.RIGHT);
		t.type(op, "line two");
		op.click(21, ClickType.SHIFT_LEFT);
		// The enchantment prompt stays open through invalid answers: a level of 0, an unknown name
		// and a missing level each get an error, and only [Cancel] ends it.
		op.click(22, ClickType.RIGHT);
		t.type(op, "DURABILITY;0");
		assertEquals("chat: The enchantment level must be at least 1.", TestServer.last(op));
		t.type(op, "SHARPNESS;2");
		assertEquals("chat: That is not a valid enchantment.", TestServer.last(op));
		t.type(op, "DURABILITY");
		assertEquals("chat: The enchantment level must be at least 1.", TestServer.last(op));
		t.type(op, "[Cancel]");
		assertEquals("chat: The chat response has been cancelled.", TestServer.last(op));
		op.click(22, ClickType.RIGHT);
		// A lower-case name is accepted and saved upper-case, as DURABILITY;3.
		t.type(op, "durability;3");
		// Slot 23 prompts for a click action. The first prompt is cancelled; the second appends
		// '[Message] edited' after the existing action.
		op.click(23, ClickType.RIGHT);
		t.type(op, "[Cancel]");
		assertEquals("chat: The chat response has been cancelled.", TestServer.last(op));
		op.click(23, ClickType.RIGHT);
		t.type(op, "[Message] edited");
		// The slots clicked next set the values asserted at the end: HideEnchants, Unbreakable,
		// UpdatePlaceholders, ClickCost 10 and the token-manager balance type.
		op.click(24, ClickType.SHIFT_LEFT);
		op.click(28, ClickType.LEFT);
		op.click(33, ClickType.LEFT);
		op.click(34, ClickType.LEFT);
		op.click(24, ClickType.RIGHT);
		op.click(20, ClickType.LEFT);
		op.click(50, ClickType.LEFT);
		op.click(19, ClickType.LEFT);
		op.getInventory().setItem(1, new ItemStack(Material.DIAMOND_BLOCK, 2));
		// Raw slot 82 is hotbar slot 1 below a 54-slot top inventory (54 + 27 main slots + 1),
		// where the test placed two diamond blocks; shift-left takes that stack as the new item.
		op.click(82, ClickType.SHIFT_LEFT);
		op.click(50, ClickType.LEFT);
		op.click(50, ClickType.LEFT);
		// The chosen stack is first held as AnimatedItem; after the next click on slot 50, the
		// final file has it as Item and no AnimatedItem.
		assertEquals("DIAMOND_BLOCK;2;0", shopFile(t).getString("Items.gem.DefaultItem.AnimatedItem"));
		op.click(50, ClickType.LEFT);
		op.closeInventory();

		YamlConfiguration file = shopFile(t);
		assertEquals("&6Shiny", file.getString("Items.gem.DefaultItem.Name"));
		assertEquals(Arrays.asList("line one"), file.getStringList("Items.gem.DefaultItem.Lore"));
		assertEquals(Arrays.asList("DURABILITY;3"), file.getStringList("Items.gem.DefaultItem.Enchants"));
		assertEquals(Arrays.asList("[Message] gem", "[Message] edited"), file.getStringList("Items.gem.DefaultItem.ClickActions"));
		assertEquals("token-manager", file.getString("Items.gem.DefaultItem.BalanceType"));
		assertTrue(file.getBoolean("Items.gem.DefaultItem.HideEnchants"));
		assertTrue(file.getBoolean("Items.gem.DefaultItem.Unbreakable"));
		assertTrue(file.getBoolean("Items.gem.DefaultItem.UpdatePlaceholders"));
		assertEquals(10, file.getInt("Items.gem.DefaultItem.ClickCost"));
		assertEquals("DIAMOND_BLOCK;2;0", file.getString("Items.gem.DefaultItem.Item"));
		assertEquals(null, file.getString("Items.gem.DefaultItem.AnimatedItem"));

		t.type(op, "/shop");
		ItemStack shown = op.getOpenInventory().getItem(2);
		assertEquals(Material.DIAMOND_BLOCK, shown.getType());
		assertEquals("\u00a76Shiny", shown.getItemMeta().getDisplayName());
	}

	@Test
	void viewAmountsAndPermissionOfTheItemTypes() throws Exception {
		TestServer.shop(folder, GUI + "    ExpItem:\n      Priority: 4\n      Amount: 50\n      Item: BOOKSHELF;1;0\n      Name: Exp\n"
				+ "    PermissionItem:\n      Priority: 2\n      Permission: gem.viewitem\n      Item: GOLD_BLOCK;1;0\n      Name: Perm\n", "");
		TestServer t = new TestServer(folder);
		CraftPlayer op = t.server.join("Op", "customgui.edit", "customgui.open", "customgui.editmenu");
		// Opens gem's item menu directly, without going through /cg menu.
		t.plugin.GUI.openItemMenu(op, "gem", "shop");
		op.click(12, ClickType.LEFT);
		op.click(25, ClickType.LEFT);
		op.click(28, ClickType.LEFT);
		op.click(50, ClickType.LEFT);
		// The clicks on slots 25, 28 and 50 lower the ExpItem amount by one, from 50 to 49.
		assertEquals(49, shopFile(t).getInt("Items.gem.ExpItem.Amount"));

		t.plugin.GUI.openItemMenu(op, "gem", "shop");
		op.click(14, ClickType.LEFT);
		op.click(25, ClickType.LEFT);
		assertEquals("chat: Type the view permission in chat, or [Cancel] to cancel.", TestServer.last(op));
		// The answer is saved at once, before any wait.
		t.type(op, "gem.vip");
		assertEquals("gem.vip", shopFile(t).getString("Items.gem.PermissionItem.Permission"));
		// Prompts expire. A new prompt opened after 1500 ticks and answered 1600 ticks later is
		// still accepted, so 1600 ticks (80 s at 20 ticks per second) is within the limit.
		t.ticks(1500);
		op.click(25, ClickType.LEFT);
		t.ticks(1600);
		t.type(op, "gem.new");
		assertEquals("gem.new", shopFile(t).getString("Items.gem.PermissionItem.Permission"));
		op.click(25, ClickType.LEFT);
		// 3000 ticks (150 s) is past the limit: the prompt is cancelled and the late answer is not
		// saved.
		t.ticks(3000);
		assertEquals("chat: The chat response has been cancelled.", TestServer.last(op));
		t.type(op, "too late");
		assertEquals("gem.new", shopFile(t).getString("Items.gem.PermissionItem.Permission"));
	}
}
