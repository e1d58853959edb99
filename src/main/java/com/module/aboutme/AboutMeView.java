/*
 * The contract the about widget implements to receive the server's text.
 */
package com.module.aboutme;

import com.app.iview.IView;

/**
 * The about screen.
 */
public interface AboutMeView extends IView {
    void showAbout(String content);
}
