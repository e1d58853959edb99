package com.bravatro.kiwi.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.app.model.RuntimeData;
import com.app.svga.SVGAImageView;

/**
 * Small view helpers of the kiwi screens.
 */
public class UiHelper {

    /**
     * Replaces whatever the clipboard held; the clip's label is empty.
     */
    public static void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeData.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
    }

    /**
     * label + value + unit + suffix; the label in labelSize sp, the value and what follows in
     * valueSize sp.
     */
    public static SpannableStringBuilder buildSpan(String label, String value, String unit, String suffix, int labelSize, int valueSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, label, labelSize);
        append(builder, value, valueSize);
        append(builder, unit, valueSize);
        append(builder, suffix, valueSize);
        return builder;
    }

    /**
     * Null or empty parts are skipped, so a missing unit or suffix adds neither text nor a
     * zero-length span.
     */
    private static void append(SpannableStringBuilder builder, String text, int size) {
        if (!TextUtils.isEmpty(text)) {
            int start = builder.length();
            builder.append(text);
            // EXCLUSIVE_EXCLUSIVE keeps text appended later from taking this size; true reads size
            // as density-independent pixels.
            builder.setSpan(new AbsoluteSizeSpan(size, true), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Plays the address in the view, or hides the view when there is none. */
    public static void showSvga(SVGAImageView view, String url) {
        // A null view is ignored, so an optional view can be passed as it is.
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.playUrl(url);
        }
    }
}
