/*
 * A settings options widget whose only own part is its endpoint: getApi returns the
 * meet-permission setting path. Everything else comes from SettingOptionsWidget, and the three
 * constructors pass through the ways Android builds a view.
 */
package com.draviria.permissionset;

import android.content.Context;
import android.util.AttributeSet;

import com.app.widget.SettingOptionsWidget;

/**
 * Who may contact the user, and how.
 */
public class PermissionSettingWidget extends SettingOptionsWidget {

    public PermissionSettingWidget(Context context) {
        super(context);
    }

    public PermissionSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PermissionSettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getApi() {
        return "/api/users/meet_permission_setting";
    }
}
