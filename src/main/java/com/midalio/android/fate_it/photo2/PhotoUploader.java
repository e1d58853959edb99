/*
 * Keeps registered UploadCallback listeners and passes the same photo list to each one, in the
 * order they were added, whenever dispatchPhotos is called.
 */
package com.midalio.android.fate_it.photo2;

import com.midalio.android.fate_it.bean.UserPhoto;

import java.util.ArrayList;
import java.util.List;

public class PhotoUploader {
    private List<UploadCallback> listeners = new ArrayList<>();

    /**
     * No duplicate check, so a listener added twice is called twice per dispatch.
     */
    public void addListener(UploadCallback listener) {
        listeners.add(listener);
    }

    public void dispatchPhotos(List<UserPhoto> photos) {
        for (UploadCallback listener : listeners) {
            listener.onPhotosUpdated(photos);
        }
    }
}
