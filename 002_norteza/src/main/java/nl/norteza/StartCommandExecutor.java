/*
 * Refuses a second game while EOTW.playersInHell holds names, and needs two online players. It
 * then records the plugin's default and hell worlds and stashes each player's contents and armor
 * in EOTW's static maps under the player's name. Hell.start is called once the whole loop has run.
 */
package nl.norteza;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Runs /eotw start: saves every online player's inventory and armor, gives the starting items and
 * sends everyone into the hell world, then starts Hell's tasks.
 */
public class StartCommandExecutor implements CommandExecutor {
	EOTW plugin;

	public StartCommandExecutor(EOTW plugin) {
		this.plugin = plugin;
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Returning false for any other argument lets Bukkit show the command's usage.
		if (args.length != 1 || !args[0].equalsIgnoreCase("start")) {
			return false;
		}
		if (!EOTW.playersInHell.isEmpty()) {
			sender.sendMessage(ChatColor.RED + "A game is already running!");
			return true;
		}
		Player[] players = Bukkit.getOnlinePlayers();
		if (players.length < 2) {
			sender.sendMessage(ChatColor.RED + "Need at least 2 players to start!");
			return true;
		}
		plugin.defaultWorld = Bukkit.getWorlds().get(0);
		plugin.hellWorld = Bukkit.createWorld(new WorldCreator("hell"));
		for (Player player : players) {
			// Saved before the clear below, keyed by name; fakeRespawn later reads these maps.
			EOTW.playerInv.put(player.getName(), player.getInventory().getContents());
			EOTW.playerArmor.put(player.getName(), player.getInventory().getArmorContents());
			player.getInventory().clear();
			player.getInventory().setArmorContents(null);
			plugin.addItems(player);
			player.teleport(plugin.hellWorld.getSpawnLocation());
			EOTW.playersInHell.add(player.getName());
			player.sendMessage(ChatColor.RED + "The end of the world has begun!");
		}
		Hell.start(plugin.hellWorld, plugin);
		return true;
	}
}
