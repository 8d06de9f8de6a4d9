// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerQuitEvent extends PlayerEvent {

	public PlayerQuitEvent(Player player) {
		super(player);
	}
}
