package org.bukkit.command;

/**
 * Stand-in for Bukkit's PluginCommand: a command declared in a plugin.yml, run by the executor
 * that the plug-in sets.
 */
public class PluginCommand extends Command {

    private CommandExecutor executor;

    /**
     * Sets who runs this command.
     */
    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * @return who runs this command, or null before a plug-in sets one
     */
    public CommandExecutor getExecutor() {
        return executor;
    }
}
