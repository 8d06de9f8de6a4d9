// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.event.entity;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** A player's food level is about to drop. */
public class FoodLevelChangeEvent extends Event implements Cancellable {

	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
