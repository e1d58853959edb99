/*
 * TextView that inserts its own line breaks so that long lines break at any character once the
 * width is exceeded, not only at word boundaries. When measured with exact width and height, and
 * already laid out, it rewrites its text with these breaks and then measures as usual;
 * setAutoSplitEnabled turns this off.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoSplitTextView extends TextView {

    private boolean autoSplitEnabled = true;

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removes carriage returns, splits on line feeds, and keeps each line that fits the padded
     * width unchanged. A longer line is built up character by character from single-character
     * widths. For example, with width 100 and 30 px per character, "abcd" reaches 120 at "d" and
     * becomes "abc\nd".
     */
    private String splitText(TextView tv) {
        String rawText = tv.getText().toString();
        Paint tvPaint = tv.getPaint();
        float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth)
                sbNewText.append(rawTextLine);
            else {
                float measuredWidth = 0;
                for (int i = 0; i != rawTextLine.length(); ) {
                    char cursorChar = rawTextLine.charAt(i);
                    measuredWidth += tvPaint.measureText(String.valueOf(cursorChar));
                    if (measuredWidth <= tvWidth)
                        sbNewText.append(cursorChar);
                    else {
                        sbNewText.append("\n");
                        measuredWidth = 0;
                        // Stepping back cancels the i++ below, so the character that overflowed is
                        // tried again at the start of the new line.
                        i--;
                    }
                    i++;
                }
            }
            sbNewText.append("\n");
        }

        // Every line gets a trailing line feed above; the last one is removed unless the original
        // text also ended with one.
        if (!rawText.endsWith("\n"))
            sbNewText.deleteCharAt(sbNewText.length() - 1);

        return sbNewText.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);

        // getWidth() and getHeight() are 0 before the first layout, so the first measure pass
        // never splits; only later passes, with a known width, rewrite the text.
        if (widthMeasureMode == MeasureSpec.EXACTLY
                && heightMeasureMode == MeasureSpec.EXACTLY
                && getWidth() > 0 && getHeight() > 0 && autoSplitEnabled) {
            String newText = splitText(this);
            if (!TextUtils.isEmpty(newText)) {
                setText(newText);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAutoSplitEnabled(boolean flag) {
        autoSplitEnabled = flag;
    }
}
