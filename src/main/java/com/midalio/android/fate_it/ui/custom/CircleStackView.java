/*
 * Frame holding five circular images, all hidden at first, laid in an overlapping horizontal row
 * and centred vertically. Each is 65 by 65 px and added at its loop index, so child order follows
 * position.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

public class CircleStackView extends FrameLayout {
    public CircleStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ArrayList<>();
        addCircleImages(context);
    }

    private void addCircleImages(Context context) {
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new CircleImageView(context);
            imageView.setVisibility(GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(65, 65);
            params.gravity = Gravity.CENTER_VERTICAL;
            if (i > 0) {
                // Each image starts 60 px further right than the one before, so neighbours overlap
                // by 5 px; the fourth image (i = 3) has a left margin of 180.
                params.setMargins(60 * i, 0, 0, 0);
            }
            imageView.setLayoutParams(params);
            addView(imageView, i);
        }
    }
}
