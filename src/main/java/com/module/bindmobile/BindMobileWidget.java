/*
 * Phone binding screen: the user enters an 11-character number, requests a verification code, then
 * submits number and code to BindMobilePresenter. Requesting a code starts a 60-second countdown
 * on the send button. The countingDown flag, shared with the text watcher, keeps the button
 * disabled until onFinish or resetSendButton clears it. onBindSuccess closes the screen, and
 * onDestroy cancels any running timer.
 */
package com.module.bindmobile;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.module.mysetting.R;

public class BindMobileWidget extends BaseWidget implements BindMobileView {

    private BindMobilePresenter presenter;
    protected EditText phoneEdit, codeEdit;
    protected TextView sendCodeButton;
    /**
     * Only one timer reference is kept; each new send replaces it with a fresh timer.
     */
    private CountDownTimer countDownTimer;
    /**
     * True from startCountDown until the timer finishes or resetSendButton runs; the watcher reads
     * it so that a valid number cannot re-enable the button mid-countdown.
     */
    private boolean countingDown;
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.iv_cancel_input) {
                if (phoneEdit != null) {
                    phoneEdit.setText("");
                }
            } else if (v.getId() == R.id.tv_bind) {
                bind();
            } else if (v.getId() == R.id.tv_send_verifycode) {
                sendCode();
            }
        }
    };

    public BindMobileWidget(Context context) {
        super(context);
    }

    public BindMobileWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BindMobileWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_bind_mobile);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_verifiycode);
        sendCodeButton = findViewById(R.id.tv_send_verifycode);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.iv_cancel_input, clickListener);
        setViewOnClick(R.id.tv_bind, clickListener);
        phoneEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
        sendCodeButton.setOnClickListener(clickListener);
    }

    /**
     * Only the length of the trimmed input is checked, not its characters, so any 11-character
     * input passes and a 10-character one is refused with a toast.
     */
    private void sendCode() {
        String phoneNumber = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(R.string.phone_number_not_null);
            return;
        }
        if (phoneNumber.length() != 11) {
            showToast(R.string.phone_number_length_error);
            return;
        }
        // 发起倒计时并请求发送验证码
        startCountDown();
        // The countdown starts before the request, so the button locks at once; resetSendButton
        // undoes this.
        presenter.sendCode(phoneNumber);
        //请求焦点
        codeEdit.requestFocus();
    }

    private void startCountDown() {
        sendCodeButton.setEnabled(false);
        countingDown = true;
        // 60 000 ms in total, with a tick every 1000 ms.
        countDownTimer = new CountDownTimer(DateUtils.MINUTE_IN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setCountDownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Clearing the flag lets the watcher enable the button again on later edits.
                countingDown = false;
                sendCodeButton.setText(R.string.fetch_again);
                sendCodeButton.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * Integer division truncates, so 59 400 ms left shows "59s"; being protected, subclasses can
     * override the format.
     */
    protected void setCountDownText(long millisUntilFinished) {
        //统一显示秒
        sendCodeButton.setText(millisUntilFinished / 1000 + "s");
    }


    /**
     * Repeats the phone checks from sendCode, then requires a non-empty trimmed code; the code's
     * length is not checked.
     */
    private void bind() {
        String phoneNumber = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(R.string.phone_number_not_null);
            return;
        }
        if (phoneNumber.length() != 11) {
            showToast(R.string.phone_number_length_error);
            return;
        }
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.verification_code_not_null);
            return;
        }
        // The code is passed first, then the number.
        presenter.bindPhone(code, phoneNumber);
    }


    /**
     * Shared by both fields, so typing in the code field also re-checks the phone number.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phoneNumber = phoneEdit.getText().toString().trim();
            // A valid number re-enables the button unless a countdown is running; it is never
            // disabled here, so emptying the field during a countdown leaves it as it is.
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
                sendCodeButton.setEnabled(!countingDown);
                sendCodeButton.setSelected(true);
            } else {
                sendCodeButton.setSelected(false);
            }
            // The clear icon is shown only while the trimmed phone field has text.
            setVisibility(R.id.iv_cancel_input, TextUtils.isEmpty(phoneNumber) ? GONE : VISIBLE);
        }
    };

    @Override
    public void showSendSuccess() {
        showToast(R.string.send_verification_code_success);
    }

    @Override
    public void resetSendButton() {
        // Clears the flag and restores the label itself, because a cancelled CountDownTimer never
        // calls onFinish.
        countingDown = false;
        sendCodeButton.setText(R.string.fetch_again);
        sendCodeButton.setEnabled(true);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBindSuccess(User user) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so that no further ticks write to the button after teardown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new BindMobilePresenter(this);
        }
        return presenter;
    }
}
