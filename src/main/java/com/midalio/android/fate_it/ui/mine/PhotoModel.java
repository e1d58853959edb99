/*
 * Loads album photos and uploads a photo, each from request parameters.
 */
package com.midalio.android.fate_it.ui.mine;

import java.util.HashMap;

interface PhotoModel {

    void loadPhotos(HashMap<String, String> params);

    void uploadPhoto(HashMap<String, String> params);
}
