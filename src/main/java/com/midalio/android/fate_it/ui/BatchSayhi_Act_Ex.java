/*
 * A plain activity that only inflates its layout. initViews is empty, so the screen does nothing
 * beyond showing that layout.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.os.Bundle;

import com.dordevio.miliao.R;

/**
 * 批量打招呼辅助类
 */

public class BatchSayhi_Act_Ex extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cq);

        initViews();



    }

    private void initViews() {

    }
}
