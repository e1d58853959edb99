/*
 * Lets the user edit a signature text against a displayed budget of 150 characters, then hands the
 * text back to the calling screen. The ViewBinder supplies the views, onViewCreate wires them up,
 * and the text returns through setResult with code 101 and the "content" extra.
 */
package com.midalio.android.fate_it.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.base.BaseActivity;

public class UserEditSignAct extends BaseActivity {


    @Bind(R.id.df)
    TextView btnTopLeft;
    @Bind(R.id.dg)
    TextView btnTopRight;
    @Bind(R.id.gl)
    EditText editTxtSignContent;
    @Bind(R.id.abe)
    TextView txtSignContentNum;
    @Bind(R.id.n_)
    ImageView imgSignContentDel;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.hq;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        // The counter starts at the full budget because the field is expected to be empty when the
        // screen opens; the watcher below keeps it current after that.
        txtSignContentNum.setText("150");
        btnTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editTxtSignContent.getText().toString();
                // Empty text sets no result, so the caller sees only the default result code.
                // Non-empty text returns code 101 with the text under "content".
                if (content.length() > 0) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("content", content);
                    setResult(101, returnIntent);
                }
                finish();
            }
        });

        editTxtSignContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the characters remaining: typing 20 characters leaves 150 - 20 = 130.
                txtSignContentNum.setText(String.valueOf(150 - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imgSignContentDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above, so the counter returns to 150 without
                // extra code.
                editTxtSignContent.setText("");
            }
        });
    }
}
