/*
 * Forwards the base chat-room adapter's taps to the group chat screen. It reaches the screen
 * through presenter.getIView() cast to GroupChatView, so the presenter passed in must have been
 * built with a GroupChatView.
 */
package com.draviria.groupchat.chat;

import android.content.Context;
import android.view.View;

import com.app.adapter.ChatRoomAdapter;
import com.app.model.protocol.bean.User;

/**
 * The messages of a group chat.
 */
public class GroupChatAdapter extends ChatRoomAdapter {
    private final GroupChatPresenter presenter;

    public GroupChatAdapter(Context context, GroupChatPresenter presenter) {
        super(context, presenter);
        this.presenter = presenter;
    }

    @Override
    protected void onAvatarClick(User user) {
        ((GroupChatView) presenter.getIView()).onAvatarClick(user);
    }

    @Override
    protected void onChatClick(int position, View view) {
        ((GroupChatView) presenter.getIView()).onChatItemClick(position, view);
    }
}
