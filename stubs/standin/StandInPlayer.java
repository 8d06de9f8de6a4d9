// Stand-in of a Bukkit server's player (see README): what the player sees is printed as "[NAME] text".
package standin;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

public class StandInPlayer extends StandInServer.StandInEntity implements Player {

	private final String name;
	private final PrintStream out;
	boolean op;
	/** Lower case, as Bukkit compares permissions. */
	final Set<String> permissions = new HashSet<String>();
	private double health = 20;
	private int level;
	StandInPlayer killer;
	private final Map<Statistic, Integer> statistics = new EnumMap<Statistic, Integer>(Statistic.class);
	private final Map<String, PotionEffect> effects = new LinkedHashMap<String, PotionEffect>();
	private final Inventory inventory = new Inventory();

	StandInPlayer(String name, Location location, PrintStream out) {
		super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
		this.name = name;
		this.out = out;
	}

	void count(Statistic statistic) {
		statistics.put(statistic, getStatistic(statistic) + 1);
	}

	void show(PrintStream to) {
		Location at = getLocation();
		to.println(name + ": health " + health + ", level " + level + ", " + getGameMode() + ", at "
				+ StandInServer.format(at.getX(), at.getY(), at.getZ()) + " yaw " + at.getYaw() + " pitch " + at.getPitch()
				+ ", velocity " + StandInServer.format(velocity.getX(), velocity.getY(), velocity.getZ()));
		StringBuilder slots = new StringBuilder("  slots:");
		for (int i = 0; i < inventory.slots.length; i++) {
			if (inventory.slots[i] != null) {
				slots.append(' ').append(i).append('=').append(inventory.slots[i]);
			}
		}
		to.println(slots);
		ItemStack[] armour = inventory.armour;
		to.println("  armour: helmet=" + armour[3] + " chestplate=" + armour[2] + " leggings=" + armour[1] + " boots=" + armour[0]);
		to.println("  effects: " + effects.values() + ", statistics: " + statistics);
	}

	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}

	/** An operator has every permission, as on a server where no plug-in declares defaults. */
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission.toLowerCase());
	}

	public String getName() {
		return name;
	}

	public Player getPlayer() {
		return this;
	}

	public String getDisplayName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public GameMode getGameMode() {
		// The game mode is fixed at survival in this stub, while a Bukkit player reports the mode
		// it is actually in.
		return GameMode.SURVIVAL;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/** Sends the inventory to the client, which the stand-in does not have. */
	public void updateInventory() {
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public double getHealth() {
		return health;
	}

	/**
	 * No range check is made here, while Bukkit throws IllegalArgumentException for health below 0
	 * or above the player's maximum.
	 */
	public void setHealth(double health) {
		this.health = health;
	}

	public int getStatistic(Statistic statistic) {
		Integer value = statistics.get(statistic);
		return value == null ? 0 : value;
	}

	public Player getKiller() {
		return killer;
	}

	/**
	 * An effect of a type already present is replaced and true returned, while Bukkit, asked
	 * without force, keeps the old effect and returns false.
	 */
	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType().getName(), effect);
		return true;
	}

	public void playEffect(Location location, Effect effect, int data) {
		out.println("[" + name + "] (effect " + effect + ")");
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		out.println("[" + name + "] (sound " + sound + ")");
	}

	/** 36 slots, and the armour as boots, leggings, chestplate and helmet; stacks hold up to 64. */
	private static class Inventory implements PlayerInventory {
		private ItemStack[] slots = new ItemStack[36];
		private ItemStack[] armour = new ItemStack[4];

		private static ItemStack copy(ItemStack item) {
			return item == null ? null : item.clone();
		}

		private static ItemStack[] copy(ItemStack[] items, int length) {
			ItemStack[] copy = new ItemStack[length];
			for (int i = 0; i < length && i < items.length; i++) {
				copy[i] = copy(items[i]);
			}
			return copy;
		}

		public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
			HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
			for (int i = 0; i < items.length; i++) {
				int amount = items[i].getAmount();
				for (int slot = 0; slot < slots.length && amount > 0; slot++) {
					if (slots[slot] != null && slots[slot].getTypeId() == items[i].getTypeId()) {
						// Stacks merge by type id alone and up to 64 for every material, while
						// Bukkit also compares durability and meta and uses each material's own
						// maximum stack size.
						int moved = Math.max(0, Math.min(amount, 64 - slots[slot].getAmount()));
						slots[slot].setAmount(slots[slot].getAmount() + moved);
						amount -= moved;
					}
				}
				for (int slot = 0; slot < slots.length && amount > 0; slot++) {
					if (slots[slot] == null) {
						slots[slot] = items[i].clone();
						slots[slot].setAmount(Math.min(amount, 64));
						amount -= slots[slot].getAmount();
					}
				}
				if (amount > 0) {
					left.put(i, items[i].clone());
					left.get(i).setAmount(amount);
				}
			}
			return left;
		}

		/**
		 * Only indexes 0 to 35 exist here, while Bukkit's player inventory also maps 36 to 39 onto
		 * the armour.
		 */
		public void setItem(int index, ItemStack item) {
			slots[index] = copy(item);
		}

		public void clear() {
			slots = new ItemStack[36];
			armour = new ItemStack[4];
		}

		public ItemStack[] getContents() {
			return copy(slots, 36);
		}

		public void setContents(ItemStack[] items) {
			slots = copy(items, 36);
		}

		public ItemStack[] getArmorContents() {
			return copy(armour, 4);
		}

		public void setArmorContents(ItemStack[] items) {
			armour = copy(items, 4);
		}

		public void setHelmet(ItemStack helmet) {
			armour[3] = copy(helmet);
		}

		public void setChestplate(ItemStack chestplate) {
			armour[2] = copy(chestplate);
		}

		public void setLeggings(ItemStack leggings) {
			armour[1] = copy(leggings);
		}

		public void setBoots(ItemStack boots) {
			armour[0] = copy(boots);
		}
	}
}
