package com.dordabex.album;

import com.app.iview.IView;

/**
 * What AlbumPresenter asks of the album screen.
 */
public interface AlbumView extends IView {
    /** The pictures changed; needProgress: the list is empty. */
    void updateState(boolean needProgress);

    /** A cell was tapped (the one after the last picture adds pictures). */
    void onItemClick(int position);
}
