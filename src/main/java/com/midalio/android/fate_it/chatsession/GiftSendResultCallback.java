package com.midalio.android.fate_it.chatsession;

import com.weltetia.android.push.provider.ChatMessageDao;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.ChatMessageResponse;
import com.midalio.android.fate_it.bean.Gift;
import com.midalio.android.fate_it.net.request.ResponseCallback;

/**
 * Last step of a gift send. It reads source and callback from the GiftSendCallback that created
 * it.
 */
class GiftSendResultCallback implements ResponseCallback<String> {
    final GiftSendCallback outer;
    final ChatMessage message;
    final Gift gift;

    GiftSendResultCallback(GiftSendCallback outer, ChatMessage message, Gift gift) {
        this.outer = outer;
        this.message = message;
        this.gift = gift;
    }


    @Override
    public void onResponse(String s) {
        // 更新消息
        ChatMessageDao.upsertConversation(App.getAppContext(), message);
        ChatMessageDao.insertMessage(App.getAppContext(), message);
        if (outer.source == 1) {
            GiftCache.getInstance().loadBagGifts();
        }
        if (outer.callback != null) {
            // Reports the gift cost along with the stored message.
            outer.callback.onSuccess(new ChatMessageResponse(gift.getCost(), message));
        }
    }

    @Override
    public void onFailure(String errCode, String error) {
        // A non-numeric errCode falls back to -1 instead of throwing.
        int errorCode = -1;
        try {
            errorCode = Integer.parseInt(errCode);
        } catch (Exception e) {
        }
        if (outer.callback != null) {
            outer.callback.onError(null, errorCode, error);
        }
    }

    @Override
    public void onAsyncResponse(String response) {

    }
}
