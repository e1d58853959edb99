/*
 * Verification status screen: it asks a presenter for the current user's binding info and shows
 * three rows for the bound phone, the real-name review state and the selfie video review state.
 * showLoading wires the row clicks and requests the info by uid, and showBindInfo re-enables the
 * rows and fills them in. Tapping a row opens the matching phone, real-name or video screen, and a
 * returning result code of 111 reloads everything.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.BRBindInf;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.TitleBar;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.ui.mine.AuthenticaionActivity;
import com.midalio.android.fate_it.ui.mine.PhoneVerify_Act;

import java.util.HashMap;

public class BRSkilledActivity extends BaseActivity implements View.OnClickListener, BindView {
    @Bind(R.id.a3q)
    TitleBar titleBar;
    @Bind(R.id.a3n)
    TextView title1;
    @Bind(R.id.hu)
    TextView finishTelBt;
    @Bind(R.id.bd)
    RelativeLayout bandTelItem;
    @Bind(R.id.a3o)
    TextView title2;
    @Bind(R.id.hw)
    TextView finishVnameBt;
    @Bind(R.id.bc)
    RelativeLayout bandTNameItem;
    @Bind(R.id.a3p)
    TextView title3;
    @Bind(R.id.a35)
    TextView textView13;
    @Bind(R.id.hv)
    TextView finishVideoBt;
    @Bind(R.id.be)
    RelativeLayout bandVideoItem;
    /**
     * Set only by showData. The object built in onViewCreate is not stored here, so showLoading
     * needs showData to have run first.
     */
    private BindPresenter presenter;
    /**
     * Maps the real-name infoStatus to the code sent to the authentication screen: -1→1, 0→2, 1→3,
     * 2→4. 0 means no status has arrived yet. A value of 2 (pending) blocks a new request in
     * onClick.
     */
    private int applyStatus = 0;

    /**
     * The phone row stays enabled only while no phone is bound. Once a phone is bound, the row
     * shows the number and ignores taps. Statuses outside -1..2 match no case, so that row keeps
     * its old text. Example: infoStatus 0 gives applyStatus 2 and the text 待审核中.
     */
    private void updateStatus(BRBindInf info) {
        if (TextUtils.isEmpty(info.getPhone())) {
            bandTelItem.setEnabled(true);
            finishTelBt.setText("绑定手机");
        }else{
            bandTelItem.setEnabled(false);
            finishTelBt.setText(info.getPhone());
        }
        switch (info.getInfoStatus()){
            case -1 :
                applyStatus=1;
                bandTNameItem.setEnabled(true);
                finishVnameBt.setText("实名认证");
                break;
            case 0 :
                applyStatus=2;
                bandTNameItem.setEnabled(true);
                finishVnameBt.setText("待审核中");
                break;
            case 1 :
                applyStatus=3;
                bandTNameItem.setEnabled(true);
                finishVnameBt.setText("认证通过");
                break;
            case 2 :
                applyStatus=4;
                bandTNameItem.setEnabled(true);
                finishVnameBt.setText("审核未通过");
                break;
        }

        // Every video case leaves the row enabled. The pending text set here is what onClick
        // compares against to refuse a second submission.
        switch (info.getVideoStatus()){
            case -1 :
                bandVideoItem.setEnabled(true);
                finishVideoBt.setText("自拍认证");
                break;
            case 0 :
                bandVideoItem.setEnabled(true);
                finishVideoBt.setText("待审核中");
                break;
            case 1 :
                bandVideoItem.setEnabled(true);
                finishVideoBt.setText("审核通过");
                break;
            case 2 :
                bandVideoItem.setEnabled(true);
                finishVideoBt.setText("审核未通过");
                break;
        }
    }
    @Override
    public void showBindInfo(BRBindInf info) {
        // Ignores replies that arrive while the activity is finishing or that carry no info, which
        // leaves the rows disabled as showLoading left them.
        if (isFinishing() || info == null) return;
        bandTelItem.setEnabled(true);
        bandTNameItem.setEnabled(true);
        bandVideoItem.setEnabled(true);
        updateStatus(info);
    }

    @Override
    public void showLoading() {
        // Rows stay disabled until the info arrives, so a tap cannot act on the default
        // applyStatus of 0.
        bandTelItem.setEnabled(false);
        bandTNameItem.setEnabled(false);
        bandVideoItem.setEnabled(false);
        bandTelItem.setOnClickListener(this);
        bandTNameItem.setOnClickListener(this);
        bandVideoItem.setOnClickListener(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUser().getUid());
        presenter.loadBindInfo(map);
    }

    @Override
    public void showError(String code, String msg) {
        ToastHelper.showShortText(msg);
    }

    @Override
    public void showData(BindPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 111 reloads the status through showLoading, which disables the rows
        // again until new info arrives. Any other result goes to the base class.
        if(resultCode==111||resultCode==111){
            showLoading();
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.bo;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.bc:
                if (applyStatus == 2) {
                    ToastHelper.showShortText("待审核中不能再次认证");
                    return;
                }

                Intent intent2 = new Intent(this, AuthenticaionActivity.class);
                intent2.putExtra("code", applyStatus);
                startActivityForResult(intent2, 0);
                break;
            case R.id.bd:
                intent.setClass(this, PhoneVerify_Act.class);
                startActivity(intent);
                break;
            case R.id.be:
                // The video state is read back from the row text, so this check depends on the
                // exact pending text that updateStatus sets.
                if ("待审核中".equals(finishVideoBt.getText())) {
                    ToastHelper.showShortText("待审核中不能再次认证");
                    return;
                }
                intent.setClass(this, SkilledActivity.class);
                startActivityForResult(intent, 222);
                break;
        }


    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        new BindPresenterImpl(this, this);
    }
}
