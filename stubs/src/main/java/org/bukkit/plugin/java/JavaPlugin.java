// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private Map<String, PluginCommand> commands;
    private PluginDescriptionFile description;
    private File dataFolder;
    private FileConfiguration config;

    // The stand-in server hands in plugin.yml, the data folder and the commands.
    public final void enable(PluginDescriptionFile description, File dataFolder, Map<String, PluginCommand> commands) {
        this.description = description;
        this.dataFolder = dataFolder;
        this.commands = commands;
        onEnable();
    }

    public void onEnable() { }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
            new Yaml().<Map<String, Object>>load(getClass().getResourceAsStream("/config.yml")).forEach(config::addDefault);
        }
        return config;
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        dataFolder.mkdirs();
        try {
            if (!file.exists()) {
                Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
            }
        } catch (IOException e) {
            getLogger().warning(e.toString());
        }
    }

    /**
     * No check that the command belongs to this plugin, which Bukkit makes.
     */
    public PluginCommand getCommand(String name) { return commands.get(name); }
    public final File getDataFolder() { return dataFolder; }
    /**
     * Never false again once enable has run, unlike Bukkit's flag.
     */
    public final boolean isEnabled() { return description != null; }
    /**
     * A plain named logger, without Bukkit's plugin-name prefix.
     */
    public final Logger getLogger() { return Logger.getLogger(description.getName()); }
    public final PluginDescriptionFile getDescription() { return description; }
}
