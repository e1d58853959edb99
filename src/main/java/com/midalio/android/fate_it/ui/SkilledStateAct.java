/*
 * Activity that returns its layout from setContentViewLayoutId and binds its title bar, state icon
 * and state text with ButterKnife in onCreate; onViewCreate is an empty hook.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.TitleBar;

/**
 * 查看陪陪所选择的技能时接单状态
 */

public class SkilledStateAct extends BaseActivity {

    @Bind(R.id.a3q)
    TitleBar titleBar;
    @Bind(R.id.a25)
    ImageView stateIcon;
    @Bind(R.id.a26)
    TextView stateTv;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.hc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife.bind(this) searches the activity's current content view, so it has to come
        // after super.onCreate.
        ButterKnife.bind(this);
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {

    }
}
