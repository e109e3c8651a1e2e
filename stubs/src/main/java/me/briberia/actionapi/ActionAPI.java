// Plain stand-in for the ActionAPI plug-in's entry point. No such plug-in is installed on the
// stand-in server, so CustomGUI never hands actions to it and runs them itself.
package me.briberia.actionapi;

import org.bukkit.entity.Player;

public class ActionAPI {

	public static ActionAPI getInstance() {
		throw new IllegalStateException("ActionAPI is not installed");
	}

	public ActionAPI getAPI() {
		return this;
	}

	public void executeAction(Player player, String action) {
	}
}
