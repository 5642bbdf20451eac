package org.black_ixx.playerpoints;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;

/**
 * Stand-in for PlayerPoints' API: each player's points, kept while the server runs.
 */
public class PlayerPointsAPI {

    private final Map<UUID, Integer> points = new HashMap<>();

    /**
     * Adds points to the player's total and prints the change with the new total.
     * @return true, the points are always given
     */
    public boolean give(UUID playerId, int amount) {
        int total = points.merge(playerId, amount, Integer::sum);
        Bukkit.getConsoleSender().sendMessage("[PlayerPoints] " + playerId + " +" + amount + " points, now " + total);
        return true;
    }
}
