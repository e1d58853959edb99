package com.dordabex.feedback;

import com.app.iview.IView;
import com.app.model.protocol.BaseProtocol;

/**
 * The feedback screen.
 */
public interface FeedBackView extends IView {
    /** A cell of the image grid was tapped: an image, or the add cell after them. */
    void onImageClick(int position);

    /**
     * Called after the feedback was accepted and the success toast shown.
     */
    void onSubmitSuccess(BaseProtocol protocol);

    void updateImageCount();
}
