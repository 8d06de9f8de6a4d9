// Stand-in of a Bukkit server (see README): it loads the plug-in that plugin.yml names, then plays it from a
// console, one action a line. It is the host's part only: events, commands, a world of blocks, and ticks.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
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
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

	private final File folder;
	private final PrintStream out;
	private final Map<String, StandInPlayer> online = new LinkedHashMap<String, StandInPlayer>();
	private final Map<String, Material> blocks = new HashMap<String, Material>();
	private final World world = (x, y, z) -> () -> blocks.getOrDefault(x + " " + y + " " + z, Material.AIR);
	/** Every handler, each listener's in the order of its priority, then of its method names. */
	private final Map<Method, Listener> handlers = new LinkedHashMap<Method, Listener>();
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	private JavaPlugin plugin;

	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println("[console] " + message);
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	/** A server whose plugins/ folder lies in folder, and which prints what happens to out. */
	public StandInServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		StandInServer server = new StandInServer(new File("."), out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.type(line);
		}
	}

	/** Loads the plug-in that plugin.yml names, with its data folder plugins/NAME, and enables it. */
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Map<String, Object> description;
		try (InputStream in = getClass().getResourceAsStream("/plugin.yml")) {
			description = new Yaml().load(in);
		}
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
			Object usage = entry.getValue() == null ? null : entry.getValue().get("usage");
			commands.put(entry.getKey().toLowerCase(), new Command(entry.getKey(), usage == null ? "" : usage.toString()));
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(folder, "plugins/" + description.get("name")));
		Bukkit.setServer(this);
		plugin.onEnable();
		out.println(description.get("name") + " " + description.get("version") + " enabled");
	}

	/** Carries out one console line; a line that fails prints why and changes nothing after the failure. */
	public void type(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			act(words);
		} catch (RuntimeException e) {
			out.println("Cannot do '" + line.trim() + "': " + e);
		}
	}

	private void act(String[] w) {
		switch (w[0]) {
		case "":
			break;
		case "join":
			join(w);
			break;
		case "block":
			blocks.put(Integer.parseInt(w[1]) + " " + Integer.parseInt(w[2]) + " " + Integer.parseInt(w[3]),
					Material.valueOf(w[4].toUpperCase()));
			break;
		case "move":
			StandInPlayer mover = player(w[1]);
			mover.teleport(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
					w.length > 6 ? Float.parseFloat(w[5]) : 0, w.length > 6 ? Float.parseFloat(w[6]) : 0));
			fire(new PlayerMoveEvent(mover));
			break;
		case "damage":
			StandInPlayer hurt = player(w[1]);
			EntityDamageEvent damage = fire(new EntityDamageEvent(hurt, EntityDamageEvent.DamageCause.valueOf(w[3].toUpperCase())));
			if (!damage.isCancelled()) {
				hurt.setHealth(Math.max(0, hurt.getHealth() - Double.parseDouble(w[2])));
			}
			break;
		case "kill":
			kill(player(w[1]), w.length > 2 ? player(w[2]) : null);
			break;
		case "respawn":
			StandInPlayer respawned = player(w[1]);
			respawned.setHealth(20);
			respawned.teleport(spawn());
			fire(new PlayerRespawnEvent(respawned));
			break;
		case "quit":
			fire(new PlayerQuitEvent(player(w[1])));
			online.remove(w[1].toLowerCase());
			break;
		case "drop":
			fire(new PlayerDropItemEvent(player(w[1])));
			break;
		case "pickup":
			fire(new PlayerPickupItemEvent(player(w[1])));
			break;
		case "hunger":
			player(w[1]);
			fire(new FoodLevelChangeEvent());
			break;
		case "rain":
			fire(new WeatherChangeEvent());
			break;
		case "shoot":
			StandInPlayer shooter = w[1].equals("-") ? null : player(w[1]);
			StandInArrow arrow = new StandInArrow(shooter, shooter == null ? spawn() : shooter.getLocation());
			fire(new ProjectileHitEvent(arrow));
			out.println(arrow.removed ? "arrow removed" : "arrow stays");
			break;
		case "tick":
			tick(Long.parseLong(w[1]));
			break;
		case "show":
			player(w[1]).show(out);
			break;
		default:
			if (w.length < 2 || !w[1].startsWith("/")) {
				throw new IllegalArgumentException("no such action; see the README");
			}
			command(w[0].equalsIgnoreCase("console") ? console : player(w[0]), w);
		}
	}

	private Location spawn() {
		return new Location(world, 0.5, 64, 0.5);
	}

	private StandInPlayer player(String name) {
		StandInPlayer player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private void join(String[] w) {
		if (online.containsKey(w[1].toLowerCase())) {
			throw new IllegalArgumentException(w[1] + " is already online");
		}
		StandInPlayer player = new StandInPlayer(w[1], spawn(), out);
		for (int i = 2; i < w.length; i++) {
			if (w[i].equals("op")) {
				player.op = true;
			} else {
				player.permissions.add(w[i].toLowerCase());
			}
		}
		online.put(w[1].toLowerCase(), player);
		fire(new PlayerJoinEvent(player));
	}

	private void kill(StandInPlayer victim, StandInPlayer killer) {
		List<ItemStack> drops = new ArrayList<ItemStack>();
		PlayerInventory inventory = victim.getInventory();
		for (ItemStack[] items : new ItemStack[][] { inventory.getContents(), inventory.getArmorContents() }) {
			for (ItemStack item : items) {
				if (item != null) {
					drops.add(item);
				}
			}
		}
		inventory.clear();
		victim.setHealth(0);
		victim.killer = killer;
		victim.count(Statistic.DEATHS);
		if (killer != null) {
			killer.count(Statistic.PLAYER_KILLS);
		}
		PlayerDeathEvent death = fire(new PlayerDeathEvent(victim, drops, Math.min(100, victim.getLevel() * 7),
				victim.getName() + (killer == null ? " died" : " was slain by " + killer.getName())));
		if (death.getDeathMessage() != null) {
			broadcastMessage(death.getDeathMessage());
		}
		out.println(victim.getName() + " drops " + death.getDrops() + ", exp " + death.getDroppedExp() + ", keeps level "
				+ death.getKeepLevel());
	}

	private void command(CommandSender sender, String[] w) {
		String label = w[1].substring(1).toLowerCase();
		Command command = commands.get(label);
		if (command == null) {
			sender.sendMessage("Unknown command");
			return;
		}
		// The permission a command may declare in plugin.yml is not checked, while a Bukkit server
		// refuses such a command to a sender without it before calling onCommand.
		if (!plugin.onCommand(sender, command, label, Arrays.copyOfRange(w, 2, w.length)) && !command.getUsage().isEmpty()) {
			for (String usage : command.getUsage().replace("<command>", label).split("\n")) {
				sender.sendMessage(usage);
			}
		}
	}

	/** Calls every handler whose parameter accepts the event; one that throws is printed and the rest still run. */
	private <T extends Event> T fire(T event) {
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			Method method = handler.getKey();
			// The ignoreCancelled flag of EventHandler is not read, so a handler still runs after
			// an earlier one cancelled the event, while Bukkit skips it.
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler.getValue(), event);
				} catch (InvocationTargetException e) {
					System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + method.getName());
					e.getCause().printStackTrace();
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		if (event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
			out.println(event.getClass().getSimpleName() + " cancelled");
		}
		return event;
	}

	private void tick(long count) {
		for (long i = 0; i < count; i++) {
			currentTick++;
			for (Task task : new ArrayList<Task>(tasks)) {
				if (!task.cancelled && task.next == currentTick) {
					task.next += task.period;
					// A task that throws ends the whole tick action through type(), skipping the
					// remaining ticks, while the Bukkit scheduler logs the exception and carries
					// on.
					task.runnable.run();
				}
			}
			tasks.removeIf(task -> task.cancelled);
		}
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		List<Method> methods = new ArrayList<Method>();
		// Only methods the listener's own class declares are found, while Bukkit also registers
		// public handlers it inherits; the plugin argument is ignored.
		for (Method method : listener.getClass().getDeclaredMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				method.setAccessible(true);
				methods.add(method);
			}
		}
		methods.sort(Comparator.comparing((Method method) -> method.getAnnotation(EventHandler.class).priority())
				.thenComparing(Method::getName).thenComparing(method -> method.getParameterTypes()[0].getName()));
		// Priority orders handlers within one listener only; those of a listener registered later
		// run after all earlier ones, while Bukkit orders every handler of an event by priority.
		for (Method method : methods) {
			handlers.put(method, listener);
		}
	}

	public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
		tasks.add(task);
		return task;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public StandInPlayer getPlayer(String name) {
		return online.get(name.toLowerCase());
	}

	public int broadcastMessage(String message) {
		for (StandInPlayer player : online.values()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
		return online.size();
	}

	static String format(double x, double y, double z) {
		return String.format(Locale.ROOT, "%.2f %.2f %.2f", x, y, z);
	}

	private static class Task implements BukkitTask {
		final Runnable runnable;
		long next;
		final long period;
		boolean cancelled;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}

		public void cancel() {
			cancelled = true;
		}
	}

	/** Any entity: where it is, how fast it goes, and whether it was removed. */
	static class StandInEntity implements Entity {
		private final UUID id;
		private Location location;
		Vector velocity = new Vector(0, 0, 0);
		boolean removed;

		StandInEntity(UUID id, Location location) {
			this.id = id;
			teleport(location);
		}

		private static Location copy(Location location) {
			return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ(), location.getYaw(),
					location.getPitch());
		}

		public Location getLocation() {
			return copy(location);
		}

		public World getWorld() {
			return location.getWorld();
		}

		public void setVelocity(Vector velocity) {
			// The velocity is only stored and shown by show(); nothing moves the entity with it,
			// as a server's physics would.
			this.velocity = velocity;
		}

		public boolean teleport(Location location) {
			this.location = copy(location);
			return true;
		}

		public boolean teleport(Entity destination) {
			return teleport(destination.getLocation());
		}

		public UUID getUniqueId() {
			return id;
		}

		public void remove() {
			removed = true;
		}
	}

	private static class StandInArrow extends StandInEntity implements Arrow {
		private final ProjectileSource shooter;

		StandInArrow(ProjectileSource shooter, Location location) {
			super(UUID.randomUUID(), location);
			this.shooter = shooter;
		}

		public ProjectileSource getShooter() {
			return shooter;
		}
	}
}
