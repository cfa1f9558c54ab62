// Stand-in for Bukkit's YamlConfiguration: loads a YAML file or stream with snakeyaml; a missing
// file gives an empty configuration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        try {
            return loadConfiguration(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            return new YamlConfiguration();
        }
    }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(InputStream stream) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // Malformed YAML throws snakeyaml's YAMLException from here; Bukkit logs it and
            // returns an empty configuration.
            Object data = new Yaml().load(stream);
            if (data instanceof Map) {
                config.root.putAll((Map<String, Object>) data);
            }
            stream.close();
        } catch (IOException e) {
            e.printStackTrace(System.out);
        }
        return config;
    }
}
