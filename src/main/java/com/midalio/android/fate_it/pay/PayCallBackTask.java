/*
 * Polls a payment query endpoint for one order on whatever thread runs it, and once the endpoint
 * reports success, forwards uid, order number and amount to the server through ApiClient. A
 * successful server answer then fans out to a broadcast, the static PayManager.payCallback, the
 * EventBus and a preference flag, and finally to the optional listener given in the constructor.
 * If polling never sees success, neither listener method fires.
 */
package com.midalio.android.fate_it.pay;

import android.text.TextUtils;

import okhttp3.OkHttpClient;

import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.BroadcastHelper;
import com.midalio.android.fate_it.utils.PrefsManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONObject;

public class PayCallBackTask implements Runnable {
    private OkHttpClient client = new OkHttpClient();
    private String mOrder;
    private PayCallBackLisioner payCallBackLisioner;
    public static final String QURL = "http://pay-query.example/pay/query?";
    private Object mSynLock = new Object();
    /**
     * When every request returns normally, each round ends with a 2000 ms sleep, so 150 rounds
     * take about 300 s plus request time.
     */
    public static final int MAX = 150;

    public interface PayCallBackLisioner {
        void onSuccess();

        void onError();
    }

    public PayCallBackTask(String order, PayCallBackLisioner payCallBackLisioner) {
        mOrder = order;
        this.payCallBackLisioner = payCallBackLisioner;
    }

    @Override
    public void run() {
        // The order number is appended as is, without URL encoding.
        String url = QURL + "orderno=" + mOrder;
        int count = 0;
        do {
            count++;
            try {
                // Any exception here, such as a failed request or bad JSON, jumps past the sleep,
                // so the next round starts at once and still counts toward MAX.
                String result = HttpUtils.post(url, "", null);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing "result" field counts as not paid, and the loop polls again.
                    boolean sucess = jsonObject.optBoolean("result", false);
                    if (sucess) {
                        // optInt yields 0 when "money" is absent, and that 0 is still sent on.
                        int money = jsonObject.optInt("money");
                        HashMap<String, String> params = new HashMap<>();
                        params.put("uid", UserManager.getInstance().getUser().getUid());
                        params.put("orderno", mOrder);
                        params.put("money", String.valueOf(money));
                        notifyResult(params);
                        // Ends the loop after this round; the 2 s sleep below still runs first.
                        count = MAX;
                    }
                }
                // An interrupt during the sleep is caught like any other exception, so it does not
                // stop polling.
                Thread.sleep(2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (count < MAX);
    }

    /**
     * Only the server's answer decides the listener outcome: a failure calls onError, a response
     * runs notifyPay before onSuccess, and a null listener is skipped.
     */
    private void notifyResult(final HashMap<String, String> params) {
        ApiClient.postNotifyWap(params, new ResponseCallback<String>() {
            @Override
            public void onFailure(String url, String error) {
                if (payCallBackLisioner == null) {
                    return;
                }
                payCallBackLisioner.onError();
            }

            @Override
            public void onAsyncResponse(String url) {
            }

            @Override
            public void onResponse(String response) {
                notifyPay();
                if (payCallBackLisioner == null) {
                    return;
                }
                payCallBackLisioner.onSuccess();
            }
        });
    }

    /**
     * Everything after the broadcast needs PayManager.payCallback; when it is null, no callback,
     * EventBus post or preference write happens.
     */
    private void notifyPay() {
        BroadcastHelper.sendVisitHome(App.getAppContext());
        if (PayManager.payCallback != null) {
            // Type codes 1 and 2 belong to VIP_MOUNTH and VIP_QUARTER; for those, success is
            // reported only from the VIP refresh callback, and a refresh error becomes
            // payError("-1", ...) instead.
            if (PayManager.getInstance().getmType().getType() == 1 || PayManager.getInstance().getmType().getType() == 2) {
                UserManager.getInstance().refreshVip(new VipUpdateCallback() {
                    @Override
                    public void onError() {
                        PayManager.payCallback.payError("-1", "更新VIP信息错误");
                    }


                    @Override
                    public void onSucess() {
                        PayManager.payCallback.paySuccess(null);
                    }
                });
            } else {
                PayManager.payCallback.paySuccess(null);
            }
            // These steps sit outside the refresh callback, so they run whatever the refresh
            // outcome.
            if (PayManager.getInstance().getmNotiyData() != null) {
                EventBus.getDefault().post(PayManager.getInstance().getmNotiyData().getData());
            }

            // Compares enum identity, so only the YCOIN10 and YCOIN30 constants set the "yCoin"
            // flag.
            if (PayManager.getInstance().getmType() == TYPE.YCOIN10 || PayManager.getInstance().getmType() == TYPE.YCOIN30) {
                PrefsManager.getInstance().putBoolean2("yCoin", true);
            }
        }
    }
}
