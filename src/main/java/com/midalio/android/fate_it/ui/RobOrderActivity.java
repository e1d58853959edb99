/*
 * Lists pending video-call orders and lets the user grab one. The list starts as OrderManager's
 * orders in reversed order. ChatManager messages of type 21 add a new order at the top, and type
 * 22 removes an order. Tapping an order posts a grab request unless a grab is already in progress.
 * On success the app sends a call invitation on the order's channel, then opens the video chat
 * when onCallConnect fires with currentOrder's details. Either reply removes the order from the
 * list and from OrderManager.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.BindString;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.adapter.DelegateAdapter.CommonAdapter;
import com.midalio.android.fate_it.adapter.DelegateAdapter.ItemTypeAdapter;
import com.midalio.android.fate_it.adapter.DelegateAdapter.ViewHolder;
import com.midalio.android.fate_it.bean.ChatMessage;
import com.midalio.android.fate_it.bean.OrderInfo;
import com.midalio.android.fate_it.chatsession.ChatManager;
import com.midalio.android.fate_it.chatsession.OrderManager;
import com.midalio.android.fate_it.call.CallInvitationManager;
import com.midalio.android.fate_it.call.YCoinManager;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.MyLinearLayoutManager;
import com.midalio.android.fate_it.ui.custom.SpaceItemDecoration;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.lanvovik.media.message.content.GroupCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RobOrderActivity extends BaseActivity implements ChatManager.MessageSentListener, CallInvitationManager.CallAcceptListener {
    @BindString(R.string.ec)
    String priceVideo;
    @Bind(R.id.a01)
    RecyclerView recyclerView;

    /**
     * Wraps the orders list itself, so every change to orders must be followed by a matching
     * notify call.
     */
    private CommonAdapter orderAdapter;
    private List<OrderInfo> orders;
    private Activity activity;
    /**
     * Blocks a second grab while one is in progress. It is cleared in onFailure and onCallConnect.
     */
    private boolean isGrabbing = false;
    /**
     * Set when a grab succeeds and read by onCallConnect to fill the video chat extras.
     */
    private OrderInfo currentOrder;

    /**
     * Matches by orderId and keeps the last matching index. If no order matches, nothing happens,
     * and OrderManager is not touched either.
     */
    private void removeOrder(OrderInfo orderInfo) {
        int idx = -1;
        for (int i = 0; i < orders.size(); i++) {
            if (orderInfo.getOrderId().equals(orders.get(i).getOrderId())) {
                idx = i;
            }
        }
        if (idx != -1) {
            OrderManager.getInstance().removeOrder(orderInfo.getOrderId());
            orders.remove(idx);
            orderAdapter.notifyItemRemoved(idx);
        }
    }

    private void initOrderList() {
        orders = new ArrayList<>();
        orders.addAll(OrderManager.getInstance().getOrders());
        // Reversed so its ordering matches orders added at index 0 by onMessageSent.
        Collections.reverse(orders);
        // Registered here and removed in onDestroy.
        ChatManager.getInstance().addMessageListener(this);
        MyLinearLayoutManager headerLayoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(headerLayoutManager);
        orderAdapter = new CommonAdapter<OrderInfo>(this, R.layout.e9, orders) {
            @Override
            protected void convert(ViewHolder holder, OrderInfo orderInfo, int position) {
                holder.setText(R.id.a7v, orderInfo.getNickName());
                // priceVideo is a format string; the order's yPrice fills its placeholder.
                holder.setText(R.id.a92, String.format(priceVideo, orderInfo.getyPrice()));
                holder.setImage(R.id.m1, orderInfo.getAvatar());
            }
        };
        recyclerView.setAdapter(orderAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(20));
        orderAdapter.setOnItemClickListener(new ItemTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Taps are ignored while a grab is pending.
                if (!isGrabbing) {
                    try {
                        isGrabbing = true;
                        // Registered before the request is posted so the accepted call can reach
                        // onCallConnect. onResume clears it again.
                        CallInvitationManager.getInstance().setAcceptListener(RobOrderActivity.this);
                        OrderInfo info = orders.get(position);
                        grabOrder(info);
                        DialogHelper.getInstance().showProgressDialog(activity, "正在抢单...");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void grabOrder(final OrderInfo orderInfo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", App.getInstance().getUser().getUid());
        // The sender uid is turned into a string by concatenating it with "".
        params.put("senderUid", "" + orderInfo.getFromuid());
        params.put("orderId", orderInfo.getOrderId());
        ApiClient.postVideoOrderGrab(params, new ResponseCallback<String>() {
            @Override
            public void onAsyncResponse(String response) {

            }

            @Override
            public void onResponse(String response) {
                // Reports the order's price to YCoinManager before the invitation is sent.
                YCoinManager.getInstance().onYCoinChanged(orderInfo.getyPrice());
                GroupCard card = new GroupCard();
                card.setMode(4);
                card.setName(App.getInstance().getUser().getUsername());
                currentOrder = orderInfo;
                // pendingAccept is set before sendInvitation, in the same callback.
                CallInvitationManager.getInstance().pendingAccept = true;
                CallInvitationManager.getInstance().sendInvitation(orderInfo.getAgoraChannel(), "" + orderInfo.getFromuid(), card);
                // A grabbed order is dropped from the list and from OrderManager.
                removeOrder(orderInfo);
                DialogHelper.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                // Shows the server's message, allows grabbing again, and still drops the order.
                ToastHelper.showShortText(errMsg);
                isGrabbing = false;
                removeOrder(orderInfo);
                DialogHelper.getInstance().dismissProgressDialog();
            }
        });
    }

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.az;
    }


    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        activity = this;
        initOrderList();
    }

    @Override
    public void onCallConnect(final String agoraChannel, final String callerId, String body) {
        isGrabbing = false;
        ToastHelper.showShortText("成功抢单");
        Intent intent = new Intent(this, VideoChatViewActivity.class);
        intent.putExtra("channel_id", agoraChannel);
        intent.putExtra("uid", callerId);
        intent.putExtra("name", currentOrder.getNickName());
        intent.putExtra("order_id", currentOrder.getOrderId());
        intent.putExtra("yprice", currentOrder.getyPrice());
        startActivity(intent);
    }

    @Override
    public void onMessageSent(ChatMessage chatMessage) {
        // 21: new order submitted, 22: order taken by someone
        if (chatMessage.getMsgType() == 21) {
            // For message type 21, checks whether the current user is online, then inserts the
            // parsed order at the top.
            CallInvitationManager.getInstance().checkPeerOnline(App.getInstance().getUser().getUid());
            orders.add(0, OrderManager.getInstance().parseOrder(chatMessage));
            orderAdapter.notifyItemInserted(0);
        } else if (chatMessage.getMsgType() == 22) {
            // For message type 22, first removes the order from OrderManager using the message
            // content, then removes the parsed order from the list by orderId.
            OrderManager.getInstance().removeOrderByChange(chatMessage.getContent());
            removeOrder(OrderManager.getInstance().parseOrder(chatMessage));
        }
    }


    @Override
    protected void onDestroy() {
        // Stops receiving chat messages before the activity is destroyed.
        ChatManager.getInstance().removeMessageListener(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground, it clears the accept listener, sets the
        // call state to 0 and zeroes the unread count.
        CallInvitationManager.getInstance().setAcceptListener(null);
        CallInvitationManager.getInstance().setCallState(0);
        App.getInstance().setUnreadCount(0);
    }
}
