/*
 * Holds one greeting dialog per instance: the constructor stores user and text, show builds the
 * dialog once and reshows it afterwards, and update or setGreeting rewrite the title and message
 * of a dialog already built. Sending posts the greeting to the greet API and, on success, toasts
 * and passes the remaining free chat count to the listener; a failure toasts the server's reason
 * or a network error.
 */
package com.bravatro.kiwi.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.util.BaseConst;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Greets a recommended user with a greeting that can be changed (onEditGreeting opens the editor,
 * setGreeting brings the text back while the dialog stays open); sent, it reports the chat cards
 * left.
 */
public class SayHelloDialog {

    public interface SayHelloDialogListener {
        void onEditGreeting();

        void onGreetingSent(User user, int remainChatNum);
    }

    private final Context context;
    private final SayHelloDialogListener listener;
    private User user;
    private String greeting;
    private AlertDialog dialog;

    public SayHelloDialog(Context context, User user, String greeting, SayHelloDialogListener listener) {
        this.context = context;
        this.listener = listener;
        // Runs before any dialog exists, so setGreeting only stores the text here.
        update(user, greeting);
    }

    public void update(User user, String greeting) {
        this.user = user;
        setGreeting(greeting);
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
        // Before show, dialog is null and only the field changes; afterwards the title is rebuilt
        // too, since update may have switched the user.
        if (dialog != null) {
            dialog.setTitle(context.getString(R.string.say_hello_title, user.getShowName()));
            dialog.setMessage(greeting);
        }
    }

    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context).setTitle(context.getString(R.string.say_hello_title, user.getShowName()))
                    .setMessage(greeting)
                    .setNeutralButton(R.string.free_chat_change, null)
                    .setPositiveButton(R.string.free_chat_send, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Reads the fields at click time, so a greeting set while the dialog
                            // was open is the one sent.
                            send(user, greeting);
                        }
                    }).create();
            dialog.show();
            // The neutral button's default close is replaced after show, when getButton can find
            // it, so editing the greeting keeps the dialog up.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEditGreeting();
                }
            });
        } else {
            dialog.show();
        }
    }

    private void send(final User to, String content) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("user_id", String.valueOf(to.getId())));
        params.add(new NameValuePair("content", content));
        // The request marks the greeting as coming from a recommendation.
        params.add(new NameValuePair("from", BaseConst.RingFrom.RECOMMEND));
        HTTPCaller.Instance().post(UserListP.class, BaseConst.API.API_CHATS_GREET, params, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP data) {
                // A null reply means the request failed; a reply whose isErrorNone is false
                // carries a reason to show.
                if (data != null && data.isErrorNone()) {
                    Toast.makeText(context, R.string.say_hello_sent, Toast.LENGTH_SHORT).show();
                    listener.onGreetingSent(to, data.getFree_chat_num());
                } else {
                    Toast.makeText(context, data == null ? context.getString(R.string.net_error) : data.getError_reason(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
