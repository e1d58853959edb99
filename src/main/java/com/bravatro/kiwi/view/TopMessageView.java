/*
 * Shows a chat message as "nickname：content" and hides it SHOW_MS (60 s) after it was set, through
 * a runnable posted on a main-thread handler. pause and resume cancel and re-arm that timer, and
 * release cancels it and drops the listener. A tap is passed on only when both a listener and a
 * message are set.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.model.protocol.bean.Chat;

/**
 * A pinned message over a family or group chat, shown for a while (the clock stops while the
 * screen is away); a tap goes to the listener.
 */
public class TopMessageView extends TextView {
    private static final long SHOW_MS = 60000;

    public interface OnMessageClickListener {
        void onMessageClick(View view, Chat chat);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };
    private OnMessageClickListener callback;
    private Chat chat;

    public TopMessageView(Context context) {
        this(context, null);
    }

    public TopMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null && chat != null) {
                    callback.onMessageClick(v, chat);
                }
            }
        });
    }

    public void setCallback(OnMessageClickListener callback) {
        this.callback = callback;
    }

    public void setData(Chat chat) {
        this.chat = chat;
        // With no sender only the content is shown; the separator is a full-width colon.
        setText((chat.getSender() == null ? "" : chat.getSender().getNickname() + "：") + chat.getContent());
        setVisibility(VISIBLE);
        // The pending hide is removed first, so each new message gets the full 60 s and an older
        // timer can't hide it early.
        handler.removeCallbacks(hide);
        handler.postDelayed(hide, SHOW_MS);
    }

    public void pause() {
        handler.removeCallbacks(hide);
    }

    public void resume() {
        // Re-arms the full 60 s, not the time that was left; a view already hidden stays hidden.
        if (getVisibility() == VISIBLE) {
            handler.postDelayed(hide, SHOW_MS);
        }
    }

    public void release() {
        handler.removeCallbacks(hide);
        callback = null;
    }
}
