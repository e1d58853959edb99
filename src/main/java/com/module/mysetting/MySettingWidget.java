/*
 * Wires each settings row to its URL through the app controller, and routes sign-out and account
 * closure through one confirmation dialog to the presenter. ROWS and URLS are parallel arrays read
 * by index, so each row opens the URL at its own position. The presenter is created lazily in
 * getPresenter and must exist before a confirmation is accepted.
 */
package com.module.mysetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import com.app.activity.BaseWidget;
import com.app.controller.AppController;
import com.app.util.BaseConst;

/**
 * The settings hub: a row for each settings screen (opened by its address), sign-out and closing
 * the account (each after a confirmation).
 */
public class MySettingWidget extends BaseWidget implements MySettingView {
    /** Rows and the addresses they open. */
    private static final int[] ROWS = {R.id.tv_setting_bind_mobile, R.id.tv_setting_blacklist, R.id.tv_setting_teenagers,
            R.id.tv_setting_fee, R.id.tv_setting_noble, R.id.tv_setting_notification, R.id.tv_setting_permission,
            R.id.tv_setting_feedback, R.id.tv_setting_about};
    /**
     * Must keep the same length and order as ROWS. The loop runs over ROWS.length, so a shorter
     * array throws and a shifted one opens the wrong screen.
     */
    private static final String[] URLS = {BaseConst.Scheme.USERS_BIND_MOBILE, BaseConst.Scheme.APP_FIRENDS_BLACKS,
            BaseConst.Scheme.APP_ADOLESCENT_MODEL, BaseConst.Scheme.APP_USERS_FEE_SET, BaseConst.Scheme.APP_USERS_NOBLE_SETTING,
            BaseConst.Scheme.APP_NOTIFY_PERMISSION_SETTING, BaseConst.Scheme.APP_MEET_PERMISSION_SETTING,
            BaseConst.Scheme.APP_ADVISES, BaseConst.Scheme.APP_ABOUT_US};

    private MySettingPresenter presenter;

    public MySettingWidget(Context context) {
        super(context);
    }

    public MySettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_my_setting);
    }

    @Override
    protected void addViewAction() {
        for (int i = 0; i < ROWS.length; i++) {
            // Copied to a final local so that each listener keeps its own URL instead of reading
            // the loop index later.
            final String url = URLS[i];
            setViewOnClick(ROWS[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No extra data is passed; each screen is opened by its URL alone.
                    AppController.getInstance().openUrl(url, null);
                }
            });
        }
        setViewOnClick(R.id.tv_setting_logout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(R.string.logout_confirm, false);
            }
        });
        setViewOnClick(R.id.tv_setting_cancellation, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(R.string.cancellation_confirm, true);
            }
        });
    }

    /**
     * One dialog serves both actions: the flag picks closure over sign-out, and the cancel button
     * has no listener, so neither request starts without a confirm.
     */
    private void confirm(int message, final boolean cancellation) {
        new AlertDialog.Builder(getContext()).setMessage(message).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancellation) {
                            presenter.cancelAccount();
                        } else {
                            presenter.logout();
                        }
                    }
                }).show();
    }

    @Override
    public MySettingPresenter getPresenter() {
        // Created once; every later call returns the same presenter.
        if (presenter == null) {
            presenter = new MySettingPresenter(this);
        }
        return presenter;
    }
}
