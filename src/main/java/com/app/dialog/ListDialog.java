/*
 * Builds styled rows from the ActionItems, skipping those with an empty title, and maps a tapped
 * row back to its index in the full list. For example, items [A, "", B] give rows [A, B] and
 * positions [0, 2], so a tap on row 1 reports position 2 with item B.
 */
package com.app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.app.menu.ActionItem;

import java.util.List;

/**
 * A list of actions; a tap on a row closes the dialog and tells the listener. Rows without a
 * title (spacers) are left out.
 */
public class ListDialog {

    /** The callers each override their own name for the tap, so both have an empty default. */
    public interface ListDialogListener {
        default void onItemClick(int position, ActionItem item) {
        }

        default void onItemSelected(int position, ActionItem item) {
        }
    }

    private final Context context;
    private final List<ActionItem> items;
    /**
     * Read at tap time, so it may be set after show; when it is null, a tap only closes the
     * dialog.
     */
    private ListDialogListener listener;

    public ListDialog(Context context, List<ActionItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(ListDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Sized for the case where no item is skipped; only the first count entries are filled.
        final int[] positions = new int[items.size()];
        CharSequence[] rows = new CharSequence[items.size()];
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            ActionItem item = items.get(i);
            if (TextUtils.isEmpty(item.getTitle())) {
                continue;
            }
            SpannableStringBuilder row = new SpannableStringBuilder(item.getTitle());
            // Only positive values count as a resource, so the default -1 leaves the text
            // uncoloured. The span covers just the title because the sub text is appended
            // afterwards, and an exclusive span does not grow over appended text.
            if (item.getColorRes() > 0) {
                row.setSpan(new ForegroundColorSpan(context.getResources().getColor(item.getColorRes())), 0, row.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(item.getSubText())) {
                row.append(item.getSubText());
            }
            if (item.getIconRes() > 0) {
                // The last of the two spaces is covered by the icon, and the first keeps a gap
                // between the text and the icon.
                row.append("  ");
                row.setSpan(new ImageSpan(context, item.getIconRes()), row.length() - 1, row.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            positions[count] = i;
            rows[count++] = row;
        }
        // Trims the rows to those actually built, so the dialog's indexes match positions.
        CharSequence[] shown = new CharSequence[count];
        System.arraycopy(rows, 0, shown, 0, count);
        new AlertDialog.Builder(context).setItems(shown, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    // Both callbacks fire on every tap, and each has an empty default. A listener
                    // that overrides one of them gets one call; one that overrides both gets two.
                    listener.onItemClick(positions[which], items.get(positions[which]));
                    listener.onItemSelected(positions[which], items.get(positions[which]));
                }
            }
        }).show();
    }
}
