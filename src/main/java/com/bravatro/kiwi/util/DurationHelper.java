package com.bravatro.kiwi.util;

/**
 * Lengths of voice clips as the app shows them.
 */
public class DurationHelper {

    /** Seconds as 8" or 1'05". */
    public static String formatDuration(int seconds) {
        if (seconds < 60) {
            return seconds + "\"";
        }
        // Minutes, then seconds padded to two digits: 65 gives 1'05".
        return String.format("%d'%02d\"", seconds / 60, seconds % 60);
    }
}
