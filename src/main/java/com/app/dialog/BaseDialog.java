package com.app.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog of the app in one of its styles.
 */
public class BaseDialog extends Dialog {

    /**
     * theme is a style resource id; 0 takes the context's default dialog theme.
     */
    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
