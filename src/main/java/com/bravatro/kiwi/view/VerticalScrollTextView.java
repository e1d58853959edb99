/*
 * Fills a ViewFlipper with one white, centred TextView per string. Once startScroll is called it
 * cycles through them every 2.5 s, fading each in and out.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Lines of text that scroll up one after another.
 */
public class VerticalScrollTextView extends ViewFlipper {

    public VerticalScrollTextView(Context context) {
        super(context);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextList(List<String> texts) {
        removeAllViews();
        // A null list leaves the flipper empty rather than failing.
        if (texts == null) {
            return;
        }
        for (String text : texts) {
            TextView line = new TextView(getContext());
            line.setText(text);
            line.setTextColor(Color.WHITE);
            line.setGravity(Gravity.CENTER);
            addView(line);
        }
    }

    public void startScroll() {
        setFlipInterval(2500);
        setInAnimation(getContext(), android.R.anim.fade_in);
        setOutAnimation(getContext(), android.R.anim.fade_out);
        // With zero or one line there is nothing to cycle, so flipping is not started; the
        // interval and animations are still set.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stopScroll() {
        stopFlipping();
    }
}
