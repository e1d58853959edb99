/*
 * Handles the server reply to a request to view a masked image in a chat. On success it subtracts
 * the image viewing fee from the host activity's local coin count and shows the new count. It then
 * stores the message with its mask cleared, redraws the list and opens the photo. On failure it
 * only shows a toast. Both paths do nothing once the host is finishing.
 */
package com.midalio.android.fate_it.ui;

import com.weltetia.android.push.MsgType;
import com.weltetia.android.push.provider.ChatMessageDao;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.chat.message.ImageMessage;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.custom.ToastHelper;

class ChatCoinCallback implements ResponseCallback<String> {
    final ChatActivity host;
    final ChatMessage message;

    ChatCoinCallback(ChatActivity host, ChatMessage message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void onResponse(String response) {
        if (host.isFinishing()) return;
        // Charge the image fee, unmask the stored message and show the photo
        host.yCoin -= host.getViewFee(MsgType.MSG_IMG);
        // The balance is worked out from the host's own field and fee table. The response string
        // is not read.
        host.yCoinText.setText("Y币:" + host.yCoin);

        ImageMessage msg = ImageMessage.fromJson(message.getContent());
        // Setting the mask to 0 and writing the JSON back into the same ChatMessage updates the
        // in-memory item the adapter holds. The DAO call then saves the same content to storage.
        msg.setMask(0);
        message.setContent(msg.toJson());
        ChatMessageDao.updateMessageContent(App.getAppContext(), message);
        host.messageAdapter.notifyDataSetChanged();
        host.showPhoto(msg.getUrl());
    }

    @Override
    public void onAsyncResponse(String response) {

    }

    @Override
    public void onFailure(String code, String msg) {
        if (host.isFinishing()) return;
        ToastHelper.showShortText(msg);
    }
}
