/*
 * Holds fixed integer identifiers for three string resources, referenced by name.
 */
package com.media;

public final class R$string {
    public static final int app_name = 2131623986;
    public static final int video_record_rec_button = 2131624280;
    public static final int video_record_rec_time_less = 2131624281;

    private R$string() {
    }
}
