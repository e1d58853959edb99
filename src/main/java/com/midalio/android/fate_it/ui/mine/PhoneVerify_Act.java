/*
 * Binds a phone number to the current user in two steps: request a code for an 11-character
 * number, then submit that number with a 4-character code. All button and text wiring happens in
 * showLoading. Both click handlers call the presenter that showData stores, so showData has to run
 * before either button is tapped. A Handler drives a 60-second countdown on the request button,
 * and onDestroy removes any pending tick. Results come back through the MobileView callbacks: a
 * successful verification shows a toast and closes the screen, and either error toasts the code
 * plus message.
 */
package com.midalio.android.fate_it.ui.mine;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.MobleBean;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.MaterialEditText;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.util.HashMap;

public class PhoneVerify_Act extends BaseActivity implements MobileView {
    @Bind(R.id.rs)
    LinearLayout linearLayout1;
    @Bind(R.id.gu)
    EditText edtPhoneverifyFouce;
    @Bind(R.id.ad5)
    View view1;
    @Bind(R.id.gw)
    MaterialEditText edtPhoneverifyPhone;
    @Bind(R.id.cw)
    Button btnPhoneverifyBegin;
    @Bind(R.id.gv)
    MaterialEditText edtPhoneverifyNote;
    @Bind(R.id.cx)
    Button btnPhoneverifyOk;
    @Bind(R.id.tf)
    LinearLayout llyPhoneverifyFirst;
    @Bind(R.id.ab2)
    TextView txtPhoneverifyDesc1;
    @Bind(R.id.ab3)
    TextView txtPhoneverifyPhone;
    @Bind(R.id.tg)
    LinearLayout llyPhoneverifyNext;
    /**
     * Seconds left in the resend countdown; it is shown on the button and reset to 60 when it
     * reaches zero, so every new request starts from 60.
     */
    private int countdown = 60;
    /**
     * Created on the activity's thread, so the countdown runnable runs there and can update the
     * button directly.
     */
    private Handler handler = new Handler();
    // Ticks the resend button once a second until the countdown reaches zero
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Trace: the click shows 60 and posts the first tick, this tick shows 59, and so on
            // until the sixtieth tick reaches 0, clears the text, re-enables the button and resets
            // the counter.
            countdown--;
            btnPhoneverifyBegin.setText(countdown + "");
            if (0 == countdown) {
                handler.removeCallbacks(this);
                btnPhoneverifyBegin.setText("");
                btnPhoneverifyBegin.setEnabled(true);
                countdown = 60;
            } else {
                // The runnable reposts itself, so only one tick is pending at a time; onDestroy
                // relies on removing that single callback.
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.as;
    }

    /**
     * Assigned only in showData; the click handlers below dereference it.
     */
    private MobilePresenter presenter;

    @Override
    public void onBindSuccess() {
        ToastHelper.showShortText("验证码已发送");
    }

    @Override
    public void showLoading() {
        // The request button starts disabled and is enabled by the text watcher below once the
        // phone field holds exactly 11 characters.
        btnPhoneverifyBegin.setEnabled(false);
        btnPhoneverifyBegin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edtPhoneverifyPhone.getText().toString();
                HashMap<String, String> params = new HashMap<>();
                params.put("uid", UserManager.getInstance().getUser().getUid());
                params.put("mobile", phone);
                params.put("plat", getResources().getString(R.string.a_name));
                presenter.bindMobile(params);
                // The button is disabled and the countdown starts right after the request is sent,
                // which blocks repeated requests for 60 seconds.
                btnPhoneverifyBegin.setText(countdown + "");
                btnPhoneverifyBegin.setEnabled(false);
                handler.postDelayed(countdownTask, 1000);
            }
        });
        edtPhoneverifyPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked, not the content: any 11 characters enable the
                // button, while 10 or 12 disable it.
                int length = s.length();
                if (length == 11) {
                    btnPhoneverifyBegin.setEnabled(true);
                } else {
                    btnPhoneverifyBegin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnPhoneverifyOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int phoneLength = edtPhoneverifyPhone.getText().length();
                int noteLength = edtPhoneverifyNote.getText().length();
                String note = edtPhoneverifyNote.getText().toString();
                String phone = edtPhoneverifyPhone.getText().toString();
                // Both lengths must match exactly; for example, an 11-character phone with a
                // 5-character code falls to the else branch and sends nothing.
                if (phoneLength == 11 && noteLength == 4) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("uid", UserManager.getInstance().getUser().getUid());
                    params.put("mobile", phone);
                    params.put("code", note);
                    presenter.loadMobile(params);
                } else {
                    ToastHelper.showShortText("");
                }
            }
        });
    }

    @Override
    public void onLoadError(String errorCode, String message) {
        ToastHelper.showShortText(errorCode + "" + message);
    }

    @Override
    public void showMobile(MobleBean bean) {
        // The response can arrive after the user has left; skipping in that case avoids a toast
        // and a second finish.
        if (isFinishing()) return;
        ToastHelper.showShortText("手机绑定成功");
        finish();
    }

    @Override
    public void onBindError(String errorCode, String message) {
        ToastHelper.showShortText(errorCode + "" + message);
    }

    @Override
    public void showData(MobilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending tick so the runnable does not update the button of a destroyed activity.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        // The new presenter is not stored here; this.presenter is set only when showData is called
        // with it.
        new MobilePresenterImpl(this, mContext);
    }
}
