/*
 * Collects the old password and the new one twice, checks them locally and sends a change request
 * through a StatusModel. onViewCreate only constructs a StatusPresenter. showData stores the model
 * used for the request, and showLoading fills in the labels and attaches the submit handler, so
 * showData must have run before the button is tapped. The outcome returns through showStatus,
 * where status 0 closes the screen, or through showError.
 */
package com.midalio.android.fate_it.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.ResponseStatus;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.ClearEditText;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.util.HashMap;

/**
 * Password change screen; the presenter is injected through showData rather than assigned
 * here.
 */
public class UserModifyPwdAct extends BaseActivity implements StatusView {

    @Bind(R.id.ab1)
    TextView txtModifypwdId;
    @Bind(R.id.gp)
    ClearEditText edtTxtModifyOldpwd;
    @Bind(R.id.gn)
    ClearEditText edtTxtModifyNewpwd;
    @Bind(R.id.gq)
    ClearEditText edtTxtModifyRenewpwd;
    @Bind(R.id.cf)
    Button btnModifyPwdSubmit;
    @Bind(R.id.a58)
    TextView tvApp;
    /**
     * Set only by showData; submitPassword calls through it.
     */
    private StatusModel presenter;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.hy;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        new StatusPresenter(this, mContext);
    }


    private void submitPassword() {
        String oldPwd = edtTxtModifyOldpwd.getText().toString();
        String newPwd = edtTxtModifyNewpwd.getText().toString();
        String renewPwd = edtTxtModifyRenewpwd.getText().toString();
        // The empty-input toast appears only when all three fields are empty. If any one field is
        // filled, the flow moves on to the match test.
        if (TextUtils.isEmpty(oldPwd) && TextUtils.isEmpty(newPwd) && TextUtils.isEmpty(renewPwd)) {
            ToastHelper.showShortText("选填项不能为空");
        } else if (!newPwd.equals(renewPwd)) {
            ToastHelper.showShortText("新密码不一致");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", UserManager.getInstance().getUser().getUid());
            params.put("oldpassword", oldPwd);
            // At this point renewPwd equals newPwd, so sending either value gives the same
            // request.
            params.put("newpassword", renewPwd);
            presenter.updateStatus(params);
        }
    }


    @Override
    public void showLoading() {
        txtModifypwdId.setText(UserManager.getInstance().getUser().getUid());
        // R.string.dg serves as a format pattern, with the app name as its single argument.
        tvApp.setText(String.format(getString(R.string.dg), getString(R.string.a_name)));
        btnModifyPwdSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPassword();
            }
        });
    }

    @Override
    public void showStatus(ResponseStatus status) {
        // Only status 0 counts as success and closes the screen. Any other value keeps the form
        // open for another try.
        if (status.getStatus() == 0) {
            ToastHelper.showShortText("密码修改成功");
            finish();
        } else {
            ToastHelper.showShortText("密码修改失败，请重新尝试");
        }
    }

    @Override
    public void showError(String title, String msg) {
        ToastHelper.showShortText(title + ":" + msg);
    }

    @Override
    public void showData(StatusModel presenter) {
        this.presenter = presenter;
    }
}
