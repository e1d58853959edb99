/*
 * Decides whether a call to another user may start, then starts it. placeCall loads the other
 * account, takes its coin balance and its fee rules for voice and video, and takes one of three
 * paths: a recharge dialog when the balance is below one fee, a prompt to recharge or upgrade, or
 * startCall. startCall raises a progress dialog and asks the server through postVipCheckPower. It
 * opens VideoChatViewActivity1 only on a successful reply, and both reply paths dismiss the
 * progress dialog.
 */
package com.midalio.android.fate_it.chatsession;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weltetia.android.push.MsgType;
import com.midalio.android.fate_it.bean.Acount;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.MessageDialog;
import com.midalio.android.fate_it.ui.RechargeDialog;
import com.midalio.android.fate_it.ui.VideoChatViewActivity1;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.AccountCallback;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.ui.mine.MyYCoinActivity;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.net.request.ResponseCallback;

import java.util.HashMap;

public enum CallLauncher {
    
    /**
     * Sole enum constant, so the callDialog field below is one app-wide slot.
     */
    instance;
    
    /**
     * Last recharge dialog built by showNoBalanceDialog; each no-balance case replaces it.
     */
    RechargeDialog callDialog;
    
    /**
     * Sends uid, otheruid and type as strings. The call screen opens only from onResponse, so a
     * server refusal ends at a toast.
     */
    public void startCall(final Context context, final int type, final String otherUid) {
        DialogHelper.getInstance().showProgressDialog(context, "正在启动通话······");
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("otheruid", otherUid);
        params.put("type", "" + type);
        ApiClient.postVipCheckPower(params, new ResponseCallback<String>() {
            
            @Override
            public void onResponse(String result) {
                openCallActivity(context, otherUid, type);
            }
            
            @Override
            public void onFailure(String code, String msg) {
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText(msg);
            }
            
            @Override
            public void onAsyncResponse(String result) {
            }
        });
    }
    
    private void openCallActivity(Context context, String otherUid, int type) {
        // Clears the progress dialog raised in startCall before the call screen opens.
        DialogHelper.getInstance().dismissProgressDialog();
        Intent intent = new Intent(context, VideoChatViewActivity1.class);
        // The call screen receives the other user's id as uid, an empty name, and the numeric
        // type.
        intent.putExtra("uid", otherUid);
        intent.putExtra("name", "");
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
    
    /**
     * Two-button prompt. One button places the call anyway through startCall, which still goes
     * through the server check. The other opens MyYCoinActivity and passes fromVip as the from
     * extra.
     */
    private void showUpsellDialog(final Context context, final String message, final String btn1, final String btn2, final boolean fromVip, final int type, final String otherUid) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setCancelable(true);
        builder.setMessage(message);
        builder.setNegativeButton(btn1, (dialog, which) -> {
            if (which == 0) {
                startCall(context, type, otherUid);
            }
            dialog.dismiss();
        });
        builder.setPositiveButton(btn2, (dialog, which) -> {
            if (which == 1) {
                Intent intent = new Intent(context, MyYCoinActivity.class);
                intent.putExtra("from", fromVip);
                context.startActivity(intent);
            }
            dialog.dismiss();
        });
        builder.build().show();
    }
    
    private void showNoBalanceDialog(Context context) {
        DialogHelper.getInstance().dismissProgressDialog();
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        callDialog = new RechargeDialog(context, (Activity) context);
        // Both pay results are ignored, so a successful payment does not retry the call.
        callDialog.setResultListener(new RechargeDialog.PayResultListener() {
            @Override
            public void onPayError(int code, String message) {
            }
            
            @Override
            public void onPaySuccess() {
            }
        });
        callDialog.showWhenNetworkReady();
    }
    
    /**
     * Entry point for a call. The checks run in onSuccess of the account load, so nothing happens
     * until that load answers, and a failed load shows nothing.
     */
    public void placeCall(final Context context, final int type, final String otherUid) {
        final UserManager userManager = UserManager.getInstance();
        userManager.loadOtherAccount(new AccountCallback() {
            @Override
            public void onSuccess(Acount response) {
                int videoRate = response.getFeeRulers().subYNumber(MsgType.VIDEO_CALL);
                int voiceRate = response.getFeeRulers().subYNumber(MsgType.VOICE_CALL);
                // A Ycoin value that is not a plain integer throws NumberFormatException here,
                // before any dialog appears.
                int balance = Integer.parseInt(response.getYcoin());
                // Voice path, with a fee of 10 as an example: balance 5 gets the recharge dialog,
                // 30 gets the recharge prompt (below 50), and 60 calls at once for a VIP or gets
                // the upgrade prompt otherwise. Types other than 3 and 4 fall through with no
                // dialog and no call.
                if (type == 3) {
                    if (balance < voiceRate) {
                        showNoBalanceDialog(context);
                    } else if (balance < voiceRate * 5) {
                        showUpsellDialog(context, "您的Y币余额不足语音通话5分钟，是否去充值？", "继续拨打", "去充值", false, 3, otherUid);
                    } else {
                        if (UserManager.getInstance().getVip() > 0) {
                            startCall(context, 3, otherUid);
                        } else {
                            showUpsellDialog(context, "升级VIP，享受打折优惠，聊天更便宜！是否去开通？", "继续拨打", "华丽升级", true, 3, otherUid);
                        }
                    }
                } else if (type == 4) {
                    // A nonzero freeVideo lets the branch in even with no coins, but only
                    // freeVideo 1 calls directly. Example with a fee of 20 and freeVideo 2:
                    // balance 0 passes this test, then 0 < 100 shows the recharge prompt.
                    if (balance >= videoRate || userManager.getUser().getFreeVideo() != 0) {
                        if (userManager.getUser().getFreeVideo() == 1) {
                            startCall(context, 4, otherUid);
                        } else if (balance < videoRate * 5) {
                            showUpsellDialog(context, "您的Y币余额不足视频通话5分钟,是否去充值？", "继续拨打", "去充值", false, 4, otherUid);
                        } else {
                            if (UserManager.getInstance().getVip() > 0) {
                                startCall(context, 4, otherUid);
                            } else {
                                showUpsellDialog(context, "升级VIP，享受打折优惠，聊天更便宜！是否去开通？", "继续拨打", "华丽升级", true, 4, otherUid);
                            }
                        }
                    } else {
                        showNoBalanceDialog(context);
                    }
                }
            }
            
            @Override
            public void onFailure(String code, String msg) {
            }
            
        }, otherUid);
    }
}
