/*
 * Fourth registration step: shows the number saved in NRegActivity.formData, runs a 60-second
 * countdown while the user types the SMS code, and submits the whole form map. The countdown is a
 * self-rescheduling Handler message with what code 1. It starts in setupViews, after a resend
 * succeeds and when the fragment is shown again, and it is cancelled when the fragment is hidden
 * or its view is destroyed. A completed code is kept in smsCode and copied into formData on
 * submit.
 */
package com.midalio.android.fate_it.ui.login.reg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.MainActivity;
import com.midalio.android.fate_it.ui.base.BaseFragment;
import com.midalio.android.fate_it.ui.custom.PasswordView;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.LoginActy;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.PhoneUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 注册第4步：短信验证码输入
 */
public class Step4VCodeF extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.a33)
    TextView textView11;

    @Bind(R.id.a34)
    TextView textView12;

    @Bind(R.id.vh)
    TextView nDefTelNumberTv;//注册手机号

    @Bind(R.id.qr)
    LinearLayout layout1;

    @Bind(R.id.xf)
    PasswordView pswInput;//短信验证码

    @Bind(R.id.vw)
    Button nRegeditBt;

    @Bind(R.id.a3j)
    TextView timeTipTv;//倒计时显示

    @Bind(R.id.vs)
    Button nNextCode;;//重新获取短信验证码

    private String smsCode;//短信验证码

    private int countdown = 60;

    private final Handler handler = new CountdownHandler(this);

    /**
     * Holds the fragment only through a WeakReference, so pending delayed ticks do not keep it
     * alive; a tick that finds it collected does nothing and schedules nothing.
     */
    private static class CountdownHandler extends Handler {

        private final WeakReference<Step4VCodeF> ownerRef;

        public CountdownHandler(Step4VCodeF owner) {
            ownerRef = new WeakReference<Step4VCodeF>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ownerRef.get() == null) {
                return;
            }
            super.handleMessage(msg);

            // Each tick shows the value, then decrements it. Starting from 60, the tick that shows
            // 1 brings the counter to 0, so the hint replaces that text at once, the counter
            // resets to 60 and the resend button appears. The submit button is hidden as well
            // unless six or more characters are entered.
            ownerRef.get().timeTipTv.setText("接收短信大约需要" + ownerRef.get().countdown + "秒");
            ownerRef.get().countdown = ownerRef.get().countdown - 1;//倒计时器自减一
            if (ownerRef.get().countdown == 0) {
                ownerRef.get().countdown = 60;
                ownerRef.get().timeTipTv.setText("收不到验证码？你可以尝试：");//倒计时结束后提示
                ownerRef.get().nNextCode.setVisibility(View.VISIBLE);//倒计时结束后显示下一个按钮
                String entered = ownerRef.get().pswInput.getPassword();
                if (entered == null || entered.length() < 6) {
                    ownerRef.get().nRegeditBt.setVisibility(View.GONE);
                }
                return;
            }
            //循环执行倒计时
            ownerRef.get().handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    private void setupViews(){
        // Shows the number Step3TelF saved under formKeys[4] with a +86 prefix, and sends the
        // first countdown tick straight away.
        nDefTelNumberTv.setText("(+86)" + PhoneUtils.format(NRegActivity.formData.get(NRegActivity.formKeys[4])));
        handler.sendEmptyMessage(1);

        nRegeditBt.setEnabled(false);

        pswInput.setPasswordListener(new PasswordView.PasswordListener() {
            @Override
            public void keyEnterPress(String s, boolean b) {
                Log.d("tag","keyEnterPress---"+b);
            }

            @Override
            public void passwordChange(String content) {
                // Reads the full entry from the view rather than from the argument. Clearing the
                // entry hides submit and brings back the timer text; fewer than 6 characters
                // disables submit, and otherwise it is enabled.
                String pswContent=pswInput.getPassword();
                Log.d("tag","passwordChange");
                if (pswContent != null && pswContent.length() == 0) {
                    nRegeditBt.setVisibility(View.GONE);
                    timeTipTv.setVisibility(View.VISIBLE);
                }
                if (pswContent != null && pswContent.length() < 6) {
                    nRegeditBt.setEnabled(false);
                } else {
                    nRegeditBt.setEnabled(true);
                }
            }

            @Override
            public void passwordComplete(String content) {
                Log.d("tag","passwordComplete-");
                // Only here is smsCode set. The button is shown and enabled, while the timer text
                // and the resend button are hidden.
                smsCode = content;
                nRegeditBt.setEnabled(true);
                nRegeditBt.setVisibility(View.VISIBLE);
                timeTipTv.setVisibility(View.GONE);
                nNextCode.setVisibility(View.GONE);

            }
        });

        nRegeditBt.setOnClickListener(this);
        nNextCode.setOnClickListener(this);


    }

    /**
     * 提交注册请求。
     */
    private void submitRegister(){
        // Sends every entry of NRegActivity.formData, including the phone, password and SMS code
        // placed there by this step and the previous one.
        DialogHelper.getInstance().showProgressDialog(getActivity(), "注册中，请稍后...");
        ApiClient.postNewRegister(NRegActivity.formData, new ResponseCallback<UserBean>() {
            @Override
            public void onResponse(final UserBean response) {
                if (isDetached()) {
                    return;
                }
                if(response!=null){
                    // The user is stored as current first. Half a second later, a task posted on
                    // the button closes the progress dialog, opens MainActivity and finishes the
                    // host activity, which logs the user in automatically.
                    App.getInstance().setCurrentUser(response, true);
                    nRegeditBt.postDelayed(()->{
                        DialogHelper.getInstance().dismissProgressDialog();
                        //自动登录
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }, 500);
                }
            }

            @Override
            public void onFailure(String code,String detail) {
                DialogHelper.getInstance().dismissProgressDialog();
                // Code 103 brings up a dialog saying the number is already registered and offering
                // to open LoginActy with the number passed as the tel extra; any other failure
                // only shows the detail text.
                if("103".equals(code)){
                    DialogHelper.getInstance().showConfirmDialog(getActivity(), "提示",
                            "当前手机号，"+NRegActivity.formData.get(NRegActivity.formKeys[4])+"已注册过，请去登录", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.getInstance().dismissMaterialDialog();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogHelper.getInstance().dismissMaterialDialog();

                                    Intent intent = new Intent();
                                    intent.putExtra("tel",NRegActivity.formData.get(NRegActivity.formKeys[4]));//注册后指定的手机号传回给登录
                                    intent.setClass(getActivity(), LoginActy.class);
                                    startActivity(intent);
                                }
                            });

                }else{
                    ToastHelper.showShortText(detail);
                }

            }

            @Override
            public void onAsyncResponse(UserBean response) {

            }
        });
    }



    /**
     * 请求短信验证码
     */
    private void requestVerifyCode() {
        // Rebuilds the same request Step3TelF sent, taking the number back from formData and
        // stripping spaces.
        HashMap<String,String> params=new HashMap<String,String>();
        params.put("mobile",NRegActivity.formData.get(NRegActivity.formKeys[4]).replaceAll(" ",""));
        params.put("plat",getResources().getString(R.string.a_name));
        params.put("type","1");//1表示注册类型

        DialogHelper.getInstance().showProgressDialog(getActivity(), "请求中，请稍等...");
        ApiClient.postSmsGetCode(params, new ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                DialogHelper.getInstance().dismissProgressDialog();
                // Success starts a fresh countdown round; the counter was already reset to 60 when
                // the previous round ended.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(String code, String detail) {
                DialogHelper.getInstance().dismissProgressDialog();
                // The view may already be unbound when this failure arrives, hence the null check;
                // showing nNextCode again lets the user retry.
                if (nNextCode != null) {
                    nNextCode.setVisibility(View.VISIBLE);
                }
                ToastHelper.showShortText(detail);
            }

            @Override
            public void onAsyncResponse(String response) {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ff, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending ticks are removed before unbinding, so no tick reaches the nulled fields.
        handler.removeMessages(1);
        ButterKnife.unbind(this);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When hidden, the counter is reset, the entered code is cleared and ticking stops. When
        // shown again, the number is re-read from formData, the buttons return to their starting
        // state and the countdown restarts.
        if(hidden){
            countdown=60;
            pswInput.clearPassword();
            handler.removeMessages(1);
        }else{
            nDefTelNumberTv.setText("(+86)" + PhoneUtils.format(NRegActivity.formData.get(NRegActivity.formKeys[4])));
            nRegeditBt.setVisibility(View.GONE);
            timeTipTv.setVisibility(View.VISIBLE);
            nNextCode.setVisibility(View.GONE);
            nRegeditBt.setEnabled(false);
            handler.sendEmptyMessage(1);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Resend hides its button and shows the timer text while the new code is requested.
            case R.id.vs:
                nNextCode.setVisibility(View.GONE);
                timeTipTv.setVisibility(View.VISIBLE);
                requestVerifyCode();
                break;
            case R.id.vw:
                // The code saved at completion is copied into formData under formKeys[6] before
                // the whole map is submitted.
                NRegActivity.formData.put(NRegActivity.formKeys[6],smsCode);
                submitRegister();
                break;
            default:
                break;
        }

    }

}
