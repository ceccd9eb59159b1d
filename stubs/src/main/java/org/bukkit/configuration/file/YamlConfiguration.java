// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader in = Files.newBufferedReader(file.toPath())) {
            // Read errors pass silently; Bukkit logs them unless the file is missing.
            config.values.putAll(new Yaml().<Map<String, Object>>load(in));
        } catch (IOException e) {
        }
        return config;
    }

    public YamlConfigurationOptions options() { return options; }
}
