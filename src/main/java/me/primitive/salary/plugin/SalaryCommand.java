/*
 * Handles the salary command: a player is paid the configured amount for the first listed salary
 * permission they hold, and any other sender gets a refusal message. Payment reads the player's
 * last use time from SalaryCooldownStorage and compares it with the configured cooldown. It then
 * gives points through PlayerPoints and money through the Vault economy, and records the new use
 * time. SalaryPlugin must load the config, economy and database before it registers this executor.
 */
package me.primitive.salary.plugin;

import java.sql.SQLException;
import java.time.Duration;
import java.time.Instant;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SalaryCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player player) {
            String[] perms = SalaryConfig.getSalaryPerms();
            // perms[i] pairs with amounts[i] by position, and the loop stops at the first match,
            // so a player holding the permissions at index 0 and 2 is paid amount 0.
            for (int i = 0; i < perms.length; i++)
                if (player.hasPermission(perms[i])) {
                    tryGiveSalary(player, SalaryConfig.getSalaryAmounts()[i]);
                    return true;
                }

            sender.sendMessage(SalaryConfig.getMsgNoSalary());

        } else {
            sender.sendMessage(SalaryConfig.getMsgWrongExecutor());

        }

        // Returning true in every branch keeps Bukkit from also sending the command's usage text.
        return true;
    }

    private void tryGiveSalary(Player player, String salaryAmount) {
        try {
            Instant lastSalaryCmdUse = SalaryCooldownStorage.getLastSalaryUseByPlayerName(player.getName());

            if (lastSalaryCmdUse != null) {
                Duration passedTime = Duration.between(lastSalaryCmdUse, Instant.now());

                Duration remainingTime = SalaryConfig.getSalaryCooldownDuration().minus(passedTime);

                // isNegative is false at exactly zero, so the player stays blocked until the
                // cooldown has fully passed; with a 24h cooldown and 23h elapsed, 1h remains and
                // is shown through formatDuration.
                if (!remainingTime.isNegative()) {
                    player.sendMessage(
                            String.format(SalaryConfig.getMsgSalaryOnCooldown(), Util.formatDuration(remainingTime))
                    );

                    return;
                }
            }

            // The amount string must be two integers joined by " : ", so "100 : 5" gives 100 money
            // and 5 points.
            int money = Integer.parseInt(salaryAmount.split(" : ")[0]);
            int points = Integer.parseInt(salaryAmount.split(" : ")[1]);

            PlayerPoints.getPlugin(PlayerPoints.class).getAPI().give(player.getUniqueId(), points);
            SalaryPlugin.getEconomy().depositPlayer(player, money);
            player.sendMessage(SalaryConfig.getMsgSalaryGiven()
                    .replace("%money%", salaryAmount.split(" : ")[0])
                    .replace("%points%", salaryAmount.split(" : ")[1])
            );

            SalaryCooldownStorage.updatePlayerLastSalaryUse(player.getName());

        } catch (SQLException e) {
            player.sendMessage("§cUnexpected error has happened!");
            e.printStackTrace();
        }
    }
}
