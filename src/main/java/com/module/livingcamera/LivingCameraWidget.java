/*
 * Runs the photo step of face certification. The shoot button opens the camera with a fixed
 * request code, and the captured picture comes back through onActivityResult. The first picture is
 * uploaded, its returned URL is posted as the real-person auth request, and on success the user is
 * requested again, the result screen opens and this one closes. One progress indicator spans both
 * requests and is cleared on every exit path of either callback.
 */
package com.module.livingcamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.app.activity.BaseWidget;
import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UploadP;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;
import com.app.util.PictureSelectUtil;
import com.bravatro.assemble.activity.LivingResultActivity;
import com.dordevio.miliao.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Face certification, second step: the camera takes a photo of the user's face (the picture
 * selector's camera), which is uploaded and handed in for review; then the result step.
 */
public class LivingCameraWidget extends BaseWidget {
    private BasePresenter presenter;

    public LivingCameraWidget(Context context) {
        super(context);
    }

    public LivingCameraWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new BasePresenter() {
                @Override
                public IView getIView() {
                    return LivingCameraWidget.this;
                }
            };
        }
        return presenter;
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_living_camera);
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.tv_shoot, new OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelectUtil.openCamera(BaseConst.RequestCode.LIVING_PHOTO);
            }
        });
        setViewOnClick(R.id.iv_close, new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code, or a cancelled capture, pass through untouched.
        if (requestCode != BaseConst.RequestCode.LIVING_PHOTO || resultCode != Activity.RESULT_OK) {
            return;
        }
        List<LocalMedia> photos = PictureSelectUtil.getSelectResult(data);
        // The camera can report OK with no media; that case gets a toast, and no progress is ever
        // shown.
        if (photos.isEmpty()) {
            showToast(R.string.living_no_photo);
            return;
        }
        showProgress();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("scene", BaseConst.SCENE.USER));
        // Only the first captured file is sent, under the user scene, to the upload-prepare
        // endpoint.
        HTTPCaller.Instance().upload(UploadP.class, BaseConst.API.UPLOAD_PREPARE, params, new File(photos.get(0).getPath()), new RequestDataCallback<UploadP>() {
            @Override
            public void dataCallback(UploadP upload) {
                // A null reply counts as a network error, and a reply with an error shows the
                // server's own reason. Either way the progress ends here, because the second
                // request never starts.
                if (upload == null || !upload.isErrorNone()) {
                    requestDataFinish();
                    showToast(upload == null ? getString(R.string.net_error) : upload.getError_reason());
                    return;
                }
                List<NameValuePair> auth = new ArrayList<>();
                auth.add(new NameValuePair("image_url", upload.getUrl()));
                HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_USERS_REAL_PERSON_AUTH, auth, new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol result) {
                        // Progress ends before the outcome is checked, so the indicator clears
                        // whether the auth post succeeds or not.
                        requestDataFinish();
                        if (result == null || !result.isErrorNone()) {
                            showToast(result == null ? getString(R.string.net_error) : result.getError_reason());
                            return;
                        }
                        // Requests the user again with no callback, so the app can pick up the new
                        // certification state.
                        presenter.getAppController().requestUser(null);
                        mActivity.goTo(LivingResultActivity.class, 0);
                        finish();
                    }
                });
            }
        });
    }
}
