/*
 * Slide view with a row of indicator images that marks which slide is current. setIndicatorImages
 * must run first: it stores the selected and unselected drawables and creates the dot container,
 * which setTagImage clears and refills with one image per slide before highlighting the first.
 * After that, each setCurrentIndex call repaints every dot, using the selected drawable for the
 * one the index wraps to and the unselected one for the rest.
 */
package com.midalio.android.fate_it.ui.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midalio.android.fate_it.utils.ViewUtils;

public class ActiveSlide extends SlideView {
    private LinearLayout dotContainer;
    private ImageView[] dots;
    private Context context;
    private int unselectedResId;
    private int selectedResId;

    public ActiveSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void setCurrentIndex(int index) {
        // Before setTagImage builds the dots, or with no dots, there is nothing to highlight.
        if (dots==null || dots.length == 0) return;

        // Index wraps around the dot count, e.g. index 7 with 5 dots selects dot 2.
        int imgIndex = index % dots.length;
        for (int i = 0; i < dots.length; i++) {
            if (i==imgIndex) {
                dots[i].setImageResource(selectedResId);
            } else {
                dots[i].setImageResource(unselectedResId);
            }
        }
    }

    @SuppressLint("NewApi")
    public void setIndicatorImages(int selectedResId, int unselectedResID) {
        this.selectedResId = selectedResId;
        this.unselectedResId = unselectedResID;
        // Created here and nowhere else, so calling setTagImage before this method finds
        // dotContainer still null.
        dotContainer = new LinearLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dotContainer.setLayoutParams(lp);
        addView(dotContainer);
        dotContainer.setGravity(Gravity.CENTER_VERTICAL);
        // One dp in pixels, scaled for each size below; at a density of 3 it is 3, so the side
        // padding is 21 px.
        int dp = ViewUtils.dpToPx(getContext(), 1.0F);
        dotContainer.setPadding(dp*7, 0, dp*7, 0);
    }

    @Override
    public void setTagImage(int number) {
        // Clearing first lets setTagImage run again with a new slide count without leaving old
        // dots behind.
        dotContainer.removeAllViews();
        int dp = ViewUtils.dpToPx(getContext(), 1.0F);
        // One LayoutParams object is shared by every dot, so all dots are 10 by 6 dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10 * dp, 6 * dp);
        dots = new ImageView[number];
        for (int i = 0; i < number; i++) {
            ImageView imageView = new ImageView(context);
            dots[i] = imageView;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            dotContainer.addView(imageView);
            imageView.setPadding(dp * 2, 0, dp * 2, 0);
        }
        // Keeps the dots drawn above the slide content added to the same parent.
        dotContainer.bringToFront();
        // Starts with the first dot selected; a count of 0 leaves dots empty and setCurrentIndex
        // returns at once.
        setCurrentIndex(0);
    }
}
