// Stand-in for Bukkit's WorldCreator: the name of a world to make or load.
package org.bukkit;

public class WorldCreator {
    private final String name;

    public WorldCreator(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }
}
