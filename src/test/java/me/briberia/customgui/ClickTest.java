/*
 * Checks EventCheck's click rules and the click-type tags on ClickActions using a test server.
 * Item paid combines a permission, a cost, a required item, a click delay and close-on-click. The
 * first test removes each refusal in turn. Item tags is a plain item whose actions are picked by
 * click type.
 */
package me.briberia.customgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.StandInPlugin;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClickTest {

	/**
	 * paid refuses clicks until the player has shop.buy, a Vault balance of 10 and two STONE named
	 * &fKey. tags has one action per click-type tag plus one untagged action.
	 */
	static final String GUI = "Size: 9\nName: Shop\nItems:\n"
			+ "  paid:\n    ItemSlot: 1\n    Permission: shop.buy\n    NoPermissionSound: ANVIL_LAND\n"
			+ "    DefaultItem:\n      Item: BOOK;1;0\n      Name: Paid\n      ClickDelay: 5\n      ShowDelay: true\n"
			+ "      ClickCost: 10\n      BalanceType: vault\n      RequiredItem: STONE;2;0\n      RequiredItemName: '&fKey'\n"
			+ "      TakeRequiredItem: true\n      CloseOnClick: true\n      ClickActions: ['[Message] paid clicked']\n"
			+ "  tags:\n    ItemSlot: 2\n    DefaultItem:\n      Item: STONE;1;0\n      Name: Tags\n      ClickActions:\n"
			+ "      - '[Right-Click] [Message] right'\n      - '[Left-Click] [Message] left'\n      - '[Shift-Click] [Message] shift'\n"
			+ "      - '[Shift-Right-Click] [Message] shift right'\n      - '[Message] any'\n";

	@TempDir
	File folder;

	/**
	 * Joins the player with the open permissions and opens the shop GUI through its /shop command.
	 */
	private CraftPlayer shopper(TestServer t, String name, String... permissions) {
		CraftPlayer player = t.server.join(name, permissions);
		player.addPermission("customgui.open");
		player.addPermission("customgui.open.shop");
		t.type(player, "/shop");
		return player;
	}

	private static ItemStack key(int amount) {
		ItemStack key = new ItemStack(Material.STONE, amount);
		ItemMeta meta = key.getItemMeta();
		meta.setDisplayName("\u00a7fKey");
		key.setItemMeta(meta);
		return key;
	}

	@Test
	void theItemsRulesDecideWhetherItsActionsRun() throws Exception {
		TestServer.shop(folder, GUI, "");
		TestServer t = new TestServer(folder, "Vault");
		CraftPlayer bob = shopper(t, "Bob");
		bob.click(1, ClickType.LEFT);
		// Without shop.buy, the NoPermissionSound plays before the permission message.
		assertEquals(Arrays.asList("sound: ANVIL_LAND", "chat: You do not have permission to use paid."),
				bob.getShown().subList(bob.getShown().size() - 2, bob.getShown().size()));

		bob.addPermission("shop.buy");
		StandInPlugin vault = StandInPlugin.named("Vault");
		vault.setBalance(bob, 5);
		bob.click(1, ClickType.LEFT);
		// A balance of 5 is below the ClickCost of 10.
		assertEquals("chat: You need 10 to use this item, you have 5.", TestServer.last(bob));

		vault.setBalance(bob, 50);
		bob.click(1, ClickType.LEFT);
		// The required item is checked after the cost, but the 10 is only taken once every rule
		// passes, so the balance stays at 50.
		assertEquals("chat: You need 2 x Key to use this item.", TestServer.last(bob));
		assertEquals(50, vault.getBalance(bob), 0);

		bob.getInventory().addItem(key(3));
		// With three keys every rule passes: the action runs, 10 is paid, and CloseOnClick leaves
		// the crafting view.
		bob.click(1, ClickType.LEFT);
		assertEquals("chat: paid clicked", TestServer.last(bob));
		assertEquals(40, vault.getBalance(bob), 0);
		assertEquals("container.crafting", bob.getOpenInventory().getTitle());

		t.type(bob, "/shop");
		// ClickDelay 5 is 100 ticks. The first 20-tick step is subtracted at once, so the
		// remaining 80 ticks show as 4s in the ShowDelay lore.
		assertEquals(Arrays.asList("\u00a7cYou can use this item in: 4s"), bob.getOpenInventory().getItem(1).getItemMeta().getLore());
		bob.click(1, ClickType.LEFT);
		// A click within the delay is refused and costs nothing.
		assertEquals("chat: You can use paid again in 4s (4s).", TestServer.last(bob));
		assertEquals(40, vault.getBalance(bob), 0);
	}

	@Test
	void aTakenRequiredItemMustBeHeldInThatAmount() throws Exception {
		TestServer.shop(folder, GUI, "");
		TestServer t = new TestServer(folder, "Vault");
		CraftPlayer bob = shopper(t, "Bob", "shop.buy");
		StandInPlugin.named("Vault").setBalance(bob, 50);
		// Exactly two keys in slot 5 are enough, and TakeRequiredItem empties that slot.
		bob.getInventory().setItem(5, key(2));
		bob.click(1, ClickType.LEFT);
		assertEquals("chat: paid clicked", TestServer.last(bob));
		assertEquals(null, bob.getInventory().getItem(5));
	}

	@Test
	void playerClickDelayWithCloseWithinDelay() throws Exception {
		TestServer.shop(folder, GUI, "");
		// PlayerClickDelay 1 with CloseWithinDelay makes a too-fast click close the GUI.
		TestServer.write(folder, "plugins/CustomGUI/config.yml", "GUIFormat: file\nPlayerClickDelay: 1\nCloseWithinDelay: true\n"
				+ "RegisteredGUI:\n  shop:\n    Enabled: true\n    Commands: [shop]\nGUIList: {}\n");
		TestServer t = new TestServer(folder);
		CraftPlayer bob = shopper(t, "Bob");
		bob.click(2, ClickType.LEFT);
		bob.click(2, ClickType.LEFT);
		assertEquals("chat: You are clicking too fast, wait 1s (1s).", TestServer.last(bob));
		assertEquals("container.crafting", bob.getOpenInventory().getTitle());
		t.type(bob, "/shop");
		// 20 ticks clear the one-second delay, so the next click runs.
		t.ticks(20);
		bob.click(2, ClickType.LEFT);
		assertEquals("chat: any", TestServer.last(bob));
	}

	@Test
	void clickTypeTagsPickTheActions() throws Exception {
		TestServer.shop(folder, GUI, "");
		TestServer t = new TestServer(folder);
		CraftPlayer bob = shopper(t, "Bob");
		int before = bob.getShown().size();
		bob.click(2, ClickType.RIGHT);
		bob.click(2, ClickType.LEFT);
		bob.click(2, ClickType.SHIFT_RIGHT);
		// Each click runs its matching tagged actions and then the untagged one. A shift-right
		// click matches both [Shift-Click] and [Shift-Right-Click].
		assertEquals(Arrays.asList("chat: right", "chat: any", "chat: left", "chat: any", "chat: shift", "chat: shift right", "chat: any"),
				bob.getShown().subList(before, bob.getShown().size()));
		// The clicks never move the stone into the player's inventory, and slot 2 keeps it.
		assertFalse(bob.getInventory().contains(new ItemStack(Material.STONE)));
		assertTrue(bob.getOpenInventory().getItem(2).getType() == Material.STONE);
	}
}
