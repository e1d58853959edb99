/*
 * Receives the Umeng social SDK's third-party authorization callbacks for SplashActivity. On
 * success it shows a progress dialog and passes the returned map to the activity's third-party
 * login handler; errors become a short toast, and start and cancel are ignored.
 */
package com.midalio.android.fate_it;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.utils.DialogHelper;

import java.util.Map;

/**
 * Login auth listener.
 */
class LoginAuthListener implements UMAuthListener {
    final SplashActivity activity;

    LoginAuthListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        DialogHelper.getInstance().showProgressDialog(activity, "正在登录");
        // The login call runs on a new thread, not the callback's own, with the value 1 passed
        // alongside the map.
        new Thread(() -> activity.handleThirdPartyLogin(map, 1)).start();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        ToastHelper.showShortText(throwable.toString());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {

    }
}
