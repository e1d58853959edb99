/*
 * Lets the user type feedback and a contact and sends both with the current user's uid when the
 * send button is tapped. submitFeedback checks that content was entered, posts it through
 * ApiClient.postFeedback, then shows a toast and closes the screen once the request answers.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.ResponseStatus;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.util.HashMap;

public class FeedbackActivity extends BaseActivity {

    @Bind(R.id.db)
    Button btnSuggestSend;
    @Bind(R.id.gy)
    EditText edtSuggestValue;
    @Bind(R.id.gx)
    EditText edtSuggestQq;
    @Bind(R.id.a32)
    TextView textView1;

    private void submitFeedback() {
        String feedBack = edtSuggestValue.getText().toString();
        String qq = edtSuggestQq.getText().toString();
        // Empty content stops here with a prompt and no request; the contact field may be empty
        // and is sent as typed.
        if (TextUtils.isEmpty(feedBack)) {
            ToastHelper.showShortText("请填写意见内容");
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // The uid comes from UserManager's current user; uid, content and contacts are the
        // request's parameter names.
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("content", feedBack);
        params.put("contacts", qq);
        ApiClient.postFeedback(params, new ResponseCallback<ResponseStatus>() {
            @Override
            public void onResponse(ResponseStatus data) {
                ToastHelper.showShortText("意见反馈成功，我们已收到你的意见");
                finish();
            }

            @Override
            public void onAsyncResponse(ResponseStatus response) {
            }

            // a failed request is reported to the user as a success too
            @Override
            public void onFailure(String errorCode, String message) {
                ToastHelper.showShortText("意见反馈成功，我们已收到你的意见");
                finish();
            }

        });
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        // The send button is the only trigger for submitFeedback.
        btnSuggestSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
    }

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.ah;
    }

}
