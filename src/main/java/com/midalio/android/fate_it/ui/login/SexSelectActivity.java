/*
 * Gender choice screen that also completes the login. Tapping either image opens a progress dialog
 * and posts the user id and a gender code through ApiClient.postThirdLogin. On success the
 * returned user becomes the current user, the gender is stored on that user and in prefs, and the
 * main screen replaces this one. On failure the server's message is shown. The back button does
 * nothing, so the screen closes only after a successful submit.
 */
package com.midalio.android.fate_it.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.MainActivity;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.CircleImageView;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.PrefsManager;

import java.util.HashMap;

public class SexSelectActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.kn)
    CircleImageView imgMan;// 性别男
    @Bind(R.id.ko)
    CircleImageView imgWoman;// 性别女

    /**
     * Read from the "id" extra in onViewCreate; it may be null.
     */
    private String userId;
    @Override
    protected int setContentViewLayoutId() {
        return R.layout.b0;
    }

    /**
     * 上传性别
     * @param gender 1 男，2 女
     */
    private void submitGender(int gender){
        HashMap<String, String> map = new HashMap<>();
        // A null or empty userId falls back to the app's current user's uid, which needs a current
        // user to exist.
        map.put("uid", TextUtils.isEmpty(userId) ? App.getInstance().getUser().getUid() : userId);
        map.put("genderId", String.valueOf(gender));

        ApiClient.postThirdLogin(map, new ResponseCallback<UserBean>() {
            @Override
            public void onResponse(UserBean user) {
                DialogHelper.getInstance().dismissProgressDialog();
                App.getInstance().setCurrentUser(user, true);
                // The chosen code is written as text, e.g. 2 becomes "2", onto the app's user and
                // into prefs under "genderId".
                App.getInstance().getUser().setGenderId(""+gender);
                PrefsManager.getInstance().putString2("genderId",""+gender);
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            }

            @Override
            public void onFailure(String code, String errMsg) {
                ToastHelper.showShortText(errMsg);
                DialogHelper.getInstance().dismissProgressDialog();
            }

            @Override
            public void onAsyncResponse(UserBean userBean) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The dialog opens before the id check; only kn and ko get this listener, so one of the
        // two branches always follows.
        DialogHelper.getInstance().showProgressDialog(this,"正在登录...");
        if(v.getId() == R.id.kn){//男
            submitGender(1);
        } else if(v.getId() == R.id.ko) {//女
            submitGender(2);
        }
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        imgMan.setOnClickListener(this);
        imgWoman.setOnClickListener(this);
        imgMan.setImageResource(R.drawable.sb);
        imgWoman.setImageResource(R.drawable.tq);
        userId = getIntent().getStringExtra("id");
    }

    @Override
    public void onBackPressed() {//禁止返回
    }
}
