/* Small working replacement for multi-image-selector's compress listener: the outcome of a Compressor run, on the main thread. */
package me.nereo.multi_image_selector.compress;

import java.util.ArrayList;

public interface CompressListener {
    void onSuccess(ArrayList<CompressImage> images);

    void onFailed(ArrayList<CompressImage> images, String message);
}
