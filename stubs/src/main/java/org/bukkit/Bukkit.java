package org.bukkit;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for Bukkit's static entry point: reaches the one running stand-in server.
 */
public final class Bukkit {

    private static Server SERVER;

    private Bukkit() {
    }

    /**
     * Sets the running server; called by the stand-in server when it starts.
     */
    public static void setServer(Server server) {
        SERVER = server;
    }

    /**
     * @return the running server
     */
    public static Server getServer() {
        return SERVER;
    }

    /**
     * @return the sender that prints to the server's console
     */
    public static CommandSender getConsoleSender() {
        return SERVER.getConsoleSender();
    }
}
