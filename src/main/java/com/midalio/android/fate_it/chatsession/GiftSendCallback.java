package com.midalio.android.fate_it.chatsession;

import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.Gift;
import com.midalio.android.fate_it.bean.GiftItem;
import com.midalio.android.fate_it.bean.OtherDetail;
import com.midalio.android.fate_it.chat.message.GiftMessage;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;

/**
 * First step of a gift send. Once the peer profile arrives, it builds a type 7 message whose
 * content is the GiftMessage JSON, then buys the gift. The message is written locally only when
 * the purchase succeeds.
 */
class GiftSendCallback implements ResponseCallback<OtherDetail> {
    final long uid;
    final GiftItem item;
    final int count;
    /**
     * The pay type passed to sendGift. GiftSendResultCallback reloads bag gifts when it is 1.
     */
    final int source;
    final ChatManager.ChatMessageCallback callback;

    GiftSendCallback(ChatSessionManager manager, long uid, GiftItem item, int count, int source, ChatManager.ChatMessageCallback callback) {
        this.uid = uid;
        this.item = item;
        this.count = count;
        this.source = source;
        this.callback = callback;
    }


    @Override
    public void onResponse(OtherDetail resp) {
        final ChatMessage message = new ChatMessage();
        message.setUid(uid);
        message.setNickName(resp.getNickname());
        message.setAvatar(resp.getAvatar());
        message.setMsgType(7);
        message.setSend(true);
        message.setSendTime(System.currentTimeMillis() / 1000);
        message.setSeq(message.getSeq());

        GiftMessage mMessage = new GiftMessage();
        final Gift gift = new Gift(item.getId(), item.getName(), item.getImg(), item.getCost());

        mMessage.setGiftId(item.getId());
        mMessage.setCount(count);
        mMessage.setText("");
        mMessage.setImageUrl(item.getImg());
        mMessage.setGift(gift);

        message.setContent(mMessage.toJson());

        ApiClient.buyGift(uid, gift.getId(), source, count, new GiftSendResultCallback(this, message, gift));
    }

    @Override
    public void onFailure(String errCode, String error) {
        if (callback != null) {
            // Profile errors always report code -1, whatever errCode was.
            callback.onError(null, -1, error);
        }
    }

    @Override
    public void onAsyncResponse(OtherDetail response) {

    }
}
