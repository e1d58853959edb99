package com.module.addcommonwords;

import com.app.iview.IView;

/**
 * Adding a saved phrase.
 */
public interface AddCommonWordsView extends IView {
    /** The phrase is saved: the screen closes. */
    void closeWidget();
}
