package org.black_ixx.playerpoints;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the PlayerPoints plug-in, which the stand-in server always loads.
 */
public class PlayerPoints extends JavaPlugin {

    private final PlayerPointsAPI api = new PlayerPointsAPI();

    /**
     * @return the API that gives points
     */
    public PlayerPointsAPI getAPI() {
        return api;
    }
}
