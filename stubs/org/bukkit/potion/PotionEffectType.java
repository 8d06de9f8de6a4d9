// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.potion;

public class PotionEffectType {

	public static final PotionEffectType SPEED = new PotionEffectType("SPEED");

	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
