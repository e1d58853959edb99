/*
 * Process-wide holder of the user's coin balance. refreshYCoin loads the account, stores the
 * parsed balance and posts a RefreshYCoinEvent carrying it. getYCoin returns the last stored
 * value, which is 0 until a load succeeds. The class also opens the recharge dialog for a given
 * context.
 */
package com.midalio.android.fate_it.call;

import android.app.Activity;
import android.content.Context;

import com.midalio.android.fate_it.bean.Acount;
import com.midalio.android.fate_it.ui.RechargeDialog;
import com.midalio.android.fate_it.ui.login.account.AccountCallback;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.lanvovik.media.voip.bean.RefreshYCoinEvent;

import de.greenrobot.event.EventBus;

public class YCoinManager {

    private static YCoinManager instance;


    private int yCoin;

    public static YCoinManager getInstance() {
        synchronized (YCoinManager.class) {
            if (instance == null) {
                instance = new YCoinManager();
            }

            return instance;
        }
    }

    public int getYCoin() {
        return yCoin;
    }


    public void refreshYCoin() {
        UserManager.getInstance().loadOtherAccount(new AccountCallback() {
            @Override
            public void onSuccess(Acount account) {
                // getYcoin() returns a string. A non-numeric value makes parseInt throw before the
                // value is stored or the event is posted.
                setYCoin(Integer.parseInt(account.getYcoin()));
                EventBus.getDefault().post(new RefreshYCoinEvent(getYCoin()));
            }

            @Override
            public void onFailure(String errorId, String message) {

            }
        }, "");
    }

    public void setYCoin(int yCoin) {
        this.yCoin = yCoin;
    }


    public void showRechargeDialog(Context context) {
        // The same context is passed as a Context and cast to Activity, so a non-Activity context
        // throws ClassCastException.
        RechargeDialog rechargeDialog = new RechargeDialog(context, (Activity) context);
        rechargeDialog.setResultListener(new RechargeDialog.PayResultListener() {
            @Override
            public void onPaySuccess() {

            }

            @Override
            public void onPayError(int resultCode, String errorCode) {

            }
        });
        rechargeDialog.showWhenNetworkReady();
    }


    public void onYCoinChanged(int yCoin) {

    }

}
