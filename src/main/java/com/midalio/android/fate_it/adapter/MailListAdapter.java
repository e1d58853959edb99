package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.midalio.android.fate_it.o.SensitiveDataMasker;
import com.midalio.android.fate_it.ui.UserInfoActivity;

import java.util.Collections;
import java.util.Comparator;

/**
 * Conversation list for a ListView; every notifyDataSetChanged re-sorts the shared item list in
 * place.
 */
public class MailListAdapter extends BaseListAdapter<MailListAdapter.MailListViewHolder, Mail> {

    private int itemWidth = 300;
    private MailClickListener clickListener;

    public MailListAdapter(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    // unread first, then newest first
    private void sortMails() {
        Collections.sort(getItems(), new Comparator<Mail>() {
            @Override
            public int compare(Mail lhs, Mail rhs) {
                if (lhs.getUnReadNum() > 0 && rhs.getUnReadNum() == 0) {
                    return -1;
                } else if (lhs.getUnReadNum() == 0 && rhs.getUnReadNum() > 0) {
                    return 1;
                } else {
                    // The long difference is cast to int, so two timestamps more than about 2^31
                    // apart can wrap and flip the order.
                    int diff = (int) (rhs.getTimeStamp() - lhs.getTimeStamp());
                    if (diff == 0) {
                        diff = (int) (rhs.getSeq() - lhs.getSeq());
                    }
                    return diff;
                }
            }
        });
    }

    @Override
    protected MailListViewHolder createViewHolder(int position, View convertView,
                                               ViewGroup parent) {
        return new MailListViewHolder();
    }

    public void removeMail(Mail mail) {
        // The global unread total is lowered by this mail's count before the session is deleted,
        // so the badge stays in step.
        ChatManager.getInstance().setUnreadCount(ChatManager.getInstance().getUnreadCount() - mail.getUnReadNum());
        ChatManager.getInstance().deleteMessagesFor(mail.getUid());
        // Removal is by equals on the list; a mail not in the list leaves the list unchanged,
        // though the count and session are still changed.
        getItems().remove(mail);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting runs before the base notify so the views are bound in the new order.
        sortMails();
        super.notifyDataSetChanged();
    }

    /**
     * Holds the views of one row; fields are set once in createView and refreshed in bind.
     */
    class MailListViewHolder extends BaseListAdapter.BaseViewHolder<Mail> {

        private View rowView;
        private View deleteContainer;
        private TextView deleteButton;

        private ImageView hiddenBadgeView;
        private ImageView vipIconView;
        private ImageView avatarView;
        private TextView nickNameView;
        private TextView hiddenTextView;
        private TextView messageView;
        private TextView timeView;
        private TextView unreadView;

        /**
         * The mail last bound; the delete click uses this, not the position, so it follows view
         * reuse.
         */
        private Mail mail;

        /**
         * Row fills the width and the delete area gets itemWidth beside it, so the delete area
         * sits off screen until the row scrolls.
         */
        private void bindDeleteButton(final View rootView, final int position) {
            rowView = rootView.findViewById(R.id.oj);
            deleteContainer = rootView.findViewById(R.id.oo);
            deleteButton = (TextView) rootView.findViewById(R.id.op);

            ViewGroup.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            rowView.setLayoutParams(rowLayoutParams);

            ViewGroup.LayoutParams deleteContainerLayoutParams = new LinearLayout.LayoutParams(
                    MailListAdapter.this.itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);

            deleteContainer.setLayoutParams(deleteContainerLayoutParams);

            deleteContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scroll back to 0 first so a reused row does not appear still swiped open.
                    rootView.scrollTo(0, 0);
                    MailListAdapter.this.removeMail(mail);
                    if (clickListener != null) {
                        // position is the one captured when the view was created, which may no
                        // longer match the row after re-sorting or reuse.
                        clickListener.onItemClick(v, position);
                    }
                }
            });

        }

        @Override
        public View createView(final int position, View convertView,
                                       ViewGroup parent) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View layout = inflater.inflate(R.layout.ex, parent, false);

            bindDeleteButton(layout, position);

            hiddenBadgeView = (ImageView) layout.findViewById(R.id.ml);
            hiddenBadgeView.setVisibility(View.GONE);

            vipIconView = (ImageView) layout.findViewById(R.id.mm);

            avatarView = (ImageView) layout.findViewById(R.id.mk);
            avatarView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The item is looked up by the creation-time position at click time and may be
                    // null.
                    Mail mail = MailListAdapter.this.getItem(position);
                    if (mail != null) {
                        Context context = v.getContext();
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("uid", String.valueOf(mail.getUid()));
                        intent.putExtra("nickname", mail.getNickName());
                        context.startActivity(intent);
                    }
                }
            });

            nickNameView = (TextView) layout.findViewById(R.id.aaz);

            hiddenTextView = (TextView) layout.findViewById(R.id.aay);
            hiddenTextView.setVisibility(View.GONE);

            messageView = (TextView) layout.findViewById(R.id.aaw);
            timeView = (TextView) layout.findViewById(R.id.aax);
            unreadView = (TextView) layout.findViewById(R.id.ab0);

            return layout;
        }

        @Override
        public void bindData(Mail item, int position) {

            this.mail = item;

            vipIconView.setVisibility(item.isVip() ? View.VISIBLE : View.GONE);

            String avatarUrl = item.getAvatar();
            // With an empty avatar url no load runs; a reused row's pending load is cancelled and the
            // fallback picture shown.
            if (!TextUtils.isEmpty(avatarUrl)) {
                RequestCreator requestCreator = Picasso.get().load(avatarUrl);
                requestCreator.config(Bitmap.Config.RGB_565);
                requestCreator.error(R.drawable.t8);
                requestCreator.resizeDimen(R.dimen.fx, R.dimen.fx);
                requestCreator.into(avatarView);
            } else {
                Picasso.get().cancelRequest(avatarView);
                avatarView.setImageResource(R.drawable.t8);
            }

            String nickName = item.getNickName();
            nickNameView.setText(nickName);


            // Message type numbers map to fixed labels; only type 1 shows the text itself, masked
            // first.
            int type = item.getMsgType();
            switch (type) {
                case 1:
                    messageView.setText(SensitiveDataMasker.maskSensitive(item.getLastMessage()));
                    break;
                case 3:
                    messageView.setText("[语音]");
                    break;
                case 7:

                    // A gift payload that fails to parse or has no gift falls back to a generic
                    // gift label.
                    GiftMessage giftMessage = GiftMessage.fromJson(item.getLastMessage());

                    String giftName;
                    if (giftMessage != null && giftMessage.getGift() != null) {
                        giftName = "[" + giftMessage.getGift().getName() + "]";
                    } else {
                        giftName = "[礼物]";
                    }

                    messageView.setText(giftName);

                    break;
                case 2:
                    messageView.setText("[图片]");
                    break;
                case 5:
                    messageView.setText("[红包]");
                    break;
                case 8:
                    messageView.setText("[打招呼]");
                    break;
                case 12:
                    messageView.setText("[语音邀请]");
                    break;
                case 13:
                    messageView.setText("[视频邀请]");
                    break;
                case 4:
                    messageView.setText("[视频]");
                    break;
                case 100:
                    messageView.setText("[语音通话]");
                    break;
                case 101:
                    messageView.setText("[视频通话]");
                    break;
                // Any type not listed shows a prompt to upgrade.
                default:
                    messageView.setText("请升级最新版本查看该消息");
                    break;
            }

            timeView.setText(item.getFormatTimeStamp());

            int unReadNum = item.getUnReadNum();
            unreadView.setText(String.valueOf(unReadNum));
            // INVISIBLE rather than GONE keeps the row layout the same whether or not there are
            // unread messages.
            unreadView.setVisibility(unReadNum > 0 ? View.VISIBLE : View.INVISIBLE);

            deleteButton.setText("删除");
        }

    }

    public interface MailClickListener {
        void onItemClick(View view, int position);
    }

}
