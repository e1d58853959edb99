/*
 * At start, checks UserManager for a stored user: if there is one, it goes to MainActivity and
 * finishes; otherwise it wires four buttons. Phone login and registration open their own
 * activities. The WeChat and QQ buttons ask UMShareAPI for the account's platform info, using a
 * LoginAuthListener built on this activity. handleThirdPartyLogin sends such account data to the
 * third-party login API and routes by the returned gender to SexSelectActivity or MainActivity.
 * onActivityResult forwards results to UMShareAPI for its sign-in flow.
 */
package com.midalio.android.fate_it;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.MainActivity;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.LoginActy;
import com.midalio.android.fate_it.ui.login.SexSelectActivity;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.ui.login.reg.NRegActivity;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * The older app's entry: a stored user goes straight to the main screen; otherwise the user picks
 * phone login, registration, or a WeChat/QQ login (LoginAuthListener), which may ask for the
 * gender first (SexSelectActivity).
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.fate_splash;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        // Returns before the buttons are wired, so a stored user never sees the sign-in choice.
        if (UserManager.getInstance().getUser() != null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        findViewById(R.id.fate_splash_login).setOnClickListener(this);
        findViewById(R.id.fate_splash_register).setOnClickListener(this);
        findViewById(R.id.fate_splash_wechat).setOnClickListener(this);
        findViewById(R.id.fate_splash_qq).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fate_splash_login) {
            startActivity(new Intent(this, LoginActy.class));
        } else if (id == R.id.fate_splash_register) {
            startActivity(new Intent(this, NRegActivity.class));
        } else if (id == R.id.fate_splash_wechat) {
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new LoginAuthListener(this));
        } else if (id == R.id.fate_splash_qq) {
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, new LoginAuthListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI gets the result of the sign-in screen it opened, so it can complete the
        // listener's callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Signs in with the account data a sign-in SDK returned (type 1 WeChat, 2 QQ). A new account
     * has no gender yet and goes to SexSelectActivity; a known one to the main screen.
     */
    void handleThirdPartyLogin(Map<String, String> data, int type) {
        HashMap<String, String> params = new HashMap<>();
        // Each field has two possible keys because the map may use either one. first returns the
        // first non-empty value, so a map with only uid gives uid, and a map with neither gives
        // "".
        params.put("openId", first(data, "openid", "uid"));
        params.put("nickname", first(data, "name", "screen_name"));
        params.put("avatar", first(data, "iconurl", "profile_image_url"));
        // type is sent as loginform: 1 for the WeChat button and 2 for QQ, as the method's own
        // comment states.
        params.put("loginform", String.valueOf(type));
        ApiClient.postThirdLogin(params, new ResponseCallback<UserBean>() {
            @Override
            public void onAsyncResponse(UserBean user) {
            }

            @Override
            public void onResponse(UserBean user) {
                DialogHelper.getInstance().dismissProgressDialog();
                // A finishing activity or a null user ends here, with no navigation.
                if (isFinishing() || user == null) {
                    return;
                }
                // An empty gender or "0" means none has been chosen yet.
                if (TextUtils.isEmpty(user.getGenderId()) || "0".equals(user.getGenderId())) {
                    // save is false, so the user is kept in memory only and is not stored through
                    // UserManager until a gender is known.
                    App.getInstance().setCurrentUser(user, false);
                    Intent intent = new Intent(SplashActivity.this, SexSelectActivity.class);
                    intent.putExtra("id", user.getUid());
                    startActivity(intent);
                } else {
                    // save is true, so UserManager stores the user's JSON as well.
                    App.getInstance().setCurrentUser(user, true);
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }
                // Both routes close the splash, so pressing back does not return to it.
                finish();
            }

            @Override
            public void onFailure(String code, String message) {
                // On failure the activity stays open, so the user can try another way to sign in.
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText(message);
            }
        });
    }

    /**
     * A null map is treated like a map without the keys; for example, first(null, "openid", "uid")
     * returns "".
     */
    private static String first(Map<String, String> data, String... keys) {
        for (String key : keys) {
            String value = data == null ? null : data.get(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }
}
