/*
 * Subclass of ChatMessage that adds no members, so it behaves exactly like ChatMessage.
 */
package com.midalio.android.fate_it.chat.message;

import com.midalio.android.fate_it.bean.ChatMessage;

public class TextMessage extends ChatMessage {
}
