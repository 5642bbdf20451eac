/*
 * Starts and stops the plugin. onEnable stores the static instance and then loads the H2 driver,
 * writes the default config, finds the Vault economy, loads SalaryConfig, opens the cooldown
 * database and registers the salary executor, in that order. A failed step breaks out of the
 * labelled block, so every later step, command registration included, is skipped. The static
 * getters give other classes the instance and economy; SalaryConfig and SalaryCooldownStorage call
 * getInstance, so INSTANCE must be set first. onDisable clears the economy and config and closes
 * the database.
 */
package me.primitive.salary.plugin;

import java.io.IOException;
import java.sql.SQLException;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class SalaryPlugin extends JavaPlugin {

    private static SalaryPlugin INSTANCE;

    private static Economy ECONOMY;

    @Override
    public void onEnable() {
        // Set before anything else because SalaryConfig.load and connectToDbAndInit read the
        // plugin through getInstance.
        INSTANCE = this;

        // on failure the rest of the setup is skipped, the console message is still sent
        setup: {
            try {
                registerH2Driver();

            } catch (ClassNotFoundException ignored) {
                getLogger().warning("Plugin cannot be loaded. H2 driver not found!");
                break setup;
            }

            // Writes config.yml only if it is absent, so the first SalaryConfig.load has the
            // bundled defaults to read.
            saveDefaultConfig();

            try {
                loadEconomy();

            } catch (Exception e) {
                // Catching Exception covers both RuntimeExceptions that loadEconomy throws when no
                // provider is registered.
                getLogger().warning("Plugin cannot be loaded. Economy provider not found!");
                break setup;
            }

            SalaryConfig.load();

            try {
                SalaryCooldownStorage.connectToDbAndInit();
            } catch (SQLException | IOException e) {
                getLogger().warning("Unexpected exception!");
                e.printStackTrace();
                break setup;
            }

            // Registered last, so the command has this executor only when every step above
            // succeeded.
            getCommand("salary").setExecutor(new SalaryCommand());
        }

        Bukkit.getConsoleSender().sendMessage(
                "§r[" + getName() + "] §rСлито §eлучшим майнкрафт форумом §7- §ahttps://forum.example/§r"
        );
    }

    @Override
    public void onDisable() {
        unloadEconomy();

        SalaryConfig.unload();

        try {
            SalaryCooldownStorage.disconnectFromDB();
        } catch (SQLException e) {
            getLogger().warning("Unexpected exception!");
            e.printStackTrace();
        } catch (IllegalStateException ignored) {
            // onEnable skipped the database step, so there is no connection to close
        }
    }

    /**
     * Registers H2 driver. Required for JDBC to create H2 connection.
     * @throws ClassNotFoundException if jdbc not found
     */
    private static void registerH2Driver() throws ClassNotFoundException {
        // Loading the class lets DriverManager resolve the "jdbc:h2:" URL used by
        // SalaryCooldownStorage.
        Class.forName("org.h2.Driver");
    }

    public static SalaryPlugin getInstance() {
        return INSTANCE;
    }

    /**
     * @throws RuntimeException if economy provider not found
     */
    private void loadEconomy() {
        // Returns null when no plugin has registered a Vault Economy service; the provider itself
        // is checked separately.
        RegisteredServiceProvider<Economy> economyServiceProvider = getServer().getServicesManager().getRegistration(Economy.class);

        if (economyServiceProvider == null)
            throw new RuntimeException("Unable to get economy service provider");

        Economy economy = economyServiceProvider.getProvider();

        if (economy == null)
            throw new RuntimeException("Unable to get economy provider");

        ECONOMY = economy;
    }

    private void unloadEconomy() {
        ECONOMY = null;
    }

    public static Economy getEconomy() {
        return ECONOMY;
    }

}
