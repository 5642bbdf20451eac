/*
 * Converts durations to and from text. parseDuration reads a config value such as "30m" as a
 * number followed by a one-letter unit, and SalaryConfig uses it for the cooldown. formatDuration
 * turns a Duration into Russian words for days, hours, minutes and seconds, and SalaryCommand uses
 * it for the remaining-time message. appendWordWithNumber picks each noun form from the number's
 * last two digits.
 */
package me.primitive.salary.plugin;

import java.time.Duration;
import java.time.format.DateTimeParseException;

public class Util {

    public static Duration parseDuration(String originalValue) {
        int length = originalValue.length();
        // The value must be non-empty; its last character is the unit and everything before it is
        // the number.
        char timeSuffix = originalValue.charAt(length - 1);

        long timeValue;

        try {
            // "90s" gives 90 and the 's' branch returns 90 seconds; a leading minus sign parses,
            // so "-5m" becomes a negative duration.
            timeValue = Long.parseLong(originalValue.substring(0, length - 1));
        } catch (NumberFormatException exception) {
            throw new DateTimeParseException("Unable to parse Duration: wrong number format", originalValue, 0, exception);
        }

        switch (timeSuffix) {
            case 's': return Duration.ofSeconds(timeValue);
            case 'm': return Duration.ofMinutes(timeValue);
            case 'h': return Duration.ofHours(timeValue);
            case 'd': return Duration.ofDays(timeValue);

            // The error index points at the unit character.
            default: throw new DateTimeParseException("Unable to parse Duration: unknown time suffix", originalValue, length - 1);
        }
    }

    public static String formatDuration(Duration duration) {

        StringBuilder builder = new StringBuilder();
        // getSeconds drops the fractional part, so 59.9 seconds formats as 59 seconds, and
        // anything under one second yields an empty string.
        long totalSeconds = duration.getSeconds();
        boolean shouldPlaceWhitespace = false; // first case, whitespace is not needed

        // Each unit takes only the remainder left by the larger unit: 90061 seconds gives 1 day,
        // then 3661 % ... leaves 1 hour, 1 minute and 1 second, printed as "1 день 1 час 1 минута
        // 1 секунда".
        long days = totalSeconds / 86400;
        if (days != 0) {
            shouldPlaceWhitespace = true;
            appendWordWithNumber(builder, Long.toString(days), "день", "дня", "дней");
        }

        long hours = totalSeconds % 86400 / 3600;
        if (hours != 0) {
            // The flag places a space only between printed parts, so zero components leave no
            // gaps, and 3600 seconds prints just "1 час".
            if (shouldPlaceWhitespace)
                builder.append(" ");
            shouldPlaceWhitespace = true;
            appendWordWithNumber(builder, Long.toString(hours), "час", "часа", "часов");
        }

        long minutes = totalSeconds % 3600 / 60;
        if (minutes != 0) {
            if (shouldPlaceWhitespace)
                builder.append(" ");
            shouldPlaceWhitespace = true;
            appendWordWithNumber(builder, Long.toString(minutes), "минута", "минуты", "минут");
        }

        long seconds = totalSeconds % 60;
        if (seconds != 0) {
            if (shouldPlaceWhitespace)
                builder.append(" ");
            appendWordWithNumber(builder, Long.toString(seconds), "секунда", "секунды", "секунд");
        }

        return builder.toString();

    }

    // Think like this:
    // x1 день, x2,3,4 дня, x(5,6,7,8,9,0) , х1(1,2,3,4,5,6,7,8,9,0) дней
    private static void appendWordWithNumber(StringBuilder builder, String number, String wordCase1, String wordCase2, String wordCase3) {
        int lastIndex = number.length() - 1;

        builder.append(number).append(" ");

        // Numbers ending in 11 to 19 always take the third form, so 12 gives "12 минут", while 22
        // falls through to the last digit and gives "22 минуты".
        if (number.length() > 1 && number.charAt(lastIndex - 1) == '1')
            builder.append(wordCase3);
        else {
            char lastChar = number.charAt(lastIndex);
            // Last digit 1 takes the first form ("21 минута"), 2 to 4 the second, and 0 or 5 to 9
            // the third ("5 минут").
            switch (lastChar) {
                case '1': builder.append(wordCase1); break;

                case '2':
                case '3':
                case '4': builder.append(wordCase2); break;

                default: builder.append(wordCase3); break;
            }
        }
    }

}
