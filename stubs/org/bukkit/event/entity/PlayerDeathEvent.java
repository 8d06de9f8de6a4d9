// Stand-in of the Bukkit 1.8 API, with only the members called here; see README.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends Event {

	private final Player entity;
	private final List<ItemStack> drops;
	private int droppedExp;
	private String deathMessage;
	private boolean keepLevel;

	public PlayerDeathEvent(Player entity, List<ItemStack> drops, int droppedExp, String deathMessage) {
		this.entity = entity;
		this.drops = drops;
		this.droppedExp = droppedExp;
		this.deathMessage = deathMessage;
	}

	public Player getEntity() {
		return entity;
	}

	/** The items that will drop: changing the list changes the drops. */
	public List<ItemStack> getDrops() {
		return drops;
	}

	public int getDroppedExp() {
		return droppedExp;
	}

	public void setDroppedExp(int exp) {
		droppedExp = exp;
	}

	public String getDeathMessage() {
		return deathMessage;
	}

	/** null broadcasts no death message. */
	public void setDeathMessage(String deathMessage) {
		this.deathMessage = deathMessage;
	}

	public boolean getKeepLevel() {
		return keepLevel;
	}

	public void setKeepLevel(boolean keepLevel) {
		this.keepLevel = keepLevel;
	}
}
