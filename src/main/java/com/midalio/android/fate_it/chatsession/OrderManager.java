/*
 * Keeps an in-memory list of order records built from chat messages, plus a pushed counter read
 * from JSON. Orders come in through addOrderFromMessage, which parses the message's JSON content
 * and copies the sender's nickname and avatar. They leave through removeOrder, or through
 * removeOrderByChange, which parses an OrderChange and removes by its order id. addOrder and
 * removeOrder are synchronized on the instance. cancelOrder only asks the server and toasts the
 * result; it does not change the list.
 */
package com.midalio.android.fate_it.chatsession;

import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.OrderChange;
import com.midalio.android.fate_it.bean.OrderInfo;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager {

    private static OrderManager instance;

    private List<OrderInfo> orders = new ArrayList<>();
    /**
     * Holds the last value given to setPushedCount or read by parsePushedCount, and stays 0 until
     * either runs.
     */
    private int pushedCount;

    public static OrderManager getInstance() {
        if (instance == null) {
            synchronized (OrderManager.class) {
                if (instance == null) {
                    instance = new OrderManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addOrder(OrderInfo info) {

        if (orders == null) {
            orders = new ArrayList<>();
        }

        orders.add(info);
    }

    /**
     * Sends the current user's uid with the order id. The local list is not changed here.
     */
    public void cancelOrder(String orderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getInstance().getUser().getUid());
        params.put("orderId", orderId);

        ApiClient.postVideoOrderCancel(params, new ResponseCallback<String>() {
            @Override
            public void onAsyncResponse(String response) {

            }

            @Override
            public void onResponse(String s) {

                ToastHelper.showShortText("取消订单");
            }

            @Override
            public void onFailure(String errorCode, String msg) {

                ToastHelper.showShortText(msg);
            }
        });
    }

    public void removeOrderByChange(String orderChangeJson) {
        OrderChange change = GsonUtils.fromJson(orderChangeJson, OrderChange.class);
        removeOrder(change.getOrderId());
    }

    /**
     * The loop runs to the end, so with duplicate ids the last match is removed, and one call
     * removes at most one entry. Any exception, such as from a null orderId, is only logged.
     */
    public synchronized void removeOrder(String orderId) {
        try {
            int removeIndex = -1;

            for (int i = 0; i < orders.size(); i++) {
                if (orderId.equals(orders.get(i).getOrderId())) {
                    removeIndex = i;
                }
            }

            if (removeIndex >= 0) {
                orders.remove(removeIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson fills the order from the message's JSON content, while the nickname and avatar come
     * from the message itself.
     */
    public OrderInfo parseOrder(ChatMessage message) {
        OrderInfo order = GsonUtils.fromJson(message.getContent(), OrderInfo.class);
        order.setNickName(message.getNickName());
        order.setAvatar(message.getAvatar());
        return order;
    }

    public OrderChange parseOrderChange(String changeStr) {
        return GsonUtils.fromJson(changeStr, OrderChange.class);
    }

    /**
     * Returns the live list itself, not a copy.
     */
    public List<OrderInfo> getOrders() {
        return orders;
    }

    public int getPushedCount() {
        return pushedCount;
    }

    public void addOrderFromMessage(ChatMessage message) {
        OrderInfo info = parseOrder(message);
        info.setNickName(message.getNickName());
        info.setAvatar(message.getAvatar());
        addOrder(info);
    }

    public void setPushedCount(int pushed) {
        this.pushedCount = pushed;
    }

    /**
     * Expects an object with an integer "pushed" field; for example, {"pushed":3} sets the count
     * to 3. Malformed JSON or a missing field is logged and leaves the count unchanged.
     */
    public void parsePushedCount(String pushed) {
        try {
            JSONObject jObj = new JSONObject(pushed);
            this.pushedCount = jObj.getInt("pushed");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
