// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration {
    final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public FileConfigurationOptions options() { return options; }
    public boolean getBoolean(String path) { return getBoolean(path, false); }
    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean ? (Boolean) get(path) : def; }
    public int getInt(String path) { return get(path) instanceof Number ? ((Number) get(path)).intValue() : 0; }
    public String getString(String path) { return get(path) == null ? null : get(path).toString(); }
    /**
     * Ignores copyDefaults, unlike Bukkit's.
     */
    public boolean isSet(String path) { return values.containsKey(path); }
    public void addDefault(String path, Object value) { defaults.put(path, value); }
    /**
     * Keys are flat, not split on dots, and null is stored instead of removing the key as Bukkit
     * does.
     */
    public void set(String path, Object value) { values.put(path, value); }
    private Object get(String path) { return values.containsKey(path) ? values.get(path) : defaults.get(path); }

    public void save(File file) throws IOException {
        Map<String, Object> out = new LinkedHashMap<>(options.copyDefaults ? defaults : Collections.emptyMap());
        out.putAll(values);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Collections.singleton((options.header == null ? "" : "# " + options.header.replace("\n", "\n# ") + "\n")
                + new Yaml().dump(out)));
    }
}
