// Stand-in for Bukkit's Command: the type the plugins receive.
package org.bukkit.command;

public abstract class Command {
}
