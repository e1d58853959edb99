/*
 * An XListView subclass with only the constructor that layout inflation uses.
 */
package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The conversation list: an XListView.
 */
public class SwipeListView extends XListView {

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
