package com.midalio.android.fate_it.ui.custom;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Entry for a 6-digit code: reports each change, the complete code, and the enter key.
 */
public class PasswordView extends EditText {
    private static final int LENGTH = 6;

    public interface PasswordListener {
        void passwordChange(String content);

        void passwordComplete(String content);

        void keyEnterPress(String content, boolean complete);
    }

    private PasswordListener passwordListener;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Number keyboard only.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Input is capped at 6 characters; longer pastes are cut.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a listener, changes are dropped, not kept for later.
                if (passwordListener == null) {
                    return;
                }
                String code = s.toString();
                // Every change is reported, including clearing. Complete fires each time the text
                // reaches 6 digits, e.g. after deleting and retyping the last digit.
                passwordListener.passwordChange(code);
                if (code.length() == LENGTH) {
                    passwordListener.passwordComplete(code);
                }
            }
        });
    }

    public void setPasswordListener(PasswordListener listener) {
        this.passwordListener = listener;
    }

    public String getPassword() {
        return getText().toString();
    }

    public void clearPassword() {
        // Goes through the watcher, so the listener gets passwordChange with "".
        setText("");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && passwordListener != null) {
            // Enter reports the current code and whether it has all 6 digits. It is consumed only
            // when a listener is set.
            passwordListener.keyEnterPress(getPassword(), getPassword().length() == LENGTH);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
