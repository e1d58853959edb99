/*
 * Shows a full-screen incoming video or voice chat invite, even over the lock screen, built from
 * the EventInvite passed in the launching intent under "msg". onCreate sets window flags, inflates
 * and binds the layout, then runs initData, which fills the views through Picasso and starts the
 * ring tone; only after that does it register on the default EventBus. Hang-up calls finish, a
 * CallCancelEvent for the same uid calls finish, and answering hands off to CallLauncher.
 * onDestroy undoes the setup: it unregisters, resets the unread count, unbinds the views and
 * releases the player.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import com.dordevio.miliao.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.EventClass;
import com.midalio.android.fate_it.bean.EventInvite;
import com.midalio.android.fate_it.chatsession.CallLauncher;
import com.midalio.android.fate_it.ui.custom.RoundedCornerTransformation;
import com.midalio.android.fate_it.utils.DialogHelper;

/**
 * @detail 视频/语音聊天邀请页面
 */
public class InviteActivity extends Activity {
    @Bind(R.id.ks)
    ImageView imgBg;
    @Bind(R.id.m0)
    ImageView imgHead;
    @Bind(R.id.a7v)
    TextView tvName;
    @Bind(R.id.a_r)
    TextView tvType;
    @Bind(R.id.aa2)
    TextView tvWait;
    @Bind(R.id.lx)
    ImageView imgHangUp;
    @Bind(R.id.kq)
    ImageView imgAns;
    /**
     * Ring tone player: created in initData, reset on hang-up or answer, released and nulled in
     * onDestroy.
     */
    private MediaPlayer ringPlayer;
    private EventInvite invite;
    /**
     * Replay counter for the completion listener: at 0 the tone restarts once and the count
     * becomes 1, so the tone plays two times at most.
     */
    private int playCount = 0;

    /**
     * Left empty without calling super, so the back key does not close the invite.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Must run after ButterKnife.bind, since it writes into the bound views and attaches their
     * click listeners.
     */
    protected void initData(Bundle savedInstanceState) {
        // Sets the app-wide unread count to 6 while the invite is shown; onDestroy sets it back to
        // 0.
        App.getInstance().setUnreadCount(6);
        Intent intent = getIntent();
        invite = (EventInvite) intent.getSerializableExtra("msg");

        if (invite != null) {
            RequestCreator creator = Picasso.get()
                    .load(invite.getPhoto());
            // Both images skip Picasso's memory cache for reading and for storing, and decode as
            // RGB_565 at 2 bytes per pixel instead of 4.
            creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            creator.config(Bitmap.Config.RGB_565);
            creator.into(imgBg);

            RequestCreator creatorHead = Picasso.get()
                    .load(invite.getAvatar());
            creatorHead.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            creatorHead.transform(new RoundedCornerTransformation(20));
            creatorHead.config(Bitmap.Config.RGB_565);
            creatorHead.into(imgHead);

            tvName.setText(invite.getName());
            // Message type 13 shows the video-chat text; any other value shows the voice-chat
            // text.
            tvType.setText(invite.getMsgType() == 13 ? "邀请你视频聊天" : "邀请你语音聊天");
        }

        try {
            // On a first call the player is created and started; if one already exists, it is
            // reset and replaced by a new one before starting.
            if (ringPlayer == null) {
                ringPlayer = MediaPlayer
                        .create(this, R.raw.ring);
                ringPlayer.start();
            } else {
                ringPlayer.reset();
                ringPlayer = MediaPlayer
                        .create(this, R.raw.ring);
                ringPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        //铃声播放完后再重播一次
        ringPlayer.setOnCompletionListener(mp -> {
            try {
                if (playCount == 0) {
                    ringPlayer.start();
                    playCount++;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        });

        // Playback is reset only while it is playing; the player itself stays until onDestroy
        // releases it.
        imgHangUp.setOnClickListener(v -> {
            if (ringPlayer != null && ringPlayer.isPlaying())
                ringPlayer.reset();
            finish();
        });
        imgAns.setOnClickListener(v -> {
            if (ringPlayer != null && ringPlayer.isPlaying())
                ringPlayer.reset();
            // Answering does not call finish here; 4 and the inviter's uid are passed to
            // placeCall.
            CallLauncher.instance.placeCall(this
                    , 4, invite.getUid());
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        Window window = getWindow();
        // Hides the status bar for the invite.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置解锁屏幕
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams
                .FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.al);
        ButterKnife.bind(this);
        initData(savedInstanceState);
        // Registering after initData means cancel events arrive only once invite has been read.
        EventBus.getDefault().register(this);
    }

    /** The inviter cancelled the call: the invite closes. */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCallCancelled(EventClass.CallCancelEvent event) {
        // Cancel events for other uids are ignored, so only the inviter shown here can close the
        // screen.
        if (invite != null && event.getUid().equals(invite.getUid())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        App.getInstance().setUnreadCount(0);
        ButterKnife.unbind(this);
        if (ringPlayer != null) {
            // Nulling after release keeps the click listeners' null checks from touching the
            // released instance.
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        DialogHelper.getInstance().dismissProgressDialog();
        super.onPause();
    }

}
