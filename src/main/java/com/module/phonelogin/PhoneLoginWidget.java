/*
 * Runs phone-number login with an SMS code, and also offers WeChat login. Two text watchers keep
 * the send-code and login buttons enabled or disabled from the input contents. The countingDown
 * flag is shared by the countdown timer, the phone watcher and the send-failure callback, so a
 * resend stays blocked while the timer runs. The login click checks the input and passes phone and
 * code to the presenter. Success from either login path ends in onLoginSuccess, which sends the
 * user to profile completion or to the main screen. onCreateContent reads client config from the
 * presenter, so getPresenter must have run before it.
 */
package com.module.phonelogin;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.activity.BaseWidget;
import com.app.callback.WeexCallback;
import com.app.controller.AppController;
import com.app.message.MessageCenter;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.listener.ViewClickListener;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.wechat.WeChatApi;
import com.module.login.R;

public class PhoneLoginWidget extends BaseWidget implements PhoneLoginView {
    protected EditText phoneInput;
    protected ImageView clearPhoneButton;
    protected EditText codeInput;
    protected TextView sendCodeButton;
    protected TextView loginButton;
    private PhoneLoginPresenter presenter;
    /**
     * Exists only while a countdown is running or until onDestroy clears it.
     */
    private CountDownTimer countDownTimer;
    /**
     * True from a send-code click until the timer finishes or sending fails; the phone watcher
     * reads it so that typing cannot re-enable the send button mid-countdown.
     */
    private boolean countingDown;
    private WeChatApi weixinApi;
    private TextView recommendNumText;
    private SVGAImageView logoView;

    public PhoneLoginWidget(Context context) {
        super(context);
    }

    public PhoneLoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneLoginWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_phone_login);
        phoneInput = findViewById(R.id.et_phone);
        clearPhoneButton = findViewById(R.id.iv_cancel_input);

        codeInput = findViewById(R.id.et_verifiycode);
        sendCodeButton = findViewById(R.id.tv_send_verifycode);
        recommendNumText = findViewById(R.id.tv_recommend_num);
        loginButton = findViewById(R.id.tv_phone_login);
        loginButton.setSelected(false);
        // Login starts disabled; only updateLoginButton enables it, once both fields are
        // non-blank.
        loginButton.setEnabled(false);
        logoView = findViewById(R.id.iv_phone_top);
        ClientConfigP configP = presenter.getClientConfig();
        // Fallback count shown when the presenter has no client config.
        int recommend_num = 3560;
        if (configP != null) {
            recommend_num = configP.getUser_num();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(String.format(getResources().getString(R.string.recommend_num), recommend_num));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFFF2E2E);
        // The colour span covers characters 1 to the number's length plus one, e.g. 1 to 5 for
        // 3560, so it lines up with the number only when the formatted text puts exactly one
        // character before it.
        builder.setSpan(foregroundColorSpan, 1, String.valueOf(recommend_num).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes 21 a dip size rather than pixels.
        Object sizespan = new AbsoluteSizeSpan(21, true);
        builder.setSpan(sizespan, 1, String.valueOf(recommend_num).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        recommendNumText.setText(builder);
    }

    @Override
    protected void addViewAction() {
        clearPhoneButton.setOnClickListener(clickListener);

        loginButton.setOnClickListener(clickListener);

        phoneInput.addTextChangedListener(phoneWatcher);
        codeInput.addTextChangedListener(codeWatcher);
        sendCodeButton.setOnClickListener(clickListener);
        setViewOnClick(R.id.iv_weixin_login, clickListener);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        if (logoView != null) {
            // Backward fill mode with clearsAfterStop false keeps the animation's frame visible
            // when it stops instead of blanking the view.
            logoView.setFillMode(com.opensource.svgaplayer.SVGAImageView.FillMode.Backward);
            logoView.setClearsAfterStop(false);
            logoView.playAsset("phone_login_loop.svga");
        }
    }


    private void startCountDown() {
        if (sendCodeButton != null) {
            // The button is disabled before the flag is set so it cannot be clicked a second time
            // during the countdown.
            sendCodeButton.setEnabled(false);
        }
        countingDown = true;
        // Runs for 60 seconds and ticks once per second; onFinish restores the button as "fetch
        // again".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setCountDownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                countingDown = false;
                if (sendCodeButton != null) {
                    sendCodeButton.setText(R.string.fetch_again);
                    sendCodeButton.setEnabled(true);
                }
            }
        };
        countDownTimer.start();
    }

    protected void setCountDownText(long millisUntilFinished) {
        if (sendCodeButton != null) {
            // Integer division truncates, e.g. 45300 ms remaining shows "45s".
            sendCodeButton.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (countDownTimer != null) {
                // Cancelling stops later ticks from writing to the button after the widget is
                // destroyed; any exception here is ignored.
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new PhoneLoginPresenter(this);
        }
        return presenter;
    }

    protected void loginWithWeixin() {
        boolean hasInstall = Util.isWeChatAppInstalled(getContext());
        if (!hasInstall) {
            showToast(R.string.wechat_no_installed);
            return;
        }
        // The WeChat API instance is fetched once and reused; login mode is set before every
        // authorize call.
        if (weixinApi == null) {
            weixinApi = WeChatApi.getInstance(getContext());
        }
        weixinApi.setLoginMode(true);

        weixinApi.authorize(weixinCallback);
    }

    private ViewClickListener clickListener = new ViewClickListener(false) {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.iv_cancel_input) {
                if (phoneInput != null) {
                    phoneInput.setText("");
                }
            } else if (v.getId() == R.id.tv_phone_login) {
                // 手机号码登录
                String phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                }
                // Only the length is checked, so any 11 characters pass, e.g. "13800000000".
                if (phone.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                String code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.verification_code_not_null);
                    return;
                }
                presenter.login(phone, code);
            } else if (v.getId() == R.id.tv_send_verifycode) {
                String phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                }
                if (phone.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                // The countdown starts before the request is sent; if sending fails,
                // onSendCodeFail stops it and re-enables the button.
                startCountDown();
                presenter.sendVerificationCode(phone);
                // 光标在验证码
                codeInput.requestFocus();
            } else if (v.getId() == R.id.iv_weixin_login) {
                // 微信登录
                loginWithWeixin();
            }
        }
    };
    private WeexCallback weixinCallback = new WeexCallback() {

        @Override
        public void weexCallback(String data, JSONObject redirect) {

            MLog.i("harbor", "uri:" + data);
            // The callback's data is only logged; the user comes from the presenter, and is
            // expected to be set once authorization has finished.
            User u = presenter.getLoginUser();
            onLoginSuccess(u);
        }
    };
    /**
     * 监听手机号码输入框内容的改变
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 手机号码输入框不为空显示清除按钮
            String phone = phoneInput.getText().toString().trim();
            // The send button is enabled only for an 11-character number when no countdown is
            // running, while it is shown selected whenever the length is right.
            if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                // 允许发送验证码
                sendCodeButton.setEnabled(!countingDown);
                sendCodeButton.setSelected(true);
            } else {
                // Only the selected state is cleared for an invalid number; the enabled state is
                // left as it was.
                sendCodeButton.setSelected(false);
            }
            updateLoginButton();
            // The clear button is hidden whenever the trimmed number is empty.
            clearPhoneButton.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
        }
    };
    /**
     * 监听验证码输入监听
     */
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLoginButton();
        }
    };

    @Override
    public void onLoginSuccess(User user) {
        MessageCenter.getInstance().notifyLogin();
        if (TextUtils.equals("app://users/complete_profile", user.getRedirect_url())) {
            // 进入完善资料界面
            presenter.getRouter().toPerfectInformation();
        } else {
            AppController.getInstance().goTo(presenter.getMainTarget(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Closes this screen after either route so back does not return to login.
        finish();
    }

    @Override
    public void onSendCodeSuccess() {
        showToast(R.string.send_verification_code_success);
    }

    @Override
    public void onSendCodeFail() {
        // Resets the same state as the timer's onFinish, and also cancels the timer so no later
        // tick overwrites the button text.
        countingDown = false;
        // 验证码重新获取
        sendCodeButton.setText(R.string.fetch_again);
        sendCodeButton.setEnabled(true);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void updateLoginButton() {
        // 登录按钮状态由手机号和验证码输入框共同决定
        String code = codeInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        // Either field blank after trimming disables login; full phone checks only happen on
        // click.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
            loginButton.setEnabled(false);
            loginButton.setSelected(false);
        } else {
            loginButton.setEnabled(true);
            loginButton.setSelected(true);
        }
    }
}
