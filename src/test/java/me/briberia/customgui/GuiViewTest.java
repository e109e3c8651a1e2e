/*
 * Checks what a player sees in an open GUI: which variant of an item they get, placeholders filled
 * in names and lore, copies in fill slots, animation frames, lore refreshed while open, the close
 * timer, and the open and close actions. GUI is one shop definition shared by all tests. Each test
 * writes it, starts a fresh server and opens it through /shop with the two open permissions that
 * open adds.
 */
package me.briberia.customgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GuiViewTest {

	/**
	 * gem has five variants with Priority 1 to 5 and copies itself into FillSlots 5 and 6. anim
	 * switches between two frames, and timed and lvl set UpdatePlaceholders, so their lore is
	 * rebuilt while the GUI is open.
	 */
	static final String GUI = "Size: 27\nName: '&8Shop of %player%'\nCloseAfter: 4\n"
			+ "OpenActions: ['[Message] welcome %player%']\nCloseActions: ['[Message] bye']\nItems:\n"
			+ "  gem:\n    ItemSlot: 4\n    FillSlots: [5, 6]\n"
			+ "    DefaultItem:\n      Priority: 5\n      Item: STONE;1;0\n      Name: '&7Default'\n"
			+ "      Lore: ['&7at %player_x%', 'closes in %closetimer%']\n      Enchants: ['DURABILITY;1']\n      HideEnchants: true\n"
			+ "    OpItem:\n      Priority: 1\n      Item: DIAMOND_BLOCK;1;0\n      Name: Op\n"
			+ "    PermissionItem:\n      Priority: 2\n      Permission: shop.vip\n      Item: GOLD_BLOCK;1;0\n      Name: Vip\n"
			+ "    BalanceItem:\n      Priority: 3\n      BalanceType: vault\n      Amount: 100\n      Item: EMERALD_BLOCK;1;0\n      Name: 'Rich %vault_balance%'\n"
			+ "    ExpItem:\n      Priority: 4\n      Amount: 5\n      Item: BOOKSHELF;1;0\n      Name: Level\n"
			+ "  anim:\n    ItemSlot: 20\n    DefaultItem:\n      Item: CHEST;1;0\n      Name: A\n      AnimatedItem: BARRIER;1;0\n"
			+ "      AnimatedName: B\n      AnimationDelay: 10\n"
			+ "  timed:\n    ItemSlot: 22\n    DefaultItem:\n      Item: BOOK;1;0\n      Name: T\n      ClickDelay: 3\n"
			+ "      ShowDelay: true\n      UpdatePlaceholders: true\n"
			+ "  lvl:\n    ItemSlot: 24\n    DefaultItem:\n      Item: BOOK;1;0\n      Name: L\n      Lore: ['level %player_level%']\n"
			+ "      UpdatePlaceholders: true\n";

	@TempDir
	File folder;

	private CraftPlayer open(TestServer t, CraftPlayer player) {
		player.addPermission("customgui.open");
		player.addPermission("customgui.open.shop");
		t.type(player, "/shop");
		return player;
	}

	@Test
	void eachPlayerSeesTheItemTypeTheyQualifyForByPriority() throws Exception {
		TestServer.shop(folder, GUI, "");
		TestServer t = new TestServer(folder, "Vault");
		CraftPlayer op = t.server.join("Op");
		op.setOp(true);
		// The op gets the priority-1 OpItem, a diamond block.
		t.type(op, "/shop");
		assertEquals(Material.DIAMOND_BLOCK, op.getOpenInventory().getItem(4).getType());
		// Each of these players meets one variant's condition: the shop.vip permission, a vault
		// balance of 150 against Amount 100, or level 5 against the ExpItem Amount of 5.
		assertEquals(Material.GOLD_BLOCK, open(t, t.server.join("Vip", "shop.vip")).getOpenInventory().getItem(4).getType());
		CraftPlayer rich = t.server.join("Rich");
		StandInPlugin.named("Vault").setBalance(rich, 150);
		// %vault_balance% is filled with the balance as a double, 150.0.
		assertEquals("Rich 150.0", open(t, rich).getOpenInventory().getItem(4).getItemMeta().getDisplayName());
		CraftPlayer level = t.server.join("Lvl");
		level.setLevel(5);
		assertEquals(Material.BOOKSHELF, open(t, level).getOpenInventory().getItem(4).getType());

		// Bob meets none of the conditions and sees the priority-5 DefaultItem.
		CraftPlayer bob = open(t, t.server.join("Bob"));
		assertEquals("\u00a78Shop of Bob", bob.getOpenInventory().getTitle());
		ItemStack item = bob.getOpenInventory().getItem(4);
		assertEquals("\u00a77Default", item.getItemMeta().getDisplayName());
		// %player_x% becomes 0, and %closetimer% shows the 4 seconds of CloseAfter.
		assertEquals(Arrays.asList("\u00a77at 0", "closes in 4s"), item.getItemMeta().getLore());
		assertEquals(Integer.valueOf(1), item.getEnchantments().get(Enchantment.DURABILITY));
		assertTrue(item.getItemMeta().getItemFlags().contains(ItemFlag.HIDE_ENCHANTS));
		// Fill slot 6 holds an item equal to slot 4's.
		assertEquals(item, bob.getOpenInventory().getItem(6));
		assertTrue(bob.getShown().contains("chat: welcome Bob"));
	}

	@Test
	void animationDelayLoreAndCloseAfter() throws Exception {
		TestServer.shop(folder, GUI, "");
		TestServer t = new TestServer(folder);
		CraftPlayer bob = open(t, t.server.join("Bob"));
		bob.setLevel(7);
		assertEquals(Material.CHEST, bob.getOpenInventory().getItem(20).getType());
		// 11 ticks pass the AnimationDelay of 10, so the frame switches to the barrier named B,
		// and 11 more switch it back.
		t.ticks(11);
		assertEquals(Material.BARRIER, bob.getOpenInventory().getItem(20).getType());
		assertEquals("B", bob.getOpenInventory().getItem(20).getItemMeta().getDisplayName());
		t.ticks(11);
		assertEquals(Material.CHEST, bob.getOpenInventory().getItem(20).getType());

		// The click starts timed's 3-second ClickDelay, and 20 ticks later its lore shows the
		// countdown. lvl's lore shows level 7, which was set after the GUI opened.
		bob.click(22, ClickType.LEFT);
		t.ticks(20);
		assertTrue(bob.getOpenInventory().getItem(22).getItemMeta().getLore().get(0).startsWith("\u00a7cYou can use this item in: "));
		assertEquals(Arrays.asList("level 7"), bob.getOpenInventory().getItem(24).getItemMeta().getLore());

		// The ticks add up to 82, past the 80 ticks that CloseAfter 4 makes at 20 ticks per
		// second. So the GUI has closed, the player is back in the crafting view and the close
		// action ran.
		t.ticks(40);
		assertEquals("container.crafting", bob.getOpenInventory().getTitle());
		assertEquals("chat: bye", TestServer.last(bob));
	}

	@Test
	void openDelayRefusesASecondOpen() throws Exception {
		// Adds OpenDelay 3 to the shop registration: the refusal right after closing reports 2s,
		// and 60 ticks later the GUI opens again.
		TestServer.shop(folder, GUI, "    OpenDelay: 3\n");
		TestServer t = new TestServer(folder);
		CraftPlayer bob = open(t, t.server.join("Bob"));
		bob.closeInventory();
		t.type(bob, "/shop");
		assertEquals("chat: You can open shop again in 2s (2s).", TestServer.last(bob));
		t.ticks(60);
		t.type(bob, "/shop");
		assertEquals("\u00a78Shop of Bob", bob.getOpenInventory().getTitle());
	}
}
