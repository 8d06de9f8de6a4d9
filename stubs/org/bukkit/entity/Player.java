// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.entity;

import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;

public interface Player extends Damageable, CommandSender, ProjectileSource {

	Player getPlayer();

	String getDisplayName();

	boolean isOp();

	GameMode getGameMode();

	PlayerInventory getInventory();

	void updateInventory();

	int getLevel();

	void setLevel(int level);

	int getStatistic(Statistic statistic);

	/** The player who killed this one at its last death, or null. */
	Player getKiller();

	boolean addPotionEffect(PotionEffect effect);

	void playEffect(Location location, Effect effect, int data);

	void playSound(Location location, Sound sound, float volume, float pitch);
}
