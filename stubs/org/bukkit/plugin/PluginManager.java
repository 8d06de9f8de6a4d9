// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

	/** Registers every @EventHandler method of the listener. */
	void registerEvents(Listener listener, Plugin plugin);
}
