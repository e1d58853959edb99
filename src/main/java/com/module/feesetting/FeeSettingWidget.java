package com.module.feesetting;

import android.content.Context;
import android.util.AttributeSet;

import com.app.widget.SettingOptionsWidget;

/**
 * The prices others pay the user: a message, a minute of voice or of video call.
 */
public class FeeSettingWidget extends SettingOptionsWidget {

    public FeeSettingWidget(Context context) {
        super(context);
    }

    public FeeSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeeSettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getApi() {
        // The server path this widget's options use, handed to the base SettingOptionsWidget
        // through getApi.
        return "/api/users/fee_set";
    }
}
