package com.app.iview;

import com.app.model.protocol.bean.RedPacket;

/**
 * What a family or group chat's presenter asks of its screen alike.
 */
public interface ChatRoomView extends IView {
    /**
     * count chats were put in, starting at position start.
     */
    void onItemRangeInserted(int start, int count);

    /** The chats changed; moveBottom scrolls to the newest. */
    void onDataChanged(boolean isRefresh, boolean moveBottom);

    /**
     * position: the chat whose row must be drawn again.
     */
    void onItemChanged(int position);

    void refreshAdapter();

    /** A voice message's file is here to play, or could not be had. */
    void onAudioDownloaded(int position);

    /**
     * position: the voice message whose file could not be had.
     */
    void onAudioDownloadFailed(int position);

    /** A red packet's state for the user: an unopened one may be grabbed. */
    void onRedPacketOpen(RedPacket redPacket, int position);
}
