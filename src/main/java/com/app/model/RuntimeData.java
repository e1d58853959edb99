package com.app.model;

import android.content.Context;
import android.text.TextUtils;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.util.BaseConst;
import com.app.util.SPManager;
import com.google.gson.Gson;

/**
 * State of the running app: its context and config, and what is loaded once the user has accepted
 * the privacy policy (initLazy).
 */
public class RuntimeData {
    /**
     * Keys in SPManager, so these values outlast a restart.
     */
    private static final String PRIVACY_POLICY_SHOWN = "privacy_policy_shown";
    private static final String CLIENT_CONFIG = "client_config";
    private static RuntimeData instance;

    public UrlManager urlManager;
    private Context context;
    private AppConfig appConfig;
    private ClientConfigP clientConfig;
    private boolean lazyLoaded;
    private double latitude;
    private double longitude;

    protected RuntimeData() {
        // Each new instance, a subclass included, becomes the shared one; the last one made wins.
        instance = this;
    }

    public static RuntimeData getInstance() {
        // With none made yet, a BaseRuntimeData is created and returned.
        return instance != null ? instance : BaseRuntimeData.getInstance();
    }

    /** Called by AppController.init for each start of the process. */
    public void init(Context context, AppConfig appConfig) {
        // The application context is kept so that no activity is held after it ends.
        this.context = context.getApplicationContext();
        this.appConfig = appConfig;
        // Built from the first server URL, or "" when none is set.
        urlManager = new UrlManager(appConfig.getServerUrl());
        // Cleared together with lazyLoaded, so initLazy loads again after each init.
        clientConfig = null;
        lazyLoaded = false;
        // Runs last, so subclasses can read state with the context and config already set.
        loadSaved();
    }

    public Context getContext() {
        return context;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public boolean hasShownPrivacyPolicyDialog() {
        return SPManager.getInstance().getBoolean(PRIVACY_POLICY_SHOWN, false);
    }

    public void setShownPrivacyPolicyDialog(boolean shown) {
        SPManager.getInstance().putBoolean(PRIVACY_POLICY_SHOWN, shown);
    }

    /**
     * Loads the saved client config and refreshes it from the server; runs once, after the
     * privacy policy is accepted.
     */
    public void initLazy() {
        if (lazyLoaded) {
            return;
        }
        // Set before the request, so a call made while the request is pending sends no second one.
        lazyLoaded = true;
        String json = SPManager.getInstance().getString(CLIENT_CONFIG);
        // The saved copy serves until the server answers. A failed answer leaves it in place.
        if (!TextUtils.isEmpty(json)) {
            clientConfig = new Gson().fromJson(json, ClientConfigP.class);
        }
        HTTPCaller.Instance().get(ClientConfigP.class, BaseConst.API.API_CLIENT_CONFIG, new RequestDataCallback<ClientConfigP>() {
            @Override
            public void dataCallback(ClientConfigP data) {
                if (data != null && data.isErrorNone()) {
                    // Only a good answer replaces the config, and it is saved for the next start.
                    clientConfig = data;
                    SPManager.getInstance().putString(CLIENT_CONFIG, new Gson().toJson(data));
                }
            }
        });
    }

    /** Reads the state subclasses keep on this device. */
    protected void loadSaved() {
    }

    /** The client config last got from the server, or null. */
    public ClientConfigP getClientConfig() {
        return clientConfig;
    }

    /** The device's last known position. */
    public void setLocation(double latitude, double longitude) {
        // Kept in memory only; both values are 0 until the first call.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
