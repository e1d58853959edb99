package com.module.anchorevalute;

import com.app.iview.IView;
import com.app.model.protocol.CommentOptionListP;

/**
 * Rating the anchor after a call.
 */
public interface AnchorEvaluateView extends IView {
    /**
     * Called with the loaded response before the tags are redrawn.
     */
    void showEvaluateInfo(CommentOptionListP commentOptionListP);

    /** The rating is sent: the screen closes. */
    void closeDelayed();

    /** The anchor is followed now. */
    void hideFollowButton();

    /** The tags or their selection changed. */
    void refreshAdapter();
}
