package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText whose right-hand drawable is a button (show/hide the password).
 */
public class MaterialEditText extends EditText {

    public interface DrawableRightClickListener {
        void onDrawableRightClick();
    }

    private DrawableRightClickListener drawableRightListener;

    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableRightListener(DrawableRightClickListener listener) {
        this.drawableRightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // Same band as the icon, e.g. width 600, right padding 20, icon 40: x >= 540. Without a
        // listener the touch goes on to normal editing.
        if (event.getAction() == MotionEvent.ACTION_UP && right != null && drawableRightListener != null
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            drawableRightListener.onDrawableRightClick();
            // Consumed, so the release does not also reach the text.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
