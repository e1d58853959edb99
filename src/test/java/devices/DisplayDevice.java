package devices;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.VideoView;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Stand-in for the phone's display behind a SurfaceView: as on a phone, the view's surface is made
 * once the view is on screen, and the holder's callbacks hear of it (a camera preview starts then).
 * It extends Robolectric's VideoView shadow so that a VideoView (a SurfaceView too) keeps that
 * shadow's player, through {@link Video}, and plays without a surface as before.
 */
@Implements(SurfaceView.class)
public class DisplayDevice extends ShadowVideoView {

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A VideoView keeps Robolectric's player and plays without a surface, so its holder
        // callbacks are never told of one.
        if (this instanceof Video) {
            return;
        }
        SurfaceHolder holder = getFakeSurfaceHolder();
        // This loops over a copy of the callbacks, so a callback that adds or removes callbacks
        // while it is told does not change the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
            // The size is 640x480, the same as the recording profiles in Devices.
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 640, 480);
        }
    }

    /** Robolectric's holder, as its SurfaceView shadow gives it (the VideoView shadow between hides it). */
    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return super.getHolder();
    }

    /** A VideoView's shadow: Robolectric's, reached by SurfaceView's methods as well. */
    @Implements(VideoView.class)
    public static class Video extends DisplayDevice {
    }
}
