// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {

	/** Who shot it, or null. */
	ProjectileSource getShooter();
}
