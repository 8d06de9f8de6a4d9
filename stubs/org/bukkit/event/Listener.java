// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.event;

public interface Listener {
}
