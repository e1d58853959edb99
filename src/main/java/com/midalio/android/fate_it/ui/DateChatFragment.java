/*
 * Shows a three-tier date-matching screen where the user picks one to three stars. Tier names and
 * prices are read from the common config, and a head count is filled in randomly and refreshed in
 * the same way. Pressing the date button checks the stored VIP level against the config's VIP
 * setting. It then posts a video order for the chosen tier and, on success, opens
 * WaitForAcceptActivity with the order's channel, id, tier and price.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.ui.base.BaseFragment;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dordevio.miliao.R;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.CommonConfig;
import com.midalio.android.fate_it.bean.VideoOrder;
import com.midalio.android.fate_it.bean.Vip;
import com.midalio.android.fate_it.chatsession.VipTips;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.GsonUtils;
import com.midalio.android.fate_it.utils.PrefsManager;

import java.util.HashMap;
import java.util.Random;

public class DateChatFragment extends BaseFragment {

    @Bind(R.id.p7)
    ImageView ivBg; // 背景图
    @Bind(R.id.a_9)
    TextView tvStar1; // 一星名称
    @Bind(R.id.a93)
    TextView tvPrice1; // 一星价格
    @Bind(R.id.a__)
    TextView tvStar2; // 二星名称
    @Bind(R.id.a94)
    TextView tvPrice2; // 二星价格
    @Bind(R.id.a_a)
    TextView tvStar3; // 三星名称
    @Bind(R.id.a95)
    TextView tvPrice3; // 三星价格
    @Bind(R.id.ad5)
    View starView1; // 一星布局
    @Bind(R.id.ad6)
    View starView2; // 二星布局
    @Bind(R.id.ad7)
    View starView3; // 三星布局
    @Bind(R.id.a8f)
    TextView tvNum; // 人数

    /**
     * Ranges from 1 to 3; it starts at 1 to match starView1 being selected in initData.
     */
    private int selectedStar = 1; // 用户选择的星数
    /**
     * Overwritten in initData from the config's paidan_vip; a value of 2 lets users without VIP
     * through the check in click.
     */
    private int requiredVipLevel = 2; // 公共配置中的派单VIP设置

    @Override
    protected int getLayoutId() {
        return R.layout.d6;
    }

    @Override
    protected void initData() {
        starView1.setSelected(true);
        // nextInt(200) gives 0 to 199, %181 folds 181 to 199 back to 0 to 18, and +20 yields 20 to
        // 200; for example 190 becomes 9, then 29.
        tvNum.setText(Html.fromHtml(String.format(getResources().getString(R.string.b5),
                "" + (new Random().nextInt(200) % 181 + 20))));
        Glide.with(this).load(R.drawable.eg).into(ivBg);
        // 从公共配置中获取各星价格和收费标准
        CommonConfig commonConfig = (CommonConfig) GsonUtils.fromJson(UserManager.getInstance().getConfig(), CommonConfig.class);
        requiredVipLevel = commonConfig.getPaidan_vip();
        // Expects three space-separated items of the form name：price with a full-width colon, e.g.
        // "A：10 B：20 C：30"; any other count leaves the layout's own texts.
        String[] priceArr = commonConfig.getPaidan().split(" ");

        if (priceArr.length == 3) {
            String[] price1 = priceArr[0].split("：");
            String[] price2 = priceArr[1].split("：");
            String[] price3 = priceArr[2].split("：");
            // A tier is filled only when its item splits into exactly a name and a price.
            if (price1.length == 2) {
                tvStar1.setText(price1[0]);
                tvPrice1.setText(price1[1]);
            }
            if (price2.length == 2) {
                tvStar2.setText(price2[0]);
                tvPrice2.setText(price2[1]);
            }
            if (price3.length == 2) {
                tvStar3.setText(price3[0]);
                tvPrice3.setText(price3[1]);
            }
        }
    }

    private void selectStar(int num){
        // selectedStar is stored for any value, but only 1, 2 or 3 changes which layout is
        // highlighted.
        selectedStar = num;
        if (num == 1) {
            starView1.setSelected(true);
            starView2.setSelected(false);
            starView3.setSelected(false);
        } else if (num == 2) {
            starView1.setSelected(false);
            starView2.setSelected(true);
            starView3.setSelected(false);
        }
        else if (num == 3) {
            starView1.setSelected(false);
            starView2.setSelected(false);
            starView3.setSelected(true);
        }
    }

    private void createVideoOrder() {
        // Request fields are the user id, the chosen tier as a string and ycoin fixed at "0".
        HashMap params = new HashMap<>();
        params.put("uid", App.getInstance().getUser().getUid());
        params.put("type", selectedStar + "");
        params.put("ycoin", "0");
        ApiClient.postVideoOrderSend(params, new ResponseCallback<VideoOrder>() {
            @Override
            public void onAsyncResponse(VideoOrder asyncResp) {

            }

            @Override
            public void onResponse(VideoOrder resp) {
                // The waiting screen is started for a result with code 111, and the order id is
                // then saved under "order" in preferences.
                Intent intent = new Intent(getContext(),WaitForAcceptActivity.class);
                intent.putExtra("channel",resp.getAgoraChannel());
                intent.putExtra("id",resp.getId());
                intent.putExtra("type",selectedStar);
                intent.putExtra("yprice",resp.getYPrice());
                startActivityForResult(intent, 111);
                PrefsManager.getInstance().putString2("order", resp.getId());
            }

            @Override
            public void onFailure(String errCode, String errMess) {
                // Every failure, whatever its code, shows the message and then the recharge
                // dialog.
                ToastHelper.showShortText(errMess);
                DialogHelper.getInstance().showRechargeDialog(getContext());
            }
        });

    }

    // 每次刷新时随机更新显示的人数
    @Override
    public void refreshStarCount() {
        super.refreshStarCount();
        // tvNum is null while the views are unbound, and the refresh is skipped then; the count
        // uses the same 20 to 200 formula as initData.
        if (tvNum != null) tvNum.setText(Html.fromHtml(String.format(getResources().getString(R.string.b5),
                "" + (new Random().nextInt(200)%181 + 20))));
    }

    @OnClick({R.id.ad5,R.id.ad6,R.id.ad7,R.id.qa})
    void click(View v){
        switch (v.getId()) {
            case R.id.ad5: { // 1星
                selectStar(1);
            } break;
            case R.id.ad6: { // 2星
                selectStar(2);
            } break;
            case R.id.ad7: { // 3星
                selectStar(3);
            } break;
            case R.id.qa: { // 约会
                // The user's VIP record is read from preferences as JSON stored under "userVip".
                Vip userVip = GsonUtils.fromJson(PrefsManager.getInstance().getString("userVip"), Vip.class);
                // Blocked only for level 0 or below when the setting is not 2: level 0 with
                // setting 1 shows the dialog, while level 0 with setting 2 goes on to create the
                // order.
                if (userVip.getLevel() <= 0 && requiredVipLevel != 2) { // 普通用户进行开通VIP特权引导
                    VipTips.instance.showMessageDialog(getContext(), "约聊速配为VIP功能，请先开通VIP特权");
                    return;
                }
                createVideoOrder();
            } break;
        }
    }
}
