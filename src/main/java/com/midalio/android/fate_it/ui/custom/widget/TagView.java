/*
 * A ToggleButton that shows the same centred title whether on or off, with no capitals and no
 * background, padded 16 dp left and right and 8 dp top and bottom.
 */
package com.midalio.android.fate_it.ui.custom.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ToggleButton;

/**
 * One tag of a TagListView: its title, checked or not.
 */
public class TagView extends ToggleButton {

    public TagView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setAllCaps(false);
        setBackground(null);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad * 2, pad, pad * 2, pad);
    }

    public void setTitle(String title) {
        setText(title);
        // ToggleButton replaces its text with textOn or textOff on each toggle, so both are set to
        // the title to keep the text from changing.
        setTextOn(title);
        setTextOff(title);
    }
}
