// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerRespawnEvent extends PlayerEvent {

	public PlayerRespawnEvent(Player player) {
		super(player);
	}
}
