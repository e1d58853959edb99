package com.bravatro.kiwi.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.model.dao.bean.ChatMsgDM;

/**
 * The main screen's strip with the latest chat message. It shows on the tabs that want it, while
 * enabled, once a message has come.
 */
public class HomeMessageViewTwo extends TextView {
    private boolean messageEnabled = true;
    private boolean onShowingTab;
    private ChatMsgDM message;

    public HomeMessageViewTwo(Context context) {
        super(context);
    }

    public HomeMessageViewTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the current tab shows the strip. */
    public void setVisibility(boolean onShowingTab) {
        // This boolean overload only records the tab and recomputes; the int setVisibility from
        // View does the showing.
        this.onShowingTab = onShowingTab;
        update();
    }

    /** A new message (null: only the tab changed). */
    public void showMessage(boolean onShowingTab, ChatMsgDM message) {
        // A null message keeps the last one, so the strip can come back when the tab changes.
        if (message != null) {
            this.message = message;
            setText(message.getContent());
        }
        setVisibility(onShowingTab);
    }

    public void setMessageEnabled(boolean enabled) {
        messageEnabled = enabled;
        update();
    }

    private void update() {
        // All four must hold, so content that is null or empty hides the strip even when a message
        // is set.
        boolean show = messageEnabled && onShowingTab && message != null && !TextUtils.isEmpty(message.getContent());
        setVisibility(show ? VISIBLE : GONE);
    }
}
