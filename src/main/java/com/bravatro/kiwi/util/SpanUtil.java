/*
 * Joins two strings into one styled text, each part coloured and sized by its own spans.
 */
package com.bravatro.kiwi.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Texts in two styles.
 */
public class SpanUtil {

    /** first in firstColor at firstSize sp, then second in secondColor at secondSize sp. */
    public static SpannableStringBuilder buildTwoColorText(String first, String second, String firstColor, String secondColor, int firstSize, int secondSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, first, firstColor, firstSize);
        append(builder, second, secondColor, secondSize);
        return builder;
    }

    private static void append(SpannableStringBuilder builder, String text, String color, int size) {
        // The start is taken before appending so both spans cover just this part: "12" then "km"
        // gives ranges 0 to 2 and 2 to 4.
        int start = builder.length();
        builder.append(text);
        // parseColor throws on a colour string it cannot read; the true flag makes size a dip
        // value.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(size, true), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
