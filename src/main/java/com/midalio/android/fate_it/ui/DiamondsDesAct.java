/*
 * Displays the layout returned below and adds no behaviour of its own.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.base.BaseActivity;

/**
 * 钻石说明页
 */

public class DiamondsDesAct extends BaseActivity {
    @Override
    protected int setContentViewLayoutId() {
        return R.layout.a3;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {

    }
}
