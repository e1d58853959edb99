/*
 * Builds a row of star images, their number set by setStar. A tap on a star sets the rating to
 * that star's 1-based number, but only while the bar is clickable. setRating stores the value,
 * redraws the stars through showRating and then tells the listener.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ImageView;

import com.bravatro.assemble.R;

/**
 * A row of stars; a tap on a star sets the rating to it (each star's description is "N星").
 */
public class RatingBar extends LinearLayout {

    public enum StepSize {
        Half, Full
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(float score);
    }

    private float rating;
    private StepSize stepSize = StepSize.Full;
    private OnRatingChangeListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** The number of stars. */
    public void setStar(float count) {
        removeAllViews();
        // Only the whole part of count is used, so setStar(4.7) builds four stars; zero or a
        // negative count leaves the row empty.
        for (int i = 1; i <= (int) count; i++) {
            final int score = i;
            ImageView star = new ImageView(getContext());
            star.setPadding(8, 0, 8, 0);
            star.setContentDescription(score + "星");
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClickable()) {
                        setRating(score);
                    }
                }
            });
            addView(star);
        }
        // The rebuilt stars have no image yet, so they are drawn at once with the current rating.
        showRating();
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    private void setRating(float value) {
        // With Full the value is rounded to the nearest whole star, so 2.6 becomes 3; with Half it
        // is kept as given.
        rating = stepSize == StepSize.Full ? Math.round(value) : value;
        showRating();
        if (listener != null) {
            listener.onRatingChanged(rating);
        }
    }

    private void showRating() {
        // A star is on when its 0-based index is below the rating: rating 3 lights indices 0, 1
        // and 2, and rating 2.5 lights the same three.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < rating ? R.mipmap.icon_star_on : R.mipmap.icon_star_off);
        }
    }
}
