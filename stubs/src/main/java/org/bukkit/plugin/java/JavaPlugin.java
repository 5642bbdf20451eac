package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Stand-in for Bukkit's JavaPlugin: a plug-in that the stand-in server creates, enables and
 * disables.
 */
public abstract class JavaPlugin {

    private Server server;

    private String name;

    private Logger logger;

    private FileConfiguration config;

    /**
     * Gives the plug-in its server and its plugin.yml name; called by the server before onEnable.
     */
    public final void init(Server server, String name) {
        this.server = server;
        this.name = name;
        logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                Bukkit.getConsoleSender().sendMessage("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /**
     * Called when the server enables the plug-in.
     */
    public void onEnable() {
    }

    /**
     * Called when the server stops.
     */
    public void onDisable() {
    }

    /**
     * @return the name in plugin.yml
     */
    public String getName() {
        return name;
    }

    /**
     * @return the server that loaded the plug-in
     */
    public Server getServer() {
        return server;
    }

    /**
     * @return a logger that prints to the console behind the plug-in's name
     */
    public Logger getLogger() {
        return logger;
    }

    /**
     * @return plugins/NAME, the plug-in's own folder
     */
    public File getDataFolder() {
        return new File(server.getPluginsFolder(), name);
    }

    /**
     * @return the command that plugin.yml declares under that name, or null
     */
    public PluginCommand getCommand(String name) {
        return server.getCommand(name);
    }

    /**
     * Copies the plug-in's own config.yml into its data folder when no file is there.
     */
    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        if (file.exists())
            return;

        file.getParentFile().mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * @return config.yml in the data folder, read on the first call
     */
    public FileConfiguration getConfig() {
        if (config == null)
            config = new FileConfiguration(new File(getDataFolder(), "config.yml").toPath());
        return config;
    }

    /**
     * @return the loaded plug-in of that class
     */
    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        return clazz.cast(Bukkit.getServer().getPlugins().stream()
                .filter(clazz::isInstance).findFirst().orElseThrow());
    }
}
