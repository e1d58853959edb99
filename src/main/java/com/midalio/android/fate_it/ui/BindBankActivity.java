/*
 * Bank card form for the current user: it loads any card already on file, lets the user pick a
 * bank in BankNameListActivity, and submits the fields through a callback object. showLoading
 * installs the title bar submit button and the bank picker, then requests the saved card by uid.
 * showBankInfo fills the form and keeps the bean, so a later submit carries that record's id. The
 * picked bank comes back in onActivityResult under request code 101.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.BankBean;
import com.midalio.android.fate_it.locationlv.Bank;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.TitleBar;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.util.HashMap;

/**
 * 绑定银行卡信息界面
 */

public class BindBankActivity extends BaseActivity implements BankView {

    @Bind(R.id.a3q)
    TitleBar titleBar;
    @Bind(R.id.h8)
    EditText etCardName;
    @Bind(R.id.h5)
    TextView etBankName;
    @Bind(R.id.h6)
    EditText etCardAdress;
    @Bind(R.id.h7)
    EditText etCardLocalBranch;
    @Bind(R.id.h9)
    EditText etCardNum;
    @Bind(R.id.cm)
    Button btnNext;
    /**
     * Set only through showData. Both submitBank and showLoading call it, so showData must run
     * first.
     */
    private RankRequestCallback presenter;
    /**
     * Card loaded from the server, or null if none arrived. Its id and bankId are reused on
     * submit.
     */
    private BankBean bankInfo;
    /**
     * Bank chosen in the picker. When set, it takes precedence over the bank in bankInfo.
     */
    private Bank selectedBank;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.a2;
    }


    @Override
    protected void onViewCreate(Bundle savedInstanceState) {

        new BankPresenter(this, this);
    }

    /**
     * Fields are checked in a fixed order and only the first empty one is reported. For example, a
     * blank name hides a blank card number.
     */
    private void submitBank() {
        String name = etCardName.getText().toString();
        String cardNum = etCardNum.getText().toString();
        String bankAddr = etCardAdress.getText().toString();
        String bankBranch = etCardLocalBranch.getText().toString();
        String bankName = etBankName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showShortText("账户名不能为空");
            return;
        }
        if (TextUtils.isEmpty(cardNum)) {
            ToastHelper.showShortText("卡号不能为空");
            return;
        }
        if (TextUtils.isEmpty(bankAddr)) {
            ToastHelper.showShortText("开户地不能为空");
            return;
        }
        if (TextUtils.isEmpty(bankBranch)) {
            ToastHelper.showShortText("支行不能为空");
            return;
        }
        if (TextUtils.isEmpty(bankName)) {
            ToastHelper.showShortText("开户银行不能为空");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Includes the saved card's id only when a card with a non-empty id was loaded.
        if (bankInfo != null && !TextUtils.isEmpty(bankInfo.getId())) {
            map.put("id", bankInfo.getId());
        }
        map.put("uid", UserManager.getInstance().getUser().getUid());
        map.put("accountName", name);
        map.put("accountNo", cardNum);
        // A newly picked bank wins. Without one, the saved card's bankId is reused.
        if (selectedBank == null && bankInfo != null) {
            map.put("bankId", bankInfo.getBankId());
        } else {
            map.put("bankId", selectedBank.getId());
        }
        map.put("address", bankAddr);
        map.put("subbranch", bankBranch);
        presenter.onBeforeRequest(map);
    }

    private void initTitleBar() {

        titleBar.setRightBtText("提交");
        titleBar.setRightBtClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBank();
            }
        });
    }

    @Override
    public void showLoading() {
        initTitleBar();

        etBankName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, BankNameListActivity.class);
                // onActivityResult matches request code 101. The picker answers with result code
                // 102, which onActivityResult does not check.
                startActivityForResult(intent, 101);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUser().getUid());
        presenter.onAfterRequest(map);

    }

    @Override
    public void showBankInfo(BankBean bean) {
        // Drops the reply if the screen is finishing or no saved card came back, which leaves the
        // form empty.
        if (isFinishing() || bean == null) return;
        bankInfo = bean;
        etCardName.setText(bean.getAccountName());
        etBankName.setText(bean.getBankName());
        etCardAdress.setText(bean.getAddress());
        etCardLocalBranch.setText(bean.getSubbranch());
        etCardNum.setText(bean.getAccountNo());
    }


    @Override
    public void showError(String code, String msg) {
        ToastHelper.showShortText(msg);
    }

    @Override
    public void showData(RankRequestCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBindSuccess(String msg) {
        ToastHelper.showShortText("绑卡成功");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result with data for request 101 is taken as a pick. The form shows the picked
        // bank's name, while submit sends its id.
        if (requestCode == 101 && data != null) {
            selectedBank = (Bank) data.getSerializableExtra("bankItem");
           etBankName.setText(selectedBank.getName());
        }
    }
}
