/*
 * Declares the presenter side of the registration flow: submitting form fields as a string map,
 * giving feedback through dialogs and messages, preparing a captcha TextView, and relaying
 * activity and permission results.
 */
package com.midalio.android.fate_it.ui.login.reg;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.util.HashMap;

interface RegContract {

    void onReset();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void submitForm(HashMap<String, String> params);

    void showDialog(String confirmText, String detailText, int eventCode);

    void showMessage(String message);

    void setupCaptcha(Context context, TextView mRegCaptchaTv, RegPresenterImpl.DismissCallback old);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
