/*
 * Connects a PhotoView to ApiClient for loading the album and uploading a photo. The constructor
 * registers itself with the view through showData and then calls showLoading, so the view must
 * accept both while the presenter is still being built. Results and errors go back through the
 * view's callbacks, and an upload also shows a progress dialog and a toast.
 */
package com.midalio.android.fate_it.ui.mine;

import android.content.Context;

import com.midalio.android.fate_it.bean.UserPhoto;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.utils.DialogHelper;

import java.util.HashMap;
import java.util.List;

public class PhotoPresenter implements PhotoModel {

    private Context context;
    private PhotoView view;

    /**
     * context is used only to open the upload progress dialog.
     */
    public PhotoPresenter(PhotoView view, Context context) {
        this.context = context;
        this.view = view;
        view.showData(this);
        view.showLoading();
    }

    @Override
    public void loadPhotos(HashMap<String, String> params) {
        // onBackgroundResult does nothing; onResult passes the list to the view as received, and
        // onFailure forwards the error code and message.
        ApiClient.getUserAlbum(params, new ListCallback<UserPhoto>() {
            @Override
            public void onBackgroundResult(List<UserPhoto> response) {

            }

            @Override
            public void onResult(List<UserPhoto> response) {
                view.showPhotos(response);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                view.showError(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void uploadPhoto(HashMap<String, String> params) {
        DialogHelper.getInstance().showProgressDialog(context, "正在上传中，请稍等...");
        // Posts through postUploadAvatar; both success and failure dismiss the progress dialog
        // opened above, after showing their toast.
        ApiClient.postUploadAvatar(params, new ResponseCallback<UserPhoto>() {
            @Override
            public void onAsyncResponse(UserPhoto response) {

            }

            @Override
            public void onResponse(UserPhoto response) {
                view.onPhotoUploaded(response);
                ToastHelper.showShortText("上传成功");
                DialogHelper.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ToastHelper.showShortText(errorMsg);
                DialogHelper.getInstance().dismissProgressDialog();
            }
        });
    }
}
