/*
 * Renders a chat conversation as list rows, one per ChatMessage. Each row sits on the left or
 * right side depending on whether the message was sent, and its bubble is filled with content
 * chosen by message type: text, image, video, voice, gift, greeting, call invites and call
 * records. Each ChatMessageViewHolder inflates a fixed row once. On every bind it clears the
 * content view and styling left by the previous message, then adds new content at child index 1.
 * The adapter shares one MediaPlayer and the currently animating voice icon across all rows, and
 * keeps invite countdown timers in a map so they can be cancelled together. Video and image clicks
 * go to an OnMessageClickListener, while call invites save their state through ChatMessageDao and
 * place calls through CallLauncher.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltetia.android.push.provider.ChatMessageDao;
import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.EventType;
import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.bean.UserPhoto;
import com.midalio.android.fate_it.bean.VoipMessageContent;
import com.midalio.android.fate_it.chat.message.GiftMessage;
import com.midalio.android.fate_it.chat.message.ImageMessage;
import com.midalio.android.fate_it.chat.message.VideoMessage;
import com.midalio.android.fate_it.chat.message.VoiceMessage;
import com.midalio.android.fate_it.chatsession.CallLauncher;
import com.midalio.android.fate_it.o.TimeFormatter;
import com.midalio.android.fate_it.ui.ChatActivity;
import com.midalio.android.fate_it.ui.PhotoViewListAct;
import com.midalio.android.fate_it.ui.UserInfoActivity;
import com.midalio.android.fate_it.ui.custom.CircleImageView;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.GsonUtils;
import com.midalio.android.fate_it.utils.ViewUtils;
import com.lanvovik.media.config.CallAction;

import de.greenrobot.event.EventBus;

import io.rong.imkit.CallMessage;

import java.io.File;
import java.util.ArrayList;

/**
 * Items come from the base adapter's list; bindData compares each item with getItem(position - 1)
 * to decide whether the time bar shows.
 */
public class ChatMessageAdapter extends BaseListAdapter<ChatMessageAdapter.ChatMessageViewHolder, ChatMessage> {

    /**
     * Icon of the voice message started most recently. A new voice click stops its animation
     * first, and the completion listener stops whatever icon this holds when playback ends.
     */
    private ImageView playingView;
    /**
     * A single player serves every voice row: each click resets it and loads a new URL, so only
     * one voice message plays at a time.
     */
    private MediaPlayer mediaPlayer;
    private OnMessageClickListener clickListener;
    /**
     * Invite countdowns keyed by the hash code of each invite's status text view, so
     * cancelCallTimers and releasePlayer can stop timers of rows that are no longer bound.
     */
    private SparseArray<CountDownTimer> callTimers;

    public ChatMessageAdapter() {
        mediaPlayer = new MediaPlayer();
        // Playback starts only here, once prepareAsync from a voice click has finished preparing
        // the new source.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        callTimers = new SparseArray<>();
    }

    /**
     * Cancels every stored timer but leaves the entries in the map; null entries are skipped.
     */
    public void cancelCallTimers() {
        if(callTimers == null) {
            return;
        }
        for(int i = 0, size = callTimers.size(); i < size; i++) {
            CountDownTimer timer = callTimers.get(callTimers.keyAt(i));
            if(timer != null) {
                timer.cancel();
            }
        }
    }

    @Override
    protected ChatMessageViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return new ChatMessageViewHolder();
    }

    /** Appends a message and redraws the list. */
    public void addMessage(ChatMessage message) {
        // notifyDataSetChanged rebinds the visible rows, and binding an invite row builds a new
        // countdown for it.
        getItems().add(message);
        notifyDataSetChanged();
    }

    public void releasePlayer() {
        // After release the shared player cannot be used again, so no voice click may follow this
        // call; the invite timers are cancelled last so their rows stop updating.
        mediaPlayer.stop();
        mediaPlayer.release();
        cancelCallTimers();
    }

    /**
     * Holds one chat row with a time bar, a date header and a left and a right message row; only
     * one of the two rows is visible, and its bubble receives the per-type content view.
     */
    class ChatMessageViewHolder extends BaseListAdapter.BaseViewHolder<ChatMessage> {
        private View timeBar;
        private TextView timeText;
        private TextView dateHeader;

        private View leftRow;
        private CircleImageView leftAvatar;
        private LinearLayout leftBubble;
        private TextView leftTipText;

        private View rightRow;
        private CircleImageView rightAvatar;
        private LinearLayout rightBubble;
        private TextView rightTipText;
        private ImageView photoView;
        private TextView inviteHint, inviteTitle;
        private ImageView inviteIcon;
        private LinearLayout acceptButton;
        private LinearLayout redialButton;
        private ImageView callIconLeft, callIconRight;
        private TextView statusText;
        private TextView actionButton;
        private LinearLayout callButtons;
        /**
         * Countdown for the invite currently bound to this holder; it is cancelled and replaced
         * each time a new invite is bound.
         */
        CountDownTimer callTimer;
        private Context context;

        @Override
        public View createView(int position, View convertView, ViewGroup parent) {
            // The parent's context is kept for inflating content views and converting dp to pixels
            // in bindData.
            context = parent.getContext();
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bq, parent, false);
            timeBar = view.findViewById(R.id.em);
            timeText = (TextView) view.findViewById(R.id.e4);
            dateHeader = (TextView) view.findViewById(R.id.a_l);
            leftRow = view.findViewById(R.id.e5);
            leftAvatar = (CircleImageView) view.findViewById(R.id.e7);
            leftBubble = (LinearLayout) view.findViewById(R.id.e6);
            leftTipText = (TextView) view.findViewById(R.id.e9);
            rightRow = view.findViewById(R.id.ec);
            rightAvatar = (CircleImageView) view.findViewById(R.id.ee);
            rightBubble = (LinearLayout) view.findViewById(R.id.ed);
            rightTipText = (TextView) view.findViewById(R.id.eh);
            return view;
        }

        @Override
        public void bindData(final ChatMessage chatMessage, int position) {
            // Received messages use the left row, and their avatar opens UserInfoActivity with the
            // sender's uid and nickname. Sent messages use the right row and show the sending and
            // failed indicators taken from the message flags.
            final boolean isSend = chatMessage.isSend();
            ImageView avatarView;
            TextView tipText;
            LinearLayout bubble;
            if (!isSend) {
                leftRow.setVisibility(View.VISIBLE);
                rightRow.setVisibility(View.GONE);
                avatarView = leftAvatar;
                tipText = leftTipText;
                bubble = leftBubble;
                leftAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = v.getContext();
                        Intent intent = new Intent(context, UserInfoActivity.class);
                        intent.putExtra("uid", String.valueOf(chatMessage.getUid()));
                        intent.putExtra("nickname", chatMessage.getNickName());
                        context.startActivity(intent);
                    }
                });
            } else {
                leftRow.setVisibility(View.GONE);
                rightRow.setVisibility(View.VISIBLE);
                avatarView = rightAvatar;
                bubble = rightBubble;
                tipText = rightTipText;
                rightRow.findViewById(R.id.ei).setVisibility(chatMessage.isSending() ? View.VISIBLE : View.GONE);
                rightRow.findViewById(R.id.ej).setVisibility(chatMessage.isSendFailed() ? View.VISIBLE : View.GONE);
            }

            // Send times are in seconds, since they are multiplied by 1000 for formatting, so the
            // bar shows when a message follows the previous one by more than a minute. Example:
            // previous at 1000 and this at 1061 gives 61, which is shown; at 1060 the gap is 60,
            // which is hidden.
            if (position > 0)  {
                ChatMessage lastMessage = getItem(position - 1);
                long sendTimeDiff = chatMessage.getSendTime() - lastMessage.getSendTime();
                if(sendTimeDiff > 60) {
                    timeBar.setVisibility(View.VISIBLE);
                } else {
                    timeBar.setVisibility(View.GONE);
                }
            } else {
                timeBar.setVisibility(View.VISIBLE);
            }

            // Only the first row shows the date header.
            if(position == 0) {
                dateHeader.setVisibility(View.VISIBLE);
            } else {
                dateHeader.setVisibility(View.GONE);
            }

            timeText.setText(TimeFormatter.formatRelativeTime(chatMessage.getSendTime() * 1000L));

            // The avatar loads only when a current user exists and the chosen URL is non-empty;
            // otherwise the view keeps its previous image. Sent rows use the user's own avatar,
            // received rows the sender's.
            UserBean user = App.getInstance().getUser();
            if(user != null) {
                String avatar;
                if(isSend) {
                    avatar = user.getAvatar();
                } else {
                    avatar = chatMessage.getAvatar();
                }
                if (!TextUtils.isEmpty(avatar)) {
                    RequestCreator requestCreator = Picasso.get().load(avatar);
                    requestCreator.error(R.drawable.t8);
                    requestCreator.config(Bitmap.Config.RGB_565);
                    // The avatar is resized to a fixed dimension and decoded as RGB_565 to keep
                    // the bitmap small; if loading fails, a placeholder drawable is shown.
                    requestCreator.resizeDimen(R.dimen.ft, R.dimen.ft);
                    requestCreator.into(avatarView);
                }
            }

            // Content views from the previous bind sit at index 1 and are removed here, because
            // the row is reused. Each bind adds at most one view there, so one removal is enough.
            if(bubble.getChildCount() > 1) {
                bubble.removeViewAt(1);
            }

            // Both bubbles get their default backgrounds and padding back because call invites
            // clear them; without this a reused row would keep the flat invite style.
            leftBubble.setBackgroundResource(R.drawable.qt);
            leftBubble.setPadding(ViewUtils.dpToPx(context, 20), ViewUtils.dpToPx(context, 5), ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 5));
            rightBubble.setBackgroundResource(R.drawable.xb);
            rightBubble.setPadding(ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 5), ViewUtils.dpToPx(context, 20), ViewUtils.dpToPx(context, 5));
            // Call record types attach an icon and padding to the tip text, so both are cleared
            // before every bind.
            tipText.setCompoundDrawables(null, null, null, null);
            tipText.setCompoundDrawablePadding(0);

            // The tip text is hidden by default, and only text-like types show it again.
            tipText.setVisibility(View.GONE);
            switch (chatMessage.getMsgType()) {
                case 1: // text
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(chatMessage.getContent());
                    break;
                case 4: // video
                    final View video = LayoutInflater.from(context).inflate(R.layout.bt, null, false);
                    final ImageView videoPoster = (ImageView) video.findViewById(R.id.a3g);
                    TextView videoDuration = (TextView) video.findViewById(R.id.a6a);
                    // The content is JSON parsed into VideoMessage. A poster starting with http
                    // loads as a URL, and anything else as a local file path; an empty poster
                    // leaves the image unloaded.
                    final VideoMessage videoMessage = VideoMessage.fromJson(chatMessage.getContent());
                    String poster = videoMessage.getPoster();
                    if(!TextUtils.isEmpty(poster)) {
                        if(poster.startsWith("http")) {
                            RequestCreator requestCreator = Picasso.get().load(poster);
                            requestCreator.config(Bitmap.Config.RGB_565);
                            requestCreator.error(R.drawable.q4);
                            requestCreator.into(videoPoster);
                        } else {
                            RequestCreator requestCreator = Picasso.get().load(new File(poster));
                            requestCreator.config(Bitmap.Config.RGB_565);
                            requestCreator.error(R.drawable.q4);
                            requestCreator.into(videoPoster);
                        }
                    }
                    videoDuration.setText(videoMessage.getFormattedDuration());
                    // The click is forwarded with the parsed VideoMessage, and nothing happens
                    // when no listener is set.
                    video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(clickListener != null) {
                                clickListener.onCardClick(v, chatMessage, videoMessage);
                            }
                        }
                    });
                    tipText.setVisibility(View.GONE);
                    bubble.addView(video, 1);
                    break;
                case 2: // image
                    final View photo = LayoutInflater.from(context).inflate(R.layout.bs, null, false);
                    final ImageView maskView = (ImageView) photo.findViewById(R.id.pr);
                    // photoView is a holder field and is reassigned to the newly inflated view on
                    // each image bind.
                    photoView = (ImageView) photo.findViewById(R.id.a3g);
                    photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The content is parsed again at click time to build a one-picture
                            // list for PhotoViewListAct starting at position 0. The adapter does
                            // not start it but hands the Intent to the listener.
                            Context context = v.getContext();
                            ArrayList<UserPhoto> pics = new ArrayList<>();
                            UserPhoto photo = new UserPhoto();
                            ImageMessage imageMessage = ImageMessage.fromJson(chatMessage.getContent());
                            photo.setPhoto(imageMessage.getUrl());
                            pics.add(photo);
                            Intent intent = new Intent(context, PhotoViewListAct.class);
                            intent.putExtra("canDelete", false);
                            intent.putExtra("isOther", false);
                            intent.putExtra("pics", pics);
                            intent.putExtra("position", 0);
                            if(clickListener != null) {
                                clickListener.onPhotoClick(v, chatMessage, intent);
                            }
                        }
                    });
                    tipText.setVisibility(View.GONE);
                    bubble.addView(photo, 1);
                    // Parsing and loading run in a try block whose exceptions are ignored, so bad
                    // content leaves an empty photo view already added to the bubble.
                    try {
                        ImageMessage imageMessage = ImageMessage.fromJson(chatMessage.getContent());
                        String url = imageMessage.getUrl();
                        int mask = imageMessage.getMask();
                        if(!TextUtils.isEmpty(url)) {
                            // Same rule as the video poster: an http prefix means a URL, anything
                            // else a file path.
                            if (url.startsWith("http")) {
                                RequestCreator requestCreator = Picasso.get().load(url);
                                requestCreator.error(R.drawable.q4);
                                requestCreator.config(Bitmap.Config.RGB_565);
                                requestCreator.into(photoView);
                            } else {
                                RequestCreator requestCreator = Picasso.get().load(new File(url));
                                requestCreator.error(R.drawable.q4);
                                requestCreator.config(Bitmap.Config.RGB_565);
                                requestCreator.into(photoView);
                            }
                        }
                        // A mask value of 1 shows the overlay, whose click goes to onImageClick
                        // instead of the photo view's click.
                        maskView.setVisibility(mask == 1 ? View.VISIBLE : View.GONE);
                        maskView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(clickListener != null) {
                                    clickListener.onImageClick(v, chatMessage);
                                }
                            }
                        });
                    } catch (Exception e) {}
                    break;
                case 3: // voice
                    final View voice = LayoutInflater.from(context).inflate(R.layout.bu, null, false);
                    View voiceUnreadHint = voice.findViewById(R.id.ea);
                    // The duration text sits in a different view for each direction, chosen by the
                    // send flag.
                    TextView voiceDuration = (TextView) voice.findViewById(chatMessage.isSend() ? R.id.eq : R.id.eo);
                    final ImageView voiceIconPlaying = (ImageView) voice.findViewById(R.id.en);
                    final ImageView sendVoiceIconPlaying = (ImageView) voice.findViewById(R.id.ep);
                    // Received voice rows show the unread hint, and sent rows show the sent-side
                    // view instead.
                    voiceUnreadHint.setVisibility(isSend ? View.GONE : View.VISIBLE);
                    voice.findViewById(R.id.eb).setVisibility(isSend ? View.VISIBLE : View.GONE);
                    tipText.setVisibility(View.GONE);
                    bubble.addView(voice, 1);
                    // Parsed once at bind time; the click plays this message's URL.
                    final VoiceMessage sendVoiceMessage = VoiceMessage.fromJson(chatMessage.getContent());
                    voiceDuration.setText(sendVoiceMessage.getDisplayDuration());
                    voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // stop the animation of the voice message that is still playing
                            if (playingView != null) {
                                Drawable drawable = playingView.getDrawable();
                                if(drawable instanceof AnimationDrawable) {
                                    ((AnimationDrawable) drawable).stop();
                                    playingView.setImageResource(R.drawable.jl);
                                }
                            }
                            // The icon for this row's side becomes the playing icon, gets its
                            // animation drawable and starts; the cast requires both drawables to
                            // be AnimationDrawable.
                            ImageView imageView = chatMessage.isSend() ? sendVoiceIconPlaying : voiceIconPlaying;
                            playingView = imageView;
                            imageView.setImageResource(chatMessage.isSend() ? R.drawable.jo : R.drawable.jl);
                            ((AnimationDrawable) playingView.getDrawable()).start();
                            try {
                                // reset returns the shared player to idle so it accepts a new
                                // source even while another message is playing. prepareAsync then
                                // leads to onPrepared, which starts playback. Any failure here is
                                // ignored, and the animation keeps running.
                                mediaPlayer.reset();
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        // playingView is read when playback ends, so it refers to
                                        // the icon of the most recently clicked voice row.
                                        AnimationDrawable drawable = ((AnimationDrawable) playingView.getDrawable());
                                        drawable.stop();
                                        playingView.setImageResource(chatMessage.isSend() ? R.drawable.jo : R.drawable.jl);
                                    }
                                });
                                mediaPlayer.setDataSource(sendVoiceMessage.getUrl());
                                mediaPlayer.prepareAsync();
                            } catch (Exception e) {}
                        }
                    });
                    break;
                case 7: // gift
                    tipText.setVisibility(View.GONE);
                    final View gift = LayoutInflater.from(context).inflate(R.layout.br, null, false);
                    bubble.addView(gift, 1);
                    GiftMessage giftMessage = GiftMessage.fromJson(chatMessage.getContent());
                    final ImageView giftImg = (ImageView) gift.findViewById(R.id.a3g);
                    TextView giftTitle = (TextView) gift.findViewById(R.id.a4r);
                    TextView giftDesc = (TextView) gift.findViewById(R.id.a4o);
                    // The image and texts are set only when the message carries a gift. The title
                    // uses the message's nickname for sent gifts and the current user's username
                    // for received ones, and the description joins the count and the gift name.
                    if(giftMessage.getGift() != null) {
                        RequestCreator requestCreator = Picasso.get().load(giftMessage.getGift().getImg());
                        requestCreator.config(Bitmap.Config.RGB_565);
                        requestCreator.error(R.drawable.q4);
                        requestCreator.into(giftImg);
                        giftTitle.setText("Hi，" + (isSend ? chatMessage.getNickName() : UserManager.getInstance().getUser().getUsername()));
                        giftDesc.setText("送你" + giftMessage.getCount() + "个" + giftMessage.getGift().getName());
                    }
                    // For received gifts, an EventType with SEND_GIFT_DATA is posted on EventBus
                    // each time the row is bound, not once per message.
                    if(!chatMessage.isSend()) {
                        EventBus.getDefault().post(new EventType(chatMessage, EventType.SEND_GIFT_DATA));
                    }
                    break;
                case 8: // greeting
                    tipText.setVisibility(View.VISIBLE);
                    // A fixed text is shown and the message content is not read.
                    tipText.setText("您好，我对您的眼缘不错！");
                    break;
                case 12: // voice call invite
                    tipText.setVisibility(View.GONE);
                    leftBubble.setBackgroundResource(0);
                    rightBubble.setBackgroundResource(0);
                    // inflateCallView must run before the lines below, since it assigns the invite
                    // fields they use and clears both bubble backgrounds.
                    View inviteVoice = inflateCallView(isSend, 12, chatMessage);
                    bubble.addView(inviteVoice, 1);
                    inviteIcon.setBackgroundResource(R.drawable.lz);
                    inviteTitle.setText(isSend ? "发送了一个语音邀请" : "发来一个语音邀请");
                    inviteHint.setVisibility(isSend ? View.GONE : View.VISIBLE);
                    // The hint, shown only on received invites, formats the voice call fee kept
                    // statically in ChatActivity into a string resource.
                    inviteHint.setText(String.format(context.getResources().getString(R.string.ed), ChatActivity.voiceCallFee));
                    break;
                case 13: // video call invite
                    tipText.setVisibility(View.GONE);
                    leftBubble.setBackgroundResource(0);
                    rightBubble.setBackgroundResource(0);
                    View inviteVideo = inflateCallView(isSend, 13, chatMessage);
                    bubble.addView(inviteVideo, 1);
                    inviteIcon.setBackgroundResource(R.drawable.ly);
                    inviteTitle.setText(isSend ? "发送了一个视频邀请" : "发来一个视频邀请");
                    inviteHint.setVisibility(isSend ? View.GONE : View.VISIBLE);
                    // Same as the voice invite, but with the video call fee.
                    inviteHint.setText(String.format(context.getResources().getString(R.string.ed), ChatActivity.videoCallFee));
                    break;
                case 100: // voice call record
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setCompoundDrawablePadding(15);
                    // The content is JSON for CallMessage.MsgContent. A hang-up or remote hang-up
                    // reason picks one icon and any other reason another; the icon sits right of
                    // the text for sent records and left for received ones.
                    CallMessage.MsgContent voipContent = GsonUtils.fromJson(chatMessage.getContent(), CallMessage.MsgContent.class);
                    Context context = tipText.getContext();
                    if(chatMessage.isSend()) {
                        if(voipContent.getReason() == CallAction.HANGUP.getCode() || voipContent.getReason() == CallAction.REMOTE_HANGUP.getCode()) {
                            Drawable drawable = context.getResources().getDrawable(R.drawable.zq);
                            // setCompoundDrawables draws nothing without bounds, so each icon is
                            // bounded to its intrinsic size.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            tipText.setCompoundDrawables(null, null, drawable, null);
                        } else {
                            Drawable drawable = context.getResources().getDrawable(R.drawable.zp);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            tipText.setCompoundDrawables(null, null, drawable, null);
                        }
                    } else {
                        if(voipContent.getReason() == CallAction.HANGUP.getCode() || voipContent.getReason() == CallAction.REMOTE_HANGUP.getCode()) {
                            Drawable drawable = context.getResources().getDrawable(R.drawable.zo);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            tipText.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            Drawable drawable = context.getResources().getDrawable(R.drawable.zn);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            tipText.setCompoundDrawables(drawable, null, null, null);
                        }
                    }
                    // The text comes from the reason code converted to a CallAction, together with
                    // the extra field.
                    tipText.setText(VoipMessageContent.formatReason(CallAction.fromCode(voipContent.getReason()), voipContent.getExtra()));
                    break;
                case 101: // video call record
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setCompoundDrawablePadding(15);
                    CallMessage.MsgContent voipContent1 = GsonUtils.fromJson(chatMessage.getContent(), CallMessage.MsgContent.class);
                    Context context1 = tipText.getContext();
                    if(chatMessage.isSend()) {
                        // Video records pick their icon by direction only, not by reason.
                        Drawable drawable = context1.getResources().getDrawable(R.drawable.a0f);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        tipText.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        Drawable drawable = context1.getResources().getDrawable(R.drawable.a0e);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        tipText.setCompoundDrawables(drawable, null, null, null);
                    }
                    tipText.setText(VoipMessageContent.formatReason(CallAction.fromCode(voipContent1.getReason()), voipContent1.getExtra()));
                    break;
                default:
                    // Unknown message types show a fixed fallback text.
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText("请升级最新版本查看该消息");
                    break;
            }

        }

        // The invite's content holds its state: "0" connected, "1" rejected, "2" expired
        private View inflateCallView(final boolean isSend, int msgType, final ChatMessage msg) {
            // The holder's invite fields are reassigned to the new invite's views, so bindData and
            // the timer callbacks below act on the latest invite.
            View invite = LayoutInflater.from(context).inflate(R.layout.ee, null, false);
            inviteHint = (TextView) invite.findViewById(R.id.a99);
            inviteIcon = (ImageView) invite.findViewById(R.id.np);
            inviteTitle = (TextView) invite.findViewById(R.id.a_o);
            acceptButton = (LinearLayout) invite.findViewById(R.id.t3);
            redialButton = (LinearLayout) invite.findViewById(R.id.s4);
            statusText = (TextView) invite.findViewById(R.id.a_k);
            actionButton = (TextView) invite.findViewById(R.id.a5a);
            callIconLeft = (ImageView) invite.findViewById(R.id.me);
            callIconRight = (ImageView) invite.findViewById(R.id.n5);
            callButtons = (LinearLayout) invite.findViewById(R.id.s7);

            leftBubble.setBackgroundResource(0);
            rightBubble.setBackgroundResource(0);
            // Content "1" hides the accept button and changes the action label before any timer
            // logic runs.
            if("1".equals(msg.getContent())) {
                acceptButton.setVisibility(View.INVISIBLE);
                actionButton.setText("立即回拨");
            } else {
                acceptButton.setVisibility(View.VISIBLE);
            }
            // The previous timer is cancelled so a reused row never has two countdowns writing
            // into it.
            if(callTimer != null) {
                callTimer.cancel();
            }
            // an invite expires 90 seconds after it was sent
            final long remainTime = msg.getSendTime() * 1000l + 90 * 1000 - System.currentTimeMillis();
            // A timer is built only when more than a second is left. It starts further down only
            // for a received invite that is still pending, and when it finishes it marks the
            // content "2" and saves it.
            if(remainTime > 1000) {
                callTimer = new CountDownTimer(remainTime, 1000) {

                    @Override
                    public void onTick(long l) {
                        statusText.setText((l / 1000) + "s");
                    }

                    @Override
                    public void onFinish() {
                        statusText.setText("已失效");
                        msg.setContent("2");
                        updateCallMessage(msg);
                        acceptButton.setVisibility(View.INVISIBLE);
                        actionButton.setText("立即回拨");
                    }
                };
            } else {
                statusText.setText("已失效");
                acceptButton.setVisibility(View.INVISIBLE);
                actionButton.setText("立即回拨");
            }
            // Stores whatever callTimer holds at this point, null included. Each invite inflates a
            // new status view, so each bind adds an entry under that view's hash code.
            callTimers.put(statusText.hashCode(), callTimer);
            // Received invites show the left icon and the buttons, with the status chosen from the
            // content state. Only an invite in none of the three states starts the countdown and
            // shows the accept button. Sent invites hide the buttons.
            if(!isSend) {
                leftBubble.setPadding(0,0,0,0);
                callIconLeft.setVisibility(View.VISIBLE);
                callIconRight.setVisibility(View.INVISIBLE);
                callButtons.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                if("1".equals(msg.getContent())) {
                    statusText.setText("已拒绝");
                    acceptButton.setVisibility(View.INVISIBLE);
                    actionButton.setText("立即回拨");
                } else if("2".equals(msg.getContent())) {
                    statusText.setText("已失效");
                    acceptButton.setVisibility(View.INVISIBLE);
                    actionButton.setText("立即回拨");
                } else if("0".equals(msg.getContent())) {
                    statusText.setText("已接通");
                    acceptButton.setVisibility(View.INVISIBLE);
                    actionButton.setText("再次拨打");
                } else {
                    if(remainTime > 1000 && callTimer != null) {
                        callTimer.start();
                    }
                    acceptButton.setVisibility(View.VISIBLE);
                    actionButton.setText("立即接通");
                }
            } else {
                rightBubble.setPadding(0,0,0,0);
                callIconLeft.setVisibility(View.INVISIBLE);
                callIconRight.setVisibility(View.VISIBLE);
                callButtons.setVisibility(View.GONE);
            }
            // Clicking this button sets the invite to "1", the state shown as rejected. It also
            // stops the countdown, saves the content and updates the row.
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msg.setContent("1");
                    if(callTimer != null) {
                        callTimer.cancel();
                    }
                    updateCallMessage(msg);
                    acceptButton.setVisibility(View.INVISIBLE);
                    statusText.setText("已拒绝");
                    actionButton.setText("立即回拨");
                }
            });
            // Sets the invite to "0", saves it and places a call: mode 4 for a video invite (type
            // 13), 3 otherwise.
            redialButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msg.setContent("0");
                    if(callTimer != null) {
                        callTimer.cancel();
                    }
                    updateCallMessage(msg);
                    callUser(msg.getMsgType() == 13 ? 4 : 3, String.valueOf(msg.getUid()), msg.getNickName());
                }
            });
            return invite;
        }

        private void callUser(int mode, String uid, final String nickname) {
            // The call goes through the shared CallLauncher instance with the holder's context,
            // the mode and the uid.
            CallLauncher.instance.placeCall(context, mode, uid);
        }

        private void updateCallMessage(final ChatMessage msg) {
            // Writes the message's changed content through ChatMessageDao with the application
            // context, so the invite state is stored, not only held in the message object.
            ChatMessageDao.updateMessageContent(App.getAppContext(), msg);
        }
    }

    public void setOnMessageClickListener(OnMessageClickListener clickListener) {
        // Null is accepted; every click checks for a listener before forwarding.
        this.clickListener = clickListener;
    }

    /**
     * The adapter never opens video or photo screens itself; the implementer decides, and
     * onPhotoClick receives a ready Intent for PhotoViewListAct.
     */
    public interface OnMessageClickListener {
        void onCardClick(View v, ChatMessage msg, VideoMessage video);
        void onImageClick(View v, ChatMessage msg);
        void onPhotoClick(View v, ChatMessage chatMessage, Intent intent);
    }

}
