// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.event.weather;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/** The weather is about to turn to rain. */
public class WeatherChangeEvent extends Event implements Cancellable {

	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
