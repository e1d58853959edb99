/*
 * Hosts the phone login widget on the phone login base activity, drawn full screen after the base
 * content hook, with a back arrow and a title. Unlike the other screens here, the widget is
 * started with no argument and only then given this activity through setWidgetView, so start comes
 * before the view is attached.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.module.phonelogin.PhoneLoginBaseActivity;
import com.module.phonelogin.PhoneLoginWidget;
import com.bravatro.assemble.R;

public class PhoneLoginActivity extends PhoneLoginBaseActivity {

    private PhoneLoginWidget phoneLoginWidget = null;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phonelogin);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.fullScreen(this);
    }

    /**
     * 放置监听事件
     */
    @Override
    protected void addViewAction() {
        setLeftPic(R.mipmap.icon_phonelogin_back, backClickListener);
        setTitle(R.string.title_phone_login);
    }

    /**
     * 创建页面控制类
     *
     * @return 返回一个页面控制类
     */
    @Override
    protected CoreWidget onCreateWidget() {
        phoneLoginWidget = findViewById(R.id.widget_phonelogin);
        phoneLoginWidget.start();
        phoneLoginWidget.setWidgetView(this);
        return phoneLoginWidget;
    }

    /**
     * The listener is built with false passed to ViewClickListener, and it finishes only when the
     * tapped view is the top-left one.
     */
    private ViewClickListener backClickListener = new ViewClickListener(false) {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };
}
