/*
 * Lets the user edit a free-text monologue with a live character count and hands the trimmed text
 * back to the hosting activity as its result. onCreateContent binds the input and counter views,
 * onAfterCreate prefills them from the string parameter, and addViewAction attaches the watcher
 * that keeps the counter in step with each edit. Pressing back goes through submit instead of the
 * default handling, so leaving by back returns the current text. The presenter is created lazily
 * on the first getPresenter call.
 */
package com.module.subinfo.monologue;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.presenter.BasePresenter;
import com.module.editinfo.R;

public class MonologueWidget extends BaseWidget implements MonologueView {


    private MonologuePresenter presenter;
    private EditText inputText;
    private TextView countView;

    public MonologueWidget(Context context) {
        super(context);
    }

    public MonologueWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonologueWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_monologue);
        this.inputText = findViewById(R.id.et_monologue);
        this.countView = findViewById(R.id.tv_count);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // The widget's string parameter is the text already saved; when it is null or empty, the
        // field and the counter keep their layout defaults.
        String nickName = getParamStr();
        if (!TextUtils.isEmpty(nickName)) {
            inputText.setText(nickName);
            // Moving the cursor past the last character lets the user keep typing at the end
            // rather than at position 0.
            inputText.setSelection(inputText.getText().toString().length());
            countView.setText(getString(R.string.monologue_count, nickName.length()));
        }
    }

    /**
     * Only afterTextChanged does work: after every edit it rewrites the counter with the current
     * length, so typing a fifth character shows 5.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            countView.setText(getString(R.string.monologue_count, editable.length() + ""));
        }
    };

    @Override
    protected void addViewAction() {
        inputText.addTextChangedListener(textWatcher);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null)
            presenter = new MonologuePresenter(this);
        return presenter;
    }

    /**
     * 提交输入框
     */
    public void submit() {
        String inputStr = inputText.getText().toString();
        // Leading and trailing whitespace are stripped, so input made only of spaces is returned
        // as an empty string.
        mActivity.setResult(inputStr.trim());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back so the base class never handles it; submit sets the result
        // instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            submit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
