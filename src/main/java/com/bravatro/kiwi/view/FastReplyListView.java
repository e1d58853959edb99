/*
 * Stacks up to three text rows, one per non-system conversation with unread messages, and rebuilds
 * them whenever the event bus posts a chat list update or addMessage is called. It listens only
 * while attached to a window, and tapping a row hands that conversation to the callback.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.util.BaseConst;
import com.app.util.DisplayHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Quick replies in a chat: the conversations with unread messages, one row each, as the chat list
 * changes; a tap switches to that conversation.
 */
public class FastReplyListView extends LinearLayout {
    private static final int MAX_ROWS = 3;

    public interface FastReplyCallback {
        void onChatItemSelected(ChatListDM chatListDM);
    }

    private FastReplyCallback callback;

    public FastReplyListView(Context context) {
        this(context, null);
    }

    public FastReplyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setIFastReplyCallback(FastReplyCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregister on detach, so a removed view stops receiving
        // refreshes.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /** The conversation list has changed (MessageCenter). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer event) {
        // Other integer events on the bus are ignored.
        if (event == BaseConst.EventBus.UPDATE_CHAT_LIST) {
            refresh();
        }
    }

    /** A message has come (the conversation list holds it already). */
    public void addMessage(ChatMsgDM message) {
        refresh();
    }

    /** Rebuilds the rows from the conversation list. */
    public void refresh() {
        // All rows are dropped first, so each refresh reflects the current list rather than adding
        // to it.
        removeAllViews();
        for (final ChatListDM chat : ChatListDM.getAll()) {
            // The count is checked before each conversation, so with five eligible ones only the
            // first three in getAll order get rows.
            if (getChildCount() >= MAX_ROWS) {
                break;
            }
            if (chat.isSystem() || chat.getUnread_count() <= 0) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(chat.getNickname() + "：" + chat.getContent());
            row.setTextColor(Color.WHITE);
            // Translucent black background under white text, padded equally on all sides.
            row.setBackgroundColor(0x99000000);
            int pad = DisplayHelper.dp2px(6);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // chat is final per loop pass, so each row reports its own conversation.
                        callback.onChatItemSelected(chat);
                    }
                }
            });
            addView(row);
        }
    }
}
