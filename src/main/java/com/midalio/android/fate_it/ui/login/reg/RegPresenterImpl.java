/*
 * Drives the registration screen. It checks a nickname and submits the form through ApiClient,
 * lets the user pick an age, and gets an avatar from the camera or the gallery before handing it
 * to the crop screen. Each network call shows a progress dialog first, dismisses it in both the
 * success and failure callbacks, and then reports to RegView. The age picker and submitForm share
 * the static NRegActivity.formData map: the picker writes the age into it and submitForm sends it.
 * A camera capture runs through several calls: a permission request with code 103, then openCamera
 * saves photoUri, then onActivityResult crops that uri when request code 11 comes back.
 */
package com.midalio.android.fate_it.ui.login.reg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dordevio.miliao.R;
import com.steelkiwi.cropiwa.ICropActivity;
import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.permission.FragmentPresenter;
import com.midalio.android.fate_it.ui.base.BaseFragment;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.custom.picker.ListPickerDialog;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

public class RegPresenterImpl implements RegContract {
    private RegView view;
    private Context context;
    private Activity activity;
    private Uri photoUri;
    private MaterialDialog dialog;
    private FragmentPresenter basePresenter;
    /**
     * Hands this presenter to the view through showData before calling showLoading, so the view
     * holds its presenter from the start.
     */
    public RegPresenterImpl(Context context, Activity activity, Fragment fragment,
                            RegView view) {
        this.context = context;
        this.activity = activity;
        this.view = view;
        view.showData(this);
        view.showLoading();

        // basePresenter is set only when the fragment is a BaseFragment; the camera button in
        // onReset asks it for permissions.
        if(fragment instanceof BaseFragment){
            BaseFragment baseFragment = (BaseFragment) fragment;
            this.basePresenter = baseFragment.getPresenter();
        }
    }

    @Override
    public void showMessage(String nickname) {
        DialogHelper.getInstance().showProgressDialog(context, "匹配中,请稍等");
        HashMap<String,String> abc = new HashMap<String,String>();
        abc.put("nickname",nickname);
        // Sends the nickname under the key "nickname"; the view gets onMatchSuccess or
        // onMatchFailure with the server's code and message.
        ApiClient.matchNickname(abc, new ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                DialogHelper.getInstance().dismissProgressDialog();
                view.onMatchSuccess();
            }

            @Override
            public void onFailure(String code, String message) {
                DialogHelper.getInstance().dismissProgressDialog();
                view.onMatchFailure(code,message);
            }

            @Override
            public void onAsyncResponse(String response) {

            }
        });
    }

    @Override
    public void setupCaptcha(Context context, TextView tvinput, DismissCallback dismissCallback) {
        // The picker lists the ages 18 through 60, each with the 岁 suffix.
        ArrayList<String> ageList = buildAgeList();

        ListPickerDialog<String> lpd = new ListPickerDialog<>((Activity) context, ageList);
        lpd.setOffset(2);
        lpd.setTitleText("年龄");
        lpd.setTextSize(20);
        lpd.setCycleDisable(true);
        lpd.setOnItemPickListener((position, item) -> {
            tvinput.setText(item);
            // Strips the suffix before storing, so a pick of "25岁" puts "25" under formKeys[2] in
            // the shared form map.
            NRegActivity.formData.put(NRegActivity.formKeys[2],item.replaceAll("岁",""));
            view.onAgeSelected();
            // The callback may be null; it runs only after the text, the form map and the view
            // have been updated.
            if(dismissCallback != null){
                dismissCallback.onDismiss();
            }
        });
        lpd.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("tag","onActivityResult");
        // Code 1101 is the gallery chooser, whose result Intent carries the picked image uri.
        if (requestCode == 1101 && resultCode == Activity.RESULT_OK) {
            startCrop(data.getData());
        }else if(requestCode == 11 && resultCode == Activity.RESULT_OK){
            if(photoUri != null){
                startCrop(photoUri);
            }
        }
    }

    @Override
    public void showDialog(String zscode, String msg, int time) {
        DialogHelper.getInstance().showConfirmDialog(context, zscode, msg, new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissMaterialDialog();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissMaterialDialog();
                view.onRetry();
            }
        });
    }

    /**
     * 选择头像
     */
    @Override
    public void onReset() {
        View view = View.inflate(context, R.layout.h7, null);
        Button btn1 = (Button) view.findViewById(R.id.ju);
        Button btn2 = (Button) view.findViewById(R.id.jq);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null){
                    dialog.dismiss();
                }
                // Code 103 and the order camera, then storage, must match the checks in
                // onRequestPermissionsResult, which read grantResults[0] as camera and
                // grantResults[1] as storage.
                basePresenter.requestPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        103,
                        new FragmentPresenter.PermissionsGrantedListener() {
                    @Override
                    public void onPermissionGranted() {
                        openCamera();
                    }
                });
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null){
                    dialog.dismiss();
                }
                openGallery();
            }
        });

        MaterialDialog materialDialog = new MaterialDialog(context);
        materialDialog.setTitle("选择照片");
        materialDialog.setContentView(view);
        materialDialog.setCanceledOnTouchOutside(true);
        // Kept in a field so that either button's click can dismiss it; each call creates a new
        // dialog and replaces the old reference.
        dialog = materialDialog;
        materialDialog.show();
    }

    /**
     * 提交注册表单
     */
    @Override
    public void submitForm(HashMap<String, String> formData) {
        DialogHelper.getInstance().showProgressDialog(context,"注册中，请稍后...");
        // Posts the static NRegActivity.formData map, which includes the age written by
        // setupCaptcha.
        ApiClient.register(NRegActivity.formData, new ResponseCallback<UserBean>() {
            @Override
            public void onResponse(UserBean response) {
                DialogHelper.getInstance().dismissProgressDialog();
                view.onRegisterSuccess(response);
            }

            @Override
            public void onAsyncResponse(UserBean response) {

            }

            @Override
            public void onFailure(String code, String message) {
                DialogHelper.getInstance().dismissProgressDialog();
                view.onRegisterFailure(code, message);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
        // Needs at least two results, because both indexes are read below.
        if(requestCode == 103 && grantResults.length >= 2){
            // new Handler() binds to the calling thread's looper, so the check and openCamera run
            // on that thread after 500 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(grantResults[0] != PackageManager.PERMISSION_GRANTED){
                        ToastHelper.showShortText("没有调用摄像头的权限，无法拍照");
                    }else if(grantResults[1] != PackageManager.PERMISSION_GRANTED){
                        ToastHelper.showShortText("没有SD卡写入权限，无法拍照");
                    }else {
                        openCamera();
                    }
                }
            }, 500);
        }
    }

    private ArrayList<String> buildAgeList() {
        ArrayList<String> ages = new ArrayList<>();
        // The upper bound is exclusive, giving 43 entries from 18岁 to 60岁.
        for(int i = 18; i < 61 ;i++){
            ages.add(i +"岁");
        }
        return ages;
    }

    /**
     * 打开相机.注意不要使用fragment去调用startActivityForResult()方法
     */
    private void openCamera(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Saved to the field before launching, because onActivityResult crops this uri when code
        // 11 returns.
        photoUri = createPhotoUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
        // Request code 11 is what onActivityResult matches for camera results.
        activity.startActivityForResult(intent, 11);
    }

    /**
     * 创建一个图片的uri.拍照需要手动给值,否则结果数据为空
     */
    private Uri createPhotoUri(){
        Uri photoUri;
        String state = Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)){
            String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/tempHeap";
            File f = new File(path);
            if(!f.exists()){
                f.mkdir();
            }
            // The name uses the current time in milliseconds, so each capture gets a distinct .jpg
            // path.
            path = path+System.currentTimeMillis()+".jpg";
            File file = new File(path);
            Log.d("tag",f.getAbsolutePath());

            // Turns the File into a uri through UriUtils with a null second argument; this uri is
            // what the camera writes to.
            photoUri = UriUtils.getUriForFile(activity,null,file);
        }else{
            // With no mounted storage this returns null, and onActivityResult then skips the crop
            // for code 11.
            Toast.makeText(context, "sdcard不可用", Toast.LENGTH_LONG).show();
            photoUri=null;
        }
        return photoUri;
    }

    private void openGallery() {
        Intent intent = new Intent();
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Wraps the request in a chooser titled 选择头像 and starts it with code 1101 on the activity.
        Intent wrapperIntent = Intent.createChooser(intent, "选择头像");
        /* 取得相片后返回本画面 */
        activity.startActivityForResult(wrapperIntent, 1101);
    }

    private void startCrop(Uri uri) {//开启裁剪视图
        // Started without a result request, and context is cast to Activity, so this presenter
        // must be built with an Activity context.
        Intent cropIntent = ICropActivity.newIntent(context,uri);
        ((Activity)context).startActivity(cropIntent);
    }


    /**
     * Called by setupCaptcha once an age has been picked and stored.
     */
    public interface DismissCallback{
        public void onDismiss();
    }
}
