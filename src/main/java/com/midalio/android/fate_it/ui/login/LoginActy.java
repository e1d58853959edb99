/*
 * Login screen where a phone number and password are sent through a presenter once the user has
 * ticked the agreement box. onViewCreate only builds LoginPresenterImpl, which hands itself back
 * through showData. showLoading prefills the phone field from the "tel" extra and attaches every
 * listener. Text watchers enable the login button once both fields hold text. A successful login
 * stores the user and opens the main screen after one second; a failure shows the error and closes
 * the progress dialog.
 */
package com.midalio.android.fate_it.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.ui.MainActivity;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.MaterialEditText;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.reg.ForgetPwdActivity;
import com.midalio.android.fate_it.utils.DialogHelper;

import java.util.HashMap;

/**
 * @desc 登录页面
 */
public class LoginActy extends BaseActivity implements LoginView {

    @Bind(R.id.ba)
    ImageView back;//返回键
    @Bind(R.id.vy)
    MaterialEditText nTelEt;//电话号码
    @Bind(R.id.vu)
    MaterialEditText nPswEt;//密码
    @Bind(R.id.vp)
    Button nLogForGetPsw;// 忘记密码
    @Bind(R.id.vq)
    Button nLoginBt;//登录按钮
    @Bind(R.id.a9h)
    TextView tvProtocol; // 用户协议
    @Bind(R.id.a9f)
    TextView tvPrivacy; // 隐私

    @Bind(R.id.es)
    CheckBox checkBox;

    /**
     * Set only by the checkbox's change listener, so it starts false and login is refused until
     * the box changes to checked.
     */
    private boolean agreementChecked; // 是否确认用户协议
    /**
     * Tracks whether the password is shown as plain text; flipped by the right-icon listener.
     */
    private boolean pswVisible = false;
    /**
     * Null until showData runs, and the login click calls presenter.login, so showData must come
     * before the first login click.
     */
    private LoginPresenter presenter;

    /**
     * Holds the "tel" extra used to prefill the phone field; the login click handler uses its own
     * local of the same name.
     */
    private String tel;
    /**
     * Kept up to date by the two text watchers and combined to decide whether the login button is
     * enabled.
     */
    private boolean telNotEmpty = false, pswNotEmpty = false;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.hx;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        // The presenter is not stored here; it hands itself back through showData, which is
        // what fills the presenter field used by the login button.
        new LoginPresenterImpl(this);
    }

    @Override
    public void showLoading() {
        Intent intent = getIntent();
        if (intent != null) {
            tel = intent.getStringExtra("tel");
        }
        // This runs before initTextWatchers at the end of this method, so the prefill does not set
        // telNotEmpty; a null extra leaves the field empty.
        nTelEt.setText(tel);
        // 默认登录不可用
        nLoginBt.setEnabled(false);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nLogForGetPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActy.this, ForgetPwdActivity.class);
                startActivity(intent);
            }
        });

        // 用户协议监听
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreementChecked = isChecked;
            }
        });
        // 查看用户协议及隐私权政策
        tvProtocol.setOnClickListener(v -> {
            Intent protocol = new Intent(this, UserProtocolActivity.class);
            startActivity(protocol);
        });
        tvPrivacy.setOnClickListener(v -> {
            Intent privacy = new Intent(this, UserPrivacyActivity.class);
            startActivity(privacy);
        });

        nLoginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The agreement is checked before the progress dialog opens, so a refusal leaves
                // no dialog on screen.
                if (!agreementChecked) {// 用户协议未选择
                    ToastHelper.showShortText("请先阅读并同意用户协议和隐私政策");

                    return;
                }

                // This dialog is closed in onLoginSuccess's delayed task or in onLoginFailure.
                DialogHelper.getInstance().showProgressDialog(mContext, "登录中...");
                // 登录操作：提交前去除手机号中的空格

                String tel = nTelEt.getText().toString();
                String psw = nPswEt.getText().toString();

                // The request is blocked only when both fields are empty; if either one has text,
                // it is sent.
                if (TextUtils.isEmpty(tel) && TextUtils.isEmpty(psw)) {
                    ToastHelper.showShortText("用户名或密码不能为空");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    // Spaces are removed only from the phone, e.g. "138 0000 0000" is sent as
                    // "13800000000"; the password goes as typed.
                    map.put("phone", tel.replaceAll(" ", ""));
                    map.put("password", psw);
                    presenter.login(map);
                }
            }
        });
        // 添加输入框监听
        initTextWatchers();
    }

    /**
     * finish removes the login screen, so going back from the main screen does not return here.
     */
    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void initTextWatchers() {
        nTelEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    telNotEmpty = true;
                } else {
                    telNotEmpty = false;
                }
                // Enabled only while both flags are true.
                nLoginBt.setEnabled(telNotEmpty && pswNotEmpty);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        nPswEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    pswNotEmpty = true;
                } else {
                    pswNotEmpty = false;
                }
                // This checks the phone field's live text rather than telNotEmpty, so a number
                // prefilled from the intent counts. For example, with "13800000000" prefilled,
                // typing "a" as the password enables the button. With an empty phone field, this
                // watcher leaves the button as it is.
                if (!TextUtils.isEmpty(nTelEt.getText().toString())){
                    nLoginBt.setEnabled(pswNotEmpty);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Turning off long-click and text selection keeps the selection and copy menu from being
        // offered on the password field.
        nPswEt.setLongClickable(false);
        nPswEt.setTextIsSelectable(false);

        // 点击右侧图标切换密码明文/密文显示
        nPswEt.setDrawableRightListener(new MaterialEditText.DrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                // Each tap alternates between plain text (HideReturnsTransformationMethod) and
                // masked text, and swaps the right-hand icon to match.
                if (!pswVisible) {
                    pswVisible = true;
                    nPswEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    nPswEt.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.u2), null);
                } else {
                    pswVisible = false;
                    nPswEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    nPswEt.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.u1), null);
                }
                // Puts the cursor back at the end of the password after the display change.
                nPswEt.setSelection(nPswEt.getText().length());

            }
        });

    }

    @Override
    public void onLoginSuccess(UserBean user) {
        // Nothing happens when the activity is finishing or no user came back.
        if (!isFinishing() && user != null) {

            App.getInstance().setCurrentUser(user, true);
            // Runs on the button's handler 1000 ms later: the progress dialog closes, then the
            // main screen opens.
            nLoginBt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.getInstance().dismissProgressDialog();
                    goToMain();
                }
            }, 1000);
        }
    }

    @Override
    public void onLoginFailure(String code, String errMsg) {
        // Shows the error as "code: message".
        ToastHelper.showShortText(code+": "+errMsg);
        DialogHelper.getInstance().dismissProgressDialog();
    }

    @Override
    public void showData(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        // Adds nothing to the base class's teardown.
        super.onDestroy();
    }

}
