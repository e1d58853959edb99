/*
 * Shows a confirm dialog for greeting one user and, on send, posts the greeting to the chats greet
 * API. update() and setAccostText() change the target, type and text that the next show() and send
 * use; each show() builds a fresh AlertDialog from these fields. Success is reported only through
 * onFreeChatNumChanged.
 */
package com.bravatro.kiwi.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.User;
import com.app.util.BaseConst;
import com.dordevio.miliao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts a chat with a user by a greeting, paid with a free chat card; the greeting can be
 * changed (onFreeChatAction opens the editor, setAccostText brings the text back).
 */
public class FreeChatDialog {

    public interface FreeChatCallback {
        void onFreeChatAction();

        void onFreeChatNumChanged(User user, int num);
    }

    private final Context context;
    private final FreeChatCallback callback;
    /**
     * Set by the constructor through update(); it must not be null when show() or send() runs.
     */
    private User user;
    private String type;
    /**
     * Holds the free_chat_default_text resource until setAccostText replaces it.
     */
    private String accostText;

    public FreeChatDialog(Context context, User user, String type, FreeChatCallback callback) {
        this.context = context;
        this.callback = callback;
        this.accostText = context.getString(R.string.free_chat_default_text);
        update(user, type);
    }

    public void update(User user, String type) {
        this.user = user;
        this.type = type;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public void show() {
        // The title is formatted with the user's free chat count as it stands when show() is
        // called.
        new AlertDialog.Builder(context).setTitle(context.getString(R.string.free_chat_title, user.getFree_chat_num()))
                .setMessage(accostText)
                .setNeutralButton(R.string.free_chat_change, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes on this tap as on any button, so show() has to be
                        // called again after setAccostText for the new text to appear.
                        callback.onFreeChatAction();
                    }
                })
                .setPositiveButton(R.string.free_chat_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        send();
                    }
                }).show();
    }

    private void send() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("user_id", String.valueOf(user.getId())));
        params.add(new NameValuePair("content", accostText));
        params.add(new NameValuePair("type", type));
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_CHATS_GREET, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                // A null response or any server error leaves the count alone and is not reported.
                if (data != null && data.isErrorNone()) {
                    // The new count is only computed, not stored in user; e.g. a user with 3 free
                    // chat cards is reported with 2.
                    callback.onFreeChatNumChanged(user, user.getFree_chat_num() - 1);
                }
            }
        });
    }
}
