package org.bukkit;

/**
 * Stand-in for Bukkit's chat colours: only the translation of alternate colour codes.
 */
public final class ChatColor {

    private ChatColor() {
    }

    /**
     * Turns the alternate character before a colour or format code (0-9, a-f, k-o, r) into the
     * section sign that the client renders.
     */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll(
                java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "§");
    }
}
