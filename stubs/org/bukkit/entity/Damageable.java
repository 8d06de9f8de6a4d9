// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.entity;

public interface Damageable extends Entity {

	double getHealth();

	void setHealth(double health);
}
