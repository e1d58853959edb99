/*
 * Waiting screen shown after a video order is placed: it runs a clock, shows how many recipients
 * got the request, and lets the user cancel the order. It listens to ChatManager for messages that
 * update that count or, on an order-status change, send a fresh order request, and to
 * CallInvitationManager for an accepted call, which opens VideoChatViewActivity and closes this
 * screen. Both listeners are registered in onViewCreate and released in onDestroy, which also
 * stops the clock and clears the stored order id. The order id starts from the intent and is
 * replaced whenever a re-sent order succeeds.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.midalio.android.fate_it.ui.MessageDialog.Builder;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.VideoOrder;
import com.midalio.android.fate_it.chatsession.ChatManager;
import com.midalio.android.fate_it.chatsession.OrderManager;
import com.midalio.android.fate_it.call.CallInvitationManager;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.CircleImageView;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.PrefsManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class WaitForAcceptActivity extends BaseActivity implements ChatManager.MessageSentListener, CallInvitationManager.CallAcceptListener {
    @Bind(R.id.a8f)
    TextView tvNum;
    @Bind(R.id.a5j)
    TextView tvClock;
    @Bind(R.id.m0)
    CircleImageView imgHead;
    @Bind(R.id.fd)
    ImageView constraintLayout;
    private Activity activity;
    /**
     * At most one timer runs at a time: startTimer cancels the previous one and onDestroy cancels
     * the last.
     */
    private Timer timer;
    /**
     * Seconds shown on the clock; changed only on the UI thread and not reset when the timer
     * restarts, so the count carries on.
     */
    private long elapsedSeconds;
    /**
     * Starts from the "id" extra and is replaced by each successful re-send in requestVideoOrder;
     * cancel and the call screen use its current value.
     */
    private String orderId;
    /**
     * Price from the "yprice" extra, 200 when absent; sent as ycoin when from is not 0 and
     * forwarded to the call screen.
     */
    private int yPrice;
    /**
     * Sent as the "type" field only when from is 0.
     */
    private int orderType;
    /**
     * 0 (the default) selects the request that sends type and ycoin "0"; any other value sends
     * yPrice as ycoin instead.
     */
    private int from;
    private int femaleCount;

    @ Override
    protected int setContentViewLayoutId() {
        return R.layout.bb;
    }

    @ Override
    protected void onViewCreate(Bundle savedInstanceState) {
        activity = WaitForAcceptActivity.this;
        getIntent().getStringExtra("channel");
        orderId = getIntent().getStringExtra("id");
        yPrice = getIntent().getIntExtra("yprice", 200);
        orderType = getIntent().getIntExtra("type", 1);
        from = getIntent().getIntExtra("from", 0);
        constraintLayout.setBackgroundResource(R.drawable.dp);
        // The pushed count is reset before the listeners are registered and before it is read back
        // for the label.
        OrderManager.getInstance().setPushedCount(0);
        CallInvitationManager.getInstance().setAcceptListener(this);
        ChatManager.getInstance().addMessageListener(this);
        femaleCount = OrderManager.getInstance().getPushedCount();
        // The count is wrapped in a colored font tag and rendered with Html.fromHtml in front of
        // the fixed label text.
        tvNum.setText(Html.fromHtml("<font color=\"#ff4081\">" + femaleCount + "</font>" + "名女生收到求聊"));
        String url = App.getInstance().getUser().getAvatar();
        // TextUtils.isEmpty covers both null and empty, so no image request is made without a URL;
        // a failed load shows the fallback drawable, and RGB_565 uses two bytes per pixel instead
        // of four.
        if (!TextUtils.isEmpty(url)) {
            RequestCreator creator = Picasso.get().load(url);
            creator.error(R.drawable.t8);
            creator.config(Bitmap.Config.RGB_565);
            creator.into(imgHead);
        }
    }

    /**
     * Restarts the one-second clock tick. The tick runs on the Timer's background thread, so it
     * hops to the UI thread before touching elapsedSeconds or tvClock; the null check covers a
     * tick landing after the view field has been cleared.
     */
    private void startTimer() {
        try {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // A delay of 0 fires the first tick at once, so each restart adds one second
            // immediately, then one per 1000 ms period.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.runOnUiThread(() -> {
                        elapsedSeconds = elapsedSeconds + 1;
                        if (tvClock != null) {
                            tvClock.setText(formatClock());
                        }
                    });
                }
            }, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats elapsedSeconds as mm:ss with hours dropped: 3725 s gives 3725 % 3600 = 125, 125 / 60
     * = 2 minutes and 3725 % 60 = 5 seconds, so "02:05".
     */
    private String formatClock() {
        long minutes = elapsedSeconds % 3600 / 60;
        long seconds = elapsedSeconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    @ Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // Overwrites the "order" entry written by requestVideoOrder with an empty string.
        PrefsManager.getInstance().putString2("order", "");
        // Releasing both listeners here pairs with their registration in onViewCreate.
        CallInvitationManager.getInstance().setAcceptListener(null);
        ChatManager.getInstance().removeMessageListener(this);
        super.onDestroy();
    }

    @ Override
    protected void onResume() {
        super.onResume();
        App.getInstance().setUnreadCount(5);
        // Each resume restarts the tick; startTimer cancels the old timer first, and
        // elapsedSeconds keeps its value.
        startTimer();
    }

    @ OnClick(R.id.kj)
    void backClick(View view) {
        if (view.getId() == R.id.kj) {
            showCancelDialog(orderId);
        }
    }

    @ Override

    public void onBackPressed() {
        // super is not called, so the back key does not close the screen itself; in this class the
        // activity finishes only after a successful cancel or when a call connects.
        showCancelDialog(orderId);
    }

    /**
     * Re-sends the order. With from == 0 the body holds uid, type and ycoin "0"; otherwise uid and
     * ycoin set to yPrice, e.g. "200" with the default price. Success replaces orderId with the
     * new id and saves it under "order"; failure only shows the server message.
     */
    private void requestVideoOrder() {
        HashMap hashMap = new HashMap();
        hashMap.put("uid", App.getInstance().getUser().getUid());
        if (from == 0) {
            hashMap.put("type", orderType + "");
            hashMap.put("ycoin", "0");
        } else {
            hashMap.put("ycoin", yPrice + "");
        }
        ApiClient.postVideoOrderSend(hashMap, new ResponseCallback<VideoOrder>() {
            @Override
            public void onAsyncResponse(VideoOrder data) {
            }

            @Override
            public void onResponse(VideoOrder data) {
                orderId = data.getId();
                PrefsManager.getInstance().putString2("order", data.getId());
            }

            @Override
            public void onFailure(String error, String msg) {
                ToastHelper.showShortText(msg);
            }
        });
    }

    /**
     * The order id is a parameter, so the lambda keeps the value passed when the dialog is built;
     * an id replaced by requestVideoOrder while the dialog is open is not the one cancelled.
     */
    private void showCancelDialog(String orderId) {
        Builder builder = new Builder(this);
        builder.setCancelable(true);
        builder.setMessage("是否取消该订单？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", (dialog, which) -> {
            // The progress dialog is shown before the request starts and is dismissed in both
            // cancelOrder callbacks.
            DialogHelper.getInstance().showProgressDialog(this, "正在取消订单...");
            cancelOrder(orderId);
            dialog.dismiss();
        });
        builder.build().show();
    }

    /**
     * Sends uid and orderId to the cancel endpoint; success shows a toast and finishes the screen,
     * failure keeps the screen open and shows the server message.
     */
    public void cancelOrder(String orderId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", App.getInstance().getUser().getUid());
        hashMap.put("orderId", orderId);
        ApiClient.postVideoOrderCancel(hashMap, new ResponseCallback<String>() {
            @Override
            public void onAsyncResponse(String data) {
            }

            @Override
            public void onResponse(String data) {
                ToastHelper.showShortText("取消订单");
                WaitForAcceptActivity.this.finish();
                DialogHelper.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(String error, String msg) {
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText(msg);
            }
        });
    }

    @Override
    public void onMessageSent(ChatMessage chatMessage) {
        if (!isFinishing()) {
            if (chatMessage.getMsgType() == 23) {
                OrderManager.getInstance().parsePushedCount(chatMessage.getContent());
                femaleCount = OrderManager.getInstance().getPushedCount();
                tvNum.setText(Html.fromHtml("<font color=\"#ff4081\">" + femaleCount + "</font>" + "名女生收到求聊"));
            } else if (chatMessage.getMsgType() == 22 && OrderManager.getInstance().parseOrderChange(chatMessage.getContent()).getoStatus() == 3) {
                CallInvitationManager.getInstance().checkPeerOnline(App.getInstance().getUser().getUid());
                requestVideoOrder();
            }
        }
    }

    @Override
    public void onCallConnect(String channelId, String peerUid, String peerName) {
        Intent intent = new Intent(this, VideoChatViewActivity.class);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("order_id", orderId + "");
        intent.putExtra("uid", peerUid);
        intent.putExtra("name", peerName);
        intent.putExtra("yprice", yPrice);
        startActivity(intent);
        finish();
    }
}
