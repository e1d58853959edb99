/*
 * Watches one EditText at a time: before a pure deletion it notes the mention holding the last
 * deleted character, and after the change it deletes what is left of that mention. bind and
 * release attach and detach the watcher.
 */
package com.bravatro.kiwi.mention;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Mentions in a chat input: makes their text, and keeps each whole (deleting into one deletes it).
 */
public class MentionHelper {
    private MentionParser parser = new MentionParser();
    private EditText editText;
    private MentionSpan deleting;

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Backspacing the end of "hi @ann", with the span on 3 to 7, gives start 6 and count
            // 1, so position 7 falls in the span.
            deleting = count > 0 && after == 0 && s instanceof Spanned ? parser.spanAt((Spanned) s, start + count) : null;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            MentionSpan span = deleting;
            deleting = null;
            // If the deletion emptied the span it is already gone and getSpanStart gives -1. The
            // span is removed before delete so the nested watcher pass caused by that delete finds
            // no mention.
            if (span != null && s.getSpanStart(span) >= 0) {
                int start = s.getSpanStart(span);
                int end = s.getSpanEnd(span);
                s.removeSpan(span);
                s.delete(start, end);
            }
        }
    };

    public void setParser(MentionParser parser) {
        this.parser = parser;
    }

    public void bind(EditText editText) {
        release();
        this.editText = editText;
        editText.addTextChangedListener(watcher);
    }

    /** "@name" carrying the span. */
    public Spannable createSpannable(MentionSpan span) {
        SpannableString text = new SpannableString(span.getText());
        text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public void release() {
        if (editText != null) {
            editText.removeTextChangedListener(watcher);
            editText = null;
        }
    }
}
