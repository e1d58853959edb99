/*
 * Shows a coin-purchase screen: six price packages the user can pick, the current coin balance,
 * and a button that opens PaymentActivity1 for the chosen package. Each time the fragment becomes
 * visible it requests the price list. When a non-empty list arrives while the fragment is still
 * visible, entries 2 to 7 go into the six package slots and entry 5 becomes the current choice. A
 * package click copies that entry's money, coin count and type into priceYuan, coinAmount and
 * payType, or falls back to fixed amounts when no list has arrived, and then restyles the rows.
 * The presenter stored by showData loads the user's balance, which showMine displays.
 */
package com.midalio.android.fate_it.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.Mine;
import com.midalio.android.fate_it.bean.News;
import com.midalio.android.fate_it.bean.PriceBean;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.pay.TYPE;
import com.midalio.android.fate_it.share.ContactHelper;
import com.midalio.android.fate_it.ui.PaymentActivity1;
import com.midalio.android.fate_it.ui.base.LazyFragment;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.ChannelUtil;
import com.midalio.android.fate_it.utils.PrefsManager;
import com.midalio.android.fate_it.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Acts as the view side of a MinePresenter. onCreateView constructs a MinePresenterImpl with this
 * fragment, showData stores the presenter it is given, and showLoading uses that stored presenter
 * to request the user summary and news.
 */
public class YCoinFragment extends LazyFragment implements MineView, View.OnClickListener {

    /**
     * Inflated once and kept when the view is created again, so later onCreateView calls rebind
     * the same hierarchy instead of inflating a new one.
     */
    private View rootView;

    //显示Y币数量 填写内容
    @Bind(R.id.fl)
    TextView curYcoinNumTv;
    @Bind(R.id.wd)
    LinearLayout numContainerLl;
    @Bind(R.id.yk)
    TextView relationTv;
    //按钮
    @Bind(R.id.ae_)
    Button wxPayYcoinBt;

    @Bind(R.id.aep)
    LinearLayout bt10;
    @Bind(R.id.k6)
    ImageView iv10;

    @Bind(R.id.aet)
    LinearLayout bt30;
    @Bind(R.id.kb)
    ImageView iv30;

    @Bind(R.id.aev)
    LinearLayout bt50;
    @Bind(R.id.kf)
    ImageView iv50;

    @Bind(R.id.aeq)
    LinearLayout bt100;
    @Bind(R.id.k7)
    ImageView iv100;

    @Bind(R.id.aeu)
    LinearLayout bt300;
    @Bind(R.id.kc)
    ImageView iv300;

    @Bind(R.id.aew)
    LinearLayout bt600;
    @Bind(R.id.kh)
    ImageView iv600;

    @Bind(R.id.a93)
    TextView tvPrice1;
    @Bind(R.id.a94)
    TextView tvPrice2;
    @Bind(R.id.a95)
    TextView tvPrice3;
    @Bind(R.id.a96)
    TextView tvPrice4;
    @Bind(R.id.a97)
    TextView tvPrice5;
    @Bind(R.id.a98)
    TextView tvPrice6;
    @Bind(R.id.aa9)
    TextView tvYcoin1;
    @Bind(R.id.aa_)
    TextView tvYcoin2;
    @Bind(R.id.aaa)
    TextView tvYcoin3;
    @Bind(R.id.aab)
    TextView tvYcoin4;
    @Bind(R.id.aac)
    TextView tvYcoin5;
    @Bind(R.id.aad)
    TextView tvYcoin6;

    @Bind(R.id.da)
    Button btnShare;

    @Bind(R.id.a5z)
    TextView tvDes;

    @Bind(R.id.a4l)
    TextView tvContact;

    //用户最终购买的类型
    private int priceYuan = 100;//购买的人民币
    /**
     * Starts at the fourth package's fallback values (100 yuan, 15000 coins), which matches the
     * entry that loadPrices preselects. It is read only when the pay button is clicked, to build
     * the order title.
     */
    private int coinAmount = 15000;//获得的Y币

    /**
     * The object held here is changed in place through setMoney and setType rather than replaced.
     * Only highlightPackage cases 7 and 8 swap in other TYPE constants. PaymentActivity1 receives
     * it as its "type" extra.
     */
    private TYPE payType = TYPE.YCOIN100;//支付类型

    private MinePresenter presenter7;

    private Timer timer = new Timer();
    
    /**
     * Set in onVisible and cleared in onInvisible, so a price response that arrives after the
     * fragment was hidden is dropped.
     */
    private boolean active;//判断是否加载价格
    /**
     * Created empty in showLoading and refilled by loadPrices. While it is empty, package clicks
     * use fixed fallback amounts. Code that reads a non-empty list uses indices 2 to 7, so it
     * expects at least eight entries.
     */
    private List<PriceBean> prices;//价格列表

    //加载价格
    private void loadPrices() {
        // Sends the user's uid and the app channel to the price-list request. Only onResult acts
        // on the reply, so a failed request leaves prices and the current selection as they were.
        HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("uid", "" + UserManager.getInstance().getUser().getUid());
        parmas.put("channel", ChannelUtil.getChannel());
        ApiClient.getPriceList(parmas, new ListCallback<PriceBean>() {
            @Override
            public void onBackgroundResult(List<PriceBean> var) {

            }

            @Override
            public void onResult(List<PriceBean> var) {
                // The reply replaces the whole list, so repeated visits don't pile up entries.
                // Nothing happens for an empty reply, or if the fragment became invisible while
                // the request was running.
                if (var.size() != 0 && active) {
                    prices.clear();
                    prices.addAll(var);
                    //第一次进来设置价格为默认选中
                    payType.setMoney(Integer.parseInt(prices.get(5).getMoney()));
                    payType.setType(Integer.parseInt(prices.get(5).getType()));
                    coinAmount = Integer.parseInt(prices.get(5).getCoin());
                    // Money is divided by 100 to get yuan, and the undivided value goes into
                    // payType; for example, a money string of "10000" gives priceYuan 100.
                    priceYuan = Integer.parseInt(prices.get(5).getMoney()) / 100;
                    showPrices();
                }

            }

            @Override
            public void onFailure(String code, String error) {
            }
        });
    }

    //为每个view设置价格
    private void showPrices() {
        // Slot n shows entry n+1: tvPrice1 takes index 2 and tvPrice6 takes index 7. Integer
        // division runs before the string concatenation and drops the remainder, so a money value
        // of 1990 shows as ￥19.
        tvPrice1.setText("￥" + Integer.parseInt(prices.get(2).getMoney()) / 100);
        tvYcoin1.setText(prices.get(2).getName());
        tvPrice2.setText("￥" + Integer.parseInt(prices.get(3).getMoney()) / 100);
        tvYcoin2.setText(prices.get(3).getName());
        tvPrice3.setText("￥" + Integer.parseInt(prices.get(4).getMoney()) / 100);
        tvYcoin3.setText(prices.get(4).getName());
        tvPrice4.setText("￥" + Integer.parseInt(prices.get(5).getMoney()) / 100);
        tvYcoin4.setText(prices.get(5).getName());
        tvPrice5.setText("￥" + Integer.parseInt(prices.get(6).getMoney()) / 100);
        tvYcoin5.setText(prices.get(6).getName());
        tvPrice6.setText("￥" + Integer.parseInt(prices.get(7).getMoney()) / 100);
        tvYcoin6.setText(prices.get(7).getName());
    }

    /** 价格 包 选中 */
    private void highlightPackage(int vipCount) {
        // Values 1 to 6 pick one of the six rows in order (bt10 to bt600): that row gets
        // background dh and icon pn, and every other row gets di and pp. Values 7 and 8 set all
        // six rows to di/pp and also replace payType with TYPE.YCOIN1000 or TYPE.YCOIN2000. Any
        // other value changes nothing.
        switch (vipCount) {

            case 1:
                bt10.setBackgroundResource(R.drawable.dh);
                iv10.setImageResource(R.drawable.pn);

                bt30.setBackgroundResource(R.drawable.di);
                iv30.setImageResource(R.drawable.pp);

                bt50.setBackgroundResource(R.drawable.di);
                iv50.setImageResource(R.drawable.pp);

                bt100.setBackgroundResource(R.drawable.di);
                iv100.setImageResource(R.drawable.pp);

                bt300.setBackgroundResource(R.drawable.di);
                iv300.setImageResource(R.drawable.pp);

                bt600.setBackgroundResource(R.drawable.di);
                iv600.setImageResource(R.drawable.pp);
                break;
            case 2:
                bt10.setBackgroundResource(R.drawable.di);
                iv10.setImageResource(R.drawable.pp);

                bt30.setBackgroundResource(R.drawable.dh);
                iv30.setImageResource(R.drawable.pn);

                bt50.setBackgroundResource(R.drawable.di);
                iv50.setImageResource(R.drawable.pp);

                bt100.setBackgroundResource(R.drawable.di);
                iv100.setImageResource(R.drawable.pp);

                bt300.setBackgroundResource(R.drawable.di);
                iv300.setImageResource(R.drawable.pp);

                bt600.setBackgroundResource(R.drawable.di);
                iv600.setImageResource(R.drawable.pp);
                break;
            case 3:
                bt10.setBackgroundResource(R.drawable.di);
                iv10.setImageResource(R.drawable.pp);

                bt30.setBackgroundResource(R.drawable.di);
                iv30.setImageResource(R.drawable.pp);

                bt50.setBackgroundResource(R.drawable.dh);
                iv50.setImageResource(R.drawable.pn);

                bt100.setBackgroundResource(R.drawable.di);
                iv100.setImageResource(R.drawable.pp);

                bt300.setBackgroundResource(R.drawable.di);
                iv300.setImageResource(R.drawable.pp);

                bt600.setBackgroundResource(R.drawable.di);
                iv600.setImageResource(R.drawable.pp);
                break;
            case 4:
                bt10.setBackgroundResource(R.drawable.di);
                iv10.setImageResource(R.drawable.pp);

                bt30.setBackgroundResource(R.drawable.di);
                iv30.setImageResource(R.drawable.pp);

                bt50.setBackgroundResource(R.drawable.di);
                iv50.setImageResource(R.drawable.pp);

                bt100.setBackgroundResource(R.drawable.dh);
                iv100.setImageResource(R.drawable.pn);

                bt300.setBackgroundResource(R.drawable.di);
                iv300.setImageResource(R.drawable.pp);

                bt600.setBackgroundResource(R.drawable.di);
                iv600.setImageResource(R.drawable.pp);
                break;
            case 5:
                bt10.setBackgroundResource(R.drawable.di);
                iv10.setImageResource(R.drawable.pp);

                bt30.setBackgroundResource(R.drawable.di);
                iv30.setImageResource(R.drawable.pp);

                bt50.setBackgroundResource(R.drawable.di);
                iv50.setImageResource(R.drawable.pp);

                bt100.setBackgroundResource(R.drawable.di);
                iv100.setImageResource(R.drawable.pp);

                bt300.setBackgroundResource(R.drawable.dh);
                iv300.setImageResource(R.drawable.pn);

                bt600.setBackgroundResource(R.drawable.di);
                iv600.setImageResource(R.drawable.pp);
                break;
            case 6:
                bt10.setBackgroundResource(R.drawable.di);
                iv10.setImageResource(R.drawable.pp);

                bt30.setBackgroundResource(R.drawable.di);
                iv30.setImageResource(R.drawable.pp);

                bt50.setBackgroundResource(R.drawable.di);
                iv50.setImageResource(R.drawable.pp);

                bt100.setBackgroundResource(R.drawable.di);
                iv100.setImageResource(R.drawable.pp);

                bt300.setBackgroundResource(R.drawable.di);
                iv300.setImageResource(R.drawable.pp);

                bt600.setBackgroundResource(R.drawable.dh);
                iv600.setImageResource(R.drawable.pn);
                break;
            case 7:
                payType = TYPE.YCOIN1000;
                bt10.setBackgroundResource(R.drawable.di);
                iv10.setImageResource(R.drawable.pp);

                bt30.setBackgroundResource(R.drawable.di);
                iv30.setImageResource(R.drawable.pp);

                bt50.setBackgroundResource(R.drawable.di);
                iv50.setImageResource(R.drawable.pp);

                bt100.setBackgroundResource(R.drawable.di);
                iv100.setImageResource(R.drawable.pp);

                bt300.setBackgroundResource(R.drawable.di);
                iv300.setImageResource(R.drawable.pp);

                bt600.setBackgroundResource(R.drawable.di);
                iv600.setImageResource(R.drawable.pp);
                break;

            case 8:
                payType = TYPE.YCOIN2000;
                bt10.setBackgroundResource(R.drawable.di);
                iv10.setImageResource(R.drawable.pp);

                bt30.setBackgroundResource(R.drawable.di);
                iv30.setImageResource(R.drawable.pp);

                bt50.setBackgroundResource(R.drawable.di);
                iv50.setImageResource(R.drawable.pp);

                bt100.setBackgroundResource(R.drawable.di);
                iv100.setImageResource(R.drawable.pp);

                bt300.setBackgroundResource(R.drawable.di);
                iv300.setImageResource(R.drawable.pp);

                bt600.setBackgroundResource(R.drawable.di);
                iv600.setImageResource(R.drawable.pp);
                break;
        }
    }


    @Override
    protected void onVisible() {
        // active has to be true before loadPrices runs, because the price callback checks it.
        // Prices and balance are fetched again on every visit.
        active = true;
        loadPrices();
        UserManager.getInstance().refreshBalance();

        tvDes.setText("注：Y币特权，可以与MM无限聊天，视频通话，语音通话" +
                "（视频语音通话开通VIP更优惠哦）");

    }

    @Override
    protected void onInvisible() {
        // Any price reply that lands while the fragment is hidden is ignored from here on.
        active = false;
    }

    @Override
    public void showLoading() {
        getResources().getInteger(R.integer.n);
        // The contact line comes from the shared common config rather than from this screen's
        // data.
        tvContact.setText(ViewUtils.getCommonConfig().getContact());

        //价格包的 点击事件
        bt10.setOnClickListener(this);
        // All six package rows and the share button route into onClick, which dispatches on the
        // view id.
        bt30.setOnClickListener(this);
        bt50.setOnClickListener(this);
        bt100.setOnClickListener(this);
        bt300.setOnClickListener(this);
        bt600.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        PrefsManager.getInstance().getBoolean("yCoin");

        // The values are read at click time, so the order carries the package picked last. If none
        // was picked, it carries the preselected or initial values (100 yuan, 15000 coins).
        wxPayYcoinBt.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(wxPayYcoinBt.getContext(), PaymentActivity1.class);
            intent.putExtra("type", payType);
            intent.putExtra("title", "订单信息：购买" + coinAmount + "Y币" + priceYuan + "元");
            startActivity(intent);
        });
        // Package clicks and the price callback both read this list, so this method has to run
        // before either of them.
        this.prices = new ArrayList<PriceBean>();
        HashMap<String, String> params = new HashMap<>();
        // presenter7 is only assigned in showData, so showData must have been called with a
        // presenter before this point.
        params.put("uid", UserManager.getInstance().getUser().getUid());
        presenter7.loadMine(params);

        HashMap<String, String> params2 = new HashMap<String, String>();
        params2.put("type", "2");
        presenter7.loadNews(params2);
    }

    @Override
    public void showData(MinePresenter presenter) {
        this.presenter7 = presenter;
    }

    @Override
    public void onMineError(String code, String error) {
        if (isDetached()) {
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the six package ids reads its own list entry (2 to 7) and passes its slot number
        // (1 to 6) to highlightPackage. The aep branch, for example, uses entry 2 and slot 1.
        switch (v.getId()) {

            case R.id.aep:
                if (prices.size() != 0) {
                    PriceBean price = prices.get(2);
                    priceYuan = Integer.parseInt(price.getMoney()) / 100;
                    coinAmount = Integer.parseInt(price.getCoin());
                    payType.setType(Integer.parseInt(price.getType()));
                    payType.setMoney(Integer.parseInt(price.getMoney()));
                    highlightPackage(1);
                } else {
                    //默认价格
                    priceYuan = 10;
                    // In every fallback branch only priceYuan and coinAmount change; payType keeps
                    // whatever money and type it held before.
                    coinAmount = 800;
                    highlightPackage(1);
                }
                break;
            case R.id.aet:
                if (prices.size() != 0) {
                    PriceBean price = prices.get(3);

                    priceYuan = Integer.parseInt(price.getMoney()) / 100;
                    coinAmount = Integer.parseInt(price.getCoin());
                    payType.setType(Integer.parseInt(price.getType()));
                    payType.setMoney(Integer.parseInt(price.getMoney()));
                    highlightPackage(2);
                } else {
                    //默认价格
                    priceYuan = 30;
                    coinAmount = 3000;
                    highlightPackage(2);
                }
                break;
            case R.id.aev:
                if (prices.size() != 0) {
                    PriceBean price = prices.get(4);
                    priceYuan = Integer.parseInt(price.getMoney()) / 100;
                    coinAmount = Integer.parseInt(price.getCoin());
                    payType.setType(Integer.parseInt(price.getType()));
                    payType.setMoney(Integer.parseInt(price.getMoney()));
                    highlightPackage(3);
                } else {
                    //默认价格
                    priceYuan = 50;
                    coinAmount = 6000;
                    highlightPackage(3);
                }
                break;
            case R.id.aeq:
                if (prices.size() != 0) {
                    PriceBean price = prices.get(5);
                    priceYuan = Integer.parseInt(price.getMoney()) / 100;
                    coinAmount = Integer.parseInt(price.getCoin());
                    payType.setType(Integer.parseInt(price.getType()));
                    payType.setMoney(Integer.parseInt(price.getMoney()));
                    highlightPackage(4);
                } else {
                    //默认价格
                    priceYuan = 100;
                    coinAmount = 15000;
                    highlightPackage(4);
                }
                break;
            case R.id.aeu:
                if (prices.size() != 0) {
                    PriceBean price = prices.get(6);

                    priceYuan = Integer.parseInt(price.getMoney()) / 100;
                    coinAmount = Integer.parseInt(price.getCoin());
                    payType.setType(Integer.parseInt(price.getType()));
                    payType.setMoney(Integer.parseInt(price.getMoney()));
                    highlightPackage(5);
                } else {
                    //默认价格
                    priceYuan = 300;
                    coinAmount = 45000;
                    highlightPackage(5);
                }
                break;
            case R.id.aew:
                if (prices.size() != 0) {
                    PriceBean price = prices.get(7);
                    priceYuan = Integer.parseInt(price.getMoney()) / 100;
                    coinAmount = Integer.parseInt(price.getCoin());
                    payType.setType(Integer.parseInt(price.getType()));
                    payType.setMoney(Integer.parseInt(price.getMoney()));
                    highlightPackage(6);
                } else {
                    //默认价格
                    priceYuan = 600;
                    coinAmount = 90000;
                    highlightPackage(6);
                }
                break;


            case R.id.aer:
                highlightPackage(7);
                break;
            case R.id.aes:
                highlightPackage(8);
                break;
            case R.id.da://分享
                // Sharing is handed to a new ContactHelper built on the hosting activity.
                new ContactHelper(getActivity()).share();
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflating only when rootView is null reuses the first hierarchy if the view is created
        // again. Binding still runs on every call because onDestroyView unbinds.
        if (null == rootView) {
            rootView = inflater.inflate(
                    R.layout.gs, container, false);
        }
        ButterKnife.bind(this, rootView);

        // The presenter instance is not kept here; presenter7 is set only when showData is called
        // with it.
        new MinePresenterImpl(this, getActivity());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops the Timer's background thread together with the view.
        timer.cancel();
        // Unbinding nulls every bound field, so any callback arriving later has to check a field
        // before using it.
        ButterKnife.unbind(this);
    }

    @Override
    public void onNewsError(String code, String error) {
    }

    @Override
    public void showNews(List<News> list) {
        if(!isDetached() && list == null){
        }
    }

    @Override
    public void showMine(Mine mine) {
        // Guards against a reply that arrives after the fragment is detached or after
        // onDestroyView has nulled the views. The balance is shown as the number followed by "Y币".
        if(!isDetached() && mine != null && curYcoinNumTv != null){
            curYcoinNumTv.setText(mine.getMyYcoin() + "Y币");
        }
    }
}
