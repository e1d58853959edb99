/*
 * Runs a seven-seat voice room. It joins the RTC channel named by the RoomInfo passed in the
 * intent, draws each participant on seat 1 to 7 by their position, and shows who is speaking from
 * the engine's volume reports. Room-wide messages arrive in onChannelMessage and go out as JSON
 * through CallInvitationManager; they carry vote-outs, elope requests and their answers, and
 * gifts. An accepted request moves both parties into VideoChatViewActivity through a chain of
 * onChannelMessage, an EventAnimation posted on EventBus, leaveRoom and onLeaveChannel. Switching
 * rooms is a similar chain: leaveChannel, onLeaveChannel, reportLeaveRoom, switchToNewRoom and a
 * fresh initRoom, with roomInfoMap as the shared record of who sits where.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.OnClick;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.adapter.DelegateAdapter.CommonAdapter;
import com.midalio.android.fate_it.adapter.DelegateAdapter.ViewHolder;
import com.midalio.android.fate_it.bean.ChannelMsg;
import com.midalio.android.fate_it.bean.ElopeBean;
import com.midalio.android.fate_it.bean.EventAnimation;
import com.midalio.android.fate_it.bean.RoomInfo;
import com.midalio.android.fate_it.call.CallInvitationManager;
import com.midalio.android.fate_it.call.CallInvitationManager.CallHandler;
import com.midalio.android.fate_it.dialog.UserProfileDialog;
import com.midalio.android.fate_it.ex.CircleProgressView;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.service.FloatChatWindowService;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.MyLinearLayoutManager;
import com.midalio.android.fate_it.ui.custom.ShapeFactory.ShapeBuilder;
import com.midalio.android.fate_it.ui.custom.SpaceItemDecoration;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.GsonUtils;
import com.midalio.android.fate_it.utils.ScreenUtils;
import com.midalio.android.fate_it.utils.ViewAnimator;
import com.lanvovik.media.config.MediaConfig;
import com.lanvovik.media.voip.bean.EventLogoutChannel;
import com.lanvovik.utils.event.GiftEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements CallHandler, whose onChannelMessage receives the room's messages once initRoom
 * registers this activity with CallInvitationManager.
 */
public class ChatRoomActivity extends BaseActivity implements CallHandler {
    @Bind(R.id.k5)
    ImageView img1;
    @Bind(R.id.k9)
    ImageView img2;
    @Bind(R.id.ka)
    ImageView img3;
    @Bind(R.id.kd)
    ImageView img4;
    @Bind(R.id.ke)
    ImageView img5;
    @Bind(R.id.kg)
    ImageView img6;
    @Bind(R.id.ki)
    ImageView img7;
    @Bind(R.id.nw)
    ImageView imgVoice;
    @Bind(R.id.mr)
    ImageView imgMicro;
    @Bind(R.id.nj)
    ImageView imgSwitch;

    @Bind(R.id.lp)
    ImageView imgGrade1;
    @Bind(R.id.lq)
    ImageView imgGrade2;
    @Bind(R.id.lr)
    ImageView imgGrade3;
    @Bind(R.id.ls)
    ImageView imgGrade4;
    @Bind(R.id.lt)
    ImageView imgGrade5;
    @Bind(R.id.lu)
    ImageView imgGrade6;
    @Bind(R.id.lw)
    ImageView imgGrade7;

    @Bind(R.id.a7w)
    TextView tvName1;
    @Bind(R.id.a7x)
    TextView tvName2;
    @Bind(R.id.a7y)
    TextView tvName3;
    @Bind(R.id.a7z)
    TextView tvName4;
    @Bind(R.id.a80)
    TextView tvName5;
    @Bind(R.id.a81)
    TextView tvName6;
    @Bind(R.id.a82)
    TextView tvName7;

    @Bind(R.id.a7s)
    TextView tvMsg;
    @Bind(R.id.a7m)
    TextView tvMine;

    @Bind(R.id.xe)
    CircleProgressView progressView;
    @Bind(R.id.a_k)
    TextView tvTime;
    @Bind(R.id.a01)
    RecyclerView rv;

    @Bind(R.id.a77)
    TextView tvLocation1;
    @Bind(R.id.a78)
    TextView tvLocation2;
    @Bind(R.id.a79)
    TextView tvLocation3;
    @Bind(R.id.a7_)
    TextView tvLocation4;
    @Bind(R.id.a7a)
    TextView tvLocation5;
    @Bind(R.id.a7b)
    TextView tvLocation6;
    @Bind(R.id.a7c)
    TextView tvLocation7;

    @Bind(R.id.qr)
    View layout1;
    @Bind(R.id.qs)
    View layout2;
    @Bind(R.id.qt)
    View layout3;
    @Bind(R.id.qu)
    View layout4;
    @Bind(R.id.qv)
    View layout5;
    @Bind(R.id.qw)
    View layout6;
    @Bind(R.id.qx)
    View layout7;

    @Bind(R.id.nb)
    ImageView imgSpeak1;
    @Bind(R.id.nh)
    ImageView imgSpeak7;
    @Bind(R.id.nf)
    ImageView imgSpeak5;
    @Bind(R.id.nc)
    ImageView imgSpeak2;
    @Bind(R.id.ne)
    ImageView imgSpeak4;
    @Bind(R.id.nd)
    ImageView imgSpeak3;
    @Bind(R.id.ng)
    ImageView imgSpeak6;

    @Bind(R.id.m1)
    ImageView imgHeader;
    @Bind(R.id.kw)
    ImageView imgBg;
    @Bind(R.id.mw)
    ImageView imgOut;

    /**
     * textBgColor fills other users' name tags, textMsgBg the tvMsg banner, and textBgRed this
     * user's own name tag and tvMine.
     */
    @BindColor(R.color.gz)
    int textBgColor;
    @BindColor(R.color.gy)
    int textBgColor1;
    @BindColor(R.color.h0)
    int textBgBlue;
    @BindColor(R.color.e6)
    int textMsgBg;//消息背景
    @BindColor(R.color.e5)
    int textBgRed;
    /**
     * The red and blue pairs are the gradients of the decline and accept buttons in each request
     * row.
     */
    @BindColor(R.color.av)
    int redDark;
    @BindColor(R.color.aw)
    int redLight;

    @BindColor(R.color.as)
    int blueDark;
    @BindColor(R.color.at)
    int blueLight;

    /**
     * This user's own record: seat position, room, tkchat, role, and eUid, the user last invited.
     * switchToNewRoom replaces it, and it must be set before initRoom runs.
     */
    private RoomInfo roomInfo;//自己的信息
    /**
     * The numeric uid the engine joins with; joinRtcChannel parses it with Integer.parseInt, so a
     * non-numeric value throws there.
     */
    private String selfUid;//我的Uid
    private String themeId;//主题Id
    /**
     * Set by the switch button and checked in onLeaveChannel to choose between switching rooms and
     * the elope hand-off; initRoom clears it.
     */
    private boolean switchingRoom;//正在换房间

    /**
     * Set only by an EventAnimation of type 3 when this user is one of the elope pair;
     * onLeaveChannel then opens the video call.
     */
    private boolean videoCallPending;//是否跳转视频通话

    /**
     * Keyed by uid as a string and filled only by bindSeat, so a user is known here only once
     * their seat has been drawn. onUserLeft removes entries unless this user is in the elope pair,
     * whose nicknames onLeaveChannel still needs.
     */
    private Map<String, RoomInfo> roomInfoMap = new HashMap<>();//房间人信息Map
    /**
     * Both are set from each type 4 message: firstElopeUid is its sender, who in requestElope is
     * the user who accepted, and secondElopeUid is its addressee. Both stay null until such a
     * message arrives.
     */
    private String firstElopeUid;
    private String secondElopeUid;

    /**
     * The call to open: set from the server's reply in requestElope on the accepting side, or
     * rebuilt from a type 4 message on the addressed side. Whether it is null decides which branch
     * onLeaveChannel takes.
     */
    private ElopeBean elopeBean;//创建私奔得到的私奔MODE

    /**
     * Home coordinates of seats 1 to 7 at index pos - 1, captured once in onWindowFocusChanged;
     * resetSeat and the type 2 animation move seats back to them.
     */
    private PointF seatPositions[] = new PointF[7];

    /**
     * countDownTimer is the room's 30-second timer. rowTimers keeps every request-row timer so
     * onDestroy can cancel them, and rowDeadlines fixes each request's expiry at its first
     * display.
     */
    private CountDownTimer countDownTimer;
    private List<CountDownTimer> rowTimers = new ArrayList<>();
    private Map<ChannelMsg, Long> rowDeadlines = new HashMap<>();
    /**
     * Null after leaveRoom; the mute and switch buttons check for that before using it.
     */
    private RtcEngine rtcEngine;
    private CommonAdapter msgAdapter;
    /**
     * The pending elope requests addressed to this user, in arrival order. It is the adapter's
     * backing list, so every add or remove must be followed by a notify call.
     */
    private List<ChannelMsg> msgList;

    /**
     * Each non-empty handler posts its work with runOnUiThread, since it touches views or fields
     * that the UI thread also uses.
     */
    private IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // The own seat is drawn only after the join succeeds; other users' seats come through
            // onUserJoined.
            runOnUiThread(() -> placeRoomInfo(roomInfo));
        }

        @Override
        public void onConnectionInterrupted() {
            runOnUiThread(() -> {
                // leaveRoom reports the exit and destroys the engine before finish closes the
                // screen.
                leaveRoom();
                ToastHelper.showShortText("网络连接中断，退出房间！");
                finish();
            });
        }

        @Override
        public void onError(int err) {
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            // The speakers array is captured by the lambda and read later on the UI thread.
            runOnUiThread(() -> updateSpeakIcons(speakers, totalVolume));
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            runOnUiThread(() -> {
                // Room switch: seats and map are cleared before reportLeaveRoom(true), whose
                // callback requests the next room, and the flag is cleared so that a later leave
                // counts as an exit.
                if (switchingRoom) {
                    resetAllSeats();
                    roomInfoMap.clear();
                    reportLeaveRoom(true);
                    switchingRoom = false;
                } else {
                    // Elope hand-off. If elopeBean is already known, the call screen opens at
                    // once; if not, requestElope(false, ...) fetches it from the server and opens
                    // the screen itself.
                    if (videoCallPending && elopeBean != null) {
                        Intent intent = new Intent(ChatRoomActivity.this, VideoChatViewActivity.class);
                        intent.putExtra("channel_id", elopeBean.getRoom());
                        intent.putExtra("order_id", elopeBean.getOrderId());
                        intent.putExtra("yprice", elopeBean.getPrice());
                        intent.putExtra("isElope", true);
                        // The partner is whichever member of the pair is not this user. If this
                        // user is secondElopeUid, the first's uid and nickname are passed,
                        // otherwise the second's, both read from roomInfoMap.
                        if (secondElopeUid.equals(roomInfo.getUid())) {
                            intent.putExtra("uid", firstElopeUid);
                            intent.putExtra("name", roomInfoMap.get(firstElopeUid).getNickname());
                        } else {
                            intent.putExtra("uid", secondElopeUid);
                            intent.putExtra("name", roomInfoMap.get(secondElopeUid).getNickname());
                        }
                        startActivity(intent);
                        finish();
                    } else if (videoCallPending && elopeBean == null) {
                        requestElope(false, secondElopeUid);
                    }
                }
            });
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            // The int uid becomes the string key used throughout; the seat appears once
            // fetchRoomInfo's reply arrives.
            runOnUiThread(() -> fetchRoomInfo(uid + ""));
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(() -> onUserLeft(uid, reason));
        }
    };

    /**
     * Returns silently once unbind has nulled tvMsg; otherwise it sets the text and lets
     * ViewAnimator fade the banner out.
     */
    private void showMessage(String msg) {
        if (tvMsg == null) return;
        tvMsg.setText(msg);
        ViewAnimator.fadeOutHide(tvMsg);
    }

    /**
     * Maps seat number 1 to 7 to that seat's views and hands them to animateSeat; any other number
     * does nothing. The callers here pass the same value for pos and postion.
     */
    private void animateSeatByPosition(int state, int pos, int postion) {
        switch (pos) {
            case 1:
                animateSeat(state, tvName1, imgGrade1, layout1, postion);
                break;
            case 2:
                animateSeat(state, tvName2, imgGrade2, layout2, postion);
                break;
            case 3:
                animateSeat(state, tvName3, imgGrade3, layout3, postion);
                break;
            case 4:
                animateSeat(state, tvName4, imgGrade4, layout4, postion);
                break;
            case 5:
                animateSeat(state, tvName5, imgGrade5, layout5, postion);
                break;
            case 6:
                animateSeat(state, tvName6, imgGrade6, layout6, postion);
                break;
            case 7:
                animateSeat(state, tvName7, imgGrade7, layout7, postion);
                break;
        }
    }

    /**
     * Returns null for a number outside 1 to 7; the callers here use the result without a null
     * check, so they must pass a valid seat.
     */
    private View getSeatLayout(int pos) {
        View layout = null;
        switch (pos) {
            case 1:
                layout = layout1;
                break;
            case 2:
                layout = layout2;
                break;
            case 3:
                layout = layout3;
                break;
            case 4:
                layout = layout4;
                break;
            case 5:
                layout = layout5;
                break;
            case 6:
                layout = layout6;
                break;
            case 7:
                layout = layout7;
                break;
        }
        return layout;
    }

    /**
     * Builds an outgoing room message stamped with this user's uid, gender, seat, role and level.
     * msg fills both the text and sChannel, and the accept path then overwrites sChannel with the
     * call channel. roomInfo.getRole() must be non-null.
     */
    private ChannelMsg buildChannelMsg(int type, String toUid, String msg) {
        ChannelMsg message = new ChannelMsg();
        ChannelMsg.DataBean dataBean = new ChannelMsg.DataBean();
        message.setType(type);
        dataBean.setFromUid(roomInfo.getUid());
        dataBean.setToUid(toUid);
        dataBean.setSChannel(msg);
        dataBean.setMsg(msg);
        dataBean.setGender(roomInfo.getGenderId());
        dataBean.setPosition(roomInfo.getPos());
        dataBean.setRole(new ChannelMsg.DataBean.RoleBean(roomInfo.getRole().getAvatar(), roomInfo.getRole().getPlayer(), roomInfo.getRole().getRoleId(), roomInfo.getRole().getTitle()));
        dataBean.setUserLevel(roomInfo.getUserlevel());
        message.setData(dataBean);
        return message;
    }

    /**
     * Linear scan of the map that returns null when the seat is empty. If two entries share a
     * position, the one met last wins, and HashMap iteration order is unspecified.
     */
    private RoomInfo findRoomInfoByPos(int pos) {
        RoomInfo roomInfo = null;
        for (RoomInfo roomInfo1 : roomInfoMap.values()) {
            if (roomInfo1.getPos() == pos) {
                roomInfo = roomInfo1;
            }
        }
        return roomInfo;
    }

    /**
     * Asks the server for one user's record in this room. Only a non-null reply that arrives while
     * the activity is still open draws the seat; a failure leaves the seat empty and shows
     * nothing.
     */
    private void fetchRoomInfo(final String uid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("themeId", themeId);
        params.put("room", roomInfo.getRoom());
        ApiClient.getChatroomUser(params, new ResponseCallback<RoomInfo>() {
            @Override
            public void onAsyncResponse(RoomInfo response) {

            }

            @Override
            public void onResponse(RoomInfo response) {
                if (!isFinishing() && response != null) {
                    placeRoomInfo(response);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }

    /**
     * Accepts the elope request from fid: the server gets fuid = fid and tuid = this user. With
     * isPrivateMsgCall true (the accept button), opening the call is left to the type 4 message
     * coming back through onChannelMessage; with false (from onLeaveChannel),
     * VideoChatViewActivity is opened right here.
     */
    private void requestElope(boolean isPrivateMsgCall, String fid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fuid", fid);
        params.put("tuid", roomInfo.getUid());
        params.put("themeId", themeId);
        params.put("room", roomInfo.getRoom());
        ApiClient.postChatroomElope(params, new ResponseCallback<ElopeBean>() {
            @Override
            public void onAsyncResponse(ElopeBean response) {

            }

            @Override
            public void onResponse(ElopeBean response) {
                if (response != null && !isFinishing()) {
                    // The reply is stored first so that onLeaveChannel finds it once the type 4
                    // message comes back and the channel is left.
                    elopeBean = response;
                    // The type 4 message is addressed to response.getFuid() and carries the call
                    // channel, price and order id, from which the addressed side builds its own
                    // ElopeBean. That uid must be in roomInfoMap.
                    ChannelMsg channelMsg = buildChannelMsg(4, response.getFuid(), roomInfo.getRole().getTitle() + "接受了" + roomInfoMap.get(response.getFuid()).getRole().getTitle() + "的私奔请求");
                    channelMsg.getData().setSChannel(response.getRoom());
                    channelMsg.getData().setSPrice(response.getPrice());
                    channelMsg.getData().setSOrder(response.getOrderId());
                    String json = GsonUtils.toJson2(channelMsg);
                    CallInvitationManager.getInstance().onCallEnded(roomInfo.getTkchat(), json);
                    if (!isPrivateMsgCall) {
                        Intent intent = new Intent(ChatRoomActivity.this, VideoChatViewActivity.class);
                        intent.putExtra("channel_id", elopeBean.getRoom());
                        intent.putExtra("order_id", elopeBean.getOrderId());
                        intent.putExtra("yprice", elopeBean.getPrice());
                        intent.putExtra("isElope", true);
                        if (secondElopeUid.equals(roomInfo.getUid())) {//对方为另外一个
                            intent.putExtra("uid", firstElopeUid);
                            intent.putExtra("name", roomInfoMap.get(firstElopeUid).getNickname());
                        } else {
                            intent.putExtra("uid", secondElopeUid);
                            intent.putExtra("name", roomInfoMap.get(secondElopeUid).getNickname());
                        }
                        startActivity(intent);
                        finish();
                    }
                }

            }

            @Override
            public void onFailure(String code, String msg) {
                // Only the server's message is shown; elopeBean is left as it was.
                ToastHelper.showShortText(msg);
            }
        });
    }

    /**
     * Runs only once record-audio permission has been granted, either from initRoom or from
     * onRequestPermissionsResult. The engine must exist before joinRtcChannel uses it.
     */
    private void startRtcSession() {
        createRtcEngine();//进入
        joinRtcChannel();
        initMsgList();
    }

    /**
     * Each call makes a fresh msgList and adapter, so requests still pending from a previous room
     * are dropped on a switch.
     */
    private void initMsgList() {
        msgList = new ArrayList<>();
        rv.setLayoutManager(new MyLinearLayoutManager(this));
        rv.addItemDecoration(new SpaceItemDecoration(20));
        msgAdapter = new CommonAdapter<ChannelMsg>(this, R.layout.ds, msgList) {

            @Override
            protected void convert(final ViewHolder holder, final ChannelMsg msgBean, int index) {

                //拒绝
                holder.setGradientBackground(R.id.d6, redLight, redDark, 15);
                //同意
                holder.setGradientBackground(R.id.bx, blueLight, blueDark, 15);

                holder.setText(R.id.a_n, msgBean.getData().getRole().getTitle() + "请求私奔中...");
                // This timer is local to the item. A rebind of the same holder cancels the
                // timer it started before, so only one timer drives a row; the request keeps
                // the deadline it got when it was first shown.
                CountDownTimer oldTimer = (CountDownTimer) holder.itemView.getTag(R.id.a6b);
                if (oldTimer != null) {
                    oldTimer.cancel();
                    rowTimers.remove(oldTimer);
                }
                // Example: a request first shown at time T gets deadline T + 30000 ms; if it is
                // rebound at T + 12000 ms, the new timer runs 18000 ms, so the countdown continues
                // instead of restarting at 30.
                Long deadline = rowDeadlines.get(msgBean);
                if (deadline == null) {
                    deadline = SystemClock.elapsedRealtime() + 30 * 1000;
                    rowDeadlines.put(msgBean, deadline);
                }
                // Math.max keeps a request rebound after its deadline at 0 ms, so its timer
                // finishes at once instead of getting a negative duration.
                CountDownTimer countDownTimer = new CountDownTimer(Math.max(0, deadline - SystemClock.elapsedRealtime()), 1000) {
                    @Override
                    public void onTick(long millis) {
                        try {
                            // millis / 1000 truncates, so 17999 ms shows as 17s.
                            holder.setText(R.id.a6b, millis / 1000 + "s");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        try {
                            if (msgList.size() == 0 || (msgList.size() >= index && !msgList.get(index).getData().getFromUid().equals(msgBean.getData().getFromUid()))) {
                                cancel();
                                return;
                            }
                            // On expiry the row leaves the list, and a type 3 message declines the
                            // request on this user's behalf.
                            msgList.remove(holder.getLayoutPosition());
                            msgAdapter.notifyItemRemoved(holder.getLayoutPosition());
                            String json = GsonUtils.toJson2(buildChannelMsg(3, msgBean.getData().getFromUid(), ""));
                            CallInvitationManager.getInstance().onCallEnded(roomInfo.getTkchat(), json);//超时拒绝
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }.start();
                holder.itemView.setTag(R.id.a6b, countDownTimer);
                rowTimers.add(countDownTimer);

                // Decline: the button is disabled first so a second tap sends no second decline,
                // and the row's timer is cancelled so expiry does not decline again.
                holder.setOnClickListener(R.id.d6, view -> {
                    holder.setEnabled(R.id.d6, false);
                    msgList.remove(holder.getLayoutPosition());
                    msgAdapter.notifyItemRemoved(holder.getLayoutPosition());
                    countDownTimer.cancel();
                    String json = GsonUtils.toJson2(buildChannelMsg(3, msgBean.getData().getFromUid(), ""));
                    CallInvitationManager.getInstance().onCallEnded(roomInfo.getTkchat(), json);//拒绝
                });

                holder.setOnClickListener(R.id.bx, view -> {
                    holder.setEnabled(R.id.bx, false);
                    // This is the only non-zero call state set in this class; initRoom resets it
                    // to 0 for each room.
                    CallInvitationManager.getInstance().setCallState(2);
                    //同意
                    requestElope(true, msgBean.getData().getFromUid());
                    // Removes the accepted request itself, wherever it sits in the list now.
                    int position = msgList.indexOf(msgBean);
                    if (position >= 0) {
                        msgList.remove(position);
                        msgAdapter.notifyItemRemoved(position);
                    }
                    // The remaining requests stay in msgList after their declines are sent; hiding
                    // rv at the end is what takes them off screen.
                    for (ChannelMsg bean : msgList) {
                        String json = GsonUtils.toJson2(buildChannelMsg(3, bean.getData().getFromUid(), ""));
                        CallInvitationManager.getInstance().onCallEnded(roomInfo.getTkchat(), json);//拒绝其余请求
                    }
                    countDownTimer.cancel();
                    rv.setVisibility(View.GONE);
                });
            }
        };
        rv.setAdapter(msgAdapter);
    }

    /**
     * Prepares the screen for roomInfo, both at start and after each switch. It styles the
     * banners, registers as CallHandler, loads the background, starts the RTC session if audio
     * permission is already granted, and restarts the 30-second timer that keeps the switch button
     * hidden.
     */
    private void initRoom() {
        switchingRoom = false;
        CallInvitationManager.getInstance().setCallState(0);
        setupTextBackground(tvMsg, textMsgBg, 6);
        CallInvitationManager.getInstance().setCallHandler(this);
        ShapeBuilder shapeBuilder = ShapeBuilder.create();
        shapeBuilder.setShape(1);
        shapeBuilder.setSolidColor(textBgRed); //背景色
        shapeBuilder.setCornerRadius(ScreenUtils.dpToPxScreen(this, 6.5f)); //圆角半径
        shapeBuilder.applyTo(tvMine); //设置给view
        // RGB_565 uses 2 bytes per pixel instead of 4, halving the background bitmap's memory at
        // the cost of alpha and color depth.
        Picasso.get()
                .load(roomInfo.getBg())
                .config(Bitmap.Config.RGB_565)
                .into(imgBg);
        // Request code 22 must match the case in onRequestPermissionsResult, which starts the
        // session once the user grants it.
        if (ensurePermission(android.Manifest.permission.RECORD_AUDIO, 22)) {
            startRtcSession();
        }
        imgSwitch.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        tvTime.setVisibility(View.VISIBLE);
        imgVoice.setSelected(false);
        imgMicro.setSelected(false);

        // Progress rises as time runs down: with 21000 ms left, (30000 - 21000) * 100 / 30000 = 30
        // percent, and the label reads 21S.
        countDownTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millis) {
                // The null check covers ticks that arrive after unbind has cleared the views.
                if (progressView != null) {
                    progressView.setProgress((int) (((30 * 1000) - millis) * 100 / (30 * 1000)));
                    tvTime.setText((millis / 1000) + "S");
                }
            }

            @Override
            public void onFinish() {
                // Only here does the switch button become visible again, so it appears at the
                // earliest 30 seconds after initRoom.
                if (progressView != null) progressView.setVisibility(View.INVISIBLE);
                if (tvTime != null) tvTime.setVisibility(View.INVISIBLE);
                if (imgSwitch != null) imgSwitch.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Any failure while creating the engine is rethrown as an unchecked exception carrying the
     * original stack trace, so it surfaces as a crash instead of leaving rtcEngine null.
     */
    private void createRtcEngine() {
        try {
            rtcEngine = RtcEngine.create(getBaseContext(), "YOUR_AGORA_APP_ID", rtcEventHandler);
        } catch (Exception e) {
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * Joins the channel named by roomInfo.getRoom() with no token and this user's numeric uid,
     * then asks for volume reports every 1000 ms, which feed onAudioVolumeIndication. onPeerBusy
     * is paired with the onPeerReady calls in leaveRoom and the switch button.
     */
    private void joinRtcChannel() {
        rtcEngine.joinChannel(null, roomInfo.getRoom(), "Extra Optional Data", Integer.parseInt(selfUid));
        rtcEngine.enableAudioVolumeIndication(1000, 3, true);
        CallInvitationManager.getInstance().onPeerBusy(roomInfo.getTkchat());
    }

    /**
     * Full exit, used by the exit and back buttons, a vote-out, a lost connection, the elope
     * hand-off and EventLogoutChannel. The channel is left before RtcEngine.destroy, and rtcEngine
     * is nulled so that later button presses skip it.
     */
    private void leaveRoom() {
        CallInvitationManager.getInstance().onPeerReady(roomInfo.getTkchat());
        if (countDownTimer != null) countDownTimer.cancel();
        if (rtcEngine != null) rtcEngine.leaveChannel();
        rtcEngine = null;
        reportLeaveRoom(false);
        RtcEngine.destroy();
    }

    /**
     * Tells the server this user left the current room. With switchRoom true, the next room is
     * requested on success and on failure alike, so a failed report does not stop the switch; with
     * false, both outcomes are ignored.
     */
    private void reportLeaveRoom(final boolean switchRoom) {

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", selfUid);
        params.put("themeId", themeId);
        params.put("room", roomInfo.getRoom());
        ApiClient.postChatroomLeave(params, new ResponseCallback<String>() {
            @Override
            public void onAsyncResponse(String response) {
            }

            @Override
            public void onResponse(String response) {
                if (switchRoom) {
                    switchToNewRoom();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (switchRoom) {
                    switchToNewRoom();
                }
            }
        });
    }


    /**
     * Asks the server for another room under the same theme, naming the room being left. On
     * success the reply replaces roomInfo and initRoom sets up the screen again; on failure only
     * the progress dialog goes away, and roomInfo keeps the old room.
     */
    private void switchToNewRoom() {

        DialogHelper.getInstance().showProgressDialog(this, "正在切换");
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", selfUid);
        params.put("themeId", themeId);
        params.put("room", roomInfo.getRoom());
        ApiClient.postChatroomChange(params, new ResponseCallback<RoomInfo>() {
            @Override
            public void onAsyncResponse(RoomInfo response) {
            }

            @Override
            public void onResponse(RoomInfo response) {
                if (isFinishing()) return;
                DialogHelper.getInstance().dismissProgressDialog();
                roomInfo = response;
                initRoom();
            }

            @Override
            public void onFailure(String code, String msg) {
                if (!isFinishing()) {
                    DialogHelper.getInstance().dismissProgressDialog();
                }
            }
        });
    }

    /**
     * Empties a seat: the fixed drawable ym, an avatar that no longer takes clicks, the layout
     * moved back to its home point, and name, level and speaking icons hidden. It reads
     * seatPositions, so it must not run before onWindowFocusChanged has filled them.
     */
    private void resetSeat(int pos) {
        switch (pos) {
            case 1:
                Picasso.get().load(R.drawable.ym).into(img1);
                img1.setClickable(false);
                resetSeatPosition(1, layout1);
                ViewAnimator.scaleIn(layout1);
                setViewsVisibility(View.INVISIBLE, tvName1, imgGrade1, imgSpeak1);
                break;
            case 2:
                Picasso.get().load(R.drawable.ym).into(img2);
                img2.setClickable(false);
                resetSeatPosition(2, layout2);
                ViewAnimator.scaleIn(layout2);
                setViewsVisibility(View.INVISIBLE, tvName2, imgGrade2, imgSpeak2);
                break;
            case 3:
                Picasso.get().load(R.drawable.ym).into(img3);
                img3.setClickable(false);
                resetSeatPosition(3, layout3);
                ViewAnimator.scaleIn(layout3);
                setViewsVisibility(View.INVISIBLE, tvName3, imgGrade3, imgSpeak3);
                break;
            case 4:
                Picasso.get().load(R.drawable.ym).into(img4);
                img4.setClickable(false);
                resetSeatPosition(4, layout4);
                ViewAnimator.scaleIn(layout4);
                setViewsVisibility(View.INVISIBLE, tvName4, imgGrade4, imgSpeak4);
                break;
            case 5:
                Picasso.get().load(R.drawable.ym).into(img5);
                img5.setClickable(false);
                resetSeatPosition(5, layout5);
                ViewAnimator.scaleIn(layout5);
                setViewsVisibility(View.INVISIBLE, tvName5, imgGrade5, imgSpeak5);
                break;
            case 6:
                Picasso.get().load(R.drawable.ym).into(img6);
                img6.setClickable(false);
                resetSeatPosition(6, layout6);
                ViewAnimator.scaleIn(layout6);
                setViewsVisibility(View.INVISIBLE, tvName6, imgGrade6, imgSpeak6);
                break;
            case 7:
                Picasso.get().load(R.drawable.ym).into(img7);
                img7.setClickable(false);
                resetSeatPosition(7, layout7);
                ViewAnimator.scaleIn(layout7);
                setViewsVisibility(View.INVISIBLE, tvName7, imgGrade7, imgSpeak7);
                break;
        }
    }

    /**
     * Runs when a remote user goes offline, and ignores users without a drawn seat. The elopeNum
     * counters it decrements are never taken below zero.
     */
    private void onUserLeft(int uid, int reason) {//退出
        if (roomInfoMap.get(uid + "") == null) return;
        tvMsg.setText(roomInfoMap.get(uid + "").getRole().getTitle() + "离开了房间");
        ViewAnimator.fadeOutHide(tvMsg);
        resetSeat(roomInfoMap.get(uid + "").getPos());
        if (roomInfoMap.get(String.valueOf(uid)).isEloped()) {
            if (roomInfoMap.get(roomInfoMap.get(String.valueOf(uid)).geteUid()) != null && roomInfoMap.get(roomInfoMap.get(String.valueOf(uid)).geteUid()).getElopeNum() != 0) {//不为空，并且私奔次数不为0
                int elopeNum = roomInfoMap.get(roomInfoMap.get(String.valueOf(uid)).geteUid()).getElopeNum();
                roomInfoMap.get(roomInfoMap.get(String.valueOf(uid)).geteUid()).setElopeNum(--elopeNum);
            }
        }
        // If the leaver is the user this one last invited (eUid), the own seat plays the state 2
        // animation.
        if (String.valueOf(uid).equals(roomInfo.geteUid())) {//离开的是自己的私奔对象
            animateSeatByPosition(2, roomInfo.getPos(), roomInfo.getPos());
        }
        for (int i = 0; i < msgList.size(); i++) {
            if (String.valueOf(uid).equals(msgList.get(i).getData().getFromUid())) {
                int elopeNum = roomInfoMap.get(roomInfo.getUid()).getElopeNum();
                if (elopeNum != 0) {
                    roomInfoMap.get(roomInfo.getUid()).setElopeNum(--elopeNum);
                }
                msgList.remove(i);
                msgAdapter.notifyItemRemoved(i);
            }
        }

        // The entry is kept when this user is in the elope pair, because onLeaveChannel reads both
        // partners' nicknames from roomInfoMap. Before any type 4 message both uids are null,
        // equals returns false, and the entry is removed.
        if (!roomInfo.getUid().equals(firstElopeUid) && !roomInfo.getUid().equals(secondElopeUid)) {//本人不是私奔人就删除
            roomInfoMap.remove(uid + "");
        }
    }

    /**
     * The parameter shadows the field: the seat drawn belongs to the record passed in, and
     * bindSeat compares it with this.roomInfo to recognise the own seat.
     */
    private void placeRoomInfo(RoomInfo roomInfo) {
        if (tvMsg == null) return;
        showMessage(roomInfo.getRole().getTitle() + "加入房间");
        switch (roomInfo.getPos()) {
            case 1:
                bindSeat(roomInfo, img1, imgGrade1, tvName1, layout1, tvLocation1);
                break;
            case 2:
                bindSeat(roomInfo, img2, imgGrade2, tvName2, layout2, tvLocation2);
                break;
            case 3:
                bindSeat(roomInfo, img3, imgGrade3, tvName3, layout3, tvLocation3);
                break;
            case 4:
                bindSeat(roomInfo, img4, imgGrade4, tvName4, layout4, tvLocation4);
                break;
            case 5:
                bindSeat(roomInfo, img5, imgGrade5, tvName5, layout5, tvLocation5);
                break;
            case 6:
                bindSeat(roomInfo, img6, imgGrade6, tvName6, layout6, tvLocation6);
                break;
            case 7:
                bindSeat(roomInfo, img7, imgGrade7, tvName7, layout7, tvLocation7);
                break;
        }
    }

    private void resetAllSeats() {
        resetSeat(1);
        resetSeat(2);
        resetSeat(3);
        resetSeat(4);
        resetSeat(5);
        resetSeat(6);
        resetSeat(7);
    }

    /**
     * index is the seat number 1 to 7; seatPositions is zero-based, hence index - 1.
     */
    private void resetSeatPosition(int index, View view) {
        view.setX(seatPositions[index - 1].x);
        view.setY(seatPositions[index - 1].y);
    }

    /**
     * Gives view a rounded solid background in color; callers pass a radius of 6 for tvMsg and 32
     * for name tags.
     */
    private void setupTextBackground(View view, int color, float radius) {
        ShapeBuilder shapeBuilder = ShapeBuilder.create();
        shapeBuilder.setShape(0);
        shapeBuilder.setCornerRadius(radius); //圆角半径
        shapeBuilder.setSolidColor(color);
        shapeBuilder.applyTo(view); //设置给view
    }

    /**
     * Volume 0 hides the icon and any other volume shows it; a null view, as after unbind, is
     * skipped.
     */
    private void updateSpeakIcon(IRtcEngineEventHandler.AudioVolumeInfo speaker, ImageView imageView) {
        if (imageView == null) return;
        if (speaker.volume == 0) {
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null array or a total volume of 0 hides all seven icons with GONE. Otherwise each
     * speaker's uid is looked up in roomInfoMap to find the seat whose icon to update.
     */
    private void updateSpeakIcons(IRtcEngineEventHandler.AudioVolumeInfo[] speakerInfos, int totalVolume) {
        if (speakerInfos == null) {
            setViewsVisibility(View.GONE, imgSpeak1, imgSpeak2, imgSpeak3, imgSpeak4, imgSpeak5, imgSpeak6, imgSpeak7);
            return;
        }

        if (totalVolume == 0) {
            setViewsVisibility(View.GONE, imgSpeak1, imgSpeak2, imgSpeak3, imgSpeak4, imgSpeak5, imgSpeak6, imgSpeak7);
            return;
        }
        for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakerInfos) {
            // uid 0 is the local user
            RoomInfo roomInfo = roomInfoMap.get(speaker.uid == 0 ? selfUid : speaker.uid + "");
            if (roomInfo == null) return;
            final int pos = roomInfo.getPos();
            switch (pos) {
                case 1:
                    updateSpeakIcon(speaker, imgSpeak1);
                    break;
                case 2:
                    updateSpeakIcon(speaker, imgSpeak2);
                    break;
                case 3:
                    updateSpeakIcon(speaker, imgSpeak3);
                    break;
                case 4:
                    updateSpeakIcon(speaker, imgSpeak4);
                    break;
                case 5:
                    updateSpeakIcon(speaker, imgSpeak5);
                    break;
                case 6:
                    updateSpeakIcon(speaker, imgSpeak6);
                    break;
                case 7:
                    updateSpeakIcon(speaker, imgSpeak7);
                    break;
            }
        }
    }

    /**
     * A click on one's own seat or on an empty seat does nothing. An occupied seat opens the
     * profile dialog, whose callback records the invited uid as eUid and sends that user a type 2
     * elope request.
     */
    private void onSeatClick(int pos) {
        if (pos == roomInfo.getPos()) return;

        if (findRoomInfoByPos(pos) != null) {//点击到了人
            new UserProfileDialog(this, roomInfo, findRoomInfoByPos(pos), () -> {
                roomInfo.seteUid(findRoomInfoByPos(pos).getUid());
                String json = GsonUtils.toJson2(buildChannelMsg(2, findRoomInfoByPos(pos).getUid(), ""));
                CallInvitationManager.getInstance().onCallEnded(roomInfo.getTkchat(), json);//发送私奔邀请
            }).show();
        }
    }

    /**
     * state 1 hides name and level and slides the seat according to its elopeNum. For a seat at x
     * = 240, elopeNum 1 gives transX = 340, a shift of +100; elopeNum 2 gives a shift of -100; any
     * other value leaves transX at 0, a shift of -240. The vertical shift is 0 when layout is that
     * seat's own. state 2 passes the screen width and 50 to translateRotateShrink. For state 1,
     * findRoomInfoByPos(pos) must return a record.
     */
    private void animateSeat(int state, TextView tvName, ImageView imgGrade, View layout, int pos) {
        if (state == 1) {
            tvName.setVisibility(View.INVISIBLE);
            imgGrade.setVisibility(View.INVISIBLE);
            float startX = layout.getX();
            float startY = layout.getY();
            float transX = 0;
            if (findRoomInfoByPos(pos).getElopeNum() == 1) {
                transX = getSeatLayout(pos).getX() + 100;
            } else if (findRoomInfoByPos(pos).getElopeNum() == 2) {
                transX = getSeatLayout(pos).getX() - 100;
            }
            ViewAnimator.translateShrinkPost(layout, (transX - startX), getSeatLayout(pos).getY() - startY, pos);
        } else if (state == 2) {
            ViewAnimator.translateRotateShrink(layout, App.screenWidth, 50, pos);
        }
    }

    /**
     * Draws one user's seat and records it. Any null view, as after unbind, skips everything, the
     * map update included. The own seat gets the red tag, the location label and the header
     * avatar, while other seats become clickable. The layout's current x and y are stored on the
     * record, which then replaces any earlier entry for that uid in roomInfoMap.
     */
    private void bindSeat(RoomInfo roomInfo, ImageView imgHeade, ImageView imgGrade, TextView textView, View layout, TextView tvLocation) {
        if (imgHeade == null || imgGrade == null || textView == null || layout == null || tvLocation == null) {
            return;
        } else {
            Picasso.get().load(roomInfo.getRole().getPlayer()).into(imgHeade);
            Picasso.get().load(roomInfo.getUserlevelLogo()).into(imgGrade);
            ViewAnimator.scaleIn(layout);
            setViewsVisibility(View.VISIBLE, textView, imgGrade);
            textView.setText(roomInfo.getRole().getTitle());
            if (roomInfo.getPos() == this.roomInfo.getPos()) {
                setupTextBackground(textView, textBgRed, 32);
                setViewsVisibility(View.VISIBLE, tvLocation);
                Picasso.get().load(roomInfo.getRole().getAvatar()).into(imgHeader);
                ViewAnimator.shake(tvLocation);
            } else {
                imgHeade.setClickable(true);
                setupTextBackground(textView, textBgColor, 32);
            }
            roomInfo.setX(layout.getX());
            roomInfo.setY(layout.getY());
            roomInfoMap.put(roomInfo.getUid(), roomInfo);
        }
    }

    /**
     * request permission by given permission name and request id
     *
     * @param permission
     * @param requestCode
     * @return true, permission has been granted
     */
    public boolean ensurePermission(String permission, int requestCode) {
        // A false result means the request is still pending; the caller has to wait for
        // onRequestPermissionsResult with the same requestCode.
        int res = ContextCompat.checkSelfPermission(this, permission);
        boolean result = false;
        if (res != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * One handler for the eleven views that bind wires up; the seat avatars map to seat numbers 1
     * to 7 by id.
     */
    @OnClick({R.id.k5, R.id.k9, R.id.ka, R.id.kd, R.id.ke, R.id.kg, R.id.ki, R.id.nw, R.id.mr, R.id.mw, R.id.nj})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.k5:
                onSeatClick(1);
                break;
            case R.id.k9:
                onSeatClick(2);
                break;
            case R.id.ka:
                onSeatClick(3);
                break;
            case R.id.kd:
                onSeatClick(4);
                break;
            case R.id.ke:
                onSeatClick(5);
                break;
            case R.id.kg:
                onSeatClick(6);
                break;
            case R.id.ki:
                onSeatClick(7);
                break;
            case R.id.nw:
                // Selected means muted: the new state goes to the engine for all remote streams,
                // and muting also hides the speaking icons.
                imgVoice.setSelected(!imgVoice.isSelected());
                if (rtcEngine != null) {
                    rtcEngine.muteAllRemoteAudioStreams(imgVoice.isSelected());
                }
                if (imgVoice.isSelected()) {
                    setViewsVisibility(View.INVISIBLE, imgSpeak1, imgSpeak2, imgSpeak3, imgSpeak4, imgSpeak5, imgSpeak6, imgSpeak7);
                }
                break;
            case R.id.mr:
                // Selected means the local microphone is muted.
                imgMicro.setSelected(!imgMicro.isSelected());
                if (rtcEngine != null) {
                    rtcEngine.muteLocalAudioStream(imgMicro.isSelected());
                }
                break;
            case R.id.mw:
                leaveRoom();
                finish();
                break;
            case R.id.nj:
                ToastHelper.showShortText("切换房间");
                // Here only the flag is set and the channel left; onLeaveChannel does the rest of
                // the switch. With no engine nothing follows, and switchingRoom stays true until
                // the next initRoom.
                switchingRoom = true;
                CallInvitationManager.getInstance().onPeerReady(roomInfo.getTkchat());
                if (rtcEngine != null) {
                    rtcEngine.leaveChannel();
                }
                break;
        }
    }

    /**
     * Cancels every request-row timer ever started, destroys the engine, and resets
     * MediaConfig.enabled, which onViewCreate set to true.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        for (CountDownTimer timer : rowTimers) {
            timer.cancel();
        }
        RtcEngine.destroy();
        MediaConfig.enabled = false;
    }

    /**
     * EventAnimation types: 2 empties a seat, or ends the session when it is this user's; 3 starts
     * the elope hand-off; 1 refreshes the request list.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(EventAnimation animation) {//处理动画事件
        if (animation.getAnimationType() == 2) {
            int pos = animation.getPostion();
            findRoomInfoByPos(pos);
            if (roomInfo.getPos() == pos) {//移除的是自己
                leaveRoom();
                finish();
            } else {
                // The seat is put back at its home point before resetSeat runs its scale-in.
                float X = seatPositions[pos - 1].x;
                float Y = seatPositions[pos - 1].y;
                getSeatLayout(pos).setX(X);
                getSeatLayout(pos).setY(Y);
                resetSeat(pos);
                ViewAnimator.scaleIn(getSeatLayout(pos));
            }
        } else if (animation.getAnimationType() == 3) {//提前退出Rtc，离开频道后进入视频页面
            // A type 4 message sets firstElopeUid and secondElopeUid before it posts this event.
            // videoCallPending is set before leaveRoom so that onLeaveChannel opens the call.
            if (firstElopeUid.equals(roomInfo.getUid()) || secondElopeUid.equals(roomInfo.getUid())) {//只有自己是私奔双方之一才会跳转，否则停留在房间
                videoCallPending = true;
                leaveRoom();
            }
        } else if (animation.getAnimationType() == 1) {//更新消息展示
            // Posted by a type 2 message after it appended to msgList.
            msgAdapter.notifyDataSetChanged();//跟新视图
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGiftMain(GiftEvent giftEvent) {//收到送礼物事件
        // Both giver and receiver need a drawn seat, since their titles come from roomInfoMap. The
        // text goes out as a type 6 message to the receiver, with the gift image, and
        // onChannelMessage shows it.
        String msg = roomInfoMap.get(giftEvent.getFromUid()).getRole().getTitle() + "送给" + roomInfoMap.get(giftEvent.getToUid()).getRole().getTitle() + "一个" + giftEvent.getGiftName();
        ChannelMsg channelMsg = buildChannelMsg(6, giftEvent.getToUid(), msg);
        channelMsg.getData().setGiftimg(giftEvent.getGiftImg());
        String json = GsonUtils.toJson2(channelMsg);
        CallInvitationManager.getInstance().onCallEnded(roomInfo.getTkchat(), json);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 22:
                // An interrupted request gives empty grantResults, which is treated as a refusal:
                // the toast names the permission and the activity closes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//用户同意
                    startRtcSession();
                } else {
                    ToastHelper.showShortText("No permission for " + android.Manifest.permission.RECORD_AUDIO);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onViewCreate(Bundle saveInstance) {
        // The flag is set, the uid and roomInfo are read from the intent's "roomInfo" extra, and
        // the activity registers on EventBus before initRoom uses them. The extra must be present,
        // since themeId is read from it at once.
        MediaConfig.enabled = true;
        selfUid = UserManager.getInstance().getUid2() + "";
        roomInfo = (RoomInfo) getIntent().getSerializableExtra("roomInfo");
        themeId = roomInfo.getThemeId();
        EventBus.getDefault().register(this);
        initRoom();
    }

    /**
     * A message of the room's channel (everyone in the room gets each, the sender too): 1 a user is
     * voted out, 2 an elope request, 3 a request declined, 4 a request accepted (the pair leaves for
     * a call on the channel it carries), 6 a gift.
     */
    @Override
    public void onChannelMessage(String json) {
        // Unparseable JSON, a nulled tvMsg or a finishing activity drops the message. target is
        // the addressee's record, and it is null when the addressee has no drawn seat.
        ChannelMsg msg = GsonUtils.fromJson(json, ChannelMsg.class);
        if (msg == null || tvMsg == null || isFinishing()) return;
        ChannelMsg.DataBean data = msg.getData();
        String self = roomInfo.getUid();
        RoomInfo target = roomInfoMap.get(data.getToUid());
        switch (msg.getType()) {
            case 1:
                if (self.equals(data.getToUid())) {
                    ToastHelper.showShortText("你被投票请出了房间");
                    leaveRoom();
                    finish();
                } else if (target != null) {
                    showMessage(target.getRole().getTitle() + "被投票请出了房间");
                    animateSeatByPosition(2, target.getPos(), target.getPos());
                }
                break;
            case 2:
                // A request addressed to this user joins the list and makes it visible, and the
                // type 1 event posted next makes the adapter redraw. Every client, the addressed
                // one included, shows the banner when the addressee is known.
                if (self.equals(data.getToUid())) {
                    msgList.add(msg);
                    rv.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new EventAnimation(1, data.getPosition()));
                }
                if (target != null) {
                    showMessage(data.getRole().getTitle() + "向" + target.getRole().getTitle() + "发出了私奔请求");
                }
                break;
            case 3:
                if (self.equals(data.getToUid())) {
                    // Clearing eUid means onUserLeft no longer treats the decliner as this user's
                    // invitee.
                    roomInfo.seteUid("");
                    ToastHelper.showShortText(data.getRole().getTitle() + "拒绝了你的私奔请求");
                }
                break;
            case 4:
                // Every client records the pair. The sender already holds elopeBean from
                // requestElope; the addressee builds it from the message, with fuid set to itself
                // and tuid to the sender. The type 3 event then takes both out of the room, while
                // everyone else stays.
                firstElopeUid = data.getFromUid();
                secondElopeUid = data.getToUid();
                if (elopeBean == null && self.equals(secondElopeUid)) {
                    elopeBean = new ElopeBean();
                    elopeBean.setFuid(secondElopeUid);
                    elopeBean.setTuid(firstElopeUid);
                    elopeBean.setRoom(data.getSChannel());
                    elopeBean.setPrice(data.getSPrice());
                    elopeBean.setOrderId(data.getSOrder());
                }
                showMessage(data.getMsg());
                EventBus.getDefault().post(new EventAnimation(3, data.getPosition()));
                break;
            case 6:
                showMessage(data.getMsg());
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Home points are taken on the first focus only: an entry that is already set keeps
            // its point, so a seat moved by an animation does not overwrite where it belongs.
            // Example: seat 3 first seen at (200, 400) stays (200, 400) after it slides away and
            // focus returns.
            for (int i = 0; i < 7; i++) {
                PointF pointF = new PointF();
                pointF.x = getSeatLayout(i + 1).getX();
                pointF.y = getSeatLayout(i + 1).getY();
                seatPositions[i] = !(seatPositions[i] == null) ? seatPositions[i] : pointF;
            }
        }
    }

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.af;
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; then the room timer is stopped, and leaveRoom
        // leaves the channel and reports the exit.
        super.onBackPressed();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        leaveRoom();
    }

    /**
     * Null views, as after unbind, are skipped.
     */
    public void setViewsVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null)
                view.setVisibility(visibility);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAcceptVideoCall(EventLogoutChannel event) {
        leaveRoom();
        stopService(new Intent(this, FloatChatWindowService.class));
        finish();
    }

}
