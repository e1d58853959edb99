package com.module.speeddating;

import com.app.iview.IView;
import com.app.model.protocol.bean.SpeedDating;

/**
 * The speed-dating screen.
 */
public interface SpeedDatingView extends IView {
    /** The waiting screen, or the match once the server has paired the user. */
    void showDating(SpeedDating data);

    /** Matching is over without a match: the screen closes. */
    void closeDating();
}
