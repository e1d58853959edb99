/*
 * Contract for the profile presenter: fill a text view from a list picker, submit profile fields,
 * and upload an avatar.
 */
package com.midalio.android.fate_it.ui.login;

import android.content.Context;
import android.widget.TextView;

import java.util.HashMap;

interface UserInfoPresenter {
    void showPicker(Context context, String pickerType, int pickerIndex, TextView
            pickerSource);

    void submitUserInfo(HashMap<String, String> params);

    void uploadAvatar(HashMap<String, String> params);
}
