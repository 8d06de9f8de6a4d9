// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.event;

/** When a handler runs among those of one event: the earlier constant runs first. */
public enum EventPriority {
	LOW, NORMAL
}
