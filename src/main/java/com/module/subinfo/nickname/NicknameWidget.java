/*
 * Edits the user's nickname, with the length cap and hint coming from the options object passed
 * in, and returns the trimmed result to the hosting activity. onAfterCreate reads the UserOptionP
 * parameter and, when it carries a nickname, fills the field, applies the cap and hint, and sets
 * the counter. The watcher added in addViewAction then updates the counter on each edit. The
 * nickname shown at open time is kept in a field so that submit can fall back to it when the field
 * is cleared, and back is routed to submit.
 */
package com.module.subinfo.nickname;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.UserOptionP;
import com.app.presenter.BasePresenter;
import com.module.editinfo.R;

public class NicknameWidget extends BaseWidget implements NicknameView {


    private NicknamePresenter presenter;
    private EditText inputText;
    private TextView countView;
    /**
     * Nickname at open time; submit returns it when the input is blank.
     */
    private String nickname;
    private UserOptionP userOption;

    public NicknameWidget(Context context) {
        super(context);
    }

    public NicknameWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NicknameWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_nick_name);
        this.inputText = findViewById(R.id.et_nickname);
        this.countView = findViewById(R.id.tv_count);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        userOption = (UserOptionP) getParam();
        if (userOption != null) {
            nickname = userOption.getNickname();
            // The filter, hint and counter are all set inside this branch, so when the options
            // carry no nickname neither the length cap nor the hint is applied here.
            if (!TextUtils.isEmpty(nickname)) {
                inputText.setText(nickname);
                inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(userOption.getNickname_max_limit())});
                inputText.setHint(this.userOption.getNickname_limit_text());
                inputText.setSelection(inputText.getText().toString().length());
                countView.setText(getString(R.string.nickname_count, nickname.length()));
            }

        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            countView.setText(getString(R.string.nickname_count, editable.length() + ""));
        }
    };

    @Override
    protected void addViewAction() {
        inputText.addTextChangedListener(textWatcher);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null)
            presenter = new NicknamePresenter(this);
        return presenter;
    }

    /**
     * 提交输入框
     */
    public void submit() {
        String inputStr = inputText.getText().toString();
        // The blank check runs on trimmed text, so "   " counts as empty. The toast is posted with
        // a 200 ms delay on this view, and the activity still receives the old nickname, so
        // clearing the field never erases the name.
        if (TextUtils.isEmpty(inputStr.trim())) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("昵称不能为空");
                }
            }, 200);
            mActivity.setResult(nickname);
        } else {
            // Non-blank input is returned trimmed, for example "  abc " becomes "abc".
            mActivity.setResult(inputStr.trim());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that submit, not the base class, decides what the activity gets.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            submit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
