package me.primitive.salary.plugin;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Instant;

/**
 * Holds one H2 connection between enable and disable and stores the last salary use per player
 * name.
 */
public class SalaryCooldownStorage {

    /**
     * Only disconnectFromDB checks this flag. The query methods use dbConnection directly and
     * assume connectToDbAndInit succeeded.
     */
    private static boolean connected = false;

    private static Connection dbConnection;

    /**
     * Connect to db and init tables if needed
     * @throws SQLException if unable to connect to db
     * @throws IOException if unable to connect to db
     */
    public static void connectToDbAndInit() throws SQLException, IOException {
        File dataDirectory = SalaryPlugin.getInstance().getDataFolder();

        // H2 opens the file at this path and creates the database on first connect.
        dbConnection = DriverManager.getConnection("jdbc:h2:" + dataDirectory.getCanonicalPath() + "\\db");
        connected = true;

        initDb();
    }

    /**
     * Creates all needed tables
     * @throws SQLException if unexpected exception
     */
    private static void initDb() throws SQLException {
        // create table
        try (Statement stmt = dbConnection.createStatement()) {
            // The table has no key or unique constraint. One row per name is kept only because
            // updatePlayerLastSalaryUse checks before inserting.
            stmt.execute("CREATE TABLE IF NOT EXISTS " +
                    "salary_cooldowns (player_name VARCHAR(16), last_salary_use TIMESTAMP)");
        }
    }

    /**
     * Disconnect from {@link SalaryCooldownStorage} database
     * @throws SQLException if unexpected exception
     */
    public static void disconnectFromDB() throws SQLException {
        // Throws IllegalStateException when connect never ran or already closed, e.g. when
        // onEnable skipped the database step.
        if (!connected)
            throw new IllegalStateException("Not connected to database!");

        dbConnection.close();
        connected = false;
    }


    /**
     * If player has already used /salary cmd, it will be returned time of his usage. Otherwise, null
     * @param playerName player name
     * @return null if player have never used /salary command before
     * @throws SQLException if unexpected exception
     */
    public static Instant getLastSalaryUseByPlayerName(String playerName) throws SQLException {
        // LIMIT 1 because the schema itself does not forbid duplicate rows for a name.
        try (PreparedStatement pstmt = dbConnection.prepareStatement("SELECT last_salary_use FROM salary_cooldowns WHERE player_name = ? LIMIT 1")) {
            pstmt.setString(1, playerName);
            ResultSet resultSet = pstmt.executeQuery();

            if (!resultSet.next())
                return null;

            // The value was set by the database's NOW(), while the caller compares it with the
            // JVM's Instant.now(). Both clocks are assumed to agree.
            return resultSet.getTimestamp(1).toInstant();
        }
    }

    /**
     * Marks player as a player that used /salary cmd by updating player's timestamp or creating it if not exists
     * @param playerName player name
     * @throws SQLException if unexpected exception
     */
    public static void updatePlayerLastSalaryUse(String playerName) throws SQLException {
        boolean rowExists;

        // The check and the following write are separate statements with no transaction around
        // them.
        try (PreparedStatement pstmt = dbConnection.prepareStatement("SELECT TRUE FROM salary_cooldowns WHERE player_name = ? LIMIT 1")) {
            pstmt.setString(1, playerName);
            rowExists = pstmt.executeQuery().next();
        }

        if (rowExists)
            forcePlayerLastSalaryUse(playerName);
        else
            createPlayerRow(playerName);
    }

    /**
     * If player already has timestamp, it will be updated. Player must already have timestamp to called this method.
     * If it sounds confusing: if you want to update player USING timestamp mechanism AND you don't have sure if player
     * has this timestamp or not, {@link #updatePlayerLastSalaryUse(String)} is better choice. Otherwise, if you ARE SURE
     * that player has timestamp mechanism of updating player, you may use this method to make this working faster.
     * @param playerName player name
     * @throws SQLException if unexpected exception
     */
    private static void forcePlayerLastSalaryUse(String playerName) throws SQLException {
        // NOW() is evaluated by the database, not the JVM.
        try (PreparedStatement pstmt = dbConnection.prepareStatement("UPDATE salary_cooldowns SET last_salary_use = NOW() WHERE player_name = ?")) {
            pstmt.setString(1, playerName);
            pstmt.execute();
        }
    }

    /**
     * Creates player row and his timestamp. Player must not already have any row or timestamp in table.
     * @param playerName player name
     * @throws SQLException if unexpected exception
     */
    private static void createPlayerRow(String playerName) throws SQLException {
        try (PreparedStatement pstmt = dbConnection.prepareStatement("INSERT INTO salary_cooldowns VALUES ( ?, NOW() )")) {
            pstmt.setString(1, playerName);
            pstmt.execute();
        }
    }


}
