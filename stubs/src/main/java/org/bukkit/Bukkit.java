// Stand-in for Bukkit's static entry point: it hands every call to the one running stand-in Server.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /**
     * Exact names only, ignoring case; Bukkit also accepts a name prefix.
     */
    public static Player getPlayer(String name) {
        for (Player player : server.players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /**
     * Fixed here; Bukkit reports the running server's version.
     */
    public static String getBukkitVersion() {
        return "1.4.6-R0.3";
    }

    public static boolean unloadWorld(World world, boolean save) {
        if (!server.worlds.remove(world)) {
            return false;
        }
        Server.show(world.getName(), "world unloaded");
        return true;
    }

    public static List<World> getWorlds() {
        return server.worlds;
    }

    public static World createWorld(WorldCreator creator) {
        for (World world : server.worlds) {
            if (world.getName().equals(creator.name())) {
                return world;
            }
        }
        World world = new World(creator.name());
        server.worlds.add(world);
        Server.show(world.getName(), "world created");
        return world;
    }

    public static Player[] getOnlinePlayers() {
        return server.players.values().toArray(new Player[0]);
    }
}
