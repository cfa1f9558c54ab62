// Stand-in for Bukkit's Player: a logged-in player; what it is told and the windows it opens are
// printed as "[NAME] text".
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender, InventoryHolder {
    private final String name;
    private final boolean op;
    /** Nodes granted by the host's "perm" command. */
    public final Set<String> permissions = new HashSet<String>();
    private final PlayerInventory inventory = new PlayerInventory(this);
    /** The window the player has open, or null. */
    public Inventory openWindow;

    public Player(String name, boolean op, Location location) {
        this.name = name;
        this.op = op;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public void sendMessage(String message) {
        Server.show(name, message);
    }

    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    public boolean teleport(Location to) {
        location = to;
        Server.show(name, "teleported to " + to);
        return true;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void openInventory(Inventory window) {
        openWindow = window;
        Server.show(name, "opened window " + window);
    }

    public void openWorkbench(Location location, boolean force) {
        openInventory(new Inventory(this, 10, "Crafting"));
    }
}
