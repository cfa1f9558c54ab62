// Stand-in for Bukkit's Zombie.
package org.bukkit.entity;

public class Zombie extends Creature {
    private boolean baby;

    public void setBaby(boolean baby) {
        this.baby = baby;
    }
}
