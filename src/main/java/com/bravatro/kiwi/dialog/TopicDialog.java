/*
 * Fetches topics for one user and, only once they arrive, shows them as a pick list; nothing
 * appears until the reply comes, and each show call makes a new request. Choosing a topic or
 * cancelling goes to the listener if one is set.
 */
package com.bravatro.kiwi.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.TopicsP;
import com.app.util.BaseConst;
import com.dordevio.miliao.R;

/**
 * The topics the server suggests for a chat with a user; the picked one is sent.
 */
public class TopicDialog {

    public interface TopicListener {
        void onTopicSelected(String str);

        void onCancel();
    }

    private final Activity activity;
    private final String userId;
    private TopicListener listener;

    public TopicDialog(Activity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    public void setListener(TopicListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The user id is appended as is, as the only query parameter.
        HTTPCaller.Instance().get(TopicsP.class, BaseConst.API.API_CHATS_TOPICS + "?user_id=" + userId, new RequestDataCallback<TopicsP>() {
            @Override
            public void dataCallback(TopicsP data) {
                // The reply can arrive after the screen began closing; then neither a toast nor a
                // dialog is shown.
                if (activity.isFinishing()) {
                    return;
                }
                // A null topic list is treated like a failed reply; an empty list still shows a
                // dialog with no items.
                if (data == null || !data.isErrorNone() || data.getTopics() == null) {
                    Toast.makeText(activity, data == null ? activity.getString(R.string.net_error) : data.getError_reason(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The array is fixed here so each tapped index maps to the topic shown in that
                // row.
                final String[] topics = data.getTopics().toArray(new String[0]);
                new AlertDialog.Builder(activity).setTitle(R.string.topic_title).setItems(topics, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onTopicSelected(topics[which]);
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                }).show();
            }
        });
    }
}
