/*
 * Main tab screen: six bottom tabs switch fragments in one container, keeping each fragment once
 * it is created and hiding the others. Badges for unread chat, feed updates, new followers and the
 * person tab follow user data and bus events. The MainPresenter from getPresenter supplies initial
 * data, the tab menus that decide whether the live tab shows, client URL handling, and temp-data
 * flags shared with other screens. EventBus integer codes and CustomBus messages update badges and
 * the floating message view, and selectedTabId tracks the visible tab for the refresh, badge and
 * foreground logic.
 */
package com.bravatro.assemble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.app.activity.BaseActivity;
import com.app.controller.AppController;
import com.app.iview.CustomBusListener;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.CustomBus;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.presenter.MainPresenter;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.StatusBarHelper;
import com.app.util.Util;
import com.module.DynamicFragment;
import com.module.chat.ChatFragment;
import com.module.yuanfen.YuanfenConfig;
import com.module.yuanfen.YuanfenFragment;
import com.bravatro.assemble.R;
import com.bravatro.kiwi.helper.MessageViewUtil;
import com.bravatro.kiwi.dialog.ExitDialog;
import com.bravatro.kiwi.view.HomeMessageViewTwo;
import com.draviria.family.list.FamilyFragment;
import com.draviria.person.PersonFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements CustomBusListener {

    /**
     * Created lazily by getPresenter; onCreateContent calls it without a null check, so it must
     * already exist by then.
     */
    private MainPresenter presenter;
    /** 未读消息数 **/
    private TextView unreadCountText;

    /** tab的容器 **/
    private TextView yuanfenTab;
    private TextView dynamicTab;
    private TextView liveTab;
    private TextView familyTab;
    private TextView chatTab;
    private TextView personTab;

    private ImageView followUnreadImage;
    private TextView dynamicUnreadText;
    private TextView personTipText;
    private HomeMessageViewTwo homeMessageView;
    private TextView fansTipText;

    /** Fragment **/
    private YuanfenFragment yuanfenFragment;
    private DynamicFragment dynamicFragment;
    private FamilyFragment familyFragment;
    private ChatFragment chatFragment;
    private PersonFragment personFragment;
    private long lastBackPressTime = 0;

    // 当前选中的tab
    private int selectedTabId = R.id.tv_yuanfen;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        StatusBarHelper.setStatusBarColor(this, R.color.transparent, true);
        // 初始化views
        yuanfenTab = (TextView) findViewById(R.id.tv_yuanfen);
        dynamicTab = (TextView) findViewById(R.id.tv_dynamic);
        familyTab = findViewById(R.id.tv_family);
        liveTab = (TextView) findViewById(R.id.tv_live);
        chatTab = (TextView) findViewById(R.id.tv_chat);
        personTab = (TextView) findViewById(R.id.tv_person);
        unreadCountText = (TextView) findViewById(R.id.tv_unread_count);
        dynamicUnreadText = (TextView) findViewById(R.id.tv_dynamic_unread);
        followUnreadImage = (ImageView) findViewById(R.id.iv_follow_unread);
        personTipText = (TextView) findViewById(R.id.tv_person_tip);
        homeMessageView = (HomeMessageViewTwo) findViewById(R.id.homeMessageView);
        fansTipText = (TextView) findViewById(R.id.tv_fans_tip);
        
        // 默认选中配对
        yuanfenTab.setSelected(true);
        // Only the yuanfen fragment is created up front; the others are created on first selection
        // in showFragment and then kept.
        yuanfenFragment = new YuanfenFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.main_container, yuanfenFragment).commit();
        // Registration here is matched by unregistration in onDestroy; without it
        // onEventMainThread gets no events.
        EventBus.getDefault().register(this);
        presenter.initData();
        updateUnreadCount();
        updateLiveTab();

        // A client_url extra takes priority over the param string; a non-empty value is opened
        // through AppController, and handleClientUrl gets the value even when it is empty.
        String href = getIntent().getStringExtra("client_url");
        if (TextUtils.isEmpty(href)) {
            href = getParamStr();
        }
        if (!TextUtils.isEmpty(href)) {
            AppController.getController().openUrl(href, null);
        }
        presenter.handleClientUrl(href);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setNeedStatistical(false);
        refreshBadges();
    }

    /**
     * 刷新红点
     */
    public void refreshBadges() {
        // Requests the user and updates the dynamic, follow and fans badges from it, then the
        // person tip. The feed count and follow-remind flag are read from presenter.getUser(),
        // while the null check and follower count use the returned user.
        AppController.getController().requestUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User data) {
                onUserLoaded(data);
            }

            protected void onUserLoaded(User user) {
                if (null != user) {
                    // The stored count is cleared first, so a zero count leaves nothing stale for
                    // event code 16 to show.
                    presenter.getAppController().removeTempData("show_dynamic_notice_count");
                    presenter.getAppController().putTempData("show_follow_dynamic_notice", presenter.getUser().isFollow_feed_remind());
                    int count = presenter.getUser().getNew_feed_notice_num();
                    // A positive count wins over the follow dot: for example, 5 shows "5" and
                    // hides the dot. With 0, the dot shows only when follow feed reminders are on.
                    if (count > 0) {
                        // 有动态更新显示数字
                        presenter.getAppController().putTempData("show_dynamic_notice_count", count);
                        dynamicUnreadText.setText("" + count);
                        dynamicUnreadText.setVisibility(View.VISIBLE);
                        followUnreadImage.setVisibility(View.INVISIBLE);
                    } else {
                        if (presenter.getUser().isFollow_feed_remind()) {
                            dynamicUnreadText.setVisibility(View.INVISIBLE);
                            followUnreadImage.setVisibility(View.VISIBLE);
                        } else {
                            dynamicUnreadText.setVisibility(View.INVISIBLE);
                            followUnreadImage.setVisibility(View.INVISIBLE);
                        }
                    }
                    // The fans tip shows whenever the returned user has at least one new follower.
                    if (user.getNew_follow_me_num() > 0) {
                        fansTipText.setVisibility(View.VISIBLE);
                    } else {
                        fansTipText.setVisibility(View.INVISIBLE);
                    }
                    updateRedPacketTip();
                }
            }
        });
    }

    /**
     * Sets up the tab menus and loads the audio and video menus before reading the map. The live
     * tab shows, titled from its menu, only when the map has a "live" entry, and it is hidden for
     * a null or empty map.
     */
    private void updateLiveTab() {
        presenter.initTabMenus();
        presenter.loadMenu("audio");
        presenter.loadMenu("video");
        if (presenter.getTabMenus() == null || presenter.getTabMenus().isEmpty()) {
            liveTab.setVisibility(View.GONE);
        } else {
            TabMenu menu = presenter.getTabMenus().get("live");
            if (menu == null) {
                liveTab.setVisibility(View.GONE);
            } else {
                liveTab.setVisibility(View.VISIBLE);
                liveTab.setText(menu.getTitle());
            }
        }
    }

    /**
     * Tab keywords select a tab through selectTab, which refreshes the tab instead when it is
     * already showing; any other non-empty value goes to handleClientUrl, and an empty value does
     * nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String href = getParamStr();
        if (TextUtils.isEmpty(href)) {
            return;
        }
        if (TextUtils.equals(href, "home")) {
            selectTab(yuanfenTab);
        } else if (TextUtils.equals(href, "feed")) {
            selectTab(dynamicTab);
        } else if (TextUtils.equals(href, "live")) {
            // Selecting live hides every fragment, since showFragment has no branch for tv_live.
            selectTab(liveTab);
        } else if (TextUtils.equals(href, "family")) {
            selectTab(familyTab);
        } else if (TextUtils.equals(href, "chat")) {
            selectTab(chatTab);
        } else if (TextUtils.equals(href, "person")) {
            selectTab(personTab);
        } else {
            presenter.handleClientUrl(href);
        }
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(yuanfenTab, tabClickListener);
        setViewOnClick(dynamicTab, tabClickListener);
        setViewOnClick(liveTab, tabClickListener);
        setViewOnClick(familyTab, tabClickListener);
        setViewOnClick(chatTab, tabClickListener);
        setViewOnClick(personTab, tabClickListener);
    }

    /**
     * One listener serves all six tabs; selectTab tells them apart by view id.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectTab(v);
        }
    };

    private void selectTab(View v) {
        // The floating message view is visible only on the chat, person and family tabs, and it is
        // updated on every tap, repeat taps included.
        homeMessageView.setVisibility(v.getId() == R.id.tv_chat || v.getId() == R.id.tv_person || v.getId() == R.id.tv_family);
        // A different tab updates the selected states and fragments before selectedTabId moves;
        // tapping the current tab refreshes it instead.
        if (v.getId() != selectedTabId) {
            updateTabSelection(v.getId());
            showFragment(v.getId());
            selectedTabId = v.getId();
        }
        else {
            refreshCurrentTab();
        }
        
        // Records in temp data whether the live tab is now current, after every tap.
        presenter.getAppController().putTempData("tab_live", selectedTabId == R.id.tv_live);
    }

    /**
     * 刷新当前打开的Tab
     */
    public void refreshCurrentTab() {
        // Only the yuanfen, dynamic and chat tabs have a refresh; other tabs, or a fragment not
        // yet created, make this a no-op.
        if (selectedTabId == R.id.tv_yuanfen) {
            if (yuanfenFragment != null) {
                yuanfenFragment.refresh();
            }
        }
        else if (selectedTabId == R.id.tv_dynamic) {
            if (dynamicFragment != null) {
                dynamicFragment.refresh();
            }
        }
        else if (selectedTabId == R.id.tv_chat) {
            if (chatFragment != null) {
                chatFragment.refresh();
            }
        }
    }

    /**
     * Builds one transaction that hides every created fragment and then shows the target, creating
     * and adding it on first use. For example, the first chat tap hides yuanfen and adds a new
     * ChatFragment, and later chat taps show that same instance.
     */
    private void showFragment(int tabId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        
        if (tabId == R.id.tv_yuanfen) {
            if (yuanfenTab == null) {
                yuanfenFragment = new YuanfenFragment();
                transaction.add(R.id.main_container, yuanfenFragment);
            } else {
                transaction.show(yuanfenFragment);
            }
        } else if (tabId == R.id.tv_dynamic) {
            if (dynamicFragment == null) {
                dynamicFragment = new DynamicFragment();
                transaction.add(R.id.main_container, dynamicFragment);
            } else {
                transaction.show(dynamicFragment);
            }
        } else if (tabId == R.id.tv_family) {
            if (familyFragment == null) {
                familyFragment = new FamilyFragment();
                transaction.add(R.id.main_container, familyFragment);
            } else {
                transaction.show(familyFragment);
            }
        } else if (tabId == R.id.tv_chat) {
            if (chatFragment == null) {
                chatFragment = new ChatFragment();
                transaction.add(R.id.main_container, chatFragment);
            } else {
                transaction.show(chatFragment);
            }
        } else if (tabId == R.id.tv_person) {
            if (personFragment == null) {
                personFragment = new PersonFragment();
                transaction.add(R.id.main_container, personFragment);
            } else {
                transaction.show(personFragment);
            }
        }
        transaction.commit();
    }

    /**
     * Clears every tab's selected state and then selects only the tab matching tabId.
     */
    private void updateTabSelection(int tabId) {
        yuanfenTab.setSelected(false);
        dynamicTab.setSelected(false);
        familyTab.setSelected(false);
        liveTab.setSelected(false);
        chatTab.setSelected(false);
        personTab.setSelected(false);

        if (tabId == R.id.tv_yuanfen) {
            yuanfenTab.setSelected(true);
        } else if (tabId == R.id.tv_dynamic) {
            dynamicTab.setSelected(true);
            // When the is_in_follow_dynamic temp flag is true, opening the dynamic tab hides the
            // follow dot and clears show_follow_dynamic_notice, so event code 17 keeps it hidden
            // afterwards.
            Boolean showRedDot = (Boolean) presenter.getAppController().getTempData("is_in_follow_dynamic", false);
            if (showRedDot != null && showRedDot == true) {
                followUnreadImage.setVisibility(View.INVISIBLE);
                presenter.getAppController().putTempData("show_follow_dynamic_notice", false);
            }
        } else if (tabId == R.id.tv_live){
            liveTab.setSelected(true);
        } else if (tabId == R.id.tv_family) {
            familyTab.setSelected(true);
        } else if (tabId == R.id.tv_chat) {
            chatTab.setSelected(true);
        } else if (tabId == R.id.tv_person) {
            personTab.setSelected(true);
        }
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        if (yuanfenFragment != null) {
            transaction.hide(yuanfenFragment);
        }
        if (dynamicFragment != null) {
            transaction.hide(dynamicFragment);
        }
        if (familyFragment != null) {
            transaction.hide(familyFragment);
        }
        if (chatFragment != null) {
            transaction.hide(chatFragment);
        }
        if (personFragment != null) {
            transaction.hide(personFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each back key down opens the exit dialog; exiting calls exitApp before finish, and
        // choosing an item passes its position to the router.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ExitDialog exitDialog = new ExitDialog(this, new ExitDialog.ExitListener() {
                @Override
                public void onExit() {
                    presenter.getAppController().exitApp();
                    finish();
                }
                @Override
                public void onSelect(int position) {
                    MainActivity.this.presenter.getRouter().selectExitItem(position);
                }
            });
            exitDialog.show();
            lastBackPressTime = System.currentTimeMillis();
        }
        return false;
    }

    /**
     * Each integer code updates one part of the screen. Code 10 recounts unread chat and 7 handles
     * a pending URL. Codes 16, 17, 28 and 29 reconcile the feed count with the follow dot, 30
     * refreshes the message view, and 37 and 38 show and hide the fans tip. Other codes are
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(Integer code) {
        if (code == 10) {
            updateUnreadCount();
        } else if (code == 7) {
            // The pending URL is handled and then cleared, so it runs at most once.
            if (!TextUtils.isEmpty(AppController.getInstance().getPendingUrl())) {
                presenter.handleClientUrl(AppController.getInstance().getPendingUrl());
                AppController.getInstance().setPendingUrl("");
            }
        } else if (code == 16) {
            // Shows the count stored by refreshBadges: for example, 3 shows "3" and hides the
            // follow dot. A missing or zero count hides only the number.
            Integer dynamicCount = (Integer) presenter.getAppController().getTempData("show_dynamic_notice_count", false);
            if (dynamicCount != null && dynamicCount > 0) {
                dynamicUnreadText.setText(dynamicCount.toString());
                dynamicUnreadText.setVisibility(View.VISIBLE);
                followUnreadImage.setVisibility(View.INVISIBLE);
            } else {
                dynamicUnreadText.setVisibility(View.INVISIBLE);
            }
        } else if (code == 17) {
            dynamicUnreadText.setVisibility(View.INVISIBLE);
            // Hides the number, then shows the follow dot when the notice flag is set, unless the
            // user is on the dynamic tab with is_in_follow_dynamic true.
            Boolean showRedDot = (Boolean) presenter.getAppController().getTempData("show_follow_dynamic_notice", false);
            if (showRedDot != null && showRedDot == true) {
                Boolean inFollowDynamic = (Boolean) presenter.getAppController().getTempData("is_in_follow_dynamic", false);
                if (inFollowDynamic != null && inFollowDynamic == true && selectedTabId == R.id.tv_dynamic) {
                    followUnreadImage.setVisibility(View.INVISIBLE);
                } else {
                    followUnreadImage.setVisibility(View.VISIBLE);
                }
            } else {
                followUnreadImage.setVisibility(View.INVISIBLE);
            }
        } else if (code == 28) {
            // A visible feed count keeps the dot hidden; otherwise the same dynamic-tab test as
            // code 17 decides.
            if (dynamicUnreadText.getVisibility() == View.VISIBLE) {
                followUnreadImage.setVisibility(View.INVISIBLE);
            } else {
                Boolean inFollowDynamic = (Boolean) presenter.getAppController().getTempData("is_in_follow_dynamic", false);
                if (inFollowDynamic != null && inFollowDynamic == true && selectedTabId == R.id.tv_dynamic) {
                    followUnreadImage.setVisibility(View.INVISIBLE);
                } else {
                    followUnreadImage.setVisibility(View.VISIBLE);
                }
            }
        } else if (code == 29) {
            followUnreadImage.setVisibility(View.INVISIBLE);
        }  else if (code == 30) {
            if (homeMessageView != null) {
                // Refreshes with no message, using the same tab test as onChatMessage.
                homeMessageView.showMessage(selectedTabId == R.id.tv_chat || selectedTabId == R.id.tv_person || selectedTabId == R.id.tv_family, null);
            }
        } else if (code == 38) {
            fansTipText.setVisibility(View.INVISIBLE);
        } else if (code == 37) {
            fansTipText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * CustomBus values with what 31 and 32 enable and disable the message view, and 39 recomputes
     * the person tip; other objects and values are ignored.
     */
    @Override
    public void customBus(Object object) {
        if (object instanceof CustomBus) {
            CustomBus bus = (CustomBus) object;
            if (bus.getWhat() == 31) {
                MessageViewUtil.setMessageEnabled(homeMessageView, true);
            }
            if (bus.getWhat() == 32) {
                MessageViewUtil.setMessageEnabled(homeMessageView, false);
            }
            if (bus.what == 39) {
                updateRedPacketTip();
            }
        }
    }

    private void updateRedPacketTip() {
        // Each key has the user id appended, so every account keeps its own flags and guide time.
        boolean mProductsClicked = SPManager.getInstance().getBoolean("m_products_bills_hasclick" + presenter.getUser().getId(), false);
        boolean firstInvitation = SPManager.getInstance().getBoolean("m_invitation" + presenter.getUser().getId(), false);
        long lastShowTime = SPManager.getInstance().getLong("last_show_redpacket_guide_time" + presenter.getUser().getId());
        // A stored time of 0 means no guide was shown and counts as not today. For example, a
        // guide last shown yesterday gives false, so the person tip is visible.
        boolean showKeyBoard = lastShowTime != 0 && Util.isToday(lastShowTime);
        // 红包引导今天已显示且其余条件均满足时隐藏提示
        if (!mProductsClicked || !firstInvitation || !showKeyBoard || presenter.getUser().getMenu_waring_status() == 1) {
            personTipText.setVisibility(View.VISIBLE);
        }
        else {
            personTipText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Posts to the badge view so the update runs on the UI thread, reading the static total unread
     * count at run time. For example, 150 shows "99+", 7 shows "7", and 0 hides the badge with
     * GONE.
     */
    private void updateUnreadCount() {
        if (unreadCountText != null) {
            unreadCountText.post(new Runnable() {
                @Override
                public void run() {
                    int count = ChatListDM.totalUnReadCount;
                    if (MLog.debug) {
                        MLog.d("chatlist", "update " + count);
                    }
                    if (count > 0) {
                        unreadCountText.setVisibility(View.VISIBLE);
                        if (count > 99) {
                            unreadCountText.setText("99+");
                        } else {
                            unreadCountText.setText("" + count);
                        }
                    } else {
                        unreadCountText.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateContent, so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates the presenter on the first call and returns that same instance afterwards; the
     * presenter field stays null until this runs.
     */
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new MainPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty teen-mode password stored under the current user's id makes every resume
        // show the password dialog.
        String teenagesMd5PsdKey = AppController.getController().getCurrentUser().getId() + "teenages_pwd_key";
        if (!TextUtils.isEmpty(SPManager.getInstance().getString(teenagesMd5PsdKey))) {
            presenter.getRouter().showTeenagesPwdDialog();
        }
        // YuanfenConfig.isForeground is set true only when resuming on the yuanfen tab with its
        // fragment created, and onPause sets it false each time.
        if (selectedTabId == R.id.tv_yuanfen && yuanfenFragment != null) {
            YuanfenConfig.isForeground = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        YuanfenConfig.isForeground = false;
    }

    /**
     * Passes each chat message to the message view along with whether the chat, person or family
     * tab is current.
     */
    @Override
    public void onChatMessage(ChatMsgDM message) {
        if (homeMessageView != null) {
            homeMessageView.showMessage(selectedTabId == R.id.tv_chat || selectedTabId == R.id.tv_person || selectedTabId == R.id.tv_family, message);
        }
    }
}
