// Stand-in for Bukkit's PluginCommand: a command from a plugin.yml, run by its executor or else the
// plugin; false sends the usage, with <command> replaced by the typed label.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
    private final String usage;
    private final JavaPlugin plugin;
    private CommandExecutor executor;

    public PluginCommand(String usage, JavaPlugin plugin) {
        this.usage = usage;
        this.plugin = plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean done = (executor != null ? executor : plugin).onCommand(sender, this, label, args);
        if (!done && usage != null) {
            for (String line : usage.replace("<command>", label).split("\n")) {
                sender.sendMessage(line);
            }
        }
        return done;
    }
}
