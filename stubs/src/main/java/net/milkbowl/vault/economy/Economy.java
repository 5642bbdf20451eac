package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/**
 * Stand-in for Vault's Economy service: what an economy plug-in provides.
 */
public interface Economy {

    /**
     * Adds the amount to the player's balance.
     */
    void depositPlayer(OfflinePlayer player, double amount);
}
