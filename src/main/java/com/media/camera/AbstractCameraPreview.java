/*
 * Runs a camera preview on a SurfaceHolder, starting it only once a preview has been requested and
 * a holder is present. requestPreview and the surface callbacks both lead into startCamera.
 * startCamera reopens the camera, sets focus and orientation, queues frame buffers and starts the
 * preview. resetPreview and stopCamera tear it down, and the previewStarting flag blocks repeated
 * starts until one of them, or switchCamera, clears it.
 */
package com.media.camera;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.PreviewCallback;
import android.util.Log;
import android.view.SurfaceHolder;

import com.media.MediaCallbacks;
import com.media.util.FeatureFlags;

import java.io.IOException;
import java.util.List;

public abstract class AbstractCameraPreview extends MediaCallbacks
        implements SurfaceHolder.Callback, PreviewCallback {

    /**
     * Set by surfaceCreated and surfaceChanged and cleared by resetPreview; startCamera does
     * nothing while it is null.
     */
    protected SurfaceHolder surfaceHolder;

    protected Camera camera;

    /**
     * 0 后置 1 前置
     */
    private int cameraId = 0;

    private boolean surfaceReady;

    /**
     * Stays true after a start, so a later surfaceCreated restarts the preview; only resetPreview
     * clears it.
     */
    private boolean previewRequested;

    /**
     * Set once startCamera passes its guard and left set even if opening fails, so later starts
     * are skipped until stopCamera or switchCamera clears it.
     */
    private boolean previewStarting;


    /**
     * Both branches end with the same two calls, so a null focus-mode list only skips choosing
     * continuous-video focus.
     */
    private void applyParameters(Camera.Parameters p) {
        List<String> supportedFlashModes = p.getSupportedFocusModes();
        if (supportedFlashModes != null) {
            for (String focusMode : supportedFlashModes) {
                if (focusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    break;
                }
            }
            camera.setParameters(p);
            camera.setDisplayOrientation(90);
            return;
        }
        camera.setParameters(p);
        camera.setDisplayOrientation(90);
    }

    /**
     * Each buffer holds one frame of width × height × bitsPerPixel / 8 bytes; a 640×480 preview at
     * 12 bits per pixel needs 460800 bytes.
     */
    private void configurePreviewCallback(Camera.Parameters p) {
        Camera.Size previewSize = p.getPreviewSize();
        if (previewSize != null) {
            PixelFormat pixelFormat = new PixelFormat();
            PixelFormat.getPixelFormatInfo(p.getPreviewFormat(), pixelFormat);
            int bitsPerPixel = pixelFormat.bitsPerPixel;
            int bufSize = (previewSize.width * previewSize.height) * bitsPerPixel / 8;
            try {
                camera.addCallbackBuffer(new byte[bufSize]);
                camera.addCallbackBuffer(new byte[bufSize]);
                camera.addCallbackBuffer(new byte[bufSize]);
                // With the buffered callback, frames are delivered only into queued buffers, so
                // three are queued before registering.
                camera.setPreviewCallbackWithBuffer(this);
            } catch (OutOfMemoryError error) {
                Log.e(" ", "startPreview...setPreviewCallback...", error);
            }
        } else {
            camera.setPreviewCallback(this);
        }
    }

    public int getCameraId() {
        return this.cameraId;
    }

    /**
     * Does nothing with no open camera; any exception from reading or writing parameters is
     * swallowed.
     */
    public void setFlashOn(boolean flash) {
        if (null != camera) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(flash ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 请求启动预览操作
     */
    public void requestPreview() {
        // The request is stored first so that, if the surface is not ready yet, surfaceCreated
        // starts the camera later.
        this.previewRequested = true;
        if (surfaceReady) {
            startCamera();
        }
    }

    /**
     * Clears every precondition of startCamera, so both a new surface and a new requestPreview are
     * needed before the preview runs again.
     */
    public void resetPreview() {
        surfaceHolder = null;
        surfaceReady = false;
        previewRequested = false;
        stopCamera();
    }

    public void attachHolder(SurfaceHolder holder) {
        if (null != holder) {
            holder.addCallback(this);
            // FeatureFlags.isEnabled returns false, so the push-buffers type is set for every
            // non-null holder.
            if (!FeatureFlags.isEnabled()) {
                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }
    }

    public void onPreviewFrame(byte[] data, Camera camera) {
    }

    /**
     * Any earlier camera is stopped and released before a new one is opened.
     */
    public void startCamera() {
        if (!previewStarting && surfaceHolder != null && previewRequested) {
            previewStarting = true;
            try {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
                // Camera.open() with no argument opens the first back-facing camera; other ids are
                // passed explicitly.
                if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {//后置摄像头开启
                    camera = Camera.open();
                } else {
                    camera = Camera.open(this.cameraId);
                }
                try {
                    // A failed display binding is reported with state code 1, but setup still
                    // continues to startPreview.
                    camera.setPreviewDisplay(surfaceHolder);
                } catch (IOException e) {
                    if (stateListener != null) {
                        stateListener.onStateChanged(this, 1, 0);
                    }
                    Log.e(" ", "setPreviewDisplay fail " + e.getMessage());
                }
                Camera.Parameters p = camera.getParameters();
                applyParameters(p);
                configurePreviewCallback(p);
                camera.setParameters(p);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                if (stateListener != null) {
                    stateListener.onStateChanged(this, 2, 0);
                }
                Log.e(" ", "startPreview fail :" + e.getMessage());
            }
        }
    }

    public void stopCamera() {
        if (null != camera) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        previewStarting = false;
    }

    /**
     * 切换摄像头并重新开启预览
     */
    public void switchCamera(int cameraId) {
        // Clearing the latch lets startCamera reopen with the new id; without a holder and a
        // pending request only the id is stored.
        this.cameraId = cameraId;
        previewStarting = false;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder hodler, int format, int width, int height) {
        this.surfaceHolder = hodler;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        surfaceReady = true;
        // If requestPreview has not been called yet, the later call starts the preview, since
        // surfaceReady is now true.
        if (previewRequested && !previewStarting) {
            startCamera();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        resetPreview();
    }

}
