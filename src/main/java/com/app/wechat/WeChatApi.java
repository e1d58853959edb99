package com.app.wechat;

import android.content.Context;
import android.widget.Toast;

import com.app.base.R;
import com.app.callback.WeexCallback;
import com.app.model.RuntimeData;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in through the WeChat SDK. The WeChat app would answer an authorisation to the
 * app's WXEntryActivity, which this build does not have; when the request cannot be sent (no
 * WeChat app here), the user is told it failed and the callback is never called.
 */
public class WeChatApi {
    private static WeChatApi instance;
    private final Context context;
    private final IWXAPI api;
    private boolean loginMode;

    private WeChatApi(Context context) {
        // Keeps the application context so the shared instance holds no activity.
        this.context = context.getApplicationContext();
        String appId = RuntimeData.getInstance().getAppConfig().weChatConfig.appId;
        api = WXAPIFactory.createWXAPI(this.context, appId, true);
        // Registers the app id with WeChat before any request is sent.
        api.registerApp(appId);
    }

    public static WeChatApi getInstance(Context context) {
        // A different application context builds a new instance, and the login mode falls back to
        // false (bind).
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new WeChatApi(context);
        }
        return instance;
    }

    /** True: the next authorisation signs the user in (else it binds WeChat to the account). */
    public void setLoginMode(boolean loginMode) {
        this.loginMode = loginMode;
    }

    public void authorize(WeexCallback callback) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state carries the mode, so the answer can tell sign-in from binding.
        req.state = loginMode ? "login" : "bind";
        // sendReq is not tried when the WeChat app is missing; either failure shows the same
        // toast.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            Toast.makeText(context, R.string.wechat_authorize_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
