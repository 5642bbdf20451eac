package org.bukkit;

/**
 * Stand-in for Bukkit's OfflinePlayer: a player known by name, whom an economy pays.
 */
public interface OfflinePlayer {

    /**
     * @return the player's name
     */
    String getName();
}
