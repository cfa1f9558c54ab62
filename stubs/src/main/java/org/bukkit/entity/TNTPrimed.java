// Stand-in for Bukkit's TNTPrimed: the fuse is kept; the explosion is the engine's and is not rebuilt.
package org.bukkit.entity;

public class TNTPrimed extends Entity {
    private int fuseTicks;

    public void setFuseTicks(int fuseTicks) {
        this.fuseTicks = fuseTicks;
    }
}
