package org.bukkit.command;

/**
 * Stand-in for Bukkit's CommandExecutor: runs a command that a plug-in declared.
 */
public interface CommandExecutor {

    /**
     * Runs the command for the sender.
     * @return false when the usage was wrong
     */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
