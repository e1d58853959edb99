/*
 * Holds what the Application sets about the app before AppController.init. The constructor reads
 * the version name and a CHANNEL meta-data string from the package. setDebug also switches MLog's
 * debug flag. getServerUrl returns the first configured URL.
 */
package com.app.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.app.model.protocol.bean.BaseExInfo;
import com.app.util.MLog;

/**
 * What the app tells the framework about itself: server addresses, its screens and services, SDK
 * ids. Filled in by the Application before AppController.init.
 */
public class AppConfig {
    /** Server base URLs; the first one is used. */
    public String[] urls;
    public String xCode;
    public String base_xcode;
    public String buildAt;
    public String sdks;
    public Class<?> service;
    public Class<?> messageReceiver;
    public int iconResourceId;
    public String shortcutClassName;
    public Class<?> startActivity;
    public Class<?> mainActivity;
    public String buglyId;
    public int notificationCount;
    public int notificationIcon;
    /** The app's com.app.controller.router.AppFunctionRouter. */
    public Object appFunctionRouter;
    public QQConfig qqConfig;
    public WeChatConfig weChatConfig;
    public String strPubK;
    public String agoraId;
    public boolean httpdns;
    public boolean darkStatusBarTitle;
    public String imagePluginVersion;
    /**
     * Both start as "" so they stay non-null when a lookup fails.
     */
    public String version_name = "";
    public String channel = "";
    private boolean debug;
    private BaseExInfo exinfo;

    public AppConfig(Context context) {
        try {
            // If a lookup throws, the catch only logs it. Whatever was not yet read keeps its ""
            // default, so version_name can be set while channel is not.
            version_name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns null for a missing key or a value that is not a string, so
            // channel stays "" in both cases.
            if (info.metaData != null && info.metaData.getString("CHANNEL") != null) {
                channel = info.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            MLog.e("AppConfig", e.toString());
        }
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        // MLog.debug is a shared flag, so this one call turns logging on or off across the whole
        // app.
        MLog.debug = debug;
    }

    public boolean getDebug() {
        return debug;
    }

    public void setExinfo(BaseExInfo exinfo) {
        this.exinfo = exinfo;
    }

    public BaseExInfo getExinfo() {
        return exinfo;
    }

    public String getServerUrl() {
        // Returns "" when urls is null or empty. Any URLs after the first are never used here.
        return urls == null || urls.length == 0 ? "" : urls[0];
    }

    public static class QQConfig {
        public String appId;

        public QQConfig(String appId) {
            this.appId = appId;
        }
    }

    public static class WeChatConfig {
        public String appId;
        public String appSecret;

        public WeChatConfig(String appId, String appSecret) {
            this.appId = appId;
            this.appSecret = appSecret;
        }
    }
}
