/*
 * Drives a one-to-one chat screen. It reads a UserForm parameter, hands it to a ChatPresenter and
 * redraws the message list, title, intimacy bar, banners and dialogs when the presenter calls back
 * through ChatView. Input goes the other way: clicks, ChatInput2 text, voice and extra-menu
 * events, the gift view and activity results become presenter calls such as sendText, sendAudio,
 * startCall or sendImages. onCreateContent uses the presenter directly, so getPresenter must
 * already have created it. One Handler carries two delayed jobs, hiding the assistant tip and
 * scrolling to the newest message. onDestroy unregisters from EventBus and releases the input,
 * slider and gift views.
 */
package com.draviria.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ansen.chatinput.ChatInput2;
import com.ansen.chatinput.extra.ExtraItemPanel;
import com.ansen.chatinput.voice.AudioPlayer;
import com.ansen.chatinput.voice.RecordListener;
import com.app.activity.BaseWidget;
import com.app.calldialog.CallStateManager;
import com.app.controller.ActionTracker;
import com.app.controller.AppController;
import com.app.dialog.ConfirmDialog;
import com.app.dialog.ListDialog;
import com.app.listener.ConfirmListener;
import com.app.listener.ViewClickListener;
import com.app.menu.ActionItem;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.ChatAssistantMenu;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.IntimacyInfo;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserDynamic;
import com.app.permission.PermissionChecker;
import com.app.permission.PermissionRequester;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.immersive.ImmersiveStatusHelper;
import com.app.svga.SVGAImageView;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.SoundManager;
import com.app.util.Util;
import com.app.views.GiftView;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.bravatro.kiwi.dialog.RedPacketDialog;
import com.bravatro.kiwi.dialog.RemarkDialog;
import com.bravatro.kiwi.dialog.TopicDialog;
import com.bravatro.kiwi.util.GiftSender;
import com.bravatro.kiwi.util.ViewAnimUtil;
import com.bravatro.kiwi.view.ChatScrollLayoutManager;
import com.bravatro.kiwi.view.FastReplyListView;
import com.bravatro.kiwi.view.WsTipView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the ChatView the presenter reports to and as the fast-reply callback. It keeps no
 * message list of its own and reads messages from presenter.getMessages() by adapter position.
 */
public class ChatWidget extends BaseWidget implements ChatView, FastReplyListView.FastReplyCallback {

    private RecyclerView recyclerView;
    private ChatInput2 chatInput;
    private GiftView giftView;
    private ImageView callButton;
    /** 聊天助手的引导提示 */
    private TextView guideTextView;
    /**
     * Plays the intimacy SVGA from IntimacyInfo and is also a click target that opens the intimacy
     * click URL.
     */
    private SVGAImageView intimacySvga;
    private WsTipView wsTipView;
    /**
     * Banner carousel. releaseViews sets it to null, so a later setupBanners call still sets the
     * container's visibility but then returns early.
     */
    private SliderLayout sliderLayout;
    private ChatAdapter adapter;
    private ImageView chatBgView;
    private PagerIndicator pagerIndicator;
    /**
     * Kept so item views can be looked up by adapter position in onItemLoaded, onItemLoadFailed
     * and playNextAudio. findViewByPosition gives null for rows that are off screen.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Parameter read from the launching intent. When it is null, onAfterCreate closes the screen.
     * onNewIntent replaces it when the chat switches to another user.
     */
    private UserForm userForm;
    private ChatPresenter presenter;
    /**
     * Adapter position of the audio message that should play next, or -1 for none. onItemLoaded
     * plays it once it has loaded, playNextAudio moves it forward, and a playback error or running
     * out of audio messages resets it to -1.
     */
    private int pendingAudioPosition = -1;

    private View titleLayout;
    private TextView titleView;
    private View followLayout;
    private View bannerContainer;
    /**
     * True after a scroll has animated the banner and indicator away. It is cleared when scrolling
     * goes idle and they are animated back, so each animation runs once per scroll gesture.
     */
    private boolean headerHidden;
    /**
     * Once set, showFollowGuide will not show the follow banner again during the life of this
     * widget.
     */
    private boolean followGuideShown;
    /**
     * Passed to refreshChat so the first resume can be told apart from later ones, then cleared.
     */
    private boolean firstResume = true;
    /**
     * Cached conversation-list row for the chat partner. showTopMenu looks it up lazily.
     * onNewIntent clears it so the pin state is read again for a new user.
     */
    private ChatListDM chatListInfo;
    /**
     * Bound only when the signed-in user's isMan() is false. Otherwise it stays null, and every
     * use checks for null.
     */
    private FastReplyListView fastReplyListView;
    private TextView unreadCountView;
    /**
     * Created once with the chat user of that moment and then reused. onUserUpdated dismisses it
     * after the remark has been saved.
     */
    private RemarkDialog remarkDialog;


    public ChatWidget(Context context) {
        super(context);
    }

    public ChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.chat_widget);
        wsTipView = findViewById(R.id.view_ws_tip);
        chatInput = findViewById(R.id.chat_input);
        followLayout = findViewById(R.id.arl_follow);
        callButton = findViewById(R.id.iv_call);
        unreadCountView = findViewById(R.id.tv_unread_count);
        guideTextView = findViewById(R.id.tv_chat_guide);
        pagerIndicator = findViewById(R.id.pagerIndicator);
        sliderLayout = findViewById(R.id.slider_banner);
        // Links the indicator to the slider so its page dots follow the carousel.
        sliderLayout.setCustomIndicator(pagerIndicator);
        recyclerView = findViewById(R.id.recyclerview);
        layoutManager = new ChatScrollLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        giftView = findViewById(R.id.giftview);
        bannerContainer = findViewById(R.id.fl_bannner);
        // Only pull-down refresh is enabled. Pulling calls onRefresh, which loads older messages,
        // and requestDataFinish stops the spinner.
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(true);
        intimacySvga = findViewById(R.id.svg_intimacy);
        chatBgView = findViewById(R.id.iv_chat_bg);
        // Clears any interaction still held by the router before this chat loads.
        presenter.getRouter().setInterAction((InterAction) null);
        titleLayout = findViewById(R.id.layout_title);
        
        // The fast-reply list is shown only for users who are not men. For everyone else the field
        // stays null.
        if (!BaseRuntimeData.getInstance().getUser().isMan()) {
            fastReplyListView = findViewById(R.id.fast_reply_list_view);
            fastReplyListView.setIFastReplyCallback(this);
            fastReplyListView.setVisibility(VISIBLE);
        }
        titleView = findViewById(R.id.txt_top_center);
        // Adjusts the title bar for the immersive status bar so the title is not drawn under it.
        ImmersiveStatusHelper.getInstance().adjustTitle(getActivity(), titleLayout);
    }

    private void refreshUnreadCount() {
        // Posted to the view's queue so the update runs on the UI thread even when an EventBus
        // event triggers it. The total comes from ChatListDM: 150 shows "99+", 7 shows "7", and 0
        // hides the badge.
        unreadCountView.post(new Runnable() {
            @Override
            public void run() {
                int totalUnreadCount = ChatListDM.getChatUnreadCount();
                if (MLog.debug) {
                    MLog.d("chatlist", "update " + totalUnreadCount);
                }
                if (totalUnreadCount > 0 && unreadCountView != null) {
                    unreadCountView.setVisibility(View.VISIBLE);
                    if (totalUnreadCount > 99) {
                        unreadCountView.setText("99+");
                    } else {
                        unreadCountView.setText("" + totalUnreadCount);
                    }
                } else {
                    if (unreadCountView != null) {
                        unreadCountView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void showFastReply() {
        if (fastReplyListView != null) {
            // Posted so the list refreshes after the current UI work finishes. Nothing happens
            // when the list was never bound.
            fastReplyListView.post(new Runnable() {
                @Override
                public void run() {
                    fastReplyListView.refresh();
                }
            });
        }
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        EventBus.getDefault().register(this);
        // Any failure to read or cast the parameter leaves userForm null, and the screen then
        // finishes right away.
        try {
            userForm = (UserForm) getParam();
        } catch (Exception e) {
            userForm = null;
        }
        MLog.d("tovar", "ChatWidget onAfterCreate userForm " + userForm);

        if (userForm == null) {
            finish();
            return;
        }
        // The title starts with the nickname from the form. bindUser replaces it with the server's
        // show name once the user loads.
        titleView.setText(userForm.getNickName());
        
        // The background is the partner's avatar, loaded and blurred through ImagePresenter.
        // bindUser loads it from the server user only when the form has no avatar URL.
        if (chatBgView != null && !TextUtils.isEmpty(userForm.getAvatar_url())) {
            final ImagePresenter imagePresenter = new ImagePresenter(-1);
            imagePresenter.loadBitmap(userForm.getAvatar_url(), new RequestDataCallback() {
                @Override
                public void dataCallback(Object object) {
                    Bitmap faceBitmap = (Bitmap) object;
                    if (faceBitmap != null) {
                        MLog.d("lumik", "Width " + faceBitmap.getWidth() + "; Height " + faceBitmap.getHeight());
                        faceBitmap = imagePresenter.blurBitmap(getContext(), faceBitmap, 2);
                        chatBgView.setImageBitmap(faceBitmap);
                    }
                }
            });
        }
        refreshUnreadCount();
        // The form goes to the presenter before anything asks the presenter for the chat user id.
        presenter.setUserForm(userForm);
        giftView.init(mActivity, presenter.getChatUserId(), null, false);
        
        // The adapter reads its rows from the presenter, so the presenter is the single owner of
        // the message list.
        adapter = new ChatAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        // Scrolls to the newest message whenever the list's height changes, for example when the
        // keyboard opens.
        this.recyclerView.addOnLayoutChangeListener(layoutChangeListener);

        chatInput.init(getActivity(), FileUtil.getCachePath());
        chatInput.setUserIds(userForm.userid, presenter.getSelfUser().getId());
        // Clicks on the bottom extra menu go to inputMenuListener.
        chatInput.setExtraMenus(presenter.getExtraMenus(), inputMenuListener);   //加载底部扩展菜单
        presenter.loadChat();
        presenter.loadExtraData();
        
        // When the presenter hides calling, both call views inside the input bar are hidden.
        if (presenter.isCallHidden()) {
            chatInput.setViewVisibility(R.id.fl_iv_call, View.GONE);
            chatInput.setViewVisibility(R.id.iv_call, View.GONE);
        }
        EventBus.getDefault().post(30);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != userForm) {
            // A "gift" action in the form opens the gift panel once. Clearing the action stops
            // later resumes from opening it again.
            if (TextUtils.equals(userForm.action, "gift")) {
                userForm.action = "";
                hideGiftView();
            }
        }
        presenter.onChatResume();
        // Only the first resume passes true.
        presenter.refreshChat(firstResume);
        firstResume = false;
        showFastReply();
        if (null != chatInput) {
            chatInput.onResume();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this screen for a new intent. If the parameter cannot be read, userForm becomes
        // null and the current chat stays as it is.
        try {
            userForm = (UserForm) getParam();
        } catch (Exception e) {
            userForm = null;
        }
        if (null != userForm) {
            // Reloads only when the user id differs: the chat is reset, the presenter and gift
            // view are rebound, and the cached list row is dropped so it is looked up again.
            if (userForm.userid != presenter.getChatUserId()) {
                presenter.resetChat(false);
                presenter.setUserForm(userForm);
                giftView.setUserId(userForm.userid);
                chatListInfo = null;
                presenter.loadChat();
                EventBus.getDefault().post(30);
            }
        }
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        chatInput.setVoiceListener(voiceListener);
        chatInput.setCallback(inputCallback);
        giftView.setCallback(giftCallback);
        // Every clickable header, intimacy and follow view goes through the single clickListener,
        // which branches on the view id.
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.view_top_right, clickListener);
        setViewOnClick(R.id.iv_close_tip, clickListener);
        setViewOnClick(R.id.iv_gift, clickListener);
        setViewOnClick(R.id.iv_call, clickListener);
        setViewOnClick(R.id.svg_intimacy, clickListener);
        setViewOnClick(R.id.tv_follow, clickListener);
        setViewOnClick(R.id.iv_close_follow, clickListener);
        setViewOnClick(R.id.iv_left_avatar, clickListener);
        setViewOnClick(R.id.iv_right_avatar, clickListener);
        recyclerView.addOnScrollListener(scrollListener);
    }

    ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the intimacy URL only when both the chat user and its intimacy info are
            // loaded.
            if (v.getId() == R.id.svg_intimacy) {
                if (null != presenter.getChatUser() && null != presenter.getChatUser().getIntimacy_info()) {
                    presenter.openUrl(presenter.getChatUser().getIntimacy_info().getClick_url());
                }
            } else if (v.getId() == R.id.view_top_left) {
                // Hides the soft keyboard before leaving so it does not stay up over the previous
                // screen.
                closeKeyboard();
                finish();
            } else if (v.getId() == R.id.view_top_right) {
                showTopMenu();
            } else if (v.getId() == R.id.iv_close_tip) {
            } else if (v.getId() == R.id.iv_gift) {
                hideGiftView();
            } else if (v.getId() == R.id.iv_call) {
                // Asks the presenter for call abilities with false. The "conversation" extra-menu
                // item makes the same request with true.
                presenter.requestAbilities(false);
            } else if (v.getId() == R.id.iv_left_avatar) {
                presenter.getRouter().openUserDetail(presenter.getSelfUser().getId());
            } else if (v.getId() == R.id.iv_right_avatar) {
                presenter.getRouter().openUserDetail(presenter.getChatUserId());
            } else if (v.getId() == R.id.tv_follow) {
                presenter.changeFollow();
            } else if (v.getId() == R.id.iv_close_follow) {
                hideFollowGuide();
                // Records the dismissal against the chat user's id as a string.
                ActionTracker.getInstance().track(String.valueOf(presenter.getChatUserId()), "guide_follow", "guide_follow", 0, null);
            }
        }

        @Override
        public void onViewFocus(View view) {
        }
    };

    /**
     * Shared by the top menu and the call-ability list. Types it does not match, such as "cancle"
     * or items without a type, do nothing when clicked.
     */
    private ListDialog.ListDialogListener menuCallback = new ListDialog.ListDialogListener() {
        @Override
        public void onItemClick(int position, ActionItem item) {
            if ("video".equals(item.getType())) {
                DialogButton dialogButton = presenter.getDialogButton("video");
                // When the presenter has a button of this type with a tip popup, the button is
                // marked with error code -2 and passed to checkCallbackData instead of starting
                // the call. The audio branch below follows the same rule.
                if (dialogButton != null && dialogButton.getTip_popup() != null) {
                    dialogButton.setError_code(-2);
                    presenter.checkCallbackData(dialogButton, false);
                } else {
                    presenter.startCall("video");
                }
            } else if ("audio".equals(item.getType())) {
                DialogButton dialogButton = presenter.getDialogButton("audio");
                if (dialogButton != null && dialogButton.getTip_popup() != null) {
                    dialogButton.setError_code(-2);
                    presenter.checkCallbackData(dialogButton, false);
                } else {
                    presenter.startCall("audio");
                }
            } else if (TextUtils.equals(item.getType(), "report")) {
                presenter.getRouter().openReport(presenter.getChatUser().getId());
            } else if (TextUtils.equals(item.getType(), "change_black")) {
                presenter.changeBlack();
            } else if (TextUtils.equals(item.getType(), "change_follow")) {
                presenter.changeFollow();
            } else if (TextUtils.equals(item.getType(), "look_person_info")) {
                presenter.getRouter().openUserDetail(presenter.getChatUserId());
            } else if (TextUtils.equals(item.getType(), "setting_top")) {
                // The "setting_top" item exists only when chatListInfo was found in showTopMenu,
                // so a non-null row is passed here.
                presenter.changeTop(chatListInfo);
            } else if(TextUtils.equals("add_remark",item.getType())){
                // The remark dialog needs the chat user. It is built once, and its listener is
                // attached again before each show.
                if (presenter.getChatUser() == null) {
                    return;
                }
                if (remarkDialog == null) {
                    remarkDialog = new RemarkDialog(getActivity(), presenter.getChatUser());
                }
                remarkDialog.setListener(remarkCallback);
                remarkDialog.show();
            }
        }
    };

    private RemarkDialog.RemarkListener remarkCallback = new RemarkDialog.RemarkListener() {
        @Override
        public void onRemarkSaved(String str) {
            // Hands the new remark to the presenter. onUserUpdated later dismisses the dialog.
            presenter.saveRemark(str);
        }

        @Override
        public void onRemarkCancelled() {
        }
    };

    private void showTopMenu() {
        // No menu appears until the chat user has loaded, because several item labels depend on
        // its state.
        if (presenter.getChatUser() == null) {
            return;
        }
        if (chatListInfo == null) {
            chatListInfo = ChatListDM.findByUserId(presenter.getChatUserId());
        }
        List<ActionItem> menus = new ArrayList<ActionItem>();
        menus.add(new ActionItem(getString(R.string.add_remark), "add_remark", -1));
        if (chatListInfo != null) {
            // The pin item appears only when a conversation row exists. A status of 1 shows the
            // cancel-pin text, and any other status shows the pin text.
            menus.add(new ActionItem(getString(chatListInfo.getStatus() == 1 ? R.string.cancel_top : R.string.open_top), "setting_top", -1));
        }
        menus.add(new ActionItem(getString(R.string.find_data), "look_person_info", -1));

        // The follow and block labels reflect the user's current state, so each item toggles that
        // state through the presenter.
        menus.add(new ActionItem(getString(presenter.getChatUser().isFollowing() ? R.string.cancel_follow : R.string.follow), "change_follow", -1));
        menus.add(new ActionItem(getString(R.string.report), "report", -1));
        menus.add(new ActionItem(getString(presenter.getChatUser().isBlacking() ? R.string.remove_black_list : R.string.pull_black), "change_black", -1));
        menus.add(new ActionItem(getString(R.string.cancel), "cancle", -1));
        ListDialog listDialog = new ListDialog(mActivity, menus);
        listDialog.setListener(menuCallback);
        listDialog.show();
    }

    public void showDialogButtons(List<DialogButton> buttons) {
        // Each ability button becomes one list item. A locked button gets a lock icon, a price
        // text of 10 appears as "(10)", and the button type is copied so menuCallback can dispatch
        // on it.
        List<ActionItem> menus = new ArrayList<ActionItem>();
        for (DialogButton button :
                buttons) {
            ActionItem actionItem = new ActionItem(button.getTitle(), R.color.black_color);
            if (button.isIs_lock()) {
                actionItem.setIconRes(R.mipmap.icon_dialog_status_lock);
            }
            if (!TextUtils.isEmpty(button.getPrice_text())) {
                actionItem.setSubText("(" + button.getPrice_text() + ")");
            }
            if (!TextUtils.isEmpty(button.getType())) {
                actionItem.setType(button.getType());
            }
            menus.add(actionItem);
        }
        // The trailing cancel item has no type, so menuCallback ignores it.
        menus.add(new ActionItem("取消", R.color.other_color));
        ListDialog listDialog = new ListDialog(getContext(), menus);
        listDialog.setListener(menuCallback);
        listDialog.show();
    }

    /**
     * 通话权限回调
     *
     * @param abilitiesP
     */
    @Override
    public void onAbilitiesLoaded(AbilitiesP abilitiesP, boolean self_display) {
        // A null response or an empty dialog list does nothing. Otherwise self_display true lists
        // the options, and false takes the same video path that the menu's video item uses.
        if (null == abilitiesP || null == abilitiesP.getDialog() || abilitiesP.getDialog().size() < 1) {
        } else {
            if (self_display) {
                showDialogButtons(abilitiesP.getDialog());
            } else {
                DialogButton dialogButton = presenter.getDialogButton("video");
                if (dialogButton != null && dialogButton.getTip_popup() != null) {
                    dialogButton.setError_code(-2);
                    presenter.checkCallbackData(dialogButton, false);
                } else {
                    presenter.startCall("video");
                }
            }
        }
    }

    private ExtraItemPanel.ExtraItemListener inputMenuListener = new ExtraItemPanel.ExtraItemListener() {
        @Override
        public void onItemClick(String type) {
            // The image picker's last argument, 15, is the request code that onActivityResult
            // matches for gallery results.
            if (TextUtils.equals(type, "image")) { //图库
                PictureSelectUtil.selectImage(1, true, false, true, 15);
            } else if (TextUtils.equals(type, "camera")) { //拍照
                openCamera();
            } else if (TextUtils.equals(type, "conversation")) { //约Ta
                presenter.requestAbilities(true);
            } else if (TextUtils.equals("guessing_game", type)) { //猜拳
                openGuessingGame();
            } else if (TextUtils.equals("dice", type)) { //骰子
                openDice();
            } else if (TextUtils.equals("send_redpacket", type)) {
                AppController.getInstance().openRedPacket(new RedPacket("send_redpacket", "chat", String.valueOf(presenter.getChatUserId())));
            } else if (TextUtils.equals("gift", type)) {
                // If the input panel is closed, the gift view opens at once. If it is open,
                // pendingGift is set and the panel is hidden, and onPanelHide opens the gift view
                // only after the panel is gone.
                chatInput.resetPanel();
                if (!chatInput.isPanelShowing()) {
                    hideGiftView();
                } else {
                    pendingGift = true;
                    chatInput.hidePanel();
                }
            }
        }
    };

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pulling down loads older messages. They arrive through insertItems and
        // requestDataFinish.
        presenter.loadMoreMessages();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void insertItems(int start, int count) {
        // Inserts a range instead of rebinding the whole list. For example, 20 older messages
        // added at the top arrive as start 0 and count 20.
        adapter.notifyItemRangeInserted(start, count);
    }

    @Override
    public void onDataChanged(final boolean fromMe, boolean direct) {
        // Can run before views exist or after teardown, so it returns when there is no list.
        if (null == recyclerView) {
            return;
        }
        // The direct path redraws now. Otherwise the redraw is posted to the list's queue so it
        // runs on the UI thread after pending layout work. fromMe becomes the force-scroll flag.
        if (direct) {
            refreshList(fromMe);
        } else {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    refreshList(fromMe);
                }
            });
        }
    }

    private void refreshList(boolean animate) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }
        // Scrolls when the message is the user's own, when the list already sits at the bottom, or
        // when one of the last two rows is visible. With 50 messages the threshold is 47, so a
        // last visible row of 48 scrolls and 47 does not.
        if (animate || isAtBottom() || manager.findLastVisibleItemPosition() > presenter.getMessages().size() - 3) {
            scrollToLatest();
        }
    }

    @Override
    public void refreshAll() {
        // Uses the posted path with fromMe false, so the list moves only if the reader is already
        // near the bottom.
        onDataChanged(false, false);
    }

    @Override
    public void onItemChanged(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void bindUser(User user) {
        // Callbacks may arrive after the activity has gone, so they are dropped then, and also
        // when the user is null.
        if (!Util.isActivityUseable(getActivity()) || user == null) {
            return;
        }
        setText(titleView, user.getShowName());

        IntimacyInfo intimacyInfo = user.getIntimacy_info();
        // Without intimacy text the plain centre title is shown. Otherwise the intimacy bar
        // replaces it.
        if (intimacyInfo == null || TextUtils.isEmpty(intimacyInfo.getIntimacy_text())) {
            setVisibility(R.id.ll_center, View.VISIBLE);
            setVisibility(R.id.cl_intimacy, View.GONE);
        } else {
            showIntimacyInfo(user, intimacyInfo);
        }
        if (!user.isHidden_dialog_icon()) {
            playCallAnimation();
        }
        UserDynamic userDynamic = user.getNewest_feed();
        if (userDynamic != null) {
            presenter.showNewestFeed(userDynamic);
        }
        showFollowGuide(user.isGuide_follow());
        // The distance label is only ever shown here, never hidden, and only when the text is
        // non-empty.
        if (!TextUtils.isEmpty(user.getLocation_text())) {
            setText(R.id.tv_distance, user.getLocation_text());
            setVisibility(R.id.tv_distance, View.VISIBLE);
        }
        if (chatInput != null) {
            chatInput.setHint(user.getChat_placeholder());
        }
        if (user.getChat_assistant_menu() != null && chatInput != null) {
            final ChatAssistantMenu assistantMenu = user.getChat_assistant_menu();
            if (!TextUtils.isEmpty(assistantMenu.getTip())) {
                if (guideTextView != null) {
                    guideTextView.setVisibility(VISIBLE);
                    guideTextView.setText(assistantMenu.getTip());

                    // Removes any pending hide message first so a new tip gets its full time. A
                    // tip_duration of 5 hides it after 5000 ms.
                    if (handler.hasMessages(hideGuideWhat)) {
                        handler.removeMessages(hideGuideWhat);
                    }
                    handler.sendEmptyMessageDelayed(hideGuideWhat, assistantMenu.getTip_duration() * 1000);
                } else {
                    setVisibility(guideTextView, View.INVISIBLE);
                }
            } else {
                setVisibility(guideTextView, View.INVISIBLE);
            }
        }
        // For a sealed account, a confirm dialog shows the status text, and confirming it closes
        // the chat through confirmCallback.
        if (user.isSealAccount()) {
            ConfirmDialog commonDialog = new ConfirmDialog(getContext(), user.getStatus_text());
            commonDialog.setConfirmText(getString(R.string.got_it));
            commonDialog.setListener(confirmCallback);
            commonDialog.show();
        }

        // Loads the background from the server user only when the form had no avatar URL, so
        // onAfterCreate's load is not repeated.
        if (null != userForm && TextUtils.isEmpty(userForm.getAvatar_url()) && !TextUtils.isEmpty(user.getAvatar_url())) {
            final ImagePresenter imagePresenter = new ImagePresenter(-1);
            imagePresenter.loadBitmap(user.getAvatar_url(), new RequestDataCallback() {
                @Override
                public void dataCallback(Object object) {
                    Bitmap faceBitmap = (Bitmap) object;
                    if (faceBitmap != null) {
                        MLog.d("lumik", "Width " + faceBitmap.getWidth() + "; Height " + faceBitmap.getHeight());
                        faceBitmap = imagePresenter.blurBitmap(getContext(), faceBitmap, 2);
                        chatBgView.setImageBitmap(faceBitmap);
                    }
                }
            });
        }
    }

    @Override
    public void updateUserTitle(User user) {
        // Updates only the title, under the same activity and null checks as bindUser.
        if (!Util.isActivityUseable(getActivity()) || user == null) {
            return;
        }
        setText(R.id.txt_top_center, user.getShowName());
    }

    private ConfirmListener confirmCallback = new ConfirmListener() {
        @Override
        public void confirm(Dialog dialog) {
            // Acknowledging the sealed-account notice leaves the chat.
            finish();
        }
    };

    @Override
    public void showBanners(List<Banner> banners) {
        // A null list hides the banner container. An empty list goes to setupBanners, which keeps
        // the container but hides the slider.
        if (banners == null) {
            setVisibility(R.id.fl_bannner, GONE);
        } else {
            setupBanners(banners, sliderLayout);
        }
    }

    public void setupBanners(List<Banner> banners, SliderLayout sliderLayout) {
        // The banner area stays hidden while the input panel is open so it does not compete with
        // the panel for space.
        if (chatInput != null && chatInput.isPanelShowing()) {
            setVisibility(R.id.fl_bannner, GONE);
        } else {
            setVisibility(R.id.fl_bannner, VISIBLE);
        }
        if (sliderLayout == null) {
            return;
        }
        // Clears the old slides first so repeated calls do not add duplicates.
        sliderLayout.removeAllSliders();
        if (banners != null && banners.size() > 0) {
            sliderLayout.setVisibility(chatInput == null || !chatInput.isPanelShowing() ? View.VISIBLE : View.GONE);
            for (int i = 0; i < banners.size(); i++) {
                BaseSliderView textSliderView = new DiscoverySliderView(BaseRuntimeData.getInstance()
                        .getContext());
                textSliderView.image(banners.get(i).getImage_url()).setScaleType(BaseSliderView.ScaleType.Fit);
                textSliderView.setOnSliderClickListener(bannerClickListener);
                // Each slide stores its index in a bundle and its redirect URL as the description,
                // which bannerClickListener reads back.
                textSliderView.bundle(new Bundle()).getBundle().putInt("index", i);
                textSliderView.description(banners.get(i).getRedirect_url());
                sliderLayout.addSlider(textSliderView);
            }
        } else {
            sliderLayout.setVisibility(GONE);
        }
        // A single banner stops the auto-cycle and hides the indicator, since there is nothing to
        // page through.
        if (banners != null && banners.size() == 1) {
            sliderLayout.stopAutoCycle();
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        }
    }

    private BaseSliderView.OnSliderClickListener bannerClickListener = new BaseSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(BaseSliderView slider) {
            // The slide's description holds its redirect URL. An empty one is ignored.
            String url = slider.getDescription();
            if (!TextUtils.isEmpty(url)) {
                presenter.getAppController().getFunctionRouter().openUrl(url);
            }
        }
    };

    private void showIntimacyInfo(User user, IntimacyInfo intimacyInfo) {
        if (user == null) {
            return;
        }
        // Swaps the centre title for the intimacy bar, with the signed-in user's avatar on the
        // left and the partner's on the right.
        setVisibility(R.id.ll_center, GONE);
        setVisibility(R.id.cl_intimacy, VISIBLE);
        displayImageWithCacheable(R.id.iv_left_avatar, presenter.getSelfUser().getAvatar_url(), R.mipmap.icon_default_avatar);
        displayImageWithCacheable(R.id.iv_right_avatar, user.getAvatar_url(), R.mipmap.icon_default_avatar);
        intimacySvga.playUrl(intimacyInfo.getSvga_url());
        setText(R.id.tv_left_level, intimacyInfo.getDescribe());
        setText(R.id.tv_intimacy_value, intimacyInfo.getIntimacy_text());
        setText(R.id.tv_right_distance, user.getLocation_text());
        // An intimacy above 14 also plays the call-menu animation, so 15 plays it and 14 does not.
        if (intimacyInfo.getIntimacy() > 14) {
            playCallAnimation();
        }
    }

    @Override
    public void clearInput() {
        chatInput.setContent("");
    }

    @Override
    public void setChatPlaceholder(Chat info) {
        if (info == null || chatInput == null) {
            return;
        }
        // An empty placeholder keeps the current hint.
        if (TextUtils.isEmpty(info.getChat_placeholder())) {
            return;
        }
        chatInput.setHint(info.getChat_placeholder());
    }

    @Override
    public void onMessageClick(View view, int position) {
        // Dispatches on the message type. Audio is ignored during a call, dialog messages start a
        // call of their kind, and other types do nothing.
        ChatMsgDM chatMsg = presenter.getMessage(position);

        if (chatMsg.isAudio()) {
            if (CallStateManager.getInstance().isInCall()) {
                return;
            }
            playAudioAt(position, view);
        } else if (chatMsg.isImage()) {
            previewImages(position);
        } else if (chatMsg.isDialogVideo()) {
            sendMessage("video");
        } else if (chatMsg.isDialogAudio()) {
            sendMessage("audio");
        } else if (chatMsg.isRedPacket()) {
            onRedPacketClick(position);
        }

    }

    /**
     * 红包点击
     *
     * @param position
     */
    private void onRedPacketClick(int position) {
        // A red packet with status 0 is grabbed through the presenter. Any other status opens the
        // packet's client URL.
        ChatMsgDM chatMsg = presenter.getMessage(position);

        if (chatMsg.getRedPacket().getStatus() == 0) {
            presenter.grabRedPacket(position);
        } else {
            presenter.openWeex(chatMsg.getRedPacket().getClient_url());
        }
    }

    protected void sendMessage(String msgType) {
        // Starts a call of the given type unless a call is already in progress or this is a fast
        // repeat tap.
        if (CallStateManager.getInstance().isInCall()) {
            return;
        }
        if (com.luck.picture.lib.tools.DoubleUtils.isFastDoubleClick()) {
            return;
        }
        presenter.startCall(msgType);
    }

    @Override
    public void onAvatarClick(int position) {
        // Opens the profile of whoever sent the tapped message.
        presenter.getRouter().openUserDetail(presenter.getMessage(position).getSender_id());
    }

    @Override
    public void hideFollowGuideIfShown() {
        // isShown also checks the ancestors, so the exit animation runs only when the banner is
        // actually on screen.
        if (null != followLayout && followLayout.isShown()) {
            hideFollowGuide();
        }
    }

    public void showFollowGuide(boolean showFollow) {
        // Shows the banner only when the user is loaded and not followed, the server asked for the
        // guide, and it has not been shown yet.
        if (null != presenter.getChatUser()
                && !presenter.getChatUser().isFollowing()
                && showFollow
                && !followGuideShown) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The follow state is checked again when the posted task runs, in case a
                    // follow happened in between. The flag is set only when the banner really
                    // appears.
                    if (null != presenter.getChatUser() && !presenter.getChatUser().isFollowing()) {
                        followGuideShown = true;
                        setVisibility(followLayout, VISIBLE);
                    }
                }
            }, 0L);
        }
    }

    public void hideFollowGuide() {
        // The exit animation is attached with setAnimation. The layout becomes INVISIBLE only when
        // the animation ends, so it keeps its space in the layout.
        Animation topExit = AnimationUtils.loadAnimation(getContext(), R.anim.top_dialog_exit);
        topExit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(followLayout, View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        followLayout.clearAnimation();
        followLayout.setAnimation(topExit);
    }

    @Override
    public void onItemLoaded(int position) {
        if (null == layoutManager) {
            return;
        }
        // The row is null when it is off screen, so the spinner is hidden only for visible rows.
        View view = layoutManager.findViewByPosition(position);
        if (view != null && view.findViewById(R.id.progress_status) != null) {
            setVisibility(view.findViewById(R.id.progress_status), View.GONE);
        }
        // If this row was waiting to play its audio, playback starts now that it has loaded.
        if (pendingAudioPosition == position) {
            playAudioAt(position, view);
        }
    }

    @Override
    public void onItemLoadFailed(int position) {
        // After a failed load, the spinner is hidden and auto-play moves on, so one broken clip
        // does not stop the chain.
        showToast("加载失败，请重试！");
        if (null == layoutManager) {
            return;
        }
        View view = layoutManager.findViewByPosition(position);
        if (view != null && view.findViewById(R.id.progress_status) != null) {
            setVisibility(view.findViewById(R.id.progress_status), View.GONE);
        }
        playNextAudio();
    }

    @Override
    public void bindInterAction(InterAction interAction) {
        // The new intimacy info is also stored on the chat user so later reads see it. Empty
        // intimacy text hides the bar.
        if (interAction.isIntimacy()) {
            IntimacyInfo intimacyInfo = interAction.getIntimacy_info();
            if (null == intimacyInfo) {
                return;
            }
            if (!TextUtils.isEmpty(intimacyInfo.getIntimacy_text())) {
                if (null != presenter.getChatUser()) {
                    presenter.getChatUser().setIntimacy_info(intimacyInfo);
                }
                showIntimacyInfo(presenter.getChatUser(), intimacyInfo);
            } else {
                setVisibility(R.id.cl_intimacy, GONE);
            }
        }
        // Every interaction, intimacy or not, can bring up the follow guide.
        showFollowGuide(interAction.isGuide_follow());
    }

    public boolean isAtBottom() {
        if (recyclerView == null) {
            return true;
        }
        // canScrollVertically(1) is false when nothing is left below. A missing list counts as
        // being at the bottom.
        return !recyclerView.canScrollVertically(1);
    }

    protected void scrollToLatest() {
        // Jumps to the second-to-last row, then smooth-scrolls to the last, so the animation
        // covers one row instead of the whole list. With 30 messages it jumps to 28 and animates
        // to 29. With 2 there is no jump (position 0), and an empty list does nothing.
        int last = presenter.getMessages().size() - 1;
        int north2latest = last - 1;
        if (north2latest > 0) {
            recyclerView.scrollToPosition(north2latest);
        }
        if (last >= 0) {
            recyclerView.smoothScrollToPosition(last);
        }
    }

    private void previewImages(int position) {
        // The preview includes every image message in the chat and starts at the one whose id
        // matches the tapped message. If none matches, it starts at 0.
        List<ChatMsgDM> chatMsgs = presenter.getImageMessages();
        List<LocalMedia> medias = new ArrayList<LocalMedia>();
        int defaultPosition = 0;
        for (int i = 0; i < chatMsgs.size(); i++) {
            if (TextUtils.equals(presenter.getMessage(position).getId(), chatMsgs.get(i).getId())) {
                defaultPosition = i;
            }
            LocalMedia localMedia = new LocalMedia();
            localMedia.setMimeType("image/jpeg");
            localMedia.setPath(chatMsgs.get(i).getImage().getBig_url());
            medias.add(localMedia);
        }
        PictureSelectUtil.preview(defaultPosition, medias);
    }

    public void closeKeyboard() {
        // Hides the soft keyboard and then posts integer event 24 on the default bus.
        if (chatInput != null) {
            chatInput.hideSoftInput();
        }
        EventBus.getDefault().post(24);
    }

    private void playCallAnimation() {
        if (null == chatInput) {
            return;
        }
        // Plays the call menu's SVGA animation inside the input bar.
        chatInput.playMenuSvga("call", "chat_video_audio.svga");
    }

    protected void openGuessingGame() {
        // A fast double tap is dropped so one tap sends one game message. The dice below uses the
        // same guard with its own code.
        if (com.luck.picture.lib.tools.DoubleUtils.isFastDoubleClick()) {
            return;
        }
        presenter.sendGame(15);
    }

    private void openDice() {
        if (com.luck.picture.lib.tools.DoubleUtils.isFastDoubleClick()) {
            return;
        }
        presenter.sendGame(16);
    }

    protected void openCamera() {
        if (CallStateManager.getInstance().isInCall()) {
            return;
        }
        // 909 is the request code that onActivityResult matches for camera results. Nothing
        // happens during a call.
        PictureSelectUtil.openCamera(909);
    }

    /**
     * Message ids for the one Handler. The handler binds to the looper of the thread that builds
     * the widget.
     */
    private int hideGuideWhat = 1;
    private int scrollBottomWhat = 2;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // hideGuideWhat hides the assistant tip after its duration, and scrollBottomWhat runs
            // the delayed scroll queued by scheduleScrollToBottom.
            if (msg.what == hideGuideWhat) {
                setVisibility(guideTextView, View.INVISIBLE);
            } else if (msg.what == scrollBottomWhat) {
                scrollToLatest();
            }
        }
    };

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling stops and the input panel is closed, the banner and indicator are
            // animated back if a scroll had hidden them.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (headerHidden && chatInput != null && !chatInput.isPanelShowing()) {
                    headerHidden = false;
                    ViewAnimUtil.animateShow(bannerContainer, true);
                    ViewAnimUtil.animateShow(pagerIndicator, true);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Hides the header once |dx - dy| is above 50. A vertical step of dy = -60 with dx = 0
            // gives 60 and hides it, while dy = 30 does not.
            if (Math.abs(dx - dy) > 50 && !headerHidden && chatInput != null && !chatInput.isPanelShowing()) {
                headerHidden = true;
                ViewAnimUtil.animateShow(bannerContainer, false);
                ViewAnimUtil.animateShow(pagerIndicator, false);
            }
        }
    };

    protected RecordListener voiceListener = new RecordListener() {
        @Override
        public void onRecordCancel() {
            // Every path out of a recording, whether cancel, finish or error, stops the "audio"
            // typing status that onRecordStart began.
            presenter.stopInputting("audio");
        }

        @Override
        public void onRecordFinish(String filePath, long length) {
            presenter.stopInputting("audio");
            presenter.sendAudio(filePath, length);
        }

        @Override
        public void showTip(String errorMessage) {
            showToast(errorMessage);
        }

        @Override
        public void onRecordStart() {
            // Announces the "audio" typing status and stops any clip the adapter is playing so
            // playback does not run during recording.
            presenter.startInputting("audio");

            if (adapter != null) {
                adapter.stopAudio();
            }
        }

        @Override
        public boolean canRecord() {
            // 判断当前是否能够录音
            boolean isReady = !CallStateManager.getInstance().isInCall();
            // Recording is refused during a call.
            return isReady;
        }

        @Override
        public void onRecordError(String error) {
            MLog.i("tovar", "录音出错啦! " + error);
            StringBuffer buffer = new StringBuffer();
            // The error report carries the signed-in user id and the error text, or a default text
            // when the error is empty.
            buffer.append("uid:").append(presenter.getSelfUser().getId())
                    .append("\n\r").append(TextUtils.isEmpty(error) ? "录音出错了" : error);
            MobclickAgent.reportError(RuntimeData.getInstance().getContext(), buffer.toString());
            showToast(R.string.record_error);
            presenter.stopInputting("audio");
        }

        @Override
        public boolean requestPermissionIfNeeded() {
            //判断权限
            if (PermissionChecker.getInstance().hasPermission(Manifest.permission.RECORD_AUDIO)) {
                // 有权限
                return false;
            } else {
                // 没权限去请求权限
                PermissionRequester.getInstance().requestAudioPermission(null, true);
                // Returns true when permission had to be requested and false when it was already
                // held.
                return true;
            }

        }

        @Override
        public void onMoveIn() {

        }

        @Override
        public void onTouchDown() {
        }

        @Override
        public void onMoveOut() {


        }

        @Override
        public void onTouchUp() {


        }
    };

    protected ChatInput2.InputCallback inputCallback = new ChatInput2.InputCallback() {
        @Override
        public void onSend(int viewId, String input) {
            // A fast repeat tap is dropped so one send produces one message. The text box is
            // cleared only after a send goes through.
            if (com.luck.picture.lib.tools.DoubleUtils.isFastDoubleClick()) {
                return;
            }
            //输入文字
            presenter.sendText(input);
            if (chatInput != null) {
                chatInput.getEtContent().setText("");
            }
        }

        @Override
        public void onInputClick() {
            presenter.startInputting("text");
            // Tapping the text box hides the banner and indicator to leave room for the keyboard.
            setVisibility(bannerContainer, GONE);
            setVisibility(pagerIndicator, GONE);
        }

        @Override
        public void onPanelShow(View baseParent) {
            // Only the emoticon panel counts as typing. Any panel schedules a scroll so the newest
            // message stays visible above it.
            if (baseParent.getId() == R.id.el_emoticon_panel) {
                presenter.startInputting("text");
            }
            scheduleScrollToBottom();
            setVisibility(pagerIndicator, GONE);
            setVisibility(bannerContainer, GONE);
        }

        @Override
        public void onTextChanged(CharSequence s) {
            // The typing status follows the box's contents: empty stops it, and any text starts
            // it.
            if (TextUtils.isEmpty(s)) { // 空的时候
                presenter.stopInputting("text");
            } else {
                // 有文字的时候
                presenter.startInputting("text");
            }
        }

        @Override
        public void onPanelHide() {
            presenter.stopInputting("text");
            // Opens the gift view that inputMenuListener put off until the panel closed, then
            // brings the banner back.
            if (pendingGift) {
                pendingGift = false;
                hideGiftView();
            }
            setVisibility(bannerContainer, VISIBLE);
            setVisibility(pagerIndicator, VISIBLE);
        }

        @Override
        public void onFastWordsClick() {
            presenter.getRouter().openFastWords();
        }

        @Override
        public void onTopicClick() {
            // Topics need the chat user's id, so nothing opens until the user has loaded. A chosen
            // topic is sent as quick text of kind "topic".
            if (null == presenter.getChatUser()) {
                return;
            }
            MLog.i("tovar", "显示话题库");
            TopicDialog topicDialog = new TopicDialog(getActivity(), String.valueOf(presenter.getChatUser().getId()));
            topicDialog.setListener(topicCallback);
            topicDialog.show();
        }
    };

    private TopicDialog.TopicListener topicCallback = new TopicDialog.TopicListener() {
        @Override
        public void onTopicSelected(String str) {
            presenter.sendQuickText(str, "topic");
        }

        @Override
        public void onCancel() {
        }
    };

    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Reacts only to height changes. A keyboard shrinking the list from 1600 to 900 pixels
            // queues a scroll, and a width-only change does not.
            if ((bottom - top) != (oldBottom - oldTop)) {
                scheduleScrollToBottom();
            }
        }
    };

    private AudioPlayer.AudioPlayListener recordListener = new AudioPlayer.AudioPlayListener() {
        @Override
        public void onProgress(int position) {

        }

        @Override
        public void onPlayStop() {
        }

        @Override
        public void onPlayStart() {
            // Sets the sound level while a clip plays. Completion and error both reset it,
            // completion chains to the next clip, and an error clears the queue.
            SoundManager.getInstance().setAudioLevel(2);
        }

        @Override
        public void onPlayComplete() {
            SoundManager.getInstance().resetLevel();
            playNextAudio();
        }

        @Override
        public void onPlayError(String msg) {
            SoundManager.getInstance().resetLevel();
            pendingAudioPosition = -1;
            showToast("---" + msg);
        }
    };

    GiftView.GiftViewListener giftCallback = new GiftView.GiftViewListener() {
        @Override
        public void onGiftPanelClosed() {

        }

        @Override
        public void onGiftSent(Gift gift) {
            // Hides the gift panel and hands the sent gift to GiftSender with the chat user's id.
            setVisibility(giftView, View.GONE);
            GiftSender.onGiftSent(gift, null, null, presenter.getChatUserId());
        }
    };

    /**
     * Set when a gift is picked while the input panel is open. onPanelHide opens the gift view and
     * clears it.
     */
    private boolean pendingGift = false;

    @Override
    public void hideGiftView() {
        // Loads the gift list and shows the gift view.
        if (giftView != null) {
            giftView.loadGifts();
            giftView.show();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press also closes the keyboard, but the key still goes to super so the normal
        // back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeKeyboard();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void openRedPacket(RedPacket redPacket, int position) {
        // Stores the position in a field that the dialog's listener reads when the packet is
        // opened.
        redPacketPosition = position;
        // The open dialog is used only for an unopened packet (status 0) sent by the partner. The
        // user's own packets and opened ones go to the client URL.
        if (redPacket.getStatus() == 0 && !presenter.getMessage(position).isSelfSend()) {
            new RedPacketDialog(getContext(), redPacket)
                    .setListener(new RedPacketDialog.OnOpenListener() {
                        @Override
                        public void onOpen(RedPacket redPacket) {
                            presenter.receiveRedPacket(redPacket, redPacketPosition);
                        }
                    })
                    .show();
        } else {
            presenter.openWeex(redPacket.getClient_url());
        }
    }

    private int redPacketPosition;

    @Override
    public void onUserUpdated(User user) {
        // Updates the title and the cached conversation row, then dismisses the remark dialog,
        // which is how a saved remark closes it.
        setText(R.id.txt_top_center, user.getShowName());
        ChatListDM.updateUserInfo(user);
        if (remarkDialog != null) {
            remarkDialog.dismiss();
        }
    }

    @Override
    public void onNewMessage(ChatMsgDM message) {
        if (null != fastReplyListView) {
            // New incoming messages feed the fast-reply list when it exists.
            fastReplyListView.addMessage(message);
        }
    }

    @Subscribe
    public void onEventMainThread(final Integer event) {
        // With EventBus's default thread mode this runs on the posting thread, which is why
        // refreshUnreadCount posts its work to the view. Only event 10 is handled.
        if (event == 10) {
            refreshUnreadCount();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != presenter) {
            presenter.onPause();
        }
    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Gallery results send every selected image. Camera results send only the first item, with
        // its size as text such as "1080X1920".
        if (requestCode == 15) { //图库选择图片回调
            List<LocalMedia> medias = PictureSelectUtil.getSelectResult(data);
            if(medias == null||medias.size()<=0) return;
            
            presenter.sendImages(medias);
            
        } else if (requestCode == 909) {
            List<LocalMedia> medias = PictureSelectUtil.getSelectResult(data);
            if(medias == null||medias.size()<=0) return;
            LocalMedia media = medias.get(0);
            String width = media.getWidth() +"X" + media.getHeight();
            presenter.sendCameraMedia(media.getPath(), width);
        }else if(requestCode == 28){
            // A result with request code 28 carries its text in the "str" extra, and a non-empty
            // one is sent as a "fast_word" message.
            String word = data.getStringExtra("str");
            if(!TextUtils.isEmpty(word)){
                presenter.sendQuickText(word, "fast_word");
            }
        }
    }

    @Override
    public void onChatItemSelected(ChatListDM chatListDM) {
        // Points the input at the current form's user ids, resets the chat and asks the router to
        // open the chosen conversation.
        if (chatListDM == null) {
            return;
        }
        if (null != chatInput) {
            chatInput.setUserIds(userForm.userid, presenter.getSelfUser().getId());
        }
        presenter.resetChat(false);
        presenter.getRouter().openChat(chatListDM.getUserId());
    }

    @Override
    public BasePresenter getPresenter() {
        // Built on first call and reused afterwards. onCreateContent depends on it already
        // existing.
        if (null == presenter) {
            presenter = new ChatPresenter(this);
        }
        return presenter;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the chat input first, then goes through normal dispatch.
        if (chatInput != null) {
            chatInput.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void scheduleScrollToBottom() {
        // Joins requests that arrive close together. A layout change and a panel opening within
        // 100 ms give a single scroll.
        if (handler.hasMessages(scrollBottomWhat)) {
            return;
        }
        handler.sendEmptyMessageDelayed(scrollBottomWhat, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, tells the router the chat is gone and releases views, then
        // releases the adapter and drops it so late callbacks find no adapter.
        EventBus.getDefault().unregister(this);
        presenter.getRouter().onChatDestroy();
        releaseViews();
        if (null != adapter) {
            adapter.release();
        }
        adapter = null;
    }


    private void releaseViews() {
        // Setting chatInput to null makes the later null checks in callbacks skip it. The slider
        // stops auto-cycling before it is dropped.
        if (null != chatInput) {
            chatInput.release();
            chatInput.setCallback(null);
            chatInput = null;
            inputCallback = null;
        }
        if (null != sliderLayout) {
            sliderLayout.stopAutoCycle();
            sliderLayout = null;
        }
        if (null != giftView) {
            giftView.release();
            giftView = null;
        }
    }

    private void playAudioAt(final int position, final View view) {
    }


    private void playNextAudio() {
        // Returns when nothing is queued, and clears the queue when the current position is
        // already the last message.
        if (pendingAudioPosition == -1 || null == layoutManager) {
            return;
        }
        if (pendingAudioPosition >= presenter.getMessages().size() - 1) {
            pendingAudioPosition = -1;
            return;
        }
        boolean canPlayNext = false;
        //查找当前语音消息的下一个
        for (int i = this.pendingAudioPosition + 1; i < presenter.getMessages().size(); ++i) {
            ChatMsgDM chatMsg = presenter.getMessage(i);
            if (chatMsg.isAudio() && chatMsg.getStatus() == 2 && !chatMsg.isSelfSend()) { //找到下一个音频消息
                View view = layoutManager.findViewByPosition(i);
                this.playAudioAt(i, view);
                canPlayNext = true;
                break;
            }
        }
        // If no later audio message qualifies, the queue is cleared and auto-play stops.
        if (!canPlayNext) { //没有下一个音频消息
            pendingAudioPosition = -1;
        }
    }

}
