/* Stand-in for Agora's video pre-processing (beauty) plug-in (not served here): called members only; no frames flow. */
package io.agora.videoprp;

import android.content.Context;

public class AgoraYuvEnhancer {
    public AgoraYuvEnhancer(Context context) {}

    public void StartPreProcess() {}

    public void StopPreProcess() {}
}
