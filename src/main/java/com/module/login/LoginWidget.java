/*
 * Reads the phone and code fields, checks them locally, and passes them to the shared phone-login
 * presenter, which reports back through the PhoneLoginView callbacks. A successful login routes by
 * the user's redirect URL and then closes this screen. Sending a code only shows a toast when it
 * succeeds.
 */
package com.module.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.controller.AppController;
import com.app.model.protocol.bean.User;
import com.app.util.BaseConst;
import com.module.phonelogin.PhoneLoginPresenter;
import com.module.phonelogin.PhoneLoginView;

/**
 * Sign-in with a phone number and the code the server sends to it, as on the phone sign-in screen
 * (whose presenter it shares): a new account completes its profile, others go to the main screen.
 */
public class LoginWidget extends BaseWidget implements PhoneLoginView {
    private PhoneLoginPresenter presenter;

    public LoginWidget(Context context) {
        super(context);
    }

    public LoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_login);
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.tv_send_verifycode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending a code needs only a valid phone; the code field is not read here.
                String phone = text(R.id.et_phone);
                if (checkPhone(phone)) {
                    presenter.sendVerificationCode(phone);
                }
            }
        });
        setViewOnClick(R.id.tv_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = text(R.id.et_phone);
                String code = text(R.id.et_verifiycode);
                // The phone is checked first, so when both fields are blank the user sees only the
                // phone message.
                if (!checkPhone(phone)) {
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.verification_code_not_null);
                    return;
                }
                presenter.login(phone, code);
            }
        });
    }

    private String text(int id) {
        // The text is trimmed, so a field of spaces counts as empty and a number typed with a
        // trailing space still passes as 11 characters.
        return ((TextView) findViewById(id)).getText().toString().trim();
    }

    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.phone_number_not_null);
            return false;
        }
        // Only the length is checked, not that the characters are digits: "1234567890a" has 11
        // characters and passes.
        if (phone.length() != 11) {
            showToast(R.string.phone_number_length_error);
            return false;
        }
        return true;
    }

    @Override
    public void onLoginSuccess(User user) {
        // Only an exact match on the complete-profile scheme sends the user to fill in their
        // profile. TextUtils.equals accepts null, so a null or any other redirect goes to the main
        // screen.
        if (TextUtils.equals(BaseConst.Scheme.APP_USER_COMPLETE_PROFILE, user.getRedirect_url())) {
            presenter.getRouter().toPerfectInformation();
        } else {
            // The new-task and clear-task flags drop every activity below, so back does not return
            // to sign-in.
            AppController.getInstance().goTo(presenter.getMainTarget(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        finish();
    }

    @Override
    public void onSendCodeSuccess() {
        showToast(R.string.send_verification_code_success);
    }

    @Override
    public void onSendCodeFail() {
    }

    @Override
    public PhoneLoginPresenter getPresenter() {
        if (presenter == null) {
            presenter = new PhoneLoginPresenter(this);
        }
        return presenter;
    }
}
