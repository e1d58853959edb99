package com.midalio.android.fate_it.http.sign;

import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.utils.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The parameters RequestHelper appends to every API URL: the signed-in user and session token (when
 * there is one), the channel, the app version, the device id and the time in seconds.
 */
public class SignUtil {

    /**
     * Built fresh on each call, so "t" is always the current second; uid and token appear only
     * while a user is signed in.
     */
    public static String getCommonParams() {
        StringBuilder query = new StringBuilder();
        UserBean user = App.getInstance().getUser();
        if (user != null) {
            append(query, "uid", user.getUid());
            append(query, "token", user.getkToken());
        }
        append(query, "channel", ApiClient.baseUrl);
        append(query, "version", String.valueOf(DeviceInfo.getVersionCode()));
        append(query, "device", ApiClient.sessionKey);
        append(query, "t", String.valueOf(System.currentTimeMillis() / 1000));
        return query.toString();
    }

    /**
     * Null or empty values leave the key out entirely instead of sending "key=". Keys go in
     * unencoded, so they must already be URL-safe.
     */
    private static void append(StringBuilder query, String key, String value) {
        if (value == null || value.isEmpty()) {
            return;
        }
        // Java always supports UTF-8, so the catch never runs and the value is always encoded.
        try {
            value = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(key).append('=').append(value);
    }
}
