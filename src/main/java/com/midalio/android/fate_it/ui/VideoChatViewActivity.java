/*
 * Runs one two-way video call on the Agora RTC engine. The engine is created, configured and
 * joined to the channel id from the intent, and its event handler posts remote join, mute and
 * leave events to the UI thread. After joining, a one-second Timer counts elapsed seconds and
 * posts call time to the server now and then. Each report refreshes the coin balance and, from the
 * first minute on, checks that the channel still has two members. A hang-up tap, a failed report,
 * a dead channel or the remote user leaving all go through endCall, which leaves the channel,
 * resets call status, sends a hang-up chat message and finishes.
 */
package com.midalio.android.fate_it.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.Acount;
import com.midalio.android.fate_it.bean.ChannelInfo;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.ChatMessageResponse;
import com.midalio.android.fate_it.bean.GiftItem;
import com.midalio.android.fate_it.bean.OtherDetail;
import com.midalio.android.fate_it.chat.message.GiftMessage;
import com.midalio.android.fate_it.chatsession.ChatManager;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.CircleImageView;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.AccountCallback;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.GsonUtils;
import com.midalio.android.fate_it.utils.ScreenUtils;
import com.midalio.android.fate_it.utils.ViewAnimator;
import com.midalio.android.fate_it.call.CallInvitationManager;
import com.midalio.android.fate_it.call.PanelLauncher;
import com.lanvovik.media.config.CallAction;
import com.lanvovik.media.config.MediaConfig;
import com.lanvovik.media.util.ThreadUtils;
import com.lanvovik.media.util.TimeFormatter;
import com.midalio.android.fate_it.utils.LogUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.videoprp.AgoraYuvEnhancer;
import io.rong.imkit.CallMessage;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 界面逻辑说明:
 * <p>
 * 视频通话页面两种不同的场景
 * <p>
 * 1.男---->显示残余的时间
 * 2.女---->显示本次时间
 */
public class VideoChatViewActivity extends BaseActivity implements ChatManager.MessageSentListener {

    /**
     * The view fields below are filled by ButterKnife from these ids; setupLocalVideo and
     * setupRemoteVideo still fall back to findViewById if their container is null.
     */
    @Bind(R.id.nv)
    ImageView imgVideo;
    @Bind(R.id.tt)
    FrameLayout mLocalView;
    @Bind(R.id.yl)
    FrameLayout mRemoteView;
    @Bind(R.id.km)
    CircleImageView imgHeader;
    @Bind(R.id.a7v)
    TextView tvName;
    @Bind(R.id.a_k)
    TextView tvTime;
    @Bind(R.id.a6r)
    ImageView tvUp;
    @Bind(R.id.a6q)
    ImageView tvFree;
    @Bind(R.id.lm)
    ImageView imgGift;
    @Bind(R.id.a5g)
    ImageView tvCharge;
    @Bind(R.id.a_5)
    ImageView tvSilence;
    @Bind(R.id.a5o)
    TextView tvConcern;

    /**
     * Created in initRtcEngine and set to null in onDestroy after RtcEngine.destroy. endCall is
     * the only method here that checks it for null, so the others assume initCall has already run.
     */
    private RtcEngine rtcEngine;
    private AgoraYuvEnhancer yuvEnhancer;
    /**
     * Compared with "1" to pick the male strategy: remaining-time display, callType "0", and own
     * uid placed first in the session id.
     */
    private String genderId;
    private String myUid;
    /**
     * Read from the "yprice" extra, default 200. It divides the balance into remaining minutes and
     * is sent as "ycoin" with every time report; for example, balance 1000 / 200 = 5 minutes.
     */
    private int yPrice;
    /**
     * Parsed from the account response in refreshBalance and handed to the gift dialog as its
     * count.
     */
    private int yCoinBalance;
    /**
     * Lets the TimerTask and the gift callbacks, which run in inner classes or on other threads,
     * reach this activity.
     */
    private Activity activityRef;

    private SurfaceView localSurface;
    private SurfaceView remoteSurface;

    /**
     * A java.util.Timer cannot schedule again once cancelled, so each activity instance can time
     * only one call.
     */
    private Timer callTimer = new Timer();
    /**
     * Advanced only on the UI thread by the timer task, and read by endCall for the hang-up
     * message.
     */
    private int elapsedSeconds;
    private String channelId = "";
    private String orderId = "";
    private String otherUid = "";

    /**
     * Set at the start of joinCall, so initCall is not run a second time when both onViewCreate
     * and onRequestPermissionsResult reach it.
     */
    private boolean joinedChannel = false;
    private boolean isFollowing;
    private boolean controlsShown = !true;
    private boolean remoteViewAdded;
    /**
     * Lets onRemoteUserOffline skip endCall once the call has already been ended.
     */
    private boolean callEnded = false;
    /// 本地与远端画面互换的标志位.
    private boolean localIsMain = true;


    /**
     * The engine calls these methods on its own thread. Those that act post their work with
     * runOnUiThread because they touch views.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height,
                                              int elapsed) {
            // onUserJoined also calls setupRemoteVideo; the remoteViewAdded flag means only the
            // first of the two calls binds a surface.
            runOnUiThread(() -> {
                setupRemoteVideo(uid);
            });
        }

        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
        }

        @Override
        public void onError(int err) {
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {

            runOnUiThread(() -> setupRemoteVideo(uid));
        }

        @Override
        public void onUserEnableVideo(int uid, boolean enabled) {

        }

        @Override
        public void onUserMuteVideo(final int uid, final boolean muted) {
            runOnUiThread(() -> onRemoteVideoMuted(uid, muted));
        }

        @Override
        public void onUserOffline(int uid, int reason) {

            runOnUiThread(() -> onRemoteUserOffline());

        }

    };


    /**
     * Back is ignored. The screen closes only through hang-up, remote leave, a failed report or
     * channel check, a permission denial, or an engine init failure.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.getInstance().setUnreadCount(3);


    }

    @Override
    protected int setContentViewLayoutId() {
        // The full-screen flag and the no-title feature are set here, before the layout id is
        // returned. Android rejects requestWindowFeature once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        return R.layout.b8;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        /**
         * 设置聊天的监听
         */
        activityRef = this;
        // Registered here and removed first thing in onDestroy. onMessageSent uses it to start
        // gift animations.
        ChatManager.getInstance().addMessageListener(this);

        /**
         * 性别 1:男
         */
        genderId = UserManager.getInstance().getUser().getGenderId();
        myUid = App.getInstance().getUser().getUid();

        channelId = getIntent().getStringExtra("channel_id");
        orderId = getIntent().getStringExtra("order_id");
        otherUid = getIntent().getStringExtra("uid");
        yPrice = getIntent().getIntExtra("yprice", 200); // 获取价格
        String otherName = getIntent().getStringExtra("name");
        // Uses the name from the intent when present; otherwise it is fetched from the server.
        if (TextUtils.isEmpty(otherName)) {
            loadOtherUserName();
        } else {
            tvName.setText(otherName);
        }

        setControlsVisible(true);

        // The && short-circuits, so the camera is asked for only after audio is granted. If either
        // request is issued, initCall waits for onRequestPermissionsResult.
        if (checkOrRequestPermission(Manifest.permission.RECORD_AUDIO, 22)
                && checkOrRequestPermission(Manifest.permission.CAMERA, 23) && !joinedChannel) {
            initCall();
        }
        /**
         * 获取是否关注用户
         */
        refreshFollowStatus();
    }

    private void loadOtherUserName() {
        // Fetches the other user's info. The name is set only when the activity is not finishing
        // and the response is non-null; on failure the name stays blank.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("uid", myUid);
        parms.put("otheruid", otherUid);
        ApiClient.getUserInfo(parms, new ResponseCallback<OtherDetail>() {
            @Override
            public void onResponse(OtherDetail response) {
                if (isFinishing()) {
                    return;
                }
                if (response != null) {
                    tvName.setText(response.getNickname());
                }
            }

            @Override
            public void onAsyncResponse(OtherDetail response) {

            }

            @Override
            public void onFailure(String msg, String code) {

            }
        });
    }

    /**
     * 双向视频请求接通. 设置管理类.
     */
    private void initCall() {
        // Order matters: the engine must exist before the encoder and local canvas are set, and
        // video is enabled before joinCall. joinCall starts the timer, and refreshBalance fills
        // the first remaining-time text.
        initRtcEngine();
        setupVideoEncoder();
        setupLocalVideo();
        joinCall();
        refreshBalance();

    }

    private void startCallTimer() {
        // The task runs every 1000 ms from the start. It posts its body to the UI thread, so
        // elapsedSeconds and the views are changed only there.
        elapsedSeconds = 0;
        try {
            callTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    activityRef.runOnUiThread(() -> {

                        //每分钟同步通话时间
                        if ((elapsedSeconds == 2 || elapsedSeconds % 60 == 0) && elapsedSeconds != 0) {
                            // The check uses the value from before this tick's increment. The
                            // first tick sees 0, the third sees 2 and reports, and later reports
                            // follow at 60, 120 and so on.
                            boolean maleStrategy = "1".equals(genderId);
                            reportCallTime(elapsedSeconds, maleStrategy);
                        }
                        elapsedSeconds++;
                        // Only the non-"1" strategy shows elapsed time; the "1" strategy gets
                        // remaining time from refreshBalance.
                        if (!"1".equals(genderId))
                            showElapsedTime(elapsedSeconds);
                    });
                }
            }, 0, 1000); // 延时0秒，每隔1秒执行1次run方法

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化 RTC 引擎
     */
    private void initRtcEngine() {
        // This string is the app id passed to RtcEngine.create.
        String appId = "YOUR_AGORA_APP_ID";
        try {
            rtcEngine = RtcEngine.create(getBaseContext(), appId, rtcEventHandler);
            // Sets engine logging and writes the log to the path given by LogUtils.
            rtcEngine.setParameters("{\"rtc.log_filter\": 65535}");
            rtcEngine.setLogFile(LogUtils.getLogFilePath());
        } catch (Exception e) {
            // If creation fails, the outgoing invitation is cancelled, voice status and call state
            // are set back to 0, and the activity finishes. The exception is then rethrown, so the
            // rest of initCall does not run.
            CallInvitationManager.getInstance().cancelOutgoingCall(channelId, otherUid);
            ApiClient.syncVoiceStatus(0);
            CallInvitationManager.getInstance().setCallState(0);
            finish();
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * 发送通话时间的信令
     */
    private void sendHangupMessage(int elapsedSeconds) {

        // Builds an outgoing call message to the other user with message type 4, the hang-up
        // reason code, and the duration formatted by TimeFormatter as extra. The message is handed
        // to ChatManager.onCallInvite.
        CallMessage callMessage = new CallMessage();
        CallMessage.MsgContent msgContent = new CallMessage.MsgContent();
        callMessage.setTargetId(otherUid);
        callMessage.setSend(true);
        callMessage.setSendTime(System.currentTimeMillis());

        String callTime = TimeFormatter.formatDuration(elapsedSeconds);

        msgContent.setExtra(callTime);
        msgContent.setMsgType(4);
        msgContent.setReason(CallAction.HANGUP.getCode());
        callMessage.setContent(msgContent);

        ChatManager.getInstance().onCallInvite(callMessage);
    }


    private void joinCall() {
        // The channel is joined with a null token and a uid parsed from the own uid string.
        // Integer.parseInt throws if that uid is not numeric.
        joinedChannel = true;
        rtcEngine.joinChannel(null, channelId, "0", Integer.parseInt(App.getInstance().getUser().getUid()));
        boolean isMaleStrategy = "1".equals(genderId);
        // The male side's uid always comes first, so both devices build the same text. For
        // example, male 11, female 22 and order 9 give "11_22_9". reportCallTime builds
        // "sessionid" the same way.
        MediaConfig.statusText = (isMaleStrategy ? myUid : otherUid)
                + "_" + (isMaleStrategy ? otherUid : myUid)
                + "_" + orderId;
        ApiClient.syncVoiceStatus(1);
        // The call state set here to 2 is put back to 0 by endCall and by the initRtcEngine
        // failure path.
        CallInvitationManager.getInstance().setCallState(2);
        startCallTimer();
    }

    /**
     * Callback shape used by fetchAgoraChannel, which delivers the channel info as a raw JSON
     * string.
     */
    public interface ChannelCheckListener {
        void onChannelInfo(String channelInfoData);

        void onChannelFailure(String errorMsg);
    }

    private void checkChannelAlive() {
        ApiClient.fetchAgoraChannel(channelId, new ChannelCheckListener() {

            @Override
            public void onChannelInfo(String channelInfoData) {
                if (isFinishing()) {
                    return;
                }
                // If the channel exists with fewer than two members, or does not exist, the call
                // ends with a toast. Request failures are ignored and the call goes on.
                ChannelInfo channelInfo = GsonUtils.fromJson(channelInfoData, ChannelInfo.class);
                boolean exist = channelInfo.getData().isChannel_exist();
                if (exist) {
                    /**
                     * 如果频道人数小于2 挂断,然后退出..
                     */
                    if (channelInfo.getData().getTotal() < 2) {
                        ToastHelper.showShortText("对方已掉线,通话结束");
                        endCall();
                    }
                } else {
                    ToastHelper.showShortText("频道不存在");
                    endCall();
                }


            }

            @Override
            public void onChannelFailure(String errorMsg) {

            }
        });
    }

    /**
     * 同步通话时间
     */
    private void reportCallTime(long elapsed, boolean isMaleStrategy) {
        // Posts a time report. "calltime" is 60 plus the elapsed seconds: a report at 2 sends
        // "62", at 60 sends "120", at 120 sends "180".
        HashMap<String, String> parms = new HashMap<>();
        parms.put("uid", myUid);
        parms.put("otheruid", otherUid);
        parms.put("type", String.valueOf(4));
        parms.put("callType", isMaleStrategy ? "0" : "1");
        parms.put("sessionid", (isMaleStrategy ? myUid : otherUid)
                + "_" + (isMaleStrategy ? otherUid : myUid)
                + "_" + orderId);
        parms.put("calltime", String.valueOf(60L + elapsed));
        parms.put("ycoin", "" + yPrice);
        ApiClient.postCallTime(parms, new ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                // On success the balance is refreshed. The channel check runs only from 60 seconds
                // on, so the first report at 2 seconds does not check.
                refreshBalance();
                if (elapsed >= 60L) {
                    checkChannelAlive();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // A rejected report hangs up the call after showing the second callback argument
                // as a toast.
                ToastHelper.showShortText(msg);
                endCall();
            }

            @Override
            public void onAsyncResponse(String response) {

            }
        });
    }

    private void endCall() {
        // Leaves the channel and unbinds both canvases before the timer stops and the status is
        // reset.
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            rtcEngine.setupRemoteVideo(null);
            rtcEngine.setupLocalVideo(null);
        }

        // Stopping the timer first means no further reports are sent and elapsedSeconds no longer
        // changes before it goes into the hang-up message.
        if (callTimer != null) {
            callTimer.cancel();
        }
        // Set before the status calls so that a later onUserOffline does not call endCall again.
        callEnded = true;
        ApiClient.syncVoiceStatus(0);
        CallInvitationManager.getInstance().setCallState(0);
        sendHangupMessage(elapsedSeconds);
        finish();
    }

    /**
     * 是否关注了某人
     */
    private void refreshFollowStatus() {
        // Uses the long getUid2 from UserManager, while the other requests use string uids.
        long myUid = UserManager.getInstance().getUid2();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("uid", String.valueOf(myUid));
        parms.put("otheruid", String.valueOf(otherUid));
        ApiClient.getUserInfo(parms, new ResponseCallback<OtherDetail>() {
            @Override
            public void onResponse(OtherDetail response) {
                if (isFinishing()) {
                    return;
                }
                // The follow button's selected state, text and colour are all driven by the
                // server's is_follow value.
                isFollowing = response.getIs_follow() == 1;
                if (isFollowing) {
                    tvConcern.setSelected(true);
                    tvConcern.setText("已关注");
                    tvConcern.setTextColor(getResources().getColor(R.color.gg));
                } else {
                    tvConcern.setSelected(false);
                    tvConcern.setText("关注");
                    tvConcern.setTextColor(getResources().getColor(R.color.iu));
                }
            }

            @Override
            public void onAsyncResponse(OtherDetail response) {

            }

            @Override
            public void onFailure(String msg, String code) {

            }
        });
    }

    private void onRemoteUserOffline() {
        // Only the first offline event while the call is live ends it.
        if (!callEnded) {
            endCall();
        }

    }

    private void onRemoteVideoMuted(int uid, boolean muted) {
        // Uses the remote surface wherever it currently sits. Muting is applied only when
        // its tag matches the uid that was set in setupRemoteVideo.
        if (remoteSurface == null) {
            return;
        }
        Object tag = remoteSurface.getTag();

        // The tag is the Integer uid set in setupRemoteVideo, so mute events for any other uid are
        // ignored.
        if (tag != null && (Integer) tag == uid) {
            remoteSurface.setVisibility(muted ? View.GONE : View.VISIBLE);
        }

    }

    private void refreshBalance() {
        UserManager.getInstance().loadOtherAccount(new AccountCallback() {
            @Override
            public void onSuccess(Acount response) {
                if (isFinishing()) {
                    return;
                }
                // For the "1" strategy the remaining minutes are balance / price; for example,
                // 15000 / 200 = 75, which showRemainingTime prints as 1 hour 15 minutes.
                yCoinBalance = Integer.parseInt(response.getYcoin());
                boolean isManStrategy = "1".equals(genderId);
                if (isManStrategy) {
                    showRemainingTime(yCoinBalance / yPrice);
                }
            }

            @Override
            public void onFailure(String errmsg, String code) {

            }
        }, "");
    }

    private void setFollow(boolean follow) {
        // Posts the follow or unfollow request with a null callback, so its result is not looked
        // at here.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("uid", UserManager.getInstance().getUser().getUid());
        parms.put("otheruid", String.valueOf(otherUid));
        parms.put("type", follow ? "true" : "false");
        ApiClient.postActionFollow(parms, null);
    }

    /**
     * 剩余可通话的时间
     */
    @SuppressLint("DefaultLocale")
    private void showRemainingTime(long remainingMinute) {
        if (isFinishing()) {
            return;
        }
        // Splits minutes into hours and minutes. 75 gives "还能通话1小时15分钟"; 5 gives "还能通话5分钟".
        long hours = remainingMinute / 60;
        long remainingMinutes = remainingMinute % 60;

        String formatedTime = null;
        if (hours == 0) {
            formatedTime = String.format("还能通话%d分钟", remainingMinutes);
        } else if (hours > 0) {
            formatedTime = String.format("还能通话%d小时%d分钟", hours, remainingMinutes);
        }

        tvTime.setText(formatedTime);
    }

    @SuppressLint("DefaultLocale")
    private void showElapsedTime(long remainingTime) {
        if (isFinishing()) {
            return;
        }
        // At one hour or more the format is h:mm:ss, so 3725 gives "1:02:05"; below one hour it is
        // mm:ss, so 125 gives "02:05".
        if (remainingTime >= 3600) {
            final long hours = remainingTime / 3600;
            long remainingMinutes = (remainingTime % 3600) / 60;
            long remainingSeconds = remainingTime % 60;

            tvTime.setText(String.format("%d:%02d:%02d", hours, remainingMinutes, remainingSeconds));
        } else {
            long minutes = (remainingTime % 3600) / 60;
            long seconds = remainingTime % 60;

            tvTime.setText(String.format("%02d:%02d", minutes, seconds));
        }

    }

    /**
     * 配置本地摄像头预览视图。
     */
    private void setupLocalVideo() {

        // The local surface gets media-overlay z order so it draws above the remote SurfaceView,
        // and its canvas is bound to the numeric own uid.
        localSurface = RtcEngine.CreateRendererView(getBaseContext());
        localSurface.setZOrderMediaOverlay(true);
        if (mLocalView == null) {
            mLocalView = findViewById(R.id.tt);
        }
        mLocalView.addView(localSurface);
        rtcEngine.setupLocalVideo(new VideoCanvas(localSurface,
                VideoCanvas.RENDER_MODE_HIDDEN, Integer.parseInt(myUid)));
    }


    /**
     * 配置远程摄像头预览视图。
     */
    private void setupRemoteVideo(int uid) {
        // The flag is set before the child-count check. Once it is set, later uids are ignored
        // even if no surface was added.
        if (remoteViewAdded) {
            return;
        }
        remoteViewAdded = true;

        if (mRemoteView.getChildCount() >= 1) {
            return;
        }
        remoteSurface = RtcEngine.CreateRendererView(getBaseContext());
        if (mRemoteView == null) {
            mRemoteView = (FrameLayout) findViewById(R.id.yl);
        }
        mRemoteView.addView(remoteSurface);
        rtcEngine.setupRemoteVideo(new VideoCanvas(remoteSurface,
                VideoCanvas.RENDER_MODE_HIDDEN, uid));
        // The uid tag is what onRemoteVideoMuted compares against.
        remoteSurface.setTag(uid);
    }


    /**
     * 编码配置
     */
    private void setupVideoEncoder() {

        // Encodes at 640x360, 15 fps, in fixed portrait. MAINTAIN_FRAMERATE keeps the frame rate
        // when bandwidth drops and lowers quality instead.
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
        );
        configuration.degradationPrefer = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.MAINTAIN_FRAMERATE;
        rtcEngine.setVideoEncoderConfiguration(configuration);
        rtcEngine.enableVideo();

        // YUV pre-processing starts here and is stopped in onDestroy.
        yuvEnhancer = new AgoraYuvEnhancer(this);
        yuvEnhancer.StartPreProcess();
    }

    /**
     * A single handler for every tappable control, chosen by view id.
     */
    @OnClick({R.id.a5o, R.id.lm, R.id.a5g, R.id.yl, R.id.a6q, R.id.a6r, R.id.a_5, R.id.nv, R.id.tt})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.a6q:
                onSwitchCameraClicked(view);
                break;
            case R.id.a6r:
                // endCall cancels the timer again, which does no harm because Timer.cancel may be
                // called more than once.
                if (callTimer != null) {
                    callTimer.cancel();
                }
                endCall();
                break;
            case R.id.a5g:
                PanelLauncher.showMainPanel(this);
                break;
            case R.id.a5o:
                // Sends the opposite of the current state. The button is then updated by the
                // server fetch in refreshFollowStatus, not by this toggle.
                if (isFollowing) {
                    setFollow(false);
                } else {
                    setFollow(true);
                }
                refreshFollowStatus();
                break;
            case R.id.lm:
                showGiftDialog();
                break;
            case R.id.a_5:
                onLocalAudioMuteClicked(view);
                break;
            case R.id.nv:
                onLocalVideoMuteClicked(view);
                break;
            case R.id.yl:
                // Tapping the remote container shows or hides the control buttons.
                controlsShown = !controlsShown;
                setControlsVisible(controlsShown);
                break;
            case R.id.tt:
                // Before any remote video arrives remoteSurface is null. In that case the tap
                // is ignored.
                if (remoteSurface == null) {
                    break;
                }
                // Both containers are emptied first, because a View can have only one parent.
                // Whichever surface ends up in mLocalView gets media-overlay z order so it draws
                // above the other.
                try {
                    mRemoteView.removeAllViews();
                    mLocalView.removeAllViews();

                    if (localIsMain) {
                        mLocalView.addView(remoteSurface, 0);
                        mRemoteView.addView(localSurface, 0);
                        remoteSurface.setZOrderMediaOverlay(true);
                        localSurface.setZOrderMediaOverlay(false);
                        localIsMain = false;
                    } else {
                        mRemoteView.addView(remoteSurface, 0);
                        mLocalView.addView(localSurface, 0);
                        remoteSurface.setZOrderMediaOverlay(false);
                        localSurface.setZOrderMediaOverlay(true);
                        localIsMain = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    private void setControlsVisible(boolean visible) {
        // Only these six controls change; the name, time and follow views stay as they are.
        tvCharge.setVisibility(visible ? View.VISIBLE : View.GONE);
        tvFree.setVisibility(visible ? View.VISIBLE : View.GONE);
        tvSilence.setVisibility(visible ? View.VISIBLE : View.GONE);
        tvUp.setVisibility(visible ? View.VISIBLE : View.GONE);
        imgVideo.setVisibility(visible ? View.VISIBLE : View.GONE);
        imgGift.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showGiftDialog() {
        // The dialog is given the balance last loaded by refreshBalance. A chosen gift is sent
        // through ChatManager to the other uid, parsed as a long.
        GiftDialog giftDialog = new GiftDialog(this);
        giftDialog.setCount(yCoinBalance);
        giftDialog.setListener(new GiftDialog.GiftSelectListener() {
            @Override
            public void onGiftSelected(GiftItem giftBean, int yPrice, int balance) {
                ChatManager.getInstance().sendGift(Long.parseLong(otherUid), giftBean, yPrice, balance, new ChatManager.ChatMessageCallback() {
                    @Override
                    public void onError(ChatMessage msg, int statusCode, String responseMessage) {
                        if (isFinishing()) {
                            return;
                        }
                        // Status code 122 opens the panel from PanelLauncher.showMainPanel. Any
                        // other error shows the server message, or a default text when that
                        // message is empty.
                        if (statusCode == 122) {
                            PanelLauncher.showMainPanel(activityRef);
                        } else {
                            String showMsg = TextUtils.isEmpty(responseMessage) ? "礼物发送失败,请重试" : responseMessage;
                            ToastHelper.showShortText(showMsg);
                        }

                    }

                    @Override
                    public void onSuccess(ChatMessageResponse chatMessageResponse) {
                        if (isFinishing()) {
                            return;
                        }
                        // Type 1 makes the animation toast read "送出一个"; the balance is then
                        // reloaded.
                        showGiftAnimation(chatMessageResponse.getChatMessage(), 1);
                        refreshBalance();
                    }
                });
            }

            @Override
            public void onCancel() {
                // Cancelling the dialog also opens the main panel.
                PanelLauncher.showMainPanel(activityRef);
            }
        });
        giftDialog.show();
    }

    public void onSwitchCameraClicked(View view) {
        rtcEngine.switchCamera();
    }


    public void onLocalVideoMuteClicked(View view) {
        // The selected state doubles as the mute flag: the icon is tinted while selected, and the
        // same value goes to muteLocalVideoStream.
        ImageView iv = (ImageView) view;
        if (iv.isSelected()) {
            iv.setSelected(false);
            iv.clearColorFilter();
        } else {
            iv.setSelected(true);
            iv.setColorFilter(getResources().getColor(R.color.ae), PorterDuff.Mode.MULTIPLY);
        }

        rtcEngine.muteLocalVideoStream(iv.isSelected());

        // Runs only when mLocalView has a child. localSurface is hidden while video is muted.
        SurfaceView surfaceView = (SurfaceView) mLocalView.getChildAt(0);
        if (surfaceView != null) {
            surfaceView.setZOrderMediaOverlay(true);
            localSurface.setVisibility(iv.isSelected() ? View.GONE : View.VISIBLE);
        }
    }

    public void onLocalAudioMuteClicked(View view) {
        ImageView iv = (ImageView) view;
        if (iv.isSelected()) {
            iv.setSelected(false);
            iv.clearColorFilter();
        } else {
            iv.setSelected(true);
            iv.setColorFilter(getResources().getColor(R.color.ae), PorterDuff.Mode.MULTIPLY);
        }
        // Mutes or unmutes the microphone stream to match the icon's selected state.
        rtcEngine.muteLocalAudioStream(iv.isSelected());
    }

    public void onEncCallClicked(View view) {
        finish();
    }


    public boolean checkOrRequestPermission(String permission, int requestCode) {
        Log.i("111", "checkSelfPermission " + permission + " " + requestCode);
        // Returns true when the permission is already granted. Otherwise it issues the request and
        // returns false, and the answer arrives in onRequestPermissionsResult with the same code.
        if (ContextCompat.checkSelfPermission(this,
                permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission},
                    requestCode);
            return false;
        }

        return true;
    }

    public void showGiftAnimation(ChatMessage msg, int type) {
        // Picasso's get() blocks and Picasso rejects it on the main thread, so the image loads on
        // a new thread. Only the view work is posted back, and any exception is just printed.
        new Thread(() -> {
            try {
                GiftMessage giftMsg = GiftMessage.fromJson(msg.getContent());
                Drawable gift = new BitmapDrawable(Picasso.get().load(giftMsg
                        .getGift().getImg()).get());
                ThreadUtils.runOnUiThread(() -> {
                    try {
                        ToastHelper.showShortText((type == 1 ? "送出一个" : "收到一个") + giftMsg.getGift().getName());
                        ImageView showGiftImg = new ImageView(activityRef);
                        showGiftImg.setImageDrawable(gift);
                        ConstraintLayout.LayoutParams showLayoutParams = new ConstraintLayout.LayoutParams(
                                ScreenUtils.dpToPxScreen(activityRef, 84f),
                                ScreenUtils.dpToPxScreen(activityRef, 65f));
                        // Centres an 84x65 dp image: x is half the screen width minus half of 84
                        // dp, and y works the same with 65 dp. The fly-away animation starts from
                        // that point.
                        showGiftImg.setX(App.screenWidth / 2 - ScreenUtils.dpToPxScreen(activityRef, 84f) / 2);
                        showGiftImg.setY(App.screenHeight / 2 - ScreenUtils.dpToPxScreen(activityRef, 65f) / 2);
                        addContentView(showGiftImg, showLayoutParams);
                        ViewAnimator.playFlyAway(showGiftImg,
                                new PointF(App.screenWidth / 2 - ScreenUtils.dpToPxScreen(activityRef, 84f) / 2,
                                        App.screenHeight / 2 - ScreenUtils.dpToPxScreen(activityRef, 65f) / 2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public final void showToast(final String s) {
        // Posts the toast to the UI thread so it can be called from any thread.
        runOnUiThread(() -> ToastHelper.showShortText(s));
    }

    @Override
    public void onMessageSent(ChatMessage chatMessage) {
        // Messages of type 7 start the animation with type 2, so the toast reads "收到一个".
        if (chatMessage.getMsgType() == 7) {
            showGiftAnimation(chatMessage, 2);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed first, so no gift messages arrive while the activity is being
        // torn down.
        ChatManager.getInstance().removeMessageListener(this);
        super.onDestroy();
        // Stops pre-processing and the timer, clears the pending-accept flag, then destroys the
        // engine and clears the field.
        if (yuvEnhancer != null) {
            yuvEnhancer.StopPreProcess();
        }
        if (callTimer != null) {
            callTimer.cancel();
        }
        CallInvitationManager.getInstance().pendingAccept = false;
        RtcEngine.destroy();
        rtcEngine = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 22 and 23 match the audio and camera requests in onViewCreate. A granted audio
        // answer moves on to the camera check; either denial shows a toast and finishes without
        // calling endCall.
        switch (requestCode) {
            case 22:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkOrRequestPermission(Manifest.permission.CAMERA, 23) && !joinedChannel)
                        initCall();
                } else {
                    showToast("No permission for " + Manifest.permission.RECORD_AUDIO);
                    finish();
                }
                break;
            case 23:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!joinedChannel)
                        initCall();
                } else {
                    showToast("No permission for " + Manifest.permission.CAMERA);
                    finish();
                }
                break;
        }
    }
}
