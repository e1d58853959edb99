/*
 * Binds chat messages not sent by the current user into layout dn. bindView always writes the send
 * time, then picks by message type which of three views shows: the text view e9, the image e8 or
 * the video block x5. Image and video rows get click handlers that open the photo viewer or the
 * player. Type 1 shows the message text, and every other type shows a fixed notice in the text
 * view. The constructor keeps nothing from its list.
 */
package com.midalio.android.fate_it.o;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dordevio.miliao.R;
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
 * 接收消息展示代理
 * 
 * 功能：
 * 1. 显示文本消息
 * 2. 显示图片消息（可放大查看）
 * 3. 显示视频消息（缩略图和播放）
 * 4. 显示时间戳
 * 5. 未知类型的消息提示升级版本
 */
public class ReceivedMessageDelegate implements ItemDelegate<ChatMessage> {

    /**
     * 构造函数
     * @param list 消息列表（未使用但保留）
     */
    public ReceivedMessageDelegate(List<ChatMessage> list) {

    }

    /**
     * 绑定ViewHolder视图
     * @param holder ViewHolder
     * @param item 消息对象
     * @param position 列表位置
     */
    @Override
    public void bindView(ViewHolder holder, ChatMessage item, final int position) {
        int vId = R.id.e4;
        // sendTime is taken as seconds and scaled by 1000L into the milliseconds that
        // formatDetailedTime expects.
        holder.setText(vId, TimeFormatter.formatDetailedTime(item.getSendTime() * 1000L));
        // Every branch sets all three visibilities, because a recycled holder may still show the
        // view of another message type.
        switch (item.getMsgType()) {
            case 2:
                holder.setVisible(R.id.e9, false);
                holder.setVisible(R.id.e8, true);
                holder.setVisible(R.id.x5, false);
                ImageMessage imageMsg = ImageMessage.fromJson(item.getContent());
                // The image is always loaded as a URL here, with no local-file branch.
                holder.setImageUrl(R.id.e8, imageMsg.getUrl());

                // The handler captures imageMsg and opens the viewer on a one-photo list at index
                // 0, with deleting disabled.
                holder.setOnClickListener(R.id.e8, v -> {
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
            case 4: {

                holder.setVisible(R.id.e9, false);
                holder.setVisible(R.id.e8, false);
                holder.setVisible(R.id.x5, true);

                VideoMessage videoMsg = VideoMessage.fromJson(item.getContent());

                String videoPoster = videoMsg.getPoster();
                if (!TextUtils.isEmpty(videoPoster)) {
                    // A poster starting with "http" is loaded remotely, and anything else is
                    // loaded as a local file path. A null or empty poster leaves a3g untouched.
                    if (videoPoster.startsWith("http")) {
                        holder.setImageUrl(R.id.a3g, videoPoster);
                    } else {
                        holder.setImageFile(R.id.a3g, new File(videoPoster));
                    }
                }
                holder.setText(R.id.a6a, videoMsg.getFormattedDuration());
                // The player receives the video URL, poster and duration under these extra keys.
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
                holder.setVisible(R.id.e9, true);
                holder.setVisible(R.id.e8, false);
                holder.setVisible(R.id.x5, false);
                holder.setText(R.id.e9, item.getContent());
                break;
            // Types other than 1, 2 and 4, such as 3, fall through to here.
            default:
                holder.setVisible(R.id.e9, true);
                holder.setVisible(R.id.e8, false);
                holder.setVisible(R.id.x5, false);
                holder.setText(R.id.e9, "请升级最新版本查看该消息");
                break;
        }
    }

    /**
     * 判断是否为当前项的类型
     * @param item 消息对象
     * @param position 列表位置
     * @return true表示是接收消息
     */
    @Override
    public boolean isForViewType(ChatMessage item, int position) {
        // Rows with isSend false go to this delegate.
        return item.isSend() == false;
    }

    /**
     * 获取布局ID
     * @return 布局资源ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.dn;
    }
}
