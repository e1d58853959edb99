/*
 * Screen for entering one common phrase: it can prefill the editor from the string parameter,
 * keeps a character counter in step with the text, and passes non-blank input to
 * AddCommonWordsPresenter.addWord. The presenter is created lazily in getPresenter, and the view
 * callback closeWidget finishes the screen.
 */
package com.module.addcommonwords;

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
import com.module.commonwords.R;

/**
 * 常用语添加
 */
public class AddCommonWordsWidget extends BaseWidget implements AddCommonWordsView {
    private EditText contentEdit;
    private TextView countText;
    private AddCommonWordsPresenter presenter;

    /**
     * Only afterTextChanged does any work, so the counter is rewritten after every change, whether
     * typed, pasted or deleted.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The length is passed as text, so 12 characters become "12" in the formatted counter;
            // it counts UTF-16 chars, not words.
            countText.setText(getString(R.string.commondwords_count, s.length() + ""));
        }
    };

    public AddCommonWordsWidget(Context context) {
        super(context);
    }

    public AddCommonWordsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddCommonWordsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_add_commonwords);
        contentEdit = findViewById(R.id.et_commondwords);
        countText = findViewById(R.id.tv_count);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        String content = getParamStr();
        // Prefill happens only for a non-empty parameter; otherwise the editor and counter keep
        // their layout defaults.
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setText(content);
            // Moves the cursor to the end of the prefilled text so that further typing appends to
            // it.
            contentEdit.setSelection(contentEdit.getText().toString().length());
            countText.setText(getString(R.string.commondwords_count, content.length()));
        }
    }

    @Override
    protected void addViewAction() {
        contentEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new AddCommonWordsPresenter(this);
        }
        return presenter;
    }


    public void exitWidget() {
        finish();
    }

    public void submit() {
        String content = contentEdit.getText().toString();
        // The blank check uses the trimmed text, so "   " is refused with a toast, but the
        // untrimmed content, spaces included, is what gets submitted.
        if (TextUtils.isEmpty(content.trim())) {
            showToast("常用语不能为空");
            return;
        }
        presenter.addWord(content);
    }

    /**
     * The back key is consumed and closes the screen through exitWidget; every other key falls
     * through to the base handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWidget();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void closeWidget() {
        finish();
    }
}
