/*
 * Handles a listed hell player quitting: they leave EOTW.playersInHell, are moved to the default
 * world's spawn and get back the armor and items stored for them, then the last-survivor check may
 * name a winner.
 */
package nl.norteza.listnern;

import java.util.Random;

import nl.norteza.EOTW;
import nl.norteza.Hell;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class QuitLis implements Listener {
	EOTW plugin;
	Random ran = new Random();

	public QuitLis(EOTW plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {
		Player player = event.getPlayer();
		// Players not in the hell list quit with no change to any shared map.
		if (EOTW.playersInHell.contains(player.getName())) {
			EOTW.playersInHell.remove(player.getName());
			Location loc = plugin.defaultWorld.getSpawnLocation();
			player.teleport(loc);
			// Stored armor and items are handed back once; null slots are skipped and the entries
			// are dropped so no later event restores them again.
			player.getInventory().setArmorContents(EOTW.playerArmor.get(player.getName()));
			EOTW.playerArmor.remove(player.getName());
			if (EOTW.playerInv.containsKey(player.getName())) {
				ItemStack[] i = EOTW.playerInv.get(player.getName());
				for (ItemStack is : i) {
					if (is != null) {
						player.getInventory().addItem(is);
					}
				}
				EOTW.playerInv.remove(player.getName());
			}
			// Checked after the quitter is removed: if two were in the game, the one left wins and
			// is removed before the round stops.
			if (EOTW.playersInHell.size() == 1) {
				Player winner = Bukkit.getPlayer(EOTW.playersInHell.get(0));
				EOTW.playersInHell.remove(winner.getName());
				Hell.stop();
				plugin.winner(winner);
			}
		}
	}
}
