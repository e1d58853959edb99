package com.app.presenter;

import android.text.TextUtils;

import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UploadP;
import com.app.model.protocol.bean.RedPacket;
import com.app.util.BaseConst;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the three chats (one-to-one, family and group) do alike: sending a message, a voice clip
 * or a picture (uploaded first) to the chat, and opening and grabbing red packets.
 */
public abstract class ChatBasePresenter extends BasePresenter {

    /** Where the chat's messages are posted. */
    protected abstract String getCreatePath();

    /** The param that names the chat (user_id, family_id or group_id). */
    protected abstract NameValuePair getChatParam();

    /**
     * Posts a message of the type; file, when not empty, is a local file uploaded first and sent
     * as file_url. A refusal is shown; done gets the answer when the server took the message.
     */
    protected <T extends BaseProtocol> void send(final Class<T> resultType, String type, String content, String file,
                                                 final RequestDataCallback<T> done, NameValuePair... extra) {
        // A new list, because Arrays.asList is fixed-size and adding to it would throw.
        final List<NameValuePair> params = new ArrayList<>(Arrays.asList(extra));
        // The extras come first; a name repeated in extra is sent twice.
        params.add(getChatParam());
        params.add(new NameValuePair("type", type));
        params.add(new NameValuePair("content", content));
        if (TextUtils.isEmpty(file)) {
            post(resultType, getCreatePath(), params, done);
            return;
        }
        List<NameValuePair> scene = new ArrayList<>();
        // The scene follows the message type, e.g. "chat_audio" for a voice clip.
        scene.add(new NameValuePair("scene", "chat_" + type));
        // A failed upload is shown by checkCallbackData, and then the message is never posted and
        // done never hears of it.
        HTTPCaller.Instance().upload(UploadP.class, BaseConst.API.UPLOAD_PREPARE, scene, new File(file), new RequestDataCallback<UploadP>() {
            @Override
            public void dataCallback(UploadP data) {
                if (checkCallbackData(data)) {
                    // file_url joins the params captured above only once the upload has answered.
                    params.add(new NameValuePair("file_url", data.getUrl()));
                    post(resultType, getCreatePath(), params, done);
                }
            }
        });
    }

    /** Posts the params; done gets the answer on success, a refusal is shown. */
    protected <T extends BaseProtocol> void post(Class<T> resultType, String path, List<NameValuePair> params, final RequestDataCallback<T> done) {
        HTTPCaller.Instance().post(resultType, path, params, new RequestDataCallback<T>() {
            @Override
            public void dataCallback(T data) {
                // Once the screen is gone nothing is shown or handed on; done may be null.
                if (getIView() != null && checkCallbackData(data) && done != null) {
                    done.dataCallback(data);
                }
            }
        });
    }

    /** The red packet as the user finds it (open: its state), or grabs a part of it (rob). */
    protected void requestRedPacket(String path, RedPacket redPacket, RequestDataCallback<RedPacket> done) {
        List<NameValuePair> params = new ArrayList<>();
        // The id is the only param, so redPacket must not be null.
        params.add(new NameValuePair("id", String.valueOf(redPacket.getId())));
        post(RedPacket.class, path, params, done);
    }
}
