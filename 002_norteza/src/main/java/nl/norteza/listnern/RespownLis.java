/*
 * Gives respawning players back the armor and items stored under their name, consuming both
 * entries.
 */
package nl.norteza.listnern;

import nl.norteza.EOTW;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class RespownLis implements Listener {
	EOTW plugin;

	public RespownLis(EOTW plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void respawn(PlayerRespawnEvent event) {
		// Runs on every respawn with no hell-list check; only the stored entries decide what is
		// restored.
		Player player = event.getPlayer();
		player.getInventory()
				.setArmorContents(EOTW.playerArmor.get(player.getName()));
		EOTW.playerArmor.remove(player.getName());

		// A player with no stored items keeps whatever inventory they respawn with.
		if (EOTW.playerInv.containsKey(player.getName())) {
			ItemStack[] i = EOTW.playerInv.get(player.getName());
			for (ItemStack is : i) {
				if (is != null) {
					player.getInventory().addItem(is);
				}
			}
			EOTW.playerInv.remove(player.getName());
			return;
		}
	}

}
