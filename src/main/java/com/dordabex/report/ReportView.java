package com.dordabex.report;

import com.app.iview.IView;

/**
 * The report screen.
 */
public interface ReportView extends IView {
    /** A cell of the image grid was tapped: an image, or the add cell after them. */
    void onItemClick(int position);

    /**
     * The image at position has already left the list.
     */
    void onItemRemoved(int position);

    /**
     * isEmpty: no image remains.
     */
    void onDataChanged(boolean isEmpty);

    /** The report was sent: the screen closes with RESULT_OK. */
    void finishWithResult();
}
