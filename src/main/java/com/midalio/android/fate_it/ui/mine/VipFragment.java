/*
 * Shows two VIP plans, monthly (1) and quarterly (2), with prices from ApiClient.getPriceJson, a
 * member count and news requested through a VipModel, and a pay button that opens PaymentActivity1
 * with the chosen TYPE and an order title. onCreateView inflates the layout, binds fields and
 * creates a VipPresenter; the fragment receives its VipModel through showData and does its setup
 * in showLoading, which also creates the prices list. onVisible reloads prices and the description
 * text, and price replies arriving after onInvisible are dropped.
 */
package com.midalio.android.fate_it.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.CommonConfig;
import com.midalio.android.fate_it.bean.News;
import com.midalio.android.fate_it.bean.PriceBean;
import com.midalio.android.fate_it.bean.VipUserCount;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.pay.TYPE;
import com.midalio.android.fate_it.ui.PaymentActivity1;
import com.midalio.android.fate_it.ui.base.LazyFragment;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.ChannelUtil;
import com.midalio.android.fate_it.utils.GsonUtils;
import com.midalio.android.fate_it.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class VipFragment extends LazyFragment implements VipView, View.OnClickListener {

  @Bind(R.id.a0f)
  ScrollView scrollView;
  @Bind(R.id.aey)
  View ycoinFirstLl;
  @Bind(R.id.aex)
  ImageView ycoinFirstIv;
  @Bind(R.id.af0)
  View ycoinSecondLl;
  @Bind(R.id.aez)
  ImageView ycoinSecondIv;
  @Bind(R.id.ae9)
  Button wxPayVipBt;
  @Bind(R.id.fk)
  TextView vipNumTv;
  @Bind(R.id.a5z)
  TextView tvDes;
  @Bind(R.id.a4l)
  TextView tvContact;
  @Bind(R.id.a93)
  TextView tvPrice1;
  @Bind(R.id.a94)
  TextView tvPrice2;
  @Bind(R.id.a9a)
  TextView tvPricePer1;
  @Bind(R.id.a9b)
  TextView tvPricePer2;
  @Bind(R.id.p5)
  ImageView ivBanner;
  @Bind(R.id.p_)
  ImageView ivDes;
  /**
   * Plan price in whole yuan, the money value divided by 100; it goes into the order title and
   * starts at the quarterly fallback of 100.
   */
  private int price = 100;
  private String orderTitle = "钻石VIP季付";
  /**
   * 1 selects the monthly plan and 2 the quarterly plan; the value minus one indexes prices.
   */
  private int selectedPlan = 2;
  /**
   * Sent to PaymentActivity1 as the type extra; loadPrices and onClick write money and type onto
   * the TYPE object it refers to.
   */
  private TYPE payType = TYPE.VIP_QUARTER;
  /**
   * Set only by showData; showLoading calls it, so showData has to come first.
   */
  private VipModel presenter6;
  /**
   * Null until showLoading creates it; loadPrices fills it with index 0 for the monthly plan and
   * index 1 for the quarterly plan.
   */
  private List<PriceBean> prices;
  /**
   * True between onVisible and onInvisible; loadPrices ignores replies while it is false.
   */
  private boolean visible;

  public VipFragment() {
    // The timer is never scheduled; creating it only starts its worker thread.
    new Timer();
  }

  /**
   * Gives the selected plan's row one background and the other row the second, and shows each
   * row's image only when that row is selected; a selectedPlan outside 1 and 2 leaves both rows
   * unselected.
   */
  private void refreshYcoinSelection() {
    ycoinFirstLl.setBackgroundResource(selectedPlan == 1 ? R.drawable.dh : R.drawable.di);
    ycoinSecondLl.setBackgroundResource(selectedPlan == 2 ? R.drawable.dh : R.drawable.di);
    ycoinFirstIv.setVisibility(selectedPlan == 1 ? View.VISIBLE : View.GONE);
    ycoinSecondIv.setVisibility(selectedPlan == 2 ? View.VISIBLE : View.GONE);
  }

  private void loadPrices() {
    HashMap<String, String> params = new HashMap<>();
    params.put("uid", "" + UserManager.getInstance().getUid2());
    params.put("channel", ChannelUtil.getChannel());
    ApiClient.getPriceJson(params, new ListCallback<PriceBean>() {
      @Override
      public void onResult(List<PriceBean> datas) {

        // An empty reply keeps the previous prices, and any reply arriving after onInvisible is
        // dropped.
        if (datas.size() == 0 || !visible) return;
        prices.clear();
        prices.addAll(datas);
        // index 0 is the monthly plan, index 1 the quarterly plan
        PriceBean selected = prices.get(selectedPlan - 1);
        // Example: with selectedPlan 2 and the second entry's money "9000", payType gets money
        // 9000 and price becomes 90. A non-empty reply needs at least two entries, since
        // selectedPlan may be 2 and showPrices reads indexes 0 and 1.
        payType.setMoney(Integer.parseInt(selected.getMoney()));
        payType.setType(Integer.parseInt(selected.getType()));
        price = Integer.parseInt(selected.getMoney()) / 100;
        showPrices();
      }

      @Override
      public void onFailure(String msg, String code) {

      }

      @Override
      public void onBackgroundResult(List<PriceBean> datas) {

      }
    });
  }

  private void showPrices() {
    // Division binds before concatenation, so the money is shown in whole yuan with the remainder
    // dropped; for example, "2999" displays as ￥29.
    tvPrice1.setText("￥" + Integer.parseInt(prices.get(0).getMoney()) / 100);
    // Per-day cost is money / 100 / 30 to one decimal; for example, "4500" is 45 yuan over 30 days
    // and is shown as 1.5. The quarterly line divides by 90 instead.
    tvPricePer1.setText("充值月会员(" + String.format("%.1f", Float.parseFloat(prices.get(0).getMoney()) / 100f / 30f) + "元/天)");

    tvPrice2.setText("￥" + Integer.parseInt(prices.get(1).getMoney()) / 100);
    tvPricePer2.setText("充值季会员(" + String.format("%.1f", Float.parseFloat(prices.get(1).getMoney()) / 100f / 90f) + "元/天)");

  }

  @Override
  protected void onVisible() {
    visible = true;
    loadPrices();
    String configJson = UserManager.getInstance().getConfig();
    String des = "";
    getResources().getInteger(R.integer.n);
    if (!"".equals(configJson)) {
      CommonConfig commonConfig = GsonUtils.fromJsonType(configJson, CommonConfig.class);
      des = commonConfig.getViptxt();
    }
    tvDes.setText(des);
  }

  @Override
  public void showLoading() {
    ((RequestBuilder) Glide.with(this).load(R.drawable.tn).centerCrop()).into(ivBanner);
    ((RequestBuilder) Glide.with(this).load(R.drawable.to).centerCrop()).into(ivDes);
    tvContact.setText(ViewUtils.getCommonConfig().getContact());
    prices = new ArrayList<>();
    // Both plan rows share onClick, which tells them apart by view id.
    ycoinFirstLl.setOnClickListener(this);
    ycoinSecondLl.setOnClickListener(this);
    refreshYcoinSelection();

    // The lambda reads payType, orderTitle and price at click time, so it uses the plan that was
    // last selected or loaded; with the default quarterly choice and no prices, the title ends in
    // 100元.
    wxPayVipBt.setOnClickListener(view -> {
      Intent intent = new Intent();
      intent.setClass(wxPayVipBt.getContext(), PaymentActivity1.class);
      intent.putExtra("type", payType);
      intent.putExtra("title", "订单信息：" + orderTitle + price + "元");
      startActivity(intent);
    });
    HashMap<String, String> paramsVip = new HashMap<>();
    paramsVip.put("uid", UserManager.getInstance().getUser().getUid());
    presenter6.loadVipCount(paramsVip);
    HashMap<String, String> paramsNews = new HashMap<>();
    paramsNews.put("type", "1");
    presenter6.loadNews(paramsNews);
  }

  @Override
  public void showNews(List<News> data) {
    if (isDetached()) return;
    if (data == null) {
      return;
    }
  }

  @Override
  public void showData(VipModel model) {
    this.presenter6 = model;
  }

  @Override
  public void showVipError(String msg, String code) {

  }

  @Override
  public void showVipCount(VipUserCount userCount) {
    // Replies can arrive after the fragment is detached or its views are unbound; each guard drops
    // the count in those cases.
    if (isDetached()) return;
    if (userCount == null) return;
    if (vipNumTv != null) {
      vipNumTv.setText(userCount.getNumbs() + "");
    }
  }

  @Override
  public void showNewsError(String msg, String code) {

  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.aey:
        orderTitle = "钻石VIP月付";
        selectedPlan = 1;
        // Without loaded prices the monthly fallback is 50 yuan, and payType keeps whatever money
        // and type VIP_MOUNTH already carries.
        if (prices.size() != 0) {
          PriceBean priceBean = prices.get(0);
          price = Integer.parseInt(priceBean.getMoney()) / 100;
          payType = TYPE.VIP_MOUNTH;
          payType.setType(Integer.parseInt(priceBean.getType()));
          payType.setMoney(Integer.parseInt(priceBean.getMoney()));
        } else {
          price = 50;
          payType = TYPE.VIP_MOUNTH;
        }
        break;
      case R.id.af0:
        orderTitle = "钻石VIP季付";
        selectedPlan = 2;
        if (prices.size() != 0) {
          PriceBean priceBean = prices.get(1);
          price = Integer.parseInt(priceBean.getMoney()) / 100;
          payType = TYPE.VIP_QUARTER;
          payType.setType(Integer.parseInt(priceBean.getType()));
          payType.setMoney(Integer.parseInt(priceBean.getMoney()));
        } else {
          price = 100;
          payType = TYPE.VIP_QUARTER;
        }
        break;
    }
    refreshYcoinSelection();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.gu, container, false);
    ButterKnife.bind(this, view);
    // The presenter instance is not kept here; the fragment gets its VipModel only through
    // showData.
    new VipPresenter(this, view.getContext());
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  @Override
  protected void onInvisible() {
    visible = false;
  }
}
