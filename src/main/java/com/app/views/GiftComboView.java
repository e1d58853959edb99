/*
 * Combo button shown for a gift: it displays the gift and a count, and each tap resends the same
 * gift while a circular countdown restarts. showGiftWithType stores the gift and target in the
 * presenter and starts the progress bar falling from 5 to 0 over 5 s. When it reaches 0,
 * onComboProgress calls clearAnimation, which hides the view and reports onComboCleared. Taps go
 * through clickListener to the presenter. The GiftEventListener methods then update the cached
 * diamond balance, and onGiftSent passes the gift on to the callback as onComboGiftChanged.
 */
package com.app.views;

import a.s;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.app.base.R;
import com.app.listener.GiftEventListener;
import com.app.model.CustomerCallback;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserItem;
import com.app.presenter.GiftSendPresenter;
import com.app.presenter.ImagePresenter;
import com.app.svga.SVGAImageView;
import com.app.widget.MagicTextView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

public class GiftComboView extends LinearLayout implements GiftEventListener {
    private View contentView;
    private MagicTextView numText;
    private ImagePresenter imageLoader;
    private SVGAImageView giftImage;
    private View rootView;
    private CircularProgressBar progressBar;
    private GiftSendPresenter giftPresenter;
    private Gift gift;
    private ObjectAnimator comboAnimator;
    private GiftComboCallback callback = null;
    /**
     * Length of the countdown that each show or tap restarts.
     */
    private long durationMillis = 5000;
    private float startProgress = 5f;//progressBar 起始点
    private String batchType;

    public GiftComboView(Context context) {
        super(context);
    }

    public GiftComboView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Only the two-argument constructor calls this, so a view built with the one-argument
     * constructor needs it called before use.
     */
    public void init(Context context) {
        contentView = LayoutInflater.from(RuntimeData.getInstance().getContext()).inflate(R.layout.layout_gift_combo_view, this, true);
        giftPresenter = new GiftSendPresenter(this);
        imageLoader = new ImagePresenter(-1);
        progressBar = findViewById(R.id.progressBar);
        numText = findViewById(R.id.mtv_gift_num);
        giftImage = findViewById(R.id.iv_gift);
        rootView = findViewById(R.id.rootview);
        rootView.setOnClickListener(clickListener);
    }

    public void showGift(Gift gift, String targetUserId, String toName, int positon) {
        showGiftWithType(gift, targetUserId, toName, positon, "");
    }

    public void showGiftWithType(Gift gift, String targetUserId, String toName, int positon, String batchType) {
        this.gift = gift;
        if(gift == null){
            return;
        }
        this.batchType = batchType;
        giftPresenter.setPosition(positon);
        giftPresenter.setTargetUserId(targetUserId);
        giftPresenter.setToName(toName);
        // A count of 0 is shown as one, e.g. getNum() 0 gives "x1"; taps resend with the same
        // default.
        numText.setText(String.format("x%d", gift.getNum() != 0 ? gift.getNum() : 1));

        if (!TextUtils.isEmpty(gift.getAnimation_url())) {
            giftImage.playSvgaWithCallback(gift.getAnimation_url(), new CustomerCallback() {
                @Override
                public void customerCallback(int state) {
                    // State -1 from the SVGA player falls back to the static image; any other
                    // state just makes the image visible.
                    if (state == -1) {
                        imageLoader.loadImage(gift.getImage_url(), giftImage);
                    }else {
                        giftImage.setVisibility(VISIBLE);
                    }
                }
            });
        } else {
            imageLoader.loadImage(gift.getImage_url(), giftImage);
        }
        progressBar.setProgress(startProgress);//动画开始
        progressBar.setProgressWithAnimation(0f, durationMillis);
        progressBar.setOnProgressChangeListener(this::onComboProgress);
        setVisibility(VISIBLE);
    }

    private s onComboProgress(Float aFloat) {
        // Only the final value 0 ends the combo; intermediate countdown values are ignored.
        if (aFloat == 0.0f) {
            clearAnimation();
        }
        return s.a;
    }

    @Override
    public void onGiftSent(Gift gift) {
        if(gift == null){
            return;
        }
        User user = giftPresenter.getUser();
        if (user != null && user.getDiamond_info() != null) {
            user.getDiamond_info().setAmount(gift.getDiamond_amount());
        }
        if (callback != null) {
            callback.onComboGiftChanged(gift);
        }
    }

    @Override
    public void onUserItemUpdated(UserItem userItem) {
        User user = giftPresenter.getUser();
        if (user != null && user.getDiamond_info() != null) {
            user.getDiamond_info().setAmount(userItem.getAmount());
        }
    }

    @Override
    public void clearAnimation() {
        if (numText != null) {
            numText.clearAnimation();
            numText.setAnimation(null);
        }
        if (rootView != null) {
            rootView.clearAnimation();
            rootView.setAnimation(null);
        }
        setVisibility(GONE);
        if (giftImage != null) {
            giftImage.stopSvga(true);
        }
        if (callback != null) {
            callback.onComboCleared();
        }
    }

    public void playPressAnimation(android.view.View view) {
        // Thirteen evenly spaced keyframes over 200 ms: alpha and scale drop to 0.8 in the first
        // twelfth, hold, then climb in 0.02 steps back to 1.
        comboAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 1, 0.8f, 0.8f, 0.82f, 0.84f, 0.86f, 0.88f, 0.9f, 0.92f, 0.94f, 0.96f, 0.98f, 1),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f, 0.8f, 0.82f, 0.84f, 0.86f, 0.88f, 0.9f, 0.92f, 0.94f, 0.96f, 0.98f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f, 0.8f, 0.82f, 0.84f, 0.86f, 0.88f, 0.9f, 0.92f, 0.94f, 0.96f, 0.98f, 1f));
        comboAnimator.setDuration(200);
        comboAnimator.start();
    }

    public void playBumpAnimation(final android.view.View target) {
        // Pivot at the bottom-left corner so the count swells away from that corner.
        target.setPivotX(0);
        target.setPivotY(target.getMeasuredHeight());
        ObjectAnimator bumpAnimX = ObjectAnimator.ofFloat(target, "scaleX", new float[]{1.3f, 1f});
        ObjectAnimator bumpAnimY = ObjectAnimator.ofFloat(target, "scaleY", new float[]{1.3f, 1f});

        AnimatorSet bumpAnimatorSet = new AnimatorSet();
        bumpAnimatorSet.setDuration(180);
        bumpAnimatorSet.setInterpolator(new OvershootInterpolator());
        bumpAnimatorSet.playTogether(new Animator[]{bumpAnimX, bumpAnimY});
        bumpAnimatorSet.start();
        // After the bump the count text is refreshed from the current gift; the target is cast to
        // MagicTextView, so it must be one.
        bumpAnimY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (target != null) {
                    ((MagicTextView) target).setText("x" + gift.getNum());
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    @Override
    public void onStateChanged(int gameState) {

    }

    @Override
    public void onFlagChanged(boolean gameFlag) {

    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            if (v.getId() == R.id.rootview) {
                // In group and family batch modes, send mode 0 sends to "all" through
                // sendBatchGift and any other mode uses sendGift; every other batch type uses
                // sendGift.
                if ("groupchat_batch".equals(batchType) || "familychat_batch".equals(batchType)) {
                    if (giftPresenter.getSendMode() == 0) {
                        giftPresenter.sendBatchGift("all", "", gift,
                                gift.getNum() != 0 ? gift.getNum() : 1);
                    } else {
                        giftPresenter.sendGift(gift,
                                gift.getNum() != 0 ? gift.getNum() : 1);
                    }
                } else {
                    giftPresenter.sendGift(gift, gift.getNum() != 0 ? gift.getNum() : 1);
                }

                // Each tap resets the countdown to 5 and runs it to 0 over another 5 s, so the
                // combo lasts until 5 s pass without a tap.
                progressBar.setProgress(startProgress);
                progressBar.setProgressWithAnimation(0f, durationMillis);
                playBumpAnimation(numText);
                playPressAnimation(rootView);

            }
        }
    };


    public interface GiftComboCallback {
        /**
         * Default no-op methods let a caller implement only the event it needs.
         */
        default void onComboCleared() {
        }

        default void onComboGiftChanged(Gift gift) {
        }
    }

    public void setCallback(GiftComboCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hides the view and fires onComboCleared before the presenter is destroyed.
        clearAnimation();
        if (giftPresenter != null) {
            giftPresenter.onDestroy();
        }
        try {
            if (comboAnimator != null) {
                comboAnimator.cancel();
            }
        } catch (Exception e) {
        }
        if (numText != null) {
            numText.setAnimation(null);
        }
        // Children are removed, so after a detach the view shows nothing until init inflates the
        // layout again.
        removeAllViews();
    }
}
