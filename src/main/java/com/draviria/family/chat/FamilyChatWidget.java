/*
 * Runs a family group chat screen: it lists messages in a RecyclerView, takes text, voice, image,
 * camera, game, red packet and gift input, and reacts to member and family status events.
 * FamilyChatPresenter, created on the first getPresenter call, owns the chat list, a pending list
 * and a lock, and calls back into this widget through ChatViewContract; those callbacks post
 * adapter notifications onto the RecyclerView's message queue. Messages that arrive while the
 * reader is scrolled up and touching the list wait in the pending list until the bottom is
 * reached, the @ notice is tapped or another batch arrives at the bottom. Voice messages play one
 * at a time and chain to the next unplayed received voice message. onAfterCreate needs a Family
 * param and calls presenter.init before building the adapter and loading the family, and onDestroy
 * unregisters from EventBus and releases the views, player, adapter and presenter.
 */
package com.draviria.family.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.util.ScreenUtils;

import com.ansen.chatinput.ChatInput2;
import com.ansen.chatinput.extra.ExtraItemAdapter;
import com.ansen.chatinput.voice.AudioPlayer;
import com.ansen.chatinput.voice.RecordListener;
import com.app.activity.BaseWidget;
import com.app.calldialog.CallStateManager;
import com.app.controller.AppController;
import com.app.dialog.ConfirmDialog;
import com.app.listener.ConfirmListener;
import com.app.listener.ViewClickListener;
import com.app.menu.ActionItem;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.permission.PermissionChecker;
import com.app.permission.PermissionRequester;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.immersive.ImmersiveStatusHelper;
import com.app.task.TaskExecutor;
import com.app.util.DisplayHelper;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.SoundManager;
import com.app.views.GiftView;
import com.draviria.family.R;
import com.draviria.family.ranking.FamilyRankingDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.kiwi.dialog.RedPacketDialog;
import com.bravatro.kiwi.dialog.UserActionDialog;
import com.bravatro.kiwi.util.GiftSender;
import com.bravatro.kiwi.mention.MentionHelper;
import com.bravatro.kiwi.mention.MentionParser;
import com.bravatro.kiwi.mention.MentionSpan;
import com.bravatro.kiwi.view.ChatScrollLayoutManager;
import com.bravatro.kiwi.view.FastReplyListView;
import com.bravatro.kiwi.view.MemberComingView;
import com.bravatro.kiwi.view.TopMessageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The presenter drives this view through ChatViewContract, pushing list changes, input resets and
 * family updates back into it.
 */
public class FamilyChatWidget extends BaseWidget implements ChatViewContract {


    /**
     * Family passed in as the widget param. onAfterCreate finishes the widget when it is missing,
     * and bindFamily checks its avatar to decide whether the background still has to be loaded.
     */
    private Family family;
    private ChatInput2 chatInput;
    private GiftView giftView;
    private FamilyRecyclerView recyclerView;
    private ChatAdapter adapter;
    private FamilyChatPresenter presenter;
    /**
     * Kept in whole seconds and moved forward only when at least 5 seconds have passed. For
     * example, a value of 100 stays 100 while typing at 103 and becomes 105 when typing at 105.
     */
    private long lastTypingTime; //最后一次输入时间
    protected AudioPlayer voicePlayer;//音频播放器
    /**
     * A value of -1 means no voice message is queued for playback. playAudio sets it, and
     * onPlayError or playNextAudio reset it when no further message is picked.
     */
    private int playingPosition = -1; //记录语音列表播放的位置，自动连播
    private ImagePresenter imageLoader;
    /**
     * Shared by onUserClick, showUserActions, the action dialog callbacks and the gift callback,
     * so every one of them acts on the most recently clicked or selected user.
     */
    private User targetUser;
    private ChatScrollLayoutManager layoutManager;
    private UserActionDialog actionDialog;
    private MentionHelper mentionHelper;
    private FamilyRankingDialog rankingDialog;
    private TopMessageView topMessageView;//置顶消息控件
    private ImageView contributeAvatar;
    private MemberComingView memberComingView;
    /**
     * Position of the red packet message whose dialog is open. The dialog's onOpen reads it when
     * the packet is grabbed.
     */
    private int pendingPosition;
    private ImageView chatBackground;
    private View titleLayout;
    private TextView atOwnView;
    FastReplyListView fastReplyList;

    public FamilyChatWidget(Context context) {
        super(context);
    }

    public FamilyChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Routes title bar, sign-in, @ notice and review banner clicks by view id. Each of these views
     * is registered in addViewAction.
     */
    private ViewClickListener widgetClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                // The presenter is told the chat is being left before the widget is finished.
                presenter.exitChat();
                FamilyChatWidget.this.finish();
            } else if (v.getId() == R.id.tv_top_right) {
                //跳转到用户列表
                presenter.getRouter().openFamilyMembers(String.valueOf(presenter.getFamilyId()));

            } else if (v.getId() == R.id.iv_top_right_contribute_avatar) {
                //装饰头像 跳转排行页
                showRankingDialog(Integer.parseInt(presenter.getFamilyId()));

            } else if (v.getId() == R.id.tv_sign) {
                //签到
                presenter.signIn();
            } else if (v.getId() == R.id.tv_at_own) {
                // Pending messages are appended first so that the @ position the presenter reports
                // refers to the full list. The 300 ms delay gives the adapter time to process the
                // inserted range before the scroll.
                appendPendingMessages();
                if (recyclerView != null) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The widget may have been destroyed during the delay.
                            if (presenter == null) {
                                return;
                            }
                            int position = presenter.getAtPosition();
                            if (position >= 0) {
                                // An offset of 0 places the mentioned message at the top of the
                                // visible area.
                                layoutManager.scrollToPositionWithOffset(position, 0);
                            }
                            clearAtNotice();
                        }
                    }, 300L);
                }
            } else if (v.getId() == R.id.fl_examine_count) {
                // The review banner opens the click URL stored on the presenter's Family, which
                // onGroupEvent can update.
                if (presenter.getFamily() == null) {
                    return;
                }
                presenter.getRouter().openUrl(presenter.getFamily().getAuth_click_url());
            }
        }


    };


    /**
     * onUserSelected records the recipient, and onGiftSent hides the panel and reports the gift
     * for that recipient. Nothing is reported while no recipient has been selected.
     */
    GiftView.GiftViewListener giftCallback = new GiftView.GiftViewListener() {
        //发送礼物的回调
        @Override
        public void onGiftSent(Gift gift) {

            if (giftView == null) {
                return;
            }

            setVisibility(giftView, View.GONE);
            if (targetUser != null) {
                // The gift is reported with the family id as the scene id, the "familychat" scene
                // and the recipient's id.
                GiftSender.onGiftSent(gift,
                        presenter.getFamilyId(),
                        "familychat",
                        targetUser.getId()
                );
            }

        }

        @Override
        public void onUserSelected(User user) {
            targetUser = user;
        }
    };


    /**
     * Picks an action by comparing the item's title with string resources, so the titles must
     * match exactly what showUserActions added. Every branch acts on targetUser, and the whole
     * callback does nothing when targetUser is null.
     */
    private UserActionDialog.UserActionListener actionCallback = new UserActionDialog.UserActionListener() {
        @Override
        public void onItemClick(int resId, ActionItem actionItem) {
            if (targetUser == null) {
                return;
            }
            if (TextUtils.equals(actionItem.getTitle(), getString(R.string.send_gift))) {
                if (giftView == null) {
                    return;
                }
                // Sets the panel up for a single recipient, unlike the "familychat_batch" mode in
                // showGiftBatch.
                giftView.setOptionType("familychat_personal");
                giftView.setAll(false);
                giftView.setUserId(targetUser.getId());
                giftView.setNickName(targetUser.getNickname());

                giftView.loadGifts();
                giftView.show();
                return;
            } else if (TextUtils.equals(actionItem.getTitle(), getString(R.string.find_data))) {
                //个人资料
                presenter.getRouter().openUserDetail(targetUser.getId());
            } else if (TextUtils.equals(actionItem.getTitle(), getString(R.string.private_message))) {
                //私信
                UserForm form = new UserForm();
                // Only the id and avatar are copied into the form that opens the private chat.
                form.setUserid(targetUser.getId());
                form.setAvatar_url(targetUser.getAvatar_url());
                AppController.getInstance().openPrivateChat(form);
            } else if (TextUtils.equals(actionItem.getTitle(), getString(R.string.forbidden))) {
                //禁言
                presenter.forbidUser(targetUser.getId());
                return;
            } else if (TextUtils.equals(actionItem.getTitle(), getString(R.string.cancel_forbidden))) {
                //解除禁言
                presenter.cancelForbidUser(targetUser.getId());

                return;
            } else if (TextUtils.equals(actionItem.getTitle(), getString(R.string.at))) {
                //@
                presenter.mentionUser(targetUser);
                return;
            } else if (TextUtils.equals(actionItem.getTitle(), getString(R.string.add_manger))) {
                //添加副族长
                presenter.setElder(targetUser.getId(), 1);
            } else if (TextUtils.equals(actionItem.getTitle(), getString(R.string.permit_manger))) {
                //撤销副族长
                presenter.setElder(targetUser.getId(), 0);
            } else if (TextUtils.equals(actionItem.getTitle(), getString(R.string.family_kickout))) {
                //踢出家族
                ConfirmDialog dialog = new ConfirmDialog(getActivity(),
                        "您确定将" + targetUser.getNickname() + "踢出家族吗？"
                );
                // The kick request is sent only on confirm, and it reads targetUser at that
                // moment, so it is not necessarily the user who was clicked when the dialog
                // opened.
                dialog.setListener(new ConfirmListener() {
                    @Override
                    public void confirm(Dialog dialog) {
                        presenter.kickOut(targetUser.getId());
                    }
                });
                dialog.show();
            }
        }


    };


    /**
     * Attached to the dissolved-family dialog. Confirm opens the router page with an empty name,
     * and cancel does nothing.
     */
    private ConfirmDialog.ConfirmDialogListener dialogCallback = new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onConfirm(String tag, String messageId) {
            presenter.getRouter().openPage("");
        }

        @Override
        public void onCancel(String tag) {

        }
    };


    private TopMessageView.OnMessageClickListener topMessageCallback = new TopMessageView.OnMessageClickListener() {
        @Override
        public void onMessageClick(View view, Chat chat) {
            // 点击头像 展示用户弹框
            onUserClick(chat.getSender());
        }
    };


    /**
     * Runs only when the list's height changes. For example, a keyboard opening and shrinking the
     * list from 1800 to 1000 px triggers a delayed scroll to the bottom.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (bottom - top != oldBottom - oldTop) {
                // 可见区域高度变化时滚动到底部
                scrollToBottomDelayed();
            }
        }
    };

    /**
     * Inflates the layout, registers with EventBus and looks up the views. The registration must
     * be balanced by the unregister call in onDestroy.
     */
    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.family_chat_widget);
        EventBus.getDefault().register(this);
        chatInput = (ChatInput2) findViewById(R.id.chat_input);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Load-more is off, so the only refresh gesture is pulling at the top, which loads history
        // through onRefresh.
        smartRefreshLayout.setEnableLoadMore(false);
        recyclerView = (FamilyRecyclerView) findViewById(R.id.recyclerview);
        contributeAvatar = (ImageView) findViewById(R.id.iv_top_right_contribute_avatar);
        recyclerView.setIEventListener(recyclerEventListener);
        layoutManager = new ChatScrollLayoutManager(getContext());
        // The layout listener is attached before the manager is given to the RecyclerView, so the
        // first completed layout already re-arms auto scrolling.
        layoutManager.setScrollLayoutListener(scrollListener);
        recyclerView.setLayoutManager(layoutManager);
        giftView = (GiftView) findViewById(R.id.giftview);
        topMessageView = (TopMessageView) findViewById(R.id.tmv_message_top_view);
        memberComingView = (MemberComingView) findViewById(R.id.mcv_coming);
        imageLoader = new ImagePresenter(-1);
        fastReplyList = (FastReplyListView) findViewById(R.id.fast_reply_list_view);
        chatBackground = (ImageView) findViewById(R.id.iv_chat_bg);
        atOwnView = (TextView) findViewById(R.id.tv_at_own);
        titleLayout = findViewById(R.id.layout_title);
        // Moves the title bar clear of the immersive status bar, and the next line keeps the
        // screen on while the chat is open.
        ImmersiveStatusHelper.getInstance().adjustTitle(mActivity, titleLayout);
        ScreenUtils.keepBright(getActivity());
    }

    /**
     * Reads the Family param. A param of another type throws inside the try, which only prints the
     * trace and leaves family null, so the widget finishes.
     */
    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        try {
            family = (Family) getParam();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (family == null) {
            finish();
            return;
        }
        // The chat background is a blurred copy of the family avatar, loaded only when an avatar
        // URL is present.
        if (chatBackground!=null&&!TextUtils.isEmpty(family.getAvatar_url())) {
            imageLoader.loadBitmap(family.getAvatar_url(), new RequestDataCallback() {
                @Override
                public void dataCallback(Object obj) {
                    a((Bitmap) obj);
                }

                // Skips a null bitmap and a failed blur, so the background keeps its previous
                // image in those cases.
                public void a(Bitmap obj) {
                    if (obj != null) {
                        Bitmap blurBitmap = imageLoader.blurBitmap(getContext(), obj, 2);
                        if (blurBitmap != null) {
                            chatBackground.setImageBitmap(blurBitmap);
                        }
                    }
                }

            });
        }

        // init has to come before the adapter is built and before loadFamily, because both rely on
        // the presenter knowing the family id.
        presenter.init(String.valueOf(family.getId()),family.getRedPacketId());
        giftView.init(RuntimeData.getInstance().getContext(), -1, "familychat", false);

        adapter = new ChatAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);

        chatInput.init(getActivity(), FileUtil.getCachePath());
        // The extra panel items come from the presenter, and their click types are handled by
        // inputActionListener.
        chatInput.setExtraItems(presenter.getExtraItems(), inputActionListener);
        chatInput.setHaveSwitchButton(true);
        // Listening to layout changes lets a keyboard or panel opening pull the list back to the
        // bottom.
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);

        // The loaded family arrives later through bindFamily.
        presenter.loadFamily();
        if (topMessageView != null) {
            topMessageView.setCallback(topMessageCallback);
        }

    }

    /**
     * Red packet events are handled only for the "family" scene, and events from other scenes are
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(RedPacket redPacket) {
        if ("family".equals(redPacket.getScene())) {
            presenter.handleRedPacket(redPacket);
        } else {
            return;
        }
    }


    @Subscribe
    public void onEventMainThread(Integer eventCode) {
        // An Integer event equal to 19 hides the sign-in tip, and any other code is ignored here.
        if (eventCode.intValue() == 19) {
            //隐藏签到提示
            setVisibility(R.id.tv_sign, View.GONE);
        }
    }


    /**
     * 刷新快捷回复列表
     */
    private void refreshFastReplyList() {
        // Posting defers the refresh until pending layout work is done. The null check is repeated
        // inside the runnable because the field may have changed by then.
        if (fastReplyList != null) {
            fastReplyList.post(new Runnable() {
                @Override
                public void run() {
                    if (fastReplyList != null) {
                        fastReplyList.refresh();
                    }
                }
            });
        }
    }


    /**
     * Wires the input, voice, click, gift and scroll listeners after the views exist. Every
     * clickable title view shares widgetClickListener.
     */
    @Override
    protected void addViewAction() {
        super.addViewAction();
        chatInput.setVoiceListener(voiceListener);
        chatInput.setCallback(inputCallback);
        setViewOnClick(R.id.view_top_left, widgetClickListener);
        setViewOnClick(R.id.tv_top_right, widgetClickListener);
        setViewOnClick(R.id.iv_top_right_contribute_avatar, widgetClickListener);
        setViewOnClick(atOwnView, widgetClickListener);
        setViewOnClick(R.id.tv_sign, widgetClickListener);
        setViewOnClick(R.id.fl_examine_count, widgetClickListener);
        if (giftView != null) {
            giftView.setCallback(giftCallback);
        }
        recyclerView.addOnScrollListener(scrollStateListener);
    }


    /***
     * 展示家族排行榜弹窗
     * **/
    private void showRankingDialog(int familyId) {
        // A single ranking dialog is created on first use and reused, with only the family id
        // reset on each show.
        if (rankingDialog == null) {
            rankingDialog = new FamilyRankingDialog(getActivity());
        }
        rankingDialog.setFamilyId(familyId);
        rankingDialog.show();
    }


    /**
     * Ignored while the soft keyboard is showing. Clicking your own avatar opens your profile
     * directly, while other users are loaded first and then reach showUserActions.
     */
    @Override
    public void onUserClick(User user) {
        if (DisplayHelper.isSoftShowing(getActivity())) {
            return;
        }
        // Set before the null check, so a null user also clears the previous target.
        targetUser = user;
        if (targetUser == null) {
            return;
        }
        if (user.getId() == presenter.getCurrentUser().getId()) {
            presenter.getRouter().openUserDetail(user.getId());
        } else {
            presenter.loadUserInfo(user.getId());
        }
    }

    /**
     * Builds the action menu from the viewer's role in the loaded family. It returns when
     * targetUser has changed since the load, so a late response for an earlier click opens
     * nothing. For example, a patriarch opening an elder gets permit_manger, send_gift, find_data,
     * private_message, forbidden or cancel_forbidden, family_kickout, at and cancel.
     */
    @Override
    public void showUserActions(User user) {
        List<ActionItem> actions = new ArrayList<>();
        if (presenter.getFamily() == null || targetUser == null || targetUser.getId() != user.getId()) {
            return;
        }
        // Only the patriarch can add or remove elders.
        if (presenter.getFamily().isPatriarch()) {
            //是族长
            if (user.isElder()) {
                actions.add(new ActionItem(getString(R.string.permit_manger)));
            } else {
                actions.add(new ActionItem(getString(R.string.add_manger)));
            }
        }
        //送礼物
        actions.add(new ActionItem(getString(R.string.send_gift)));
        //查看资料
        actions.add(new ActionItem(getString(R.string.find_data)));
        //私信
        if (targetUser != null && !presenter.isSelf(targetUser.getId())) {
            actions.add(new ActionItem(getString(R.string.private_message)));
        }
        MLog.d("role_debug", " 权限为：" + presenter.getFamily().getRole());

        // The patriarch may mute or kick anyone, and an elder may do so to anyone except the
        // patriarch.
        if (presenter.getFamily().isPatriarch() || (presenter.getFamily().isElder() && !user.isPatriarch())) {
            //是族长/副族长
            if (user.isForbidden()) {
                actions.add(new ActionItem(getString(R.string.cancel_forbidden)));

            } else {
                actions.add(new ActionItem(getString(R.string.forbidden))); //禁言
            }
            actions.add(new ActionItem(getString(R.string.family_kickout)));
        }

        if (targetUser != null && !presenter.isSelf(targetUser.getId())) {
            actions.add(new ActionItem(getString(R.string.at)));
        }
        actions.add(new ActionItem(getString(R.string.cancel)));

        // targetUser was set by onUserClick for this user. Profile fields from the loaded
        // user are copied onto it because the action dialog and its actions use targetUser.
        targetUser.setAge(user.getAge());
        targetUser.setSex(user.getSex());
        targetUser.setReal_person_status(user.getReal_person_status());
        targetUser.setNoble_icon_url(user.getNoble_icon_url());
        targetUser.setNoble(user.isNoble());
        targetUser.setNoble_frame_url(user.getNoble_frame_url());
        // Only one action dialog shows at a time, but the profile fields above are still copied
        // onto targetUser.
        if (actionDialog != null && actionDialog.isShowing()) {
            return;
        }
        actionDialog = new UserActionDialog(getContext(), actions, targetUser);
        actionDialog.setListener(actionCallback);
        actionDialog.show();
    }

    /**
     * Dispatches one group event by its kind, and only the first matching kind is handled.
     */
    @Override
    public void onGroupEvent(MemberGroup group) {
        if (group.isEnter()) {
            // The entry banner is skipped when the presenter reports it as disabled.
            if (memberComingView == null || presenter.isMemberComingDisabled()) {
                return;
            }
            memberComingView.setVisibility(View.VISIBLE);
            memberComingView.setData(group);
        } else if (group.isAuthRemind()) {
            //认证提醒
            Family family = presenter.getFamily();
            if (family == null) {
                return;
            }
            // The text and URL are stored on the presenter's Family, so the banner click opens the
            // new URL.
            family.setAuth_num_text(group.getContent());
            family.setAuth_click_url(group.getClick_url());
            updateExamineCount(family);

        } else if (group.isKick()) {
            exitWithToast(group.getContent());
        } else if (group.isDisband()) {
            //解散
            showDissolvedDialog(group.getContent());
        } else if (group.isUpdateName()) {
            setText(R.id.txt_top_center, group.getContent());
        } else if (group.isUpdateRankAvatar()) {
            // Updates the contribution avatar, falling back to the default image while loading.
            imageLoader.displayImage(group.getFile_url(), contributeAvatar, R.mipmap.icon_fortune_default_content);
        } else if (group.isSetElder()) {
            Family family = presenter.getFamily();
            if (family == null) {
                return;
            }
            // Updates the role stored on the presenter's Family, which showUserActions reads the
            // next time the menu opens; the cancel branch below stores 3.
            family.setRole(2);
        } else if (group.isCancelElder()) {
            Family family = presenter.getFamily();
            if (family == null) {
                return;
            }
            family.setRole(3);
        }
    }

    /**
     * Works only when the input exists, the mention helper has been bound in onLayoutReady and the
     * presenter reports a "mention" ability. When that ability is present but unavailable, the
     * recharge page opens instead.
     */
    @Override
    public void insertMention(User user) {
        if (chatInput == null) {
            return;
        }
        if (mentionHelper == null) {
            return;
        }
        GroupAbilitie groupAbilitie = presenter.getAbility("mention");
        if (groupAbilitie == null) {
            return;
        }
        if (groupAbilitie != null && !groupAbilitie.isIs_available()) {
            AppController.getInstance().openRecharge(groupAbilitie.getRecharge());
            return;
        }
        if (user == null || TextUtils.isEmpty(user.getNickname())) {
            return;
        }

        // User ids are compared as strings across all existing spans, so mentioning the same user
        // twice leaves the text unchanged.
        EditText editText = chatInput.getEtContent();
        // 检查是否已存在相同ID的@标签（避免重复插入）
        Editable existingText = editText.getText();
        MentionSpan[] existingSpans = existingText.getSpans(0, editText.length(), MentionSpan.class);

        for (MentionSpan span : existingSpans) {
            if (TextUtils.equals(span.getUserId(), String.valueOf(user.getId()))) {
                return;
            }
        }
        chatInput.requestInputFocus();
        // This default color is used only while the family has not been loaded.
        String color = "#1AD7FF";
        if (presenter.getFamily() != null) {
            color = presenter.getFamily().getMention_color();
        }

        if (mentionHelper == null) {
            return;
        }
        // 构造插入内容：@标签 + 空格
        MentionSpan atSpan = new MentionSpan(String.valueOf(user.getId()), user.getNickname(), color);
        Spannable mentionText = mentionHelper.createSpannable(atSpan);
        // The mention is appended at the end of the text, not at the cursor, and is followed by a
        // space that separates it from further typing.
        chatInput.getEtContent().getText().append(mentionText).append(" ");
    }

    /**
     * 滚动监听
     */
    private FamilyRecyclerView.OnBottomListener recyclerEventListener = new FamilyRecyclerView.OnBottomListener() {
        @Override
        public void onBottomReached(boolean isBottom) {
            if (isBottom && presenter != null && presenter.getPendingChats() != null) {
                if (presenter.getPendingChats().size() > 0) {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (autoScrollEnabled) {
                                autoScrollEnabled = false;
                                appendPendingMessages();
                            }
                        }
                    });
                }
            }
        }
    };


    /**
     * Each completed layout re-arms the auto-scroll gate and marks the presenter as being at the
     * bottom.
     */
    private ChatScrollLayoutManager.ScrollLayoutListener scrollListener = new ChatScrollLayoutManager.ScrollLayoutListener() {
        @Override
        public void onLayoutCompleted(RecyclerView.State lastViewHolder) {
            autoScrollEnabled = true;
            if (presenter != null) {
                presenter.setAtBottom(true);
            }
        }
    };


    /**
     * Reaching the idle scroll state also re-arms the auto-scroll gate.
     */
    private RecyclerView.OnScrollListener scrollStateListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    autoScrollEnabled = true;
                    FamilyChatPresenter presenterT = presenter;
                    break;
            }
        }
    };


    /**
     * Pull-to-refresh loads older history, and requestDataFinish stops the spinner.
     */
    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        presenter.loadHistory();
    }

    /**
     * The notification is posted so it runs on the list's queue after any layout already
     * scheduled. Both the adapter and the list must exist at call time.
     */
    @Override
    public void onItemRangeInserted(int start, int count) {

        if (adapter == null || recyclerView == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemRangeInserted(start, count);
            }
        });

    }


    /**
     * Rebinds the whole list, and after the rebind scrolls to the bottom only when isScrollTop is
     * true.
     */
    @Override
    public void onDataChanged(boolean isScrollBottom, boolean isScrollTop) {
        MLog.i("chat_debug", "ChatBaseWidget dataChanged");
        if (recyclerView == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (isScrollTop) {
                    MLog.i("chat_debug", "ChatBaseWidget dataChanged 滚动到底部");
                    scrollToBottom();
                }
            }
        });
    }

    /**
     * The scroll decision is made by isAtBottom when the posted runnable runs, not from the
     * argument.
     */
    @Override
    public void onDataRefreshed(boolean isScrollToBottom) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (isAtBottom()) {
                    MLog.i("chat_debug", "ChatBaseWidget dataChanged 滚动到底部 2");
                    scrollToBottom();
                }
            }
        });
    }

    @Override
    public void onItemChanged(int position) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null)
                    adapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * The input is cleared for a new chat unless its top value is 1, and voice mode is left for
     * non-text chats.
     */
    @Override
    public void onChatAdded(Chat chat) {
        if (chat.getTop() != 1) {
            if (chatInput != null) {
                chatInput.setContent("");
            }
        }
        hideVoiceInputIfNeeded(chat);
    }

    /**
     * For a top value of 1 the stored content is reset, and the text field is cleared in every
     * case.
     */
    @Override
    public void onChatSent(Chat chat) {
        hideVoiceInputIfNeeded(chat);
        if (chatInput == null) {
            return;
        }
        if (chat.getTop() == 1) {
            chatInput.setContent("");
        }
        chatInput.getEtContent().setText("");
    }

    @Override
    public void clearInput() {
        if (chatInput != null) {
            chatInput.getEtContent().setText("");
        }
    }

    /**
     * 非文本消息时关闭语音输入
     */
    private void hideVoiceInputIfNeeded(Chat chat) {
        // Voice mode stays on only while the message just handled is text.
        if (chatInput == null || chat == null) {
            return;
        }
        if (!chat.isText()) {
            chatInput.setVoiceMode(false);
        }
    }

    @Override
    public void onTopMessageChanged(Chat chat) {
        if (topMessageView == null) {
            return;
        }
        topMessageView.setData(chat);
    }

    /**
     * Handles a tapped message by its type. Voice playback is blocked during a call, and other
     * types have no click action.
     */
    @Override
    public void onChatItemClick(int position, View view) {
        Chat chat = presenter.getChat(position);
        if (chat == null) {
            return;
        }
        if (chat.isAudio()) {
            if (CallStateManager.getInstance().isInCall()) {
                return;
            }
            playAudio(position, view);
        } else if (chat.isImage()) {
            previewImage(position);
        } else if (chat.isRedPacket()) {
            openChatRedPacket(position);
        }
    }

    /**
     * 打开消息中的红包
     */
    private void openChatRedPacket(int position) {
        // A packet with status 2 or 3 from someone else opens its detail with the sender's profile
        // copied in. Every other case goes to the presenter: status 0 opens the packet, and any
        // other status opens its client URL. For example, your own packet with status 2 opens the
        // client URL, while another user's packet with status 3 opens the detail.
        Chat chat = presenter.getChat(position);
        RedPacket redPacket = chat.getRedPacket();
        if (redPacket == null) {
            return;
        }
        User sender = chat.getSender();
        if (redPacket.getStatus() != 2 && redPacket.getStatus() != 3 || chat.isSelfSend()) {
            if (redPacket.getStatus() == 0) {
                presenter.openRedPacket(position);
            } else {
                presenter.openWeex(redPacket.getClient_url());
            }
        } else {
            // The packet is filled with the sender's nickname, avatar, frames and level info
            // before being handed to AppController.
            redPacket.setAction("user");
            redPacket.setScene("family");
            redPacket.setScene_id(presenter.getFamilyId());
            redPacket.setNickname(sender.getNickname());
            redPacket.setNoble_frame_url(sender.getNoble_frame_url());
            redPacket.setNoble_icon_url(sender.getNoble_icon_url());
            redPacket.setFortune_level_info(sender.getFortune_level_info());
            redPacket.setCharm_level_info(sender.getCharm_level_info());
            redPacket.setLive_level_info(sender.getLive_level_info());
            redPacket.setReal_person_status(sender.getReal_person_status());
            redPacket.setAvatar_url(sender.getAvatar_url());
            redPacket.setSex(sender.getSex());
            AppController.getInstance().openRedPacket(redPacket);
        }
    }

    /**
     * Hides the spinner on the row, if it is on screen. Playback starts only if this is still the
     * selected position, so a download finishing after another message was tapped does not play.
     */
    @Override
    public void onAudioDownloaded(int position) {
        View view = layoutManager.findViewByPosition(position);
        if (view != null && view.findViewById(R.id.progress_status) != null) {
            view.findViewById(R.id.progress_status).setVisibility(View.GONE);
        }
        if (playingPosition == position) {
            playAudio(position, view);
        }
    }

    /**
     * A failed download moves playback on to the next unplayed voice message.
     */
    @Override
    public void onAudioDownloadFailed(int position) {
        showToast("加载失败，请重试！");
        View view = layoutManager.findViewByPosition(position);
        if (view != null && view.findViewById(R.id.progress_status) != null) {
            view.findViewById(R.id.progress_status).setVisibility(View.GONE);
        }
        playNextAudio();
    }

    /**
     * The presenter receives the content together with the ids of any mentioned users.
     */
    protected ChatInput2.InputCallback inputCallback = new ChatInput2.InputCallback() {
        //发送消息
        @Override
        public void onSend(int type, String content) {
            // The same double-tap guard is used before the game sends below.
            if (DoubleUtils.isFastDoubleClick()) {
                return;
            }
            if (chatInput == null) {
                return;
            }
            EditText editText = chatInput.getEtContent();
            Editable editable = editText.getText();
            MentionSpan[] mentionSpans = editable.getSpans(0, editText.length(), MentionSpan.class);
            if (mentionSpans != null && mentionSpans.length > 0) {
                // 发送@消息
                StringBuilder builder = new StringBuilder();
                // Joins the ids of all mention spans with commas and no trailing comma. For
                // example, spans for users 12 and 34 give "12,34".
                for (int i = 0; i < mentionSpans.length; i++) {
                    // @了有哪些人
                    if (i == mentionSpans.length - 1) {
                        builder.append(mentionSpans[i].getUserId());
                    } else {
                        builder.append(mentionSpans[i].getUserId()).append(",");
                    }
                }
                presenter.sendText(content, type, builder.toString());
            } else {
                // 发送普通消息
                presenter.sendText(content, type);
            }
        }

        @Override
        public void onShowSoftInput() {
            MLog.i("chat_debug", "FamilyChatWidget showSoftInput");
            scrollToBottomDelayed();
        }

        @Override
        public void onShowPanelView(View view) {
            MLog.i("chat_debug", "FamilyChatWidget showPanelView");
            scrollToBottomDelayed();
        }

        // A gift panel requested while the keyboard was open is shown only once it has closed, so
        // the two are never shown together.
        @Override
        public void onSoftInputHidden() {
            if (pendingGiftBatch) {
                pendingGiftBatch = false;
                showGiftBatch();
            }
            scrollToBottomDelayed();
        }

        @Override
        public void onTextChanged(CharSequence content) {
            if (System.currentTimeMillis() / 1000 - lastTypingTime >= 5) {
                lastTypingTime = System.currentTimeMillis() / 1000;
            }
        }

        @Override
        public void onTopClick() {
            presenter.getRouter().openTopPage();
        }

        // The mention helper is bound once, and only after the EditText has a layout. A failed
        // bind leaves it null, so insertMention does nothing and the next onLayoutReady tries
        // again.
        @Override
        public void onLayoutReady() {
            if (chatInput == null) {
                return;
            }
            if (mentionHelper == null && chatInput.getEtContent() != null && chatInput.getEtContent().getLayout() != null) {
                mentionHelper = new MentionHelper();
                mentionHelper.setParser(new MentionParser());
                try {
                    mentionHelper.bind(chatInput.getEtContent());
                } catch (Exception e) {
                    MLog.d("family_chat", e.getMessage());
                    mentionHelper = null;
                }
            }
        }
    };


    /**
     * Handles the extra panel items by type. The image picker uses request code 15, which
     * onActivityResult matches.
     */
    private ExtraItemAdapter.ExtraItemListener inputActionListener = new ExtraItemAdapter.ExtraItemListener() {
        @Override
        public void onItemClick(String type) {
            //这里来监听+号下的几个item
            if (TextUtils.equals(type, "image")) {
                PictureSelectUtil.selectImage(1, false, false, true, 15);
            } else if (TextUtils.equals(type, "camera")) {
                openCamera();
            } else if (TextUtils.equals("guessing_game", type)) {
                sendGuessingGame();
            } else if (TextUtils.equals("dice", type)) {
                sendDice();
            } else if (TextUtils.equals("send_redpacket", type)) {
                AppController.getInstance().openRedPacket(new RedPacket("send_redpacket", "family", presenter.getFamilyId()));
            } else if (TextUtils.equals("gift", type)) {
                //礼物
                if (chatInput == null) {
                    return;
                }
                // When the keyboard is showing, the gift panel waits for it to close:
                // pendingGiftBatch is set here and read in onSoftInputHidden.
                chatInput.hideExtraPanel();
                if (!chatInput.isSoftInputShowing()) {
                    showGiftBatch();
                } else {
                    pendingGiftBatch = true;
                    chatInput.hideSoftInput();
                }
            }
        }
    };

    /**
     * Set when the gift panel is requested while the keyboard is open, and cleared when the
     * keyboard hides and the panel is shown.
     */
    private boolean pendingGiftBatch = false;


    /**
     * 录音回调
     */
    protected RecordListener voiceListener = new RecordListener() {
        @Override
        public void onRecordFinish(String path, long time) {
            MLog.i("chat_debug", "录音完成");
            presenter.sendAudio(path, time);
        }

        @Override
        public void onRecordError(String msg) {
            MLog.i("chat_debug", "录音出错啦!");
            showToast(R.string.record_error);

        }

        @Override
        public void onRecordTip(String msg) {
            showToast(msg);
        }

        @Override
        public boolean requestPermissionIfNeeded() {
            //检查是否有权限
            if (PermissionChecker.getInstance().hasPermission(android.Manifest.permission.RECORD_AUDIO)) {
                // Returns false when the permission is already held. Otherwise it starts the
                // request and returns true.
                return false;
            }
            PermissionRequester.getInstance().requestAudioPermission(null, true);
            return true;
        }

        @Override
        public void onRecordCancel() {

        }

        @Override
        public void onRecordStart() {
            //暂停语音播放
            if (voicePlayer != null) {
                // Stops any playing voice message once a recording starts.
                voicePlayer.stop();

            }
        }


        @Override
        public void onRecordTooShort() {
            MLog.i("chat_debug", "录音时间太短了。。。");

        }

        @Override
        public boolean canRecord() {
            return !CallStateManager.getInstance().isInCall();
        }

        @Override
        public void onSlideResume() {

        }

        @Override
        public void onSlideCancel() {

        }

        @Override
        public void onRecordStop() {

        }
    };

    /**
     * Sets the audio level to 2 while a clip plays and resets it on completion or error.
     * Completion chains to the next unplayed message, while an error ends the chain.
     */
    private AudioPlayer.AudioPlayListener audioPlayCallback = new AudioPlayer.AudioPlayListener() {
        @Override
        public void onPlayProgress(int progress) {

        }

        @Override
        public void onPlayStart() {
            SoundManager.getInstance().setAudioLevel(2);
        }

        @Override
        public void onPlayComplete() {
            SoundManager.getInstance().resetLevel();
            playNextAudio();
        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onPlayError(String msg) {
            SoundManager.getInstance().resetLevel();
            // Clearing the position here stops any later download callback from resuming playback.
            playingPosition = -1;
            showToast("---" + msg);
        }
    };


    /**
     * 刷新聊天列表
     */
    @Override
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends the pull-to-refresh spinner once the presenter's request has finished.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }

    }


    /**
     * 预览图片
     */
    private void previewImage(int position) {
        if (chatInput != null) {
            chatInput.hideSoftInput();
        }
        int index = 0;
        List<LocalMedia> mediaList = new ArrayList<>();
        for (int i = 0; i < presenter.getChats().size(); i++) {
            Chat item = presenter.getChat(i);
            if (item == null || !item.isImage()) {
                continue;
            }
            if (item == presenter.getChat(position)) {
                index = mediaList.size();
            }
            LocalMedia media = new LocalMedia();
            media.setMimeType("image/jpeg");
            media.setPath(item.getImage().getBig_url());
            mediaList.add(media);
        }
        PictureSelectUtil.preview(index, mediaList);
    }


    /**
     * 发送猜拳游戏
     */
    protected void sendGuessingGame() {
        // The guessing game and dice share this double-tap guard, so a fast second tap sends
        // nothing.
        if (DoubleUtils.isFastDoubleClick()) {

            return;
        }
        presenter.sendGame("game/finger");
    }


    /**
     * 发送骰子游戏
     */
    private void sendDice() {
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        presenter.sendGame("game/dice");
    }

    /**
     * 打开相机
     */
    protected void openCamera() {
        // The camera is not opened during a call, and request code 909 matches the camera branch
        // in onActivityResult.
        if (CallStateManager.getInstance().isInCall()) {
            return;
        }
        PictureSelectUtil.openCamera(909);
    }

    /**
     * 相册回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so cancelled or failed results are ignored.
        if (resultCode != -1) {
            return;
        }
        if (requestCode == 15) {
            //相片选择
            List<LocalMedia> list = PictureSelectUtil.getSelectResult(data);
            if (list != null && list.size() > 0) {
                presenter.sendImages(list);
            }
        } else if (requestCode == 909) {
            //拍摄结果
            List<LocalMedia> list = PictureSelectUtil.getSelectResult(data);
            if (list == null || list.size() <= 0) {
                return;
            }
            LocalMedia media = list.get(0);
            // Size is sent as width "X" height, for example "1080X1920".
            String size = media.getWidth() + "X" + media.getHeight();
            presenter.sendCameraMedia(media.getPath(), size);
        } else if (requestCode == 28) {
            // Request 28 returns its text in the "str" extra, which is sent as a type 0 text
            // message. Empty text is ignored.
            String content = data.getStringExtra("str");
            if (TextUtils.isEmpty(content)) {
                return;
            }
            presenter.sendText(content, 0);
        }
    }

    /**
     * 播放音频
     */
    private void playAudio(int position, View view) {
        // A local copy keeps using the same presenter even if the field changes during the call.
        FamilyChatPresenter presenter = this.presenter;
        if (presenter == null) {
            return;
        }

        Chat chat = presenter.getChat(position);
        if (chat == null) {
            return;
        }
        playingPosition = position;
        if (!chat.isAudio()) {
            return;
        }
        Audio audio = chat.getAudio();
        if (audio == null) {
            return;
        }
        if (voicePlayer == null) {
            voicePlayer = new AudioPlayer(audioPlayCallback);
        }

        if (chat.getStatus() != 10) {
            chat.setStatus(10);
        }
        String filePath = audio.getAudio_url();
        MLog.i("chat_debug", "文件路径:" + filePath);
        if (TextUtils.isEmpty(filePath)) {
            showToast("音频附件失效，播放失败！");
            return;
        }

        if (filePath.startsWith("http") && !presenter.isAudioDownloaded(filePath)) {
            // A download already in progress for this URL is not started twice.
            if (presenter.isAudioDownloading(filePath)) {
                return;
            }
            if (view != null && view.findViewById(R.id.progress_status) != null) {
                view.findViewById(R.id.progress_status).setVisibility(View.VISIBLE);
            }
            presenter.downloadAudio(position);
        } else {
            // Remote URLs play from the presenter's downloaded copy, and local paths play as they
            // are.
            String playPath = filePath.startsWith("http") ? presenter.getAudioPath(filePath) : filePath;
            voicePlayer.setForcePlay(true);
            voicePlayer.play(getContext(), playPath, null, chat.isSelfSend());
        }
    }

    /**
     * Applies the loaded family to the screen. The background is loaded only when the initial
     * param had no avatar, to avoid loading it twice. The family is then checked last, so exit or
     * dissolution states run after the header has been filled.
     */
    @Override
    public void bindFamily(Family family) {
        if (TextUtils.isEmpty(this.family.getAvatar_url()) && !TextUtils.isEmpty(family.getAvatar_url())) {
            imageLoader.loadBitmap(family.getAvatar_url(), new RequestDataCallback() {
                @Override
                public void dataCallback(Object obj) {
                    a((Bitmap) obj);
                }

                public void a(Bitmap obj) {
                    if (obj != null) {
                        Bitmap blurBitmap = imageLoader.blurBitmap(getContext(), obj, 2);
                        if (blurBitmap != null) {
                            chatBackground.setImageBitmap(blurBitmap);
                        }
                    }
                }

            });
        }

        //初始化签到Tips
        setVisibility(R.id.tv_sign, !family.isSign_in());
        //初始化标题名字
        setText(R.id.txt_top_center, family.getName());
        //贡献头像
        if (!TextUtils.isEmpty(family.getContribute_avatar_url())) {
            imageLoader.displayImage(family.getContribute_avatar_url(), contributeAvatar, R.mipmap.icon_fortune_default_content);
        }

        //初始化礼物view
        if (giftView != null) {
            giftView.setOptionId(String.valueOf(family.getId()));
        }

        if (chatInput != null) {
            chatInput.setTopPrice("", family.getTop_price_text());
        }
        updateExamineCount(family);
        // Any of these states means the user is no longer in the chat: the local chat list entries
        // are cleared and the widget exits with the status text. Dissolution instead shows a
        // dialog.
        if (family.isKickOut() || family.isAlreadyJoinFamily() || family.isExit() || family.isAuth()
                || family.isAlreadyIgnore()) {
            clearFamilyChatList();
            exitWithToast(family.getStatus_text());
        } else if (family.isFamilyDissolution()) {
            clearFamilyChatList();
            showDissolvedDialog(family.getStatus_text());
        }
    }


    /**
     * 签到成功，隐藏
     */
    @Override
    public void hideSignIn(Family family) {
        setVisibility(R.id.tv_sign, View.GONE);
    }


    /**
     * 显示家族解散
     */
    private void showDissolvedDialog(String message) {
        // The dialog has a single "got it" button, and dialogCallback handles its confirm.
        ConfirmDialog dialog = new ConfirmDialog(getContext(), dialogCallback, message, getString(R.string.got_it), "");
        dialog.show();
    }

    /**
     * The widget finishes at once, and the toast is posted to show 300 ms later.
     */
    private void exitWithToast(final String message) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast(message);
            }
        }, 300);
        presenter.exitChat();
        FamilyChatWidget.this.finish();
    }

    /**
     * Integer.parseInt throws when the family id is not numeric. Both the family's entry and the
     * entry with id 3 are deleted, then Integer event 24 is posted.
     */
    private void clearFamilyChatList() {
        ChatListDM.deleteByUserId(Integer.parseInt(presenter.getFamilyId()));
        ChatListDM.deleteByUserId(3);
        EventBus.getDefault().post(24);
    }

    /**
     * 更新待审核人员
     */
    private void updateExamineCount(Family family) {
        // The review banner shows only while there is review text.
        if (!TextUtils.isEmpty(family.getAuth_num_text())) {
            setVisibility(R.id.fl_examine_count, View.VISIBLE);
            setText(R.id.tv_examine_count, family.getAuth_num_text());
        } else {
            setVisibility(R.id.fl_examine_count, View.GONE);
        }
    }

    /**
     * Returns early when the notice is already hidden, so the presenter and the stored list entry
     * are touched only once per notice. The stored @ count is reset and saved only when it is
     * above zero.
     */
    @Override
    public void clearAtNotice() {
        if (atOwnView != null) {
            if (atOwnView.getVisibility() == View.GONE) {
                return;
            }
            setVisibility(atOwnView, View.GONE);
        }
        presenter.clearAtMessages();
        presenter.getAtMessages().clear(); //移除掉
        ChatListDM chatListDM = ChatListDM.getFamilyChatList();
        if (chatListDM == null) {
            return;
        }
        if (chatListDM.getExtInfo().getAtCount() > 0) {
            chatListDM.resetAtCount(0);
            chatListDM.getExtInfo().setFamily_id(Integer.parseInt(presenter.getFamilyId()));
            chatListDM.extInfoToJsonString();
            chatListDM.update();
        }
    }


    /**
     * 自动播放下一条未播放的语音
     */
    private void playNextAudio() {
        if (playingPosition == -1) {
            return;
        }
        if (playingPosition >= presenter.getChats().size() - 1) {
            playingPosition = -1;
            return;
        }
        boolean next = false;

        for (int i = playingPosition + 1; i < presenter.getChats().size(); i++) {
            Chat item = presenter.getChat(i);
            if (item == null) {
                continue;
            }
            if (item.isAudio() && item.getStatus() == 2 && !item.isSelfSend()) {
                MLog.i("audio_debug", "position:" + i + "layoutManager.findViewByPosition(position):" + layoutManager.findViewByPosition(i));
                playAudio(i, layoutManager.findViewByPosition(i));
                next = true;
                break;
            }
        }
        if (!next) {
            playingPosition = -1;
        }
    }

    /**
     * A user id of -1 puts the gift panel in batch mode, where the recipient is chosen in the
     * panel.
     */
    public void showGiftBatch() {
        if (giftView != null) {
            giftView.setOptionType("familychat_batch");
            giftView.setUserId(-1);
            giftView.setLeftBottomTip("选择送礼物对象 >");
            giftView.loadGifts();
            giftView.show();
        }
    }

    /**
     * 查看红包详情
     */
    @Override
    public void onRedPacketOpen(RedPacket redPacket, int position) {
        // A non-zero status follows the same detail-or-client-URL split as openChatRedPacket.
        // Status 0 opens the grab dialog, whose onOpen uses pendingPosition.
        pendingPosition = position;
        if (redPacket.getStatus() != 0) {
            Chat chat = presenter.getChat(pendingPosition);
            if ((redPacket.getStatus() == 2 || redPacket.getStatus() == 3) && !chat.isSelfSend()) {
                redPacket.setScene("family");
                redPacket.setScene_id(presenter.getFamilyId());
                AppController.getInstance().openRedPacket(redPacket);
            } else {
                presenter.openWeex(redPacket.getClient_url());
            }
            return;
        }
        new RedPacketDialog(getContext(), redPacket).setListener(new RedPacketDialog.OnOpenListener() {
            @Override
            public void onOpen(RedPacket redPacket) {
                if (presenter != null) {
                    presenter.grabRedPacket(redPacket, pendingPosition);
                }
            }
        }).show();
    }


    /**
     * 追加多条快捷回复
     */
    @Override
    public void onFastReplyAdded(ChatMsgDM detail) {
        if (fastReplyList != null) {
            fastReplyList.addMessage(detail);
        }
    }

    /**
     * A status of 1 is ignored. Otherwise Integer event 40 is posted and the widget finishes 500
     * ms later on the UI executor.
     */
    @Override
    public void onFamilyExit(Family family) {
        if (family.getStatus() == 1) {
            return;
        }
        EventBus.getDefault().post(40);
        TaskExecutor.getInstance().getUiExecutor().executeDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    /**
     * Each touch reaches the chat input first and is then dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (chatInput != null) {
            chatInput.dispatchTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Pauses the presenter and the entry and top message animations.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
        if (memberComingView != null) {
            memberComingView.pause();
        }
        if (topMessageView != null) {
            topMessageView.pause();
        }
    }

    /**
     * Resumes the presenter and refreshes its data, then refreshes the fast replies, the top
     * message and the input.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        presenter.refreshOnResume();
        refreshFastReplyList();
        if (topMessageView != null) {
            topMessageView.resume();
        }
        if (chatInput != null) {
            chatInput.onResume();
        }
    }

    /**
     * The input is released and nulled before the views are removed, so later callbacks that check
     * chatInput for null skip their work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (memberComingView != null) {
            memberComingView.release();
        }
        if (topMessageView != null) {
            topMessageView.release();
        }
        AppController.getInstance().releaseFamilyChat();
        if (giftView != null) {
            giftView.release();
        }
        if (voicePlayer != null) {
            voicePlayer.release();
        }
        if (chatInput != null) {
            chatInput.release();
        }
        chatInput = null;
        removeAllViews();

        if (presenter != null) {
            presenter.onDestroy();
        }
        if (adapter != null) {
            adapter.release();
        }
        if (voicePlayer != null) {
            voicePlayer.release();
        }
        if (mentionHelper != null) {
            mentionHelper.release();
        }
    }

    /**
     * Created on the first call and returned on later calls, so the same presenter serves the
     * whole widget lifetime.
     */
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new FamilyChatPresenter(this);
        }
        return presenter;
    }

    /**
     * Jumps to the second-to-last item and then smooth-scrolls to the last, so the animation
     * covers only one item. For example, 50 chats jump to 48 and scroll to 49. With 2 chats there
     * is no jump, and an empty list does nothing.
     */
    @Override
    public void scrollToBottom() {
        if (presenter == null || recyclerView == null) {
            return;
        }
        int size = presenter.getChats().size() - 1;
        if (size - 1 > 0) {
            recyclerView.scrollToPosition(size - 1);
        }
        if (size >= 0) {
            recyclerView.smoothScrollToPosition(size);
        }
    }

    /**
     * Posted so the visibility change runs on the view's queue.
     */
    @Override
    public void showAtOwnView() {
        if (atOwnView != null) {
            atOwnView.post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(atOwnView, View.VISIBLE);
                }
            });
        }
    }

    /**
     * Counts as at the bottom when the last visible item is within the last 4 positions, for
     * example 96 or later of 100 chats, or when the list cannot scroll further down. It also
     * returns true when there is no list.
     */
    public boolean isAtBottom() {
        if (recyclerView == null) {
            return true;
        }
        if (layoutManager != null && layoutManager.findLastVisibleItemPosition() >= presenter.getChats().size() - 4) {
            return true;
        }
        return !recyclerView.canScrollVertically(1);
    }



    /**
     * 延迟滚动到底部
     * */
    protected void scrollToBottomDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MLog.i("chat_debug", "ChatBaseWidget delayScroll 滚动到底部");
                if (recyclerView != null && !recyclerView.canScrollVertically(1)) {
                    return;
                }
                scrollToBottom();
            }
        }, 100L);

    }

    /**
     * 用于显示消息的最大数量
     * */
    private int maxItemCount = 1000;

    /**
     * 待追加消息的最大数量，超出部分从最旧的开始丢弃
     * */
    private int trimCount = 1000;

    /**
     * 自动滚动
     * */
    private boolean autoScrollEnabled = true;


    /**
     * Handles a new batch in one of two ways. If the reader is scrolled up and touching the list,
     * the batch is queued under the presenter's lock. Otherwise it is appended on the list's queue
     * after any pending messages, old messages are trimmed, and the list scrolls to the bottom 100
     * ms later.
     */
    @Override
    public void onChatListLoaded(List<Chat> data) {
        if (recyclerView == null || presenter == null) {
            return;
        }
        if (!isAtBottom() && recyclerView.isTouchActive()) {
            presenter.getLock().lock();
            // Computed before the batch is added, so only older pending messages are dropped,
            // oldest first. For example, 1200 pending with trimCount 1000 drops 200, and a
            // negative count drops none.
            int removeCount = presenter.getPendingChats().size() - trimCount;
            for (int i = 0; i < removeCount; i++) {
                presenter.recycleChat((Chat) presenter.getPendingChats().remove(0));
            }
            presenter.getPendingChats().addAll(data);
            presenter.onChatsChanged();
            presenter.getLock().unlock();
        } else {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (presenter == null) {
                        return;
                    }
                    presenter.setAtBottom(false);

                    appendPendingMessages();

                    // Trims enough old messages to bring the list back to maxItemCount before the
                    // new range is added.
                    trimOldMessages(presenter.getChats().size() - maxItemCount);
                    int startIndex = presenter.getChats().size();

                    // Mutations of the chat list happen under the presenter's lock, and the insert
                    // notification is sent after it is released.
                    presenter.getLock().lock();
                    presenter.getChats().addAll(data);
                    int insertCount = data.size();
                    presenter.onChatsChanged();
                    presenter.getLock().unlock();

                    onItemRangeInserted(startIndex, insertCount);
                    TaskExecutor.getInstance().getUiExecutor().executeDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToBottom();
                        }
                    }, 100);
                }
            });
        }
    }

    /***
     * 清空超出 maxItemCount 的部分旧消息
     * */
    public void trimOldMessages(int trimCount) {
        if (adapter == null || presenter == null) {
            return;
        }
        if (adapter.getItemCount() > maxItemCount) {
            for (int i = 0; i < trimCount; i++) {
                if (presenter.getChats() != null) {
                    presenter.removeChat(i);
                    adapter.notifyItemRemoved(i);
                    i--;
                    trimCount--;
                }
            }
        }
    }

    /**
     * Runs while synchronized on the widget. The start index is read before the pending messages
     * are added, and the count is read before the pending list is cleared, so the inserted range
     * matches exactly what moved.
     */
    private void appendPendingMessages() {
        synchronized (this) {
            if (presenter == null || presenter.getPendingChats() == null || presenter.getPendingChats().isEmpty()) {
                return;
            }
            presenter.setAtBottom(false);
            trimOldMessages(presenter.getChats().size() - maxItemCount);
            int startIndex = presenter.getChats().size();
            presenter.getChats().addAll(presenter.getPendingChats());
            onItemRangeInserted(startIndex, presenter.getPendingChats().size());
            presenter.getPendingChats().clear();
        }
    }

}
