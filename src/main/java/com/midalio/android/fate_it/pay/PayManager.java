package com.midalio.android.fate_it.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;

import java.util.HashMap;

/**
 * Payments: which channels the server offers (netConPay), and paying for a package with WeChat,
 * Alipay or UnionPay. No payment gateway is reachable from this build: every payment is answered
 * as not paid, through the callback, and nothing is credited.
 */
public class PayManager {
    private static PayManager instance;
    /** The callback of the payment in progress (WeChat answers through WXPayEntryActivity). */
    public static PayCallback payCallback;

    private TYPE mType;
    private NotifyResult mNotiyData;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Told once the server's payment channels are known. */
    public interface ShowUiLisitioner {
        void showing();
    }

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Loads the payment channels (paytype and channel ids into ApiClient) and then tells listener.
     */
    public static void netConPay(final ShowUiLisitioner listener) {
        ApiClient.postActionPayType(new HashMap<String, String>(), new ResponseCallback<PayTypeModel>() {
            @Override
            public void onAsyncResponse(PayTypeModel model) {
            }

            @Override
            public void onResponse(PayTypeModel model) {
                if (model != null) {
                    ApiClient.maxRetryCount = model.getPaytype();
                    if (model.getWechatComId() != null && !model.getWechatComId().isEmpty()) {
                        ApiClient.pageSize = model.getWechatComId().get(0);
                    }
                    if (model.getAlipayComId() != null && !model.getAlipayComId().isEmpty()) {
                        ApiClient.threadCount = model.getAlipayComId().get(0);
                    }
                    if (model.getUnionpayComId() != null && !model.getUnionpayComId().isEmpty()) {
                        ApiClient.requestCounter = model.getUnionpayComId().get(0);
                    }
                }
                if (listener != null) {
                    listener.showing();
                }
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    public PayManager initActivity() {
        return this;
    }

    public TYPE getmType() {
        return mType;
    }

    public NotifyResult getmNotiyData() {
        return mNotiyData;
    }

    public void toPayWx(Context context, TYPE type, String extra, PayCallback callback) {
        pay(type, callback);
    }

    public void toPayAlia(Context context, TYPE type, String extra, PayCallback callback) {
        pay(type, callback);
    }

    public void toPayYL(Context context, TYPE type, String extra, PayCallback callback) {
        pay(type, callback);
    }

    /** A confirmed payment would be credited here; none is ever confirmed in this build. */
    public void notifyPay() {
    }

    private void pay(TYPE type, final PayCallback callback) {
        mType = type;
        payCallback = callback;
        main.post(() -> {
            if (callback != null) {
                callback.payError("-1", "支付通道不可用，未支付");
            }
        });
    }
}
