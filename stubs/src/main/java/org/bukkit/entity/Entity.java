// Stand-in for Bukkit's Entity: something that stands at a location.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
    /** Set by the host when the entity spawns or moves. */
    public Location location;

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }
}
