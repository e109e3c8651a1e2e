// Stand-in for the server console as a command sender: it holds every permission.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;

public class CraftConsoleSender implements ConsoleCommandSender {

	private final CraftServer server;
	private final List<String> shown = new ArrayList<String>();

	public CraftConsoleSender(CraftServer server) {
		this.server = server;
	}

	// Every line sent to the console, colours stripped.
	public List<String> getShown() {
		return shown;
	}

	@Override
	public void sendMessage(String message) {
		shown.add(ChatColor.stripColor(message));
		server.print("CONSOLE | " + ChatColor.stripColor(message));
	}

	@Override
	public String getName() {
		return "CONSOLE";
	}

	@Override
	public boolean hasPermission(String permission) {
		return true;
	}

	@Override
	public boolean isOp() {
		return true;
	}

	/**
	 * Ignored in this stub; CraftBukkit throws UnsupportedOperationException instead.
	 */
	@Override
	public void setOp(boolean op) {
	}
}
