// Stand-in for an online player: permissions, what the player is shown (kept in order and printed by
// the server), the open view, and the actions that fire the events a real client's input fires.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public class CraftPlayer extends CraftEntity implements Player {

	private final CraftServer server;
	private final String name;
	private final UUID uuid;
	private final CraftInventoryPlayer inventory = new CraftInventoryPlayer();
	private final CraftInventoryView ownView;
	private CraftInventoryView view;
	private final Set<String> permissions;
	private final List<String> shown = new ArrayList<String>();
	private boolean online = true;
	private int level;
	private Location target;

	public CraftPlayer(CraftServer server, String name, Location location) {
		super(EntityType.PLAYER, location);
		this.server = server;
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
		this.permissions = server.permissionsOf(name);
		// With no chest open the player looks at its own inventory under the 9 crafting and armour slots.
		ownView = new CraftInventoryView(this, new CraftInventory(9, "container.crafting", InventoryType.CRAFTING));
		view = ownView;
	}

	// Everything the player has been shown, in order, as "kind: text" with colours stripped.
	public List<String> getShown() {
		return shown;
	}

	private void show(String kind, String text) {
		String line = kind + ": " + ChatColor.stripColor(text);
		shown.add(line);
		server.print(name + " | " + line);
	}

	@Override
	public String toString() {
		return "CraftPlayer{name=" + name + "}";
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public boolean isOnline() {
		return online;
	}

	void setOnline(boolean online) {
		this.online = online;
	}

	@Override
	public boolean isOp() {
		return server.isOp(name);
	}

	@Override
	public void setOp(boolean op) {
		server.setOp(name, op);
	}

	// An op holds every permission; anyone else only the nodes granted to them.
	@Override
	public boolean hasPermission(String permission) {
		// Ops hold every node in this stub, unlike Bukkit, where a node whose default is false
		// stays denied to ops unless granted.
		return isOp() || permissions.contains(permission);
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	/**
	 * Health, food, saturation and exp are fixed values here; Bukkit reports the player's current
	 * state.
	 */
	@Override
	public double getHealth() {
		return 20.0;
	}

	@Override
	public int getFoodLevel() {
		return 20;
	}

	@Override
	public float getSaturation() {
		return 5.0f;
	}

	@Override
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public float getExp() {
		return 0;
	}

	@Override
	public void sendMessage(String message) {
		show("chat", message);
	}

	@Override
	public boolean performCommand(String command) {
		return server.dispatchCommand(this, command);
	}

	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		show("sound", sound.name());
	}

	@Override
	public void playSound(Location location, String sound, float volume, float pitch) {
		show("sound", sound);
	}

	// A null title or subtitle leaves that line unsent.
	@Override
	public void sendTitle(String title, String subtitle) {
		if (title != null) {
			show("title", title);
		}
		if (subtitle != null) {
			show("subtitle", subtitle);
		}
	}

	@Override
	public boolean teleport(Location location) {
		super.teleport(location);
		show("teleport", location.toString());
		return true;
	}

	// Plugin messages are shown as the strings they were written as, one after the other.
	@Override
	public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
			throw new IllegalArgumentException("Channel " + channel + " is not registered by " + source.getName());
		}
		StringBuilder text = new StringBuilder(channel);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
		try {
			while (in.available() > 0) {
				text.append(' ').append(in.readUTF());
			}
		} catch (IOException e) {
			text.append(" <").append(message.length).append(" bytes>");
		}
		show("plugin message", text.toString());
	}

	/**
	 * Empty in this stub; CraftBukkit resends the inventory to the client.
	 */
	@Override
	public void updateInventory() {
	}

	public void lookAt(Location location) {
		target = location;
	}

	// The block set with lookAt, or the air in front of the player when none is.
	@Override
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		// Both arguments are ignored here; Bukkit traces the line of sight up to maxDistance
		// through the transparent materials.
		Location l = target != null ? target : getLocation();
		return ((CraftWorld) l.getWorld()).getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ());
	}

	@Override
	public Spigot spigot() {
		return new Spigot() {
			@Override
			public void sendMessage(BaseComponent... components) {
				show("chat", TextComponent.toLegacyText(components));
			}

			@Override
			public void sendMessage(ChatMessageType position, BaseComponent... components) {
				show(position == ChatMessageType.ACTION_BAR ? "actionbar" : "chat", TextComponent.toLegacyText(components));
			}
		};
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItemInMainHand();
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	@Override
	public InventoryView getOpenInventory() {
		return view;
	}

	// Opening over another open chest closes that one first, as the client does.
	@Override
	public InventoryView openInventory(Inventory inventory) {
		if (view != ownView) {
			closeView();
		}
		view = new CraftInventoryView(this, (CraftInventory) inventory);
		inventory.getViewers().add(this);
		return view;
	}

	@Override
	public void closeInventory() {
		if (view != ownView) {
			closeView();
		}
	}

	private void closeView() {
		CraftInventoryView closing = view;
		server.getPluginManager().callEvent(new InventoryCloseEvent(closing));
		closing.getTopInventory().getViewers().remove(this);
		if (view == closing) {
			view = ownView;
		}
	}

	// The player types a line: a command when it starts with '/', otherwise chat.
	public void chat(String line) {
		if (line.startsWith("/")) {
			PlayerCommandPreprocessEvent event = server.getPluginManager().callEvent(new PlayerCommandPreprocessEvent(this, line));
			if (!event.isCancelled()) {
				server.dispatchCommand(this, line.substring(1));
			}
			return;
		}
		Set<Player> recipients = new LinkedHashSet<Player>(server.getOnlinePlayers());
		PlayerChatEvent event = server.getPluginManager().callEvent(new PlayerChatEvent(this, line, recipients));
		if (!event.isCancelled()) {
			for (Player recipient : recipients) {
				recipient.sendMessage("<" + name + "> " + line);
			}
		}
	}

	// A click on a raw slot of the open view. Left uncancelled, a shift-click moves the stack into
	// the other inventory; the stand-in has no cursor, so other clicks move nothing.
	public InventoryClickEvent click(int rawSlot, ClickType type) {
		CraftInventoryView clicked = view;
		InventoryClickEvent event = server.getPluginManager().callEvent(new InventoryClickEvent(clicked, rawSlot, type));
		if (!event.isCancelled() && type.isShiftClick() && view == clicked) {
			boolean inTop = rawSlot < clicked.getTopInventory().getSize();
			Inventory from = inTop ? clicked.getTopInventory() : clicked.getBottomInventory();
			int slot = clicked.convertSlot(rawSlot);
			ItemStack stack = from.getItem(slot);
			if (stack != null) {
				from.setItem(slot, null);
				Inventory to = inTop ? clicked.getBottomInventory() : clicked.getTopInventory();
				for (ItemStack rest : to.addItem(stack).values()) {
					from.setItem(slot, rest);
				}
			}
		}
		return event;
	}

	// A left or right click with the held item, at a block or in the air.
	public PlayerInteractEvent interact(Action action, Block block) {
		ItemStack held = inventory.getItemInMainHand();
		return server.getPluginManager().callEvent(new PlayerInteractEvent(this, action, held, block));
	}

	public PlayerInteractEntityEvent interactEntity(Entity entity) {
		return server.getPluginManager().callEvent(new PlayerInteractEntityEvent(this, entity));
	}

	public PlayerRespawnEvent respawn() {
		return server.getPluginManager().callEvent(new PlayerRespawnEvent(this));
	}

	// Throws the stack in a slot of the player's inventory on the ground; cancelled, it stays.
	public PlayerDropItemEvent drop(int slot) {
		ItemStack stack = inventory.getItem(slot);
		inventory.setItem(slot, null);
		CraftItem item = new CraftItem(getLocation(), stack);
		PlayerDropItemEvent event = server.getPluginManager().callEvent(new PlayerDropItemEvent(this, item));
		if (event.isCancelled()) {
			inventory.setItem(slot, stack);
		} else {
			((CraftWorld) getWorld()).getEntities().add(item);
		}
		return event;
	}

	public PlayerSwapHandItemsEvent swapHands() {
		ItemStack main = inventory.getItemInMainHand();
		ItemStack off = inventory.getItemInOffHand();
		PlayerSwapHandItemsEvent event = server.getPluginManager().callEvent(new PlayerSwapHandItemsEvent(this, off, main));
		if (!event.isCancelled()) {
			inventory.setItem(inventory.getHeldItemSlot(), off);
			inventory.setItemInOffHand(main);
		}
		return event;
	}
}
