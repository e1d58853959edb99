/*
 * Formats a duration in seconds as h:mm:ss from one hour upward, else as mm:ss; for example, 3725
 * gives 1:02:05 and 65 gives 01:05.
 */
package com.lanvovik.media.util;

public class TimeFormatter {

    public  static String formatDuration(int d) {
        if(d >= 3600)
        {
            return String.format("%d:%02d:%02d", d/3600, d%3600/60, d%60);
        }
        else
        {
            return String.format("%02d:%02d", d%3600/60, d%60);
        }
    }
}
