package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's FileConfiguration: a YAML file, read once with SnakeYAML.
 */
public class FileConfiguration extends ConfigurationSection {

    public FileConfiguration(Path file) {
        super(read(file));
    }

    private static Map<?, ?> read(Path file) {
        try (Reader reader = Files.newBufferedReader(file)) {
            Map<?, ?> values = new Yaml().load(reader);
            return values == null ? Map.of() : values;
        } catch (IOException e) {
            // A missing file throws here; Bukkit's YamlConfiguration.loadConfiguration logs it and
            // returns an empty configuration.
            throw new UncheckedIOException(e);
        }
    }
}
