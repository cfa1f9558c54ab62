// Stand-in for a Bukkit world: flat, stone (id 1) below y 64 and air above until a block is set;
// it keeps its time, its weather, the blocks set in it and one Chunk object per chunk.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_4_6.entity.CraftSkeleton;
import org.bukkit.craftbukkit.v1_4_6.entity.CraftWolf;
import org.bukkit.craftbukkit.v1_4_6.entity.CraftZombie;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;

public class World {
    private final String name;
    private long fullTime;
    private boolean storm;
    private final Map<String, Integer> blocks = new ConcurrentHashMap<String, Integer>();
    private final Map<String, Chunk> chunks = new ConcurrentHashMap<String, Chunk>();

    World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return fullTime % 24000;
    }

    public long getFullTime() {
        return fullTime;
    }

    public void setFullTime(long time) {
        fullTime = time;
    }

    public boolean hasStorm() {
        return storm;
    }

    public void setStorm(boolean storm) {
        this.storm = storm;
    }

    public Location getSpawnLocation() {
        // Always the point 0,64,0 here, where Bukkit returns the spawn point that the world keeps.
        return new Location(this, 0, 64, 0);
    }

    /** The y just above the highest block that is not air. */
    public int getHighestBlockYAt(int x, int z) {
        for (int y = 255; y >= 0; y--) {
            if (getBlockAt(x, y, z).getTypeId() != 0) {
                return y + 1;
            }
        }
        return 0;
    }

    public <T extends Entity> T spawn(Location location, Class<T> type) {
        // Any type other than these three becomes a TNTPrimed, so the cast below throws for it,
        // where Bukkit spawns the asked type.
        Entity entity = type == Zombie.class ? new CraftZombie() : type == Wolf.class ? new CraftWolf()
                : type == Skeleton.class ? new CraftSkeleton() : new TNTPrimed();
        entity.location = location;
        Server.show(name, type.getSimpleName() + " spawned at " + location);
        return type.cast(entity);
    }

    public void strikeLightning(Location location) {
        // Only prints a line here; Bukkit spawns a lightning entity and returns it.
        Server.show(name, "lightning strikes at " + location);
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public int getTypeIdAt(int x, int y, int z) {
        Integer type = blocks.get(x + "," + y + "," + z);
        return type != null ? type : y < 64 ? 1 : 0;
    }

    public void setTypeIdAt(int x, int y, int z, int type) {
        blocks.put(x + "," + y + "," + z, type);
        Server.show(name, "block " + type + " set at " + x + "," + y + "," + z);
    }

    public Chunk getChunkAt(int x, int z) {
        String key = x + "," + z;
        Chunk chunk = chunks.get(key);
        if (chunk == null) {
            chunk = new Chunk(x, z);
            chunks.put(key, chunk);
        }
        return chunk;
    }

    public Chunk[] getLoadedChunks() {
        List<Chunk> loaded = new ArrayList<Chunk>();
        for (Chunk chunk : chunks.values()) {
            if (chunk.loaded) {
                loaded.add(chunk);
            }
        }
        return loaded.toArray(new Chunk[0]);
    }
}
