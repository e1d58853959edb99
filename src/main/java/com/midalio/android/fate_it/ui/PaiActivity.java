/*
 * Lets the user pick one of three order tiers and send a video order for it. The chosen tier lives
 * in payType, which starts at 3, and onClick keeps it in step with the highlighted star. tvStart's
 * listener is a DoubleClickListener given this activity, and its tap is handled in
 * onCheckDoubleClick, which sends the order through createOrder. Success opens
 * WaitForAcceptActivity and saves the order id; failure shows the error and opens a
 * RechargeDialog. Cancel events from the event bus are passed to OrderManager.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.CommonConfig;
import com.midalio.android.fate_it.bean.EventCancelOrder;
import com.midalio.android.fate_it.bean.VideoOrder;
import com.midalio.android.fate_it.chatsession.OrderManager;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.ChatViewListener;
import com.midalio.android.fate_it.utils.DoubleClickListener;
import com.midalio.android.fate_it.utils.GsonUtils;
import com.midalio.android.fate_it.utils.PrefsManager;
import com.midalio.android.fate_it.utils.ViewUtils;
import com.midalio.android.fate_it.call.CallInvitationManager;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

/**
 * 派单：选择档位后发起视频订单
 */
public class PaiActivity extends BaseActivity implements ChatViewListener, View.OnClickListener {
    @Bind(R.id.a_9)
    TextView tvStar1;
    @Bind(R.id.a__)
    TextView tvStar2;
    @Bind(R.id.a_a)
    TextView tvStar3;
    @Bind(R.id.a_b)
    TextView tvStart;
    @BindColor(R.color.gg)
    int red;
    @BindColor(R.color.ac)
    int black;
    @Bind(R.id.a_l)
    TextView tvTips;
    /**
     * Tier sent as the order's type: 1, 2 or 3, matching tvStar1, tvStar2 and tvStar3.
     */
    private int payType;
    @Bind(R.id.ks)
    ImageView bgImg;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.ar;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        // The background is decoded as RGB_565, two bytes a pixel instead of four for ARGB_8888,
        // which halves its bitmap memory.
        RequestCreator request = Picasso.get().load(R.drawable.gl);
        request.config(Bitmap.Config.RGB_565);
        request.into(bgImg);
        DoubleClickListener clickListener = new DoubleClickListener(this);
        CallInvitationManager.getInstance().pendingAccept = false;
        // Star 3 starts selected, to match payType = 3 below.
        tvStar3.setSelected(true);
        tvStar3.setTextColor(red);
        payType = 3;
        tvStar1.setOnClickListener(this);
        tvStar2.setOnClickListener(this);
        tvStar3.setOnClickListener(this);
        tvStart.setOnClickListener(clickListener);
        String config = UserManager.getInstance().getConfig();
        String content = "";
        // A non-empty config string is parsed as CommonConfig and its paidan text is shown; an
        // empty one falls back to the built-in tier price list.
        if (!"".equals(config)) {
            CommonConfig commonConfig = GsonUtils.fromJsonType(config, CommonConfig.class);
            content = commonConfig.getPaidan();
        } else {
            content = "随缘：100Y币  美女：200Y币  女神：300Y币";
        }
        tvTips.setText(content);
    }

    private void createOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", App.getInstance().getUser().getUid());
        // type carries payType as text, e.g. "2" for tvStar2, and ycoin is always sent as "0"; the
        // uid here comes from App.
        map.put("type", payType + "");
        map.put("ycoin", "0");
        ApiClient.postVideoOrderSend(map, new ResponseCallback<VideoOrder>() {
            @Override
            public void onResponse(VideoOrder result) {
                Intent toLive = new Intent(PaiActivity.this, WaitForAcceptActivity.class);
                toLive.putExtra("channel", result.getAgoraChannel());
                toLive.putExtra("id", result.getId());
                toLive.putExtra("type", payType);
                toLive.putExtra("yprice", result.getYPrice());
                // Request code 111 marks the wait screen. The order id is also stored under the
                // "order" key through putString2.
                startActivityForResult(toLive, 111);
                PrefsManager.getInstance().putString2("order", result.getId());
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                ToastHelper.showShortText(errorMessage);
                // A failed send shows the server's message and then opens the RechargeDialog.
                showLoadingDialog();
            }

            @Override
            public void onAsyncResponse(VideoOrder result) {

            }
        });
    }


    /**
     * Every call from onClick passes exactly one true flag: the selected star turns red and the
     * other two turn black.
     */
    private void updateStarSelection(boolean b1, boolean b2, boolean b3) {
        tvStar1.setSelected(b1);
        tvStar1.setTextColor(b1 ? red : black);
        tvStar2.setSelected(b2);
        tvStar2.setTextColor(b2 ? red : black);
        tvStar3.setSelected(b3);
        tvStar3.setTextColor(b3 ? red : black);

    }

    RechargeDialog loadingDialog;

    private void showLoadingDialog() {
        loadingDialog = new RechargeDialog(this, this);
        loadingDialog.setResultListener(new RechargeDialog.PayResultListener() {
            @Override
            public void onPaySuccess() {
                if (isFinishing()) return;
            }

            @Override
            public void onPayError(int code, String msg) {

            }
        });
        loadingDialog.showWhenNetworkReady();
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            // Sends the order for the current tier and asks CallInvitationManager to check the
            // current user's uid. The order request is asynchronous, so both calls start without
            // waiting for each other.
            case R.id.a_b:
                createOrder();
                CallInvitationManager.getInstance().checkPeerOnline(App.getInstance().getUser().getUid());
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_9:
                payType = 1;
                updateStarSelection(true, false, false);
                break;
            case R.id.a__:
                payType = 2;
                updateStarSelection(false, true, false);
                break;
            case R.id.a_a:
                payType = 3;
                updateStarSelection(false, false, true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        ViewUtils.clearInputMethodViews(this);
        super.onDestroy();
    }

    /**
     * 取消订单
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMainThread(EventCancelOrder event) {
        // A null event is ignored; otherwise its order id goes to OrderManager.cancelOrder on the
        // main thread.
        if (event != null) {
            OrderManager.getInstance().cancelOrder(event.getOrderId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CallInvitationManager.getInstance().setCallState(0);
        App.getInstance().setUnreadCount(3);
    }
}
