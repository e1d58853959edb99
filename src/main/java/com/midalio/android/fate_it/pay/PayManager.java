package com.midalio.android.fate_it.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Payments: which channels the server offers (netConPay), and paying for a package with WeChat,
 * Alipay or UnionPay. A billing stand-in: the order is created at the server, unpaid, and its
 * gateway page never confirms a payment, so every payment is answered as not paid; only an order
 * the server marks paid (a test's own call) is credited, through PayCallBackTask.
 */
public class PayManager {
    private static PayManager instance;
    /** The callback of the payment in progress (WeChat answers through WXPayEntryActivity). */
    public static PayCallback payCallback;

    private TYPE mType;
    /** The order being paid, once the server has created it. */
    private String orderNo;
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
        pay(context, type, "wx", callback);
    }

    public void toPayAlia(Context context, TYPE type, String extra, PayCallback callback) {
        pay(context, type, "zfb", callback);
    }

    public void toPayYL(Context context, TYPE type, String extra, PayCallback callback) {
        pay(context, type, "yl", callback);
    }

    /**
     * Back from a pay page: asks the pay-query host about the order in progress; a paid one is
     * confirmed and credited through a PayCallBackTask, an unpaid one is told to the callback.
     */
    public void notifyPay() {
        final String order = orderNo;
        if (order == null) {
            return;
        }
        new Thread(() -> {
            boolean paid = false;
            try {
                paid = new JSONObject(HttpUtils.post(PayCallBackTask.QURL + "orderno=" + order, "", null)).optBoolean("result", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (paid) {
                poll(order, payCallback);
            } else {
                main.post(() -> {
                    if (payCallback != null && order.equals(orderNo)) {
                        payCallback.payError("-1", "订单未支付");
                    }
                });
            }
        }).start();
    }

    /** Polls the pay-query host for the order (PayCallBackTask), which confirms a paid one. */
    private void poll(String order, final PayCallback callback) {
        Thread poll = new Thread(new PayCallBackTask(order, new PayCallBackTask.PayCallBackLisioner() {
            @Override
            public void onSuccess() {
                orderNo = null;
            }

            @Override
            public void onError() {
                fail(callback, "支付结果通知失败");
            }
        }));
        poll.setDaemon(true);
        poll.start();
    }

    /**
     * Creates the order at the server (unpaid) and opens its gateway page: WeChat and Alipay in
     * their H5 pages, UnionPay in PostWebActivity; a PayCallBackTask polls the pay-query host for it.
     */
    private void pay(final Context context, final TYPE type, final String payway, final PayCallback callback) {
        mType = type;
        payCallback = callback;
        orderNo = null;
        new Thread(() -> {
            try {
                String uid = UserManager.getInstance().getUser().getUid();
                JSONObject reply = new JSONObject(HttpUtils.post("http://api.example/pay/order?uid=" + uid + "&type=" + type.getType()
                        + "&money=" + type.getMoney() + "&payway=" + payway, "", null));
                if (reply.optInt("code") != 1) {
                    fail(callback, reply.optString("message"));
                    return;
                }
                JSONObject data = reply.getJSONObject("data");
                final String order = data.getString("orderno");
                main.post(() -> {
                    orderNo = order;
                    Intent intent;
                    if ("yl".equals(payway)) {
                        intent = new Intent(context, PostWebActivity.class).putExtra("type", "rm").putExtra("url", data.optString("url"));
                    } else {
                        intent = new Intent(context, "wx".equals(payway) ? WXWebViewAc.class : ZFBWebViewAc.class)
                                .putExtra("wxurl", data.optString("html")).putExtra("orderNo", order);
                    }
                    context.startActivity(intent);
                    poll(order, callback);
                });
            } catch (Exception e) {
                fail(callback, "支付通道不可用，未支付");
            }
        }).start();
    }

    private void fail(final PayCallback callback, final String reason) {
        main.post(() -> {
            if (callback != null) {
                callback.payError("-1", reason);
            }
        });
    }
}
