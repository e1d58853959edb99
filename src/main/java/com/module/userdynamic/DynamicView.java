package com.module.userdynamic;

import com.app.iview.IView;
import com.app.model.protocol.bean.Dynamic;

/**
 * A user's posts.
 */
public interface DynamicView extends IView {
    /** The list changed (-1: all of it); empty tells whether there is none. */
    void onDynamicsUpdated(boolean empty, int position);

    void showMoreMenu(Dynamic dynamic);

    /** The gift panel opens for the post's author. */
    void loadGifts(Dynamic dynamic);

    /**
     * Comes after the server accepted a like; position indexes the presenter's list.
     */
    void playLikeAnimation(boolean success, int position);

    void playAccostAnimation(boolean success, int position);
}
