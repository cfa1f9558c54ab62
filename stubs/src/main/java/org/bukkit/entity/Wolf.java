// Stand-in for Bukkit's Wolf.
package org.bukkit.entity;

public class Wolf extends Creature {
    private boolean angry;
    private boolean baby;

    public void setAngry(boolean angry) {
        this.angry = angry;
    }

    public void setBaby() {
        baby = true;
    }
}
