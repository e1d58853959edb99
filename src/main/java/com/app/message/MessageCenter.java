package com.app.message;

import com.app.model.dao.bean.ChatListDM;
import com.app.util.BaseConst;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's messages (chats, notices) for the signed-in user.
 */
public class MessageCenter {
    private static MessageCenter instance;

    public static MessageCenter getInstance() {
        if (instance == null) {
            instance = new MessageCenter();
        }
        return instance;
    }

    /** A user has signed in: counts of an earlier session no longer hold. */
    public void notifyLogin() {
        ChatListDM.totalUnReadCount = 0;
        EventBus.getDefault().post(BaseConst.EventBus.UPDATE_UN_READ_COUNT);
    }
}
