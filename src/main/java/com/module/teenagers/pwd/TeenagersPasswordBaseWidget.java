/*
 * Drives the teenager-mode password screen as a small state machine held in the
 * TeenagersPasswordState passed as the widget parameter. onCreateContent binds the views, hooks
 * the code view's completion listener, focuses its first cell and shows the texts for the current
 * state. Each completed code goes to onCodeEntered, which hashes it with Util.md5 and, depending
 * on the state, stores it as a first entry, compares it with that entry, or checks it against the
 * hash saved in SPManager under the user id plus "teenages_pwd_key". Successful flows write or
 * clear that key, switch teenager mode through the presenter, navigate and finish; failures show a
 * toast and clear the code view.
 */
package com.module.teenagers.pwd;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.iview.IView;
import com.app.listener.ViewClickListener;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.jyn.vcview.VerificationCodeView;
import com.module.teenagers.TeenagersPasswordState;
import com.module.teenages.R;

/**
 * 青少年模式密码widget
 */
public class TeenagersPasswordBaseWidget extends BaseWidget implements TeenagersPasswordWidgetView {

    protected TextView titleView; // 标题
    protected TextView tipView; // 提示
    protected TextView noticeView; // 注意事项
    protected VerificationCodeView codeView;
    /**
     * Last completed code exactly as typed, before hashing.
     */
    protected String code;
    /**
     * Current step of the flow; onCodeEntered and setPwd change it with setState, and refreshHints
     * reads it to choose the texts.
     */
    protected TeenagersPasswordState passwordState;
    protected TeenagersPasswordPresenter presenter;
    private TeenagersPasswordActivityView view = null;
    private EditText pwdInput;

    public TeenagersPasswordBaseWidget(Context context) {
        super(context);
    }

    public TeenagersPasswordBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeenagersPasswordBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void addViewAction() {

    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.teenagers_password_widget);
        // Without a state there is nothing to drive, so the widget finishes before any view is
        // bound; refreshHints and onCodeEntered repeat the null check for this case.
        passwordState = (TeenagersPasswordState) getParam();
        if(passwordState == null) {
            finish();
            return;
        }
        titleView = findViewById(R.id.tv_teenagers_pwd_title);
        tipView = findViewById(R.id.tv_teenagers_pwd_tip);
        noticeView = findViewById(R.id.tv_teenagers_notice);
        pwdInput = findViewById(R.id.et_pwd);
        codeView = findViewById(R.id.verificationcodeview);
        codeView.setOnCodeFinishListener(codeListener);
        // The code view's first child is cast to an EditText and focused, with the soft keyboard
        // forced visible, so the user can type right away.
        focusInput(getActivity(), (EditText) codeView.getChildAt(0));
        refreshHints();

    }

    protected void refreshHints() {
        if(passwordState == null) {
            return;
        }
        // The notice is hidden by default and shown only while verifying the old password before a
        // change; a state not listed here leaves the title and tip unchanged.
        noticeView.setVisibility(View.INVISIBLE);
        if (passwordState.getState() == TeenagersPasswordState.SET_PASSWORD) {
            titleView.setText(R.string.teenagers_pwd_edit);
            tipView.setText(R.string.teenagers_input_pwd);
        } else if (passwordState.getState() == TeenagersPasswordState.CONFIRM_PASSWORD) {
            titleView.setText(R.string.teenagers_pwd_confirm);
            tipView.setText(R.string.teenagers_input_again);
        } else if (passwordState.getState() == TeenagersPasswordState.VERIFY_OLD_PASSWORD) {
            titleView.setText(R.string.teenagers_pwd_update);
            tipView.setText(R.string.teenagers_input_nowpwd);
            noticeView.setVisibility(View.VISIBLE);
        }  else if (passwordState.getState() == TeenagersPasswordState.INPUT_NEW_PASSWORD) {
            titleView.setText(R.string.teenagers_pwd_please_input);
            tipView.setText(R.string.teenagers_input_pwd);
        }   else if (passwordState.getState() == TeenagersPasswordState.CONFIRM_NEW_PASSWORD) {
            titleView.setText(R.string.teenagers_pwd_confirm);
            tipView.setText(R.string.teenagers_input_again);
        } else if (passwordState.getState() == TeenagersPasswordState.VERIFY_CLOSE_PASSWORD) {
            titleView.setText(R.string.teenagers_pwd_input);
            tipView.setText(R.string.teenagers_input_closepwd);
        }
    }

    private VerificationCodeView.OnCodeFinishListener codeListener = new VerificationCodeView.OnCodeFinishListener() {

        @Override
        public void onTextChange(View view, String content) {
            // 输入时回调
            TextView pwd = findViewById(R.id.pwd);
            pwd.setText("内容" + content);
        }

        @Override
        public void onComplete(View view, String content) {
            // 完成时回调
            MLog.i("zhangsan", "onComplete");
            // onComplete fires once every cell is filled; the content is kept in code and passed
            // on for checking.
            code = content;
            onCodeEntered(code);
        }
    };

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        String keyTag = presenter.getUser().getId() + "teenages_pwd_key";
        String string = SPManager.getInstance().getString(keyTag);
        if (TextUtils.isEmpty(string)) {

        }
    }

    @Override
    public void setWidgetView(IView widgetView) {
        super.setWidgetView(widgetView);
        // The view is cast to the activity view type, so attaching any other IView throws a
        // ClassCastException.
        this.view = (TeenagersPasswordActivityView) widgetView;
    }

    @Override
    public TeenagersPasswordPresenter getPresenter() {
        if (presenter == null) {
            presenter = new TeenagersPasswordPresenter(this);
        }
        return presenter;
    }

    /**
     * The soft input mode is set on the activity's window, so it affects the whole window, not
     * just this input.
     */
    public static void focusInput(Activity activity, EditText input) {
        // 設置獲取焦點
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        // 获取焦点
        input.requestFocus();
        // 强制显示键盘
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void onCodeEntered(String s) {
        if(passwordState == null) {
            return;
        }
        if(codeView == null) {
            return;
        }
        // An empty code is rejected with a toast before any hashing or state change.
        if (TextUtils.isEmpty(s)) {
            showToast("密码不能为空");
            return;
        }
        // Only the digest from Util.md5 is compared or stored, never the raw digits, and keyTag
        // keeps one saved hash per user id.
        String md5 = Util.md5(s);
        String keyTag = presenter.getUser().getId() + "teenages_pwd_key";

        if (passwordState.getState() == TeenagersPasswordState.SET_PASSWORD) { // 输入密码
            setPwd(md5);

        } else if (passwordState.getState() == TeenagersPasswordState.CONFIRM_PASSWORD) { //确认密码
            confirmPassword(md5, keyTag);

        } else if (passwordState.getState() == TeenagersPasswordState.VERIFY_OLD_PASSWORD) { // 验证旧密码
            // A match moves the flow to INPUT_NEW_PASSWORD and reuses the same cleared view for
            // the next entry; a mismatch keeps the state and only clears the cells.
            if( md5.equals(SPManager.getInstance().getString(keyTag))) { // 密码正确，进入设置新密码
                passwordState.setState(TeenagersPasswordState.INPUT_NEW_PASSWORD);
                codeView.clear();
                refreshHints();

            } else {
                showToast("密码错误请重新输入");
                codeView.clear();
            }

        } else if (passwordState.getState() == TeenagersPasswordState.INPUT_NEW_PASSWORD) { // 输入新密码
            // The first new entry is held in the state, not saved, until the confirm step matches
            // it.
            passwordState.setState(TeenagersPasswordState.CONFIRM_NEW_PASSWORD);
            passwordState.setPassword(md5);
            codeView.clear();
            refreshHints();

        } else if (passwordState.getState() == TeenagersPasswordState.CONFIRM_NEW_PASSWORD) { // 确认新密码，修改

            // 再次输入新密码
            // 和第一次一致,修改密码
            if (md5.equals(passwordState.getPassword())) {
                // Only a matching second entry overwrites the saved hash. Home opens, the widget
                // finishes, and the success toast is posted 500 ms later on a new Handler. On a
                // mismatch the state stays CONFIRM_NEW_PASSWORD, so the next code is compared with
                // the same first entry.
                SPManager.getInstance().putString(keyTag, md5);
                presenter.getRouter().openHome();
                this.finish();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("密码修改成功");
                    }
                }, 500);
            } else {
                showToast("两次输入的密码不一致");
                codeView.clear();
            }


        } else if (passwordState.getState() == TeenagersPasswordState.VERIFY_CLOSE_PASSWORD) { // 验证密码，解锁

            // A correct code sets the saved hash to an empty string and turns teenager mode off
            // before the widget navigates and finishes.
            if(md5.equals(SPManager.getInstance().getString(keyTag))){ // 密码正确

                SPManager.getInstance().putString(keyTag, "");
                codeView.clear();
                presenter.setTeenagersMode(false);
                presenter.getRouter().openPage("");
                this.finish();

            } else {
                showToast("密码错误请重新输入");
                codeView.clear();
            }

        }
    }

    /**
     * Runs in CONFIRM_PASSWORD and compares the hash with the first entry that setPwd kept. On a
     * match it saves the hash, turns teenager mode on, opens home and finishes, with the toast
     * delayed 500 ms. On a mismatch only the cells are cleared and the state stays, so the next
     * code is checked against the same first entry.
     */
    protected void confirmPassword(String md5, String keyTag) {
        // 和第一次一致,保存密码并存储状态
        if (md5.equals(passwordState.getPassword())) {
            SPManager.getInstance().putString(keyTag, md5);
            presenter.setTeenagersMode(true);
            presenter.getRouter().openHome();
            this.finish();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("密码设置成功，青少年模式已开启");
                }
            }, 500);
        } else {
            showToast("两次输入的密码不一致");
            codeView.clear();
        }
    }

    /**
     * First step of setting a password: the hash is held in the state, the state moves to
     * CONFIRM_PASSWORD, and refreshHints switches the texts to the confirm title and the "input
     * again" tip.
     */
    protected void setPwd(String md5) {
        passwordState.setState(TeenagersPasswordState.CONFIRM_PASSWORD);
        passwordState.setPassword(md5);
        codeView.clear();
        refreshHints();
    }

    protected View.OnClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
        }
    };
}
