package com.draviria.family.update;

import com.app.iview.IView;

/**
 * The screen that edits or dissolves a family.
 */
public interface UpdateFamilyView extends IView {
    /** The change was saved. */
    void submit();
}
