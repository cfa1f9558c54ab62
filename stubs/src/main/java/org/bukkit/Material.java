// Stand-in for Bukkit's Material: a few block and item types with their ids.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), WATER(8), STATIONARY_WATER(9), LAVA(10), TNT(46), OBSIDIAN(49), WORKBENCH(58), DIAMOND(264);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
