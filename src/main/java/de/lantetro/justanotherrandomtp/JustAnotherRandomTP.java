/*
 * Plugin entry point: on enable it starts bStats metrics, stores itself for static access,
 * registers the rtp command's executor and writes the default config file if absent.
 */
package de.lantetro.justanotherrandomtp;

import org.bstats.bukkit.Metrics;

import java.util.Objects;

import org.bukkit.plugin.java.JavaPlugin;

public final class JustAnotherRandomTP extends JavaPlugin {

    private static JustAnotherRandomTP plugin;

    @Override
    public void onEnable() {
        int pluginId = 11034;
        new Metrics(this, pluginId);
        // Must come before init(), because RTP_CMD reads getPlugin() into a field when it is
        // built.
        plugin = this;
        init();
    }

    private void init() {
        Objects.requireNonNull(getCommand("rtp")).setExecutor(new RTP_CMD());
        getConfig().options().copyDefaults();
        saveDefaultConfig();
    }

    public static JustAnotherRandomTP getPlugin() {
        return plugin;
    }

        public static String getPrefix() {
        return "\u00a78[\u00a73JARTP\u00a78]: ";
    }
}
