/*
 * Fetches the system messages with one GET and hands the whole list to the widget. Each successful
 * response replaces the held list instead of appending to it, so repeated loads never duplicate
 * rows.
 */
package com.draviria.chat;

import com.app.iview.IView;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.MessagesP;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.List;

/**
 * The system's messages to the user (a follow, a report's outcome, a family request), newest
 * last; reading them clears their unread count.
 */
public class SystemChatPresenter extends BasePresenter {
    private final SystemChatWidget view;
    private final List<ChatMsgDM> messages = new ArrayList<>();

    public SystemChatPresenter(SystemChatWidget view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void loadMessages() {
        HTTPCaller.Instance().get(MessagesP.class, BaseConst.API.API_CHATS_SYSTEM, new RequestDataCallback<MessagesP>() {
            @Override
            public void dataCallback(MessagesP data) {
                // If the response fails checkCallbackData or has no message list, the held list
                // stays as it was and this callback passes nothing to the widget.
                if (checkCallbackData(data) && data.getMessages() != null) {
                    messages.clear();
                    messages.addAll(data.getMessages());
                    view.showMessages(messages);
                }
            }
        });
    }
}
