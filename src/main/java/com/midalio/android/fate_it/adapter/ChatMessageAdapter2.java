/*
 * Builds a chat-message adapter by registering a received-message delegate and a sent-message
 * delegate with the superclass. Both delegates receive the caller's session list reference itself,
 * the same one passed to the superclass.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;

import com.midalio.android.fate_it.adapter.DelegateAdapter.AdapterListener;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.o.ReceivedMessageDelegate;
import com.midalio.android.fate_it.o.SentMessageDelegate;

import java.util.List;

public class ChatMessageAdapter2 extends AdapterListener<ChatMessage> {

    public ChatMessageAdapter2(Context context, List<ChatMessage> session) {
        super(context, session);
        addDelegate(new ReceivedMessageDelegate(session));
        addDelegate(new SentMessageDelegate(session));
    }
}
