/*
 * Actions a profile editing screen asks of its presenter: pickers for city, options and birthday
 * that write into a TextView, a nickname dialog, loading and updating profile details from
 * parameter maps, and turning an OtherDetail into display items.
 */
package com.midalio.android.fate_it.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midalio.android.fate_it.bean.OtherDetail;
import com.midalio.android.fate_it.bean.OtherDetailItem;

import java.util.HashMap;
import java.util.List;

interface ProfileEditActions {

    void showCityPicker(String title, TextView view);

    void showOptionPicker(String title, TextView view, int type);

    void showBirthdayPicker(String title, TextView view);

    void loadDetail(HashMap<String, String> params);

    void showNicknameDialog(View view, final String title, final EditText input, final TextView textView);

    void updateProfile(HashMap<String, String> params);

    List<OtherDetailItem> buildDetailItems(OtherDetail otherDetail);
}
