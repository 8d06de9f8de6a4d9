// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
