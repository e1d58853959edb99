package com.midalio.android.fate_it.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.bean.Mail;
import com.midalio.android.fate_it.chat.message.GiftMessage;
import com.midalio.android.fate_it.chatsession.ChatManager;
import com.midalio.android.fate_it.o.SensitiveDataMasker;

import java.util.Collections;
import java.util.Comparator;

/**
 * List adapter for mail rows. Every data change re-sorts the items before the list is redrawn.
 */
public class MailListAdapter2 extends BaseListAdapter<MailListAdapter2.MailViewHolder, Mail> {

    public interface OnMailItemClickListener {
        void onItemClick(View view, int position);
    }


    private OnMailItemClickListener itemClickListener;

    /**
     * Width in pixels of the delete button behind each row. The constructor always replaces this
     * default.
     */
    private int itemWidth = 300;


    public MailListAdapter2(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * Sorts getItems() in place. Mails with unread messages come first, then newer timestamps,
     * then higher seq when timestamps tie. For example, unread counts of 0 and 3 put the second
     * mail first, whatever the times.
     */
    private void sortByUnreadAndTime() {
        Collections.sort(getItems(), new Comparator<Mail>() {
            @Override
            public int compare(Mail o1, Mail o2) {
                if (o1.getUnReadNum() > 0 && o2.getUnReadNum() == 0) {
                    return -1;
                } else if (o1.getUnReadNum() == 0 && o2.getUnReadNum() > 0) {
                    return 1;
                } else {

                    // Descending by time: o2 minus o1 is positive when o1 is older, so o1 sorts
                    // after o2.
                    int second = (int) (o2.getTimeStamp() - o1.getTimeStamp());
                    if (second == 0) {
                        return (int) (o2.getSeq() - o1.getSeq());
                    } else {
                        return second;
                    }
                }
            }
        });
    }

    @Override
    protected MailViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return new MailViewHolder();
    }

    class MailViewHolder extends BaseViewHolder<Mail> {

        private ImageView avatarView;
        private TextView nickNameView;
        private TextView lastMessageView;
        private TextView timeView;
        private TextView unreadView;
        private TextView statusView;
        private RelativeLayout checkContainer;
        private CheckBox checkBox;
        private Mail mail;
        private View swipeContent;
        private View deleteButton;
        private TextView deleteLabel;


        /**
         * The content fills the row and the delete button takes itemWidth beside it. Scrolling the
         * row sideways reveals the button, and scrollTo(0, 0) puts the row back.
         */
        private void setupSwipe(final View rowView, final int position) {
            swipeContent = rowView.findViewById(R.id.oj);
            deleteButton = rowView.findViewById(R.id.oo);
            deleteLabel = (TextView) rowView.findViewById(R.id.op);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            swipeContent.setLayoutParams(params);

            params = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            deleteButton.setLayoutParams(params);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowView.scrollTo(0, 0);
                    // deleteMail re-sorts and refreshes the whole list after removing the mail.
                    deleteMail(mail);

                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }

                }
            });


        }

        @Override
        public View createView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            final View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fr, parent, false);

            setupSwipe(rowView, position);

            avatarView = (ImageView) rowView.findViewById(R.id.mk);
            checkBox = (CheckBox) rowView.findViewById(R.id.es);
            checkContainer = (RelativeLayout) rowView.findViewById(R.id.zd);
            nickNameView = (TextView) rowView.findViewById(R.id.aaz);
            statusView = (TextView) rowView.findViewById(R.id.aay);
            // bindData never shows the status view, so it stays hidden.
            statusView.setVisibility(View.GONE);

            lastMessageView = (TextView) rowView.findViewById(R.id.aaw);
            timeView = (TextView) rowView.findViewById(R.id.aax);
            unreadView = (TextView) rowView.findViewById(R.id.ab0);

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Mail mail = getItem(position);
                    checkBox.setChecked(!mail.isChecked());
                    getItem(position).setChecked(!mail.isChecked());
                    notifyDataSetChanged();
                }
            });

            return rowView;
        }

        @Override
        public void bindData(Mail mail, int position) {
            // Kept so the delete button acts on the mail last bound to this row.
            this.mail = mail;
            String url = mail.getAvatar();

            // Without an avatar URL no request is made and the image view is left as it is.
            if (!TextUtils.isEmpty(url)) {
                RequestCreator creator = Picasso
                        .get()
                        .load(url);
                creator.error(R.drawable.t8);
                creator.config(Bitmap.Config.RGB_565);
                // RGB_565 uses two bytes per pixel, and resizing to the fx dimension keeps the
                // avatar bitmap small. Failed loads show t8.
                creator.resizeDimen(R.dimen.fx, R.dimen.fx);
                creator.into(avatarView);
            }
            nickNameView.setText(mail.getNickName());

            // isShow controls whether the selection checkbox appears. When it does, the checkbox
            // mirrors the mail's checked flag.
            if (mail.isShow()) {
                checkContainer.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(mail.isChecked());
            } else {
                checkContainer.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
            }

            // Only type 1 shows the message body, passed through maskSensitive. Every other listed
            // type shows a fixed bracketed label, and any unlisted type shows the fallback text.
            switch (mail.getMsgType()) {
                case 1:
                    lastMessageView.setText(SensitiveDataMasker.maskSensitive(mail.getLastMessage()));
                    break;
                case 3:
                    lastMessageView.setText("[语音]");
                    break;
                case 4:
                    lastMessageView.setText("[视频]");
                    break;
                case 2:
                    lastMessageView.setText("[图片]");
                    break;
                case 8:
                    lastMessageView.setText("[打招呼]");
                    break;
                case 5:
                    lastMessageView.setText("[红包]");
                    break;
                case 7:
                    // For type 7 the last message is parsed as gift JSON. The gift's name is shown
                    // in brackets, or the generic label when parsing gives null or no gift.
                    GiftMessage giftMessage = GiftMessage.fromJson(mail.getLastMessage());
                    String message = "[礼物]";
                    if (giftMessage != null && giftMessage.getGift() != null) {
                        message = "[" + giftMessage.getGift().getName() + "]";
                    }
                    lastMessageView.setText(message);
                    break;
                case 12:
                    lastMessageView.setText("[语音邀请]");
                    break;
                case 13:
                    lastMessageView.setText("[视频邀请]");
                    break;
                case 100:
                    lastMessageView.setText("[语音通话]");
                    break;
                case 101:
                    lastMessageView.setText("[视频通话]");
                    break;
                default:
                    lastMessageView.setText("请升级最新版本查看该消息");
                    break;
            }

            timeView.setText(mail.getFormatTimeStamp());
            int unReadCount = mail.getUnReadNum();
            unreadView.setText(String.valueOf(unReadCount));
            // INVISIBLE rather than GONE keeps the badge's space, so rows with and without unread
            // counts line up.
            unreadView.setVisibility(unReadCount > 0 ? View.VISIBLE : View.INVISIBLE);
            deleteLabel.setText("删除");
        }
    }

    /**
     * Subtracts this mail's unread count from the global total and deletes the stored messages for
     * its uid. Then it drops the row and refreshes the list.
     */
    public void deleteMail(Mail mail) {
        ChatManager.getInstance().setUnreadCount(ChatManager.getInstance().getUnreadCount() - mail.getUnReadNum());
        ChatManager.getInstance().deleteMessagesFor(mail.getUid());
        getItems().remove(mail);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting here means every refresh, including deleteMail and checkbox clicks, redraws in
        // sorted order.
        sortByUnreadAndTime();
        super.notifyDataSetChanged();
    }
}
