/*
 * Scatters lava through the hell world in lava mode: when a listed player moves in a chunk not yet
 * in EOTW.chunksWithLava, random blocks in it become lava and the chunk is recorded.
 */
package nl.norteza.listnern;

import java.util.Random;

import nl.norteza.EOTW;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class WalkingLis implements Listener {
	EOTW plugin;

	public WalkingLis(EOTW plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {
		if (EOTW.playersInHell.contains(event.getPlayer().getName())) {
			if (plugin.lavaMode) {
				Chunk chunk = event.getPlayer().getLocation().getChunk();
				if (!EOTW.chunksWithLava.contains(chunk)) {
					// add lava
					addLava(chunk, event.getPlayer()
							.getWorld());
					// The chunk is recorded even when addLava skipped it for being outside the
					// hell world, so that chunk is not tried again.
					EOTW.chunksWithLava.add(chunk);
				}
			}

		}
	}

	private void addLava(Chunk c, World w) {
		if (w.getName().equalsIgnoreCase(plugin.hellWorld.getName())) {
			Random r = new Random();
			// Chunk coordinates times 16 give the block origin: chunk (2, -1) spans x 32 to 47 and
			// z -16 to -1.
			int x = c.getX() * 16;
			int z = c.getZ() * 16;
			// The inclusive bound gives 21 picks at height 70 to 85; positions can repeat, so up
			// to 21 blocks change.
			for (int i = 0; i <= 20; i++) {
				int xCoord = x + r.nextInt(16);
				int yCoord = 70 + r.nextInt(16);
				int zCoord = z + r.nextInt(16);
				Block b = w.getBlockAt(xCoord, yCoord, zCoord);
				b.setTypeId(Material.LAVA.getId());
			}
		}
	}

	private void checkWater(Block b, Location loc) {
		// Spreading stops beyond 10 blocks of loc, and it follows the eight horizontal directions
		// only, so the fill stays on the starting block's layer.
		if (b.getLocation().distance(loc) <= 10) {
			if (b.getTypeId() == Material.WATER.getId() || b.getTypeId() == Material.STATIONARY_WATER.getId() || b.getTypeId() == Material.OBSIDIAN.getId()) {
				b.setTypeId(Material.LAVA.getId());
				checkWater(b.getRelative(BlockFace.NORTH), loc);
				checkWater(b.getRelative(BlockFace.NORTH_EAST), loc);
				checkWater(b.getRelative(BlockFace.EAST), loc);
				checkWater(b.getRelative(BlockFace.SOUTH_EAST), loc);
				checkWater(b.getRelative(BlockFace.SOUTH), loc);
				checkWater(b.getRelative(BlockFace.SOUTH_WEST), loc);
				checkWater(b.getRelative(BlockFace.WEST), loc);
				checkWater(b.getRelative(BlockFace.NORTH_WEST), loc);
			}
		}
	}

	private static boolean chunkMatch(Chunk c1, Chunk c2) {
		if (c1.getX() == c2.getX() && c1.getZ() == c2.getZ())
			return true;

		return false;

	}
}
