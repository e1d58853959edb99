/*
 * Greeting screen built on the say-hello base activity. It sets its layout, starts the say-hello
 * widget found in it, and after base creation adds a title and a back arrow that finishes the
 * screen. It also shows the remaining-chat text it receives in the top-right button.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.module.sayhello.SayHelloBaseActivity;
import com.module.sayhello.SayHelloWidget;
import com.bravatro.assemble.R;

public class SayHelloActivity extends SayHelloBaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_say_hello);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        SayHelloWidget widget = (SayHelloWidget) findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);

        setTitle(R.string.encounter);
        setLeftPic(R.mipmap.icon_back_black, new ViewClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * btnRight is an inherited field that may still be null here. It is then looked up from the
     * layout once and kept for later calls. Each call replaces the text and makes the button
     * visible, whatever its state was before.
     */
    @Override
    public void updateRemainChatText(SpannableString spannableString) {
        if (btnRight == null) {
            btnRight = (TextView) findViewById(R.id.btn_top_right);
        }
        btnRight.setText(spannableString);
        btnRight.setVisibility(View.VISIBLE);
    }

}
