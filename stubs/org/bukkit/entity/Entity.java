// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {

	/** A copy of where the entity is: changing it does not move the entity. */
	Location getLocation();

	World getWorld();

	void setVelocity(Vector velocity);

	boolean teleport(Location location);

	boolean teleport(Entity destination);

	UUID getUniqueId();

	void remove();
}
