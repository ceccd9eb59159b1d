// Bukkit API stand-in.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    boolean copyDefaults;
    String header;

    public boolean copyDefaults() { return copyDefaults; }
}
