package com.app.activity;

import android.app.Application;

import com.app.model.BaseRuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.List;

/**
 * The process's Application as the framework sees it.
 */
public class CoreApplication extends Application {
    /**
     * Set in onCreate; null until the Application has been created.
     */
    private static CoreApplication application;

    public static CoreApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    /**
     * The app has been started or brought back to the front: a signed-in user is reported active
     * to the server.
     */
    public void becomeActive() {
        // When no one is signed in, nothing is sent.
        if (!BaseRuntimeData.getInstance().isLogin()) {
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("status", "active"));
        HTTPCaller.Instance().post(null, BaseConst.API.API_USER_CLIENT_STATUS, params, null);
    }
}
