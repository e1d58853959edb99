/*
 * Builds the VIP and coin prompts on the main screen, along with a few shared dialogs. showVipTip
 * reads the cached userVip JSON and attaches a pulsing tip through attachTipView when the user has
 * no paid level or less than a day of it left. Tapping the tip either claims a free VIP over the
 * network or opens showVipDialog. A paid level close to expiry also gets a one-second countdown
 * held in the countDownTimer field, so only one runs at a time. The other methods show standalone
 * dialogs for tips, messages, the user agreement and copying text, plus a debug-only floating
 * button.
 */
package com.midalio.android.fate_it.chatsession;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.midalio.android.fate_it.bean.Vip;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.MainActivity;
import com.midalio.android.fate_it.ui.custom.BaseDialog;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.custom.ViewFinder;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.ui.mine.MyYCoinActivity;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.GsonUtils;
import com.midalio.android.fate_it.utils.PrefsManager;
import com.midalio.android.fate_it.utils.ScreenUtils;
import com.midalio.android.fate_it.utils.ViewAnimator;
import com.midalio.android.fate_it.net.request.ResponseCallback;

import io.rong.imkit.utils.Utils;

import java.util.HashMap;

/**
 * Single instance, so countDownTimer is shared by every caller.
 */
public enum VipTips {
    
    instance;
    
    /**
     * Countdown for the current expiry tip; showVipTip cancels the old one before starting
     * another.
     */
    CountDownTimer countDownTimer;
    
    /**
     * Adds a 70dp floating image under id -1 that opens DigGiftDialog. It runs only when
     * ApiClient.debugEnabled is set.
     */
    public void showFloatingButton(int dialSwitchLoc, final RelativeLayout rootView, int dialState) {
        if (!ApiClient.debugEnabled) {
            return;
        }
        // Removing any earlier view with id -1 keeps repeated calls down to one button.
        if (rootView.findViewById(-1) != null) {
            rootView.removeView(rootView.findViewById(-1));
        }
        RelativeLayout.LayoutParams floatParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPxScreen(rootView.getContext(), 70f),
                                                                                  ScreenUtils.dpToPxScreen(rootView.getContext(), 70f));
        // Placement: dialSwitchLoc 1 with dialState 1 sits above the tip (id i5) at the right.
        // dialSwitchLoc 1 with any other dialState sits bottom-right, 65dp up. Any other
        // dialSwitchLoc sits bottom-right with 55dp right and bottom margins.
        if (dialSwitchLoc == 1) {
            if (dialState == 1) {
                floatParams.addRule(RelativeLayout.ABOVE, R.id.i5);
            } else {
                floatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                floatParams.bottomMargin = ScreenUtils.dpToPxScreen(rootView.getContext(), 65f);
            }
            floatParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            floatParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            floatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            floatParams.rightMargin = ScreenUtils.dpToPxScreen(rootView.getContext(), 55f);
            floatParams.bottomMargin = ScreenUtils.dpToPxScreen(rootView.getContext(), 55f);
        }
        
        ImageView floatView = new ImageView(rootView.getContext());
        floatView.setId(-1);
        floatView.setLayoutParams(floatParams);
        Glide.with(rootView.getContext()).load(R.drawable.fx).into(floatView);
        floatView.setOnClickListener(v -> DigGiftDialog.getInstance().showDigDialog(rootView.getContext()));
        rootView.addView(floatView);
        
    }
    
    /**
     * Replaces any view with id i5 under rootView with tipView and starts its pulse animation.
     * Type 1 makes a tap claim the free VIP; any other type opens showVipDialog with that type.
     */
    public void attachTipView(final RelativeLayout rootView, final View tipView, RelativeLayout.LayoutParams params, final int type) {
        if (rootView.findViewById(R.id.i5) != null) {
            rootView.removeView(rootView.findViewById(R.id.i5));
        }
        tipView.setLayoutParams(params);
        rootView.addView(tipView);
        ViewAnimator.startPulse(tipView);
        tipView.setOnClickListener(v -> {
            if (type == 1) {
                claimFreeVip(rootView.getContext(), rootView, tipView);
            } else {
                showVipDialog(rootView.getContext(), type);
            }
        });
    }
    
    /**
     * Posts the user's id. On success the pulse stops, the tip is removed and the type 1 dialog
     * (without its recharge button) is shown. A failure only toasts and leaves the tip in place.
     */
    private void claimFreeVip(final Context context, final RelativeLayout rootView, final View tipView) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", "" + UserManager.getInstance().getUid2());
        ApiClient.postFreeVip(params, new ResponseCallback<String>() {
            @Override
            public void onResponse(String result) {
                ToastHelper.showShortText("领取成功");
                ViewAnimator.stopPulse();
                rootView.removeView(tipView);
                showVipDialog(context, 1);
            }
            
            @Override
            public void onFailure(String code, String msg) {
                ToastHelper.showShortText(msg);
            }
            
            @Override
            public void onAsyncResponse(String result) {
            }
        });
    }
    
    @SuppressLint("DefaultLocale")
    private void formatCountdown(long totalSeconds, TextView countdownTv) {
        String countText;
        if (totalSeconds >= 3600) {
            long hours = totalSeconds / 3600;
            long minutes = (totalSeconds % 3600) / 60;
            long seconds = totalSeconds % 60;
            countText = String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            // Below 3600 the modulo leaves totalSeconds unchanged, so minutes is just totalSeconds
            // / 60.
            long minutes = (totalSeconds % 3600) / 60;
            long seconds = totalSeconds % 60;
            countText = String.format("%02d:%02d", minutes, seconds);
        }
        countdownTv.setText(countText);
    }
    
    /**
     * Sends a like or unlike (act) for an item, then on success mirrors it locally. Act 1 adds the
     * key type_id to the praise ids, and any other act removes it; for example, type 2 with id 88
     * gives key 2_88. A failure changes nothing locally.
     */
    public void reportVipAction(final int likeType, final String likeId, final int likeAction) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", "" + UserManager.getInstance().getUid2());
        params.put("act", "" + likeAction);
        params.put("id", "" + likeId);
        params.put("type", "" + likeType);
        ApiClient.postLikeDoing(params, new ResponseCallback<String>() {
            @Override
            public void onResponse(String result) {
                if (likeAction == 1) {
                    PrefsManager.getInstance().addPraiseId(likeType + "_" + likeId);
                } else {
                    PrefsManager.getInstance().removePraiseId(likeType + "_" + likeId);
                }
            }
            
            @Override
            public void onAsyncResponse(String result) {
            }
            
            @Override
            public void onFailure(String code, String msg) {
            }
        });
    }
    
    /**
     * Shows at most one tip, driven by the userVip JSON saved in prefs. context must be a
     * MainActivity, and the cast runs before the empty check.
     */
    public void showVipTip(Context context) {
        String userVipStr = PrefsManager.getInstance().getString("userVip");
        RelativeLayout rootView = (RelativeLayout) ((MainActivity) context).findViewById(R.id.ui);
        if (TextUtils.isEmpty(userVipStr)) {
            return;
        }
        Vip vip = GsonUtils.fromJson(userVipStr, Vip.class);
        // Skips users whose paid level has more than 86400 seconds (a day) left; expiry times are
        // in seconds.
        if (vip.getLevel() > 0 && vip.getLevelExpiredTime() - System.currentTimeMillis() / 1000 > 86400) {
            return;
        }
        // A view with id i5 already under the root stops a second tip from being added.
        if (rootView.findViewById(R.id.i5) != null) {
            return;
        }
        RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPxScreen(context, 70f), ScreenUtils.dpToPxScreen(context, 61f));
        tipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tipParams.bottomMargin = ScreenUtils.dpToPxScreen(context, 65f);
        View tipView = LayoutInflater.from(context).inflate(R.layout.ep, null, false);
        ImageView binderView = tipView.findViewById(R.id.p0);
        TextView expireTv = tipView.findViewById(R.id.a_k);
        // No free VIP and no level gives the claim tip (type 1). Level 0 with a free VIP gives a
        // plain tip (type 2). Otherwise, only a level with under a day left gets a tip. With
        // exactly 86400 seconds left, neither that test nor the earlier return matches, so no tip
        // is attached.
        if (vip.getFreeVip() == 0 && vip.getLevel() == 0) {
            expireTv.setVisibility(View.GONE);
            Picasso.get().load(R.drawable.f4).into(binderView);
            attachTipView(rootView, tipView, tipParams, 1);
        } else if (vip.getLevel() == 0 && vip.getFreeVip() > 0) {
            expireTv.setVisibility(View.GONE);
            Picasso.get().load(R.drawable.f6).into(binderView);
            attachTipView(rootView, tipView, tipParams, 2);
        } else {
            if (vip.getLevel() > 0 && vip.getLevelExpiredTime() - System.currentTimeMillis() / 1000 < 86400) {
                attachTipView(rootView, tipView, tipParams, 2);
                Picasso.get().load(R.drawable.f2).into(binderView);
                expireTv.setVisibility(View.VISIBLE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Duration is the expiry in milliseconds minus now, ticking each second. Example:
                // an expiry 3700 s ahead counts down from about 1:01:40.
                countDownTimer = new CountDownTimer(vip.getLevelExpiredTime() * 1000L - System.currentTimeMillis(), 1000L) {
                    
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (expireTv != null) {
                            formatCountdown(millisUntilFinished / 1000, expireTv);
                        }
                    }
                    
                    @Override
                    public void onFinish() {
                        // When time runs out, the countdown text is hidden and the tip image
                        // switches to f6, the same image used for the free-VIP tip.
                        cancel();
                        if (countDownTimer != null && binderView != null) {
                            expireTv.setVisibility(View.GONE);
                            Picasso.get().load(R.drawable.f6).into(binderView);
                        }
                    }
                };
                countDownTimer.start();
            }
        }
    }
    
    /**
     * Type 1 shows image f5 and hides the recharge button c_. Any other type shows image f3 with
     * c_, which opens MyYCoinActivity with from set to true. p8 closes the dialog.
     */
    public void showVipDialog(final Context context, final int type) {
        BaseDialog vipDialog = new BaseDialog(context, R.layout.cn) {
            @Override
            public void bindView(ViewFinder viewFinder) {
                if (type == 1) {
                    Picasso.get().load(R.drawable.f5).into((ImageView) viewFinder.findView(R.id.qg));
                    viewFinder.hide(R.id.c_);
                } else {
                    Picasso.get().load(R.drawable.f3).into((ImageView) viewFinder.findView(R.id.qg));
                    viewFinder.show(R.id.c_);
                }
                viewFinder.setClickListener(R.id.c_, v -> {
                    Intent intent = new Intent(context, MyYCoinActivity.class);
                    intent.putExtra("from", true);
                    context.startActivity(intent);
                    dismiss();
                });
                viewFinder.setClickListener(R.id.p8, v -> dismiss());
            }
        };
        vipDialog.setCanceledOnTouchOutside(true);
        vipDialog.setWidthPercent(context, 85);
        vipDialog.setDimAmount(0.3);
        vipDialog.show();
    }
    
    public void showTipsDialog(final Context context, final long time) {
        BaseDialog tipsDialog = new BaseDialog(context, R.layout.cp) {
            
            @Override
            public void bindView(ViewFinder viewFinder) {
                int showNum = PrefsManager.getInstance().getIntOrDefault("show_num", 0);
                viewFinder.setClickListener(R.id.qc, v -> dismiss());
                viewFinder.setClickListener(R.id.a8g, v -> dismiss());
                // Bookkeeping happens when the dialog binds, not when it closes: last_tips becomes
                // time and show_num goes up by one, for example from 2 to 3.
                PrefsManager.getInstance().putLong2("last_tips", time);
                PrefsManager.getInstance().putInt2("show_num", showNum + 1);
                Glide.with(context).load(R.drawable.s9).into((ImageView) viewFinder.findView(R.id.qc));
            }
        };
        tipsDialog.setCanceledOnTouchOutside(true);
        tipsDialog.setWidthPercent(context, 85);
        tipsDialog.setDimAmount(0.3);
        tipsDialog.show();
    }
    
    public void showMessageDialog(final Context context, final String msg) {
        BaseDialog msgDialog = new BaseDialog(context, R.layout.cr) {
            
            @Override
            public void bindView(ViewFinder viewFinder) {
                viewFinder.setText2(R.id.a5z, msg);
                viewFinder.setClickListener(R.id.p8, v -> dismiss());
                // Opens the coin screen without dismissing, so the dialog is still there on
                // return.
                viewFinder.setClickListener(R.id.ct, v -> {
                    Intent intent = new Intent(context, MyYCoinActivity.class);
                    intent.putExtra("from", true);
                    context.startActivity(intent);
                });
            }
        };
        msgDialog.setCanceledOnTouchOutside(true);
        msgDialog.setWidthPercent(context, 65);
        msgDialog.setDimAmount(0.3);
        msgDialog.show();
    }
    
    public void showProtocolDialog(final Context context, final DialogHelper.ConfirmCallback callback) {
        // Neither Back nor an outside touch closes it; only its own buttons do. The same context
        // serves as the dialog context and as the links' hostContext.
        ProtocolDialog protocolDialog = new ProtocolDialog(this, context, R.layout.cs, callback, context);
        protocolDialog.setCanceledOnTouchOutside(false);
        protocolDialog.setCancelable(false);
        protocolDialog.setWidthPercent(context, 80);
        protocolDialog.showWithAnimation(true);
    }
    
    public void showCopyDialog(final Context context, final String copyTitle, final String copyText) {
        BaseDialog copyDialog = new BaseDialog(context, R.layout.cx) {
            
            @Override
            public void bindView(ViewFinder viewFinder) {
                viewFinder.setText2(R.id.aa6, copyTitle);
                viewFinder.setText2(R.id.aa5, copyText);
                viewFinder.setClickListener(R.id.a5t, v -> {
                    // The cast requires an Activity context.
                    Utils.copy((Activity) context, copyText);
                    ToastHelper.showShortText("已复制到剪切板");
                    dismiss();
                });
            }
        };
        copyDialog.setCanceledOnTouchOutside(true);
        copyDialog.setWidthPercent(context, 65);
        copyDialog.setDimAmount(0.3);
        copyDialog.show();
    }
}
