/*
 * Shows a screen whose back key and on-screen back button both call App.exitApp instead of
 * returning to an earlier screen. It inflates R.layout.ay. Only btnBack among the bound views is
 * used here.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.ui.base.BaseActivity;

public class ReportedActivity extends BaseActivity {




    @Bind(R.id.c0)
    ImageView btnBack;
    @Bind(R.id.qd)
    TextView ivTitle;
    @Bind(R.id.dg)
    TextView btnTopRight;
    @Bind(R.id.a27)
    LinearLayout stateBarLayout;
    @Bind(R.id.yp)
    LinearLayout reportTitleBar;
    @Bind(R.id.ql)
    ImageView jy;


    /**
     * The system back key exits the app rather than finishing only this activity.
     */
    @Override
    public void onBackPressed() {
        App.getInstance().exitApp();
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        // The back button does the same as the back key.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getInstance().exitApp();
            }
        });

    }





    @Override
    protected int setContentViewLayoutId() {
        return R.layout.ay;
    }


}
