/*
 * Turns emoticon keys in a text into ImageSpans. Every occurrence of each key, found in a plain
 * copy of the text, gets its own drawable sized size dp square. The spans are laid over the
 * builder, which keeps the text itself unchanged.
 */
package com.app.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.ansen.chatinput.emoticon.Emoticon;
import com.app.util.DisplayHelper;

import java.util.Map;

/**
 * Shows the emoticons of a text: each key of the map that has a picture is drawn as that
 * picture, size dp square.
 */
public class EmoticonParser {

    public static SpannableStringBuilder parse(Context context, CharSequence text, Map<String, Emoticon> emoticons, int size) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (emoticons == null) {
            return builder;
        }
        String plain = builder.toString();
        int px = DisplayHelper.dp2px(size);
        for (Emoticon emoticon : emoticons.values()) {
            // An empty key would match at every index and the search would never end.
            if (emoticon.getResId() == 0 || emoticon.getKey().isEmpty()) {
                continue;
            }
            // Example: key "[smile]" in "hi[smile]" is found at 2 and covers 2 to 9.
            for (int at = plain.indexOf(emoticon.getKey()); at >= 0; at = plain.indexOf(emoticon.getKey(), at + 1)) {
                Drawable picture = context.getResources().getDrawable(emoticon.getResId());
                picture.setBounds(0, 0, px, px);
                builder.setSpan(new ImageSpan(picture), at, at + emoticon.getKey().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
