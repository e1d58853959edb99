package com.draviria.chat;

import android.view.View;

import com.app.iview.IView;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * What the one-to-one chat's presenter asks of its screen.
 */
public interface ChatView extends IView {
    /** The calls the user may make; selfDisplay lists them, else a video call starts. */
    void onAbilitiesLoaded(AbilitiesP abilitiesP, boolean selfDisplay);

    /** Older messages were put in front. */
    void insertItems(int start, int count);

    /** The messages changed; fromMe scrolls to the newest, direct updates at once. */
    void onDataChanged(boolean fromMe, boolean direct);

    /**
     * All of the messages shown should be drawn again.
     */
    void refreshAll();

    /**
     * position indexes the shown message list.
     */
    void onItemChanged(int position);

    /** The chat partner's profile has come. */
    void bindUser(User user);

    void updateUserTitle(User user);

    void showBanners(List<Banner> banners);

    void clearInput();

    void setChatPlaceholder(Chat info);

    void onMessageClick(View view, int position);

    void onAvatarClick(int position);

    void hideFollowGuideIfShown();

    /** A voice message's file is ready to play (or could not be had). */
    void onItemLoaded(int position);

    /**
     * The voice file for the row at position could not be fetched.
     */
    void onItemLoadFailed(int position);

    void bindInterAction(InterAction interAction);

    /** Opens the gift panel. */
    void hideGiftView();

    /** A red packet's state for the user: an unopened one may be opened. */
    void openRedPacket(RedPacket redPacket, int position);

    /**
     * The partner's profile changed after it was bound.
     */
    void onUserUpdated(User user);

    /** A message of another conversation has come. */
    void onNewMessage(ChatMsgDM message);

    /**
     * The screen's views exist and may now be bound.
     */
    void onViewReady();
}
