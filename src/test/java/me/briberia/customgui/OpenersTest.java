/*
 * Covers ways other than commands to open a GUI: click items carried in the inventory, registered
 * signs and registered entities. It also covers the /cg subcommands that create, give, take and
 * delete them. Each test seeds shop as an empty 9-slot GUI and fires server events: drop, hand
 * swap, clicks, block and entity interaction, respawn and quit. It then checks cancellation, chat
 * replies, inventory titles and the locations saved in config.yml.
 */
package me.briberia.customgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftEntity;
import org.bukkit.craftbukkit.v1_12_R1.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OpenersTest {

	static final String GUI = "Size: 9\nName: Shop\nItems: {}\n";
	/**
	 * A click item named menu in shop's registration: given into hotbar slot 4 on join and on
	 * respawn, used with a right click, kept from being dropped or moved, and taken away when
	 * used.
	 */
	static final String MENU_ITEM = "    ClickItems:\n      menu:\n        ClickType: right\n        Name: '&aMenu'\n        Item: BOOK;1;0\n"
			+ "        ClickActions: ['[Message] menu used']\n        GiveOnJoin: true\n        GiveOnRespawn: true\n        GiveItemSlot: 4\n"
			+ "        BlockDrop: true\n        BlockMovement: true\n        TakeOnClick: true\n";

	@TempDir
	File folder;

	/**
	 * Builds an item with a custom display name, which clickitem create requires.
	 */
	private static ItemStack named(Material type, String name) {
		ItemStack item = new ItemStack(type);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		item.setItemMeta(meta);
		return item;
	}

	@Test
	void clickItemsAreGivenUsedAndKeptInPlace() throws Exception {
		TestServer.shop(folder, GUI, MENU_ITEM);
		TestServer t = new TestServer(folder);
		CraftPlayer bob = t.server.join("Bob", "customgui.menu.receive", "customgui.menu.use", "customgui.open");
		// With customgui.menu.receive, joining hands out the item in slot 4.
		assertEquals("\u00a7aMenu", bob.getInventory().getItem(4).getItemMeta().getDisplayName());
		bob.getInventory().setHeldItemSlot(4);
		// BlockDrop and BlockMovement make both the drop and the hand swap cancelled.
		assertTrue(bob.drop(4).isCancelled());
		assertTrue(bob.swapHands().isCancelled());
		// Raw slot 40 is hotbar slot 4 in the player's own inventory view (36 + 4); a shift-click
		// there leaves the book where it is.
		bob.click(40, ClickType.SHIFT_LEFT);
		assertEquals(Material.BOOK, bob.getInventory().getItem(4).getType());

		// The item is set to a right click, so a left click opens nothing.
		bob.interact(Action.LEFT_CLICK_AIR, null);
		t.ticks(1);
		assertEquals("container.crafting", bob.getOpenInventory().getTitle());
		bob.interact(Action.RIGHT_CLICK_AIR, null);
		t.ticks(1);
		assertEquals("Shop", bob.getOpenInventory().getTitle());
		assertTrue(bob.getShown().contains("chat: menu used"));
		// TakeOnClick removed the book after use, and GiveOnRespawn puts it back below.
		assertEquals(null, bob.getInventory().getItem(4));

		bob.respawn();
		assertEquals(Material.BOOK, bob.getInventory().getItem(4).getType());
	}

	@Test
	void clickItemCommands() throws Exception {
		TestServer.shop(folder, GUI, MENU_ITEM);
		TestServer t = new TestServer(folder);
		CraftPlayer op = t.server.join("Op");
		op.setOp(true);
		CraftPlayer bob = t.server.join("Bob");
		// Creation is checked in order: an item in hand, then a custom name, then that the click
		// item does not exist yet.
		t.type(op, "/cg clickitem create shop");
		assertEquals("chat: You must be holding an item.", TestServer.last(op));
		op.getInventory().setItem(0, new ItemStack(Material.STONE));
		t.type(op, "/cg clickitem create shop");
		assertEquals("chat: The item must have a custom name.", TestServer.last(op));
		op.getInventory().setItem(0, named(Material.STONE, "\u00a7cKey"));
		t.type(op, "/cg clickitem create shop");
		assertEquals("chat: The click item has been added.", TestServer.last(op));
		// The new entry is stored as clickitem1, with the Item value STONE;1;0.
		assertEquals("STONE;1;0", YamlConfiguration.loadConfiguration(t.dataFile("config.yml")).getString("RegisteredGUI.shop.ClickItems.clickitem1.Item"));
		t.type(op, "/cg clickitem create shop");
		assertEquals("chat: That click item already exists.", TestServer.last(op));

		// Given without a slot, the item lands in Bob's slot 0, which is why giving menu to slot 0
		// is then refused.
		t.type(op, "/cg clickitem give clickitem1 Bob");
		assertEquals("chat: Bob has received the click item clickitem1.", TestServer.last(op));
		t.type(op, "/cg clickitem give menu Bob 0");
		assertEquals("chat: Slot 0 of Bob already holds an item, menu was not given.", TestServer.last(op));
		// Slots are limited to the hotbar, 0 to 8.
		t.type(op, "/cg clickitem give menu Bob 9");
		assertEquals("chat: The slot must be between 0 and 8.", TestServer.last(op));
		t.type(op, "/cg clickitem take clickitem1 Bob");
		assertEquals("chat: The click item clickitem1 was taken from Bob.", TestServer.last(op));
		assertEquals(null, bob.getInventory().getItem(0));
		// A second take fails because Bob no longer has the item, and a second delete fails
		// because the entry is gone.
		t.type(op, "/cg clickitem take clickitem1 Bob");
		assertEquals("chat: Bob does not have the click item clickitem1.", TestServer.last(op));
		t.type(op, "/cg clickitem delete clickitem1");
		assertEquals("chat: The click item clickitem1 has been removed.", TestServer.last(op));
		t.type(op, "/cg clickitem delete clickitem1");
		assertEquals("chat: clickitem1 is not a valid click item.", TestServer.last(op));
	}

	@Test
	void signsOpenTheirGui() throws Exception {
		TestServer.shop(folder, GUI, "");
		TestServer t = new TestServer(folder);
		CraftWorld world = (CraftWorld) t.server.getWorld("world");
		// A sign post stands at 5,64,5; the first lookAt aims at 1,64,1, where there is no sign.
		world.setType(5, 64, 5, Material.SIGN_POST);
		CraftPlayer op = t.server.join("Op");
		op.setOp(true);
		op.lookAt(new Location(world, 1, 64, 1));
		t.type(op, "/cg sign create shop");
		assertEquals("chat: You must be looking at a sign.", TestServer.last(op));
		op.lookAt(new Location(world, 5, 64, 5));
		t.type(op, "/cg sign create shop");
		assertEquals("chat: The sign has been registered.", TestServer.last(op));
		// A sign is stored as world;x;y;z under the GUI's SignLocations.
		assertEquals(Arrays.asList("world;5;64;5"), YamlConfiguration.loadConfiguration(t.dataFile("config.yml")).getStringList("RegisteredGUI.shop.SignLocations"));
		t.type(op, "/cg sign create shop");
		assertEquals("chat: This sign is already registered.", TestServer.last(op));

		CraftPlayer bob = t.server.join("Bob");
		// Without customgui.sign.use.shop, the interaction is cancelled and no GUI opens; with it,
		// even a left click opens shop.
		assertTrue(bob.interact(Action.RIGHT_CLICK_BLOCK, world.getBlockAt(5, 64, 5)).isCancelled());
		t.ticks(1);
		assertEquals("container.crafting", bob.getOpenInventory().getTitle());
		bob.addPermission("customgui.sign.use.shop");
		bob.interact(Action.LEFT_CLICK_BLOCK, world.getBlockAt(5, 64, 5));
		t.ticks(1);
		assertEquals("Shop", bob.getOpenInventory().getTitle());

		// delete acts on the sign the op is still looking at.
		t.type(op, "/cg sign delete");
		assertEquals("chat: The sign has been removed.", TestServer.last(op));
		t.type(op, "/cg sign delete");
		assertEquals("chat: This sign is not registered to a GUI.", TestServer.last(op));
	}

	@Test
	void entitiesOpenTheirGui() throws Exception {
		TestServer.shop(folder, GUI, "    NoPermission: '&cAsk the villager nicely'\n");
		TestServer t = new TestServer(folder);
		CraftWorld world = (CraftWorld) t.server.getWorld("world");
		CraftEntity villager = world.spawn(EntityType.VILLAGER, new Location(world, 10.5, 64, 10.5));
		CraftPlayer op = t.server.join("Op");
		op.setOp(true);
		t.type(op, "/cg entity create shop");
		// entity create only arms a request; the next entity the op right-clicks is registered.
		assertEquals("chat: Right-click the entity that should open the GUI.", TestServer.last(op));
		op.interactEntity(villager);
		assertEquals("chat: The entity has been registered.", TestServer.last(op));
		t.type(op, "/cg entity create shop");
		op.interactEntity(villager);
		assertEquals("chat: This entity is already registered.", TestServer.last(op));
		// A create request typed before quitting does not survive the rejoin: the next click on
		// the villager opens shop instead.
		t.type(op, "/cg entity create shop");
		t.server.quit(op);
		op = t.server.join("Op");
		op.setOp(true);
		op.interactEntity(villager);
		t.ticks(1);
		assertEquals("Shop", op.getOpenInventory().getTitle());

		CraftPlayer bob = t.server.join("Bob");
		bob.interactEntity(villager);
		// Bob lacks permission, so shop's NoPermission text is shown.
		assertEquals("chat: Ask the villager nicely", TestServer.last(bob));

		// Removal depends on where the op stands: here it is refused as not registered to that
		// GUI, and after the teleport it is refused again while a second villager is next to the
		// op.
		t.type(op, "/cg entity delete shop");
		assertEquals("chat: This entity is not registered to that GUI.", TestServer.last(op));
		op.teleport(new Location(world, 10, 64, 10));
		CraftEntity second = world.spawn(EntityType.VILLAGER, new Location(world, 10.5, 64, 9.5));
		t.type(op, "/cg entity delete shop");
		assertEquals("chat: There is more than one entity next to you.", TestServer.last(op));
		world.getEntities().remove(second);
		t.type(op, "/cg entity delete shop");
		assertEquals("chat: The entity has been removed.", TestServer.last(op));
		assertTrue(YamlConfiguration.loadConfiguration(t.dataFile("config.yml")).getStringList("RegisteredGUI.shop.EntityLocations").isEmpty());
		t.type(op, "/cg entity delete shop");
		assertEquals("chat: This GUI has no registered entities.", TestServer.last(op));
		// The lookup key uses block coordinates, with 10.5 becoming 10, and it is gone after
		// deletion.
		assertFalse(t.plugin.NPC.getRegisteredLocations().containsKey("VILLAGER;world;10;64;10"));
	}
}
