/*
 * Plugin entry point that sets up the game and holds the state shared with the listeners and Hell.
 * On enable it writes default config keys, starts FileSys on data.dat, and registers the EOTW
 * command and five event listeners, each given this plugin. Static lists and maps keyed by player
 * name record who is in hell, which chunks have lava, who quit, and the inventory and armour saved
 * for each player. When a player wins, winner returns them to the default world, restores their
 * saved gear, adds the configured reward items, and unloads the hell world.
 */
package nl.norteza;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.norteza.listnern.DeathLis;
import nl.norteza.listnern.LavaLis;
import nl.norteza.listnern.QuitLis;
import nl.norteza.listnern.RespownLis;
import nl.norteza.listnern.WalkingLis;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class EOTW extends JavaPlugin {
	/**
	 * Hell's tasks look up each name with Bukkit.getPlayer and use the result directly, so an
	 * entry is expected to belong to an online player.
	 */
	public static List<String> playersInHell = new ArrayList<String>();
	/**
	 * Saved contents keyed by player name; fakeRespawn reads and then removes the entry.
	 */
	public static Map<String, ItemStack[]> playerInv = new HashMap<String, ItemStack[]>();
	public static int size = 0;
	public boolean setHellOn = false;
	/**
	 * Flipped on and off by a repeating task in Hell.start.
	 */
	public boolean lavaMode = false;
	/**
	 * winner uses both this and hellWorld, so both must be assigned before it runs.
	 */
	public World defaultWorld;
	public static List<Chunk> chunksWithLava = new ArrayList<Chunk>();
	public World hellWorld;
	private FileConfiguration customConfig = null;
	private File customConfigFile = null;
	public static Map<String, ItemStack[]> playerArmor = new HashMap<String, ItemStack[]>();
	public static List<String> quitList = new ArrayList<String>();

	public void onEnable() {
		getLogger().info("EndOfTheWorld has been enabled!");
		 saveDefaultConfig();
		// With copyDefaults on, the following saveConfig also writes any default keys missing from
		// config.yml.
		getConfig().options().copyDefaults(true);
		saveConfig();
		File info = new File(getDataFolder(), "data.dat");
		FileSys.start(info);
		FileSys.writeData(0);
		getCommand("EOTW").setExecutor(new StartCommandExecutor(this));

		getServer().getPluginManager().registerEvents(new WalkingLis(this), this);
		getServer().getPluginManager().registerEvents(new LavaLis(this), this);
		getServer().getPluginManager().registerEvents(new DeathLis(this), this);

		getServer().getPluginManager().registerEvents(new RespownLis(this), this);
		getServer().getPluginManager().registerEvents(new QuitLis(this), this);

	}

	public void onDisable() {
		getLogger().info("EndOfTheWorld has been disabled");

	}

	/**
	 * Directories are deleted right away after their children, but plain files are only marked for
	 * deletion when the JVM exits.
	 */
	private void deleteFolder(File file) {
		if (file.isDirectory()) {
			for (File f : file.listFiles()) {
				deleteFolder(f);
			}
			file.delete();
		} else {
			file.deleteOnExit();
		}
	}

	public void winner(Player player) {
		player.sendMessage(ChatColor.AQUA + "You have won the game!");
		Location spawnLocation = defaultWorld.getSpawnLocation();
		player.teleport(spawnLocation);
		// Dropping the name first stops Hell's tasks from targeting this player.
		playersInHell.remove(player.getName());
		fakeRespawn(player);
		// Rewards are added after fakeRespawn, so they go on top of the restored inventory.
		addWinning(player);
		// The false argument unloads the hell world without saving it.
		Bukkit.unloadWorld(hellWorld, false);
	}

	private void addWinning(Player p) {
		// Each entry is "id,amount" or "id:data,amount"; for example "35:14,3" gives type 35,
		// amount 3 and durability 14.
		final List<String> list = getConfig().getStringList("winning");
		for (final String item : list) {
			final String[] split = item.split(",");
			if (split[0].contains(":")) {
				try {
					final String[] split2 = split[0].split(":");
					final int type = Integer.parseInt(split2[0]);
					final int amount = Integer.parseInt(split[1]);
					final short data = Short.parseShort(split2[1]);
					final ItemStack items = new ItemStack(type, amount);
					items.setDurability(data);
					p.getInventory().addItem(items);

				} catch (final Exception e) {
					System.out.println("Error with config items!");
				}
			} else {
				try {
					final int type = Integer.parseInt(split[0]);
					final int amount = Integer.parseInt(split[1]);
					final ItemStack items = new ItemStack(type, amount);
					p.getInventory().addItem(items);

				} catch (final Exception e) {
					System.out.println("Error with config items!");
				}
			}
		}

	}

	/**
	 * Same "id[:data],amount" parsing as addWinning, but read from the "items" list.
	 */
	public void addItems(Player p) {
		List<String> list = this.getConfig().getStringList("items");
		for (String item : list) {
			String[] split = item.split(",");

			if (split[0].contains(":")) {
				try {
					String[] split2 = split[0].split(":");

					int type = Integer.parseInt(split2[0]);
					int amount = Integer.parseInt(split[1]);
					short data = Short.parseShort(split2[1]);

					ItemStack items = new ItemStack(type, amount);
					items.setDurability(data);
					p.getInventory().addItem(items);
				} catch (Exception e) {
					System.out.println("Error with config items!");
				}
			} else {
				try {
					int type = Integer.parseInt(split[0]);
					int amount = Integer.parseInt(split[1]);

					ItemStack items = new ItemStack(type, amount);

					p.getInventory().addItem(items);

				} catch (Exception e) {
					System.out.println("Error with config items!");

				}

			}
		}

	}

	public static void fakeRespawn(Player p) {
		p.getInventory().clear();
		// Armour goes back into the armour slots directly.
		p.getInventory().setArmorContents(playerArmor.get(p.getName()));
		playerArmor.remove(p.getName());
		if (playerInv.containsKey(p.getName())) {
			System.out.println("Adding invenotry");
			for (ItemStack i : playerInv.get(p.getName())) {
				if (i != null) {
					System.out.println("Item: " + i.toString());
					// addItem fills the first free slots, so items do not return to their old
					// positions; empty slots are skipped.
					p.getInventory().addItem(i);
				}
			}
			// Removing the entry means a second call restores nothing.
			playerInv.remove(p.getName());
		}
	}

}
