/*
 * Lets a signed-in user attach a phone number and password, or a WeChat or QQ identity, to their
 * account, or skip this step. Clicks on the bound views all go through onClick. The phone path
 * checks the form and calls bindAccount directly. The WeChat and QQ paths first fetch platform
 * info through the share SDK, store the returned openid and access token in fields, and then call
 * bindAccount, which reads those fields. A separate button asks the server for a verification
 * code. Both network calls show a progress dialog that either callback dismisses; a successful
 * bind or a skip opens MainActivity and finishes this screen.
 */
package com.midalio.android.fate_it.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.MainActivity;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.CircleImageView;
import com.midalio.android.fate_it.ui.custom.MaterialEditText;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.DialogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * @function:绑定手机号
 */
public class BindAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The view binder fills these from the layout returned by setContentViewLayoutId; onViewCreate
     * and onClick assume they are non-null.
     */
    @Bind(R.id.a_6)
    TextView tvSkip;
    @Bind(R.id.a5l)
    TextView tvCode;
    @Bind(R.id.hg)
    MaterialEditText etPhone;
    @Bind(R.id.c2)
    Button btnBind;
    @Bind(R.id.h_)
    MaterialEditText etCode;
    @Bind(R.id.he)
    MaterialEditText etPass;
    @Bind(R.id.hf)
    MaterialEditText etPass1;
    @Bind(R.id.a3f)
    View thirdLayout;
    @Bind(R.id.ny)
    CircleImageView imgWxBind;
    @Bind(R.id.n1)
    CircleImageView imgQQBind;
    /**
     * These start empty, and each successful authorization overwrites its pair just before
     * bindAccount reads them.
     */
    private String qqOpenId = "";
    private String wxOpenId = "";
    private String qqAccessToken = "";
    private String wxAccessToken = "";
    
    /**
     * bindType selects the payload: 0 sends the phone form, 1 sends the WeChat token with
     * loginform 0, and any other value sends the QQ token with loginform 1. uid and client are
     * always included.
     */
    private void bindAccount(int bindType) {
        DialogHelper.getInstance().showProgressDialog(this,"正在绑定，请稍等...");
        final HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUser().getUid());
        map.put("client", "0");
        if (bindType == 0) {
            // Spaces anywhere in the number are removed, so "138 0000 0000" becomes "13800000000";
            // code and password lose only leading and trailing whitespace.
            map.put("phone", etPhone.getText().toString().replaceAll(" ", ""));
            map.put("code", etCode.getText().toString().trim());
            map.put("password", etPass.getText().toString().trim());
        } else if (bindType == 1) {
            map.put("passToken", wxAccessToken);
            map.put("openId", wxOpenId);
            map.put("loginform", 0 + "");
        } else {
            map.put("passToken", qqAccessToken);
            map.put("openId", qqOpenId);
            map.put("loginform", 1 + "");
        }
        // Both onResponse and onFailure dismiss the progress dialog shown above, so neither
        // outcome leaves it on screen; onAsyncResponse does nothing here.
        ApiClient.bindAccount(map, new ResponseCallback<String>() {
            @Override
            public void onAsyncResponse(String response) {
            
            }
            
            // The response body is ignored: any success opens MainActivity and finishes this
            // activity, which removes it from the back stack.
            @Override
            public void onResponse(String response) {
                DialogHelper.getInstance().dismissProgressDialog();
                Intent intent = new Intent(BindAccountActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
            
            // On failure the user stays on this screen with the form intact and sees the server's
            // message.
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText(errorMsg);
            }
        });
    }
    
    /**
     * Sends the number with spaces stripped, the app name from string resources as plat, and type
     * 1. Success only closes the dialog; nothing from the response is used.
     */
    private void requestVerifyCode() {
        DialogHelper.getInstance().showProgressDialog(this,"请求中，请稍等...");
        final HashMap<String, String> map = new HashMap<>();
        map.put("mobile", etPhone.getText().toString().replaceAll(" ", ""));
        map.put("plat", getResources().getString(R.string.a_name));
        map.put("type", 1 + "");
        ApiClient.requestVerifyCode(map, new ResponseCallback<String>() {
            @Override
            public void onAsyncResponse(String response) {
            
            }
            
            @Override
            public void onResponse(String response) {
                DialogHelper.getInstance().dismissProgressDialog();
            }
            
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText(errorMsg);
            }
        });
    
    }
    
    /**
     * Uses shareApi, so it must run after onViewCreate has set that field. onComplete copies
     * openid and access_token from the returned map and at once starts a QQ bind with type 2.
     * Errors and cancellation are only logged and show the user no toast.
     */
    private void authorizeQq() {
        shareApi.getPlatformInfo(this, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d("111", "start");
            }
            
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.d("111", map.keySet().toString());
                qqOpenId = map.get("openid");
                qqAccessToken = map.get("access_token");
                bindAccount(2);
            
            }
            
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.d("111", "throwable");
            }
            
            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d("111", "throwable" + i);
            }
        });
    }
    
    /**
     * Same flow as authorizeQq but for WeChat, binding with type 1. Errors are logged with their
     * code, and cancellation is ignored.
     */
    private void authorizeWeixin() {
        shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d("111", "start");
            }
            
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.d("111", map.keySet().toString());
                wxOpenId = map.get("openid");
                wxAccessToken = map.get("access_token");
                bindAccount(1);
            }
            
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.d("111", i + "---" + throwable.toString());
            }
            
            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
            
            }
        });
    }
    
    /**
     * Assigned in onViewCreate and used by both authorize methods.
     */
    UMShareAPI shareApi;
    
    /**
     * Hands the activity result to the share SDK so it can finish the authorization that
     * getPlatformInfo started and call the listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    protected int setContentViewLayoutId() {
        return R.layout.ae;
    }
    
    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        
        // Every clickable view shares this activity as its listener; onClick tells them apart by
        // view id.
        tvSkip.setOnClickListener(this);
        btnBind.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        imgWxBind.setOnClickListener(this);
        imgQQBind.setOnClickListener(this);
        shareApi = UMShareAPI.get(this);
        // The WeChat and QQ options are shown only when ApiClient.cacheEnabled is true; otherwise
        // the phone form and skip remain.
        if (ApiClient.cacheEnabled) {
            thirdLayout.setVisibility(View.VISIBLE);
        } else {
            thirdLayout.setVisibility(View.GONE);
        }
    }
    
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Skip sets the UserManager bind flag to true without any request, then opens
            // MainActivity and finishes.
            case R.id.a_6:
                UserManager.getInstance().setBind(true);
                startActivity(new Intent(BindAccountActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.a5l://获取验证码
                // Only emptiness is checked here, and the label changes to the retry text before
                // the request result is known.
                String phoneNum = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastHelper.showShortText("请输入手机号");
                    return;
                }
                tvCode.setText("重新获取验证码");
                requestVerifyCode();
                break;
            // Checks run in order and stop at the first failure, each with its own toast: phone,
            // code, password, confirmation, then equality. For example, pass "abc" with pass1
            // "abd" passes every emptiness check and fails only at the match.
            case R.id.c2:
                String phoneNumber = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                String pass = etPass.getText().toString().trim();
                String pass1 = etPass1.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastHelper.showShortText("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastHelper.showShortText("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(pass)) {
                    ToastHelper.showShortText("密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(pass1)) {
                    ToastHelper.showShortText("请确认密码");
                    return;
                }
                if (!pass.equals(pass1)) {
                    ToastHelper.showShortText("两次输入密码不匹配，请重新输入");
                    return;
                }
                bindAccount(0);
                break;
            case R.id.ny://微信
                authorizeWeixin();
                break;
            case R.id.n1://QQ
                authorizeQq();
                break;
        }
    }
    
    /**
     * Left empty without calling super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
