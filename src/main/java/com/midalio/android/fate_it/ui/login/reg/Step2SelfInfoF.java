/*
 * Second registration step: collects avatar, nickname, age and sex, and requires the agreement
 * checkbox before going on. onCreateView binds the views and builds a RegPresenterImpl, after
 * which the RegView callbacks drive the screen. showLoading registers the crop receiver and the
 * listeners, and showData supplies the RegContract. onMatchSuccess either moves to Step3TelF or
 * submits the form, and onRegisterSuccess stores the user and opens MainActivity after a delay.
 * Values build up in NRegActivity's static formData under formKeys entries shared with the other
 * steps. Activity and permission results are forwarded to the presenter.
 */
package com.midalio.android.fate_it.ui.login.reg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.steelkiwi.cropiwa.image.CropIwaResultReceiver;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.MainActivity;
import com.midalio.android.fate_it.ui.base.BaseFragment;
import com.midalio.android.fate_it.ui.custom.CircleImageView;
import com.midalio.android.fate_it.ui.custom.MaterialEditText;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.UserPrivacyActivity;
import com.midalio.android.fate_it.ui.login.UserProtocolActivity;
import com.midalio.android.fate_it.utils.FileUtils;
import com.midalio.android.fate_it.utils.ImageEncoder;

import java.lang.ref.WeakReference;

/**
 * 用户自己的基本信息
 */

public class Step2SelfInfoF extends BaseFragment implements View.OnClickListener, CropIwaResultReceiver.Listener, RegView {

    @Bind(R.id.vo)
    CircleImageView nHeadIv;
    @Bind(R.id.vt)
    TextView nNickNameTV;
    @Bind(R.id.vg)
    TextView nAgeTV;
    @Bind(R.id.rw)
    LinearLayout linearLayout4;
    @Bind(R.id.vw)
    Button nRegeditBt;
    @Bind(R.id.es)
    CheckBox checkBox;
    @Bind(R.id.a9h)
    TextView tvProtocol;
    @Bind(R.id.a9f)
    TextView tvPrivacy;
    @Bind(R.id.gs)
    MaterialEditText nickNameEt;
    @Bind(R.id.vx)
    RadioGroup nSexRg;

    /**
     * Mirrors the checkbox. Only the checkbox click flips it, and onMatchSuccess refuses to
     * continue while it is false.
     */
    private boolean agreed = false;
    /**
     * Holds the fragment only through a weak reference, so a delayed message does not keep it
     * alive; onDestroy removes pending messages with what 1.
     */
    private final Handler handler = new MessageHandler(this);

    private CropIwaResultReceiver cropReceiver;

    private RegContract presenter3;
    /**
     * Set to 1 or 2 by the radio group listener. It starts at 1, so a user who never touches the
     * group is submitted as 1.
     */
    private int sexValue = 1;
    private boolean pendingEnable = false;

    @Override
    public void showLoading() {
        // Restores the box from agreed, because the view can be recreated while the fragment keeps
        // its flag.
        checkBox.setChecked(agreed);
        //初始化广播
        cropReceiver = new CropIwaResultReceiver();
        // Once the receiver is registered with the activity, crop results arrive in onCropSuccess
        // and onCropFailed. onDestroy unregisters it, so showLoading must have run before
        // onDestroy.
        cropReceiver.setListener(this, 2);
        //相关注册
        cropReceiver.register(getActivity());

        nRegeditBt.setOnClickListener(this);
        nHeadIv.setOnClickListener(this);
        nAgeTV.setOnClickListener(this);
        tvProtocol.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);

        // Only the two listed radio ids change sexValue; any other id keeps the previous value.
        nSexRg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.vr:
                    sexValue = 1;
                    break;
                case R.id.vz:
                    sexValue = 2;

                    break;
            }
        });
    }

    @Override
    public void onRegisterSuccess(UserBean user) {
        // A detached fragment or a null user ends here. Otherwise the user is stored and message 1
        // is posted 500 ms later, which MessageHandler turns into a MainActivity launch.
        if (isDetached() || user == null) {
            return;
        }
        App.getInstance().setCurrentUser(user, true);
        handler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    public void showData(RegContract presenter) {
        presenter3 = presenter;
    }

    @Override
    public void onAgeSelected() {
        // Enables the button only when formKeys[1], which onCropSuccess writes, and formKeys[2]
        // are both already in formData.
        if (pendingEnable) {
            if (NRegActivity.formData.containsKey(NRegActivity.formKeys[1]) && NRegActivity.formData.containsKey(NRegActivity.formKeys[2])) {
                nRegeditBt.setEnabled(true);
            }
        }
    }

    @Override
    public void onCropSuccess(Uri uri, int arg) {
        String realPath = FileUtils.getRealPathFromUri(getActivity(), uri);
        // The encoded file goes into formData whatever the path turns out to be; only the preview
        // below depends on a non-empty path.
        NRegActivity.formData.put(NRegActivity.formKeys[1], ImageEncoder.encodeFile(realPath));

        if (!TextUtils.isEmpty(realPath)) {
            RequestCreator requestCreator = Picasso.get().load(uri);
            // RGB_565 uses two bytes per pixel instead of four, which halves the preview bitmap's
            // memory; the error drawable appears if loading fails.
            requestCreator.config(Bitmap.Config.RGB_565);
            requestCreator.error(R.drawable.t8);
            requestCreator.into(nHeadIv);
        }
    }

    @Override
    public void onRetry() {
        presenter3.showMessage(nickNameEt.getText().toString());
    }

    @Override
    public void onMatchFailure(String code, String message) {
        // Guards the case where onDestroyView has already unbound the views.
        if (nickNameEt != null)
            nickNameEt.setError("昵称不合法,重新填写");
    }

    @Override
    public void onRegisterFailure(String code, String message) {
        ToastHelper.showShortText(message);
    }

    @Override
    public void onMatchSuccess() {
        if (!agreed) {
            ToastHelper.showShortText("请先阅读并同意用户协议和隐私政策");
            return;
        }
        // When cacheEnabled is true, the screen moves to Step3TelF without submitting here. When
        // it is false, the whole collected form is submitted now.
        if (ApiClient.cacheEnabled) {
            ((NRegActivity) getActivity()).showFragment(Step3TelF.class);
        } else {
            presenter3.submitForm(NRegActivity.formData);
        }
    }

    @Override
    public void onCropFailed(Throwable p1, int p2) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter unfiltered, so presenter3 must already have been set
        // by showData.
        presenter3.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vo:
                presenter3.onReset();
                break;
            case R.id.vg:
                // The age view is handed to the presenter with an empty completion callback, so
                // nothing here runs after the presenter's handling.
                presenter3.setupCaptcha(getActivity(), nAgeTV, () -> {

                });
                break;
            case R.id.vw:
                // Nickname and sex are written before validation, so even a rejected click leaves
                // them in formData. With both trimmed texts non-empty, the presenter shows the
                // confirmation dialog with sexValue.
                NRegActivity.formData.put(NRegActivity.formKeys[0], nickNameEt.getText().toString());
                NRegActivity.formData.put(NRegActivity.formKeys[3], String.valueOf(sexValue));
                String mAgeText = nAgeTV.getText().toString().trim();
                if ("".equals(nickNameEt.getText().toString().trim())) {
                    ToastHelper.showShortText("请先填写昵称");
                } else if ("".equals(mAgeText)) {
                    ToastHelper.showShortText("请先选择年龄");
                } else {
                    presenter3.showDialog("提示", "注册成功后，性别不可以修改", sexValue);
                }
                break;
            case R.id.es:
                // Flips the flag and sets the box explicitly, which keeps agreed and the checkbox
                // state equal.
                agreed = !agreed;
                checkBox.setChecked(agreed);
                break;
            case R.id.a9h:
                startActivity(new Intent(getActivity(), UserProtocolActivity.class));
                break;
            case R.id.a9f:
                startActivity(new Intent(getActivity(), UserPrivacyActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fh, container, false);
        ButterKnife.bind(this, view);
        // The presenter is expected to hand itself back through showData; the fragment is
        // passed as both of the last two arguments.
        new RegPresenterImpl(getActivity(), getActivity(), this, this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending launch so that MainActivity is not started for a destroyed fragment. It
        // then unregisters the receiver from the same activity it was registered with.
        handler.removeMessages(1);
        cropReceiver.unregister(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded unfiltered, like activity results, so presenter3 must be set.
        presenter3.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private static class MessageHandler extends Handler {

        private final WeakReference<Step2SelfInfoF> fragmentRef;

        public MessageHandler(Step2SelfInfoF fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the fragment has been collected the reference is empty and the message is
            // dropped.
            if (fragmentRef.get() == null) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // what 1 is the only handled message: it starts MainActivity from the
                    // fragment's activity.
                    Intent it = new Intent();
                    it.setClass(fragmentRef.get().getActivity(), MainActivity.class);
                    fragmentRef.get().startActivity(it);
                    break;
                default:
                    break;
            }
        }
    }
}
