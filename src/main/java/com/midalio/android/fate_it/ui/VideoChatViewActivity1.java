/*
 * Builds its screen in code, then registers itself as the accept listener, sends the invitation
 * and schedules the timeout, in that order. The channel id joins the caller's uid, the other uid
 * and the current time, which keeps repeat calls to the same person apart. Hanging up, the back
 * key and the timeout all cancel the outgoing call and finish. Acceptance opens the call screen
 * with the channel and the peer's details and finishes too. onDestroy drops the pending timeout
 * and clears the listener.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.OtherDetail;
import com.midalio.android.fate_it.call.CallInvitationManager;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.custom.ToastHelper;

import java.util.HashMap;

/**
 * Calling another user directly (extras "uid", "name", "type" 3 voice / 4 video): shows who is
 * called, invites them on a new channel and waits up to 60 s; when they take the call the call
 * screen (VideoChatViewActivity) opens. Hanging up cancels the invitation.
 */
public class VideoChatViewActivity1 extends Activity implements CallInvitationManager.CallAcceptListener {
    /**
     * How long to wait for an answer before the call is dropped as unanswered.
     */
    private static final long WAIT_MS = 60000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String otherUid;
    private String channelId;
    private TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        otherUid = getIntent().getStringExtra("uid");
        // A missing type defaults to 3; any value other than 4 shows the voice text.
        int type = getIntent().getIntExtra("type", 3);
        // With no signed-in user, the first part of the channel id is empty.
        String myUid = App.getInstance().getUser() == null ? "" : App.getInstance().getUser().getUid();
        // For example, uids 7 and 42 give "7_42_" followed by the time in ms.
        channelId = myUid + "_" + otherUid + "_" + System.currentTimeMillis();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        nameView = new TextView(this);
        // The name passed in shows at once and is replaced by the nickname loaded below.
        nameView.setText(getIntent().getStringExtra("name"));
        TextView state = new TextView(this);
        state.setText(type == 4 ? "正在发起视频通话..." : "正在发起语音通话...");
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(v -> hangUp());
        root.addView(nameView);
        root.addView(state);
        root.addView(hangUp);
        setContentView(root);

        loadName();
        // The listener is set before the invitation goes out, so an early acceptance is not
        // missed.
        CallInvitationManager.getInstance().setAcceptListener(this);
        CallInvitationManager.getInstance().sendInvitation(channelId, otherUid, String.valueOf(type));
        // Runs only if neither a hang-up nor an acceptance finished the activity first, since
        // onDestroy removes it.
        handler.postDelayed(() -> {
            ToastHelper.showShortText("对方无应答");
            hangUp();
        }, WAIT_MS);
    }

    private void loadName() {
        HashMap<String, String> params = new HashMap<>();
        params.put("otheruid", otherUid);
        ApiClient.getUserInfo(params, new ResponseCallback<OtherDetail>() {
            @Override
            public void onAsyncResponse(OtherDetail data) {
            }

            @Override
            public void onResponse(OtherDetail data) {
                // The reply may arrive after the screen has closed; a null result keeps the name
                // passed in.
                if (!isFinishing() && data != null) {
                    nameView.setText(data.getNickname());
                }
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    private void hangUp() {
        // Cancelled on every way out except acceptance, including the timeout and the back key.
        CallInvitationManager.getInstance().cancelOutgoingCall(channelId, otherUid);
        finish();
    }

    @Override
    public void onCallConnect(String channel, String peerUid, String peerName) {
        Intent intent = new Intent(this, VideoChatViewActivity.class);
        intent.putExtra("channel_id", channel);
        intent.putExtra("uid", peerUid);
        intent.putExtra("name", peerName);
        startActivity(intent);
        // Finished so that leaving the call screen does not return here; this path sends no
        // cancel.
        finish();
    }

    @Override
    public void onBackPressed() {
        hangUp();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        CallInvitationManager.getInstance().setAcceptListener(null);
        super.onDestroy();
    }
}
