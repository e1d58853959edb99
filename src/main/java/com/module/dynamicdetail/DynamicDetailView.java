package com.module.dynamicdetail;

import com.app.iview.IView;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;

/**
 * A post's screen: the post, its comments and likes.
 */
public interface DynamicDetailView extends IView {
    void onDynamicLoaded(Dynamic dynamic);

    /** The post's row changed (-1: all of it). */
    void onListItemChanged(boolean scrollTop, int position);

    void bindGift(Dynamic dynamic);

    /**
     * content is the post's text, for the long-press menu.
     */
    void showDynamicMenu(String content);

    /**
     * The presenter calls this only after the server accepted the like.
     */
    void playLikeAnimation(boolean success, int position);

    void playAccostAnimation(boolean success, int position);

    void onLikeUpdated();

    void onCommentSucceeded(DynamicComment comment);

    void onCommentDeleted(int position);

    /**
     * This is called when the first load is refused.
     */
    void finishActivity();
}
