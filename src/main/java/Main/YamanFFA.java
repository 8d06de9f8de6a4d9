/*
 * Runs a free-for-all game mode on a Bukkit server from one class that registers itself as the
 * listener for player, entity and weather events and also answers the kit, stats, broadcast, fix,
 * ffa and save commands. Kits are built from numeric item IDs and chat messages read from the
 * plugin config, and the tier is chosen by testing the emerald, diamond and gold permissions in
 * that order, with the member kit as the fallback. Several handlers react to the same death,
 * pickup, hunger and respawn events, so the combined result depends on the order Bukkit runs them
 * in.
 */
package Main;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class YamanFFA extends JavaPlugin implements Listener {

	/**
	 * Scratch string that is overwritten before each message is sent. It is one shared field, not
	 * a per-player value.
	 */
	public String msg;
	/**
	 * Holds the players who have used /fix and not yet finished the cooldown. Only the keys
	 * matter, because every value put here is null.
	 */
	HashMap<Player, String> Fix = new HashMap<Player, String>();

	/**
	 * Seconds left on each player's /fix cooldown. A player who is present as a key is still on
	 * cooldown.
	 */
	private HashMap<Player, Integer> cooldownTime = new HashMap<Player, Integer>();
	/**
	 * Repeating countdown task for each player, stored so that the task can look itself up and
	 * cancel itself when the time runs out.
	 */
	private HashMap<Player, BukkitRunnable> cooldownTask = new HashMap<Player, BukkitRunnable>();

	public void onEnable() {

		// Registering this object as its own listener is what makes every @EventHandler method in
		// the class receive events.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// With copyDefaults on, keys from the bundled default config are merged into the loaded
		// config, so the following saveConfig writes them to disk as well.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		saveConfig();
	}

	public void onDisable() {
	}

	/**
	 * Empties the item drops and sets dropped experience to zero, so nothing lands on the ground.
	 * With setKeepLevel(false) the server resets the victim's level.
	 */
	@EventHandler
	public void clearDrops(PlayerDeathEvent e) {
		e.getDrops().clear();
		e.setDroppedExp(0);
		e.setKeepLevel(false);

	}

	/**
	 * The level bar works as a kill streak: killRewards raises it and deaths reset it, so joining
	 * starts the count at 0.
	 */
	@EventHandler
	public void resetLevelOnJoin(PlayerJoinEvent e) {

		Player p = e.getPlayer();

		p.setLevel(0);
	}

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		// Applies the same drop, experience and level settings as clearDrops.
		e.getDrops().clear();
		e.setDroppedExp(0);

		e.setKeepLevel(false);

	}

	/**
	 * Reads the server's own PLAYER_KILLS statistic, so the count is kept with the player's
	 * statistics and not by this plugin.
	 */
	public static int getKills(Player player) {
		return player.getStatistic(Statistic.PLAYER_KILLS);
	}

	public static int getDeaths(Player player) {
		return player.getStatistic(Statistic.DEATHS);
	}

	public static int getTimeSinceDeath1(Player player) {
		return player.getStatistic(Statistic.ANIMALS_BRED);
	}

	public static int getTimesTraded(Player player) {
		return player.getStatistic(Statistic.ANIMALS_BRED);
	}

	public static int getFishCaught(Player player) {
		return player.getStatistic(Statistic.FISH_CAUGHT);
	}

	public static int getCraftedItems(Player player) {
		return player.getStatistic(Statistic.CRAFT_ITEM);
	}

	// SETTINGS START

	@EventHandler
	public void updateInventoryOnJoin(PlayerJoinEvent e) {
		// The inventory is only resent to the client when ClearitemOnJoin is true in the config.
		if (!this.getConfig().getBoolean("ClearitemOnJoin")) {
			return;
		}

		Player player = e.getPlayer();
		player.updateInventory();
	}

	@EventHandler
	public void joinMessage(PlayerJoinEvent e) {
		if (!this.getConfig().getBoolean("JoinMessage")) {
			return;
		}
	}

	@EventHandler

	public void Hunger(FoodLevelChangeEvent e) {
		// Cancels every food level change, so hunger never goes down. OnHunger does the same
		// thing.
		e.setCancelled(true);

	}

	@EventHandler

	public void weather(WeatherChangeEvent e) {
		// Cancels every weather change event, so the world's weather stays as it is.
		e.setCancelled(true);

	}

	@EventHandler

	public void opPickup(PlayerPickupItemEvent e) {

		Player p = e.getPlayer();

		// onPickup cancels pickups for anyone without ffa.admin. Whichever of the two handlers
		// runs last decides the outcome for an op without that permission.
		if (p.isOp()) {

			e.setCancelled(false);

		}
	}

	@EventHandler
	public void goldJumpPad(PlayerMoveEvent e) {
		// This runs on every movement event, so the config flag is read each time a player moves.
		if (!this.getConfig().getBoolean("Gold_JumpPad")) {
			return;
		}

		Player p = e.getPlayer();

		// subtract(0, 0, 0) leaves the location unchanged, so this tests the block at the player's
		// feet, which is the block a pressure plate occupies.
		if (p.getLocation().subtract(0, 0, 0).getBlock().getType() == Material.GOLD_PLATE) {

			World w = p.getWorld();

			double x = p.getLocation().getX();
			double y = p.getLocation().getY();
			double z = p.getLocation().getZ();
			// l is a fresh copy of the player's position. The crit effect plays there and is shown
			// only to this player.
			Location l = new Location(w, x, y, z);

			p.playEffect(l, Effect.MAGIC_CRIT, 10);

			// The view direction is a unit vector scaled by 5.5, and its Y is then replaced with
			// 0.7. Looking straight along +X gives (5.5, 0.7, 0). Looking straight down gives (0,
			// 0.7, 0), which is a plain hop. At 30° pitch the horizontal speed is 5.5 × cos 30°,
			// about 4.76.
			Vector v = p.getLocation().getDirection().multiply(5.5).setY(0.7);

			p.playSound(p.getLocation(), Sound.NOTE_PIANO, 1.0F, 3.0F);
			p.playSound(p.getLocation(), Sound.NOTE_PLING, 1.0F, 2.0F);

			// The velocity replaces the player's current motion instead of adding to it.
			p.setVelocity(v);

		}
	}

	@EventHandler
	public void stoneJumpPad(PlayerMoveEvent e) {
		// Same launch as goldJumpPad, for stone plates, enabled by Stone_JumpPad.
		if (!this.getConfig().getBoolean("Stone_JumpPad")) {
			return;
		}

		Player p = e.getPlayer();

		if (p.getLocation().subtract(0, 0, 0).getBlock().getType() == Material.STONE_PLATE) {

			World w = p.getWorld();

			double x = p.getLocation().getX();
			double y = p.getLocation().getY();
			double z = p.getLocation().getZ();
			Location l = new Location(w, x, y, z);

			p.playEffect(l, Effect.MAGIC_CRIT, 10);

			Vector v = p.getLocation().getDirection().multiply(5.5).setY(0.7);

			p.playSound(p.getLocation(), Sound.NOTE_PIANO, 1.0F, 3.0F);
			p.playSound(p.getLocation(), Sound.NOTE_PLING, 1.0F, 2.0F);

			p.setVelocity(v);

		}
	}

	@EventHandler
	public void woodJumpPad(PlayerMoveEvent e) {
		// Same launch as goldJumpPad, for wooden plates, enabled by Wood_JumpPad.
		if (!this.getConfig().getBoolean("Wood_JumpPad")) {
			return;
		}

		Player p = e.getPlayer();

		if (p.getLocation().subtract(0, 0, 0).getBlock().getType() == Material.WOOD_PLATE) {

			World w = p.getWorld();

			double x = p.getLocation().getX();
			double y = p.getLocation().getY();
			double z = p.getLocation().getZ();
			Location l = new Location(w, x, y, z);

			p.playEffect(l, Effect.MAGIC_CRIT, 10);

			Vector v = p.getLocation().getDirection().multiply(5.5).setY(0.7);

			p.playSound(p.getLocation(), Sound.NOTE_PIANO, 1.0F, 3.0F);
			p.playSound(p.getLocation(), Sound.NOTE_PLING, 1.0F, 2.0F);

			p.setVelocity(v);

		}
	}

	@EventHandler
	public void ironJumpPad(PlayerMoveEvent e) {
		// Same launch as goldJumpPad, for iron plates, enabled by Iron_JumpPad.
		if (!this.getConfig().getBoolean("Iron_JumpPad")) {
			return;
		}

		Player p = e.getPlayer();

		if (p.getLocation().subtract(0, 0, 0).getBlock().getType() == Material.IRON_PLATE) {

			World w = p.getWorld();

			double x = p.getLocation().getX();
			double y = p.getLocation().getY();
			double z = p.getLocation().getZ();
			Location l = new Location(w, x, y, z);

			p.playEffect(l, Effect.MAGIC_CRIT, 10);

			Vector v = p.getLocation().getDirection().multiply(5.5).setY(0.7);

			p.playSound(p.getLocation(), Sound.NOTE_PIANO, 1.0F, 3.0F);
			p.playSound(p.getLocation(), Sound.NOTE_PLING, 1.0F, 2.0F);

			p.setVelocity(v);

		}
	}
	// SETTINGS STOP

	// ON JOIN
	@EventHandler
	public void OnJoin(PlayerJoinEvent e) {
		final Player p = e.getPlayer();
		// The inventory is cleared before KitOnJoin is checked, so when kits on join are off the
		// player still arrives with an empty inventory.
		p.getInventory().clear();

		// Emerald is tested first, then diamond, then gold, so a player holding several tier
		// permissions gets the highest of them.
		if (p.hasPermission("ffa.emerald")) {

			// Returning here ends the handler after the inventory clear, so no kit is given.
			if (!this.getConfig().getBoolean("KitOnJoin")) {
				return;
			}
			// getInt returns 0 for a missing key. The value is used as a legacy numeric item ID,
			// and the stack holds one item.
			p.getPlayer().getInventory()
					.addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Emerald-Item1")) });
			p.getPlayer().getInventory()
					.addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Emerald-Item2")) });
			p.getPlayer().getInventory()
					.addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Emerald-Item3")) });
			// Slot 8 is the last hotbar slot. Arrows overwrite whatever is there, and the count
			// depends on the tier: 8 for emerald, 6 for diamond, 4 for gold and 2 for member.
			p.getPlayer().getInventory().setItem(8, new ItemStack(Material.ARROW, (8)));
			p.getPlayer().getInventory().setHelmet(new ItemStack(getConfig().getInt("Emerald-Helmet")));
			p.getPlayer().getInventory().setChestplate(new ItemStack(getConfig().getInt("Emerald-Chestplate")));
			p.getPlayer().getInventory().setLeggings(new ItemStack(getConfig().getInt("Emerald-Leggings")));
			p.getPlayer().getInventory().setBoots(new ItemStack(getConfig().getInt("Emerald-Boots")));
			p.playSound(p.getLocation(), Sound.ITEM_BREAK, 5.8f, 9.1f);
			msg = this.getConfig().getString("EmeraldMessage");
			// replaceAll turns every '&' into '§', the chat colour prefix. getString returns null
			// for a missing key, so EmeraldMessage must exist or this call throws.
			msg = msg.replaceAll("&", "§");
			p.sendMessage(msg);
		} else {
			if (p.hasPermission("ffa.diamond")) {
				if (!this.getConfig().getBoolean("KitOnJoin")) {
					return;
				}
				p.getPlayer().getInventory()
						.addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Diamond-Item1")) });
				p.getPlayer().getInventory()
						.addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Diamond-Item2")) });
				p.getPlayer().getInventory()
						.addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Diamond-Item3")) });
				p.getPlayer().getInventory().setItem(8, new ItemStack(Material.ARROW, (6)));
				p.getPlayer().getInventory().setHelmet(new ItemStack(getConfig().getInt("Diamond-Helmet")));
				p.getPlayer().getInventory().setChestplate(new ItemStack(getConfig().getInt("Diamond-Chestplate")));
				p.getPlayer().getInventory().setLeggings(new ItemStack(getConfig().getInt("Diamond-Leggings")));
				p.getPlayer().getInventory().setBoots(new ItemStack(getConfig().getInt("Diamond-Boots")));
				p.playSound(p.getLocation(), Sound.ITEM_BREAK, 5.8f, 9.1f);
				msg = this.getConfig().getString("DiamondMessage");
				msg = msg.replaceAll("&", "§");
				p.sendMessage(msg);
			} else {
				if (p.hasPermission("ffa.gold")) {
					if (!this.getConfig().getBoolean("KitOnJoin")) {
						return;
					}
					p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Gold-Item1")) });
					p.getPlayer().getInventory().addItem(new ItemStack[] {new ItemStack(getConfig().getInt("Gold-Item2")) });
					p.getPlayer().getInventory().addItem(new ItemStack[] {new ItemStack(getConfig().getInt("Gold-Item3")) });
					p.getPlayer().getInventory().setItem(8,new ItemStack(Material.ARROW, (4)));
					p.getPlayer().getInventory().setHelmet(new ItemStack(getConfig().getInt("Gold-Helmet")));
					p.getPlayer().getInventory().setChestplate(new ItemStack(getConfig().getInt("Gold-Chestplate")));
					p.getPlayer().getInventory().setLeggings(new ItemStack(getConfig().getInt("Gold-Leggings")));
					p.getPlayer().getInventory().setBoots(new ItemStack(getConfig().getInt("Gold-Boots")));
					p.playSound(p.getLocation(), Sound.ITEM_BREAK, 5.8f, 9.1f);
					msg = this.getConfig().getString("GoldMessage");
					msg = msg.replaceAll("&", "§");
					p.sendMessage(msg);
				} else {
					if (!this.getConfig().getBoolean("KitOnJoin")) {
						return;
					}
					p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Member-Item1"))});
					p.getPlayer().getInventory().addItem(new ItemStack[] {new ItemStack(getConfig().getInt("Member-Item2")) });
					p.getPlayer().getInventory().addItem(new ItemStack[] {new ItemStack(getConfig().getInt("Member-Item3")) });
					p.getPlayer().getInventory().setItem(8, new ItemStack(Material.ARROW, (2)));
					p.getPlayer().getInventory().setHelmet(new ItemStack(getConfig().getInt("Member-Helmet")));
					p.getPlayer().getInventory().setChestplate(new ItemStack(getConfig().getInt("Member-Chestplate")));
					p.getPlayer().getInventory().setLeggings(new ItemStack(getConfig().getInt("Member-Leggings")));
					p.getPlayer().getInventory().setBoots(new ItemStack(getConfig().getInt("Member-Boots")));
					// The member kit on join plays ITEM_PICKUP, where the paid tiers play
					// ITEM_BREAK.
					p.playSound(p.getLocation(), Sound.ITEM_PICKUP, 5.8f, 9.1f);
					msg = this.getConfig().getString("MemberMessage");
					msg = msg.replaceAll("&", "§");
					p.sendMessage(msg);
				}
			}
		}
	}

	// KILL REWARDS
	@EventHandler
	public void killRewards(PlayerDeathEvent e) {
		// getKiller is null when the death was not caused by a player, and in that case no reward
		// is given.
		Player k = e.getEntity().getKiller();
		Player p = e.getEntity();
		// Drops are cleared before the null check, so deaths without a killer also drop nothing.
		e.getDrops().clear();
		if (k == null) {
			return;
		}
		ItemStack arrow = new ItemStack(Material.ARROW,3);
		ItemStack fire = new ItemStack(Material.FIRE);
		k.getInventory().addItem(new ItemStack[] { arrow });
		k.getInventory().addItem(new ItemStack[] { fire });
		// Sets health to 20, the default maximum. setHealth rejects values above the player's
		// maximum health.
		k.setHealth(20.0D);
		k.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200, 0));
		// A null death message stops the server from broadcasting the death to everyone.
		e.setDeathMessage(null);
		k.sendMessage("§7┃ §3§lF§b§lF§3§lA §7┃ §3You are killed §c" + p.getDisplayName());
		// The killer's level goes up by one per kill, and the victim's goes back to 0. For
		// example, a killer at level 2 moves to 3.
		k.setLevel(k.getLevel() + 1);
		p.setLevel(0);
		p.sendMessage("§7┃ §3§lF§b§lF§3§lA §7┃ §3You are been killed by §a" + k.getDisplayName());
		
	}

	@EventHandler
	public void onPickup(PlayerPickupItemEvent e) {
		// Only holders of ffa.admin may pick up items. opPickup may undo this cancellation for
		// ops.
		if (!e.getPlayer().hasPermission("ffa.admin")) {
			e.setCancelled(true);
		}

	}

	@EventHandler
	public void OnHunger(FoodLevelChangeEvent e) {
		e.setCancelled(true);
	}

	@EventHandler
	public void OnDrop(PlayerDropItemEvent e) {
		// Only holders of ffa.admin may drop items.
		if (!e.getPlayer().hasPermission("ffa.admin")) {
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void giveKitOnRespawn(PlayerRespawnEvent e) {
		// Unlike OnJoin, this neither clears the inventory nor checks KitOnJoin. It adds the kit
		// to whatever the respawning player holds.
		Player p = e.getPlayer();
		if (p.hasPermission("ffa.emerald")) {

			// addItem places each stack in the first free slot that can take it.
			p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Emerald-Item1")) });
			p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Emerald-Item2")) });
			p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Emerald-Item3")) });
			p.getPlayer().getInventory().setItem(8, new ItemStack(Material.ARROW, (8)));
			p.getPlayer().getInventory().setHelmet(new ItemStack(getConfig().getInt("Emerald-Helmet")));
			p.getPlayer().getInventory().setChestplate(new ItemStack(getConfig().getInt("Emerald-Chestplate")));
			p.getPlayer().getInventory().setLeggings(new ItemStack(getConfig().getInt("Emerald-Leggings")));
			p.getPlayer().getInventory().setBoots(new ItemStack(getConfig().getInt("Emerald-Boots")));
			p.playSound(p.getLocation(), Sound.ITEM_BREAK, 5.8f, 9.1f);
			msg = this.getConfig().getString("EmeraldMessage");
			msg = msg.replaceAll("&", "§");
			p.sendMessage(msg);
		} else {
			if (p.hasPermission("ffa.diamond")) {

				p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Diamond-Item1")) });
				p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Diamond-Item2")) });
				p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Diamond-Item3")) });
				p.getPlayer().getInventory().setItem(8, new ItemStack(Material.ARROW, (6)));

				p.getPlayer().getInventory().setHelmet(new ItemStack(getConfig().getInt("Diamond-Helmet")));
				p.getPlayer().getInventory().setChestplate(new ItemStack(getConfig().getInt("Diamond-Chestplate")));
				p.getPlayer().getInventory().setLeggings(new ItemStack(getConfig().getInt("Diamond-Leggings")));
				p.getPlayer().getInventory().setBoots(new ItemStack(getConfig().getInt("Diamond-Boots")));
				p.playSound(p.getLocation(), Sound.ITEM_BREAK, 5.8f, 9.1f);
				msg = this.getConfig().getString("DiamondMessage");
				msg = msg.replaceAll("&", "§");
				p.sendMessage(msg);
			} else {
				if (p.hasPermission("ffa.gold")) {

					p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Gold-Item1")) });
					p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Gold-Item2")) });
					p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Gold-Item3")) });
					p.getPlayer().getInventory().setItem(8, new ItemStack(Material.ARROW, (4)));
					p.getPlayer().getInventory().setHelmet(new ItemStack(getConfig().getInt("Gold-Helmet")));
					p.getPlayer().getInventory().setChestplate(new ItemStack(getConfig().getInt("Gold-Chestplate")));
					p.getPlayer().getInventory().setLeggings(new ItemStack(getConfig().getInt("Gold-Leggings")));
					p.getPlayer().getInventory().setBoots(new ItemStack(getConfig().getInt("Gold-Boots")));
					p.playSound(p.getLocation(), Sound.ITEM_BREAK, 5.8f, 9.1f);
					msg = this.getConfig().getString("GoldMessage");
					msg = msg.replaceAll("&", "§");
					p.sendMessage(msg);
				} else {
					p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Member-Item1")) });
					p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Member-Item2")) });
					p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Member-Item3")) });
					p.getPlayer().getInventory().setItem(8, new ItemStack(Material.ARROW, (2)));
					p.getPlayer().getInventory().setHelmet(new ItemStack(getConfig().getInt("Member-Helmet")));
					p.getPlayer().getInventory().setChestplate(new ItemStack(getConfig().getInt("Member-Chestplate")));
					p.getPlayer().getInventory().setLeggings(new ItemStack(getConfig().getInt("Member-Leggings")));
					p.getPlayer().getInventory().setBoots(new ItemStack(getConfig().getInt("Member-Boots")));
					p.playSound(p.getLocation(), Sound.ITEM_PICKUP, 5.8f, 9.1f);
					msg = this.getConfig().getString("MemberMessage");
					msg = msg.replaceAll("&", "§");
					p.sendMessage(msg);
				}

			}

		}
	}

	
	// FALL DAMAGE
	@EventHandler
	public void onEntityDamage(EntityDamageEvent event) {
		// Only fall damage to players is cancelled. This lets jump pad launches land without harm,
		// while every other damage type still applies.
		if ((event.getEntity() instanceof Player)) {
			if (event.getCause().equals(EntityDamageEvent.DamageCause.FALL)) {
				event.setCancelled(true);
			}
		}

	}

	// COMMANDS START
	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, final String[] args) {
		// Senders that are not players, such as the console, get true and no reply.
		if (!(sender instanceof Player)) {
			return true;
		}
		Player p = (Player) sender;
		// EMERALD KIT
		if (cmd.getName().equalsIgnoreCase("emerald")) {
	
			// Holding the permission is the only requirement here, unlike the /member branch,
			// which checks none.
			if (!sender.hasPermission("ffa.emerald")) {
				sender.sendMessage("§7┃ §3§lF§b§lF§3§lA §7┃ §cYou don't have permissions to use kit §aEmerald");
				return true;
			}
			// Clearing first makes the kit replace the inventory instead of adding to it.
			p.getPlayer().getInventory().clear();
			// Before the tier items, the emerald command adds items from the keys "1", "2" and
			// "3", which the other kit paths do not read.
			p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("1")) });
			p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("2")) });
			p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("3")) });
			p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Emerald-Item1")) });
			p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Emerald-Item2")) });
			p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Emerald-Item3")) });
			p.getPlayer().getInventory().setItem(8, new ItemStack(Material.ARROW, (8)));
			p.getPlayer().getInventory().setHelmet(new ItemStack(getConfig().getInt("Emerald-Helmet")));
			p.getPlayer().getInventory().setChestplate(new ItemStack(getConfig().getInt("Emerald-Chestplate")));
			p.getPlayer().getInventory().setLeggings(new ItemStack(getConfig().getInt("Emerald-Leggings")));
			p.getPlayer().getInventory().setBoots(new ItemStack(getConfig().getInt("Emerald-Boots")));
			p.playSound(p.getLocation(), Sound.ITEM_PICKUP, 5.8f, 9.1f);
			msg = this.getConfig().getString("EmeraldMessage");
			msg = msg.replaceAll("&", "§");
			p.sendMessage(msg);
			return true;
			
		}


		// DIAMOND KIT
	
		if (cmd.getName().equalsIgnoreCase("diamond")) {
			
			if (!sender.hasPermission("ffa.diamond")) {
				sender.sendMessage("§7┃ §3§lF§b§lF§3§lA §7┃ §cYou don't have permissions to use kit §bDiamond");
				return true;
			}
			p.getPlayer().getInventory().clear();
			p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Diamond-Item1")) });
			p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Diamond-Item2")) });
			p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Diamond-Item3")) });
			p.getPlayer().getInventory().setItem(8, new ItemStack(Material.ARROW, (6)));
			p.getPlayer().getInventory().setHelmet(new ItemStack(getConfig().getInt("Diamond-Helmet")));
			p.getPlayer().getInventory().setChestplate(new ItemStack(getConfig().getInt("Diamond-Chestplate")));
			p.getPlayer().getInventory().setLeggings(new ItemStack(getConfig().getInt("Diamond-Leggings")));
			p.getPlayer().getInventory().setBoots(new ItemStack(getConfig().getInt("Diamond-Boots")));
			p.playSound(p.getLocation(), Sound.ITEM_BREAK, 5.8f, 9.1f);
			msg = this.getConfig().getString("DiamondMessage");
			msg = msg.replaceAll("&", "§");
			p.sendMessage(msg);
			return true;

		}
		

		// GOLD KIT
		
		if (cmd.getName().equalsIgnoreCase("gold")) {
			
			if (!sender.hasPermission("ffa.gold")) {
				sender.sendMessage("§7┃ §3§lF§b§lF§3§lA §7┃ §cYou don't have permissions to use kit §6Gold");
				return true;
			}
			p.getPlayer().getInventory().clear();
			p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Gold-Item1")) });
			p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Gold-Item2")) });
			p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Gold-Item3")) });
			p.getPlayer().getInventory().setItem(8, new ItemStack(Material.ARROW, (4)));
			p.getPlayer().getInventory().setHelmet(new ItemStack(getConfig().getInt("Gold-Helmet")));
			p.getPlayer().getInventory().setChestplate(new ItemStack(getConfig().getInt("Gold-Chestplate")));
			p.getPlayer().getInventory().setLeggings(new ItemStack(getConfig().getInt("Gold-Leggings")));
			p.getPlayer().getInventory().setBoots(new ItemStack(getConfig().getInt("Gold-Boots")));
			p.playSound(p.getLocation(), Sound.ITEM_BREAK, 5.8f, 9.1f);
			msg = this.getConfig().getString("GoldMessage");
			msg = msg.replaceAll("&", "§");
			p.sendMessage(msg);
			return true;
			

		}


		// Member KIT
		if (cmd.getName().equalsIgnoreCase("member")) {
			// No permission is checked, so any player can take the member kit.
			p.getPlayer().getInventory().clear();
			p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Member-Item1")) });
			p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Member-Item2")) });
			p.getPlayer().getInventory().addItem(new ItemStack[] { new ItemStack(getConfig().getInt("Member-Item3")) });
			p.getPlayer().getInventory().setItem(8, new ItemStack(Material.ARROW, (2)));
			p.getPlayer().getInventory().setHelmet(new ItemStack(getConfig().getInt("Member-Helmet")));
			p.getPlayer().getInventory().setChestplate(new ItemStack(getConfig().getInt("Member-Chestplate")));
			p.getPlayer().getInventory().setLeggings(new ItemStack(getConfig().getInt("Member-Leggings")));
			p.getPlayer().getInventory().setBoots(new ItemStack(getConfig().getInt("Member-Boots")));
			p.playSound(p.getLocation(), Sound.ITEM_BREAK, 5.8f, 9.1f);
			msg = this.getConfig().getString("MemberMessage");
			msg = msg.replaceAll("&", "§");
			p.sendMessage(msg);
			return true;
			

		}

		// STATS
		
		if (cmd.getName().equalsIgnoreCase("stats"))

		{
			// With no arguments the sender sees their own stats. Two or more arguments fall
			// through to the final return false.
			if (args.length == 0) {

				p.sendMessage("§7§m------------§7[ §3§lF§b§lF§3§lA §7]§7§m------------");
				p.sendMessage(ChatColor.DARK_GRAY + "┃ " + ChatColor.GREEN
						+ "UserName" + ChatColor.RED + " » " + ChatColor.AQUA
						+ p.getName());
				p.sendMessage(ChatColor.DARK_GRAY + "┃ " + ChatColor.GREEN
						+ "GameMode" + ChatColor.RED + " » " + ChatColor.AQUA
						+ p.getGameMode());
				p.sendMessage(ChatColor.DARK_GRAY + "┃ " + ChatColor.GREEN
						+ "Kills" + ChatColor.RED + " » " + ChatColor.AQUA
						+ getKills(p));
				p.sendMessage(ChatColor.DARK_GRAY + "┃ " + ChatColor.GREEN
						+ "Deaths" + ChatColor.RED + " » " + ChatColor.AQUA
						+ getDeaths(p));

				p.sendMessage("§7§m------------------------------");

				return true;

			} else if (args.length == 1) {

				// Bukkit.getPlayer(String) only finds online players, and it can match on a
				// partial name.
				Player target = Bukkit.getPlayer(args[0]);

				if (target == null) {

					p.sendMessage("§cPlayer does not exist");
					return true;
				}
				// Like the kit messages, this needs the topline key to exist, or the replaceAll on
				// null throws.
				msg = this.getConfig().getString("topline");
				msg = msg.replaceAll("&", "§");
				p.sendMessage(msg);
				// Writes the in-memory config back to disk. Nothing in this branch changes the
				// config.
				saveConfig();

				// This prints args[0] as it was typed. "/stats ste" can show "Stats ste" while
				// listing the stats of the player the partial name matched.
				p.sendMessage(ChatColor.YELLOW + "Stats " + ChatColor.GREEN
						+ args[0]);

				p.sendMessage(ChatColor.GOLD + "» " + " Kills: "
						+ ChatColor.GREEN + getKills(target));
				p.sendMessage(ChatColor.GOLD + "»" + " Deaths: "
						+ ChatColor.GREEN + getDeaths(target));
				// The key ESFsdfsdferwd must exist in the config for the same null reason.
				msg = this.getConfig().getString("ESFsdfsdferwd");
				msg = msg.replaceAll("&", "§");
				p.sendMessage(msg);
				saveConfig();
				return true;
			}
		}
		// BROADCAST
		
		if (cmd.getName().equalsIgnoreCase("Broadcast")) {

			// The permission node is checked exactly as it is written here.
			if (p.hasPermission("FFA.BroadCast")) {
				if (args.length == 0) {
					p.sendMessage("§7┃ §3§lF§b§lF§3§lA §7┃ §cUse: §8/§6broadcast §7<message>");
					return true;
				}
				// The arguments are joined with single spaces, so "/broadcast hello world"
				// broadcasts "hello world" after the prefix.
				Bukkit.broadcastMessage("§7┃ §3§lF§b§lF§3§lA §a§lBroad§f§lCast §7┃ §2" + StringUtils.join(args, " "));
				p.playSound(p.getLocation(), Sound.CAT_MEOW, 1, 1);

				return true;
			} else {
				p.sendMessage("§7┃ §3§lF§b§lF§3§lA §7┃  §cYou don't have permissions to use §aBroadCast");
				// Returning false makes Bukkit also send the command's usage text after the
				// permission message.
				return false;
			}
		}

		// FIX COMMAND

		if (cmd.getName().equalsIgnoreCase("fix")) {

			// The cooldown check comes first, so a repeated /fix within the cooldown only gets the
			// wait message with the seconds left.
			if (cooldownTime.containsKey(p)) {
				p.sendMessage("§6FFA §a§kii§cPlease don't spam wait for §b"
								+ cooldownTime.get(p) + " §cseconds§a§kii");

				return true;
			}
			if (Fix.containsKey(p)) {
				Fix.remove(p);

				return true;
			} else {

				// The value is null because only the key presence is tested.
				Fix.put(p, null);

				p.teleport(p);
				// Lifts the player two blocks from where they stand, for example from y 64 to y
				// 66.
				p.teleport(p.getLocation().add(0.0D, 2.0D, 0.0D));
				p.sendMessage("§6FFA §8|§a§kii§6There you go§a§kii");
				// The cooldown starts at 1 second, so one tick of the task ends it.
				this.cooldownTime.put(p, 1);

				// counts the cooldown down once per second and clears it when it runs out
				this.cooldownTask.put(p, new BukkitRunnable() {
					public void run() {
						// Each run takes one second off. Starting from 1, the first run brings it
						// to 0 and clears everything.
						cooldownTime.put(p, cooldownTime.get(p) - 1);

						if (cooldownTime.get(p) <= 0) {
							cooldownTime.remove(p);
							// The task is fetched from the map to cancel it, so its entry must
							// still be there. That is why cooldownTask is removed only after
							// cancel.
							cooldownTask.get(p).cancel();
							cooldownTask.remove(p);
							// Taking the player out of Fix lets the next /fix teleport again.
							Fix.remove(p);
						}
					}
				});
				// A 20-tick delay and a 20-tick period make the task run once a second at the
				// normal 20 ticks per second.
				this.cooldownTask.get(p).runTaskTimer(this, 20L, 20L);

				return true;

			}

		}

		// Youtuber Command

		if (cmd.getName().equalsIgnoreCase("youtuber")) {
		}

		// FFA INFO COMMAND

		if (cmd.getName().equalsIgnoreCase("ffa")) {

			// Prints a fixed help panel that lists the kit and stats commands.
			p.sendMessage("§7§m----------------------------------");
			p.sendMessage("§f                     §3§lF§b§lF§3§lA");
			p.sendMessage("§a                                     ");
			p.sendMessage("§aif you wan't kit Emerald Type §a/Emerald");
			p.sendMessage("§aif you wan't kit Diamond Type §b/Diamond");
			p.sendMessage("§aif you wan't kit Gold Type §6/Gold");

			p.sendMessage("§aif you wan't kit Member Type §9/Member");
			p.sendMessage("§aif you wan't View your stats Type §b/stats");
			p.sendMessage("§a                                     ");
			p.sendMessage("§f          §7Author: sample_author");

			p.sendMessage("§7§m----------------------------------");
			return true;
		}

		// FFA SAVE COMMAND
		if (commandLabel.equalsIgnoreCase("save")) {
			// This branch matches on commandLabel, the label the player typed, not on
			// cmd.getName() like the others. Without the permission it falls through to return
			// false.
			if (p.hasPermission("ffa.save")) {
				// The content arrays are stored under the player's UUID, and each new /save
				// overwrites the previous one.
				inventories.put(p.getUniqueId(), p.getInventory()
						.getContents());
				armor.put(p.getUniqueId(), p.getInventory()
						.getArmorContents());
				p.sendMessage("§6FFA §8┃ §aYou have saved your inventory!");
				return true;
			}
		}
		// Any branch that falls through to here returns false, which Bukkit answers with the
		// command's usage text: /stats with two or more arguments, /youtuber, and /save without
		// its permission.
		return false;
	}

	/**
	 * Sends each string as its own line, with '&' colour codes translated.
	 */
	public void msg(Player p, String[] msg) {
		for (String s : msg) {
			p.sendMessage(color(s));
		}
	}

	/**
	 * Returns false for anything parseInt rejects, for example "abc", null, or "2147483648", which
	 * is beyond the int range.
	 */
	public boolean isInt(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public String color(String s) {
		// Only '&' followed by a valid code character is converted, so "&aHi" becomes "§aHi" while
		// "5 & 6" stays as it is. replaceAll elsewhere converts every '&'.
		return ChatColor.translateAlternateColorCodes('&', s);
	}

	/**
	 * Saved by /save, restored by onRespawn and discarded by onQuit. Both maps are keyed by UUID,
	 * which does not change between sessions.
	 */
	public Map<UUID, ItemStack[]> inventories = new HashMap<>();
	public Map<UUID, ItemStack[]> armor = new HashMap<>();

	// QUIT
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		// Removing both saved arrays on quit means a player who rejoins has no saved inventory to
		// restore.
		Player player = e.getPlayer();
		if (inventories.containsKey(player.getUniqueId()))
			inventories.remove(player.getUniqueId());
		// Armor is tracked in its own map, so it is removed separately.
		if (armor.containsKey(player.getUniqueId())) {
			armor.remove(player.getUniqueId());
		}
	}

	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		Player player = e.getEntity();

		// Clears drops only for players with a saved inventory or saved armor. Other death
		// handlers also clear the drops for everyone.
		if ((inventories.containsKey(player.getUniqueId()))
				|| (armor.containsKey(player.getUniqueId())))
			e.getDrops().clear();
	}

	 // HP ON DEATH
		@EventHandler(priority = EventPriority.LOW)
		public void killMessages(PlayerDeathEvent e) {
			Player p = e.getEntity();
			// getKiller is null for deaths not caused by a player. Such deaths only get their
			// drops cleared and no messages.
			Player k = p.getKiller();
			e.getDrops().clear();
			if (k == null) {
				return;
			}
			// Together with killRewards, each kill adds 5 arrows (3 + 2) to the killer. killRewards
			// adds the level.
			ItemStack arrow = new ItemStack(Material.ARROW, 2);
			k.getInventory().addItem(arrow);
			// Resets the victim's kill streak, as killRewards also does.
			p.setLevel(0);
				
			// "##.##" shows at most two decimals and drops trailing zeros.
			DecimalFormat df = new DecimalFormat("##.##");

			double killerhealth = k.getHealth();
			
		    // Health is halved to show hearts. For example, 13.0 health gives "6.5" and 20.0 gives
		    // "10". The low priority runs this before killRewards heals the killer.
		    String killerhearts = df.format(killerhealth/2);

		// The prefix and message are joined before the colour codes are translated, so codes in
		// the prefix apply too. The death message gets "♥" appended to the hearts, and the kill
		// message does not.
		p.sendMessage(color(getConfig().getString("prefix") + getConfig().getString("death-message")
						.replace("{player-killer}", k.getDisplayName())
						.replace("{hearts}",killerhearts + "♥")));

		// Needs the kill-message key. getString would return null, and the replace call would
		// throw.
		k.sendMessage(color(getConfig().getString("prefix") + getConfig().getString("kill-message")
								.replace("{player-death}", p.getDisplayName())
								.replace("{hearts}", killerhearts)));
		
	}

	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		Player player = e.getPlayer();
		// setContents replaces the whole inventory. If this runs after giveKitOnRespawn, the saved
		// inventory overwrites the kit just given. The order between the two handlers is not
		// fixed.
		if (inventories.containsKey(e.getPlayer().getUniqueId()))
			player.getInventory().setContents(
					inventories.get(player.getUniqueId()));
		// Armor is restored separately from the main contents, because setContents and
		// setArmorContents cover different slots.
		if (armor.containsKey(player.getUniqueId())) {
			player.getInventory().setArmorContents(
					armor.get(player.getUniqueId()));
		}
	}

	@EventHandler
	public void onProjHit(ProjectileHitEvent e) {
		// Only arrows are handled. Other projectiles return unchanged.
		if (!(e.getEntity() instanceof Arrow))
			return;
		Arrow arrow = (Arrow) e.getEntity();
		// Arrows shot by players are deleted when they hit, so they cannot be picked up again.
		// Arrows from other shooters, such as skeletons, remain.
		if (arrow.getShooter() instanceof Player) {
			arrow.remove();
		}
	}

}
