/*
 * Lists the titles of the given actions under the member's nickname and reports the tapped index
 * with its action; isShowing lets callers avoid opening it twice.
 */
package com.bravatro.kiwi.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.app.menu.ActionItem;
import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * What the user may do to a member of a family or group chat: the member's name over a list of
 * actions.
 */
public class UserActionDialog {

    public interface UserActionListener {
        void onItemClick(int index, ActionItem item);
    }

    private final Context context;
    private final List<ActionItem> actions;
    private final User user;
    private UserActionListener listener;
    private AlertDialog dialog;

    public UserActionDialog(Context context, List<ActionItem> actions, User user) {
        this.context = context;
        this.actions = actions;
        this.user = user;
    }

    public void setListener(UserActionListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        // Titles are copied in list order, so the which index of a tap is also the index into
        // actions.
        String[] titles = new String[actions.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = actions.get(i).getTitle();
        }
        // A null or empty age adds nothing; otherwise it follows the nickname after two spaces, as
        // in "nick  23".
        String age = user.getAge() == null || user.getAge().isEmpty() ? "" : "  " + user.getAge();
        // Each show builds a new dialog and replaces the kept reference that isShowing checks.
        dialog = new AlertDialog.Builder(context).setTitle(user.getNickname() + age).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onItemClick(which, actions.get(which));
                }
            }
        }).show();
    }
}
