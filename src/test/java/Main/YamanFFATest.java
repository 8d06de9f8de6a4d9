/*
 * Plays the plug-in through StandInServer by typing console lines, both server actions and
 * players' slash commands, and asserts on everything the server printed. Each play call starts a
 * new server on the same temporary folder, so a config.yml written by one call is read by the next
 * within a test, while the rule gives each test an empty folder. Lines beginning "[Name] " are
 * what that player was sent. show prints a "Name: " line with health, level and velocity, followed
 * by indented slots and armour lines, which lines and velocities pick out.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/** Each job played through the stand-in server, as its console does, on a folder of the test's own. */
public class YamanFFATest {

	/**
	 * Prefix of the plug-in's messages, after the "[Name] " tag; assertions compare it character
	 * for character, colour codes included.
	 */
	private static final String FFA = "§7┃ §3§lF§b§lF§3§lA §7┃ ";

	/**
	 * JUnit gives each test method a new empty folder and deletes it afterwards, so config edits
	 * never leak between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Starts a server on the test's folder, types the lines, and returns what it printed. */
	private String play(String... lines) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush and UTF-8 on both ends keep the § and box characters intact when the bytes are
		// decoded at the end.
		StandInServer server = new StandInServer(folder.getRoot(), new PrintStream(bytes, true, "UTF-8"));
		// start enables the plug-in, which writes config.yml, so play() with no lines just
		// produces that file.
		server.start();
		for (String line : lines) {
			server.type(line);
		}
		return bytes.toString("UTF-8");
	}

	private File config() {
		return new File(folder.getRoot(), "plugins/YamanFFA/config.yml");
	}

	/**
	 * A plain text replace, not a YAML edit: when from does not occur, the file is rewritten
	 * unchanged and the test carries on without notice.
	 */
	private void setInConfig(String from, String to) throws Exception {
		String text = new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8);
		Files.write(config().toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	/** The output lines that start with the prefix, in order. */
	private static List<String> lines(String output, String prefix) {
		List<String> found = new ArrayList<String>();
		// With prefix "" every line is kept; split drops trailing empty pieces.
		for (String line : output.split("\n")) {
			if (line.startsWith(prefix)) {
				found.add(line);
			}
		}
		return found;
	}

	@Test
	public void enableWritesTheConfigAndTheNextStartReadsItsChanges() throws Exception {
		play();
		String written = new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8);
		assertTrue(written, written.contains("KitOnJoin: true") && written.contains("'1': 346"));
		// Edits go into the file the first start saved, and the second start reads them.
		setInConfig("KitOnJoin: true", "KitOnJoin: false");
		// Removes the JoinMessage line outright; the next start writes it back from the bundled
		// defaults, as the last assertion checks.
		setInConfig("JoinMessage: true\n", "");
		String out = play("join Steve ffa.diamond", "show Steve");
		assertFalse(out, out.contains("You got kit"));
		// Exactly one line equal to "  slots:" with nothing after it: with KitOnJoin false, Steve
		// joins with an empty inventory.
		assertEquals(Arrays.asList("  slots:"), lines(out, "  slots:"));
		written = new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8);
		assertTrue(written, written.contains("KitOnJoin: false") && written.contains("JoinMessage: true"));
	}

	@Test
	public void joinGivesTheKitOfTheHighestTier() throws Exception {
		// Steve holds both gold and diamond yet gets Diamond, the highest tier he has; Bob, with
		// no permission, gets Member.
		String out = play("join Op op", "join Steve ffa.gold ffa.diamond", "join Alex ffa.gold", "join Bob", "show Steve");
		assertTrue(out, out.contains("[Op] " + FFA + "§3You got kit §aEmerald"));
		assertTrue(out, out.contains("[Steve] " + FFA + "§3You got kit §bDiamond"));
		assertTrue(out, out.contains("[Alex] " + FFA + "§3You got kit §6Gold"));
		assertTrue(out, out.contains("[Bob] " + FFA + "§3You got kit §9Member"));
		// Items with no Material constant in the stub print as #id.
		assertTrue(out, out.contains("  slots: 0=#267 x1 1=#261 x1 2=#322 x1 8=ARROW x6\n"
				+ "  armour: helmet=#306 x1 chestplate=#307 x1 leggings=#308 x1 boots=#309 x1"));
	}

	@Test
	public void kitCommandsReplaceTheInventoryOnlyWithTheTiersPermission() throws Exception {
		// Both players already hold their join kit, so each kit appearing only once in the slots
		// shows that a kit command clears the inventory before giving; Steve's refused /emerald
		// and /diamond leave his gold kit as it was.
		String out = play("join Op op", "join Steve ffa.gold", "Op /emerald", "Steve /gold", "Steve /emerald", "Steve /diamond",
				"show Op", "show Steve");
		assertEquals(Arrays.asList("  slots: 0=#346 x1 1=#332 x1 2=#368 x1 3=#276 x1 4=#261 x1 5=#322 x1 8=ARROW x8",
				"  slots: 0=#272 x1 1=#261 x1 2=#297 x1 8=ARROW x4"), lines(out, "  slots:"));
		assertTrue(out, out.contains("[Steve] " + FFA + "§cYou don't have permissions to use kit §aEmerald"));
		assertTrue(out, out.contains("[Steve] " + FFA + "§cYou don't have permissions to use kit §bDiamond"));
	}

	@Test
	public void respawnGivesTheKitOrTheSavedInventoryUntilQuit() throws Exception {
		// The first respawn gives back the saved Member items (ARROW x2); after quit and rejoin,
		// the respawn gives the Diamond kit, with the same slots as on joining.
		String out = play("join Steve ffa.diamond ffa.save", "Steve /member", "Steve /save", "kill Steve", "respawn Steve",
				"show Steve", "quit Steve", "join Steve ffa.diamond ffa.save", "kill Steve", "respawn Steve", "show Steve");
		assertTrue(out, out.contains("You have saved your inventory!"));
		assertEquals(Arrays.asList("  slots: 0=#268 x1 1=#261 x1 2=#297 x1 8=ARROW x2",
				"  slots: 0=#267 x1 1=#261 x1 2=#322 x1 8=ARROW x6"), lines(out, "  slots:"));
	}

	@Test
	public void aKillRewardsTheKillerAndMessagesBoth() throws Exception {
		// The 7 damage before the kill lets the second run see the reward bring Steve back to 20.0
		// health.
		String out = play("join Steve ffa.diamond", "join Alex", "damage Steve 7 ENTITY_ATTACK", "kill Alex Steve",
				"kill Steve Alex", "show Steve");
		assertTrue(out, out.contains("[Steve] " + FFA + "§3You are killed §cAlex"));
		assertTrue(out, out.contains("[Alex] " + FFA + "§3You are been killed by §aSteve"));
		// (?s) lets .* span the newlines of the whole transcript; the hearts figure is matched as
		// any run of digits and dots.
		assertTrue(out, out.matches("(?s).*\\[Alex] " + FFA + "§3You were killed by §cSteve §3who had §c[0-9.]+♥ §3left.*"));
		assertTrue(out, out.matches("(?s).*\\[Steve] " + FFA + "§3You killed §aAlex §3with §c[0-9.]+ §3hearts left.*"));
		assertTrue(out, out.contains("Alex drops [], exp 0") && out.contains("Steve drops [], exp 0"));
		assertFalse(out, out.contains("slain"));

		out = play("join Steve ffa.diamond", "join Alex", "damage Steve 7 ENTITY_ATTACK", "kill Alex Steve", "show Steve",
				"show Alex");
		// Reward traced: 13 health restored to 20.0, level 1, five arrows on top of the kit's six
		// making 11, FIRE in slot 3, and 200 ticks of SPEED.
		assertTrue(out, out.contains("Steve: health 20.0, level 1,"));
		assertTrue(out, out.contains("  slots: 0=#267 x1 1=#261 x1 2=#322 x1 3=FIRE x1 8=ARROW x11"));
		assertTrue(out, out.contains("effects: [SPEED 1 for 200 ticks]"));
		assertTrue(out, out.contains("Alex: health 0.0, level 0,"));

		// A death with no killer still clears drops and exp and sends no kill message; endsWith
		// makes this the last line printed.
		out = play("join Steve", "kill Steve");
		assertTrue(out, out.endsWith("Steve drops [], exp 0, keeps level false\n"));
		assertFalse(out, out.contains("killed"));
	}

	@Test
	public void statsShowsOnesOwnOrAnOnlinePlayers() throws Exception {
		// /stats with no name shows the sender's own box and with a name shows that online
		// player's; Bob never joined.
		String out = play("join Steve", "join Alex", "kill Alex Steve", "Steve /stats", "Steve /stats Alex", "Steve /stats Bob");
		assertTrue(out, out.contains("[Steve] §8┃ §aUserName§c » §bSteve\n[Steve] §8┃ §aGameMode§c » §bSURVIVAL\n"
				+ "[Steve] §8┃ §aKills§c » §b1\n[Steve] §8┃ §aDeaths§c » §b0"));
		assertTrue(out, out.contains("[Steve] §7§m------------§7[ §3§lStats §7]§7§m------------\n[Steve] §eStats §aAlex\n"
				+ "[Steve] §6»  Kills: §a0\n[Steve] §6» Deaths: §a1\n[Steve] §7§m------------------------------\n"));
		assertTrue(out, out.contains("[Steve] §cPlayer does not exist"));
	}

	@Test
	public void broadcastReachesEveryoneWithThePermission() throws Exception {
		// The double space in "hello  world" comes out as a single space in what is sent.
		String out = play("join Steve FFA.BroadCast", "join Alex", "Steve /broadcast hello  world", "Steve /broadcast",
				"Alex /broadcast hi");
		String sent = "§7┃ §3§lF§b§lF§3§lA §a§lBroad§f§lCast §7┃ §2hello world";
		assertTrue(out, out.contains("[Steve] " + sent) && out.contains("[Alex] " + sent));
		assertTrue(out, out.contains("[Steve] " + FFA + "§cUse: §8/§6broadcast §7<message>"));
		assertTrue(out, out.contains("[Alex] " + FFA + " §cYou don't have permissions to use §aBroadCast"));
		// Alex lacks the permission, so "hi" must reach no one.
		assertFalse(out, out.contains("hi\n"));
	}

	@Test
	public void fixLiftsAgainOnceTheCooldownEnds() throws Exception {
		// The second /fix falls inside the cooldown; after 20 ticks it works again, giving two
		// successes and one refusal.
		String out = play("join Steve", "Steve /fix", "Steve /fix", "tick 20", "Steve /fix", "show Steve");
		assertEquals(2, lines(out, "[Steve] §6FFA §8|§a§kii§6There you go").size());
		assertEquals(1, lines(out, "[Steve] §6FFA §a§kii§cPlease don't spam").size());
		assertTrue(out, out.contains(" at 0.50 68.00 0.50 "));
	}

	@Test
	public void ffaListsTheKits() throws Exception {
		String out = play("join Steve", "Steve /ffa");
		assertTrue(out, out.contains("[Steve] §aif you wan't kit Emerald Type §a/Emerald"));
		assertTrue(out, out.contains("[Steve] §f          §7Author: sample_author"));
	}

	@Test
	public void jumpPadsLaunchOnlyFromAPlateWhoseSwitchIsOn() throws Exception {
		// Plates sit two blocks apart on x, each move uses a different yaw at pitch 0, and the
		// last move, to x 8.5, stands on no plate.
		String[] lines = { "block 0 64 0 GOLD_PLATE", "block 2 64 0 STONE_PLATE", "block 4 64 0 WOOD_PLATE",
				"block 6 64 0 IRON_PLATE", "join Steve", "move Steve 0.5 64 0.5 -90 0", "show Steve",
				"move Steve 2.5 64.2 0.5 90 0", "show Steve", "move Steve 4.5 64 0.5 -45 0", "show Steve",
				"move Steve 6.5 64 0.5 45 0", "show Steve", "move Steve 8.5 64 0.5" };
		String out = play(lines);
		assertEquals(4, lines(out, "[Steve] (effect MAGIC_CRIT)").size());
		// Velocity is the look direction scaled by 5.5, with y at 0.7: yaw -90 gives +x, 90 gives
		// -x, and yaw -45 gives x = z = 5.5 × sin 45° ≈ 3.89.
		assertEquals(Arrays.asList("5.50 0.70 0.00", "-5.50 0.70 0.00", "3.89 0.70 3.89", "-3.89 0.70 3.89"), velocities(out));
		setInConfig("Gold_JumpPad: true", "Gold_JumpPad: false");
		setInConfig("Wood_JumpPad: true", "Wood_JumpPad: false");
		// With gold and wood off, the gold plate leaves the velocity at zero, and the wood plate
		// leaves the stone plate's -5.50 in place, so the third entry repeats the second.
		assertEquals(Arrays.asList("0.00 0.00 0.00", "-5.50 0.70 0.00", "-5.50 0.70 0.00", "-3.89 0.70 3.89"),
				velocities(play(lines)));
	}

	private static List<String> velocities(String output) {
		List<String> shown = new ArrayList<String>();
		for (String line : lines(output, "Steve: ")) {
			// Nine is the length of "velocity ", so this keeps the three components printed after
			// it.
			shown.add(line.substring(line.indexOf("velocity ") + 9));
		}
		return shown;
	}

	@Test
	public void worldRulesCancelDropsPickupsHungerRainAndFalls() throws Exception {
		String out = play("join Steve", "join Op op", "drop Steve", "pickup Steve", "pickup Op", "hunger Steve", "rain",
				"damage Steve 5 FALL", "damage Steve 5 ENTITY_ATTACK", "shoot Steve", "shoot -", "show Steve");
		List<String> happened = lines(out, "");
		happened.removeIf(line -> line.startsWith("[") || line.startsWith(" ") || line.startsWith("YamanFFA"));
		// Seven lines for nine actions: Op's pickup and the ENTITY_ATTACK hit go through and print
		// nothing, and only the arrow with a shooter is removed.
		assertEquals(Arrays.asList("PlayerDropItemEvent cancelled", "PlayerPickupItemEvent cancelled",
				"FoodLevelChangeEvent cancelled", "WeatherChangeEvent cancelled", "EntityDamageEvent cancelled",
				"arrow removed", "arrow stays"), happened.subList(0, 7));
		// 15.0 is 20 less the one 5-point hit that was not cancelled.
		assertTrue(out, happened.get(7).startsWith("Steve: health 15.0,"));
	}

	@Test
	public void theConsoleGetsNoReply() throws Exception {
		String out = play("join Steve", "console /stats", "console /emerald", "console /fix");
		assertFalse(out, out.contains("[console]"));
	}
}
