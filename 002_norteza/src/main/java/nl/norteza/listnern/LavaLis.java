/*
 * Blocks chat commands for anyone standing in the plugin's hell world while that world is set, and
 * tells them they cannot use commands in game.
 */
package nl.norteza.listnern;

import java.util.Random;

import nl.norteza.EOTW;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class LavaLis implements Listener {
	EOTW plugin;
	Random ran = new Random();

	public LavaLis(EOTW plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
		if (plugin.hellWorld != null) {
			if (event.getPlayer().getWorld().getName().equalsIgnoreCase(plugin.hellWorld.getName())) {
				// The prefix test is case-sensitive, so only lowercase /eotw and commands starting
				// with it get through.
				if (!event.getMessage().startsWith("/eotw")) {
					event.setCancelled(true);
					event.getPlayer().sendMessage(ChatColor.RED + "Cant do commands in game!");
				}
			}
		}
	}
}
