// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit;

/** Each constant carries its numeric item or block id of Minecraft 1.8. */
public enum Material {
	AIR(0), FIRE(51), STONE_PLATE(70), WOOD_PLATE(72), GOLD_PLATE(147), IRON_PLATE(148), ARROW(262);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** The constant with this id, or null. */
	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
