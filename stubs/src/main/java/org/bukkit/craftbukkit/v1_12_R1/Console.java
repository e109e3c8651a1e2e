// Stand-in for the server's console: starts the server in the current folder with the jars in
// plugins/, runs the tick clock in real time (20 ticks a second) and reads one line a tick, either
// a console command (`cg reload`) or a line that acts for a player (see README). It prints what
// each player is shown, and a player's open view whenever it opens or changes.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.meta.ItemMeta;

public class Console {

	private static final String EOF = "\u0000EOF";

	private final CraftServer server;
	private final Map<CraftPlayer, String> lastViews = new HashMap<CraftPlayer, String>();
	private long waitUntil;
	private boolean running = true;

	public Console(CraftServer server) {
		this.server = server;
	}

	public static void main(String[] args) throws Exception {
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) {
			root.removeHandler(handler);
		}
		root.addHandler(new StreamHandler(System.out, new Formatter() {
			@Override
			public String format(LogRecord record) {
				String name = record.getLoggerName();
				String text = "[" + record.getLevel() + "] " + ("Minecraft".equals(name) || "Server".equals(name) ? "" : "[" + name + "] ") + formatMessage(record) + System.lineSeparator();
				if (record.getThrown() != null) {
					StringWriter trace = new StringWriter();
					record.getThrown().printStackTrace(new PrintWriter(trace));
					text += trace;
				}
				return text;
			}
		}) {
			@Override
			public synchronized void publish(LogRecord record) {
				super.publish(record);
				flush();
			}
		});
		CraftServer server = new CraftServer(new File("."), System.out);
		server.start();
		new Console(server).run();
	}

	private void run() throws InterruptedException {
		final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				try {
					String line;
					while ((line = in.readLine()) != null) {
						lines.add(line);
					}
				} catch (IOException e) {
					System.out.println("Console input failed: " + e);
				}
				lines.add(EOF);
			}
		});
		reader.setDaemon(true);
		reader.start();
		long next = System.currentTimeMillis();
		while (running) {
			server.tick();
			printViews();
			if (server.getScheduler().getCurrentTick() >= waitUntil) {
				String line = lines.poll();
				if (line == EOF) {
					running = false;
				} else if (line != null && !line.trim().isEmpty()) {
					try {
						handle(line.trim());
					} catch (RuntimeException e) {
						System.out.println("Could not run '" + line + "': " + e);
					}
				}
			}
			printViews();
			next += 50;
			long sleep = next - System.currentTimeMillis();
			if (sleep > 0) {
				Thread.sleep(sleep);
			}
		}
		server.stop();
	}

	private CraftPlayer player(String name) {
		CraftPlayer player = server.getPlayerExact(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private void handle(String line) {
		int colon = line.indexOf(": ");
		if (colon > 0 && !line.substring(0, colon).contains(" ")) {
			player(line.substring(0, colon)).chat(line.substring(colon + 2));
			return;
		}
		String[] a = line.split(" +");
		String command = a[0].toLowerCase();
		if (command.equals("join")) {
			server.join(a[1]);
		} else if (command.equals("quit")) {
			server.quit(player(a[1]));
		} else if (command.equals("op")) {
			player(a[1]).setOp(true);
		} else if (command.equals("perm")) {
			player(a[1]).addPermission(a[2]);
		} else if (command.equals("click")) {
			String type = a.length > 3 ? a[3].toUpperCase().replace('-', '_') : "LEFT";
			player(a[1]).click(Integer.parseInt(a[2]), ClickType.valueOf(type.equals("NUMBER") ? "NUMBER_KEY" : type));
		} else if (command.equals("close")) {
			player(a[1]).closeInventory();
		} else if (command.equals("inv")) {
			CraftPlayer player = player(a[1]);
			System.out.println(player.getName() + " | inventory:");
			System.out.print(items(player.getInventory()));
		} else if (command.equals("hold")) {
			CraftPlayer player = player(a[1]);
			String[] item = a[2].split(";");
			ItemStack stack = new ItemStack(Material.valueOf(item[0].toUpperCase()), item.length > 1 ? Integer.parseInt(item[1]) : 1, item.length > 2 ? Short.parseShort(item[2]) : 0);
			if (a.length > 3) {
				ItemMeta meta = stack.getItemMeta();
				meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', line.substring(line.indexOf(a[2]) + a[2].length()).trim()));
				stack.setItemMeta(meta);
			}
			player.getInventory().setItem(player.getInventory().getHeldItemSlot(), stack);
		} else if (command.equals("use")) {
			player(a[1]).interact(a[2].equalsIgnoreCase("left") ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR, null);
		} else if (command.equals("sign")) {
			((CraftWorld) server.getWorld(a[1])).setType(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]), Material.SIGN_POST);
		} else if (command.equals("look")) {
			CraftPlayer player = player(a[1]);
			player.lookAt(new Location(player.getWorld(), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])));
		} else if (command.equals("hit")) {
			CraftPlayer player = player(a[1]);
			player.interact(a[5].equalsIgnoreCase("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, player.getWorld().getBlockAt(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])));
		} else if (command.equals("spawn")) {
			CraftWorld world = (CraftWorld) server.getWorlds().get(0);
			world.spawn(EntityType.valueOf(a[1].toUpperCase()), new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4])));
		} else if (command.equals("touch")) {
			touch(player(a[1]), EntityType.valueOf(a[2].toUpperCase()));
		} else if (command.equals("drop")) {
			player(a[1]).drop(Integer.parseInt(a[2]));
		} else if (command.equals("swap")) {
			player(a[1]).swapHands();
		} else if (command.equals("respawn")) {
			player(a[1]).respawn();
		} else if (command.equals("money")) {
			StandInPlugin.named("Vault").setBalance(player(a[1]), Double.parseDouble(a[2]));
		} else if (command.equals("tokens")) {
			for (String name : new String[] { "TokenManager", "MySQL-Tokens", "TokenEnchant" }) {
				if (server.getPluginManager().getPlugin(name) != null) {
					StandInPlugin.named(name).setBalance(player(a[1]), Double.parseDouble(a[2]));
				}
			}
		} else if (command.equals("level")) {
			player(a[1]).setLevel(Integer.parseInt(a[2]));
		} else if (command.equals("wait")) {
			waitUntil = server.getScheduler().getCurrentTick() + (long) (Double.parseDouble(a[1]) * 20);
		} else if (command.equals("stop")) {
			running = false;
		} else {
			server.dispatchCommand(server.getConsoleSender(), line);
		}
	}

	// Right-clicks the nearest entity of that type.
	private void touch(CraftPlayer player, EntityType type) {
		Entity nearest = null;
		for (Entity entity : ((CraftWorld) player.getWorld()).getEntities()) {
			if (entity.getType() == type && (nearest == null || distance(player, entity) < distance(player, nearest))) {
				nearest = entity;
			}
		}
		if (nearest == null) {
			throw new IllegalArgumentException("no " + type + " in the world");
		}
		player.interactEntity(nearest);
	}

	private static double distance(Entity a, Entity b) {
		Location l = a.getLocation();
		Location m = b.getLocation();
		return Math.abs(l.getX() - m.getX()) + Math.abs(l.getY() - m.getY()) + Math.abs(l.getZ() - m.getZ());
	}

	private void printViews() {
		for (Player online : server.getOnlinePlayers()) {
			CraftPlayer player = (CraftPlayer) online;
			InventoryView view = player.getOpenInventory();
			String text = view.getTopInventory().getType() == InventoryType.CRAFTING ? "no view open\n"
					: "view \"" + ChatColor.stripColor(view.getTitle()) + "\" (" + view.getTopInventory().getSize() + " slots)\n" + items(view.getTopInventory());
			if (!text.equals(lastViews.get(player))) {
				lastViews.put(player, text);
				for (String row : text.split("\n")) {
					System.out.println(player.getName() + " | " + row);
				}
			}
		}
	}

	private static String items(Inventory inventory) {
		StringBuilder text = new StringBuilder();
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item == null) {
				continue;
			}
			text.append("  ").append(slot).append(": ").append(item.getType()).append(" x").append(item.getAmount());
			ItemMeta meta = item.getItemMeta();
			if (meta.hasDisplayName()) {
				text.append(" \"").append(ChatColor.stripColor(meta.getDisplayName())).append('"');
			}
			List<String> lore = meta.getLore();
			if (lore != null) {
				for (String row : lore) {
					text.append(" | ").append(ChatColor.stripColor(row));
				}
			}
			text.append('\n');
		}
		return text.toString();
	}
}
