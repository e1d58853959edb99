/*
 * Process-wide singleton that reads and writes the signed-in user's session data. The user object
 * is taken from the App instance first. When that is empty, it is parsed from the JSON stored
 * under "userJson", and getUser and getToken put the parsed object back into App so later calls
 * skip parsing. Setters persist config, auth and user JSON. Two methods call the server: one
 * fetches an account and forwards it to an AccountCallback, and one fetches VIP data and stores it
 * under the key name getVip reads.
 */
package com.midalio.android.fate_it.ui.login.account;

import android.text.TextUtils;

import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.Acount;
import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.bean.Vip;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.pay.VipUpdateCallback;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.utils.GsonUtils;
import com.midalio.android.fate_it.utils.PrefsManager;
import com.lanvovik.media.util.ThreadUtils;

import java.util.HashMap;

public class UserManager {

    private static UserManager instance;

    /**
     * The lock is taken on every call, so only one instance is created even when several threads
     * make the first call at once.
     */
    public static UserManager getInstance() {
        synchronized (UserManager.class) {
            if (instance == null) instance = new UserManager();
        }
        return instance;
    }

    public String getConfig() {
        String json = PrefsManager.getInstance().getUserString("config");
        // Turns a missing or empty stored value into "" so callers never receive null.
        if (TextUtils.isEmpty(json)) return "";

        return json;
    }

    /**
     * Unlike getUser, this does not cache a user parsed from prefs in App, so each call without an
     * in-memory user parses the JSON again.
     */
    public UserBean.Config getImConfig() {
        UserBean user = App.getInstance().getUser();
        if (user == null) {
            String json = PrefsManager.getInstance().getUserString("userJson");
            if (!TextUtils.isEmpty(json)) {
                user = GsonUtils.fromJson(json, UserBean.class);
                return user.getImconfig();
            }
        }
        return user.getImconfig();
    }

    public String getToken() {
        UserBean user = App.getInstance().getUser();
        if (user == null) {
            String json = PrefsManager.getInstance().getUserString("userJson");
            if (!TextUtils.isEmpty(json)) {
                user = GsonUtils.fromJson(json, UserBean.class);
                App.getInstance().setCurrentUser(user, false);
                return user.getkToken();
            } else {
                // When no user is stored anywhere, this shows a toast and returns "" instead of a
                // token.
                ToastHelper.showShortText("用户信息为空,请重新登陆");
                return "";
            }
        } else {
            return user.getkToken();
        }
    }

    /**
     * Requests account data with the current user's uid and the given otherUid, and passes the
     * result or error straight to callback. onAsyncResponse is left empty, so only onResponse and
     * onFailure reach the caller.
     */
    public void loadOtherAccount(final AccountCallback callback, String otherUid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", getUser().getUid());
        params.put("otheruid", otherUid);

        ApiClient.getMyCoin(params, new ResponseCallback<Acount>() {
            @Override
            public void onResponse(Acount response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                callback.onFailure(errorCode, msg);
            }

            @Override
            public void onAsyncResponse(Acount response) {

            }
        });
    }

    public String getAuth() {
        String auth = PrefsManager.getInstance().getUserString("userAuth");
        if (TextUtils.isEmpty(auth)) return "";

        return auth;
    }


    public UserBean getUser() {
        UserBean user = App.getInstance().getUser();
        if (user == null) {
            String json = PrefsManager.getInstance().getUserString("userJson");
            if (!TextUtils.isEmpty(json)) {
                user = GsonUtils.fromJson(json, UserBean.class);
                App.getInstance().setCurrentUser(user, false);
            }
        }

        return user;
    }

    /**
     * Returns the uid as a long, or -1 when no user is found. Posting through
     * ThreadUtils.runOnUiThread lets the toast show even when the caller is off the UI thread. A
     * uid that is not a decimal number makes Long.parseLong throw NumberFormatException.
     */
    public long getUid2() {
        UserBean user = getUser();
        if (user != null) {
            return Long.parseLong(user.getUid());
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showShortText("当前用户不存在");
                }
            });
        }
        return -1L;
    }

    /**
     * Reduces the stored VIP JSON to a flag: level 3 gives 1, while level 0, an unparsable value
     * or no stored value gives 0.
     */
    public int getVip() {
        String str = PrefsManager.getInstance().getString("userVip");
        if (!TextUtils.isEmpty(str)) {
            Vip vip = GsonUtils.fromJson(str, Vip.class);
            return (vip != null && vip.getLevel() > 0) ? 1 : 0;
        }
        return 0;
    }

    public synchronized void setBind(boolean isBind) {
        PrefsManager.getInstance().putUserString("isBind", isBind + "");
    }

    /**
     * Empty or null values are ignored here and in the two setters below, so the previously stored
     * value is kept rather than cleared.
     */
    public synchronized void setConfig(String config) {
        if (!TextUtils.isEmpty(config))
            PrefsManager.getInstance().putUserString("config", config);
    }

    public synchronized void setAuth(String auth) {
        if (!TextUtils.isEmpty(auth))
            PrefsManager.getInstance().putUserString("userAuth", auth);
    }

    public synchronized void setUserJson(String userJson) {
        if (!TextUtils.isEmpty(userJson))
            PrefsManager.getInstance().putUserString("userJson", userJson);
    }

    /**
     * Reloads the signed-in user's account: the Y-coin balance (YCoinManager) and the address
     * chat uploads go to (prefs "upload_url").
     */
    public void refreshBalance() {
        // Passing "" as otherUid sends the current user's uid with an empty otheruid.
        loadOtherAccount(new AccountCallback() {
            @Override
            public void onSuccess(Acount account) {
                if (account == null) {
                    return;
                }
                try {
                    // Integer.parseInt throws NumberFormatException for null or non-numeric text.
                    // The exception is swallowed, which leaves the previous balance unchanged, and
                    // the upload address is still processed afterwards.
                    com.midalio.android.fate_it.call.YCoinManager.getInstance().setYCoin(Integer.parseInt(account.getYcoin()));
                } catch (NumberFormatException ignored) {
                }
                if (!TextUtils.isEmpty(account.getUploader())) {
                    PrefsManager.getInstance().putString2("upload_url", account.getUploader());
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
            }
        }, "");
    }

    /**
     * Fetches the user's VIP state, stores it as JSON under "userVip", then notifies vipCallback
     * if one was given. On failure it shows a toast and calls onError.
     */
    public void refreshVip(final VipUpdateCallback vipCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", getUser().getUid());
        ApiClient.postVipCheck(params, new ResponseCallback<Vip>() {
            @Override
            public void onResponse(Vip response) {
                String json = GsonUtils.toJsonOption(response, false);
                PrefsManager.getInstance().putString2("userVip", json);
                if (vipCallback != null) vipCallback.onSucess();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                ToastHelper.showShortText("用户的会员信息丢失，请重新登陆获取");
                if (vipCallback != null) vipCallback.onError();
            }

            @Override
            public void onAsyncResponse(Vip response) {

            }
        });
    }
}
