package com.module.commonwords;

import com.app.iview.IView;
import com.app.model.protocol.bean.FastWord;

/**
 * The saved-phrase list.
 */
public interface CommonWordsView extends IView {
    /** The list changed; isLoadMore: a next page was added. */
    void onDataChanged(boolean isLoadMore);

    /** A phrase was tapped: it is the screen's result. */
    void onWordSelected(FastWord fastWord);
}
