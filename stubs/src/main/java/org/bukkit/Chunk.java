// Stand-in for Bukkit's Chunk: a 16 by 16 column of a world; each world keeps one object per chunk.
package org.bukkit;

public class Chunk {
    private final int x;
    private final int z;
    boolean loaded = true;

    Chunk(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public boolean load() {
        loaded = true;
        return true;
    }

    public boolean unload() {
        loaded = false;
        return true;
    }
}
