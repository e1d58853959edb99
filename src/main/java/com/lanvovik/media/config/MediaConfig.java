/*
 * Static settings shared across callers: a flag, false until set, and a status string.
 */
package com.lanvovik.media.config;

public class MediaConfig {
    public static boolean enabled;
    public static String statusText = "";
}
