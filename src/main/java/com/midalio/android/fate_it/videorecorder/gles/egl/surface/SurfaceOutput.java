/*
 * Wraps an Android Surface as an EGL window surface, created against the given EglCore at
 * construction. rebind creates the window surface again on another EglCore for the same Surface.
 * release destroys the EGL surface, and also releases the Surface itself when releaseOnClose is
 * set.
 */
package com.midalio.android.fate_it.videorecorder.gles.egl.surface;

import android.view.Surface;

import com.midalio.android.fate_it.videorecorder.gles.egl.core.EglCore;
import com.midalio.android.fate_it.videorecorder.gles.egl.core.EglSurfaceBase;

public class SurfaceOutput extends EglSurfaceBase {
    private Surface surface;
    private boolean releaseOnClose;

    public SurfaceOutput(EglCore target, Surface surface, boolean releaseOnClose) {
        super(target);
        createWindowSurface(surface);
        this.surface = surface;
        this.releaseOnClose = releaseOnClose;
    }

    public void rebind(EglCore target) {
        // release() sets surface to null, so rebind fails after a release.
        if (surface == null) throw new RuntimeException("not yet implemented for SurfaceTexture");
        eglCore = target;
        createWindowSurface(surface);
    }

    public void release() {
        releaseEglSurface();
        if (surface != null) {
            if (releaseOnClose) {
                surface.release();
            }
            surface = null;
        }
    }
}
