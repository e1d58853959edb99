/* Small working replacement for the VerificationCodeView library, built on LinearLayout and EditText: a row of one-digit boxes; focus moves as digits are typed or deleted, and the listener gets each change and the complete code. */
package com.jyn.vcview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class VerificationCodeView extends LinearLayout {
    /**
     * There are always four boxes, and the input is always a hidden number. The library takes the
     * box count and input type from its vcv_et_ XML attributes, which this class ignores.
     */
    private static final int BOXES = 4;

    public interface OnCodeFinishListener {
        void onTextChange(View view, String content);

        void onComplete(View view, String content);
    }

    private OnCodeFinishListener listener;

    public VerificationCodeView(Context context) { this(context, null); }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < BOXES; i++) {
            final int index = i;
            EditText box = new EditText(context);
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke((int) Math.max(1, dp), 0xFFCCCCCC);
            bg.setCornerRadius(4 * dp);
            box.setBackground(bg);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setCursorVisible(false);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0 && index + 1 < getChildCount()) getChildAt(index + 1).requestFocus();
                    report();
                }
            });
            box.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && box.length() == 0 && index > 0) {
                    EditText previous = (EditText) getChildAt(index - 1);
                    previous.setText("");
                    previous.requestFocus();
                    return true;
                }
                return false;
            });
            LayoutParams lp = new LayoutParams((int) (48 * dp), (int) (48 * dp));
            lp.setMargins((int) (6 * dp), 0, (int) (6 * dp), 0);
            addView(box, lp);
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) { this.listener = listener; }

    /** Empties every box and puts the focus back on the first one. */
    public void clear() {
        OnCodeFinishListener l = listener;
        listener = null;
        for (int i = getChildCount() - 1; i >= 0; i--) ((EditText) getChildAt(i)).setText("");
        listener = l;
        getChildAt(0).requestFocus();
        if (listener != null) listener.onTextChange(this, "");
    }

    private void report() {
        if (listener == null) return;
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) code.append(((EditText) getChildAt(i)).getText());
        listener.onTextChange(this, code.toString());
        if (code.length() == getChildCount()) listener.onComplete(this, code.toString());
    }
}
