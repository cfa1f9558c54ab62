/*
 * Ends the hell round by death: a listed player who dies leaves the shared EOTW.playersInHell
 * list, and the last name left wins.
 */
package nl.norteza.listnern;

import nl.norteza.EOTW;
import nl.norteza.Hell;

import org.bukkit.Bukkit;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class DeathLis implements Listener {
	EOTW plugin;

	public DeathLis(EOTW plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void death(EntityDeathEvent e) {
		LivingEntity entity = e.getEntity();
		if (entity instanceof Player) {
			Player player = (Player) entity;
			if (EOTW.playersInHell.contains(player.getName())) {
				EOTW.playersInHell.remove(player.getName());
				// Checked after removal: with three players, the second death leaves one winner; a
				// list that drops to zero triggers nothing.
				if (EOTW.playersInHell.size() == 1) {
					Player winner = Bukkit.getPlayer(EOTW.playersInHell.get(0));
					EOTW.playersInHell.remove(winner.getName());
					Hell.stop();
					plugin.winner(winner);
				}
			}
		}
	}
}
