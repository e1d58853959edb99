/* Stand-in for Agora RTC's video canvas (not served here): the constructor and constant the code uses; nothing is drawn. */
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public VideoCanvas(View view, int renderMode, int uid) {}
}
