package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.bean.Mail;
import com.midalio.android.fate_it.chat.message.GiftMessage;
import com.midalio.android.fate_it.chatsession.ChatManager;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.UserInfoActivity;
import com.midalio.android.fate_it.ui.custom.CircleImageView;
import com.midalio.android.fate_it.user.ChatRequestManager;

import java.util.ArrayList;

/**
 * RecyclerView list where positions 0 and 1 are fixed header rows and mail i sits at adapter
 * position i + 2.
 */
public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Mail> mails;
    private int inviteCount;
    private Context context;

    public ChatListAdapter(Context context, ArrayList<Mail> mails) {
        this.mails = mails;
        this.context = context;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
        // Only the invite header at position 1 is refreshed.
        notifyItemChanged(1);
    }

    // two header rows precede the mails
    @Override
    public int getItemCount() {
        // An empty mail list still yields two rows.
        return mails.size() + 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // pos is the holder's current position; mails are read at pos - 2 to skip the headers.
        final int pos = holder.getLayoutPosition();
        if (position > 1) {
            MailItemViewHolder mailItemViewHolder = (MailItemViewHolder) holder;
            final Mail mail = mails.get(pos-2);
            mailItemViewHolder.contentView.setBackgroundResource(R.drawable.fz);
            mailItemViewHolder.avatarView.setOnClickListener(v -> {
                if (mail != null) {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    intent.putExtra("uid", String.valueOf(mail.getUid()));
                    intent.putExtra("nickname", mail.getNickName());
                    context.startActivity(intent);
                }
            });

            mailItemViewHolder.contentView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // The position is read again at click time so it stays right after rows above
                    // were removed.
                    itemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });

            // Delete and ignore both drop the row; ignore also marks the sender's uid as ignored.
            mailItemViewHolder.deleteView.setOnClickListener(v -> deleteMail(holder, mail));
            mailItemViewHolder.ignoreView.setOnClickListener(v -> {
                deleteMail(holder, mail);
                ChatRequestManager.getInstance().setBlacklisted(String.valueOf(mail.getUid()), true);
            });
            mailItemViewHolder.timeView.setText(mail.getFormatTimeStamp());
            int unReadNum = mail.getUnReadNum();
            mailItemViewHolder.unreadView.setText(String.valueOf(unReadNum));
            mailItemViewHolder.unreadView.setVisibility(unReadNum > 0 ? View.VISIBLE : View.INVISIBLE);
            mailItemViewHolder.vipIconView.setVisibility(mail.isVip() ? View.VISIBLE : View.GONE);
            String avatarUrl = mail.getAvatar();
            if (!TextUtils.isEmpty(avatarUrl)) {
                RequestCreator requestCreator = Picasso.get().load(avatarUrl);
                requestCreator.error(R.drawable.t8);
                requestCreator.config(Bitmap.Config.RGB_565);
                requestCreator.resizeDimen(R.dimen.fx, R.dimen.fx);
                // Avatar loads with size from R.dimen.fx, error drawable t8 and two-byte pixels.
                requestCreator.centerCrop();
                requestCreator.into(mailItemViewHolder.avatarView);
            } else {
                Picasso.get().cancelRequest(mailItemViewHolder.avatarView);
                mailItemViewHolder.avatarView.setImageResource(R.drawable.t8);
            }
            String nickName = mail.getNickName();
            mailItemViewHolder.nickNameView.setText(nickName);
            int type = mail.getMsgType();
            switch (type) {
                case 1:
                    // Unlike MailListAdapter, plain text is shown without masking.
                    mailItemViewHolder.messageView.setText(mail.getLastMessage());
                    break;
                case 3:
                    mailItemViewHolder.messageView.setText("[语音]");
                    break;
                case 7:
                    GiftMessage giftMessage = GiftMessage.fromJson(mail.getLastMessage());

                    String giftName;
                    if (giftMessage != null && giftMessage.getGift() != null) {
                        giftName = "[" + giftMessage.getGift().getName() + "]";
                    } else {
                        giftName = "[礼物]";
                    }

                    mailItemViewHolder.messageView.setText(giftName);
                    break;
                case 2:
                    mailItemViewHolder.messageView.setText("[图片]");
                    break;
                case 5:
                    mailItemViewHolder.messageView.setText("[红包]");
                    break;
                case 8:
                    mailItemViewHolder.messageView.setText("[打招呼]");
                    break;
                case 12:
                    mailItemViewHolder.messageView.setText("[语音邀请]");
                    break;
                case 13:
                    mailItemViewHolder.messageView.setText("[视频邀请]");
                    break;
                case 4:
                    mailItemViewHolder.messageView.setText("[视频]");
                    break;
                case 100:
                    mailItemViewHolder.messageView.setText("[语音通话]");
                    break;
                case 101:
                    mailItemViewHolder.messageView.setText("[视频通话]");
                    break;
                default:
                    mailItemViewHolder.messageView.setText("请升级最新版本查看该消息");
                    break;
            }

        } else if (position == 0) {
            ActionViewHolder actionViewHolder = (ActionViewHolder) holder;
            // The first entry is hidden when ApiClient.logLevel is 2.
            actionViewHolder.firstEntryView.setVisibility(ApiClient.logLevel == 2 ? View.GONE : View.VISIBLE);
            // Header entries report negative positions -1, -2, -3 so the listener can tell them
            // from mails; these clicks assume a listener has been set.
            actionViewHolder.firstEntryView.setOnClickListener(v -> itemClickListener.onItemClick(v, -1));
            actionViewHolder.secondEntryView.setOnClickListener(v -> itemClickListener.onItemClick(v, -2));
            actionViewHolder.thirdEntryView.setOnClickListener(v -> itemClickListener.onItemClick(v, -3));
        } else {
            InviteViewHolder inviteViewHolder = (InviteViewHolder) holder;
            inviteViewHolder.contentView.setBackgroundResource(R.drawable.fz);
            inviteViewHolder.iconView.setImageResource(R.drawable.g2);
            inviteViewHolder.titleView.setText("我的招呼");
            // The badge shows only when the invite count is not zero.
            inviteViewHolder.descView.setText("未读" + inviteCount + "条新招呼");
            inviteViewHolder.descView.setTextColor(context.getResources().getColor(R.color.ge));
            inviteViewHolder.badgeView.setVisibility(inviteCount != 0 ? View.VISIBLE : View.GONE);
            inviteViewHolder.contentView.setOnClickListener(v -> itemClickListener.onItemClick(v, pos));
        }
    }


    /**
     * The list index is the holder position minus the two headers; a stale position throws and is
     * caught, leaving the list, unread total and session unchanged.
     */
    private void deleteMail(RecyclerView.ViewHolder holder, Mail mail) {
        int position = holder.getLayoutPosition();
        try {
            mails.remove(position - 2);
            notifyItemRemoved(position);
            // The unread total is lowered only after the row is gone from the list.
            ChatManager.getInstance().setUnreadCount(ChatManager.getInstance().getUnreadCount() - mail.getUnReadNum());
            ChatManager.getInstance().deleteMessagesFor(mail.getUid());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 2) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.ez, parent, false);
            holder = new InviteViewHolder(layout);
        } else if (viewType == 1) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.f0, parent, false);
            holder = new ActionViewHolder(layout);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.ey, parent, false);
            holder = new MailItemViewHolder(layout);
        }
        return holder;
    }

    /**
     * Type 1 is the action header, 2 the invite header, 3 a mail row; onCreateViewHolder relies on
     * these same numbers.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else if (position == 1) {
            return 2;
        } else {
            return 3;
        }
    }

    class InviteViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iconView;
        TextView titleView;
        TextView descView;
        TextView badgeView;
        View contentView;

        public InviteViewHolder(View itemView) {
            super(itemView);
            iconView = (CircleImageView) itemView.findViewById(R.id.oi);
            titleView = (TextView) itemView.findViewById(R.id.oq);
            descView = (TextView) itemView.findViewById(R.id.oh);
            badgeView = (TextView) itemView.findViewById(R.id.ou);
            contentView = itemView.findViewById(R.id.oj);
        }
    }

    class ActionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout firstEntryView;
        LinearLayout secondEntryView;
        LinearLayout thirdEntryView;

        public ActionViewHolder(View itemView) {
            super(itemView);
            firstEntryView = (LinearLayout) itemView.findViewById(R.id.qm);
            secondEntryView = (LinearLayout) itemView.findViewById(R.id.qn);
            thirdEntryView = (LinearLayout) itemView.findViewById(R.id.qo);
        }
    }

    class MailItemViewHolder extends RecyclerView.ViewHolder {

        ImageView vipIconView;
        ImageView avatarView;
        TextView nickNameView;
        TextView messageView;
        TextView timeView;
        TextView unreadView;
        View contentView;
        View deleteView;
        View ignoreView;

        public MailItemViewHolder(View itemView) {
            super(itemView);
            ImageView hiddenBadgeView = (ImageView) itemView.findViewById(R.id.ml);
            this.vipIconView = (ImageView) itemView.findViewById(R.id.mm);
            this.avatarView = (ImageView) itemView.findViewById(R.id.mk);
            this.nickNameView = (TextView) itemView.findViewById(R.id.aaz);
            TextView hiddenTextView = (TextView) itemView.findViewById(R.id.aay);
            this.messageView = (TextView) itemView.findViewById(R.id.aaw);
            this.timeView = (TextView) itemView.findViewById(R.id.aax);
            this.unreadView = (TextView) itemView.findViewById(R.id.ab0);
            this.contentView = itemView.findViewById(R.id.oj);
            this.deleteView = itemView.findViewById(R.id.fs);
            this.ignoreView = itemView.findViewById(R.id.av);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    private ItemClickListener itemClickListener;
}
