/*
 * Shows the image at a TagInfo's tag URL, loaded through ImagePresenter, and stays GONE while the
 * TagInfo is null.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.app.model.protocol.bean.TagInfo;
import com.app.presenter.ImagePresenter;

/**
 * A badge of a weekly ranking; hidden until it gets one.
 */
public class WeekRankTagView extends ImageView {

    public WeekRankTagView(Context context) {
        super(context);
    }

    public WeekRankTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagInfo(TagInfo tagInfo) {
        // Visibility is set on every call, so passing null hides a badge that was shown before.
        setVisibility(tagInfo == null ? GONE : VISIBLE);
        if (tagInfo != null) {
            new ImagePresenter(-1).displayImage(tagInfo.getTag_url(), this);
        }
    }
}
