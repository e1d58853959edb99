/*
 * Screen for resetting a password with an SMS code. A text watcher reformats the phone number into
 * groups of 3, 4 and 4 digits. The code button requests an SMS, and on success a Handler runs a
 * one-second countdown that keeps the button disabled until the count runs out. The submit button
 * checks the inputs locally, sends phone, both passwords and code to the server, and closes the
 * screen on success. Spaces added by the formatter are stripped before either request is sent.
 */
package com.midalio.android.fate_it.ui.login.reg;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.MaterialEditText;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.utils.DialogHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ForgetPwdActivity extends BaseActivity {

    @Bind(R.id.ba)
    ImageView back;
    @Bind(R.id.vn)
    MaterialEditText nForgetTelEt;
    @Bind(R.id.vk)
    MaterialEditText nForgetCodeEt;
    @Bind(R.id.vj)
    Button nForgetCodeBt;
    @Bind(R.id.vl)
    MaterialEditText nForgetPwd;
    @Bind(R.id.vm)
    MaterialEditText nForgetPwd2;
    @Bind(R.id.vi)
    Button nForgetBt;
    /**
     * Each flag records whether its password field currently shows plain text; each drawable click
     * flips it.
     */
    private boolean pwdVisible = false;// 密码是否可见
    private boolean pwd2Visible = false;// 密码是否可见
    /**
     * Seconds left before the code can be requested again; CountdownHandler decrements it and
     * resets it to 60 when it reaches 0.
     */
    private int countdown = 60;// 倒计时

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.fd;
    }

    private void initListeners() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetPwdActivity.this.finish();
            }
        });

        nForgetCodeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode();
            }
        });

        nForgetBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交找回密码请求
                submitReset();
            }
        });

        nForgetTelEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {
                if (s == null) return;
                // Rebuilds the text with spaces only after the third and seventh digit. Spaces are
                // dropped except at positions 3 and 8, where an existing space survives. A space
                // is inserted before the last character whenever the builder reaches length 4 or 9
                // with a non-space there. For example, typing 13812345678 yields "138 1234 5678".
                StringBuilder sb = new StringBuilder();
                for (int c = 0; c < s.length(); c++) {
                    if (c != 3 && c != 8 && s.charAt(c) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(c));

                        if (sb.length() == 4 || sb.length() == 9) {
                            char preC = sb.charAt(sb.length() - 1);
                            if (preC != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                }

                // The field is rewritten only when the formatted text differs. setText fires this
                // listener again, and this equality check is what stops that from looping.
                if (!sb.toString().equals(s.toString())) {
                    // Places the cursor after the edit, stepping over an inserted space. Example:
                    // typing a fourth digit into "138" gives s "1381" with i 3 and i2 0. Then sb
                    // is "138 1" with a space at 3, so index becomes 3 + 1 + 1 = 5, just after the
                    // new digit. For a one-character deletion the cursor ends at i.
                    int index = i + 1;
                    if (i < sb.length() && sb.charAt(i) == ' ') {
                        if (i2 == 0)
                            index++;
                        else
                            index--;
                    } else {
                        if (i2 == 1)
                            index--;
                    }

                    nForgetTelEt.setText(sb.toString());
                    // Math.min keeps the cursor inside the new text when index runs past its end.
                    nForgetTelEt.setSelection(Math.min(index, sb.length()));
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Long-press and text selection are turned off on both password fields. The right-hand
        // drawable switches between plain and masked text and swaps its icon.
        nForgetPwd.setLongClickable(false);
        nForgetPwd.setTextIsSelectable(false);
        nForgetPwd.setDrawableRightListener(new MaterialEditText.DrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                if (!pwdVisible) {
                    pwdVisible = true;
                    nForgetPwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    nForgetPwd.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.u2), null);
                } else {
                    pwdVisible = false;
                    nForgetPwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    nForgetPwd.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.u1), null);
                }
                // Puts the cursor back at the end of the text after the display change.
                nForgetPwd.setSelection(nForgetPwd.getText().length());
            }
        });

        nForgetPwd2.setLongClickable(false);
        nForgetPwd2.setTextIsSelectable(false);
        nForgetPwd2.setDrawableRightListener(new MaterialEditText
                .DrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {

                if (!pwd2Visible) {
                    pwd2Visible = true;
                    nForgetPwd2.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    nForgetPwd2.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.u2), null);
                } else {
                    pwd2Visible = false;
                    nForgetPwd2.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    nForgetPwd2.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.u1), null);
                }
                nForgetPwd2.setSelection(nForgetPwd2.getText().length());
            }
        });

    }

    /**
     * Requests an SMS code for the entered number with type "2". Only an empty field is rejected
     * here, and the server receives the number without spaces.
     */
    private void sendVerifyCode() {
        String tel = nForgetTelEt.getText().toString();
        if (TextUtils.isEmpty(tel)) {// 手机号文本框为空
            ToastHelper.showShortText("手机号码格式错误");
            return;
        }

        DialogHelper.getInstance().showProgressDialog(ForgetPwdActivity.this, "验证码请求中," +
                "请稍等...");

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", tel.replaceAll(" ", ""));
        params.put("plat", getResources().getString(R.string.a_name));
        params.put("type", "2");

        ApiClient.postSmsGetCode(params, new ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                // Once the activity is finishing, the dialog and the countdown are skipped.
                // Otherwise message 2 starts the countdown chain in CountdownHandler.
                if (isFinishing()) {
                    return;
                }
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText("验证码发送成功");
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                // The server's message becomes the toast text.
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText(msg);
            }

            @Override
            public void onAsyncResponse(String response) {

            }
        });
    }

    /**
     * Checks run in order: phone, code present, both passwords present, the first password at
     * least 6 characters, then both equal. The first failing check shows a toast and returns
     * before any request is made. Because the passwords must match, the length check on pwd also
     * covers pwd2.
     */
    private void submitReset() {
        String tel = nForgetTelEt.getText().toString();
        if (TextUtils.isEmpty(tel) && tel.length() != 11) {
            ToastHelper.showShortText("手机号码格式错误");
            return;
        }

        String code = nForgetCodeEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showShortText("验证码不能为空");
            return;
        }

        String pwd = nForgetPwd.getText().toString();
        String pwd2 = nForgetPwd2.getText().toString();

        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2)) {
            ToastHelper.showShortText("密码不能为空");
            return;
        }

        if (pwd.length() < 6) {
            ToastHelper.showShortText("密码长度至少6位");
            return;
        }

        if (!pwd.equals(pwd2)) {
            ToastHelper.showShortText("俩次密码不一致");
            return;
        }

        // The response callbacks below dismiss this dialog.
        DialogHelper.getInstance().showProgressDialog(ForgetPwdActivity.this, "正在找回面，请稍等...");

        HashMap<String, String> params = new HashMap<>();
        params.put("phone", tel.replaceAll(" ", ""));
        params.put("password", pwd);
        params.put("password2", pwd2);
        params.put("code", code);

        ApiClient.postForgetPwd(params, new ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText("密码修改成功，请去登录");
                ForgetPwdActivity.this.finish();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText(msg);
            }

            @Override
            public void onAsyncResponse(String response) {

            }
        });
    }

    /**
     * Drives the resend countdown. It holds the activity only through a WeakReference, so queued
     * delayed messages do not keep a closed screen in memory, and a message returns early once the
     * activity is gone. Each message lowers countdown by one and re-posts itself after 1000 ms.
     * Starting from 60, the first message shows 59 seconds; the sixtieth reaches 0, re-enables the
     * button with resend text and resets the count to 60 without posting again.
     */
    private static class CountdownHandler extends Handler {
        private final WeakReference<ForgetPwdActivity> activityRef;

        public CountdownHandler(ForgetPwdActivity activity) {
            this.activityRef = new WeakReference<ForgetPwdActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().countdown -= 1;
            if (activityRef.get().countdown == 0) {
                activityRef.get().nForgetCodeBt.setText("重新发送");
                activityRef.get().countdown = 60;
                activityRef.get().nForgetCodeBt.setEnabled(true);
                return;
            }
            activityRef.get().nForgetCodeBt.setEnabled(false);
            activityRef.get().nForgetCodeBt.setText(String.valueOf(activityRef.get().countdown) +
                    "秒");
            activityRef.get().handler.sendEmptyMessageDelayed(2, 1000);
        }
    }

    /**
     * Message code 2 is the only one posted to this handler, by sendVerifyCode and by the handler
     * itself.
     */
    private final Handler handler = new CountdownHandler(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending message 2 stops the countdown chain once the screen is destroyed.
        if (handler != null)
            handler.removeMessages(2);
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        initListeners();
    }
}
