/*
 * Public, mutable settings for picking and processing an image, filled with defaults by the
 * constructor.
 */
package com.midalio.android.fate_it.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class ImageOptions {
    
    /**
     * The JPEG enum constant's name, used as the default format string.
     */
    public static final String DEFAULT_FORMAT = Bitmap.CompressFormat.JPEG.toString();
    
    public Context context;
    public Uri outputUri;
    public String format;
    public String mimeType;
    public boolean compressEnabled;
    public boolean cropEnabled;
    public int quality;
    public int maxWidth;
    public int maxHeight;
    public boolean saveEnabled;
    public boolean scale;
    public boolean faceDetect;
    public int aspectX;
    public int aspectY;
    public boolean circleCrop;
    /** The pick also offers taking a photo. */
    public boolean cameraEnabled;
    public int outWidth;
    public int outHeight;
    
    /**
     * Defaults: 1:1 crop at 150x150 output, compression at quality 90 within 460x460, scaling and
     * saving on, and face detection and circle crop off. cameraEnabled is not set here, so it
     * stays false.
     */
    public ImageOptions(Context context) {
        this.context = context;
        mimeType = "image/*";
        format = DEFAULT_FORMAT;
        scale = true;
        circleCrop = false;
        cropEnabled = true;
        compressEnabled = true;
        saveEnabled = true;
        faceDetect = false;
        quality = 90;
        maxWidth = 460;
        maxHeight = 460;
        aspectX = 1;
        aspectY = 1;
        outWidth = 150;
        outHeight = 150;
        // Every new instance gets its own output Uri from PhotoPickerHelper; resetOutputUri swaps
        // in a fresh one.
        resetOutputUri();
    }
    
    public void resetOutputUri() {
        outputUri = PhotoPickerHelper.createOutputUri();
    }
}
