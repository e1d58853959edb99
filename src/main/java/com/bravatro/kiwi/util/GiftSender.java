package com.bravatro.kiwi.util;

import android.widget.Toast;

import com.app.message.MessageCenter;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Gift;

/**
 * What follows a gift the server has sent for the user: the user is told, and a chat with the
 * receiver shows it (the messages are asked for).
 */
public class GiftSender {

    public static void onGiftSent(Gift gift, String toName, String extra, int userId) {
        // Shown with the app-wide context, so it does not depend on the current screen.
        Toast.makeText(RuntimeData.getInstance().getContext(), "已送出" + gift.getName(), Toast.LENGTH_SHORT).show();
        // The chat with the receiver shows the gift only once these messages arrive.
        MessageCenter.getInstance().refresh();
    }
}
