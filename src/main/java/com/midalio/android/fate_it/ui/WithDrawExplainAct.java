/*
 * Shows a static layout through BaseActivity, supplying only its layout id and doing nothing once
 * the view exists.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.base.BaseActivity;

public class WithDrawExplainAct extends BaseActivity {
    @ Override
    protected int setContentViewLayoutId() {
        return R.layout.ab;
    }

    @ Override
    protected void onViewCreate(Bundle savedInstanceState) {
    }
}
