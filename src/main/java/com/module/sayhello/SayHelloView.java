package com.module.sayhello;

import com.app.iview.IView;

/**
 * The greeting page.
 */
public interface SayHelloView extends IView {
    /** The grid changed; isEmpty: no one is left to greet. */
    void updateEmptyView(boolean isEmpty);

    /** Asks to greet the user at the position, with the greeting given. */
    void showTipDialog(int position, String greet);
}
