/* Stand-in for the FaceUnity renderer (not served here): called member only, loads no model. */
package com.faceunity;

import android.content.Context;

public class FURenderer {
    public static void initFURenderer(Context context) {}
}
