// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

	PluginManager getPluginManager();

	/** The online player with this name, whatever its case, or null. */
	Player getPlayer(String name);

	/** Sends the message to every online player and the console, and returns how many players got it. */
	int broadcastMessage(String message);

	BukkitScheduler getScheduler();
}
