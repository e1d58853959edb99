/*
 * Drives the profile form for its view. It fills list pickers from string arrays or a generated
 * height range, and sends profile edits and avatar uploads through the API client. A picker choice
 * is written straight into the caller's TextView: the item text as the label and a one-based
 * position in the tag. Save success calls onInfoSaved, and failures go to showError. Avatar
 * success stores the url in preferences and closes the progress dialog.
 */
package com.midalio.android.fate_it.ui.login;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.Avatar;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.custom.picker.ListPickerDialog;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.PrefsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class UserInfoPresenterImpl implements UserInfoPresenter {
    private UserInfoView view;
    /**
     * Used by getPickerItems to read string arrays; showPicker builds its dialog from its own
     * context argument instead.
     */
    private Context context;

    /**
     * Like the login presenter, it registers itself with the view and triggers showLoading before
     * any other call.
     */
    public UserInfoPresenterImpl(UserInfoView view, Context context) {
        this.context = context;
        this.view = view;
        this.view.showData(this);
        this.view.showLoading();
    }

    @Override
    public void showPicker(Context context, String pickerType, int
            pickerIndex, TextView pickerSource) {
        final TextView outTextView = pickerSource;
        ArrayList<String> items = getPickerItems(pickerIndex);
        // The context passed in must be an Activity, or this cast throws ClassCastException.
        ListPickerDialog<String> picker = new ListPickerDialog<>(
                (Activity) context,
                items);
        picker.setColumnCount(2);
        picker.setTitle("年龄");
        picker.setVisibleItems(20);
        picker.setCyclic(true);
        picker.setOnItemSelectedListener((i, item) -> {
            outTextView.setText(item);
            // Stores the position as one-based text. For example, the first item gives tag 1, and
            // in the height list 150cm is tag 1 and 220cm is tag 71.
            outTextView.setTag(String.valueOf(i + 1));
        });
        picker.show();
    }

    /**
     * Maps an index to choices. Indexes 1, 2, 3 and 5 copy a string array resource, 4 builds
     * heights, and any other index yields an empty list.
     */
    private ArrayList<String> getPickerItems(int
                                                     pickerIndex) {
        ArrayList<String> items = new ArrayList<String>();
        List<String> list = new ArrayList<>();
        items.clear();
        list.clear();
        switch (pickerIndex) {
            case 1:
                list = Arrays.asList(context.getResources().getStringArray(R.array.q));
                break;
            case 2:
                list = Arrays.asList(context.getResources().getStringArray(R.array.e));
                break;
            case 3:
                list = Arrays.asList(context.getResources().getStringArray(R.array.o));
                break;
            case 4:
                // Counts 150 through 220 inclusive, 71 entries from 150cm to 220cm, and returns
                // before the array copy at the end.
                int height = 150;
                while (height < 221) {
                    items.add(height + "cm");
                    height++;
                }
                return items;
            case 5:
                list = Arrays.asList(context.getResources().getStringArray(R.array.n));
                break;
            default:
                break;
        }
        // Copies into a new ArrayList because Arrays.asList is fixed-size; the default case copies
        // the empty starting list.
        return new ArrayList<>(list);
    }

    @Override
    public void submitUserInfo(HashMap<String, String> params) {
        // The response string is not read, so any success calls onInfoSaved.
        ApiClient.postEditProfile(params, new ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                view.onInfoSaved();
            }

            @Override
            public void onAsyncResponse(String response) {
            }

            @Override
            public void onFailure(String code, String msg) {
                // Only the message reaches the view; the failure code is dropped.
                view.showError(msg);
            }


        });
    }

    /**
     * On success this stores the avatar url and closes the progress dialog without checking the
     * response for null. On failure it closes the progress dialog and shows the error.
     */
    @Override
    public void uploadAvatar(HashMap<String, String> params) {
        ApiClient.postUploadAvatar(params, new ResponseCallback<Avatar>() {
            @Override
            public void onResponse(Avatar response) {
                PrefsManager.getInstance().putString2("avatar",
                        response.getAvatar());
                DialogHelper.getInstance().dismissProgressDialog();
            }

            @Override
            public void onAsyncResponse(Avatar response) {
            }

            @Override
            public void onFailure(String code, String msg) {
                DialogHelper.getInstance().dismissProgressDialog();
                view.showError(msg);
            }
        });
    }
}
