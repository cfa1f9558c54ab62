// Stand-in for Bukkit's Block: one position of a world, read and set through the world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getTypeId() {
        return world.getTypeIdAt(x, y, z);
    }

    /**
     * Always true here; Bukkit returns whether the block was changed.
     */
    public boolean setTypeId(int type) {
        world.setTypeIdAt(x, y, z, type);
        return true;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Block getRelative(BlockFace face) {
        return new Block(world, x + face.modX, y, z + face.modZ);
    }
}
