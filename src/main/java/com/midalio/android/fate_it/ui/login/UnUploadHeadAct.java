/*
 * Screen that asks a user without an avatar to pick a gallery image or take a camera photo, crop
 * it, and upload it as the new avatar. Button clicks go through requestImageSource either to a
 * content chooser or, after camera and storage permissions, to the camera writing to a temp file
 * uri. onActivityResult routes either result into the crop screen. The crop result arrives through
 * a receiver registered in onViewCreate with code 3, and onCropSuccess then previews, encodes and
 * uploads the file. A successful upload saves the avatar url in preferences and finishes the
 * activity, while the back key does nothing here.
 */
package com.midalio.android.fate_it.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.steelkiwi.cropiwa.ICropActivity;
import com.steelkiwi.cropiwa.image.CropIwaResultReceiver;
import com.midalio.android.fate_it.bean.Avatar;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.photo.ImageOptions;
import com.midalio.android.fate_it.photo.PayCallback2;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.CircleImageView;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.FileUtils;
import com.midalio.android.fate_it.utils.ImageEncoder;
import com.midalio.android.fate_it.utils.PrefsManager;
import com.midalio.android.fate_it.utils.UriUtils;

import java.io.File;
import java.util.HashMap;

public class UnUploadHeadAct extends BaseActivity implements
        PayCallback2, CropIwaResultReceiver.Listener {

    @Bind(R.id.qd)
    TextView ivTitle;
    @Bind(R.id.dh)
    TextView btnTopRightNohead;
    @Bind(R.id.kk)
    CircleImageView imgBtnNoheardHead;
    @Bind(R.id.kl)
    ImageButton imgBtnNoheardTs;
    @Bind(R.id.abr)
    TextView txtUsernoheadTs;
    @Bind(R.id.abq)
    TextView txtUsernoheadInfo;
    @Bind(R.id.d1)
    Button btnPickPhotoNohead;
    @Bind(R.id.dc)
    Button btnTakePhotoNohead;
    @Bind(R.id.abs)
    TextView txtUsernoheadTs2;
    /**
     * Uri the camera was told to write to. After request 11, onActivityResult starts the crop from
     * this uri rather than from the result intent.
     */
    private Uri tempImageUri;
    /**
     * Handed out through getPayRequest; onViewCreate builds it with cropping on and compression
     * off.
     */
    private ImageOptions cropPresenter;
    /**
     * Delivers crop results to this listener; it is registered in onViewCreate and unregistered in
     * onDestroy.
     */
    private CropIwaResultReceiver cropReceiver;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.hu;
    }


    // 1 picks from the gallery, anything else takes a photo
    private void requestImageSource(int src) {
        if (src == 1) {
            pickFromGallery();
        } else {

            // Asks for camera and storage write access under request code 103, with takePhoto as
            // the callback; onRequestPermissionsResult handles the same code.
            mPermissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    103, () -> takePhoto());
        }
    }

    private void takePhoto() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // createTempImageUri returns null when external storage is not mounted, and that null is
        // still stored and put into the intent.
        Uri imageUri = createTempImageUri();
        tempImageUri = imageUri;
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 11 is matched in onActivityResult, which crops from tempImageUri.
        startActivityForResult(takePhotoIntent, 11);
    }

    private void startCrop(Uri uri) {
        // Started with startActivity, not for a result, so the cropped image comes back through
        // cropReceiver rather than onActivityResult.
        Intent intent = ICropActivity.newIntent(this, uri);
        startActivity(intent);
    }

    private void pickFromGallery() {
        Intent intent;
        intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Request code 1101 is matched in onActivityResult, which passes the returned content uri
        // to the crop screen.
        startActivityForResult(Intent.createChooser(intent, "选择头像"), 1101);
    }


    @Override
    public ImageOptions getPayRequest() {
        return cropPresenter;
    }


    @Override
    public void onOpenUri(Uri uri) {

    }

    @Override
    public void onOrderResult(String orderId) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Decodes the result uri to a file path and shows the image as a preview only when a path was
     * found. It then sends the file content with fixed upload parameters. On success it stores the
     * new avatar url and closes the screen. Failure dismisses the progress dialog and shows a toast.
     */
    @Override
    public void onRedirect(Uri resultUri) {
        String realPathFromUri = FileUtils.getRealPathFromUri(this, resultUri);
        if (!TextUtils.isEmpty(realPathFromUri)) {
            // RGB_565 uses two bytes per pixel instead of four, which halves the preview's memory;
            // drawable t8 is shown if loading fails.
            RequestCreator pico = Picasso.get().load(resultUri);
            pico.config(Bitmap.Config.RGB_565);
            pico.error(R.drawable.t8);
            pico.into(imgBtnNoheardHead);
        }
        // The dialog stays up until one of the upload callbacks dismisses it.
        DialogHelper.getInstance().showProgressDialog(UnUploadHeadAct.this,
                "正在上传头像，请稍等...");
        HashMap<String, String> params = new HashMap<>();
        // Requires a logged-in user, because getUser is dereferenced directly.
        params.put("uid", UserManager.getInstance().getUser().getUid());
        // The sizes sent are fixed: height and width 100 and size 4000, whatever the real image
        // measures.
        params.put("fileType", "1");
        params.put("height", "100");
        params.put("width", "100");
        params.put("size", "4000");
        params.put("type", "1");
        // The file at the resolved path is encoded to a string and sent as the content parameter.
        params.put("content", ImageEncoder.encodeFile(realPathFromUri));
        ApiClient.postUploadAvatar(params, new ResponseCallback<Avatar>() {
            @Override
            public void onResponse(Avatar response) {
                // Skipped once the activity is finishing, so neither the dialog nor finish is
                // touched on a closing screen.
                if (!isFinishing() && null != response) {
                    PrefsManager.getInstance().putString2("avatar",
                            response.getAvatar());
                    DialogHelper.getInstance().dismissProgressDialog();
                    finish();
                }
            }

            @Override
            public void onAsyncResponse(Avatar response) {

            }

            @Override
            public void onFailure(String code, String msg) {
                // The same finishing check guards the failure path, so no toast appears after the
                // screen has closed.
                if (!isFinishing()) {
                    DialogHelper.getInstance().dismissProgressDialog();
                    ToastHelper.showShortText("头像上传失败");
                }
            }
        });
    }


    /**
     * Repeats onRedirect's preview, upload and finish, but only when the listener code is 3. The
     * parameter named height carries that listener code, not an image size.
     */
    @Override
    public void onCropSuccess(Uri resultUri, int height) {
        // 3 is the code the crop receiver was registered with
        if (height == 3) {
            String realPathFromUri = FileUtils.getRealPathFromUri(this, resultUri);
            if (!TextUtils.isEmpty(realPathFromUri)) {
                RequestCreator pico = Picasso.get().load(resultUri);
                pico.config(Bitmap.Config.RGB_565);
                pico.error(R.drawable.t8);
                pico.into(imgBtnNoheardHead);
            }
            DialogHelper.getInstance().showProgressDialog(UnUploadHeadAct.this,
                    "正在上传头像，请稍等...");
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", UserManager.getInstance().getUser().getUid());
            params.put("fileType", "1");
            params.put("height", "100");
            params.put("width", "100");
            params.put("size", "4000");
            params.put("type", "1");
            params.put("content", ImageEncoder.encodeFile(realPathFromUri));
            ApiClient.postUploadAvatar(params, new ResponseCallback<Avatar>() {
                @Override
                public void onResponse(Avatar response) {
                    if (!isFinishing() && null != response) {
                        PrefsManager.getInstance().putString2("avatar",
                                response.getAvatar());
                        DialogHelper.getInstance().dismissProgressDialog();
                        finish();
                    }
                }

                @Override
                public void onAsyncResponse(Avatar response) {

                }

                @Override
                public void onFailure(String code, String msg) {
                    if (!isFinishing()) {
                        DialogHelper.getInstance().dismissProgressDialog();
                        ToastHelper.showShortText("头像上传失败");
                    }
                }
            });
        }
    }


    @Override
    public void onCropFailed(Throwable e, int height) {

    }


    /**
     * Builds a uri for a not-yet-created jpg under tempHeap on external storage, named by the
     * current time in milliseconds, for example tempHeap/123456789.jpg. Only the directory is
     * created here, and the camera writes the file itself. When storage is not mounted, it shows a
     * long toast and returns null.
     */
    public Uri createTempImageUri() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/tempHeap";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdir();
            }
            // A millisecond timestamp keeps successive photos from reusing one file name, unless
            // two are taken within the same millisecond.
            String filepath = path + "/" + System.currentTimeMillis() + ".jpg";
            File imgFile = new File(filepath);
            Log.d("tag", dir.getAbsolutePath());
            return UriUtils.getUriForFile(this, null, imgFile);
        } else {
            Toast.makeText(this, "sdcard不可用", Toast.LENGTH_LONG).show();
            return null;
        }
    }

    @Override
    public void startActivityForResult2(Intent i, int task) {
        startActivityForResult(i, task);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result: the chosen content uri goes straight to the crop screen.
        if (requestCode == 1101 && resultCode == Activity.RESULT_OK) {
            startCrop(data.getData());
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            if (tempImageUri != null) {
                startCrop(tempImageUri);
            }
        } else {
            // Other request codes and any result that is not RESULT_OK go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in onViewCreate; it assumes onViewCreate ran, since cropReceiver is
        // only set there.
        cropReceiver.unregister(this);
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        // Registered before either button can start a crop, so the crop screen's result reaches
        // onCropSuccess with code 3.
        cropReceiver = new CropIwaResultReceiver();
        cropReceiver.setListener(this, 3);
        cropReceiver.register(this);
        cropPresenter = new ImageOptions(mContext);
        cropPresenter.cropEnabled = true;
        cropPresenter.compressEnabled = false;
        // Code 1 opens the gallery; code 2 falls into the camera branch of requestImageSource.
        btnPickPhotoNohead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestImageSource(1);
            }
        });
        btnTakePhotoNohead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestImageSource(2);
            }
        });
        // An avatarState of 2 replaces the head image with drawable vq; any other value keeps the
        // layout's image.
        int headState = PrefsManager.getInstance().getInt("avatarState");
        if (headState == 2) {
            RequestCreator pico = Picasso.get().load(R.drawable.vq);
            pico.config(Bitmap.Config.RGB_565);
            pico.error(R.drawable.t8);
            pico.into(imgBtnNoheardHead);
        }
    }

    /**
     * Empty and without a super call, so the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles code 103 only when at least two results arrived, in request order: camera first,
        // then storage.
        if (requestCode == 103 && grantResults.length >= 2) {
            // A denied camera shows its own toast and returns, so storage is checked only after
            // the camera was granted.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showShortText("没有调用摄像头的权限，无法拍照");
                return;
            }
            if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showShortText("没有SD卡写入权限，无法拍照");
            } else {
                // With both granted, the photo is taken here right after the prompt.
                takePhoto();
            }
        }
    }
}
