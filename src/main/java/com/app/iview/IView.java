package com.app.iview;

/**
 * What a presenter may ask of the screen it serves.
 */
public interface IView {
    /**
     * text: a message for the user.
     */
    void showToast(String text);

    /** A request has started: the screen shows it is busy. */
    void showProgress();

    /** The request has ended. */
    void requestDataFinish();
}
