/*
 * Tests the duration helpers without a server. parseDuration reads a number followed by one of s,
 * m, h or d. formatDuration writes days, hours, minutes and seconds in Russian and leaves out
 * parts that are zero.
 */
package me.primitive.salary.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.Duration;
import java.time.format.DateTimeParseException;

import org.junit.jupiter.api.Test;

class UtilTest {

    @Test
    void parseDurationReadsEachSuffix() {
        assertEquals(Duration.ofSeconds(45), Util.parseDuration("45s"));
        assertEquals(Duration.ofMinutes(30), Util.parseDuration("30m"));
        assertEquals(Duration.ofHours(2), Util.parseDuration("2h"));
        assertEquals(Duration.ofDays(1), Util.parseDuration("1d"));
    }

    @Test
    void parseDurationRejectsUnknownSuffixAndBadNumber() {
        assertThrows(DateTimeParseException.class, () -> Util.parseDuration("5w"));
        assertThrows(DateTimeParseException.class, () -> Util.parseDuration("xm"));
    }

    @Test
    void formatDurationUsesRussianWordFormsAndLeavesOutZeroParts() {
        assertEquals("1 день 5 минут", Util.formatDuration(Duration.ofSeconds(86400 + 300)));
        assertEquals("2 часа 3 секунды", Util.formatDuration(Duration.ofSeconds(7200 + 3)));
        // The word form follows the last digits: 111 ends in 11, so it takes дней; 21 takes
        // минута; 22 takes секунды.
        assertEquals("111 дней 14 часов 21 минута 22 секунды",
                Util.formatDuration(Duration.ofDays(111).plusHours(14).plusMinutes(21).plusSeconds(22)));
        // Under one second nothing is printed, since milliseconds are dropped.
        assertEquals("", Util.formatDuration(Duration.ofMillis(999)));
    }
}
