// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit;

public enum Statistic {
	ANIMALS_BRED, CRAFT_ITEM, DEATHS, FISH_CAUGHT, PLAYER_KILLS
}
