/*
 * Runs a full-screen greeting flow: it loads recommended users for the current user, plays a
 * four-second scan animation with floating avatars, then offers one button that greets every
 * loaded user at once. onViewCreate sets up the wave and a disabled button, then calls
 * loadNearbyUsers. That result fills the avatar slots, builds a comma-separated uid string in
 * uidBuilder, starts startScanAnimation and enables the button. The button runs sendSayHi, and
 * each ending path (empty result, request failure, send success or send error) closes the activity
 * with finish().
 */
package com.midalio.android.fate_it.dialog;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.ChatMessageResponse;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.chatsession.ChatManager;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.CircleImageView;
import com.midalio.android.fate_it.ui.custom.WaveView;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.ScreenUtils;
import com.midalio.android.fate_it.utils.ViewAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SayHiDialog extends BaseActivity {
    @Bind(R.id.j1)
    ConstraintLayout onkeyOpenRl;
    @Bind(R.id.z4)
    WaveView mWaveView;
    @Bind(R.id.a8f)
    TextView tvNum;
    @Bind(R.id.a_k)
    TextView tvTime;
    @Bind(R.id.pl)
    ImageView ivHeader1;
    @Bind(R.id.pm)
    ImageView ivHeader2;
    @Bind(R.id.pn)
    ImageView ivHeader3;
    @Bind(R.id.po)
    ImageView ivHeader4;
    @Bind(R.id.dw)
    CardView cardView4;
    @Bind(R.id.a0d)
    ConstraintLayout scanLayout;

    /**
     * Chooses both which user a floating avatar shows and where on screen it lands.
     */
    Random random = new Random();

    /**
     * Replaced by the server list in onResult; its size is shown when the scan ends.
     */
    private List<UserInfo> users;
    /**
     * Holds the uids joined by commas with a trailing comma: users 7 and 9 give 7,9, and the
     * string is sent unchanged.
     */
    private StringBuilder uidBuilder;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.cq;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        // The wave gets a 5000 duration, a 20 dp starting radius, a maximum radius of two thirds
        // of the screen width (720 px on a 1080 px screen), and white stroke drawing.
        mWaveView.setDuration(5000);
        mWaveView.setInitialRadius(ScreenUtils.dpToPxScreen(this, 20));
        mWaveView.setMaxRadius(ScreenUtils.getScreenWidth(this) * 2 / 3);
        mWaveView.setStyle(Paint.Style.STROKE);
        mWaveView.setColor(Color.WHITE);
        mWaveView.setInterpolator(new LinearOutSlowInInterpolator());
        // The button stays disabled until the user list has loaded, so the click handler cannot
        // run before uidBuilder is created below.
        onkeyOpenRl.setEnabled(false);
        onkeyOpenRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty uid string, as when the first list entry is null, sends nothing.
                if (TextUtils.isEmpty(uidBuilder.toString())) {
                    return;
                }
                sendSayHi();
            }
        });
        users = new ArrayList<>();
        uidBuilder = new StringBuilder();

        loadNearbyUsers();
    }

    private void sendSayHi() {
        // Disabling the button first stops a second tap from sending the greeting twice while the
        // request is pending.
        onkeyOpenRl.setEnabled(false);
        // All collected uids go out in one call with an empty second argument; success and error
        // both close the activity unless it is already finishing.
        ChatManager.getInstance().sayHiToUsers(uidBuilder.toString(), "", new ChatManager.ChatMessageCallback() {
            @Override
            public void onError(ChatMessage msg, int code, String error) {
                if (isFinishing()) {
                    return;
                }
                finish();
            }

            @Override
            public void onSuccess(ChatMessageResponse response) {
                if (isFinishing()) {
                    return;
                }
                finish();
            }
        });
    }

    /**
     * 获取附近打招呼的人
     */
    private void loadNearbyUsers() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        ApiClient.getRecommend(params, new ListCallback<UserInfo>() {
            @Override
            public void onBackgroundResult(List<UserInfo> userInfoList) {
            }

            @Override
            public void onResult(List<UserInfo> userInfoList) {
                // A null or empty list, or an activity that is already closing, ends the flow at
                // once.
                if (isFinishing() || userInfoList == null || userInfoList.size() == 0) {
                    finish();
                    return;
                }

                users = userInfoList;
                // With fewer than four users the fourth avatar card is hidden; any other unfilled
                // slot keeps what the layout shows.
                if (users.size() < 4) {
                    cardView4.setVisibility(View.GONE);
                }

                startScanAnimation(userInfoList);
                for (int i = 0; i < users.size(); i++) {
                    final UserInfo userInfo1 = userInfoList.get(i);
                    // The loop stops at the first null entry, so later users get neither a uid nor
                    // an avatar slot.
                    if (userInfo1 == null) {
                        break;
                    }
                    uidBuilder.append(userInfo1.getUid()).append(",");
                    // Only positions 0 to 3 fill avatar slots; users beyond the fourth still add
                    // their uid and are greeted.
                    switch (i) {
                        case 0:
                            // Each avatar loads as RGB_565, which uses 2 bytes per pixel instead
                            // of the 4 of ARGB_8888, and shows t8 if loading fails; an empty
                            // avatar leaves the slot untouched.
                            if (!TextUtils.isEmpty(userInfo1.getAvatar())) {
                                RequestCreator creator = Picasso.get().load(userInfo1.getAvatar());
                                creator.config(Bitmap.Config.RGB_565);
                                creator.error(R.drawable.t8);
                                creator.into(ivHeader1);
                            }
                            break;
                        case 1:
                            if (!TextUtils.isEmpty(userInfo1.getAvatar())) {
                                RequestCreator creator = Picasso.get().load(userInfo1.getAvatar());
                                creator.config(Bitmap.Config.RGB_565);
                                creator.error(R.drawable.t8);
                                creator.into(ivHeader2);
                            }
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(userInfo1.getAvatar())) {
                                RequestCreator creator = Picasso.get().load(userInfo1.getAvatar());
                                creator.config(Bitmap.Config.RGB_565);
                                creator.error(R.drawable.t8);
                                creator.into(ivHeader3);
                            }
                            break;
                        case 3:
                            if (!TextUtils.isEmpty(userInfo1.getAvatar())) {
                                RequestCreator creator = Picasso.get().load(userInfo1.getAvatar());
                                creator.error(R.drawable.t8);
                                creator.config(Bitmap.Config.RGB_565);
                                creator.into(ivHeader4);
                            }
                            break;
                        default:
                            break;
                    }
                }
                onkeyOpenRl.setEnabled(true);
            }

            @Override
            public void onFailure(String code, String message) {
                finish();
            }
        });
    }

    // Adds one random avatar at a random spot of the scan area; it fades out and is replaced by the next one
    private void showFloatingAvatars(List<UserInfo> users) {
        // Each call adds one avatar and calls itself again when that avatar's fade-out ends. A
        // chain therefore runs until the activity is finishing, even after scanLayout is hidden.
        if (isFinishing()) {
            return;
        }
        int rw = ScreenUtils.getScreenWidth(SayHiDialog.this);
        ScreenUtils.getScreenHeight(SayHiDialog.this);
        if (random == null || mWaveView == null) {
            finish();
            return;
        }
        CircleImageView imageView = new CircleImageView(SayHiDialog.this);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ScreenUtils.dpToPxScreen(SayHiDialog.this, 45), ScreenUtils.dpToPxScreen(SayHiDialog.this, 45));
        String avatar = users.get(random.nextInt(users.size())).getAvatar();
        RequestCreator normalAvatarCreator = Picasso.get()
                .load(TextUtils.isEmpty(avatar) ? null : avatar);
        normalAvatarCreator.config(Bitmap.Config.RGB_565);
        normalAvatarCreator.error(R.drawable.t8);
        normalAvatarCreator.into(imageView);

        // X is random in [150, rw - 150) px, for example from 150 to 930 on a 1080 px wide screen.
        imageView.setX(random.nextFloat() * (rw - 300) + 150);
        // Y is random between the wave view's top and one pixel past its bottom, so avatars stay
        // within the wave's vertical span.
        imageView.setY(random.nextFloat() * (mWaveView.getBottom() - mWaveView.getTop() + 1) + mWaveView.getTop());
        scanLayout.addView(imageView, params);
        ViewAnimator.fadeOutAndRemove(imageView, () -> {
            showFloatingAvatars(users);
        });
    }

    private void startScanAnimation(List<UserInfo> users) {
        mWaveView.start();
        // Three avatar chains start 0, 750 and 1500 ms apart, so up to three avatars are on screen
        // at staggered stages.
        showFloatingAvatars(users);
        tvTime.postDelayed(() -> {
            showFloatingAvatars(users);
        }, 750);
        tvTime.postDelayed(() -> {
            showFloatingAvatars(users);
        }, 1500);
        // A 4000 ms countdown that ticks every 1000 ms drives the label; integer division shows,
        // for example, 3990 ms left as 3s.
        new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Stops the countdown once the activity is closing, so no further label updates
                // happen.
                if (isFinishing()) {
                    cancel();
                    return;
                }
                if (tvTime != null) {
                    tvTime.setText("正在扫描中..." + millisUntilFinished / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                // When time runs out, the scan area is swapped for the button area and the full
                // list size is shown, which counts any entries the loop skipped.
                if (scanLayout != null && onkeyOpenRl != null && tvNum != null && mWaveView != null) {
                    scanLayout.setVisibility(View.GONE);
                    onkeyOpenRl.setVisibility(View.VISIBLE);
                    tvNum.setText("系统帮你找到" + users.size() + "位附近的人");
                    mWaveView.stop();
                }
                cancel();
            }
        }.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK; consuming it means the back key cannot close this
        // screen, and the flow ends through its own finish() calls instead.
        if (keyCode == 4) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnCompleteListener {
        void onComplete();
    }
}
