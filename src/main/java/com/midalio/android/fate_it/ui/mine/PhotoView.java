/*
 * Screen side of the photo feature: receives the album list, load errors and each uploaded photo
 * from its PhotoModel.
 */
package com.midalio.android.fate_it.ui.mine;

import com.midalio.android.fate_it.bean.UserPhoto;
import com.midalio.android.fate_it.ui.base.PresenterView;

import java.util.List;

interface PhotoView extends PresenterView<PhotoModel> {

    void showPhotos(List<UserPhoto> userPhotoList);

    void showError(String errorCode, String errorMsg);

    void onPhotoUploaded(UserPhoto userPhoto);
}
