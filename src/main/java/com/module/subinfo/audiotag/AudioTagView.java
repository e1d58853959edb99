package com.module.subinfo.audiotag;

import com.app.iview.IView;

/**
 * What AudioTagPresenter asks of the voice-intro recorder.
 */
public interface AudioTagView extends IView {
    /** The prompts and the limits of a recording came. */
    void getOptionSuccess();

    /** Shows the message and closes the recorder. */
    void showErrorAndClose(String message);
}
