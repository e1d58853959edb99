/*
 * Pops up over the lock screen to show an incoming chat message. onCreate turns the screen on,
 * lets the window show above the lock screen, reads the serialized ChatMessage from the
 * "chat_message" extra and only then calls initViews, which needs that message. initViews shows
 * the sender's name, avatar and a one-line preview from buildMessageText, and wires two buttons:
 * one opens MainActivity, the other just closes the popup.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.chat.message.GiftMessage;

public class Wake_LockAct extends Activity implements View.OnClickListener {
    private ChatMessage chatMessage;

    /**
     * Maps the message type to preview text: type 1 shows the message content itself, type 7
     * builds a label from the gift name, the listed media and call types get fixed bracketed
     * labels, and any other type falls back to a fixed notice. desc starts empty, so each case
     * yields exactly its own label.
     */
    private String buildMessageText(ChatMessage message) {
        int messageType = message.getMsgType();

        String desc = "";
        switch (messageType) {
            case 1:
                desc = desc + message.getContent();
                break;
            case 2:
                desc = desc + "[图片]";
                break;
            case 3:
                desc = desc + "[语音]";
                break;
            case 4:
                desc = desc + "[视频]";
                break;
            case 5:
                desc = desc + "[红包]";
                break;
            case 7:
                // If fromJson returns null or the result has no gift, the generic gift label is
                // used; otherwise a gift named X gives "[X]".
                GiftMessage giftMessage = GiftMessage.fromJson(message.getContent());
                if (giftMessage != null && giftMessage.getGift() != null) {
                    desc = "[" + giftMessage.getGift().getName() + "]";
                } else {
                    desc = desc + "[礼物]";
                }
                break;
            case 100:
                desc = desc + "[语音通话]";
                break;
            case 12:
                desc = desc + "[语音邀请]";
                break;
            case 101:
                desc = desc + "[视频通话]";
                break;
            case 13:
                desc = desc + "[视频邀请]";
                break;
            case 8:
                desc = desc + "[打招呼]";
                break;
            default:
                desc = desc + "请升级最新版本查看该消息";
        }

        return desc;
    }

    private void initViews() {
        findViewById(R.id.adv).setOnClickListener(this);

        ImageView imgHead = findViewById(R.id.ae0);
        TextView tvName = findViewById(R.id.adt);
        TextView tvContent = findViewById(R.id.ads);

        ChatMessage chatMsg = chatMessage;
        String userName = chatMsg.getNickName();
        tvName.setText(userName);
        String url = chatMsg.getAvatar();
        // Avatar loading is skipped for a null or empty URL; RGB_565 decoding and the error
        // drawable apply only when a load is made.
        if (!TextUtils.isEmpty(url)) {
            RequestCreator creator = Picasso.get().load(url);
            creator.config(Bitmap.Config.RGB_565);
            creator.error(R.drawable.q4);
            creator.into(imgHead);
        }
        tvContent.setText(this.buildMessageText(chatMsg));
        findViewById(R.id.i0).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens MainActivity with the push action and message type 1, then closes the popup. The
            // other button only closes it.
            case R.id.i0:
                Intent intent = new Intent(this, MainActivity.class);
                intent.setAction("com.dordevio.miliao.action.push");
                intent.putExtra("push_msg_type", 1);
                intent.addFlags(268435456);
                this.startActivity(intent);
                this.finish();
                break;
            case R.id.adv:
                this.finish();
        }

    }

    @ Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags go on the window before the layout is set, turning the screen on and letting
        // the popup appear above the lock screen.
        int flags = WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        this.getWindow().addFlags(flags);
        this.setContentView(R.layout.i8);
        this.chatMessage = ((ChatMessage) this.getIntent().getSerializableExtra("chat_message"));
        this.initViews();
    }
}
