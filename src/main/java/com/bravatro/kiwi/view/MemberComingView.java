/*
 * Shows a member's arrival text and hides the view three seconds after the latest one, with the
 * timer on the main thread.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.model.protocol.bean.MemberGroup;

/**
 * The strip that tells a member has come into the chat, for a few seconds.
 */
public class MemberComingView extends TextView {
    private static final long SHOW_MS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public MemberComingView(Context context) {
        super(context);
    }

    public MemberComingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(MemberGroup member) {
        setText(member.getContent());
        // Each new member restarts the timer: arrivals at 0 s and 2 s hide the strip at 5 s.
        handler.removeCallbacks(hide);
        handler.postDelayed(hide, SHOW_MS);
    }

    /**
     * pause hides at once; release only cancels the timer, leaving the visibility as it is.
     */
    public void pause() {
        handler.removeCallbacks(hide);
        setVisibility(GONE);
    }

    public void release() {
        handler.removeCallbacks(hide);
    }
}
