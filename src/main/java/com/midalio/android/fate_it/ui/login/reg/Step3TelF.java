/*
 * Third registration step: collects a phone number and a password entered twice, checks them
 * locally, asks the user to confirm the number, then requests an SMS code and moves to
 * Step4VCodeF. Views are bound in onCreateView and released in onDestroyView, so setupListeners,
 * called from onActivityCreated, always runs after binding. Text watchers keep telValid, pswValid
 * and the submit button's enabled state in step. After the server accepts the request, the number
 * and password are written into NRegActivity.formData for later steps.
 */
package com.midalio.android.fate_it.ui.login.reg;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.base.BaseFragment;
import com.midalio.android.fate_it.ui.custom.MaterialEditText;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.utils.DialogHelper;

import java.util.HashMap;

/**
 *  注册第三步：输入手机号与密码，并请求短信验证码。
 */
public class Step3TelF extends BaseFragment implements  View.OnClickListener{

    @Bind(R.id.vy)
    MaterialEditText nTelEt;

    @Bind(R.id.vu)
    MaterialEditText nPswEt;

    @Bind(R.id.vv)
    MaterialEditText nPswEt1;

    @Bind(R.id.vw)
    Button nRegeditBt;

    /**
     * 手机号密码是否可以查看
     */
    private boolean pswVisible = false;

    /**
     * 手机号确认密码是否可以查看
     */
    private boolean pswRepeatVisible = false;

    /**
     * 手机号是否有效
     */
    private boolean telValid = false;

    /**
     * 手机号密码是否有效
     */
    private boolean pswValid = false;

    /**
     * The button starts disabled and is enabled only while both the phone field and the first
     * password field are non-empty; the repeat field does not affect it and is checked only on
     * click.
     */
    private void setupListeners(){
        nRegeditBt.setEnabled(false);
        nRegeditBt.setOnClickListener(this);

        //手机号文本变化监听
        nTelEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                if(sequence == null){
                    return;
                }

                // Any non-empty text marks the number valid here, even a lone space; length and
                // digits are not checked.
                int curLength=sequence.length();
                if( curLength > 0){
                    telValid = true;
                }else{
                    telValid = false;
                }

                if(pswValid && telValid){
                    nRegeditBt.setEnabled(true);
                }else{
                    nRegeditBt.setEnabled(false);
                }


                // before is how many characters the edit replaced; 1 means a single character was
                // deleted or overwritten, and that moves the cursor back below.
                int oldLength=before;

                //按 xxx xxxx xxxx 格式重新插入空格
                StringBuilder sb = new StringBuilder();
                // Rebuilds the text as groups of 3, 4 and 4 characters. Spaces are dropped except
                // at positions 3 and 8, and when the builder reaches 4 or 9 characters without a
                // trailing space, one is inserted before the last character. Typing the fourth
                // digit of 1381 gives 138 1.
                for(int i = 0; i < sequence.length(); i++) {
                    if(i != 3 && i != 8){
                        if(sequence.charAt(i) == ' '){
                            continue;
                        }
                    }
                    sb.append(sequence.charAt(i));
                    if(sb.length() == 4 || sb.length() == 9 ){
                        if(sb.charAt(sb.length()-1) != ' '){
                            sb.insert(sb.length()-1, ' ');
                        }
                    }

                }
                // The text is rewritten only when the formatted version differs, because setText
                // fires this watcher again and that second pass must stop. For the 1381 case:
                // start 3, before 0, index 4; sb has a space at 3, so index becomes 5, the end of
                // 138 1.
                if (!sb.toString().equals(sequence.toString())) {
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (oldLength == 1) {
                            index--;
                        }
                    }
                    nTelEt.setText(sb.toString());
                    nTelEt.setSelection(Math.min(index, sb.length()));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Mirrors the phone watcher for the first password: a null or empty value clears pswValid,
        // and the button state is recomputed from both flags.
        nPswEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                if(sequence != null){
                    if(sequence.length() > 0 ){
                        pswValid = true;
                    }else{
                        pswValid = false;
                    }
                }else{
                    pswValid = false;
                }
                if(pswValid && telValid){
                    nRegeditBt.setEnabled(true);
                }else{
                    nRegeditBt.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //显示密码切换
        nPswEt.setLongClickable(false);//禁止长按弹出粘贴拷贝
        nPswEt.setTextIsSelectable(false);
        nPswEt.setDrawableRightListener(new MaterialEditText.DrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                // Each tap on the right drawable flips between plain text and masked text and
                // swaps the icon between u2 and u1, then moves the cursor to the end of the text.
                if(pswVisible == false){
                    pswVisible = true;
                    nPswEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    nPswEt.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.u2),null);
                }else{
                    pswVisible = false;
                    nPswEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    nPswEt.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.u1),null);
                }
                nPswEt.setSelection(nPswEt.getText().length());
            }

        });

        //重复密码显示密码切换
        nPswEt1.setLongClickable(false);//禁止长按弹出粘贴拷贝
        nPswEt1.setTextIsSelectable(false);
        // Same toggle for the repeat field, tracked by its own pswRepeatVisible flag so the two
        // fields switch independently.
        nPswEt1.setDrawableRightListener(new MaterialEditText.DrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                if(pswRepeatVisible == false){
                    pswRepeatVisible = true;
                    nPswEt1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    nPswEt1.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.u2),null);
                }else{
                    pswRepeatVisible = false;
                    nPswEt1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    nPswEt1.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.u1),null);
                }
                nPswEt1.setSelection(nPswEt1.getText().length());
            }

        });
    }


    /**
     * 手口号码确定后的回调
     * @param params to request
     */
    private void register(HashMap<String,String> params) {
        // Asks the server to send the SMS code; only after success are the number and password
        // stored and the next step shown.
        DialogHelper.getInstance().showProgressDialog(getActivity(), "请求中，请稍等...");
        ApiClient.postSmsGetCode(params, new ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                DialogHelper.getInstance().dismissProgressDialog();
                // The reply can arrive after unbind has nulled the fields or after the fragment is
                // detached; the progress dialog is already closed by then, and nothing else is
                // touched.
                if (nTelEt == null || getActivity() == null) {
                    return;
                }
                // The number is stored without its display spaces, so 138 1234 5678 becomes
                // 13812345678; the password is trimmed, the same way onClick checked it.
                NRegActivity.formData.put(NRegActivity.formKeys[4],nTelEt.getText().toString().replaceAll(" ",""));
                NRegActivity.formData.put(NRegActivity.formKeys[5],nPswEt.getText().toString().trim());

                DialogHelper.getInstance().dismissMaterialDialog();
                ((NRegActivity) getActivity()).showFragment(Step4VCodeF.class);
            }

            @Override
            public void onFailure(String code, String detail) {
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText(detail);
            }

            @Override
            public void onAsyncResponse(String response) {
            }
        });
    }

    /**
     * Shows the number as displayed, spaces included, in a confirm dialog. The first listener only
     * closes the dialog; the second builds the request and calls register.
     */
    private void confirmPhone() {
        //弹出对话框让用户再次确定下手机号码
        DialogHelper.getInstance().showConfirmDialog(getActivity(), nTelEt.getText().toString(), "请确认当前手机号", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissMaterialDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从第三步切回到第四步
                DialogHelper.getInstance().dismissMaterialDialog();

                HashMap<String,String> params=new HashMap<String,String>();
                params.put("mobile",nTelEt.getText().toString().replaceAll(" ",""));
                params.put("plat",getResources().getString(R.string.a_name));
                params.put("type","1");//1表示注册类型
                register(params);//注册请求

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupListeners();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fe, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; callbacks arriving later must check them, as register's success
        // path does.
        ButterKnife.unbind(this);

    }

    @Override
    public void onClick(View v) {
        // Checks in order and stops at the first failure with a toast: phone text non-empty, both
        // passwords non-empty, passwords equal, then trimmed length of at least 6. For example,
        // 12345 is rejected and 123456 passes, after which the number is confirmed through a
        // dialog.
        String tel= nTelEt.getText().toString();
        if(TextUtils.isEmpty(tel)){
            ToastHelper.showShortText("手机号码格式不正确");
            return;
        }

        String password = nPswEt.getText().toString().trim();
        String password1 = nPswEt1.getText().toString().trim();


        if (TextUtils.isEmpty(password1) || TextUtils.isEmpty(password)) {
            ToastHelper.showShortText("密码不能为空");
            return;
        }
        if (!password.equals(password1)) {
            ToastHelper.showShortText("两次输入的密码不匹配,请重新输入");
            return;
        }
        if (password.trim().length() < 6) {
            ToastHelper.showShortText("密码长度必须大于6位");
            return;
        }

        confirmPhone();//手机号确认

    }
}
