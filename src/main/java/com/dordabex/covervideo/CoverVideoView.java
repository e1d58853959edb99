package com.dordabex.covervideo;

import com.app.iview.IView;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.TipPopup;

/**
 * What CoverVideoPresenter asks of the cover-video screen.
 */
public interface CoverVideoView extends IView {
    /** The limits of a cover video (and the examples) came. */
    void setDuration(UserOptionP option);

    /** The example at position was tapped. */
    void onExampleSelected(int position);

    /** The cover video was saved. */
    void closeView();

    /**
     * A popup that came with the save answer; the screen stays open.
     */
    void showTip(TipPopup tipPopup);
}
