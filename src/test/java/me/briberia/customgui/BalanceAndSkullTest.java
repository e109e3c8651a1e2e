/*
 * Tests two item features on a test server. The first is costed BalanceItem entries for four
 * balance plugins. The second is player-head items whose owner is a name, the viewing player or a
 * texture URL. Heads are also checked as click items that are given on join and taken back by
 * command. The texture checks read the head's GameProfile by reflection and decode its Base64
 * textures property.
 */
package me.briberia.customgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;

import com.mojang.authlib.GameProfile;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BalanceAndSkullTest {

	@TempDir
	File folder;

	/**
	 * Builds one item entry with a BalanceItem of priority 1 that costs 5 per click. At a balance
	 * of 12 the gold block shows; at 7 the stone DefaultItem shows instead, named by its
	 * placeholder.
	 */
	private static String costly(String id, int slot, String balanceType, String name) {
		return "  " + id + ":\n    ItemSlot: " + slot + "\n    DefaultItem:\n      Item: STONE;1;0\n      Name: '" + name + "'\n"
				+ "    BalanceItem:\n      Priority: 1\n      BalanceType: " + balanceType + "\n      Amount: 10\n      Item: GOLD_BLOCK;1;0\n"
				+ "      Name: rich\n      ClickCost: 5\n      ClickActions: ['[Message] " + id + " paid']\n";
	}

	@Test
	void eachBalanceTypePaysAndShowsItsBalance() throws Exception {
		TestServer.shop(folder, "Size: 9\nName: Bal\nItems:\n" + costly("v", 0, "vault", "%vault_balance%")
				+ costly("m", 1, "mysql-tokens", "%mysqltoken_balance%") + costly("tm", 2, "token-manager", "%tokenmanager_balance%")
				+ costly("te", 3, "token-enchant", "te"), "");
		// Each named plugin is registered so that its balance type can be used.
		TestServer t = new TestServer(folder, "Vault", "MySQL-Tokens", "TokenManager", "TokenEnchant");
		CraftPlayer bob = t.server.join("Bob", "customgui.open", "customgui.open.shop");
		for (String name : new String[] { "Vault", "MySQL-Tokens", "TokenManager", "TokenEnchant" }) {
			StandInPlugin.named(name).setBalance(bob, 12);
		}
		t.type(bob, "/shop");
		for (int slot = 0; slot < 4; slot++) {
			// A balance of 12 is at least the Amount of 10, so every slot shows its BalanceItem.
			assertEquals(Material.GOLD_BLOCK, bob.getOpenInventory().getItem(slot).getType());
			bob.click(slot, ClickType.LEFT);
		}
		assertTrue(bob.getShown().containsAll(java.util.Arrays.asList("chat: v paid", "chat: m paid", "chat: tm paid", "chat: te paid")));
		// Two ticks pass before the GUI is reopened to read the new balances.
		t.ticks(2);
		bob.closeInventory();
		t.type(bob, "/shop");
		// 12 minus the ClickCost of 5 leaves 7. The Vault placeholder shows it as 7.0, and the
		// token placeholders show 7.
		assertEquals("7.0", bob.getOpenInventory().getItem(0).getItemMeta().getDisplayName());
		assertEquals("7", bob.getOpenInventory().getItem(1).getItemMeta().getDisplayName());
		assertEquals("7", bob.getOpenInventory().getItem(2).getItemMeta().getDisplayName());
		// The TokenEnchant item has no balance placeholder, so its balance is read straight from
		// the plugin.
		assertEquals(7, StandInPlugin.named("TokenEnchant").getBalance(bob), 0);
	}

	@Test
	void skullsTakeAnOwnerThePlayerOrATexture() throws Exception {
		String texture = "http://textures.minecraft.net/texture/7c57f9192e81eb6897c24ecd4935cfb5a731a6f9";
		TestServer.shop(folder, "Size: 9\nName: Heads\nItems:\n"
				+ "  a:\n    ItemSlot: 0\n    DefaultItem:\n      Item: SKULL_ITEM;1;3;Notch\n      Name: a\n"
				+ "  b:\n    ItemSlot: 1\n    DefaultItem:\n      Item: SKULL_ITEM;1;3;%player%\n      Name: b\n"
				+ "  c:\n    ItemSlot: 2\n    DefaultItem:\n      Item: SKULL_ITEM;1;3;" + texture + "\n      Name: c\n", "");
		TestServer t = new TestServer(folder);
		CraftPlayer bob = t.server.join("Bob", "customgui.open", "customgui.open.shop");
		t.type(bob, "/shop");
		// A plain name after the data value becomes the skull owner, and %player% becomes the
		// viewer, Bob.
		assertEquals("Notch", ((SkullMeta) bob.getOpenInventory().getItem(0).getItemMeta()).getOwner());
		assertEquals("Bob", ((SkullMeta) bob.getOpenInventory().getItem(1).getItemMeta()).getOwner());
		SkullMeta textured = (SkullMeta) bob.getOpenInventory().getItem(2).getItemMeta();
		// A texture URL is stored as a profile textures property whose decoded value wraps the URL
		// in SKIN JSON.
		assertEquals("{textures:{SKIN:{url:\"" + texture + "\"}}}", texture(textured));
		assertEquals("c", textured.getDisplayName());
	}

	@Test
	void aTexturedClickItemHeadIsGivenToItsSlotAndTakenBack() throws Exception {
		String texture = "http://textures.minecraft.net/texture/3f2a9b1c4d5e6f708192a3b4c5d6e7f8091a2b3c";
		// This GUI has no items; the head is a ClickItems entry with GiveOnJoin set and
		// GiveItemSlot 4.
		TestServer.shop(folder, "Size: 9\nName: Heads\nItems: {}\n", "    ClickItems:\n      head:\n        Item: SKULL_ITEM;1;3;" + texture
				+ "\n        Name: Head\n        GiveOnJoin: true\n        GiveItemSlot: 4\n");
		TestServer t = new TestServer(folder);
		// customgui.head.receive lets Bob be given the head when he joins.
		CraftPlayer bob = t.server.join("Bob", "customgui.head.receive");
		assertEquals("{textures:{SKIN:{url:\"" + texture + "\"}}}", texture((SkullMeta) bob.getInventory().getItem(4).getItemMeta()));
		CraftPlayer op = t.server.join("Op");
		op.setOp(true);
		// The operator takes the head back, after which slot 4 is empty.
		t.type(op, "/cg clickitem take head Bob");
		assertEquals("chat: The click item head was taken from Bob.", TestServer.last(op));
		assertEquals(null, bob.getInventory().getItem(4));
		// A stone with lore but no display name is not matched as the head, so the second take
		// reports that Bob does not have it.
		ItemStack unnamed = new ItemStack(Material.STONE);
		ItemMeta meta = unnamed.getItemMeta();
		meta.setLore(java.util.Arrays.asList("no name"));
		unnamed.setItemMeta(meta);
		bob.getInventory().addItem(unnamed);
		t.type(op, "/cg clickitem take head Bob");
		assertEquals("chat: Bob does not have the click item head.", TestServer.last(op));
	}

	/**
	 * Reads the skull meta's private profile field, takes its first textures property and decodes
	 * its Base64 value as UTF-8.
	 */
	private static String texture(SkullMeta meta) throws Exception {
		Field field = meta.getClass().getDeclaredField("profile");
		field.setAccessible(true);
		String value = ((GameProfile) field.get(meta)).getProperties().get("textures").iterator().next().getValue();
		return new String(java.util.Base64.getDecoder().decode(value), "UTF-8");
	}
}
