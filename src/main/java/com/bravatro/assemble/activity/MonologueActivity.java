/*
 * Shows the monologue editing widget under a title bar. Its back arrow submits the widget's
 * content instead of finishing the screen directly. The widget is found in the layout set by
 * onCreateContent and started with this activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.subinfo.monologue.MonologueWidget;
import com.bravatro.assemble.R;

public class MonologueActivity extends BaseActivity {
    private MonologueWidget monologueWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_monologue);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        monologueWidget = findViewById(R.id.widget);
        monologueWidget.start(this);
        return monologueWidget;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setLeftPic(R.mipmap.icon_back_black, backClickListener);
        setTitle(R.string.title_monologue);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The null check covers a tap that arrives before onCreateWidget has assigned the
            // field; such a tap does nothing.
            if (monologueWidget != null){
                monologueWidget.submit();
            }
        }
    };
}
