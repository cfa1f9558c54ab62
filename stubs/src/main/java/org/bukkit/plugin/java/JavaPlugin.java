// Stand-in for Bukkit's JavaPlugin: its name, data folder (plugins/NAME), commands and config.yml
// come from the plugin.yml and config.yml that its class loader holds.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin, CommandExecutor {
    private Server server;
    private URLClassLoader loader;
    private String name;
    private File dataFolder;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
    private FileConfiguration config;

    /** Called by the host once the plugin's class is made, before onEnable. */
    public void init(Server server, Map<String, Object> description, URLClassLoader loader) {
        this.server = server;
        this.loader = loader;
        name = String.valueOf(description.get("name"));
        dataFolder = new File("plugins", name);
        Map<?, ?> listed = (Map<?, ?>) description.get("commands");
        if (listed != null) {
            for (Map.Entry<?, ?> command : listed.entrySet()) {
                Map<?, ?> properties = (Map<?, ?>) command.getValue();
                Object usage = properties == null ? null : properties.get("usage");
                // Only each command's usage is kept here; aliases, descriptions and permissions
                // from plugin.yml are dropped.
                commands.put(String.valueOf(command.getKey()), new PluginCommand(usage == null ? null : usage.toString(), this));
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        // A plain java.util.logging logger named after the plugin; Bukkit's PluginLogger also puts
        // the plugin name before each message.
        return Logger.getLogger(name);
    }

    public InputStream getResource(String filename) {
        URL url = loader.findResource(filename);
        try {
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
            InputStream defaults = getResource("config.yml");
            if (defaults != null) {
                config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save config.yml", e);
        }
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            dataFolder.mkdirs();
            try {
                Files.copy(getResource("config.yml"), file.toPath());
            } catch (IOException e) {
                getLogger().log(Level.SEVERE, "Could not save config.yml", e);
            }
        }
    }

    public PluginCommand getCommand(String label) {
        for (Map.Entry<String, PluginCommand> command : commands.entrySet()) {
            // Matches only this plugin's plugin.yml command names, ignoring case; Bukkit also
            // accepts aliases and the plugin-prefixed name.
            if (command.getKey().equalsIgnoreCase(label)) {
                return command.getValue();
            }
        }
        return null;
    }
}
