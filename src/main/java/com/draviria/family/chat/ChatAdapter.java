/*
 * Routes avatar taps and message taps from the shared room adapter to the family chat screen,
 * reaching that screen through the presenter's view.
 */
package com.draviria.family.chat;

import android.content.Context;
import android.view.View;

import com.app.adapter.ChatRoomAdapter;
import com.app.model.protocol.bean.User;

/**
 * The messages of a family chat.
 */
public class ChatAdapter extends ChatRoomAdapter {
    private final FamilyChatPresenter presenter;

    public ChatAdapter(Context context, FamilyChatPresenter presenter) {
        super(context, presenter);
        this.presenter = presenter;
    }

    /**
     * The casts rely on getIView returning the ChatViewContract the presenter was built with;
     * FamilyChatPresenter's constructor accepts only that type.
     */
    @Override
    protected void onAvatarClick(User user) {
        ((ChatViewContract) presenter.getIView()).onUserClick(user);
    }

    @Override
    protected void onChatClick(int position, View view) {
        ((ChatViewContract) presenter.getIView()).onChatItemClick(position, view);
    }
}
