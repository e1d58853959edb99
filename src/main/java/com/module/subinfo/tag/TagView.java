package com.module.subinfo.tag;

import com.app.iview.IView;

/**
 * What TagPresenter asks of the tag picker.
 */
public interface TagView extends IView {
    /** The tag at position was chosen or left. */
    void refreshItem(int position);
}
