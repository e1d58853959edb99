/*
 * Holds the fixed integer identifier of one layout resource.
 */
package com.media;

public final class R$layout {
    public static final int activity_video_capture = 2131492934;

    private R$layout() {
    }
}
