/*
 * Callbacks of the looping user pager; the presenter calls onDataChanged after a further page and
 * onFollow after a follow.
 */
package com.module.usertransition;

import com.app.iview.IView;

public interface UserTransitionView extends IView {
    void onDataChanged(boolean clear);

    void onFinish();

    void onChat(int position);

    void onFollow(int position);

    /** The user's profile (their picture tapped). */
    void onUnfollow(int position);
}
