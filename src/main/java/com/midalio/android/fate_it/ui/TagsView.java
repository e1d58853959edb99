/*
 * Receives a Tags result, an error code and message from either request, or notice that saving
 * succeeded.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.bean.Tags;
import com.midalio.android.fate_it.ui.base.PresenterView;

public interface TagsView extends PresenterView<TagsPresenter> {
    void showTags(Tags tags);

    void showError(String errorCode, String message);

    void showSaveSuccess();
}
