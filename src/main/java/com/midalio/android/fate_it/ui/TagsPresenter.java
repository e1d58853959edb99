/*
 * Declares loading the tag lists and saving tags, each from request parameters.
 */
package com.midalio.android.fate_it.ui;

import java.util.HashMap;

public interface TagsPresenter {
    void loadTags(HashMap<String, String> params);

    void saveTags(HashMap<String, String> params);
}
