/*
 * Receives the current photo list each time PhotoUploader dispatches it.
 */
package com.midalio.android.fate_it.photo2;

import com.midalio.android.fate_it.bean.UserPhoto;

import java.util.List;

public interface UploadCallback {
    void onPhotosUpdated(List<UserPhoto> photos);
}
