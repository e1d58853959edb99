/*
 * Shows a room's messages from the presenter's list, one row per message. Each bind moves the
 * avatar to the side that matches the sender and picks the text by the message's kind. The row
 * count is kept in count, which changes only when the adapter is notified, so new messages stay
 * hidden until the screen reports them. Taps go to the subclass's abstract handlers.
 */
package com.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.R;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.User;
import com.app.presenter.ImagePresenter;
import com.app.presenter.RoomChatPresenter;

/**
 * The messages of a family or group chat: the sender's picture and name over each, the user's on
 * the right. A tap on a message or a picture goes to the screen.
 */
public abstract class ChatRoomAdapter extends RecyclerView.Adapter<ChatRoomAdapter.Holder> {
    private final Context context;
    private final RoomChatPresenter presenter;
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_default_avatar);

    /** The number of messages the list has been told of: the screen tells it after the data changes (posted). */
    private int count;

    /**
     * A full change sets count from the list again, and inserts and removals change it by their
     * size: with count 10, notifyItemRangeInserted(10, 2) makes it 12.
     */
    private final RecyclerView.AdapterDataObserver counter = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            count = presenter.getChats().size();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            count += itemCount;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            count -= itemCount;
        }
    };

    protected ChatRoomAdapter(Context context, RoomChatPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        // Taken before the observer is registered, so the rows start as the whole list.
        count = presenter.getChats().size();
        registerAdapterDataObserver(counter);
    }

    /** A sender's picture was tapped. */
    protected abstract void onAvatarClick(User user);

    /** A message was tapped. */
    protected abstract void onChatClick(int position, View view);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_room_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final Chat chat = presenter.getChat(position);
        LinearLayout row = (LinearLayout) holder.itemView;
        // Rows are recycled, so the avatar is taken out and put back on every bind: at index 1 for
        // the user's own messages, at index 0 for others.
        row.removeView(holder.avatar);
        row.addView(holder.avatar, chat.isSelfSend() ? 1 : 0);
        row.setGravity(chat.isSelfSend() ? Gravity.END : Gravity.START);
        holder.body.setGravity(chat.isSelfSend() ? Gravity.END : Gravity.START);
        User sender = chat.getSender();
        // A message with no sender passes a null address to the avatar and shows an empty name.
        imagePresenter.displayAvatar(sender == null ? null : sender.getAvatar_url(), holder.avatar);
        holder.nickname.setText(sender == null ? "" : sender.getNickname());
        holder.content.setText(text(chat));
        holder.content.setVisibility(chat.isImage() ? View.GONE : View.VISIBLE);
        holder.image.setVisibility(chat.isImage() ? View.VISIBLE : View.GONE);
        if (chat.isImage() && chat.getImage() != null) {
            imagePresenter.displayImage(chat.getImage().getBig_url(), holder.image, -1);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, because rows may have moved since this bind.
                // The text is set again afterwards, so a change the handler makes to the message's
                // status or to its red packet's status shows without a rebind.
                onChatClick(holder.getAdapterPosition(), holder.itemView);
                holder.content.setText(text(chat));
            }
        };
        holder.content.setOnClickListener(click);
        holder.image.setOnClickListener(click);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAvatarClick(chat.getSender());
            }
        });
    }

    private String text(Chat chat) {
        if (chat.isAudio()) {
            // With no audio data the length is 0. The unplayed text is used only for another
            // person's message with status 2.
            int seconds = chat.getAudio() == null ? 0 : chat.getAudio().getDuration();
            return context.getString(chat.getStatus() == 2 && !chat.isSelfSend() ? R.string.chat_audio_unplayed : R.string.chat_audio, seconds);
        }
        // A red packet with no packet data falls through to the plain text.
        if (chat.isRedPacket() && chat.getRedPacket() != null) {
            return context.getString(chat.getRedPacket().getStatus() == 0 ? R.string.chat_red_packet : R.string.chat_red_packet_opened, chat.getContent());
        }
        return chat.getTop() == 1 ? context.getString(R.string.chat_top_text, chat.getContent()) : chat.getContent();
    }

    @Override
    public int getItemCount() {
        // This is count, not the list's size, so rows appear only after a notify.
        return count;
    }

    /**
     * notifyDataSetChanged reaches onChanged in counter, so count catches up with the list.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /** The screen is gone. */
    public void release() {
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final LinearLayout body;
        final TextView nickname;
        final TextView content;
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            body = itemView.findViewById(R.id.ll_body);
            nickname = itemView.findViewById(R.id.tv_nickname);
            content = itemView.findViewById(R.id.tv_content);
            image = itemView.findViewById(R.id.iv_image);
        }
    }
}
