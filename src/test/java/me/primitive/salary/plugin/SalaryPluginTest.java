/*
 * Runs the Salary plug-in end to end. Each test gets a fresh temp folder, builds a test Server on
 * it, loads the compiled plug-in, dispatches console lines, stops the server, then checks the
 * captured console text and the files under plugins/Salary. When configure runs first, the plug-in
 * reads that config.yml in place of the one it ships. Two run calls in one test share the folder,
 * so the second server sees the first one's config and database, which is how restarts are
 * checked.
 */
package me.primitive.salary.plugin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job as a server owner and players run it: the stand-in server loads the built plug-in
 * from target/classes, runs console lines, then stops.
 */
class SalaryPluginTest {

    @TempDir
    Path plugins;

    /** Starts a server, runs the lines, stops it and returns what the console printed. */
    private String run(boolean withEconomy, String... lines) throws Exception {
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // Autoflush and UTF-8 on both ends keep the § signs and Cyrillic text intact when the
        // console bytes are turned back into a string.
        Server server = new Server(plugins.toFile(), withEconomy, new PrintStream(console, true, StandardCharsets.UTF_8));
        // The path is relative, so tests must run from the project root after compiling;
        // plugin.yml and the bundled config.yml are read from there.
        server.loadPlugin(new File("target/classes"));
        for (String line : lines)
            server.dispatch(line);
        // Stopping disables the plug-in and closes its database, which a later run on the same
        // folder needs.
        server.stop();
        return console.toString(StandardCharsets.UTF_8);
    }

    /** Writes the owner's config.yml with one salary, job.boss. */
    private void configure(String cooldown, String amount) throws Exception {
        Path config = plugins.resolve("Salary/config.yml");
        Files.createDirectories(config.getParent());
        Files.writeString(config, String.join("\n",
                "messages:",
                "  wrong_executor: '&1console'",
                "  no_salary: '&2none'",
                "  salary_on_cooldown: '&3wait %s'",
                "  salary_given: '&4%money% money, %points% points'",
                "cooldown: " + cooldown,
                "salary:",
                "  - perm: job.boss",
                "    amount: '" + amount + "'"));
    }

    @Test
    void enableWritesConfigOpensDatabaseAndGreetsConsole() throws Exception {
        String out = run(true);

        assertTrue(Files.exists(plugins.resolve("Salary/config.yml")));
        assertTrue(Files.exists(plugins.resolve("Salary/db.mv.db")));
        // PlayerPoints prints nothing on enable, so the plug-in's greeting comes first; the
        // leading §r shows its colour codes were translated.
        assertTrue(out.startsWith("§r[Salary] "), out);
    }

    @Test
    void enableWithoutEconomyWarnsAndLeavesSalaryUnknown() throws Exception {
        String out = run(false, "as Steve salary.player salary");

        assertTrue(out.contains("[Salary] WARNING: Plugin cannot be loaded. Economy provider not found!"), out);
        assertTrue(out.contains("§r[Salary] "), out);
        // Without an economy the plug-in sets no executor, so the server treats salary as unknown.
        assertTrue(out.contains("Unknown command: salary"), out);
        assertFalse(out.contains("Error occurred while disabling"), out);
        assertFalse(Files.exists(plugins.resolve("Salary/db.mv.db")));
    }

    @Test
    void ownerConfigDecidesMessagesAmountAndCooldown() throws Exception {
        configure("30m", "7 : 3");

        // Both calls come within one server run, so the second falls inside the 30-minute
        // cooldown.
        String out = run(true, "as Ann job.boss salary", "as Ann job.boss salary");

        assertTrue(out.contains("[Economy] Ann +7.0, balance 7.0"), out);
        // The points line starts with the player's UUID, so only its tail is matched.
        assertTrue(out.contains(" +3 points, now 3"), out);
        assertTrue(out.contains("[Ann] §47 money, 3 points"), out);
        // Less than 30 minutes remain, so the minutes show as 29.
        assertTrue(out.contains("[Ann] §3wait 29 минут"), out);
    }

    @Test
    void paysTheFirstListedPermissionThePlayerHolds() throws Exception {
        // Both permissions are held; the bundled config pays 300 money and 15 points for the first
        // one listed.
        String out = run(true, "as Steve salary.player,salary.vip salary");

        assertTrue(out.contains("[Economy] Steve +300.0, balance 300.0"), out);
        assertTrue(out.contains(" +15 points, now 15"), out);
        assertTrue(out.contains("[Steve] §aВы получили зарплату: §e300 §aмонет и §e15 §aочков."), out);
    }

    @Test
    void refusesWhileOnCooldownEvenAfterRestart() throws Exception {
        run(true, "as Steve salary.player salary");

        String out = run(true, "as Steve salary.player salary");

        // The cooldown outlives the restart because it is stored in the database; a full day minus
        // a moment shows as 23 hours 59 minutes.
        assertTrue(out.contains("[Steve] §cСледующая зарплата через 23 часа 59 минут"), out);
        assertFalse(out.contains("[Economy]"), out);
        assertFalse(out.contains("points"), out);
    }

    @Test
    void paysAgainOnceTheCooldownHasPassed() throws Exception {
        // A 0s cooldown lets the second call pay again: 7 + 7 gives a balance of 14 and 3 + 3
        // gives 6 points.
        configure("0s", "7 : 3");

        String out = run(true, "as Ann job.boss salary", "as Ann job.boss salary");

        assertTrue(out.contains("balance 14.0"), out);
        assertTrue(out.contains("now 6"), out);
    }

    @Test
    void malformedAmountPaysNothingAndRecordsNoCooldown() throws Exception {
        // Without spaces around the colon the amount is malformed.
        configure("1d", "7:3");
        String out = run(true, "as Ann job.boss salary");

        assertFalse(out.contains("[Economy]"), out);
        assertFalse(out.contains("points"), out);

        // Rewriting the config in the same folder pays at once, so the failed attempt left no
        // cooldown behind.
        configure("1d", "7 : 3");
        assertTrue(run(true, "as Ann job.boss salary").contains("[Ann] §47 money, 3 points"));
    }

    @Test
    void noSalaryWithoutAListedPermission() throws Exception {
        // A lone - gives the player no permissions.
        assertTrue(run(true, "as Alex - salary").contains("[Alex] §cУ вас нет зарплаты."));
    }

    @Test
    void consoleIsTheWrongExecutor() throws Exception {
        // The line break before the message shows the console got it without a player's [name]
        // prefix.
        assertTrue(run(true, "salary").contains("\n§cЭту команду может использовать только игрок."));
    }

    @Test
    void disableClearsEconomyAndConfigAndClosesDatabase() throws Exception {
        run(true);

        // These static fields would otherwise carry over into later tests in the same JVM.
        assertNull(SalaryPlugin.getEconomy());
        assertNull(SalaryConfig.getSalaryPerms());
        assertThrows(SQLException.class, () -> SalaryCooldownStorage.getLastSalaryUseByPlayerName("Steve"));
    }
}
