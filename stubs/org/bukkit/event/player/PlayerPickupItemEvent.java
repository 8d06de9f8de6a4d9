// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerPickupItemEvent extends PlayerEvent implements Cancellable {

	private boolean cancelled;

	public PlayerPickupItemEvent(Player player) {
		super(player);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
