package devices;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the phone's display behind a SurfaceView: as on a phone, the view's surface is made
 * once the view is on screen, and the holder's callbacks hear of it (a camera preview starts then).
 */
@Implements(SurfaceView.class)
public class DisplayDevice extends ShadowSurfaceView {

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SurfaceHolder holder = getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 640, 480);
        }
    }
}
