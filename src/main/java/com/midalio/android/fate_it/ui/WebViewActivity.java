/*
 * An activity that only inflates its layout on creation and shows it with no further setup.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.os.Bundle;

import com.dordevio.miliao.R;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bd);
        this.setupContent();
    }

    private void setupContent() {
    }
}
