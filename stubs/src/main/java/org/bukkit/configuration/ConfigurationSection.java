package org.bukkit.configuration;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for Bukkit's ConfigurationSection: one YAML mapping as SnakeYAML parsed it, read by
 * plain keys.
 */
public class ConfigurationSection {

    private final Map<?, ?> values;

    public ConfigurationSection(Map<?, ?> values) {
        this.values = values;
    }

    /**
     * @return the mapping under the key, or null when there is none
     */
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = values.get(path);
        return value instanceof Map ? new ConfigurationSection((Map<?, ?>) value) : null;
    }

    /**
     * @return the value under the key as text, or null when there is none
     */
    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    /**
     * @return the list under the key as parsed, its mappings as maps, or null when there is none
     */
    public List<?> getList(String path) {
        Object value = values.get(path);
        return value instanceof List ? (List<?>) value : null;
    }
}
