/*
 * Binds ChatPresenter's messages into rows that are rearranged for each message. The avatar moves
 * to the row's end and the bubble's margins flip for the user's own messages, so a recycled row
 * fits either side. The item count is not read from the presenter; an observer of this adapter's
 * own notifications keeps it, so the list grows or shrinks only when the screen notifies it after
 * changing the presenter's list. A tap on a bubble plays a voice clip if it is one, then passes
 * the position to the screen. stopAudio and release manage the single player, which is created on
 * first use.
 */
package com.draviria.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ansen.chatinput.voice.AudioPlayer;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.User;
import com.app.presenter.ImagePresenter;
import com.app.util.DisplayHelper;

/**
 * The messages of a one-to-one chat, the user's on the right. A voice message plays when tapped.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {
    private final Context context;
    private final ChatPresenter presenter;
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_default_avatar);
    /**
     * The player is created on the first voice tap and reused after that; release drops it, so a
     * later tap creates a new one.
     */
    private AudioPlayer audioPlayer;

    /** The number of messages the list has been told of: the screen tells it after the data changes (posted). */
    private int count;

    /**
     * Keeps count in step with notifications. A full change resyncs with the presenter's list, and
     * inserts and removals adjust count by their size. Item changes are not handled here, because
     * they leave the count as it is.
     */
    private final RecyclerView.AdapterDataObserver counter = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            count = presenter.getMessages().size();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // An insert of 20 items raises count from 30 to 50 without reading the list.
            count += itemCount;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            count -= itemCount;
        }
    };

    public ChatAdapter(Context context, ChatPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        // count starts at the list's current size, so messages loaded before the adapter existed
        // are shown.
        count = presenter.getMessages().size();
        // Registering on itself is what makes every later notification update count.
        registerAdapterDataObserver(counter);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_chat_message, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final ChatMsgDM message = presenter.getMessage(position);
        User sender = message.isSelfSend() ? presenter.getSelfUser() : presenter.getChatUser();
        // the user's own messages: picture at the right end
        LinearLayout row = (LinearLayout) holder.itemView;
        // Removing and re-adding the avatar puts it first for the partner's messages, and at index
        // 1, right after the first remaining child, for the user's own.
        row.removeView(holder.avatar);
        row.addView(holder.avatar, message.isSelfSend() ? 1 : 0);
        row.setGravity(message.isSelfSend() ? Gravity.END : Gravity.START);
        ViewGroup.MarginLayoutParams bubble = (ViewGroup.MarginLayoutParams) holder.bubble.getLayoutParams();
        // Own messages get the wide margin on the left and the narrow one on the right, and the
        // partner's get the reverse, which is 48dp against 8dp.
        bubble.setMargins(message.isSelfSend() ? holder.wide : holder.narrow, 0, message.isSelfSend() ? holder.narrow : holder.wide, 0);
        // A sender that is not yet loaded, such as the partner before the profile answers, gives a
        // null address rather than a failure here.
        imagePresenter.displayAvatar(sender == null ? null : sender.getAvatar_url(), holder.avatar);
        holder.content.setText(text(message));
        holder.content.setVisibility(message.isImage() ? View.GONE : View.VISIBLE);
        holder.image.setVisibility(message.isImage() ? View.VISIBLE : View.GONE);
        // An image message without image data shows the image view but loads nothing into it.
        if (message.isImage() && message.getImage() != null) {
            imagePresenter.displayImage(message.getImage().getBig_url(), holder.image, -1);
        }
        View.OnClickListener bubbleClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current adapter position is used, because rows may have shifted since this
                // one was bound.
                int at = holder.getAdapterPosition();
                if (message.isAudio() && message.getAudio() != null) {
                    // play sets the status to 10, so the text rendered right after no longer uses
                    // the unplayed wording.
                    play(message);
                    holder.content.setText(text(message));
                }
                ((ChatView) presenter.getIView()).onMessageClick(holder.itemView, at);
            }
        };
        holder.content.setOnClickListener(bubbleClick);
        holder.image.setOnClickListener(bubbleClick);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChatView) presenter.getIView()).onAvatarClick(holder.getAdapterPosition());
            }
        });
    }

    /**
     * A voice message shows its seconds, using the unplayed wording only for a partner's clip in
     * status 2; a missing clip reads as 0 seconds. A red packet with data shows its content
     * through the unopened string when the packet's status is 0, and through the opened string
     * otherwise. Anything else shows its content as is, though image messages hide this text.
     */
    private String text(ChatMsgDM message) {
        if (message.isAudio()) {
            int seconds = message.getAudio() == null ? 0 : message.getAudio().getDuration();
            return context.getString(message.getStatus() == 2 && !message.isSelfSend() ? R.string.chat_audio_unplayed : R.string.chat_audio, seconds);
        }
        if (message.isRedPacket() && message.getRedPacket() != null) {
            return context.getString(message.getRedPacket().getStatus() == 0 ? R.string.chat_red_packet : R.string.chat_red_packet_opened, message.getContent());
        }
        return message.getContent();
    }

    private void play(ChatMsgDM message) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(null);
        }
        message.setStatus(10);
        // The own flag is passed through, so the player knows whose clip it plays.
        audioPlayer.play(context, message.getAudio().getAudio_url(), null, message.isSelfSend());
    }

    @Override
    public int getItemCount() {
        // This is the observed count, not the presenter's size, so entries added to the
        // presenter's list stay hidden until the screen notifies.
        return count;
    }

    public void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    public void release() {
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView content;
        final ImageView image;
        final View bubble;
        final int narrow;
        final int wide;

        Holder(View itemView) {
            super(itemView);
            bubble = itemView.findViewById(R.id.fl_bubble);
            // The margins are converted from dp to pixels once for each holder, not on every bind.
            narrow = DisplayHelper.dp2px(8);
            wide = DisplayHelper.dp2px(48);
            avatar = itemView.findViewById(R.id.iv_avatar);
            content = itemView.findViewById(R.id.tv_content);
            image = itemView.findViewById(R.id.iv_image);
        }
    }
}
