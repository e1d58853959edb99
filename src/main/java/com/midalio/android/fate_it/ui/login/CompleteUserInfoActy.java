/*
 * Runs the screen where a newly signed-up user gives job, education, income, height and marital
 * status and sets an avatar before reaching the main screen. A UserInfoPresenterImpl hands itself
 * back through showData, and showLoading attaches every click listener, so nothing responds until
 * showLoading has run. The picker rows open presenter pickers, and submit sends the collected
 * values. The avatar path goes through a permission check, a chooser dialog, camera or gallery,
 * and a separate crop screen whose result returns through a CropIwaResultReceiver. After that
 * comes an encoded upload through the presenter. Back and the title bar's left button only show a
 * toast, so the screen is left through onInfoSaved.
 */
package com.midalio.android.fate_it.ui.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.steelkiwi.cropiwa.ICropActivity;
import com.steelkiwi.cropiwa.image.CropIwaResultReceiver;
import com.midalio.android.fate_it.photo.ImageOptions;
import com.midalio.android.fate_it.photo.PayCallback2;
import com.midalio.android.fate_it.ui.MainActivity;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.CircleImageView;
import com.midalio.android.fate_it.ui.custom.TitleBar;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.FileUtils;
import com.midalio.android.fate_it.utils.ImageEncoder;

import java.io.File;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;

public class CompleteUserInfoActy extends BaseActivity implements UserInfoView, PayCallback2, CropIwaResultReceiver.Listener {

    @Bind(R.id.n4)
    CircleImageView imgRegInfoUploadPhoto;
    @Bind(R.id.aba)
    TextView txtRegInfoJob;
    @Bind(R.id.rd)
    RelativeLayout layoutRegInfoJob;
    @Bind(R.id.ab6)
    TextView txtRegInfoEduDesc;
    @Bind(R.id.ab5)
    TextView txtRegInfoEdu;
    @Bind(R.id.ra)
    RelativeLayout layoutRegInfoEdu;
    @Bind(R.id.ab_)
    TextView txtRegInfoIncomeDesc;
    @Bind(R.id.ab9)
    TextView txtRegInfoIncome;
    @Bind(R.id.rc)
    RelativeLayout layoutRegInfoIncome;
    @Bind(R.id.ab8)
    TextView txtRegInfoHeightDesc;
    @Bind(R.id.ab7)
    TextView txtRegInfoHeight;
    @Bind(R.id.rb)
    RelativeLayout layoutRegInfoHeight;
    @Bind(R.id.abd)
    TextView txtRegInfoMarryDesc;
    @Bind(R.id.abc)
    TextView txtRegInfoMarry;
    @Bind(R.id.re)
    RelativeLayout layoutRegInfoMarry;
    @Bind(R.id.acf)
    Button userRegInfoCompleteSubmit;
    @Bind(R.id.a3q)
    TitleBar titleBar;

    /**
     * Every picker, submit and upload call goes through this presenter, so it must be set before
     * the first click.
     */
    private UserInfoPresenter picker;

    /**
     * Receives results from the separate crop screen. It is registered in showLoading and
     * unregistered in onDestroy.
     */
    private CropIwaResultReceiver redirector;
    private ImageOptions imageOptions;

    /**
     * Kept so the two chooser buttons, which share clickListener, can dismiss the dialog they sit
     * in.
     */
    private MaterialDialog chooserDialog;
    /**
     * The output location given to the camera, kept because the camera reply is checked against
     * this field rather than the returned intent.
     */
    private Uri cameraImageUri;

    /**
     * One listener serves the five picker rows, submit, the avatar and both chooser buttons,
     * dispatching on view id. The number passed to showPicker, from 1 for job to 5 for marital
     * status, selects the picker kind in the presenter. The TextView passed along is the row that
     * receives the choice.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.re:
                    picker.showPicker(mContext, "婚姻状态", 5, txtRegInfoMarry);
                    break;
                case R.id.rb:
                    picker.showPicker(mContext, "身高", 4, txtRegInfoHeight);
                    break;
                case R.id.rc:
                    picker.showPicker(mContext, "收入", 3, txtRegInfoIncome);
                    break;
                case R.id.ra:
                    picker.showPicker(mContext, "学历", 2, txtRegInfoEdu);
                    break;
                case R.id.rd:
                    picker.showPicker(mContext, "职业", 1, txtRegInfoJob);
                    break;
                case R.id.acf:
                    submitRegInfo();
                    break;
                case R.id.n4:
                    checkStoragePermission();
                    break;
                case R.id.jq:
                    // The chooser is dismissed first so it is not left open behind the gallery or
                    // camera screen.
                    if(chooserDialog!=null) {
                        chooserDialog.dismiss();
                    }
                    pickFromGallery();
                    break;
                case R.id.ju:
                    if(chooserDialog!=null) {
                        chooserDialog.dismiss();
                    }
                    takePhoto();
                    break;
                default:
                    break;
            }
        }
    };

    private void checkStoragePermission() {
        // Below API 16, READ_EXTERNAL_STORAGE is not checked and the chooser opens directly. From
        // 16 on, a missing grant leads to a request with code 101 instead of the chooser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && android.support.v4.content.ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.db), 101);
        } else {
            showAvatarChooser();
        }
    }

    private void submitRegInfo() {
        // Height is sent as its displayed text. The other four values are read from each
        // TextView's tag, so they carry whatever was stored there, or null if no tag was set. A
        // tag that is not a String throws ClassCastException here.
        String heightValue = txtRegInfoHeight.getText().toString();
        String jobValue = (String) txtRegInfoJob.getTag();
        String educationValue = (String) txtRegInfoEdu.getTag();
        String incomeValue = (String) txtRegInfoIncome.getTag();
        String marryValue = (String) txtRegInfoMarry.getTag();

        HashMap<String, String> params = new HashMap<>();
        // uid comes from the signed-in user held by UserManager.
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("jobId", jobValue);
        params.put("educationId", educationValue);
        params.put("incomeId", incomeValue);
        params.put("height", heightValue);
        params.put("marriageId", marryValue);

        picker.submitUserInfo(params);
    }


    private void requestPermissionWithRationale(final String permission, final String rationale, final int requestCode) {
        // When the system says a rationale should be shown, a dialog explains why, and only its
        // positive button repeats the request; the negative button just closes it. Otherwise the
        // system prompt appears at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            final AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.da)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.d_, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(CompleteUserInfoActy.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.d9, null)
                    .create();
            dialog.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }


    private void showAvatarChooser() {
        // Both buttons route to clickListener. chooserDialog is assigned before show so those
        // clicks can dismiss it.
        View view = View.inflate(mContext, R.layout.h7, null);
        Button btnTakePhoto = (Button) view.findViewById(R.id.ju);
        Button btnChooseFromGallery = (Button) view.findViewById(R.id.jq);
        btnTakePhoto.setOnClickListener(clickListener);
        btnChooseFromGallery.setOnClickListener(clickListener);
        chooserDialog = new MaterialDialog(mContext);
        chooserDialog.setTitle("选择照片");
        chooserDialog.setContentView(view);
        chooserDialog.setCanceledOnTouchOutside(true);
        chooserDialog.show();
    }

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.i1;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        // The presenter is not kept here. It hands itself back through showData, which must
        // happen before any click can reach picker.
        new UserInfoPresenterImpl(this, mContext);
    }

    @Override
    public void showData(UserInfoPresenter picker) {
        this.picker = picker;
    }

    /**
     * Lets the presenter start an activity for a result, with this activity receiving the reply in
     * onActivityResult.
     */
    @Override
    public void startActivityForResult2(Intent intent, int range) {
        startActivityForResult(intent, range);
    }

    /**
     * Despite its name, this does the screen's setup. It replaces the title bar's left action with
     * a toast, registers the crop receiver, prepares image options and attaches every click
     * listener.
     */
    @Override
    public void showLoading() {
        titleBar.setLeftImgClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.showShortText("请先完善资料");
            }
        });

        // crop results are delivered to this activity with code 2
        redirector = new CropIwaResultReceiver();
        redirector.setListener(this, 2);
        redirector.register(this);

        // Compression is on and cropping off in these options, which getPayRequest hands out.
        // Cropping runs through startCrop instead.
        imageOptions = new ImageOptions(mContext);
        imageOptions.compressEnabled = true;
        imageOptions.cropEnabled = false;

        layoutRegInfoJob.setOnClickListener(clickListener);
        layoutRegInfoEdu.setOnClickListener(clickListener);
        layoutRegInfoIncome.setOnClickListener(clickListener);
        layoutRegInfoHeight.setOnClickListener(clickListener);
        layoutRegInfoMarry.setOnClickListener(clickListener);
        userRegInfoCompleteSubmit.setOnClickListener(clickListener);
        imgRegInfoUploadPhoto.setOnClickListener(clickListener);
    }

    @Override
    public void onInfoSaved() {
        goToMain();
    }

    private void startCrop(Uri uri) {
        // Started without a request code, so no reply reaches onActivityResult; the outcome is
        // reported through redirector's listener.
        startActivity(ICropActivity.newIntent(this,uri));
    }

    private void pickFromGallery() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // GET_CONTENT with CATEGORY_OPENABLE and an image type asks for images that can be opened
        // as streams. The chooser lets the user pick the supplying app, and 1101 matches the
        // branch in onActivityResult.
        intent.setType("image/*");

        startActivityForResult(Intent.createChooser(intent, "选择头像"), 1101);
    }

    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes this screen so Back from the main screen cannot return to the unfinished
        // form.
        finish();
    }

    @Override
    public void onOrderResult(String transdata) {
    }


    @Override
    public void onCancel() {

    }

    @Override
    public void onOpenUri(Uri uri) {

    }

    @Override
    public ImageOptions getPayRequest() {
        return imageOptions;
    }

    @Override
    public void onRedirect(Uri uri) {
        // Performs the same preview-and-upload steps as onCropSuccess with code 2. The preview
        // loads only when the Uri resolves to a non-empty file path, but the progress dialog and
        // upload run either way.
        String path = FileUtils.getRealPathFromUri(this, uri);

        if (!TextUtils.isEmpty(path)) {
            RequestCreator requestCreator = Picasso.get().load(uri);
            // RGB_565 uses two bytes per pixel instead of four, halving the preview bitmap's
            // memory. The error drawable is shown if loading fails.
            requestCreator.config(Bitmap.Config.RGB_565);
            requestCreator.error(R.drawable.t8);
            requestCreator.into(imgRegInfoUploadPhoto);
        }

        DialogHelper.getInstance().showProgressDialog(this, "正在上传头像，请稍等...");

        String content = ImageEncoder.encodeFile(path);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("fileType", "1");
        // The height, width and size entries are fixed strings sent with every upload, whatever
        // the actual image is.
        params.put("height", "100");
        params.put("width", "100");
        params.put("size", "4000");
        params.put("type", "1");
        params.put("content", content);
        picker.uploadAvatar(params);
    }

    @Override
    public void onCropSuccess(Uri uri, int code) {
        // Only code 2, the one registered in showLoading, triggers the upload. Any other code is
        // ignored.
        switch (code) {
            case 2:
                String path = FileUtils.getRealPathFromUri(this, uri);

                if (!TextUtils.isEmpty(path)) {
                    RequestCreator requestCreator = Picasso.get().load(uri);
                    requestCreator.config(Bitmap.Config.RGB_565);
                    requestCreator.error(R.drawable.t8);
                    requestCreator.into(imgRegInfoUploadPhoto);
                }

                DialogHelper.getInstance().showProgressDialog(this, "正在上传头像，请稍等...");

                String content = ImageEncoder.encodeFile(path);
                HashMap<String, String> params = new HashMap<>();
                params.put("uid", UserManager.getInstance().getUser().getUid());
                params.put("fileType", "1");
                params.put("height", "100");
                params.put("width", "100");
                params.put("size", "4000");
                params.put("type", "1");
                params.put("content", content);
                picker.uploadAvatar(params);

                break;
        }
    }

    @Override
    public void onCropFailed(Throwable e, int code) {
        // Failure for any code shows the same retry message.
        ToastHelper.showShortText("裁剪图片失败，请重试");
    }

    @Override
    public void showError(String message) {
        ToastHelper.showShortText(message);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so Back only shows this toast. The screen leaves only through
        // goToMain after onInfoSaved.
        ToastHelper.showShortText("请先完善资料");
    }

    public Uri createTempImageUri() {
        // Builds a file Uri in a tempHeap folder under external storage, named by the current time
        // in milliseconds plus .jpg. Only the folder is created here, not the file, and two calls
        // in the same millisecond would share a name. When storage is not mounted, it shows a
        // toast and returns null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String filePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/tempHeap";
            File myFilePath = new File(filePath);
            if (!myFilePath.exists()) {
                myFilePath.mkdir();
            }
            String fileName = filePath + "/" + System.currentTimeMillis() + ".jpg";
            File file = new File(fileName);
            Log.d("tag", myFilePath.getAbsolutePath());

            return Uri.fromFile(file);
        } else {
            Toast.makeText(this, "sdcard不可用", Toast.LENGTH_LONG).show();
        }
        return null;
    }


    private void takePhoto() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The Uri is stored before launch because the camera writes the full image there and
        // onActivityResult reads it back from this field. A null Uri is passed as the extra
        // unchanged.
        cameraImageUri = createTempImageUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        startActivityForResult(intent, 11);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 1101: picked from gallery, 11: taken with the camera
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            // A gallery reply carries the chosen image as the intent's data Uri.
            Uri uri = intent.getData();
            startCrop(uri);
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            // Camera replies use the stored Uri. If createTempImageUri returned null, nothing is
            // cropped.
            if (cameraImageUri != null) {
                startCrop(cameraImageUri);
            }
        } else {
            // Other request codes, and cancelled or failed results, go to the base class.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // redirector is assigned only in showLoading, so this relies on showLoading having run.
        redirector.unregister(this);
    }
}
