/*
 * Tag editing screen around the tag widget. The title is taken from the widget after base
 * creation, and the back arrow submits through the widget instead of finishing the activity.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.module.subinfo.tag.TagWidget;
import com.bravatro.assemble.R;

public class TagActivity extends BaseActivity {
    private TagWidget tagWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tag);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        tagWidget = (TagWidget) findViewById(R.id.widget);
        tagWidget.start(this);
        return tagWidget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // The title comes from the widget, so it must already have been created. If onCreateWidget
        // has not set the field, the check skips the title.
        if (tagWidget != null) {
            setTitle(tagWidget.getTagTitle());
        }

    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setLeftPic(R.mipmap.icon_back_black, backClickListener);
    }

    /**
     * Hands the back tap to the widget's submit rather than finishing here; nothing happens if the
     * widget was never created.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(tagWidget != null){
                tagWidget.submit();
            }
        }
    };
}
