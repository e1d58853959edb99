/*
 * Shows a payment-method page with a title and a payment type from the launching intent. It has
 * three rows, wxItem, zfbItem and ylItem, and each row hands the type to its own PayManager call
 * and callback. Which rows show is decided once in onViewCreate from static ApiClient values.
 * needNotifyPay makes returns to the page call PayManager.notifyPay.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.pay.PayManager;
import com.midalio.android.fate_it.pay.TYPE;
import com.midalio.android.fate_it.ui.base.BaseActivity;

/**
 * 支付方式选择页
 */
public class PaymentActivity extends BaseActivity {
    @Bind(R.id.ae5)
    RelativeLayout wxItem;
    @Bind(R.id.af2)
    RelativeLayout zfbItem;

    @Bind(R.id.wr)
    TextView paymentHeadTitle;

    @Bind(R.id.af1)
    RelativeLayout ylItem;


    private TYPE payType;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.g9;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {


        //获取传递启动该页面Intent过来的数据
        Intent intent = getIntent();
        // Without an intent the title stays as laid out and payType stays null, which is what the
        // pay calls then receive.
        if (intent != null) {
            String title = intent.getStringExtra("title");
            paymentHeadTitle.setText(title);
            // getSerializableExtra returns null when "type" is absent, and the cast passes that
            // null on.
            payType = (TYPE) intent.getSerializableExtra("type");
        }
        // maxRetryCount 1, 2 or 4 shows only wxItem, zfbItem or ylItem respectively; any other
        // value falls through to the per-row checks.
        if(ApiClient.maxRetryCount==1)
        {
            ylItem.setVisibility(View.GONE);
            wxItem.setVisibility(View.VISIBLE);
            zfbItem.setVisibility(View.GONE);
        }else if(ApiClient.maxRetryCount==2)
        {
            ylItem.setVisibility(View.GONE);
            wxItem.setVisibility(View.GONE);
            zfbItem.setVisibility(View.VISIBLE);
        }else
        if(ApiClient.maxRetryCount==4)
        {
            ylItem.setVisibility(View.VISIBLE);
            wxItem.setVisibility(View.GONE);
            zfbItem.setVisibility(View.GONE);
        }
        else{
        // Here each row shows when its own value is non-zero: requestCounter for ylItem,
        // threadCount for zfbItem and pageSize for wxItem. For example, values 0, 1 and 1 show
        // zfbItem and wxItem only.
        if (ApiClient.requestCounter== 0) {
            ylItem.setVisibility(View.GONE);
        } else {
            ylItem.setVisibility(View.VISIBLE);
        }
        if (ApiClient.threadCount == 0) {
            zfbItem.setVisibility(View.GONE);
        } else {
            zfbItem.setVisibility(View.VISIBLE);
        }

        if (ApiClient.pageSize == 0) {
            wxItem.setVisibility(View.GONE);
        } else {
            wxItem.setVisibility(View.VISIBLE);
        }
        }
        //微信支付
        wxItem.setOnClickListener(v -> PayManager.getInstance().toPayWx(PaymentActivity.this, payType, null, new PayToastCallback(PaymentActivity.this)));
        //支付宝支付
        zfbItem.setOnClickListener(v -> PayManager.getInstance().toPayAlia(mContext, payType, null, new PayDismissCallback(PaymentActivity.this)));
        //银联支付
        ylItem.setOnClickListener(v -> PayManager.getInstance().toPayYL(mContext, payType, null, new PayFinishCallback(PaymentActivity.this)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        needNotifyPay = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause sets the flag before onStop does, and nothing clears it. So the first resume
        // after creation skips notifyPay, and every resume after the page has paused calls it.
        if (needNotifyPay) {
            PayManager.getInstance().notifyPay();
        }
    }
    private boolean needNotifyPay;  //返回时是否通知支付结果
    @Override
    protected void onStop() {
        super.onStop();
        needNotifyPay = true;
    }
}
