/*
 * Shows a list of payment channels and starts a payment through PayManager when one is tapped.
 * onViewCreate reads a title and a TYPE from the launching intent, builds an empty list with its
 * adapter, then asks ApiClient for the channel groups, and onResponse fills payItems and refreshes
 * the adapter. Each item carries a type 0, 1 or 2 that picks both its row icon and which
 * PayManager method a tap calls. Before that call, the tapped channel value is written into a
 * static ApiClient field. The paused flag, set in onPause and onStop, makes onResume call
 * PayManager.notifyPay on return.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.DelegateAdapter.AdapterListener;
import com.midalio.android.fate_it.adapter.DelegateAdapter.CommonAdapter;
import com.midalio.android.fate_it.adapter.DelegateAdapter.ViewHolder;
import com.midalio.android.fate_it.bean.PayItemBean;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.pay.PayCallback;
import com.midalio.android.fate_it.pay.PayManager;
import com.midalio.android.fate_it.pay.PayModel;
import com.midalio.android.fate_it.pay.PayTypeModel;
import com.midalio.android.fate_it.pay.TYPE;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentActivity1 extends BaseActivity {
    @Bind(R.id.wr)
    TextView paymentHeadTitle;
    @Bind(R.id.a01)
    RecyclerView recyclerView;
    /**
     * Passed to the adapter in initPayList and never reassigned afterwards, only cleared and
     * refilled, with notifyDataSetChanged after each refill; the click handler also indexes into
     * it.
     */
    private List<PayItemBean> payItems;
    private CommonAdapter payAdapter;
    /**
     * Read from the intent extra "type" and passed unchanged to every PayManager call; it is null
     * when the extra is absent.
     */
    private TYPE payType;
    /**
     * Shared by all three payment calls: success does nothing here, and an error shows its reason
     * as a short toast.
     */
    private PayCallback payCallback = new PayCallback() {
        @Override
        public void paySuccess(PayModel successModel) {

        }

        @Override
        public void payError(String code, String reason) {
            ToastHelper.showShortText(reason);
        }
    };
    /**
     * Set by onPause and onStop and never cleared, so once the activity has paused, every later
     * onResume calls notifyPay.
     */
    private boolean paused;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.g_;
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back after the activity was paused or stopped: let the pay manager check the payment
        if (paused)
            PayManager.getInstance().notifyPay();
    }

    @Override
    protected void onStop() {
        paused = true;
        super.onStop();
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // With no intent, nothing is set up: the title stays unset, the list and adapter are never
        // created, and no channels are loaded.
        if (intent != null) {
            String title = intent.getStringExtra("title");
            paymentHeadTitle.setText(title);
            payType = (TYPE) intent.getSerializableExtra("type");
            // initPayList must run before loadPayChannels because the response handler clears
            // payItems and calls payAdapter, and both are created there.
            initPayList();
            loadPayChannels();

        }
    }

    /**
     * Creates the empty payItems list, a LinearLayoutManager in its default vertical orientation,
     * and a CommonAdapter that inflates R.layout.e2 for each row, then installs the click handler.
     */
    private void initPayList() {
        payItems = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(PaymentActivity1.this));
        payAdapter = new CommonAdapter<PayItemBean>(PaymentActivity1.this, R.layout.e2, payItems) {

            @Override
            protected void convert(ViewHolder holder, PayItemBean payItemBean, int position) {
                holder.setText(R.id.a8p, payItemBean.getPayName());
                holder.setText(R.id.a8m, payItemBean.getPayDes());
                // The item type picks the icon; a type outside 0 to 2 sets no image on the row.
                if (payItemBean.getType() == 0) {
                    holder.setImageResource(R.id.my, R.drawable.vx);
                } else if (payItemBean.getType() == 1) {
                    holder.setImageResource(R.id.my, R.drawable.vw);
                } else if (payItemBean.getType() == 2) {
                    holder.setImageResource(R.id.my, R.drawable.j2);
                }
            }
        };
        recyclerView.setAdapter(payAdapter);
        payAdapter.setOnItemClickListener(new AdapterListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
                // position indexes payItems directly, so this relies on the adapter showing
                // payItems in the same order.
                PayItemBean payItemBean = payItems.get(position);
                if (payItemBean.getType() == 0) {
                    // The tapped item's channel value goes into the static ApiClient.pageSize
                    // before toPayWx; with type 0 channels 12 and 15 loaded, tapping the second
                    // row sets pageSize to 15.
                    ApiClient.pageSize = payItemBean.getPayChannel();
                    PayManager.getInstance().toPayWx(PaymentActivity1.this, payType, null, payCallback);
                } else if (payItemBean.getType() == 1) {
                    // The same pattern applies for type 1: the channel value lands in
                    // ApiClient.threadCount before toPayAlia.
                    ApiClient.threadCount = payItemBean.getPayChannel();
                    PayManager.getInstance().toPayAlia(PaymentActivity1.this, payType, null, payCallback);
                } else if (payItemBean.getType() == 2) {
                    // For type 2, the channel value lands in ApiClient.requestCounter before
                    // toPayYL.
                    ApiClient.requestCounter = payItemBean.getPayChannel();
                    PayManager.getInstance().toPayYL(PaymentActivity1.this, payType, null, payCallback);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }


    /**
     * Posts an empty parameter map; only onResponse changes state, onAsyncResponse is empty, and
     * onFailure just toasts the reason.
     */
    private void loadPayChannels() {
        ApiClient.postActionPayType(new HashMap<String, String>(), new ResponseCallback<PayTypeModel>() {

            @Override
            public void onAsyncResponse(PayTypeModel response) {

            }

            @Override
            public void onResponse(PayTypeModel response) {
                // A null response leaves the current rows and the ApiClient fields as they were.
                if (response != null) {
                    ApiClient.maxRetryCount = response.getPaytype();
                    // Clearing first means a repeated response replaces the rows instead of
                    // appending to them.
                    payItems.clear();
                    if (response.getWechatComId() != null && response.getWechatComId().size() != 0) {
                        // The first id of each non-empty group becomes the value in its static
                        // ApiClient field, so a later tap only overwrites it with the chosen id.
                        ApiClient.pageSize = response.getWechatComId().get(0);
                        for (int i = 0; i < response.getWechatComId().size(); i++) {
                            PayItemBean payItemBean = new PayItemBean();
                            // Numbering restarts at 1 in each group: ids [7, 9] give rows whose
                            // names end in 1(7) and 2(9).
                            payItemBean.setNum(i + 1);
                            payItemBean.setPayChannel(response.getWechatComId().get(i));
                            payItemBean.setPayDes("推荐开通微信支付功能的用户使用");
                            payItemBean.setPayName("微信支付通道" + (i + 1) + "(" + String.valueOf(response.getWechatComId().get(i)) + ")");
                            payItemBean.setType(0);
                            payItems.add(payItemBean);
                        }

                    }
                    // Rows are appended in a fixed group order, type 0 then 1 then 2, so a click
                    // position counts across all three groups.
                    if (response.getAlipayComId() != null && response.getAlipayComId().size() != 0) {
                        ApiClient.threadCount = response.getAlipayComId().get(0);
                        for (int i = 0; i < response.getAlipayComId().size(); i++) {
                            PayItemBean payItemBean = new PayItemBean();
                            payItemBean.setNum(i + 1);
                            payItemBean.setPayChannel(response.getAlipayComId().get(i));
                            payItemBean.setPayDes("推荐支付宝用户使用");
                            payItemBean.setPayName("支付宝支付通道" + (i + 1) + "(" + String.valueOf(response.getAlipayComId().get(i)) + ")");
                            payItemBean.setType(1);
                            payItems.add(payItemBean);
                        }
                    }
                    if (response.getUnionpayComId() != null && response.getUnionpayComId().size() != 0) {
                        ApiClient.requestCounter = response.getUnionpayComId().get(0);
                        for (int i = 0; i < response.getUnionpayComId().size(); i++) {
                            PayItemBean payItemBean = new PayItemBean();
                            payItemBean.setNum(i + 1);
                            payItemBean.setPayChannel(response.getUnionpayComId().get(i));
                            payItemBean.setPayDes("推荐银联用户使用");
                            // Unlike the other two groups, type 2 row names leave out the channel
                            // id.
                            payItemBean.setPayName("银联支付通道" + (i + 1));
                            payItemBean.setType(2);
                            payItems.add(payItemBean);
                        }
                    }
                    // A single refresh runs after all three groups are added, so the list redraws
                    // once per response.
                    payAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String code, String reason) {
                ToastHelper.showShortText(reason);
            }
        });
    }
}
