package org.bukkit.command;

/**
 * Stand-in for Bukkit's CommandSender: the console or a player.
 */
public interface CommandSender {

    /**
     * Shows a message to this sender.
     */
    void sendMessage(String message);
}
