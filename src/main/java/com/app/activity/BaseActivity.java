package com.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.app.base.R;
import com.app.iview.IView;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.presenter.BasePresenter;
import com.app.widget.CoreWidget;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's screens. onCreate runs onBeforeCreate, onCreateContent (the subclass sets its
 * layout, then calls this one: title bar, presenter, widget), addViewAction, onAfterCreate. The
 * widget gets the screen's lifecycle. A screen may be given a string parameter (extra "param").
 */
public abstract class BaseActivity extends FragmentActivity implements IView {
    public static final String PARAM = "param";

    /** The screen's name in statistics. */
    protected String className = getClass().getSimpleName();
    protected View viewLeft;
    /** The title bar's left text (a screen that shows one instead of the picture finds it). */
    protected TextView btnLeft;
    protected View viewRight;
    protected ImageView ivLeft;
    protected TextView txtTitle;
    protected TextView btnRight;
    private CoreWidget widget;
    private boolean showAd = true;
    private boolean needStatistical = true;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBeforeCreate(savedInstanceState);
        onCreateContent(savedInstanceState);
        addViewAction();
        onAfterCreate(savedInstanceState);
    }

    protected void onBeforeCreate(Bundle savedInstanceState) {
    }

    protected void onCreateContent(Bundle savedInstanceState) {
        viewLeft = findViewById(R.id.view_top_left);
        ivLeft = findViewById(R.id.iv_top_left);
        txtTitle = findViewById(R.id.txt_top_center);
        viewRight = findViewById(R.id.view_top_right);
        btnRight = findViewById(R.id.btn_top_right);
        getPresenter();
        widget = onCreateWidget();
    }

    protected void addViewAction() {
    }

    protected void onAfterCreate(Bundle savedInstanceState) {
    }

    /** The screen's widget, started; null for a screen without one. */
    protected CoreWidget onCreateWidget() {
        return null;
    }

    public BasePresenter getPresenter() {
        return null;
    }

    /** Called with a chat message that arrives while this screen is on top. */
    public void onChatMessage(ChatMsgDM message) {
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        if (txtTitle != null) {
            txtTitle.setText(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (txtTitle != null) {
            txtTitle.setText(title);
        }
    }

    /** The title bar's right text and what a click on it (view_top_right) does. */
    public void setRightText(int resId, View.OnClickListener listener) {
        if (btnRight != null) {
            btnRight.setText(resId);
            btnRight.setVisibility(View.VISIBLE);
        }
        setViewOnClick(viewRight, listener);
    }

    /** The right text's colour and size (sp). */
    public void setRightTextColor(int color, float size) {
        if (btnRight != null) {
            btnRight.setTextColor(color);
            btnRight.setTextSize(size);
        }
    }

    /** The title bar's left picture and what a click on it does. */
    public void setLeftPic(int resId, View.OnClickListener listener) {
        if (ivLeft != null) {
            ivLeft.setImageResource(resId);
        }
        setViewOnClick(viewLeft, listener);
    }

    public void setViewOnClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /** Whether this screen may show ads. */
    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    /** Whether this screen's visits are counted (Umeng page statistics). */
    public void setNeedStatistical(boolean needStatistical) {
        this.needStatistical = needStatistical;
    }

    public String getParamStr() {
        return getIntent().getStringExtra(PARAM);
    }

    /** The object the screen was opened with (extra "param"), or null. */
    public Object getParam() {
        return getIntent().getSerializableExtra(PARAM);
    }

    /** Closes the screen with RESULT_OK. */
    public void setResult() {
        setResult(RESULT_OK);
        finish();
    }

    /** Closes the screen with RESULT_OK and the text as extra "str". */
    public void setResult(String str) {
        setResult(RESULT_OK, new Intent().putExtra("str", str));
        finish();
    }

    public void goTo(Class<?> activityClass) {
        goTo(activityClass, 0);
    }

    public void goTo(Class<?> activityClass, int flags) {
        startActivity(new Intent(this, activityClass).addFlags(flags));
    }

    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    public void requestDataFinish() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** A touch outside the focused text field hides the keyboard, unless the screen's hideKeyboard says no. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View focus = getCurrentFocus();
        if (ev.getAction() == MotionEvent.ACTION_DOWN && focus != null && hideKeyboard(focus, ev)) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Whether the touch hides the keyboard: v, the focused view, is a text field the touch falls outside of. */
    protected boolean hideKeyboard(View v, MotionEvent ev) {
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return ev.getX() < at[0] || ev.getX() > at[0] + v.getWidth() || ev.getY() < at[1] || ev.getY() > at[1] + v.getHeight();
    }

    /** The widget sees a key first; one it takes goes no further. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeyDownWidget(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (widget != null) {
            widget.onNewIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needStatistical) {
            MobclickAgent.onResume(this);
        }
        if (widget != null) {
            widget.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (needStatistical) {
            MobclickAgent.onPause(this);
        }
        if (widget != null) {
            widget.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (widget != null) {
            widget.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        requestDataFinish();
        if (widget != null) {
            widget.onDestroy();
        }
        super.onDestroy();
    }

    /** A key for the screen's own handling, the widget's by default; true when it was taken. */
    protected boolean onKeyDownWidget(int keyCode, KeyEvent event) {
        return widget != null && widget.onKeyDown(keyCode, event);
    }
}
