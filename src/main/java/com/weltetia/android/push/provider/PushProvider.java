package com.weltetia.android.push.provider;

import android.content.Context;

import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;

/**
 * Sends a message back to its peer without showing it in a chat (e.g. declining an invitation).
 */
public class PushProvider {

    public static void sendMessage(Context context, ChatMessage message) {
        // No callback, so neither the result nor a failure comes back. The cast picks which
        // overload takes the null.
        ApiClient.sendChatMessageQuiet(message.getUid(), message.getMsgType(), message.getContent(),
                message.getSeq(), (ResponseCallback<String>) null);
    }
}
