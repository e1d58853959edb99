/*
 * Wallet screen that shows the user's balance and earnings, with a two-page tab pager below a
 * custom title bar. initViews sets up the title bar, whose right button toggles a popup menu, and
 * the tabs, whose pages and visible tab depend on whether the user's gender id is "1". Every
 * onResume reloads the wallet, and the withdraw button stays disabled until a wallet arrives. A
 * withdraw tap runs checkWithdrawConditions, which checks the audit status before withdraw posts
 * the amount.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.FragmentPageAdapter;
import com.midalio.android.fate_it.bean.BRBindInf;
import com.midalio.android.fate_it.bean.Wallet;
import com.midalio.android.fate_it.ui.base.BaseFragmentActivity;
import com.midalio.android.fate_it.ui.custom.ViewPagerFixed;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.ui.mine.InviteFriendsActivity;
import com.midalio.android.fate_it.ui.moneybag.MoneyRecordFragment;
import com.midalio.android.fate_it.ui.moneybag.OtherFragment;
import com.midalio.android.fate_it.ui.moneybag.TreeFragment;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 红包记录
 */
public class RedBoxRecordAct extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * The views below are assigned by RedBoxRecordAct$$ViewBinder, and each one must exist in the
     * layout under its bound id.
     */
    @Bind(R.id.df)                          //左上角按钮
            ImageView btnTopLeft;
    @Bind(R.id.qd)
    TextView ivTitle;
    @Bind(R.id.dg)
    ImageView btnTopRight;
    @Bind(R.id.a7p)
    TextView tvMoney;

    @Bind(R.id.a6_)
    TextView tvDraw;

    @Bind(R.id.a_l)
    TextView tvTips;

    @Bind(R.id.a4c)
    TextView treeRedboxTabTv;

    @Bind(R.id.yg)
    TextView redboxTabTv;

    @Bind(R.id.ae1)
    TextView withDrawTabTv;

    @Bind(R.id.fm)
    ImageView cursor;

    @Bind(R.id.ad8)
    ViewPagerFixed viewPager;

    @Bind(R.id.a_2)
    TextView tvServerQq;

    @Bind(R.id.a57)
    TextView tvAllMoney;

    @Bind(R.id.a_4)
    TextView tvShareMoney;

    @Bind(R.id.s6)
    LinearLayout llAllMoney;

    private FragmentPageAdapter pagerAdapter;
    private List<Fragment> fragments;

    /**
     * Holds the last popup created by showPopupMenu and is null before the first one; the title
     * bar uses it to decide between dismissing the popup and showing a new one.
     */
    private PopupWindow popupWindow;
    /**
     * Holds the latest wallet from loadWallet and is null until the first non-null response;
     * withdraw reads its bank info.
     */
    private Wallet wallet;

    @Override
    protected int getLayoutId() {
        return R.layout.gw;
    }


    // 弹出 pop 菜单栏
    private void showPopupMenu() {
        // A fresh view and PopupWindow are built every time the menu opens, and the new window
        // replaces the previous popupWindow reference.
        View view = LayoutInflater.from(this).inflate(R.layout.gh, null);
        view.findViewById(R.id.a5).setOnClickListener(v -> {
            startActivity(new Intent(selfUid, WithDrawExplainAct.class));
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(this);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setContentView(view);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(btnTopRight);
    }

    // 初始化 titlebar
    private void initTitleBar() {
        //标题栏
        btnTopLeft.setBackgroundResource(R.drawable.x9);
        btnTopLeft.setOnClickListener(v -> finish());
        ivTitle.setText("我的钱包");
        // Tapping the right button while the popup is showing closes it; otherwise a new popup
        // opens below the button.
        btnTopRight.setOnClickListener(v -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                showPopupMenu();
            }
        });

    }


    private void initTabs() {
        fragments = new ArrayList<>();
        // A gender id of "1" shows treeRedboxTabTv and puts MoneyRecordFragment first; any other
        // value, null included, shows redboxTabTv and puts OtherFragment first. TreeFragment is
        // the second page in both cases.
        if ("1".equals(UserManager.getInstance().getUser().getGenderId())) {
            treeRedboxTabTv.setVisibility(View.VISIBLE);
            redboxTabTv.setVisibility(View.GONE);
            fragments.add(new MoneyRecordFragment());
            fragments.add(new TreeFragment());
        } else {
            treeRedboxTabTv.setVisibility(View.GONE);
            redboxTabTv.setVisibility(View.VISIBLE);
            fragments.add(new OtherFragment());
            fragments.add(new TreeFragment());
        }
        pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // offset is the natural width in pixels of the cursor image, read once here; the page
        // listener uses it to center the image inside a tab slot.
        final int offset = cursor.getDrawable().getIntrinsicWidth();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // cw is half the cursor view's width, which is one tab slot. For example, a view
                // width of 400 and an image width of 60 give cw 200. At position 0 with
                // positionOffset 0.5, of = -100 - 70 = -170, so scrollTo shifts the image 170 px
                // right, midway between its centered spots at 70 and 270.
                int cw = cursor.getWidth() / 2;
                int of = -(int) ((cw) * (position + positionOffset)) - ((cw - offset) / 2);
                cursor.scrollTo(of, 0);
            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        llAllMoney.setOnClickListener(this);
        treeRedboxTabTv.setOnClickListener(this);
        redboxTabTv.setOnClickListener(this);
        withDrawTabTv.setOnClickListener(this);
        tvDraw.setOnClickListener(this);
    }

    private void updateTabColors(int position) {
        // Each tab is compared with its own fixed index: a match gets color hf and any other
        // position gets h2.
        treeRedboxTabTv.setTextColor(getResources().getColor(position == 0 ? R.color.hf : R.color.h2));
        redboxTabTv.setTextColor(getResources().getColor(position == 1 ? R.color.hf : R.color.h2));
        withDrawTabTv.setTextColor(getResources().getColor(position == 2 ? R.color.hf : R.color.h2));
    }

    private void loadWallet() {
        // The withdraw button stays disabled and unclickable from here until a non-null wallet is
        // shown, so tapping it cannot reach withdraw before wallet is set.
        tvDraw.setEnabled(false);
        tvDraw.setClickable(false);
        DialogHelper.getInstance().showProgressDialog(this, "请求数据中...");
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        ApiClient.postPassportMoney(params, new ResponseCallback<Wallet>() {
            @Override
            public void onResponse(Wallet result) {
                if (!isFinishing()) {
                    if (result != null) {
                        DialogHelper.getInstance().dismissProgressDialog();
                        wallet = result;
                        // The balance is shown as the plain text of the value, and withdraw later
                        // parses this same text with Double.parseDouble.
                        tvMoney.setText(wallet.getMoney() + "");
                        tvAllMoney.setText(wallet.getAllMoney() + "元\n" + "我的累计收益");
                        tvShareMoney.setText(wallet.getAllShareMoney() + "元\n" + "邀请好友累计收益");
                        tvDraw.setEnabled(true);
                        tvDraw.setClickable(true);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // On failure the dialog closes and the server message is shown, but tvDraw stays
                // disabled until a later load succeeds.
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText(errorMsg);
            }

            @Override
            public void onAsyncResponse(Wallet result) {

            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Both steps use views that were bound before this call. The wallet is not loaded here but
        // in onResume, which runs after creation and again on each return to this screen.
        initTitleBar();
        initTabs();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both tab labels map to page 0 because only one of them is visible for a given gender
            // id.
            case R.id.yg:
            case R.id.a4c:
                viewPager.setCurrentItem(0);
                break;
            case R.id.ae1:
                viewPager.setCurrentItem(1);
                break;
            case R.id.a6_:
                //提现
                if ("1".equals(UserManager.getInstance().getUser().getGenderId())) {
                    ToastHelper.showShortText("提现金额不满足条件");
                } else {
                    checkWithdrawConditions();
                }
                break;
            case R.id.s6:
                startActivity(new Intent(RedBoxRecordAct.this, InviteFriendsActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadWallet();
    }

    public void checkWithdrawConditions() {
        DialogHelper.getInstance().showProgressDialog(selfUid, "请求数据中...");
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUser().getUid());
        // The checks run in order and stop at the first failure: an empty phone, then an info
        // status other than 1, then a video status other than 1 each show their own toast.
        // withdraw is called only when all three pass.
        ApiClient.getAuditStatus(map, new ResponseCallback<BRBindInf>() {
            @Override
            public void onResponse(BRBindInf brBindInf) {
                DialogHelper.getInstance().dismissProgressDialog();
                if (TextUtils.isEmpty(brBindInf.getPhone())) {
                    ToastHelper.showShortText("手机为绑定，去绑定手机");
                } else {
                    if (brBindInf.getInfoStatus() != 1) {
                        ToastHelper.showShortText("未实名认证，请去认证");
                    } else {
                        if (brBindInf.getVideoStatus() != 1) {
                            ToastHelper.showShortText("未自拍认证，请去认证");
                        } else {
                            //都符合条件，可以去提现
                            withdraw();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                DialogHelper.getInstance().dismissProgressDialog();
            }

            @Override
            public void onAsyncResponse(BRBindInf brBindInf) {

            }
        });
    }

    private void withdraw() {
        // The amount comes from the displayed balance: "99.5" gives -0.5 and is rejected, while
        // "100" gives 0 and goes ahead.
        double sub = Double.parseDouble(tvMoney.getText().toString()) - 100;
        if (sub < 0) {
            ToastHelper.showShortText("100元以上才能提现");
            return;
        }
        DialogHelper.getInstance().showProgressDialog(this, "请求数据中...");
        HashMap params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        // money is sent as the displayed text rather than the parsed double, and bankId comes from
        // the wallet's bank info.
        params.put("money", tvMoney.getText().toString());
        params.put("bankId", wallet.getBankInfo().getId());

        Log.d("http", "-------" + params.toString());
        ApiClient.postVipWithdraw(params, new ResponseCallback<String>() {
            @Override
            public void onResponse(String result) {
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText("官方已经收到您的提现记录，我们正在为您审核中...");
                // After a successful request the wallet is reloaded, so the shown balance matches
                // the server's state.
                loadWallet();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText(errorMsg);
            }

            @Override
            public void onAsyncResponse(String result) {

            }
        });
    }
}
