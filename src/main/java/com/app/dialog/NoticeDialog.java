package com.app.dialog;

import android.content.Context;

import com.app.base.R;

/**
 * A notice: a ConfirmDialog with a cancel button, unless it is of the "got it" type (13), which
 * has the confirm button alone.
 */
public class NoticeDialog extends ConfirmDialog {
    public static final int TYPE_GOT_IT = 13;

    public NoticeDialog(Context context, String content) {
        super(context, content);
        setCancelText(context.getString(R.string.exit_cancel));
    }

    /**
     * Only TYPE_GOT_IT changes anything. Other types keep the cancel text set in the constructor.
     */
    public void setType(int type) {
        if (type == TYPE_GOT_IT) {
            setCancelText(null);
        }
    }
}
