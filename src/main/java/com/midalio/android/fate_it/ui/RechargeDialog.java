/*
 * Shows a recharge dialog where the user picks one of eight coin tiers and a payment method, then
 * starts the payment. initViews binds the views, decides from static ApiClient fields which
 * payment rows are visible and which payType is the default, selects tier 3 and calls loadPrices.
 * The loadPrices callback fills prices, and showPrices then writes the amounts and names for tiers
 * 1 to 6. Clicks go through onClick to selectTier, selectPayType or pay; pay sets coinType from
 * prices, or from a fixed TYPE constant when prices is empty, and then either starts
 * PaymentActivity1 or calls PayManager with a callback. The dismissed flag, set in dismiss, makes
 * that callback ignore results that arrive after the dialog has closed.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.PriceBean;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.pay.PayCallback;
import com.midalio.android.fate_it.pay.PayManager;
import com.midalio.android.fate_it.pay.PayModel;
import com.midalio.android.fate_it.pay.TYPE;
import com.midalio.android.fate_it.share.ContactHelper;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.ChannelUtil;
import com.midalio.android.fate_it.utils.PrefsManager;
import com.midalio.android.fate_it.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dialog is its own View.OnClickListener, so the single onClick method handles every tier
 * view, pay option and button registered in initViews.
 */
public class RechargeDialog extends Dialog implements View.OnClickListener {
    private TextView titleText;
    /**
     * Optional; when it is null, pay results only produce a toast on error and a dismiss on
     * success.
     */
    private PayResultListener resultListener;
    /**
     * Used only to build the ContactHelper; context is used for resources and PayManager calls,
     * and showWhenNetworkReady casts it to Activity.
     */
    private Activity activity;
    private Context context;

    public interface PayResultListener {
        void onPaySuccess();

        /**
         * From this class, error is always -1, and message is never empty because payError
         * substitutes a default text first.
         */
        void onPayError(int error, String message);
    }

    /**
     * Leaves title as the empty string, so initViews shows the built-in title text.
     */
    public RechargeDialog(Context context, Activity activity) {
        super(context, R.style.nl);
        this.context = context;
        this.activity = activity;
    }

    public RechargeDialog(Context context, Activity activity, String title) {
        super(context, R.style.nl);
        this.context = context;
        this.activity = activity;
        this.title = title;
    }

    /**
     * Text fields exist only for tiers 1 to 6, fed from prices indices 2 to 7; tiers 7 and 8 have
     * no price or name text here.
     */
    private TextView contactText, price1Text, price2Text, price3Text, price4Text, price5Text, price6Text;
    private RelativeLayout payLayoutOne, payLayoutTwo, thirdTierLayout;
    private View tier1View, tier2View, tier3View, tier4View, tier5View, tier6View, tier7View, tier8View, bonusView;
    private ImageView tier1Icon, tier2Icon, tier3Icon, tier4Icon, tier5Icon, tier6Icon, tier7Icon, tier8Icon;

    private Button confirmButton;

    /**
     * The three payment method rows; selectPayType highlights one and resets the other two.
     */
    private View payOptionOne, payOptionTwo, payOptionThree;
    private ImageView payOneIcon, payTwoIcon, payThreeIcon;
    private TextView name1Text, name2Text, name3Text, name4Text, name5Text, name6Text;

    /**
     * Set only in dismiss and never cleared, so after one dismiss this instance ignores every
     * later pay result.
     */
    private boolean dismissed = false;
    /**
     * Ranges from 1 to 8; the default of 3 matches the selectTier(3) call in initViews.
     */
    private int selectedTier = 3;
    /**
     * In pay, values 1 and 2 open PaymentActivity1, 3 calls toPayYL, and any other value calls
     * toPayWx.
     */
    private int payType = 1;
    private String title = "";

    /**
     * Overwritten in initViews from R.integer.n; a value of 1 hides bonusView, and any non-zero
     * value makes the pay button use type 4, which reaches the default branch.
     */
    private int mode = 0; //0代表人民币支付，1代表微信支付
    /**
     * Filled only by loadPrices; pay and showPrices read indices 2 to 7 as tiers 1 to 6, so a
     * non-empty list needs at least eight entries.
     */
    private List<PriceBean> prices;

    /**
     * pay and loadPrices change this object's money and type in place, so a value set for one tier
     * persists into the next purchase unless it is reassigned.
     */
    private TYPE coinType = TYPE.YCOIN100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window layout is set before setContentView: zero decor padding, centred, full screen
        // width and height fitted to content.
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        // initViews must run after setContentView, because every findViewById call depends on the
        // inflated layout.
        setContentView(R.layout.d3);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Binds the views, chooses which payment rows are visible and the starting payType, registers
     * click listeners, and then starts the price request; selectTier must come after the tier
     * views are bound.
     */
    private void initViews() {
        prices = new ArrayList<>();
        // The dialog starts in tier mode 0, and this resource value replaces it before any click
        // can read mode.
        mode = context.getResources().getInteger(R.integer.n);
        titleText = findViewById(R.id.aa7);
        // An empty title falls back to the fixed prompt text; a title given to the constructor
        // replaces it.
        titleText.setText("".equals(title) ? "充值Y币(聊天，送礼物等都需要Y币奥)" : title);
        TextView closeTextView = findViewById(R.id.aae);
        TextView closeImageView = findViewById(R.id.aaf);
        payLayoutOne = findViewById(R.id.ae6);
        payLayoutTwo = findViewById(R.id.ax);
        contactText = findViewById(R.id.a4l);
        // The contact text comes from the shared common config at the moment the dialog is built.
        contactText.setText(ViewUtils.getCommonConfig().getContact());
        thirdTierLayout = findViewById(R.id.dn);

        price1Text = findViewById(R.id.a93);
        price2Text = findViewById(R.id.a94);
        price3Text = findViewById(R.id.a95);
        price4Text = findViewById(R.id.a96);
        price5Text = findViewById(R.id.a97);
        price6Text = findViewById(R.id.a98);

        name1Text = findViewById(R.id.aa9);
        name2Text = findViewById(R.id.aa_);
        name3Text = findViewById(R.id.aaa);
        name4Text = findViewById(R.id.aab);
        name5Text = findViewById(R.id.aac);
        name6Text = findViewById(R.id.aad);

        confirmButton = findViewById(R.id.da);
        bonusView = findViewById(R.id.r7);
        if (mode == 1) {
            bonusView.setVisibility(View.GONE);
        }
        // A maxRetryCount of 1, 2 or 4 forces exactly one visible row and its payType. Any other
        // value decides per row; for example, 3 with pageSize 0, threadCount 0 and requestCounter
        // 5 shows only thirdTierLayout and sets payType to 3.
        if (ApiClient.maxRetryCount == 1) {
            payType = 1;
            payLayoutOne.setVisibility(View.VISIBLE);
            payLayoutTwo.setVisibility(View.GONE);
            thirdTierLayout.setVisibility(View.GONE);
        } else if (ApiClient.maxRetryCount == 2) {
            payType = 2;
            payLayoutOne.setVisibility(View.GONE);
            payLayoutTwo.setVisibility(View.VISIBLE);
            thirdTierLayout.setVisibility(View.GONE);
        } else if (ApiClient.maxRetryCount == 4) {
            payType = 3;
            payLayoutOne.setVisibility(View.GONE);
            payLayoutTwo.setVisibility(View.GONE);
            thirdTierLayout.setVisibility(View.VISIBLE);
        } else {
            if (ApiClient.requestCounter == 0)
                thirdTierLayout.setVisibility(View.GONE);
            else
                thirdTierLayout.setVisibility(View.VISIBLE);

            if (ApiClient.threadCount == 0)
                payLayoutTwo.setVisibility(View.GONE);
            else
                payLayoutTwo.setVisibility(View.VISIBLE);

            if (ApiClient.pageSize == 0)
                payLayoutOne.setVisibility(View.GONE);
            else
                payLayoutOne.setVisibility(View.VISIBLE);

            // pageSize takes priority over threadCount, which takes priority over requestCounter;
            // if all three are zero, payType keeps its previous value of 1 even though every row
            // is hidden.
            if (ApiClient.pageSize != 0)
                payType = 1;
            else if (ApiClient.threadCount != 0)
                payType = 2;
            else if (ApiClient.requestCounter != 0)
                payType = 3;
        }

        tier1View = findViewById(R.id.aep);
        tier1Icon = findViewById(R.id.k6);
        tier2View = findViewById(R.id.aet);
        tier2Icon = findViewById(R.id.kb);
        tier3View = findViewById(R.id.aev);
        tier3Icon = findViewById(R.id.kf);
        tier4View = findViewById(R.id.aeq);
        tier4Icon = findViewById(R.id.k7);
        tier5View = findViewById(R.id.aeu);
        tier5Icon = findViewById(R.id.kc);
        tier6View = findViewById(R.id.aew);
        tier6Icon = findViewById(R.id.kh);
        tier7View = findViewById(R.id.aer);
        tier7Icon = findViewById(R.id.k8);
        tier8View = findViewById(R.id.aes);
        tier8Icon = findViewById(R.id.k_);

        // Every tier view, the da button, the three pay options and the dm view all route to
        // onClick.
        tier1View.setOnClickListener(this);
        tier2View.setOnClickListener(this);
        tier3View.setOnClickListener(this);
        tier4View.setOnClickListener(this);
        tier5View.setOnClickListener(this);
        tier6View.setOnClickListener(this);
        tier7View.setOnClickListener(this);
        tier8View.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        payOptionOne = findViewById(R.id.dk);
        payOneIcon = findViewById(R.id.o0);
        payOptionTwo = findViewById(R.id.bz);
        payTwoIcon = findViewById(R.id.kp);
        payOptionThree = findViewById(R.id.cu);
        payThreeIcon = findViewById(R.id.mv);

        payOptionOne.setOnClickListener(this);
        payOptionTwo.setOnClickListener(this);
        payOptionThree.setOnClickListener(this);

        // dm is the view whose click calls pay with the current tier.
        findViewById(R.id.dm).setOnClickListener(this);
        // Tier 3 sets coinIndex to 4, the same index loadPrices uses to update coinType once
        // prices arrive.
        selectTier(3);
        loadPrices();
    }

    /**
     * Requests the price list for the current uid and channel, and on a non-empty result replaces
     * prices, syncs coinType to the default tier and refreshes the texts.
     */
    private void loadPrices() {
        Map<String, String> map = new HashMap<>();
        // Appending the empty string turns the uid into a String for the parameter map.
        map.put("uid", UserManager.getInstance().getUid2() + "");
        map.put("channel", ChannelUtil.getChannel());
        ApiClient.getPriceJson(map, new ListCallback<PriceBean>() {
            // On failure prices stays empty, so pay later falls back to the fixed TYPE constants
            // for tiers 1 to 6.
            @Override
            public void onFailure(String code, String msg) {

            }

            @Override
            public void onBackgroundResult(List<PriceBean> t) {
            }

            @Override
            public void onResult(List<PriceBean> t) {
                // An empty result is ignored, which keeps the previous list and the texts already
                // shown.
                if (t.size() != 0) {
                    prices.clear();
                    prices.addAll(t);
                    // Index 4 holds tier 3, the preselected tier, so coinType matches the default
                    // selection before any tier is clicked.
                    coinType.setMoney(Integer.parseInt(prices.get(4).getMoney()));
                    coinType.setType(Integer.parseInt(prices.get(4).getType()));
                    showPrices();
                }
            }
        });
    }

    /**
     * Stores the chosen type and marks its row with the dh background and pn icon, while the other
     * two rows get di and pp; values other than 1 to 3 change only payType.
     */
    private void selectPayType(int type) {
        payType = type;
        switch (type) {
            case 1:
                payOptionOne.setBackgroundResource(R.drawable.dh);
                payOneIcon.setImageResource(R.drawable.pn);
                payOptionTwo.setBackgroundResource(R.drawable.di);
                payTwoIcon.setImageResource(R.drawable.pp);
                payOptionThree.setBackgroundResource(R.drawable.di);
                payThreeIcon.setImageResource(R.drawable.pp);
                break;
            case 2:
                payOptionOne.setBackgroundResource(R.drawable.di);
                payOneIcon.setImageResource(R.drawable.pp);
                payOptionTwo.setBackgroundResource(R.drawable.dh);
                payTwoIcon.setImageResource(R.drawable.pn);
                payOptionThree.setBackgroundResource(R.drawable.di);
                payThreeIcon.setImageResource(R.drawable.pp);
                break;
            case 3:
                payOptionOne.setBackgroundResource(R.drawable.di);
                payOneIcon.setImageResource(R.drawable.pp);
                payOptionTwo.setBackgroundResource(R.drawable.di);
                payTwoIcon.setImageResource(R.drawable.pp);
                payOptionThree.setBackgroundResource(R.drawable.dh);
                payThreeIcon.setImageResource(R.drawable.pn);
                break;
        }
    }

    /**
     * Index into prices for the selected tier, equal to tier + 1 for tiers 1 to 6; tiers 7 and 8
     * leave it unchanged. pay uses it to build the order title.
     */
    private int coinIndex;

    /**
     * Money is parsed as an int and divided by 100 with integer division, so "1000" shows as ￥10
     * and "1050" also shows as ￥10.
     */
    private void showPrices() {
        price1Text.setText("￥" + Integer.parseInt(prices.get(2).getMoney()) / 100);
        name1Text.setText(prices.get(2).getName());

        price2Text.setText("￥" + Integer.parseInt(prices.get(3).getMoney()) / 100);
        name2Text.setText(prices.get(3).getName());

        price3Text.setText("￥" + Integer.parseInt(prices.get(4).getMoney()) / 100);
        name3Text.setText(prices.get(4).getName());

        price4Text.setText("￥" + Integer.parseInt(prices.get(5).getMoney()) / 100);
        name4Text.setText(prices.get(5).getName());

        price5Text.setText("￥" + Integer.parseInt(prices.get(6).getMoney()) / 100);
        name5Text.setText(prices.get(6).getName());

        price6Text.setText("￥" + Integer.parseInt(prices.get(7).getMoney()) / 100);
        name6Text.setText(prices.get(7).getName());
    }

    /**
     * Records the tier, sets coinIndex for tiers 1 to 6, and gives only the chosen tier view the
     * dh background and pn icon while all others get di and pp.
     */
    private void selectTier(int tier) {
        selectedTier = tier;
        switch (tier) {
            case 1:
                coinIndex = 2;
                tier1View.setBackgroundResource(R.drawable.dh);
                tier1Icon.setImageResource(R.drawable.pn);

                tier2View.setBackgroundResource(R.drawable.di);
                tier2Icon.setImageResource(R.drawable.pp);

                tier3View.setBackgroundResource(R.drawable.di);
                tier3Icon.setImageResource(R.drawable.pp);

                tier4View.setBackgroundResource(R.drawable.di);
                tier4Icon.setImageResource(R.drawable.pp);

                tier5View.setBackgroundResource(R.drawable.di);
                tier5Icon.setImageResource(R.drawable.pp);

                tier6View.setBackgroundResource(R.drawable.di);
                tier6Icon.setImageResource(R.drawable.pp);

                tier7View.setBackgroundResource(R.drawable.di);
                tier7Icon.setImageResource(R.drawable.pp);

                tier8View.setBackgroundResource(R.drawable.di);
                tier8Icon.setImageResource(R.drawable.pp);
                break;
            case 2:
                coinIndex = 3;
                tier1View.setBackgroundResource(R.drawable.di);
                tier1Icon.setImageResource(R.drawable.pp);

                tier2View.setBackgroundResource(R.drawable.dh);
                tier2Icon.setImageResource(R.drawable.pn);

                tier3View.setBackgroundResource(R.drawable.di);
                tier3Icon.setImageResource(R.drawable.pp);

                tier4View.setBackgroundResource(R.drawable.di);
                tier4Icon.setImageResource(R.drawable.pp);

                tier5View.setBackgroundResource(R.drawable.di);
                tier5Icon.setImageResource(R.drawable.pp);

                tier6View.setBackgroundResource(R.drawable.di);
                tier6Icon.setImageResource(R.drawable.pp);

                tier7View.setBackgroundResource(R.drawable.di);
                tier7Icon.setImageResource(R.drawable.pp);

                tier8View.setBackgroundResource(R.drawable.di);
                tier8Icon.setImageResource(R.drawable.pp);
                break;
            case 3:
                coinIndex = 4;
                tier1View.setBackgroundResource(R.drawable.di);
                tier1Icon.setImageResource(R.drawable.pp);

                tier2View.setBackgroundResource(R.drawable.di);
                tier2Icon.setImageResource(R.drawable.pp);

                tier3View.setBackgroundResource(R.drawable.dh);
                tier3Icon.setImageResource(R.drawable.pn);

                tier4View.setBackgroundResource(R.drawable.di);
                tier4Icon.setImageResource(R.drawable.pp);

                tier5View.setBackgroundResource(R.drawable.di);
                tier5Icon.setImageResource(R.drawable.pp);

                tier6View.setBackgroundResource(R.drawable.di);
                tier6Icon.setImageResource(R.drawable.pp);

                tier7View.setBackgroundResource(R.drawable.di);
                tier7Icon.setImageResource(R.drawable.pp);

                tier8View.setBackgroundResource(R.drawable.di);
                tier8Icon.setImageResource(R.drawable.pp);
                break;
            case 4:
                coinIndex = 5;
                tier1View.setBackgroundResource(R.drawable.di);
                tier1Icon.setImageResource(R.drawable.pp);

                tier2View.setBackgroundResource(R.drawable.di);
                tier2Icon.setImageResource(R.drawable.pp);

                tier3View.setBackgroundResource(R.drawable.di);
                tier3Icon.setImageResource(R.drawable.pp);

                tier4View.setBackgroundResource(R.drawable.dh);
                tier4Icon.setImageResource(R.drawable.pn);

                tier5View.setBackgroundResource(R.drawable.di);
                tier5Icon.setImageResource(R.drawable.pp);

                tier6View.setBackgroundResource(R.drawable.di);
                tier6Icon.setImageResource(R.drawable.pp);

                tier7View.setBackgroundResource(R.drawable.di);
                tier7Icon.setImageResource(R.drawable.pp);

                tier8View.setBackgroundResource(R.drawable.di);
                tier8Icon.setImageResource(R.drawable.pp);
                break;
            case 5:
                coinIndex = 6;
                tier1View.setBackgroundResource(R.drawable.di);
                tier1Icon.setImageResource(R.drawable.pp);

                tier2View.setBackgroundResource(R.drawable.di);
                tier2Icon.setImageResource(R.drawable.pp);

                tier3View.setBackgroundResource(R.drawable.di);
                tier3Icon.setImageResource(R.drawable.pp);

                tier4View.setBackgroundResource(R.drawable.di);
                tier4Icon.setImageResource(R.drawable.pp);

                tier5View.setBackgroundResource(R.drawable.dh);
                tier5Icon.setImageResource(R.drawable.pn);

                tier6View.setBackgroundResource(R.drawable.di);
                tier6Icon.setImageResource(R.drawable.pp);

                tier7View.setBackgroundResource(R.drawable.di);
                tier7Icon.setImageResource(R.drawable.pp);

                tier8View.setBackgroundResource(R.drawable.di);
                tier8Icon.setImageResource(R.drawable.pp);
                break;
            case 6:
                coinIndex = 7;
                tier1View.setBackgroundResource(R.drawable.di);
                tier1Icon.setImageResource(R.drawable.pp);

                tier2View.setBackgroundResource(R.drawable.di);
                tier2Icon.setImageResource(R.drawable.pp);

                tier3View.setBackgroundResource(R.drawable.di);
                tier3Icon.setImageResource(R.drawable.pp);

                tier4View.setBackgroundResource(R.drawable.di);
                tier4Icon.setImageResource(R.drawable.pp);

                tier5View.setBackgroundResource(R.drawable.di);
                tier5Icon.setImageResource(R.drawable.pp);

                tier6View.setBackgroundResource(R.drawable.dh);
                tier6Icon.setImageResource(R.drawable.pn);

                tier7View.setBackgroundResource(R.drawable.di);
                tier7Icon.setImageResource(R.drawable.pp);

                tier8View.setBackgroundResource(R.drawable.di);
                tier8Icon.setImageResource(R.drawable.pp);
                break;
            // Tiers 7 and 8 change only the highlight; coinIndex keeps the value from the
            // previously selected tier.
            case 7:
                tier1View.setBackgroundResource(R.drawable.di);
                tier1Icon.setImageResource(R.drawable.pp);

                tier2View.setBackgroundResource(R.drawable.di);
                tier2Icon.setImageResource(R.drawable.pp);

                tier3View.setBackgroundResource(R.drawable.di);
                tier3Icon.setImageResource(R.drawable.pp);

                tier4View.setBackgroundResource(R.drawable.di);
                tier4Icon.setImageResource(R.drawable.pp);

                tier5View.setBackgroundResource(R.drawable.di);
                tier5Icon.setImageResource(R.drawable.pp);

                tier6View.setBackgroundResource(R.drawable.di);
                tier6Icon.setImageResource(R.drawable.pp);

                tier7View.setBackgroundResource(R.drawable.dh);
                tier7Icon.setImageResource(R.drawable.pn);

                tier8View.setBackgroundResource(R.drawable.di);
                tier8Icon.setImageResource(R.drawable.pp);
                break;
            case 8:
                tier1View.setBackgroundResource(R.drawable.di);
                tier1Icon.setImageResource(R.drawable.pp);

                tier2View.setBackgroundResource(R.drawable.di);
                tier2Icon.setImageResource(R.drawable.pp);

                tier3View.setBackgroundResource(R.drawable.di);
                tier3Icon.setImageResource(R.drawable.pp);

                tier4View.setBackgroundResource(R.drawable.di);
                tier4Icon.setImageResource(R.drawable.pp);

                tier5View.setBackgroundResource(R.drawable.di);
                tier5Icon.setImageResource(R.drawable.pp);

                tier6View.setBackgroundResource(R.drawable.di);
                tier6Icon.setImageResource(R.drawable.pp);

                tier7View.setBackgroundResource(R.drawable.di);
                tier7Icon.setImageResource(R.drawable.pp);

                tier8View.setBackgroundResource(R.drawable.dh);
                tier8Icon.setImageResource(R.drawable.pn);
                break;
        }
    }

    /**
     * Resolves coinType for the tier first, then dispatches on payType; only the PayManager paths
     * receive the callback built here.
     */
    private void pay(int tier, int payType) {
        PayCallback callback = new PayCallback() {
            @Override
            public void paySuccess(PayModel model) {
                // Results that arrive after dismiss are dropped, so the listener is not notified
                // for a dialog that has already closed.
                if (dismissed) return;
                if (resultListener != null) {
                    resultListener.onPaySuccess();
                    // tier is captured from the pay arguments, so the yCoin flag is stored only
                    // for tier 1 or 2 purchases, and only when a listener is set.
                    if(tier == 1 || tier == 2) {
                        PrefsManager.getInstance().putBoolean2("yCoin", true);
                    }
                }
                dismiss();
            }

            @Override
            public void payError(String errorMsg, String message) {
                if (dismissed) return;
                // An empty or null message is replaced by a fixed failure text, so both the toast
                // and the listener always receive text.
                if (TextUtils.isEmpty(message)) message = "支付失败";
                ToastHelper.showShortText(message);
                if (resultListener != null) {
                    resultListener.onPayError(-1, message);
                }
            }
        };

        // When prices is loaded, tier n reads prices index n + 1; for example, tier 2 reads index
        // 3 and copies its type and money into coinType.
        switch (tier) {
            case 1:
                if (prices.size() != 0) {
                    PriceBean priceBean = prices.get(2);
                    coinType.setType(Integer.parseInt(priceBean.getType()));
                    coinType.setMoney(Integer.parseInt(priceBean.getMoney()));
                } else
                    coinType = TYPE.YCOIN10;
                break;
            case 2:
                if (prices.size() != 0) {
                    PriceBean priceBean = prices.get(3);
                    coinType.setType(Integer.parseInt(priceBean.getType()));
                    coinType.setMoney(Integer.parseInt(priceBean.getMoney()));
                } else
                    coinType = TYPE.YCOIN30;
                break;
            case 3:
                if (prices.size() != 0) {
                    PriceBean priceBean = prices.get(4);
                    coinType.setType(Integer.parseInt(priceBean.getType()));
                    coinType.setMoney(Integer.parseInt(priceBean.getMoney()));
                } else
                    coinType = TYPE.YCOIN50;
                break;
            case 4:
                if (prices.size() != 0) {
                    PriceBean priceBean = prices.get(5);
                    coinType.setType(Integer.parseInt(priceBean.getType()));
                    coinType.setMoney(Integer.parseInt(priceBean.getMoney()));
                } else
                    coinType = TYPE.YCOIN100;
                break;
            case 5:
                if (prices.size() != 0) {
                    PriceBean priceBean = prices.get(6);
                    coinType.setType(Integer.parseInt(priceBean.getType()));
                    coinType.setMoney(Integer.parseInt(priceBean.getMoney()));
                } else
                    coinType = TYPE.YCOIN300;
                break;
            case 6:
                if (prices.size() != 0) {
                    PriceBean priceBean = prices.get(7);
                    coinType.setType(Integer.parseInt(priceBean.getType()));
                    coinType.setMoney(Integer.parseInt(priceBean.getMoney()));
                } else
                    coinType = TYPE.YCOIN600;
                break;
            // Tiers 7 and 8 always use fixed constants and never read prices.
            case 7:
                coinType = TYPE.YCOIN1000;
                break;
            case 8:
                coinType = TYPE.YCOIN2000;
                break;
        }
        // Types 1 and 2 hand coinType and an order title to PaymentActivity1, started from the
        // dialog's own context.
        switch (payType) {
            case 1:
            case 2:
                Intent intent = new Intent();
                intent.setClass(getContext(), PaymentActivity1.class);
                intent.putExtra("type", coinType);
                // The title joins coin and money / 100 from prices[coinIndex]; for example, coin
                // "100" and money "1000" give "订单信息：购买100Y币10元".
                intent.putExtra("title", "订单信息：购买" + prices.get(coinIndex).getCoin() + "Y币"
                        + Integer.parseInt(prices.get(coinIndex).getMoney()) / 100 + "元");
                getContext().startActivity(intent);
                break;
            case 3:
                // The same callback object serves both PayManager paths, reporting back through
                // paySuccess or payError.
                PayManager.getInstance().initActivity().toPayYL(context, coinType, null, callback);
                break;
            default:
                PayManager.getInstance().initActivity().toPayWx(context, coinType, null, callback);
                break;
        }
    }

    /**
     * The flag is set after the superclass closes the dialog; pay callbacks check it to ignore
     * late results.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        dismissed = true;
    }

    public void setResultListener(PayResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Defers show to a PayManager.netConPay callback, then shows the dialog only if context is
     * still usable; context must be an Activity for the cast to succeed.
     */
    public void showWhenNetworkReady() {
        PayManager.netConPay(() -> {
            if (context == null) {
                return;
            }
            Activity ownerActivity = (Activity) context;
            // Activity.isDestroyed exists only from API 17, so older versions skip the destroyed
            // and finishing checks and show directly.
            if (Build.VERSION.SDK_INT < 17 || (ownerActivity != null && !ownerActivity.isDestroyed() && !ownerActivity.isFinishing())) {
                show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: pay option ids go to selectPayType, tier view ids go to
        // selectTier, da shares and closes, and dm starts payment.
        switch (v.getId()) {
            case R.id.bz:
                selectPayType(2);
                break;
            case R.id.cu:
                selectPayType(3);
                break;
            // The da view starts a share through ContactHelper with the stored activity and then
            // closes the dialog without paying.
            case R.id.da:
                new ContactHelper(activity).share();
                dismiss();
                break;
            case R.id.dk:
                selectPayType(1);
                break;
            // Mode 0 uses the payType from the visible rows; any other mode always pays with type
            // 4, which reaches the toPayWx branch.
            case R.id.dm:
                if (mode == 0) {
                    pay(selectedTier, payType);
                } else {
                    pay(selectedTier, 4);
                }
                break;
            case R.id.aep: {
                selectTier(1);
                break;
            }
            case R.id.aet: {
                selectTier(2);
                break;
            }
            case R.id.aev: {
                selectTier(3);
                break;
            }
            case R.id.aeq: {
                selectTier(4);
                break;
            }
            case R.id.aeu: {
                selectTier(5);
                break;
            }
            case R.id.aew: {
                selectTier(6);
                break;
            }
            case R.id.aer: {
                selectTier(7);
                break;
            }
            case R.id.aes: {
                selectTier(8);
                break;
            }
        }
    }
}
