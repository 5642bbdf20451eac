package me.primitive.salary.plugin;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Static holder filled by load() and cleared by unload(). Every getter returns null before load
 * and after unload.
 */
public class SalaryConfig {

    private static String MSG_WRONG_EXECUTOR;
    private static String MSG_NO_SALARY;
    private static String MSG_SALARY_ON_COOLDOWN;
    private static String MSG_SALARY_GIVEN;
    private static Duration SALARY_COOLDOWN_DURATION;
    private static String[] SALARY_PERMS;
    private static String[] SALARY_AMOUNTS;

    /**
     * Load plugin configuration
     */
    public static void load() {
        FileConfiguration config = SalaryPlugin.getInstance().getConfig();

        // getConfigurationSection returns null when "messages" is absent, so load() then fails on
        // the next line and the section is required.
        ConfigurationSection messagesSection = config.getConfigurationSection("messages");

        MSG_WRONG_EXECUTOR        = translateColorCodes(messagesSection.getString(   "wrong_executor"));
        MSG_NO_SALARY             = translateColorCodes(messagesSection.getString(        "no_salary"));
        MSG_SALARY_ON_COOLDOWN    = translateColorCodes(messagesSection.getString("salary_on_cooldown"));
        MSG_SALARY_GIVEN          = translateColorCodes(messagesSection.getString(      "salary_given"));
        // Expects a value such as "30m" or "1d"; see Util.parseDuration for the accepted suffixes.
        SALARY_COOLDOWN_DURATION  = Util.parseDuration (config.getString("cooldown"));

        // "salary" must be a list of maps, each holding string values "perm" and "amount". The
        // list order decides which perm wins in SalaryCommand. If the key is absent, getList
        // returns null and the loop below throws.
        List<HashMap<String, Object>> data = (List<HashMap<String, Object>>) config.getList("salary");

        ArrayList<String> salaryPermList = new ArrayList<>();
        ArrayList<String> salaryAmountList = new ArrayList<>();

        for (HashMap<String, Object> object : data) {
            salaryPermList.add((String) object.get("perm"));
            salaryAmountList.add((String) object.get("amount"));
        }

        // Both arrays come from the same loop, so entry i of one always belongs to entry i of the
        // other.
        SALARY_PERMS = salaryPermList.toArray(new String[0]);
        SALARY_AMOUNTS = salaryAmountList.toArray(new String[0]);

    }

    /**
     * Unload plugin configuration and cleanup
     */
    public static void unload() {
        MSG_WRONG_EXECUTOR       = null;
        MSG_NO_SALARY            = null;
        MSG_SALARY_ON_COOLDOWN   = null;
        MSG_SALARY_GIVEN         = null;
        SALARY_COOLDOWN_DURATION = null;
        SALARY_PERMS             = null;
        SALARY_AMOUNTS           = null;
    }

    /**
     * @return instruction message that player should use this command instead of console
     */
    public static String getMsgWrongExecutor() {
        return MSG_WRONG_EXECUTOR;
    }

    /**
     * @return instruction message that player has no salary permission for using this command
     */
    public static String getMsgNoSalary() {
        return MSG_NO_SALARY;
    }

    /**
     * @return instruction message that player must wait time before using salary command for the next time
     */
    public static String getMsgSalaryOnCooldown() {
        return MSG_SALARY_ON_COOLDOWN;
    }

    /**
     * @return instruction message that player successfully used salary command
     */
    public static String getMsgSalaryGiven() {
        return MSG_SALARY_GIVEN;
    }

    /**
     * @return duration of time after which user can use salary command again
     */
    public static Duration getSalaryCooldownDuration() {
        return SALARY_COOLDOWN_DURATION;
    }

    /**
     * Represents list of permissions that allows user to use salary command. User gets only the salary of the
     * first listed perm he has.
     * @return list of permission that allows user to use salary command.
     */
    public static String[] getSalaryPerms() {
        return SALARY_PERMS;
    }

    /**
     * Represents list of salary amounts for {@link #getSalaryPerms()}.
     * For example, If {@link #getSalaryPerms()} returns list ["player", "prem", "vip"], that method should return
     * ["St1 : Ps1", "St2 : Ps2", "St3 : Ps3"] where {@code St1…3} is coins award and {@code Ps1…3} is points award.
     * @return if user has n {@link #getSalaryPerms()}, user should get {@code getSalaryAmounts()[n]} award
     */
    public static String[] getSalaryAmounts() {
        return SALARY_AMOUNTS;
    }

    /**
     * Converts alternate color codes, i.e. & to colors
     * @param text text
     * @return converted text
     */
    private static String translateColorCodes(String text) {
        // Turns '&' followed by a format code into the section-sign code the client renders, e.g.
        // "&a" becomes a green color code.
        return ChatColor.translateAlternateColorCodes('&', text);
    }

}
