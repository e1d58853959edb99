/*
 * Checks a nickname with the server after the user confirms a dialog, then reports the result back
 * to its NicknameView. The constructor hands the presenter to the view and puts the view into its
 * loading state. checkNickname then runs a confirm dialog, a progress dialog and one network call
 * in turn, with DialogHelper's shared instance holding the open dialog between those steps.
 */
package com.midalio.android.fate_it.ui.login.reg;

import android.content.Context;
import android.view.View;

import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.utils.DialogHelper;

import java.util.HashMap;

public class NicknamePresenter implements NicknameChecker {

    private Context context;

    private NicknameView view;

    /**
     * Order matters: the view gets this presenter through showData before showLoading runs, so it
     * can call checkNickname from then on.
     */
    public NicknamePresenter(Context context, NicknameView view) {
        this.context = context;
        this.view = view;
        this.view.showData(this);
        this.view.showLoading();
    }

    @Override
    public void checkNickname(String nickname) {
        DialogHelper.getInstance().showConfirmDialog(context, "用户名检查", "我们需要对您设置的用户名，进行合法检索", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissMaterialDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证用户名
                DialogHelper.getInstance().dismissMaterialDialog();

                DialogHelper.getInstance().showProgressDialog(context, "匹配中,请稍等");
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("nickname", nickname);
                // Success and failure both close the progress dialog before telling the view;
                // onAsyncResponse is left empty.
                ApiClient.postCheckNickname(params, new ResponseCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        DialogHelper.getInstance().dismissProgressDialog();
                        view.showSuccess();
                    }

                    @Override
                    public void onFailure(String code, String detail) {
                        DialogHelper.getInstance().dismissProgressDialog();
                        view.showFailure(code, detail);
                    }

                    @Override
                    public void onAsyncResponse(String response) {

                    }
                });
            }
        });

    }
}
