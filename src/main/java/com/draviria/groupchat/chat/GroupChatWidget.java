/*
 * Runs a group chat screen: it reads the group passed in as temp data, binds the title, background
 * and top contributor, and wires the chat list, text and voice input, the gift panel, mentions,
 * red packets and voice playback. The presenter owns two chat lists, a visible one the adapter
 * shows and a pending one for messages held back while the user reads older history. New history
 * either goes to pending or is appended at once, depending on whether the list is near the bottom.
 * flushPendingMessages later moves pending items into the visible list, trimming the oldest ones.
 * Presenter callbacks post adapter notifications through the RecyclerView, so the changes are
 * applied later on its message queue. getPresenter lazily creates presenter and imagePresenter,
 * and the rest of the widget reads them as fields.
 */
package com.draviria.groupchat.chat;

import android.Manifest;
import android.app.Activity;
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
import com.app.listener.ViewClickListener;
import com.app.menu.ActionItem;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.GroupChat;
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
import com.draviria.groupchat.R;
import com.draviria.groupchat.ranking.GroupRankingDialog;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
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
 * Implements the GroupChatView callbacks the presenter drives, and hosts every listener for the
 * screen's views.
 */
public class GroupChatWidget extends BaseWidget implements GroupChatView {

    private GroupChatPresenter presenter;
    private ChatInput2 chatInput;
    private GroupRecyclerView recyclerView;
    private GroupChatAdapter adapter;
    private ChatScrollLayoutManager layoutManager;
    private GiftView giftView; //礼物面板
    private TopMessageView topMessageView; //置顶消息
    private MemberComingView memberComingView; //进出人动画
    private GroupRankingDialog rankingDialog;
    /**
     * Index of the chat whose voice message is playing or waiting for its download, or -1 when no
     * playback chain is active. onAudioDownloaded and playNextAudio both read it.
     */
    private int playingPosition = -1;
    private ImageView chatBackground; //背景
    private ImageView contributeAvatarView;
    private ImageView fortuneBoxView;
    private UserActionDialog userActionDialog;
    private FastReplyListView fastReplyListView;
    private TextView atOwnView;

    private ImagePresenter imagePresenter;
    /**
     * One listener shared by the back button, the group info button, the mention jump button and
     * the contributor avatar, told apart by view id.
     */
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.iv_top_right) {
                //群资料
                presenter.getRouter().openGroupInfo(presenter.getGroupChat());
            } else if (v.getId() == R.id.tv_at_own) {
                //艾特我的消息
                flushPendingMessages();
                if (recyclerView != null) {
                    // The 300 ms delay puts the scroll after the insertion notice that
                    // flushPendingMessages posts through onItemRangeInserted.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (presenter == null) {
                                return;
                            }
                            int position = presenter.getMentionPosition();
                            // A negative position means no mention to jump to. The button is still
                            // hidden, which also resets the presenter's mention state.
                            if (position >= 0) {
                                layoutManager.scrollToPositionWithOffset(position, 0);
                            }
                            hideAtOwnButton();
                        }
                    }, 300);
                }
            } else if (v.getId() == R.id.iv_top_right_contribute_avatar) {
                // The ranking dialog needs the group id, so nothing opens until the group has been
                // set in onAfterCreate.
                if (presenter == null || presenter.getGroupChat() == null) {
                    return;
                }
                showRankingDialog(presenter.getGroupChat().getId());
            }
        }
    };

    /**
     * Indexes 0 and 1 can be fixed because showUserMenu always adds send gift and then find data
     * first. Later entries vary by role and target, so they are matched by title.
     */
    private UserActionDialog.UserActionListener userActionListener = new UserActionDialog.UserActionListener() {
        @Override
        public void onItemClick(int index, ActionItem item) {
            // targetUser is the member the menu was built for. A null value means the menu has no
            // subject.
            if (targetUser == null) {
                return;
            }
            if (index == 0) {
                // 送礼物
                if (giftView == null) {
                    return;
                }
                // Personal mode aims the panel at one member. showBatchGiftHint switches the same
                // panel to batch mode.
                giftView.setOptionType("groupchat_personal");
                giftView.setUserId(targetUser.getId());
                giftView.setNickName(targetUser.getNickname());
                giftView.loadGifts();
                giftView.show();
                if (chatInput != null) {
                    chatInput.hideInput();
                }
            } else if (index == 1) {
                // 寻TA
                presenter.getRouter().openUserDetail(targetUser.getId());
            } else {
                // The titles are compared with the same string resources showUserMenu used to
                // build the items, so any wording change must be made in both places.
                if (TextUtils.equals(item.getTitle(), getString(R.string.private_message))) {
                    // 发起私聊
                    UserForm form = new UserForm();
                    form.setUserid(targetUser.getId());
                    form.setAvatar_url(targetUser.getAvatar_url());
                    AppController.getInstance().openPrivateChat(form);
                } else if (TextUtils.equals(item.getTitle(), getString(R.string.forbidden))) {
                    // 禁言
                    presenter.forbidUser(targetUser.getId());
                } else if (TextUtils.equals(item.getTitle(), getString(R.string.cancel_forbidden))) {
                    // 解除禁言
                    presenter.cancelForbidUser(targetUser.getId());
                } else if (TextUtils.equals(item.getTitle(), getString(R.string.at))) {
                    //艾特
                    presenter.requestMention(targetUser);
                }
            }
        }
    };

    /**
     * Set on every avatar tap, before any null check, and replaced by the gift panel's
     * onUserSelected. showUserMenu compares incoming user info with it and drops answers for other
     * users.
     */
    private User targetUser; //点击头像的user
    private TopMessageView.OnMessageClickListener topMessageListener = new TopMessageView.OnMessageClickListener() {
        @Override
        public void onMessageClick(View view, Chat chat) {
            // Tapping the pinned message behaves like tapping its sender's avatar.
            onAvatarClick(chat.getSender());

        }
    };
    /**
     * Handles the gift panel in both personal and batch mode. The recipient is whatever targetUser
     * holds when the gift is sent.
     */
    GiftView.GiftViewListener giftListener = new GiftView.GiftViewListener() {
        @Override
        public void onGiftSent(Gift gift) {
            // The panel is hidden before the guards run, so it closes even when the gift cannot be
            // reported.
            setVisibility(giftView, View.GONE);
            if (targetUser == null || presenter == null || giftView == null) {
                return;
            }
            // The group id is sent as a string, along with the "groupchat" source and the
            // recipient's id.
            GiftSender.onGiftSent(gift, String.valueOf(presenter.getGroupChat().getId()),
                    "groupchat", targetUser.getId());
        }

        @Override
        public void onUserSelected(User u) {
            // In batch mode the recipient is picked inside the panel, and that choice replaces
            // targetUser.
            targetUser = u;
        }
    };

    public GroupChatWidget(Context context) {
        super(context);
    }

    public GroupChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.group_chat_widget);
        // Paired with the unregister call in onDestroy. Without that call the bus would keep this
        // widget reachable after the screen closes.
        EventBus.getDefault().register(this);
        chatInput = findViewById(R.id.chat_input);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-down is used, and it loads older chats through onRefresh. Pull-up loading is
        // switched off.
        smartRefreshLayout.setEnableLoadMore(false);
        recyclerView = findViewById(R.id.recyclerview);
        layoutManager = new ChatScrollLayoutManager(getContext());
        // The layout manager reports finished layouts. Those reports re-enable auto-flushing and
        // presenter updates after a batch of inserts.
        layoutManager.setScrollLayoutListener(scrollLayoutListener);
        recyclerView.setLayoutManager(layoutManager);
        giftView = findViewById(R.id.giftview);
        topMessageView = findViewById(R.id.tmv_message_top_view);
        memberComingView = findViewById(R.id.mcv_coming);
        contributeAvatarView = findViewById(R.id.iv_top_right_contribute_avatar);
        fortuneBoxView = findViewById(R.id.iv_top_right_fortune_box);
        chatBackground = findViewById(R.id.iv_chat_bg);
        titleLayout = findViewById(R.id.layout_title);
        fastReplyListView = findViewById(R.id.fast_reply_list_view);
        atOwnView = findViewById(R.id.tv_at_own);
        ImmersiveStatusHelper.getInstance().adjustTitle(mActivity, titleLayout);
        // Keeps the screen awake while the chat is open.
        ScreenUtils.keepBright(getActivity());
    }

    /**
     * Looked up in onCreateContent and adjusted there for the immersive status bar.
     */
    private View titleLayout;

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // The true argument is passed to getTempData with the key "groupChat". Without a group the
        // screen closes, because everything below needs its id.
        GroupChat groupChat = (GroupChat) presenter.getAppController().getTempData("groupChat", true);
        if (groupChat == null) {
            finish();
            return;
        }
        presenter.setGroupChat(groupChat);
        // Sets the title and the contributor avatar. The avatar stays hidden when the group has no
        // contributor url.
        bindGroupInfo(groupChat);
        // 设置背景
        if (chatBackground != null && !TextUtils.isEmpty(groupChat.getIcon_url())) {
            // The group icon is loaded asynchronously and blurred before it becomes the
            // background. A failed load or blur leaves the background unchanged.
            imagePresenter.loadBitmap(groupChat.getIcon_url(), new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap result) {
                    if (result != null) {
                        Bitmap bgBitmap = imagePresenter.blurBitmap(getContext(),
                                result, 2);
                        if (bgBitmap != null) {
                            chatBackground.setImageBitmap(bgBitmap);
                        }
                    }
                }
            });
        }
        giftView.init(mActivity, -1, "groupchat",
                false);
        // The gift panel is tied to this group's id, so gifts sent from it are scoped to the
        // group.
        giftView.setOptionId(String.valueOf(groupChat.getId()));
        // The adapter is built on the presenter whose chat lists this widget changes before each
        // notify call.
        adapter = new GroupChatAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        chatInput.init(getActivity(), FileUtil.getCachePath());
        // 初始化更多扩展项按钮的名称和图标
        chatInput.setExtraItems(presenter.getExtraItems(), extraItemListener);
        chatInput.setHaveSwitchButton(true);
        // Passes an empty first argument and the group's top price text to the input.
        chatInput.setTopPriceText("", groupChat.getTop_price_text());
        // Any change in the list's height, such as the keyboard opening, schedules a scroll back
        // to the bottom.
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);
        presenter.loadChats();
        if (topMessageView != null) {
            topMessageView.setCallback(topMessageListener);
        }
    }

    /**
     * Public so that group info can be rebound after the first bind. An empty contributor url
     * leaves the avatar in its current state.
     */
    public void bindGroupInfo(GroupChat info) {
        setText(R.id.txt_top_center, info.getName());
        showContributeAvatar(info.getContribute_avatar_url(), info.isIs_contribute());
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        chatInput.setVoiceListener(recordListener);
        chatInput.setCallback(inputCallback);
        giftView.setCallback(giftListener);
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.iv_top_right, clickListener);
        setViewOnClick(atOwnView, clickListener);
        setViewOnClick(contributeAvatarView, clickListener);
        recyclerView.addOnScrollListener(scrollStateListener);
        // The list reports when it reaches the bottom, which is when held-back pending messages
        // are flushed.
        recyclerView.setIEventListener(bottomScrollListener);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    /**
     * Posted so the fast reply list refreshes after the current work on the view's queue, for
     * example during onResume.
     */
    private void refreshFastReplies() {
        if (fastReplyListView != null) {
            fastReplyListView.post(new Runnable() {
                @Override
                public void run() {
                    fastReplyListView.refresh();
                }
            });
        }
    }


    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        presenter.loadPreviousChats();
    }


    /**
     * One dialog is created and reused. Each open only changes its group id.
     */
    private void showRankingDialog(int groupId) {
        if (rankingDialog == null) {
            rankingDialog = new GroupRankingDialog(getActivity());
        }
        rankingDialog.setGroupId(groupId);
        rankingDialog.show();
    }

    @Override
    public void onAvatarClick(User user) {
        if (DisplayHelper.isSoftShowing(getActivity())) {
            return;
        }
        targetUser = user;
        if (user == null || presenter == null) {
            return;
        }
        // Tapping your own avatar goes straight to your profile. For anyone else, user info is
        // requested and the menu is expected in showUserMenu.
        if (user.getId() == presenter.getCurrentUser().getId()) {
            //自己
            presenter.getRouter().openUserDetail(user.getId());
            return;
        }
        presenter.requestUserInfo(user.getId());
    }

    @Override
    public void showUserMenu(User user) {
        // Replies for a user other than the one last tapped are dropped, so a slow answer cannot
        // open a menu for a stale tap.
        if (presenter == null || targetUser == null || targetUser.getId() != user.getId()) {
            return;
        }
        List<ActionItem> actions = new ArrayList<>();
        actions.add(new ActionItem(getString(R.string.send_gift)));
        actions.add(new ActionItem(getString(R.string.find_data)));
        if (targetUser != null) {
            if (!presenter.isSelf(targetUser.getId())) {
                actions.add(new ActionItem(getString(R.string.private_message)));
            }
        }
        // Muting is offered when the group reports the viewer as manager or the viewer is king.
        // The label follows the target's current muted state.
        if (presenter.getGroupChat().isManager() || presenter.getCurrentUser().isKing()) {
            // 只有群长和管理员可以禁言
            if (user.isForbidden()) {
                actions.add(new ActionItem(getString(R.string.cancel_forbidden)));
            } else {
                actions.add(new ActionItem(getString(R.string.forbidden)));
            }
        }

        if (targetUser != null) {
            if (!presenter.isSelf(targetUser.getId())) {
                //不能是自己
                actions.add(new ActionItem(getString(R.string.at)));
            }
        }

        actions.add(new ActionItem(getString(R.string.cancel)));
        // Fresh profile fields from the reply are copied onto targetUser, so the dialog and later
        // gift or detail actions see current values.
        targetUser.setAge(user.getAge());
        targetUser.setSex(user.getSex());
        targetUser.setReal_person_status(user.getReal_person_status());
        targetUser.setNoble_icon_url(user.getNoble_icon_url());
        targetUser.setNoble(user.isNoble());
        targetUser.setNoble_frame_url(user.getNoble_frame_url());
        // If a menu is already open, no second one is stacked. The field copies above still
        // happen.
        if (userActionDialog != null && userActionDialog.isShowing()) {
            return;
        }
        userActionDialog = new UserActionDialog(getContext(), actions, targetUser);
        userActionDialog.setListener(userActionListener);
        userActionDialog.show();
    }

    @Override
    public void onMemberEnter(MemberGroup member) {
        if (presenter == null) {
            return;
        }
        if (member.isEnter()) {
            if (memberComingView == null || presenter.isMemberComingHidden()) {
                return;
            }
            memberComingView.setVisibility(View.VISIBLE);
            memberComingView.setData(member);
            return;
        }
        if (member.isUpdateRankAvatar()) {
            // A rank update always shows the fortune box next to the avatar.
            showContributeAvatar(member.getFile_url(), true);
        }

    }

    /**
     * An empty url returns early and changes nothing. Otherwise the avatar is shown, and the
     * fortune box is made VISIBLE or INVISIBLE. INVISIBLE keeps its layout space so the title bar
     * does not shift.
     */
    private void showContributeAvatar(String url, boolean isContribute) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        imagePresenter.displayImage(url,
                contributeAvatarView, R.mipmap.icon_group_rank_default);
        setVisibility(contributeAvatarView, View.VISIBLE);
        if (isContribute) {
            setVisibility(fortuneBoxView, View.VISIBLE);
        } else {
            setVisibility(fortuneBoxView, View.INVISIBLE);
        }
    }

    @Override
    public void mentionUser(User user) {
        GroupAbilitie groupAbilitie = presenter.getAbility("mention");
        if (groupAbilitie == null) {
            return;
        }
        if (!groupAbilitie.isIs_available()) {
            AppController.getInstance().openRecharge(groupAbilitie.getRecharge());
            return;
        }

        if (chatInput == null || user == null || TextUtils.isEmpty(user.getNickname())) {
            return;
        }
        EditText editText = chatInput.getEtContent();
        MentionSpan[] spans = editText.getText().getSpans(0, editText.length(), MentionSpan.class);
        // Each user can be mentioned only once per message. Existing spans are matched by user id
        // as a string.
        for (MentionSpan span : spans) {
            if (TextUtils.equals(span.getUserId(), String.valueOf(user.getId()))) {
                //只可以@一次
                return;
            }
        }
        // The keyboard is opened even when no mention helper is bound yet. In that case the call
        // returns without adding a span.
        chatInput.showKeyboard();
        if (mentionHelper == null) {
            return;
        }
        MentionSpan mentionSpan = new MentionSpan(String.valueOf(user.getId()),
                user.getNickname(), presenter.getGroupChat().getMention_color());
        Spannable spannable = mentionHelper.createSpannable(mentionSpan);
        // The span and a trailing space are appended at the end of the text, not at the cursor.
        chatInput.getEtContent().getText().append(spannable).append(" ");
    }

    @Override
    public void showAtOwnButton() {
        if (atOwnView != null) {
            atOwnView.post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(atOwnView, View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void hideAtOwnButton() {
        if (atOwnView != null) {
            atOwnView.post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(atOwnView, View.GONE);
                }
            });
        }
        presenter.resetMention();
        presenter.getMentionChats().clear();
    }

    @Override
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    private MentionHelper mentionHelper;

    /**
     * Binds the mention helper to the input only once. It runs after the input's layout exists, as
     * checked in onInputLayoutReady.
     */
    private void initMentionHelper() {
        if (chatInput == null) {
            return;
        }
        if (mentionHelper != null || chatInput.getEtContent() == null) {
            return;
        }
        mentionHelper = new MentionHelper();
        mentionHelper.setParser(new MentionParser());
        try {
            mentionHelper.bind(chatInput.getEtContent());
        } catch (Exception e) {
            mentionHelper.release();
            mentionHelper = null;
        }
    }


    /**
     * =================================================================================
     * 数据变化回调
     * =================================================================================
     **/
    @Override
    public void onItemRangeInserted(final int start, final int count) {
        if (adapter == null || recyclerView == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyItemRangeInserted(start, count);
                }
            }
        });

    }

    @Override
    public void onDataChanged(final boolean isRefresh, final boolean moveBottom) {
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
                if (moveBottom)
                    scrollToBottom();
            }
        });

    }

    @Override
    public void onListRefreshed(final boolean isRefresh) {
        if (adapter == null || recyclerView == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (isAtBottom()) {
                    scrollToBottom();
                }
            }
        });
    }

    @Override
    public void onItemChanged(final int position) {
        if (adapter == null || recyclerView == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public void onChatSent(Chat chat) {
        if (chat.getTop() != 1) {
            //非置顶发送
            if (chatInput != null) {
                chatInput.setContent("");
            }
        }
        updateInputState(chat);
    }

    @Override
    public void onChatUpdated(Chat chat) {
        updateInputState(chat);
        if (chat.getTop() == 1) {
            //置顶成功，把内容置空
            if (chatInput != null) {
                chatInput.setContent("");
            }
        }
    }

    /**
     * Any non-text chat turns off the pin toggle on the input. Text chats leave it as it is.
     */
    private void updateInputState(Chat chat) {
        if (chatInput != null && chat != null && !chat.isText()) {
            chatInput.setTopSelected(false);
        }
    }

    @Override
    public void onTopMessage(Chat chat) {
        if (topMessageView == null) {
            return;
        }
        topMessageView.setData(chat);
    }

    @Override
    public void onChatItemClick(int position, View view) {
        if (presenter == null) {
            return;
        }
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
            openRedPacket(position);
        }
    }

    /**
     * Kept so the dialog callback in onRedPacketOpen grabs the packet at the index it was opened
     * for.
     */
    private int redPacketPosition;

    /**
     * Three paths: status 2 or 3 on someone else's packet opens the packet view filled with the
     * sender's profile, status 0 asks the presenter to fetch it, and anything else opens its
     * client url. A self-sent packet with status 2 therefore takes the client url path.
     */
    private void openRedPacket(int position) {
        if (presenter == null) {
            return;
        }
        Chat chat = presenter.getChat(position);
        RedPacket redPacket = chat.getRedPacket();
        if (redPacket == null) {
            return;
        }
        User user = chat.getSender();

        if ((redPacket.getStatus() == 2 || redPacket.getStatus() == 3) && !chat.isSelfSend()) {
            redPacket.setAction("user");
            redPacket.setScene("group");
            redPacket.setScene_id(String.valueOf(presenter.getGroupChat().getId()));
            redPacket.setNickname(user.getNickname());
            redPacket.setNoble_frame_url(user.getNoble_frame_url());
            redPacket.setNoble_icon_url(user.getNoble_icon_url());
            redPacket.setFortune_level_info(user.getFortune_level_info());
            redPacket.setCharm_level_info(user.getCharm_level_info());
            redPacket.setLive_level_info(user.getLive_level_info());
            redPacket.setReal_person_status(user.getReal_person_status());
            redPacket.setAvatar_url(user.getAvatar_url());
            redPacket.setSex(user.getSex());
            AppController.getInstance().openRedPacket(redPacket);
        } else {
            if (redPacket.getStatus() == 0) {
                //未领取
                presenter.fetchRedPacket(position);
            } else {
                //进入领取页面
                presenter.openWeex(redPacket.getClient_url());
            }
        }

    }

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
     * With no list it counts as the bottom, so callers fall back to scrolling down.
     */
    public boolean isAtBottom() {
        if (recyclerView == null) {
            return true;
        }

        // Counts as at the bottom when the last visible item is within four items of
        // the end. With 50 chats, 46 or more passes. A list that cannot scroll down also passes.
        if (layoutManager != null && layoutManager.findLastVisibleItemPosition() >= presenter.getChats().size() - 4) {
            return true;
        }

        // Covers the case where the visible-item test fails but the list simply cannot scroll any
        // further down.
        if (!recyclerView.canScrollVertically(1)) {
            return true;
        }
        return false;
    }

    /**
     * Jumps to the second-to-last item at once and then smooth-scrolls to the last, so the
     * animation covers one item however far away the user was. With 200 chats it jumps to 198 and
     * glides to 199. With two chats secondPos is 0, so there is no jump and only the smooth scroll
     * runs.
     */
    protected void scrollToBottom() {
        MLog.d("group ", "scrollToBottom " + System.currentTimeMillis());
        if (presenter == null) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        int lastPos = presenter.getChats().size() - 1;
        int secondPos = lastPos - 1;
        if (secondPos > 0) {
            recyclerView.scrollToPosition(secondPos);
        }

        if (lastPos >= 0) {
            recyclerView.smoothScrollToPosition(lastPos);
        }
    }


    /**
     * 预览聊天中的所有图片，从点击的图片开始
     *
     * @param position
     */
    private void previewImage(int position) {

        if (chatInput != null) {
            chatInput.hideInput();
        }
        List<LocalMedia> images = new ArrayList<LocalMedia>();
        int currentIndex = 0;
        LocalMedia media;
        Chat chat;
        for (int i = 0; i < presenter.getChats().size(); i++) {
            chat = presenter.getChat(i);
            if (chat != null && chat.isImage()) {
                if (chat == presenter.getChat(position)) {
                    // 当前点击的消息
                    currentIndex = images.size();
                }
                media = new LocalMedia();
                media.setMimeType("image/jpeg");
                // Each chat's large image url is used, and every item is labelled image/jpeg.
                media.setPath(chat.getImage().getBig_url());
                images.add(media);
            }
        }
        PictureSelectUtil.preview(currentIndex, images);
    }


    /**
     * =================================================================================
     * ChatInput回调事件
     * =================================================================================
     **/
    private long lastInputTime;
    protected ChatInput2.InputCallback inputCallback = new ChatInput2.InputCallback() {
        /**
         * 扩展项切换
         * @param checkedId
         */
        @Override
        public void onPanelChanged(View checkedId) {
            // Opening the emoticon panel counts as starting to type.
            if (checkedId.getId() == R.id.el_emoticon_panel) {
                presenter.startInputState("text");
            }
            scheduleScrollToBottom();
        }

        @Override
        public void onSend(int type, String obj) {
            //检测点击频率
            if (DoubleUtils.isFastDoubleClick()) {
                return;
            }
            EditText editText = chatInput.getEtContent();
            Editable editable = editText.getText();
            int length = editText.length();
            // Mentioned user ids are joined with commas in the order getSpans returns them, for
            // example "12,40" for two spans. With no spans, the plain send overload is used.
            MentionSpan[] spans = editable.getSpans(0, length, MentionSpan.class);
            if (spans != null && spans.length > 0) {
                StringBuilder spanIds = new StringBuilder();
                for (int i = 0; i < spans.length; i++) {
                    if (i == spans.length - 1) {
                        spanIds.append(spans[i].getUserId());
                    } else {
                        spanIds.append(spans[i].getUserId());
                        spanIds.append(",");
                    }
                }
                presenter.sendText(obj, type, spanIds.toString());
            } else {
                presenter.sendText(obj, type);
            }
            // Except for type 1, the box is cleared right after sending. Type 1 keeps its text
            // until the chat callbacks clear it.
            if (chatInput != null && type != 1) {
                chatInput.getEtContent().setText("");
            }
        }


        /**
         * 触摸输入框
         */
        @Override
        public void onInputTouched() {
            // Touching the field reports typing and scrolls down after the keyboard settles.
            presenter.startInputState("text");
            scheduleScrollToBottom();
        }

        @Override
        public void onTextChanged(CharSequence text) {
            // Typing notices go out at most once every 5 seconds. Keystrokes at 100, 103 and 105
            // seconds send notices at 100 and 105.
            long curSec = System.currentTimeMillis() / 1000;
            if (curSec - lastInputTime >= 5) {
                lastInputTime = curSec;
                presenter.startInputState("text");
            }
        }

        @Override
        public void onPanelClosed() {
            // A gift tap made while a panel was open is completed here, once that panel has
            // finished closing.
            if (pendingGiftSend) {
                pendingGiftSend = false;
                showBatchGiftHint();
            }
            scheduleScrollToBottom();
        }

        @Override
        public void onFunctionClick() {
            if (presenter != null) {
                presenter.getRouter().openTopPage();
            }
        }

        @Override
        public void onInputLayoutReady() {
            if (chatInput != null
                    && chatInput.getEtContent() != null
                    && chatInput.getEtContent().getLayout() != null) {
                initMentionHelper();
            }
        }
    };

    /**
     * Set when the gift item is tapped while an input panel is open. Cleared and acted on in
     * onPanelClosed.
     */
    private boolean pendingGiftSend = false;

    /**
     * 输入面板item监听事件
     */
    private ExtraItemAdapter.ExtraItemListener extraItemListener = new ExtraItemAdapter.ExtraItemListener() {
        @Override
        public void onItemClick(String tag) {
            if (TextUtils.equals(tag, "image")) {
                //打开相册
                PictureSelectUtil.selectImage(1, false, false,
                        true, 15);

            } else if (TextUtils.equals(tag, "camera")) {
                //打开照相机
                openCamera();
            } else if (TextUtils.equals(tag, "guessing_game")) {
                //猜拳
                playGuessingGame();
            } else if (TextUtils.equals(tag, "dice")) {
                //掷骰子
                playDice();
            } else if (TextUtils.equals("gift", tag)) {
                // With no panel showing, the gift panel opens at once. Otherwise the input is
                // hidden first, and onPanelClosed opens it when pendingGiftSend is set.
                if (chatInput == null) {
                    return;
                }
                chatInput.closeExtraPanel();
                if (!chatInput.isPanelShowing()) {
                    showBatchGiftHint();
                } else {
                    pendingGiftSend = true;
                    chatInput.hideInput();
                }
            } else if (TextUtils.equals("send_redpacket", tag)) {
                //群红包
                RedPacket redPacket = new RedPacket("send_redpacket",
                        "group",
                        String.valueOf(presenter.getGroupChat().getId()));
                AppController.getInstance().openRedPacket(redPacket);
            }
        }
    };


    /**
     * Both games go through the presenter with a path string, and both are guarded against fast
     * repeated taps.
     */
    protected void playGuessingGame() {
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        presenter.sendGame("game/finger");
    }

    private void playDice() {
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        presenter.sendGame("game/dice");
    }


    /**
     * 语音消息播放监听
     */
    private AudioPlayer.AudioPlayListener audioPlayListener = new AudioPlayer.AudioPlayListener() {
        @Override
        public void onPlayStart() {
            SoundManager.getInstance().setAudioLevel(2);
        }

        @Override
        public void onPlayComplete() {
            SoundManager.getInstance().resetLevel();
            // 播放下一个
            playNextAudio();
        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onPlayError(String errorMsg) {
            SoundManager.getInstance().resetLevel();
            playingPosition = -1;
            showToast("---" + errorMsg);
        }

        @Override
        public void onPlayProgress(int audioPosition) {

        }
    };


    /**
     * Switches the gift panel to batch mode with user id -1 rather than a member's id. The
     * recipient is then chosen in the panel and comes back through onUserSelected.
     */
    public void showBatchGiftHint() {
        if (giftView != null) {
            giftView.setOptionType("groupchat_batch");
            giftView.setUserId(-1);
            giftView.setAll(false);
            giftView.setLeftBottomTip("选择送礼物对象 >");
            giftView.loadGifts();
            giftView.show();
        }
    }

    /**
     * Refused during a call. Before opening the camera it reports image input, and 909 is the
     * request code the camera branch of onActivityResult checks.
     */
    protected void openCamera() {
        if (CallStateManager.getInstance().isInCall()) {
            return;
        }
        presenter.startInputState("image");
        PictureSelectUtil.openCamera(909);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || presenter == null) {
            return;
        }
        if (requestCode == 15) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            if (selectList == null || selectList.size() <= 0) {
                return;
            }
            presenter.sendImages(selectList);
        } else if (requestCode == 909) {
            //相机回调
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            if (selectList == null || selectList.size() <= 0) {
                return;
            }
            LocalMedia localMedia = selectList.get(0);
            String dimen = localMedia.getWidth() + "X" + localMedia.getHeight();
            presenter.sendImage(localMedia.getPath(), dimen);
        } else if (requestCode == 28) {
            String emoji = data.getStringExtra("str");
            if (TextUtils.isEmpty(emoji)) {
                return;
            }
            presenter.sendText(emoji, 0);
        }
    }

    /**
     * playingPosition is recorded before the type checks. A remote url that is not cached starts
     * one download, shows the row spinner and returns, and onAudioDownloaded resumes if the
     * position still matches. Cached or local files play through the earpiece.
     */
    private void playAudio(final int position, final View vItemView) {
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
        Audio audioAttachment = chat.getAudio();
        if (audioAttachment == null) return;
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(audioPlayListener);
        }

        // After this the chat's status is 10, so playNextAudio, which looks only for status 2,
        // will not pick it again.
        if (chat.getStatus() != 10) {
            chat.setStatus(10);
        }

        String path = audioAttachment.getAudio_url();
        MLog.i("chat_debug", "文件路径:" + path);

        if (TextUtils.isEmpty(path)) {
            showToast("音频附件失效，播放失败！");
            return;
        }
        if (path.startsWith("http")) {
            //远程音频
            if (!presenter.isAudioDownloaded(path)) {
                // 去下载
                if (!presenter.isAudioDownloading(path)) {
                    if (vItemView != null && vItemView.findViewById(R.id.progress_status) != null) {
                        vItemView.findViewById(R.id.progress_status).setVisibility(View.VISIBLE);
                    }
                    presenter.downloadAudio(position);
                }
                return;
            }

            path = presenter.getLocalAudioPath(path);
        }
        if (audioPlayer == null) {
            return;
        }
        audioPlayer.setEarpieceMode(true);//true 使用听筒，false 使用扬声器
        audioPlayer.play(getContext(), path, null, chat.isSelfSend());
    }


    /**
     * Scrolls only when the list can still move down. With no list it calls scrollToBottom, which
     * then returns on its own null check.
     */
    protected class SafeRunnable implements Runnable {

        @Override
        public void run() {

            if (recyclerView == null || recyclerView.canScrollVertically(1)) {
                //还没有在底部，滑到底部
                scrollToBottom();
            }
        }
    }

    /**
     * The 100 ms delay lets keyboard and panel changes finish resizing the list first. The Handler
     * is bound to the calling thread's looper.
     */
    protected void scheduleScrollToBottom() {
        new Handler().postDelayed(new SafeRunnable(), 100);
    }

    /**
     * The visible list is trimmed back toward pageSize before each append. Pending messages are
     * trimmed to the newest trimSize while the user reads history.
     */
    private int pageSize = 1000;
    private int trimSize = 500;
    /**
     * Allows one bottom-reached flush until the next finished layout or idle scroll turns it back
     * on. This stops repeated flushes while the list is settling.
     */
    private boolean autoScrollEnabled = true;
    private GroupRecyclerView.ScrollBottomListener bottomScrollListener = new GroupRecyclerView.ScrollBottomListener() {
        @Override
        public void onBottomReached(boolean isReached) {
            // Only acts when the bottom is reached and messages are waiting. The flush is posted
            // so it runs outside the list's own event handling.
            if (isReached && presenter != null && presenter.getPendingChats() != null
                    && presenter.getPendingChats().size() > 0) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (autoScrollEnabled) {
                            autoScrollEnabled = false;
                            flushPendingMessages();
                        }
                    }
                });
            }
        }
    };

    private ChatScrollLayoutManager.ScrollLayoutListener scrollLayoutListener = new ChatScrollLayoutManager.ScrollLayoutListener() {
        @Override
        public void onLayoutCompleted(RecyclerView.State s) {
            MLog.d("scroll_debug", "onLayoutCompleted " + s);
            autoScrollEnabled = true;
            if (presenter != null) {
                presenter.setUpdateEnabled(true);
            }
        }
    };

    private RecyclerView.OnScrollListener scrollStateListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // On scroll idle
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                autoScrollEnabled = true;
                if (presenter != null) {
                    presenter.setUpdateEnabled(true);
                }
            }
        }
    };

    // 布局调整大小监听器
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            //高度发生变化时，跳到底部
            if ((bottom - top) != (oldBottom - oldTop)) {
                scheduleScrollToBottom();
            }
        }
    };

    protected AudioPlayer audioPlayer;

    /**
     * Looks forward from playingPosition for the first voice message from someone else with status
     * 2. If playing 10 where 11 is text, 12 is self-sent audio and 13 is eligible, it plays 13. If
     * the current item is the last, or nothing matches, the chain ends at -1.
     */
    private void playNextAudio() {
        if (playingPosition == -1 || presenter == null) {
            return;
        }
        if (playingPosition >= presenter.getChats().size() - 1) {
            playingPosition = -1;
            return;
        }
        boolean playFinish = false;
        for (int i = playingPosition + 1; i < presenter.getChats().size(); i++) {
            Chat chat = presenter.getChat(i);
            if (chat != null && chat.isAudio()
                    && chat.getStatus() == 2 && !chat.isSelfSend()) {
                playFinish = true;
                playAudio(i, layoutManager.findViewByPosition(i));
                break;
            }
        }

        if (!playFinish) {
            playingPosition = -1;
        }
    }


    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new GroupChatPresenter(this);
        }
        if (imagePresenter == null) {
            imagePresenter = new ImagePresenter(-1);
        }
        return presenter;
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onHistoryLoaded(final List<Chat> chats) {
        if (recyclerView == null) {
            return;
        }
        if (!isAtBottom()) {
            //不在最底端， 执行移除旧的消息，添加新的消息
            presenter.getLock().lock();
            // Drops the oldest pending chats until trimSize remain before the new ones are added.
            // 620 pending leaves 500, removing 120. With 300 pending the count is negative and
            // nothing is removed.
            int moveCount = presenter.getPendingChats().size() - trimSize;
            for (int i = 0; i < moveCount; i++) {
                // Each dropped chat goes through releaseChat rather than a plain remove.
                presenter.releaseChat((Chat) presenter.getPendingChats().remove(0));
            }
            //有新增加的新消息
            presenter.getPendingChats().addAll(chats);
            presenter.onChatsAppended();
            presenter.getLock().unlock();
            presenter.setUpdateEnabled(true);
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (presenter == null) {
                    return;
                }

                // Whether to follow the new messages is decided before anything is inserted.
                boolean previouslyAtBottom = isAtBottom();
                // Updates stay off while the lists change, and are turned back on either at once
                // or 1000 ms later.
                presenter.setUpdateEnabled(false);
                flushPendingMessages();

                int newMessageCount = chats.size();
                // The visible list is trimmed before the append, so it can briefly exceed pageSize
                // by the size of this batch.
                removeOldMessages(presenter.getChats().size() - pageSize);
                int oldSize = presenter.getChats().size();
                presenter.getLock().lock();
                presenter.getChats().addAll(chats);
                int updateLen = chats.size();
                presenter.onChatsAppended();
                presenter.getLock().unlock();
                onItemRangeInserted(oldSize, updateLen);
                if (previouslyAtBottom) {
                    // The 100 ms delay lets the posted insertion land before scrolling to the new
                    // last item.
                    TaskExecutor.getInstance().getUiExecutor().executeDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToBottom();
                        }
                    }, 100);

                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (presenter != null) {
                                presenter.setUpdateEnabled(true);
                            }
                        }
                    }, 1000);

                } else {
                    if (presenter != null) {
                        presenter.setUpdateEnabled(true);
                    }
                }
            }
        });

    }


    /**
     * 移除指定的旧的条数
     *
     * @param moveCount
     */
    public void removeOldMessages(int moveCount) {
        if (adapter == null) {
            return;
        }
        if (adapter.getItemCount() > pageSize) {

            for (int i = 0; i < moveCount; i++) {
                if (presenter == null) {
                    return;
                }

                if (presenter.getChats() != null) {
                    presenter.removeChat(i);
                    adapter.notifyItemRemoved(i);
                    i--;
                    moveCount--;

                }
            }
        }
    }

    /**
     * Synchronized on the widget, so the mention button and the bottom listener cannot flush at
     * the same time. With 990 visible and 40 pending, the trim count is -10, so nothing is
     * removed, and rows 990 to 1029 are announced as inserted.
     */
    private synchronized void flushPendingMessages() {
        if (presenter == null || presenter.getPendingChats() == null
                || presenter.getPendingChats().isEmpty()) {
            return;
        }
        removeOldMessages(presenter.getChats().size() - pageSize);

        int newMessageCount = presenter.getPendingChats().size();
        int oldSize = presenter.getChats().size();
        presenter.getChats().addAll(presenter.getPendingChats());

        onItemRangeInserted(oldSize, newMessageCount);
        // Pending is cleared only after its items have been copied and the insertion queued.
        presenter.getPendingChats().clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
        presenter.onWidgetResume();
        refreshFastReplies();
        if (topMessageView != null) {
            topMessageView.resume();
        }
        if (chatInput != null) {
            chatInput.resume();
        }
    }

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

    @Override
    public void onDestroy() {
        presenter.release();
        EventBus.getDefault().unregister(this);
        if (memberComingView != null) {
            memberComingView.release();
        }
        if (topMessageView != null) {
            topMessageView.release();
        }
        AppController.getInstance().onGroupChatDestroy();
        if (giftView != null) {
            giftView.release();
        }
        giftView = null;
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        audioPlayer = null;

        memberComingView = null;
        topMessageView = null;
        fastReplyListView = null;
        if (chatInput != null) {
            chatInput.release();
        }

        chatInput = null;
        scrollLayoutListener = null;
        removeAllViews();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (adapter != null) {
            adapter.release();
        }
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        if (mentionHelper != null) {
            mentionHelper.release();
        }

    }

    /**
     * Only red packets whose scene is "group" are handed to the presenter. Others are ignored.
     */
    @Subscribe
    public void onEventMainThread(RedPacket redPacket) {
        if ("group".equals(redPacket.getScene())) {
            if (presenter != null) {
                presenter.handleRedPacket(redPacket);
            }
        }
    }

    @Override
    public void onRedPacketOpen(RedPacket rp, int index) {
        if (presenter == null) {
            return;
        }
        redPacketPosition = index;
        if (rp.getStatus() == 0) {
            //未领取
            RedPacketDialog rpd = new RedPacketDialog(getContext(), rp);
            rpd.setListener(new RedPacketDialog.OnOpenListener() {
                @Override
                public void onOpen(RedPacket result) {
                    presenter.grabRedPacket(result, redPacketPosition);
                }
            });
            rpd.show();
        } else {
            Chat chat = presenter.getChat(redPacketPosition);
            if ((rp.getStatus() == 2 || rp.getStatus() == 3) && !chat.isSelfSend()) {
                rp.setScene("group");
                rp.setScene_id(String.valueOf(presenter.getGroupChat().getId()));
                AppController.getInstance().openRedPacket(rp);
            } else {
                //进入领取页面
                presenter.openWeex(rp.getClient_url());
            }
        }
    }

    @Override
    public void onFastReply(ChatMsgDM dm) {
        if (fastReplyListView != null) {
            fastReplyListView.addMessage(dm);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (chatInput != null) {
            chatInput.handleTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * =================================================================================
     * 录音
     * =================================================================================
     **/

    protected RecordListener recordListener = new RecordListener() {

        @Override
        public void onRecordFinish(String audioFilePath, long audioTimeLength) {
            MLog.i("chat_debug", "录音完成");
            presenter.stopInputState("audio");
            presenter.sendAudio(audioFilePath, audioTimeLength);
        }

        @Override
        public void onRecordError(String audioFilePath) {
            MLog.i("chat_debug", "录音出错啦!");
            showToast(R.string.record_error);
            presenter.stopInputState("audio");
        }

        @Override
        public void onRecordMessage(String audioFilePath) {
            showToast(audioFilePath);
        }

        @Override
        public boolean needRequestPermission() {
            if (PermissionChecker.getInstance().hasPermission(Manifest.permission.RECORD_AUDIO)) {
                //如果有权限，返回false
                return false;
            } else {
                //如果没有权限，弹窗申请录音权限，并返回true
                PermissionRequester.getInstance().requestAudioPermission(null, true);
                return true;
            }
        }

        @Override
        public void onRecordStart() {
            // 录音前停止正在播放的语音
            presenter.startInputState("audio");
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
        }

        @Override
        public void onRecordCancel() {
            presenter.stopInputState("audio");
        }

        @Override
        public boolean canRecord() {
            return !CallStateManager.getInstance().isInCall();
        }

        @Override
        public void onRecordTooShort() {
            MLog.i("chat_debug", "录音时间太短了。。。");
        }

        @Override
        public void onRecordPrepare() {

        }

        @Override
        public void onMoveOutside() {

        }

        @Override
        public void onMoveInside() {

        }

    };

}
