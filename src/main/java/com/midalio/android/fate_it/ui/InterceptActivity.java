package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Calls between two other users that one may step into (InterceptBean: the channel and the two
 * users). Calls are signalled over RTM, which this build cannot reach, so there is never a call to
 * show; the screen says so.
 */
public class InterceptActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is loaded or listened for; the screen only shows a fixed message.
        TextView empty = new TextView(this);
        empty.setGravity(Gravity.CENTER);
        empty.setText("暂时没有正在进行的通话");
        setContentView(empty);
    }
}
