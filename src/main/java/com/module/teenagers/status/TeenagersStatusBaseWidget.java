/*
 * Shows whether teenager mode is on and routes the user to the password screens. Mode counts as on
 * when a per-user preference value exists, stored under the current user's id followed by
 * "teenages_pwd_key". onAfterCreate reads that value once to choose the icon, the texts and the
 * edit-password visibility. The shared click listener reads it again on each tap, so the chosen
 * password flow matches the stored state at that moment. The presenter is created lazily in
 * getPresenter and must exist before onAfterCreate or any click runs, since both use the field
 * directly.
 */
package com.module.teenagers.status;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.iview.IView;
import com.app.listener.ViewClickListener;
import com.app.util.SPManager;
import com.module.teenagers.TeenagersPasswordState;
import com.module.teenages.R;

/**
 * 青少年模式
 */

public class TeenagersStatusBaseWidget extends BaseWidget implements TeenagersStatusWidgetView {
    /**
     * Assigned only by getPresenter and used directly elsewhere, so it must not be null once the
     * view lifecycle starts.
     */
    protected TeenagersStatusPresenter presenter;
    private TeenagersStatusView view = null;
    private ImageView statusImage;
    private TextView statusText;
    private TextView switchText;
    private TextView editPwdText;

    public TeenagersStatusBaseWidget(Context context) {
        super(context);
    }

    public TeenagersStatusBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeenagersStatusBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.teenagers_status_widget);
        statusImage = (ImageView) findViewById(R.id.iv_teenagers_status);
        statusText = (TextView) findViewById(R.id.tv_teenagers_status);
        switchText = (TextView) findViewById(R.id.tv_teenagers_status_switch);
        editPwdText = (TextView) findViewById(R.id.tv_edit_pwd);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // For example, user id 42 gives the key "42teenages_pwd_key", so each account keeps its
        // own password state.
        String key = presenter.getUser().getId() + "teenages_pwd_key";
        // An empty or absent stored value means no password is set, which is treated as mode off.
        if (TextUtils.isEmpty(SPManager.getInstance().getString(key))) {
            //关闭青少年模式
            statusImage.setImageResource(R.mipmap.icon_teenagers_status_no);
            statusText.setText(R.string.teenagers_status_no);
            switchText.setText(R.string.teenagers_status_open);
            // INVISIBLE rather than GONE keeps the layout's space, so the other views do not shift
            // when the mode toggles.
            editPwdText.setVisibility(View.INVISIBLE);
            switchText.setSelected(false);
        } else {
            //打开青少年模式
            statusImage.setImageResource(R.mipmap.icon_teenagers_status_yes);
            statusText.setText(R.string.teenagers_status_yes);
            switchText.setText(R.string.teenagers_status_close);
            editPwdText.setVisibility(View.VISIBLE);
            switchText.setSelected(true);
        }
    }

    @Override
    public void setWidgetView(IView model) {
        super.setWidgetView(model);
        // The cast throws if the supplied model is not a TeenagersStatusView.
        this.view = (TeenagersStatusView) model;
    }

    @Override
    protected void addViewAction() {
        switchText.setOnClickListener(switchClickListener);
        // Both views share one listener, which tells them apart by view id.
        editPwdText.setOnClickListener(switchClickListener);
    }

    protected View.OnClickListener switchClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_teenagers_status_switch) {
                TeenagersPasswordState state = new TeenagersPasswordState();
                String key = presenter.getUser().getId() + "teenages_pwd_key";
                // No stored password means setting a new one turns the mode on. An existing
                // password must be verified before the mode can change.
                if (TextUtils.isEmpty(SPManager.getInstance().getString(key))) {
                    state.setType(TeenagersPasswordState.SET_PWD);
                } else {
                    state.setType(TeenagersPasswordState.VERIFY_PWD);
                }
                presenter.getAppController().openTeenagersPassword(state);
            } else if (v.getId() == R.id.tv_edit_pwd) {
                // Editing is offered only while a password is stored, because the edit view is
                // made visible only in that case.
                TeenagersPasswordState state = new TeenagersPasswordState();
                state.setType(TeenagersPasswordState.EDIT_PWD);
                presenter.getAppController().openTeenagersPassword(state);
            }
        }
    };

    @Override
    public TeenagersStatusPresenter getPresenter() {
        // Created on first call and reused afterwards, so every caller shares one presenter.
        if (null == presenter) {
            presenter = new TeenagersStatusPresenter(this);
        }
        return presenter;
    }
}
