/*
 * Hosts the app's five bottom tabs and runs the checks made when the main screen opens. init sets
 * up the handler and EventBus and reads genderId, which drives several visibility choices. It then
 * fires server requests for install, activity, account deletion, avatar audit, config, common
 * parameters and, for genderId "2", the wallet; their callbacks adjust views and shared settings.
 * It registers with ChatManager and finally selects the saved or default tab. Every tab change
 * goes through K, which marks the indicator views, gets or creates the fragment with w and u, and
 * shows it with N. Call invitations arrive through onChatMessage, which raises a ringing banner
 * whose buttons send a reply or start the call; onDestroy undoes the registrations and releases
 * the player.
 */
package com.midalio.android.fate_it.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.AvatarAudit;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.CommonConfig;
import com.midalio.android.fate_it.bean.DeleteBean;
import com.midalio.android.fate_it.bean.EventCloseActivity;
import com.midalio.android.fate_it.bean.EventInvite;
import com.midalio.android.fate_it.bean.Gift;
import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.bean.Wallet;
import com.midalio.android.fate_it.call.CallInvitationManager;
import com.midalio.android.fate_it.call.ChatServiceHelper;
import com.midalio.android.fate_it.chat.message.GiftMessage;
import com.midalio.android.fate_it.chatsession.CallLauncher;
import com.midalio.android.fate_it.chatsession.ChatManager;
import com.midalio.android.fate_it.chatsession.GiftCache;
import com.midalio.android.fate_it.chatsession.OrderManager;
import com.midalio.android.fate_it.chatsession.VipTips;
import com.midalio.android.fate_it.dialog.SayHiDialog;
import com.midalio.android.fate_it.dialog.UpdateDialogFragment;
import com.midalio.android.fate_it.handler.MessageCallback;
import com.midalio.android.fate_it.handler.WeakHandler;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.pay.PayManager;
import com.midalio.android.fate_it.pay.VipUpdateCallback;
import com.midalio.android.fate_it.share.ContactHelper;
import com.midalio.android.fate_it.ui.base.BaseFragmentActivity;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.UnUploadHeadAct;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.ui.mine.MyConcernFragment;
import com.midalio.android.fate_it.utils.ChannelUtil;
import com.midalio.android.fate_it.utils.GsonUtils;
import com.midalio.android.fate_it.utils.HashUtils;
import com.midalio.android.fate_it.utils.NetworkUtils;
import com.midalio.android.fate_it.utils.PrefsManager;
import com.midalio.android.fate_it.utils.ViewUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.rong.imkit.utils.NotificationUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面，主Activity
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, ChatManager.StatusListener, ChatManager.ChatMessageListener, ChatManager.MessageSentListener, MessageCallback {
    /**
     * 选中的tab页面 bottom show select status
     */
    private int selectedTab = -1;
    /**
     * 派单入口
     */
    @Bind(R.id.mx)
    ImageView imgPai;
    /**
     * 消息未读数
     */
    @Bind(R.id.uk)
    TextView tv_unReadNum;
    /**
     * 悬浮首充入口
     */
    @Bind(R.id.lk)
    ImageView imgFloat;
    /**
     * 底部切换按钮
     */
    @Bind(R.id.j9)
    View home_layout;
    /**
     * The remaining tab containers. For positions 0 to 4, K marks exactly one of the five tab
     * views as selected and clears the others.
     */
    @Bind(R.id.ud)
    View mail_layout;
    @Bind(R.id.w6)
    View nearby_layout;
    @Bind(R.id.o4)
    View info_layout;
    @Bind(R.id.g2)
    View dis_layout;
    /**
     * Container R.id.fd into which u adds each tab fragment, tagged with the fragment's class
     * name.
     */
    @Bind(R.id.fd)
    FrameLayout frameLayout;
    /**
     * Call invitation banner. onChatMessage shows it, and the yh and a6 clicks hide it.
     */
    @Bind(R.id.v8)
    RelativeLayout msgRl;
    /**
     * Hidden by z, which also drops any queued handler message 2. Clicking it while a pending
     * message exists opens that chat.
     */
    @Bind(R.id.uj)
    View mMessageView;
    /**
     * Order badge whose visibility M sets from the size of OrderManager's order list.
     */
    @Bind(R.id.a8f)
    TextView tvOrderNum;
    /**
     * Share entry. When genderId is "2", K shows it on every tab except 2; for other genders K
     * leaves it untouched.
     */
    @Bind(R.id.n9)
    ImageView imgShare;
    /**
     * Index of the tab K last switched to. init overwrites it with the saved "currentPosition"
     * before its first K call, so a recreated activity reopens the same tab.
     */
    public int currentTab = 0;
    /**
     * 是否回退
     */
    private boolean backPressed = false;
    /**
     * Fragment that N last showed. N hides it before showing a different one, so only one tab
     * fragment stays visible.
     */
    private Fragment currentFragment;//当前显示的Fragment
    /**
     * Tab fragments are created lazily by w and x on first use and then cached in these fields.
     */
    private Fragment homeFragment;//home Fragment 首页fragment
    /**
     * Filled by whichever runs first, w case 3 or x case 2. The class it holds, ConcernFragment or
     * MyConcernFragment, therefore depends on that order, and both methods then return the same
     * cached instance.
     */
    private Fragment concernFragment;//关注Fragment
    private Fragment mineFragment;//我Fragment
    private MailFragment mailFragment;//信息fragment
    private DiscoverFragment discoverFragment;//发现Fragment

    /**
     * Read by the mail tab click: the VIP tips dialog needs this count to exceed 3.
     */
    private int receivedCount;//接收到的信息数
    /**
     * Carries two message kinds: what 1 clears the back-press flag and what 2 hides the message
     * view. onDestroy removes both kinds along with any posted runnables.
     */
    private WeakHandler<MainActivity> handler;
    /**
     * Time the VIP tips dialog was last shown. It is loaded from the "last_tips" preference and
     * used for the 24-hour spacing in onClick.
     */
    private long lastTipsTime;
    /**
     * Ringtone for call invitations. It is released and recreated for each new invitation, reset
     * by the banner buttons and onStop, and released in onDestroy.
     */
    private MediaPlayer ringPlayer;
    /**
     * Most recent voice or video invitation above the coin threshold. The banner and message view
     * buttons act on it, and it stays set after the banner closes.
     */
    private ChatMessage pendingMessage;
    /**
     * Gender id of the current user, defaulting to "1" when there is no user. It is compared with
     * "1" and "2" throughout to choose views and screens.
     */
    private String genderId;

    /**
     * Counts ring replays. It is reset to 0 for each invitation so the ring plays once more after
     * finishing and then stops.
     */
    int replayCount;
    /**
     * 标示是否需要 关闭发现
     */
    private boolean discoverClosed = false;

    /**
     * 自定义单独 listener
     */
    private void A() {
        // Registers this activity with the shared ChatManager for status and message callbacks
        // (onDestroy removes both), and starts the chat service that polls for messages.
        ChatManager.getInstance().addUnreadListener(this);//新IM接口
        ChatManager.getInstance().addMessageListener(this);//新IM接口
        ChatManager.getInstance().addMessageListener(this);//新IM接口
        ChatManager.getInstance().ensureServiceRunning(this);
    }

    /**
     * 初始化 首页
     */
    private void B() {
        // active report
        q();
        // Only genderId "2" sees the dispatch entry image. RGB_565 decodes it at 2 bytes per pixel
        // instead of the default 4.
        if ("2".equals(genderId)) {
            RequestCreator request = Picasso.get().load(R.drawable.fy);
            request.config(Bitmap.Config.RGB_565);
            request.into(imgPai);
        } else {
            imgPai.setVisibility(View.GONE);
        }
        // Shows the home fragment through x(0). init calls K afterwards, which may switch to a
        // restored tab.
        L(0);
    }

    /**
     * 上报安装
     */
    private void C() {
        // The "installs" flag is written only on a successful response, so a failed report is
        // retried on the next launch. Once the flag is set, this method returns here without
        // sending anything.
        if (PrefsManager.getInstance().getBoolean("installs")) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", UserManager.getInstance().getUser().getUid());
        params.put("channel", ChannelUtil.getChannel());
        ApiClient.postActionInstall(params, new ResponseCallback<String>() {
            @Override
            public void onAsyncResponse(String string) {

            }

            @Override
            public void onResponse(String string) {
                PrefsManager.getInstance().putBoolean2("installs", true);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {

            }
        });
    }

    /**
     * Asks the server for the wallet and stores a hash of the uid plus "1" when getIsAudits is 1,
     * otherwise a hash of the uid plus "0"; for uid 42 that is hash("421") or hash("420"). init
     * calls this only for genderId "2" while the stored auth is empty or equals the "0" hash, so
     * once the "1" hash is stored the request is no longer made.
     */
    private void I() {
        final String uid = UserManager.getInstance().getUser().getUid();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        ApiClient.postPassportMoney(params, new ResponseCallback<Wallet>() {
            @Override
            public void onAsyncResponse(Wallet wallet) {
            }

            @Override
            public void onResponse(Wallet wallet) {
                if (isFinishing() || wallet == null) {
                    return;
                }
                if (wallet.getIsAudits() == 1) {
                    UserManager.getInstance().setAuth(HashUtils.hash((uid + "1")));
                } else {
                    UserManager.getInstance().setAuth(HashUtils.hash((uid + "0")));
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                ToastHelper.showShortText(errMsg);
            }
        });
    }

    /**
     * 检查头像并显示打招呼弹窗
     */
    private void J() {
        // P runs first; its avatar reminder waits 10 s, separately from the 1 s delay below.
        P();
        // A plain Handler is used here, not the WeakHandler, so onDestroy does not cancel this
        // runnable. The isFinishing check keeps it from opening the dialog after the activity has
        // closed.
        new Handler().postDelayed(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    if (discoverClosed) {
                        return;
                    }
                    long pref = PrefsManager.getInstance().getLong("sayHi");// 上次显示时间
                    // The dialog opens only when more than 2 × 60 × 60 × 1000 = 7,200,000 ms have
                    // passed since the stored "sayHi" time. This method reads that time but does
                    // not write it.
                    if (System.currentTimeMillis() - pref > 2L * 60 * 60 * 1000) {
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, SayHiDialog.class);
                        startActivity(intent);

                    }
                }
                , 1000);

    }

    /**
     * Shows the order badge while OrderManager holds at least one order. It is called from
     * onResume and after order messages 21 and 22.
     */
    private void M() {
        if (OrderManager.getInstance().getOrders().size() != 0) {
            tvOrderNum.setVisibility(View.VISIBLE);
        } else {
            tvOrderNum.setVisibility(View.GONE);
        }
    }

    /**
     * 显示选择的fragment
     *
     * @param f show fragment
     */
    private void N(Fragment f) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // When f differs from the current fragment, the current one is hidden first; asking for
        // the same fragment again just re-shows it. A null f hides the current fragment but leaves
        // currentFragment pointing at it.
        if (currentFragment != f) {
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            if (f != null) {
                ft.show(f);
                currentFragment = f;
            }
        } else {
            if (f != null) {
                ft.show(f);
                currentFragment = f;
            }
        }

        // commitAllowingStateLoss lets a tab switch made from an async callback or a push intent
        // go through after onSaveInstanceState instead of throwing. The cost is that the change
        // may be lost if the saved state is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * 提示用户传头像
     */
    private void P() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getInstance().getUser().getUid());
        ApiClient.getIsAuditAvatar(params, new ResponseCallback<AvatarAudit>() {

            @Override
            public void onResponse(AvatarAudit bean) {
                if (isFinishing() || bean == null) {
                    return;
                }
                // Audit states 2 and 3 open the upload screen after 10,000 ms. The delay runs on
                // the WeakHandler, so onDestroy cancels it if the activity closes first.
                if (bean.getIsAuditAvatar() == 2 || bean.getIsAuditAvatar() == 3) {
                    handler.postDelayed(() -> startActivity(new Intent(selfUid, UnUploadHeadAct.class)), 10000);
                } else {
                    // For other states, the local avatar is replaced by the server's when it is
                    // missing or differs, and setCurrentUser(user, true) stores the change.
                    UserBean user = App.getInstance().getUser();
                    if (user != null && user.getAvatar() == null) {
                        user.setAvatar(bean.getAvatar());
                        App.getInstance().setCurrentUser(user, true);
                    } else if (user != null && !user.getAvatar().equals(bean.getAvatar())) {
                        user.setAvatar(bean.getAvatar());
                        App.getInstance().setCurrentUser(user, true);
                    }
                }
            }

            @Override
            public void onAsyncResponse(AvatarAudit response) {

            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                Log.d("tag", errMsg);
            }
        });
    }

    /**
     * 上报活跃信息
     */
    private void q() {
        // Signs the uid into the analytics profile, then reports it together with the cached city,
        // address and coordinates. The response and any failure are ignored.
        MobclickAgent.onProfileSignIn(UserManager.getInstance().getUser().getUid());
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("city", App.city);
        params.put("address", App.address);
        params.put("Longitude", App.longitude);
        params.put("Latitude", App.latitude);
        ApiClient.postAppActive(params, new ResponseCallback<String>() {
            @Override
            public void onAsyncResponse(String response) {
            }

            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
            }
        });

    }

    /**
     * 检查账号是否被删除
     */
    private void r() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        ApiClient.postIsDelete(params, new ResponseCallback<DeleteBean>() {
            @Override
            public void onAsyncResponse(DeleteBean response) {

            }

            @Override
            public void onResponse(DeleteBean bean) {
                if (isFinishing() || bean == null) {
                    return;
                }
                // An isDelete value of 1 opens ReportedActivity. Any other value, a null body or a
                // failure leaves the user on this screen.
                if (bean.getIsDelete() == 1) {
                    Intent intent = new Intent(MainActivity.this, ReportedActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {

            }
        });
    }

    /**
     * 系统检测 通知弹窗
     */
    private void s() {
        if (!NotificationUtil.isNotificationEnabled(this)) {
            MessageDialog.Builder builder = new MessageDialog.Builder(MainActivity.this);
            builder.setCancelable(true);
            builder.setMessage("检测到您没有打开通知权限，是否去打开？");
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("去打开", (di, i) -> {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // From API 9 on, the app details page is reached with APPLICATION_DETAILS_SETTINGS
                // and a package: URI. The other branch targets the older settings component by
                // class name.
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                }
                startActivity(intent);
                di.dismiss();
            });
            builder.build().show();
        }
    }

    /**
     * 登录连接 邀请SDK
     */
    private void t() {
        // If reading the user throws, the trace is printed and login2 still runs. username stays
        // null only when the failure happens before getUid returns.
        String username = null;
        try {
            UserBean user = App.getInstance().getUser();
            username = user.getUid();
            user.getRongConfig().getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CallInvitationManager.getInstance().login2(username);
        ChatServiceHelper.getInstance().registerListener();
    }

    /**
     * 查找或添加fragment
     *
     * @param clazz fragment
     * @return fragment
     */
    private Fragment u(Class<?> clazz) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Fragments are tagged with their class name, so a fragment the FragmentManager has
        // already restored after recreation is found and reused instead of being added a second
        // time.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(clazz.getName());
        if (fragment == null) {
            try {
                fragment = (Fragment) clazz.newInstance();
            } catch (Exception e) {
            }
            fragmentTransaction.add(R.id.fd, fragment, clazz.getName());
        }
        // This add is committed before N commits its own show and hide. Committed transactions run
        // in commit order, so the fragment is in place before N acts on it.
        fragmentTransaction.commitAllowingStateLoss();
        return fragment;
    }

    /**
     * 用户配置|查询默认信息 | 刷新VIP状态
     */
    private void v() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());

        ApiClient.getMyCoin(params, new ResponseCallback<CommonConfig>() {

            @Override
            public void onAsyncResponse(CommonConfig response) {

            }

            @Override
            public void onResponse(CommonConfig config) {
                if (isFinishing() || config == null) {
                    return;
                }
                if (config != null) {
                    String msg = config.getMsg();
                    if ("".equals(msg)) {

                    }
                }
                // The config response sets process-wide ApiClient statics. The isFinishing() and
                // null checks come before this.
                ApiClient.timeoutSeconds = config.getBag_time();
                ApiClient.debugEnabled = config.isBag_gift();
                // A dispatchOrder of 0 hides the dispatch entry for everyone. Any other value
                // shows it only for genderId "2"; for other genders it stays as B left it.
                if (config.getDispatchOrder() == 0) {
                    imgPai.setVisibility(View.GONE);
                } else {
                    if ("2".equals(genderId)) {
                        imgPai.setVisibility(View.VISIBLE);
                    }

                }

                // The whole config is stored as JSON through UserManager before the VIP refresh
                // starts.
                UserManager.getInstance().setConfig(GsonUtils.toJson2(config));
                //refresh vip
                UserManager.getInstance().refreshVip(new VipUpdateCallback() {
                    @Override
                    public void onSucess() {
                        // discoverClosed is set by the common-params response requested in init.
                        // This check therefore only takes effect if that response arrived before
                        // the VIP refresh finished.
                        if (discoverClosed) {
                            return;
                        }
                        if (TextUtils.equals("1", genderId) && config.getIsFreeVip() == 1) {
                            VipTips.instance.showVipTip(MainActivity.this);
                        }

                        // genderId "2" gets floating button type 2 with a last argument of 1.
                        // Other genders get type 1, with 0 when R.id.i5 is absent inside R.id.ui
                        // and 1 when it is present.
                        if (TextUtils.equals("2", genderId)) {
                            VipTips.instance.showFloatingButton(2, (RelativeLayout) findViewById(R.id.ui), 1);
                        } else {
                            if (findViewById(R.id.ui).findViewById(R.id.i5) == null) {
                                VipTips.instance.showFloatingButton(1, (RelativeLayout) findViewById(R.id.ui), 0);
                            } else {
                                VipTips.instance.showFloatingButton(1, (RelativeLayout) findViewById(R.id.ui), 1);
                            }
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }

            @Override
            public void onFailure(String errCode, String errMsg) {

            }
        });

    }

    /**
     * 获取主界面 tab
     *
     * @param selectedTab select tab index
     * @return select fragment
     */
    private Fragment w(int selectedTab) {
        // Maps tab positions 0 to 4 to the home, discover, mail, concern and mine fragments,
        // creating each through u on first use. Any other position returns null.
        Fragment f = null;
        switch (selectedTab) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = u(HomeTabFragment.class);
                }
                f = homeFragment;
                break;
            case 1:
                if (discoverFragment == null) {
                    discoverFragment = (DiscoverFragment) u(DiscoverFragment.class);
                }
                f = discoverFragment;
                break;
            case 2:
                if (mailFragment == null) {
                    mailFragment = (MailFragment) u(MailFragment.class);
                }
                f = mailFragment;
                break;
            case 3:
                if (concernFragment == null) {
                    concernFragment = u(ConcernFragment.class);
                }
                f = concernFragment;
                break;

            case 4:
                if (mineFragment == null) {
                    mineFragment = u(MineFragment.class);
                }
                f = mineFragment;
                break;
        }
        return f;
    }

    /**
     * 首页子 tab
     *
     * @param selectedTab sub tab index
     * @return select fragment
     */
    private Fragment x(int selectedTab) {
        // Home sub-tabs: 0 returns the shared homeFragment, and 2 returns the concern slot,
        // creating a MyConcernFragment if the slot is empty. Other values return null.
        Fragment f = null;
        switch (selectedTab) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = u(HomeTabFragment.class);
                }
                f = homeFragment;
                break;

            case 2:
                if (concernFragment == null) {
                    concernFragment = u(MyConcernFragment.class);
                }
                f = concernFragment;
            default:
                break;
        }
        return f;
    }

    /**
     * 处理推送通知跳转
     */
    private void y(Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Only push intents of type 1 are handled. A positive push_id cancels that notification
        // (push_id 5 cancels notification 5, while 0 cancels none), and then the discover tab (1)
        // is selected.
        if (action.equals("com.dordevio.miliao.action.push")) {
            int pushType = intent.getIntExtra("push_msg_type", -1);
            if (pushType == 1) {
                int pushId = intent.getIntExtra("push_id", 0);
                if (pushId > 0) {
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(pushId);
                }
                K(1);
            }
        }
    }

    /**
     * 移除 并隐藏
     */
    private void z() {
        // Removing queued message 2 prevents a later handleMessage from hiding the view again
        // after this call.
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
        if (mMessageView.getVisibility() == View.VISIBLE) {
            mMessageView.setVisibility(View.GONE);
        }
    }

    /**
     * Main tab
     *
     * @param position select tab
     */
    public void K(int position) {

        // Tab order is home 0, dis 1, mail 2, nearby 3, info 4; each case selects one indicator
        // and clears the other four.
        switch (position) {
            case 0:
                currentTab = 0;
                home_layout.setSelected(true);
                dis_layout.setSelected(false);
                mail_layout.setSelected(false);
                nearby_layout.setSelected(false);
                info_layout.setSelected(false);
                if ("2".equals(genderId)) {
                    imgShare.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                currentTab = 1;
                home_layout.setSelected(false);
                dis_layout.setSelected(true);
                mail_layout.setSelected(false);
                nearby_layout.setSelected(false);
                info_layout.setSelected(false);
                if ("2".equals(genderId)) {
                    imgShare.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                currentTab = 2;
                home_layout.setSelected(false);
                dis_layout.setSelected(false);
                mail_layout.setSelected(true);
                nearby_layout.setSelected(false);
                info_layout.setSelected(false);
                if ("2".equals(genderId)) {
                    imgShare.setVisibility(View.GONE);
                }
                break;
            case 3:
                currentTab = 3;
                home_layout.setSelected(false);
                dis_layout.setSelected(false);
                mail_layout.setSelected(false);
                nearby_layout.setSelected(true);
                info_layout.setSelected(false);
                if ("2".equals(genderId)) {
                    imgShare.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                currentTab = 4;
                home_layout.setSelected(false);
                dis_layout.setSelected(false);
                mail_layout.setSelected(false);
                nearby_layout.setSelected(false);
                info_layout.setSelected(true);
                if ("2".equals(genderId)) {
                    imgShare.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
        // w and N run for every position, including out-of-range ones. selectedTab, which is what
        // onSaveInstanceState saves, is updated afterwards.
        Fragment f = w(position);
        N(f);
        selectedTab = position;
        currentTab = position;
    }

    /**
     * 首页 tab
     *
     * @param position sub tab
     */
    public void L(int position) {
        // Attaches this activity to ChatManager each time a home sub-tab is shown, then shows the
        // fragment returned by x.
        ChatManager.getInstance().attach(this);
        Fragment f = x(position);
        N(f);

    }


    /**
     * Places a video-date order (the dispatch screen), as the dispatch entry does for men.
     */
    public void handleAddAction() {
        startActivityForResult(new Intent(this, PaiActivity.class), 111);
    }

    /**
     * 发现 tab
     */
    public void O() {
        // Switches to the discover tab, then asks the discover fragment to select its first inner
        // tab if that fragment has been created.
        K(1);
        if (discoverFragment != null) {
            discoverFragment.selectFirstTab();
        }
    }

    /**
     * 处理收到的消息
     *
     * @param message 收到的消息
     */
    @Override
    public void onChatMessage(ChatMessage message) {
        if (isFinishing()) {
            return;
        }
        // Voice (12) and video (13) invitations raise the banner only when getrXcoin exceeds 300:
        // 301 rings, while 300 is ignored. The message is kept in pendingMessage even when no
        // banner appears, either because it was self-sent or because the activity is not on top.
        if ((message.getMsgType() == 12
                || message.getMsgType() == 13) && message.getrXcoin() > 300) {
            pendingMessage = message;
            if (!message.isSend() && ViewUtils.isTopActivity(this)) {
                msgRl.setVisibility(View.VISIBLE);
                ImageView imgAvatar = (ImageView) findViewById(R.id.uz);
                TextView tvNickname = (TextView) findViewById(R.id.v0);
                TextView tvNotification = (TextView) findViewById(R.id.uw);

                RequestCreator request = Picasso.get().load(message.getAvatar());
                request.config(Bitmap.Config.RGB_565);
                request.into(imgAvatar);
                tvNickname.setText(message.getNickName());
                if (message.getMsgType() == 12) {
                    tvNotification.setText("发来一个语音邀请");
                } else if (message.getMsgType() == 13) {
                    tvNotification.setText("发来一个视频邀请");
                }
                // Resetting the count lets the completion listener restart the ring once, so each
                // invitation rings twice in total.
                replayCount = 0;
                try {
                    if (ringPlayer == null) {
                        ringPlayer = MediaPlayer.create(this, R.raw.ring);
                        ringPlayer.start();
                    } else {
                        // Releases the old player, then replaces it with a new one.
                        ringPlayer.release();
                        ringPlayer = MediaPlayer.create(this, R.raw.ring);
                        ringPlayer.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener reads replayCount when playback completes. At 0 it restarts
                // playback and raises the count to 1, so the second completion ends the ringing.
                ringPlayer.setOnCompletionListener((player) -> {
                    try {
                        if (replayCount == 0) {
                            ringPlayer.start();
                            replayCount++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

        } else if (message.getMsgType() == 21) {
            // Type 21 only refreshes the order badge. Type 22 caches the order from the message
            // first. Type 23 removes the order matching the message content.
            M();
        } else if (message.getMsgType() == 22) {
            //缓存订单数据
            OrderManager.getInstance().addOrderFromMessage(message);
            M();
        } else if (message.getMsgType() == 23) {
            OrderManager.getInstance().removeOrder(message.getContent());
        } else if (message.getMsgType() == 7) {
            try {
                // Type 7 gift messages are parsed from the content and posted as a type-2
                // GiftEvent at the screen centre. A parse error is printed and no event is posted;
                // a missing gift still posts the event without image or name.
                com.lanvovik.utils.event.GiftEvent event = new com.lanvovik.utils.event.GiftEvent();
                GiftMessage msg = GiftMessage.fromJson(message.getContent());
                Gift g = msg.getGift();
                event.setType(2);
                if (g != null) {
                    event.setImage(g.getImg());
                    event.setName(g.getName());
                }
                event.setX(App.screenWidth / 2);
                event.setY(App.screenHeight / 2);
                EventBus.getDefault().post(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * event bus 关闭页面操作
     *
     * @param event close activity
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void freePicEventBus(EventCloseActivity event) {
        // Compares Class references, so only an event naming exactly MainActivity finishes it, not
        // one naming a subclass.
        if (event.getClassName() == MainActivity.class) {
            finish();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // what 1 comes from onKeyDown's 2-second timer and ends the exit window; what 2 hides the
        // message view through z.
        switch (msg.what) {
            case 1:
                //退出操作
                backPressed = false;
                break;
            case 2:
                z();
                break;
        }
    }

    @Override
    public void onMessageSent(ChatMessage message) {
        if (isFinishing()) {
            return;
        }
        // The content is parsed as JSON and its text field read. A malformed body is caught and
        // printed.
        try {
            JSONObject json = new JSONObject(message.getContent());
            json.optString("text");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUnreadCountChanged(int unreadCount) {
        if (isFinishing()) {
            return;
        }
        final String num = String.valueOf(unreadCount);
        // Counts of 100 or more display as "99+": 150 shows "99+" and 99 shows "99". At 0 the
        // badge becomes INVISIBLE and keeps its layout space.
        final String textDisplay = (unreadCount >= 100) ? "99+" : num;

        // The update is posted to the UI thread, so the TextView is only touched there whichever
        // thread delivers the callback.
        runOnUiThread(() -> {
            tv_unReadNum.setText(textDisplay);
            tv_unReadNum.setVisibility(unreadCount > 0 ? View.VISIBLE : View.INVISIBLE);
        });
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The handler must exist before any callback below can post to it. The EventBus
        // registration made next is undone in onDestroy.
        handler = new WeakHandler<>(this);
        EventBus.getDefault().register(this);
        UserBean user = UserManager.getInstance().getUser();
        genderId = user == null ? "1" : user.getGenderId();
        if ("2".equals(genderId)) {
            String auth = UserManager.getInstance().getAuth();
            // The wallet check runs when nothing is stored or when the stored value is the "0"
            // hash for the current uid.
            if ("".equals(auth) || auth.equals(HashUtils.hash((App.getInstance().getUser().getUid() + "0")))) {
                I();
            }
        }

        // B reads genderId, so it must run after genderId is set above.
        B();
        GiftCache.getInstance().loadGifts();
        s();

        // The protocol dialog shows whenever "show_protocol" is not stored as false; the default
        // is true.
        if (PrefsManager.getInstance().getBooleanOrDefault("show_protocol", true)) {
            VipTips.instance.showProtocolDialog(this, null);
        }
        C();
        lastTipsTime = PrefsManager.getInstance().getLongOrDefault("last_tips", 0L);
        PayManager.netConPay(new PayManager.ShowUiLisitioner() {
            @Override
            public void showing() {
            }
        });
        // Handles a push intent that started the activity. Later push intents arrive through
        // onNewIntent.
        y(getIntent());
        //查询用户功能 禁用 判断功能
        r();
        //app更新模块
        UpdateDialogFragment.checkUpdate(selfUid, getSupportFragmentManager(), aBoolean -> {
            // The avatar and say-hi flow in J starts only when the update check reports false and
            // the network is connected.
            if (!aBoolean && NetworkUtils.isConnected()) {
                J();
            }
        });
        //全局开关 是否打开发现 | 单次打开状态
        ViewUtils.requestCommonParams(new ResponseCallback<String>() {
            @Override
            public void onAsyncResponse(String string) {

            }

            @Override
            public void onResponse(String string) {
                if (string != null) {
                    try {
                        JSONObject object = new JSONObject(string);
                        // An "isOpen" value of 2 hides the discover tab and sets discoverClosed;
                        // the value is also stored in ApiClient.logLevel. A missing key throws
                        // JSONException, which is printed and leaves everything unchanged.
                        int isOpen = object.getInt("isOpen");
                        ApiClient.logLevel = isOpen;
                        dis_layout.setVisibility(isOpen == 2 ? View.GONE : View.VISIBLE);
                        discoverClosed = (ApiClient.logLevel == 2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {

            }
        });
        // A and t register the chat listeners and log in to the invitation manager. v then loads
        // the config asynchronously, without holding up the tab selection below.
        A();
        t();
        //初始化配置文件 不关心同步
        v();
        // The saved "currentPosition" is the selectedTab written in onSaveInstanceState. On a
        // first start currentTab stays 0, so K shows home.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("currentPosition");
        }
        K(currentTab);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to UMShareAPI, which the share SDK needs in order to deliver its
        // own callbacks. The 111 results from the order screens are not handled further here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @OnClick({R.id.w6, R.id.o4, R.id.j9, R.id.ud, R.id.n9, R.id.mx, R.id.yh, R.id.a6, R.id.g2, R.id.uj, R.id.lk})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.j9:
                K(0);
                break;
            case R.id.ud:
                K(2);
                // show vip dialog
                if (System.currentTimeMillis() - lastTipsTime > 24 * 60 * 60 * 1000) {
                    // The VIP tips dialog needs all of the following: more than 86,400,000 ms (24
                    // h) since lastTipsTime, a stored "show_num" below 3, receivedCount above 3,
                    // and genderId "1". Showing it updates lastTipsTime at once, so further taps
                    // that day skip it.
                    if (PrefsManager.getInstance().getIntOrDefault("show_num", 0) < 3) {
                        if (receivedCount > 3) {
                            if (TextUtils.equals("1", genderId)) {
                                lastTipsTime = System.currentTimeMillis();
                                VipTips.instance.showTipsDialog(this, lastTipsTime);
                            }
                        }
                    }
                }
                break;
            case R.id.w6:
                K(3);
                break;
            case R.id.o4:
                K(4);
                break;
            case R.id.g2:
                K(1);
                break;
            case R.id.n9:
                new ContactHelper(this).share();
                break;
            case R.id.mx:
                // genderId "1" opens PaiActivity and every other value opens RobOrderActivity,
                // both with request code 111.
                if ("1".equals(genderId)) {
                    startActivityForResult(new Intent(this, PaiActivity.class), 111);
                } else {
                    startActivityForResult(new Intent(this, RobOrderActivity.class), 111);
                }
                break;
            case R.id.yh:
                msgRl.setVisibility(View.GONE);
                // The pending invitation is sent back with its content set to "1". reset stops the
                // ring without releasing the player, which onDestroy still does.
                pendingMessage.setContent("1");
                com.weltetia.android.push.provider.PushProvider.sendMessage(App.getAppContext(), pendingMessage);
                if (ringPlayer != null && ringPlayer.isPlaying()) {
                    ringPlayer.reset();
                }
                break;
            case R.id.a6:
                msgRl.setVisibility(View.GONE);
                if (pendingMessage != null) {
                    // Starts a call of type 4 for a video invitation (13) and type 3 otherwise, to
                    // the inviter's uid.
                    CallLauncher.instance.startCall(this, pendingMessage.getMsgType() == 13 ? 4 : 3, String.valueOf(pendingMessage.getUid()));
                }
                if (ringPlayer != null && ringPlayer.isPlaying()) {
                    ringPlayer.reset();
                }
                break;
            case R.id.uj:
                if (pendingMessage != null) {
                    // Hides the message view and switches to tab 1, then opens the chat with the
                    // pending message's uid and nickname.
                    z();
                    K(1);
                    Intent intent = new Intent(v.getContext(), ChatActivity.class);
                    intent.putExtra("uid", pendingMessage.getUid());
                    intent.putExtra("nickname", pendingMessage.getNickName());
                    startActivity(intent);
                }
                break;
            case R.id.lk:
                // Opens WebActivity with a page address built from the current user's uid.
                String url = "http://app.example/web/firstpay?uid=" + App.getInstance().getUser().getUid();
                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        ToastHelper.cancelAll();
        // Removing all callbacks and messages drops the back-press timer, the message view timer
        // and P's delayed upload screen.
        handler.removeCallbacksAndMessages(null);
        if (ringPlayer != null) {
            ringPlayer.release();
            ringPlayer = null;
        }
        // Listener removal and EventBus unregistration mirror A and init, so those singletons stop
        // holding this activity.
        ChatManager.getInstance().removeUnreadListener(this);
        ChatManager.getInstance().removeMessageListener(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventInvite(EventInvite msg) {
        // Opens InviteActivity with the invite event as the "msg" extra. EventBus delivers the
        // event on the main thread.
        Intent intent = new Intent(selfUid, InviteActivity.class);
        intent.putExtra("msg", msg);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Each back press restarts a 2,000 ms timer that clears backPressed. The first press
            // shows the exit toast and consumes the key; a second press within 2 s logs out of the
            // invitation manager and exits the app.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 2000);
            if (!backPressed) {
                backPressed = true;
                ToastHelper.showShortText(getString(R.string.ei, getString(R.string.a_name)));
                return true;

            } else {

                CallInvitationManager.getInstance().logout2();
                App.getInstance().exitApp();

            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.an;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Push intents that arrive while the activity already exists are routed through y, just
        // like the starting intent.
        y(intent);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // ChatManager state is set to 2 while paused and to 1 in onResume.
        ChatManager.getInstance().setState(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        ChatManager.getInstance().setState(1);
        CallInvitationManager.getInstance().setCallState(0);
        // Each resume also clears the app-wide unread count, refreshes the balance and rechecks
        // the order badge.
        App.getInstance().setUnreadCount(0);//重置新IM未读消息数
        UserManager.getInstance().refreshBalance();//刷新用户余额
        M();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // selectedTab is -1 until K first runs; init reads this value back into currentTab.
            outState.putInt("currentPosition", selectedTab);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        // Stops a ringing invitation when the activity leaves the screen. reset keeps the player
        // object for the banner buttons and for onDestroy to release.
        if (ringPlayer != null && ringPlayer.isPlaying()) {
            ringPlayer.reset();
        }
        super.onStop();
    }
}
