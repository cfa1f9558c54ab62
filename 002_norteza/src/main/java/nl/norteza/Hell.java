/*
 * Runs the hazards of the hell world for every name in EOTW.playersInHell. start stores the plugin
 * in pluginS, marks hell on, queues six delayed TNT waves, and registers five repeating
 * server-thread tasks whose ids are kept so stop can cancel them. The tasks bring lightning,
 * constant night, a lava-mode toggle on the plugin, waves of mobs, and lava with primed TNT
 * dropped above each player. tnt and makeLighning use pluginS, so start has to run first.
 */
package nl.norteza;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_4_6.entity.CraftSkeleton;
import org.bukkit.craftbukkit.v1_4_6.entity.CraftWolf;
import org.bukkit.craftbukkit.v1_4_6.entity.CraftZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Hell {
	static Random ran = new Random();
	static EOTW pluginS;
	static int LightningId;
	static int NightTimeId;
	static int lavaModeID;
	static int lavaStopId;
	static int modId;
	static int bunkerBusterId;

	public static void start(final World hell, EOTW plugin) {
		pluginS = plugin;
		pluginS.setHellOn = true;

		// Six calls, all with the same 6000-tick delay, so the six waves land together and each
		// player gets six TNT at once.
		for (int i = 0; i <= 5; i++) {
			tnt(hell);
		}

		// Starts after 10 ticks and repeats every 1000. Because makeLighning spaces strikes 340
		// ticks per player, three players take 1020 ticks and overlap the next run.
		LightningId = plugin.getServer().getScheduler()
				.scheduleSyncRepeatingTask(pluginS, new Runnable() {
					public void run() {
						makeLighning(hell);
					}
				}, 10L, 1000L);

		// Resets the clock every 500 ticks so it stays night.
		NightTimeId = plugin.getServer().getScheduler()
				.scheduleSyncRepeatingTask(pluginS, new Runnable() {
					public void run() {
						hell.setFullTime(18000L);
					}
				}, 10L, 500L);

		// lavaMode starts false, so the first flip at tick 700 turns lava on; then it flips every
		// 6000 ticks.
		lavaModeID = plugin.getServer().getScheduler()
				.scheduleSyncRepeatingTask(pluginS, new Runnable() {
					public void run() {
						if (pluginS.lavaMode == true) {
							System.out.println("Lava Off");
							pluginS.lavaMode = false;
						} else {
							System.out.println("Lava On!");
							pluginS.lavaMode = true;
						}
					}
				}, 700L, 6000L);

		// Every 2000 ticks, each player gets three baby zombies, three angry baby wolves and two
		// skeletons, all fire resistant.
		modId = plugin.getServer()
				.getScheduler()
				.scheduleSyncRepeatingTask(pluginS, new Runnable() {
 					public void run() {
 						for (String name: EOTW.playersInHell) {
 							Player player = Bukkit.getPlayer(name);
 							for (int i = 0; i <= 2; i++) {
								Location oldLoc = player.getLocation();
								// nextInt(15)-5 gives offsets -5 to +9, so spawns lean toward
								// positive X and Z.
								int Xcoord = oldLoc.getBlockX()+ran.nextInt(15)-5;
								int Zcoord = oldLoc.getBlockZ() + ran.nextInt(15)-5;
								// One above the highest block, so the mob stands on the surface.
								int Ycoord = hell.getHighestBlockYAt(Xcoord, Zcoord)+1;
								Location newLoc = new Location(hell, Xcoord, Ycoord, Zcoord);
								// The casts rely on the spawned entities being the server's own
								// implementation classes.
								final CraftZombie zombie = (CraftZombie) hell.spawn(newLoc, Zombie.class);
								zombie.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 100000, 1000));
								zombie.setBaby(true);
								zombie.setTarget(player);
								zombie.throwSnowball();

								CraftWolf wolf = (CraftWolf) hell.spawn(newLoc, Wolf.class);
								wolf.setAngry(true);
								wolf.setTarget(player);
								wolf.setBaby();
								wolf.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 100000, 1000));
							}

							for (int i = 0; i <= 1; i++) {
								Location oldLoc = player.getLocation();
								int Xcoord = oldLoc.getBlockX() + ran.nextInt(15) - 5;
								// Skeletons are only offset along X and share the player's Z.
								int Zcoord = oldLoc.getBlockZ();
								int Ycoord = hell.getHighestBlockYAt(Xcoord, Zcoord) + 1;
								Location newLoc = new Location(hell, Xcoord, Ycoord, Zcoord);
								CraftSkeleton skele = (CraftSkeleton) hell.spawn(newLoc, Skeleton.class);
								skele.setTarget(player);
								skele.addPotionEffect(new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 100000, 1000));
								skele.getEquipment().getItemInHand().setTypeId(Material.LAVA.getId());
							}
						}
					}
				}, 2000L, 2000L);

		// From tick 500 and then every 1000 ticks, a lava block and a primed TNT with a 50-tick
		// fuse are placed 10 blocks above a spot within two blocks of each player.
		bunkerBusterId = plugin.getServer()
				.getScheduler()
				.scheduleSyncRepeatingTask(plugin, new Runnable() {
					public void run() {
						for (String name: EOTW.playersInHell) {
		 							Player player = Bukkit.getPlayer(name);
		 							Location oldLoc = player.getLocation();
									int Xcoord = oldLoc.getBlockX() + ran.nextInt(5) - 2;
									int Ycoord = oldLoc.getBlockY() + 10;
									int Zcoord = oldLoc.getBlockZ() + ran.nextInt(5) - 2;
									Location tntLoc = new Location(hell, Xcoord, Ycoord, Zcoord);
									hell.getBlockAt(tntLoc).setTypeId(Material.LAVA.getId());
									TNTPrimed tnt = hell.spawn(tntLoc, TNTPrimed.class);
									tnt.setFuseTicks(50);
								
							}
					}
				}, 500L, 1000L);

	}

	private static void removeUnusedChunks(final World hell) {
		// Unload every chunk, then reload the ones players are standing in
		for (final Chunk c : hell.getLoadedChunks()) {
			c.unload();
		}
		for (final String string : EOTW.playersInHell) {
			final Player player = Bukkit.getPlayer(string);
			player.getLocation().getChunk().load();
		}
	}

	/**
	 * One-shot task 6000 ticks later: one TNT per player at Y 80 to 95, a fixed height unrelated
	 * to the player's, with a 25-tick fuse.
	 */
	public static void tnt(final World hell) {
		pluginS.getServer().getScheduler()
				.scheduleSyncDelayedTask(pluginS, new Runnable() {
					public void run() {
						for (String name: EOTW.playersInHell) {
		 							Player player = Bukkit.getPlayer(name);
		 							Location oldLoc = player.getLocation();
									int Xcoord = oldLoc.getBlockX() + ran.nextInt(5) - 2;
									int Ycoord = 80 + ran.nextInt(16);
									int Zcoord = oldLoc.getBlockZ() + ran.nextInt(5) - 2;
									Location tntLoc = new Location(hell, Xcoord, Ycoord, Zcoord);
									TNTPrimed tnt = hell.spawn(tntLoc, TNTPrimed.class);
									tnt.setFuseTicks(25);
								
							}
					}
				}, 6000L);
	}

	/**
	 * Compares only chunk X and Z, not the world.
	 */
	private static boolean chunkMatch(final Chunk chunk1, final Chunk chunk2) {
		if ((chunk1.getX() == chunk2.getX()) && (chunk1.getZ() == chunk2.getZ())) {
			return true;
		}
		return false;
	}

	/**
	 * Each player in turn gets 17 strikes, one a second (20 ticks), at offsets of -16..+15. The
	 * strikes are scheduled on the server's thread, and a player who has left the game gets no more.
	 */
	public static void makeLighning(final World hell) {
		// The delay is not reset per player, so the second player's strikes start 340 ticks after
		// the first player's.
		long delay = 0;
		for (final String name: EOTW.playersInHell) {
			for (int i = 0; i <= 16; i++) {
				pluginS.getServer().getScheduler().scheduleSyncDelayedTask(pluginS, new Runnable() {
					public void run() {
						if (!EOTW.playersInHell.contains(name)) {
							return;
						}
						Player player = Bukkit.getPlayer(name);
						Location oldLoc = player.getLocation();
						int ranX = oldLoc.getBlockX() + ran.nextInt(32) - 16;
						int ranZ = oldLoc.getBlockZ() + ran.nextInt(32) - 16;

						// Strikes land on the highest block at that column.
						Location newLoc = new Location(hell, ranX,
								hell.getHighestBlockYAt(ranX, ranZ), ranZ);

						hell.strikeLightning(newLoc);
					}
				}, delay);
				delay += 20;
			}
		}
	}

	/**
	 * Only the repeating tasks are cancelled. The one-shot TNT and lightning tasks are not tracked
	 * here; they find no players once the game is over.
	 */
	public static void stop() {
		// pluginS is set only by start, so stop relies on start having run.
		pluginS.getServer().getScheduler().cancelTask(LightningId);
		pluginS.getServer().getScheduler().cancelTask(NightTimeId);
		pluginS.getServer().getScheduler().cancelTask(lavaModeID);
		pluginS.getServer().getScheduler().cancelTask(lavaStopId);
		pluginS.getServer().getScheduler().cancelTask(modId);
		pluginS.getServer().getScheduler().cancelTask(bunkerBusterId);

	}

}
