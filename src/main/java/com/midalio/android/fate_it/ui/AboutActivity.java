/*
 * About screen: shows the contact text from the common config, and opens the user protocol or
 * privacy screen when its text view is tapped.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.login.UserPrivacyActivity;
import com.midalio.android.fate_it.ui.login.UserProtocolActivity;
import com.midalio.android.fate_it.utils.ViewUtils;

/**
 * 关于我们
 */

public class AboutActivity extends BaseActivity {
    @Bind(R.id.a9h)
    TextView tvProtocol;
    @Bind(R.id.aai)
    TextView tvPhone;
    @Bind(R.id.a9f)
    TextView tvPrivacy;

    /**
     * Runs from onViewCreate after the views are bound, since it dereferences all three fields.
     * Each tap starts a new activity without waiting for a result.
     */
    private void initViews() {
        tvProtocol.setOnClickListener(v -> {
            Intent intent = new Intent(this, UserProtocolActivity.class);
            startActivity(intent);
        });
        // The phone text comes from the shared common config and is set once, when the screen is
        // built, so later config changes are not shown here.
        tvPhone.setText(ViewUtils.getCommonConfig().getContact());
        tvPrivacy.setOnClickListener(v -> { // 隐私条款
            Intent intent = new Intent(this, UserPrivacyActivity.class);
            startActivity(intent);
        });
    }

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.ad;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        initViews();

    }
}
