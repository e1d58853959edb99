package com.module.createdynamic;

import com.app.iview.IView;
import com.app.model.protocol.bean.Dynamic;

/**
 * The screen that writes a new post.
 */
public interface CreateDynamicView extends IView {
    /** A cell of the media grid was tapped: a picture or video, or the add cell after them. */
    void onItemClick(int position);

    void showRecordContainer(int visibility);

    /**
     * The presenter calls this once the limits have come, since they can add or remove the add
     * cell.
     */
    void onDataChanged(boolean isLoadMore);

    /** The limits of the voice clip have come (getConfig). */
    void applyVoiceLimits();

    /**
     * This comes after the success toast, with the post the server returned.
     */
    void onPublishSuccess(Dynamic dynamic);

    /** The post could not be sent (no answer). */
    void onPublishError();
}
