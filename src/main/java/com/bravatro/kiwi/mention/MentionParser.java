package com.bravatro.kiwi.mention;

import android.text.Spanned;

/**
 * Finds the mention a position of the input falls in.
 */
public class MentionParser {

    /** The mention whose text holds the character before position, or null. */
    public MentionSpan spanAt(Spanned text, int position) {
        for (MentionSpan span : text.getSpans(0, text.length(), MentionSpan.class)) {
            // Start is exclusive and end inclusive. For "@ann" at 3..7, position 7 matches, but
            // position 3 (the character before the mention) does not.
            if (text.getSpanStart(span) < position && position <= text.getSpanEnd(span)) {
                return span;
            }
        }
        return null;
    }
}
