package com.module.userdetail;

import com.app.iview.IView;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.User;

/**
 * What UserDetailPresenter asks of the profile screen.
 */
public interface UserDetailView extends IView {
    /**
     * The profile came. The presenter keeps the same user for the actions.
     */
    void bindUser(User user);

    /** The user's posts were loaded. */
    void onDynamicChanged(boolean isEmpty);

    /** The remark changed: the names shown change with it. */
    void refreshNames(User user);

    /**
     * Following changed, by a follow, an unfollow or a block.
     */
    void refreshFollowState(User user);

    /** The voice intro got a like; likeNum is its new count. */
    void showLikeAnimation(String likeNum);

    /** The choices of the call dialog came. */
    void onAbilitiesLoaded(AbilitiesP abilities);

    /** A chat of this type is to be started with a free chat card. */
    void onCallTypeSelected(String type);
}
