/*
 * Binds chat messages sent by the current user into layout e_, with its own text view eh and image
 * view eg. Each bind loads the user's avatar and the send time. Type 2 shows the image and opens
 * the photo viewer on click, type 4 shows the poster, the duration and a player launcher, and type
 * 1 shows the text. Only these three types are handled; for other types only the avatar and time
 * are set.
 */
package com.midalio.android.fate_it.o;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.adapter.delegate.ItemDelegate;
import com.midalio.android.fate_it.adapter.delegate.ViewHolder;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.UserPhoto;
import com.midalio.android.fate_it.chat.message.ImageMessage;
import com.midalio.android.fate_it.chat.message.VideoMessage;
import com.midalio.android.fate_it.ui.PhotoViewListAct;
import com.midalio.android.fate_it.ui.PlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发送消息展示代理
 * 
 * 功能：
 * 1. 显示文本消息
 * 2. 显示图片消息（可放大查看）
 * 3. 显示视频消息（缩略图和播放）
 * 4. 显示当前用户头像
 * 5. 显示时间戳
 */
public class SentMessageDelegate implements ItemDelegate<ChatMessage> {

    /**
     * 构造函数
     * @param list 消息列表（未使用但保留）
     */
    public SentMessageDelegate(List<ChatMessage> list) {

    }

    /**
     * 绑定ViewHolder视图
     * @param holder ViewHolder
     * @param item 消息对象
     * @param position 列表位置
     */
    @Override
    public void bindView(ViewHolder holder, ChatMessage item, int position) {
        // The avatar comes from the app-wide user on every bind, so a change to that user shows up
        // the next time a row is bound.
        String avatar = App.getInstance().getUser().getAvatar();
        holder.setImageUrl(R.id.ee, avatar);

        int vId = R.id.e4;
        // Seconds times 1000L gives the milliseconds that formatDetailedTime takes.
        holder.setText(vId, TimeFormatter.formatDetailedTime(item.getSendTime() * 1000L));
        // Each handled case sets all three visibilities, since the holder may be reused from
        // another message type.
        switch (item.getMsgType()) {
            case 2: {
                holder.setVisible(R.id.eh, false);
                holder.setVisible(R.id.eg, true);
                holder.setVisible(R.id.x5, false);
                ImageMessage imageMsg = ImageMessage.fromJson(item.getContent());
                String imageUrl = imageMsg.getUrl();
                if (!TextUtils.isEmpty(imageUrl)) {
                    // An "http" prefix marks a remote image, and any other non-empty value is read
                    // as a local file path. An empty URL leaves eg as it was.
                    if (imageUrl.startsWith("http")) {
                        holder.setImageUrl(R.id.eg, imageUrl);
                    } else {
                        holder.setImageFile(R.id.eg, new File(imageUrl));
                    }
                }

                // The click passes the stored URL string unchanged, local path or not, as a
                // one-photo list opened at index 0.
                holder.setOnClickListener(R.id.eg, v -> {

                            ArrayList<UserPhoto> pics = new ArrayList<>();
                            UserPhoto photo = new UserPhoto();
                            photo.setPhoto(imageMsg.getUrl());
                            pics.add(photo);
                            Intent intent = new Intent(holder.context, PhotoViewListAct.class);
                            intent.putExtra("canDelete", false);
                            intent.putExtra("isOther", false);
                            intent.putExtra("pics", pics);
                            intent.putExtra("position", 0);
                            holder.context.startActivity(intent);
                    });
                break;
            }
            case 4: {

                holder.setVisible(R.id.eh, false);
                holder.setVisible(R.id.eg, false);
                holder.setVisible(R.id.x5, true);

                VideoMessage videoMsg = VideoMessage.fromJson(item.getContent());

                String videoPoster = videoMsg.getPoster();
                if (!TextUtils.isEmpty(videoPoster)) {
                    // Posters follow the same URL-or-file rule as images.
                    if (videoPoster.startsWith("http")) {
                        holder.setImageUrl(R.id.a3g, videoPoster);
                    } else {
                        holder.setImageFile(R.id.a3g, new File(videoPoster));
                    }
                }
                holder.setText(R.id.a6a, videoMsg.getFormattedDuration());
                // Opens the player with the URL, poster and duration under these extra keys.
                holder.setOnClickListener(R.id.x5, (v) -> {
                    Context context = holder.context;
                    Intent intent = new Intent(context, PlayerActivity.class);
                    intent.putExtra("VIDEO_URL", videoMsg.getUrl());
                    intent.putExtra("VIDEO_THUMBNAIL", videoMsg.getPoster());
                    intent.putExtra("VIDEO_DURATION", videoMsg.getDuration());
                    context.startActivity(intent);
                });
                break;
            }
            case 1:
                holder.setVisible(R.id.eh, true);
                holder.setVisible(R.id.eg, false);
                holder.setVisible(R.id.x5, false);
                holder.setText(R.id.eh, item.getContent());
                break;
        }
    }

    /**
     * 判断是否为当前项的类型
     * @param item 消息对象
     * @param position 列表位置
     * @return true表示是发送消息
     */
    @Override
    public boolean isForViewType(ChatMessage item, int position) {
        // Rows with isSend true go to this delegate; messages with isSend false are left for the
        // received-side delegate.
        return item.isSend();
    }

    /**
     * 获取布局ID
     * @return 布局资源ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.e_;
    }
}
