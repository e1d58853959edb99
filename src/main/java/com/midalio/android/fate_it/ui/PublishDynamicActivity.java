/*
 * Lets the user write a text post, attach up to six photos, upload the photos and publish the
 * post. photos holds a placeholder at index 0 that acts as the add tile, so chosen photos start at
 * index 1 and adapter positions match list indices. Tapping the tile checks storage permission and
 * offers camera or gallery. The result goes from onActivityResult to PhotoPickerHelper, and the
 * chosen image comes back through onOpenUri, which appends it. On publish, submitDynamic uploads
 * the files first and passes the returned URLs to publishDynamic, which posts the text and closes
 * the screen on success.
 */
package com.midalio.android.fate_it.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.DelegateAdapter.AdapterListener;
import com.midalio.android.fate_it.adapter.DelegateAdapter.CommonAdapter;
import com.midalio.android.fate_it.adapter.DelegateAdapter.ViewHolder;
import com.midalio.android.fate_it.bean.UserPhoto;
import com.midalio.android.fate_it.net.request.ListCallback2;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.photo.ImageOptions;
import com.midalio.android.fate_it.photo.PayCallback2;
import com.midalio.android.fate_it.photo.PhotoPickerHelper;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.SpaceItemDecoration;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.FileUtils;
import com.midalio.android.fate_it.utils.LogUtils;
import com.midalio.android.fate_it.utils.PermissionUtils;
import com.midalio.android.fate_it.utils.ScreenUtils;
import com.midalio.android.fate_it.utils.UriUtils;

import io.rong.imkit.utils.Utils;
import me.drakeet.materialdialog.MaterialDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布动态
 */
public class PublishDynamicActivity extends BaseActivity implements PayCallback2 {

    @Bind(R.id.a01)
    RecyclerView recyclerView;
    @Bind(R.id.ha)
    EditText etContent;
    @Bind(R.id.a8f)
    TextView tvNum;
    @Bind(R.id.p4)
    ImageView ivBack;
    @Bind(R.id.a9i)
    TextView tvPublish;
    private CommonAdapter adapter;
    private List<UserPhoto> photos;
    /**
     * Holds whichever MaterialDialog was shown last, either the delete prompt or the pick dialog;
     * the button handlers dismiss it through this field.
     */
    private MaterialDialog dialog;
    /**
     * Picker settings with cropping off and compression on. getPayRequest hands them out, and
     * onActivityResult gives them an output URI.
     */
    private ImageOptions picker;
    //拍照时的URI
    private Uri cameraUri;


    @Override
    protected int setContentViewLayoutId() {
        return R.layout.ax;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        picker = new ImageOptions(mContext);
        picker.cropEnabled = false;
        picker.compressEnabled = true;
        photos = new ArrayList<>();
        ivBack.setOnClickListener(v -> onBackPressed());
        tvPublish.setOnClickListener(v -> {
            // Returns early when Utils.isFastClick reports a fast repeat for this view id within a
            // 1500 ms window.
            if (Utils.isFastClick(v.getId(), 1500)) {
                return;
            }
            submitDynamic();
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only shows a toast at 150 or more characters; the watcher does not cut the text.
                if (s.length() >= 150) {
                    ToastHelper.showShortText("已达到最大输入字数");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length against 150, for example "42/150".
                tvNum.setText(s.length() + "/150");
            }
        });

        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dpToPxScreen(this, 4.0F), true));
        UserPhoto emptyPhoto = new UserPhoto();
        // This empty placeholder at index 0 is the add tile; it is never removed, because
        // long-press and delete skip position 0.
        photos.add(emptyPhoto);

        adapter = new CommonAdapter<UserPhoto>(this, R.layout.e6, photos) {
            @Override
            protected void convert(ViewHolder holder, final UserPhoto item, final int position) {
                // Position 0 shows the fixed add icon; other rows load the photo from its stored
                // file path.
                if (position == 0) {
                    Glide.with(context)
                            .load(R.drawable.px)
                            .into((ImageView) holder.getView(R.id.q4));
                } else {
                    Glide.with(context)
                            .load(item.getFileName())
                            .into((ImageView) holder.getView(R.id.q4));
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new AdapterListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, final int position) {

                if (position == 0) {
                    // Size 7 means six real photos plus the placeholder. The limit is checked only
                    // here, before the picker opens.
                    if (photos.size() == 6 + 1) {
                        ToastHelper.showShortText("最多选择6张照片");
                        return;
                    }
                    checkStoragePermission();
                } else {
                    Intent intent = new Intent(mContext, PhotoViewListAct.class);
                    intent.putExtra("isOther", false);
                    // Sends the whole list, placeholder included, with index position - 1, which
                    // is the photo's place among the chosen photos.
                    intent.putExtra("pics", (Serializable) photos);
                    intent.putExtra("position", position - 1);
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                // Long-press opens the delete prompt for chosen photos; the placeholder at 0 is
                // skipped.
                if (position != 0) {
                    showDeleteDialog(position);
                }
                return false;
            }
        });
    }

    /**
     * Deletes the photo at the given list index once the user confirms; the position is captured
     * when the prompt opens.
     */
    private void showDeleteDialog(final int position) {
        final MaterialDialog deleteDialog = new MaterialDialog(mContext);
        deleteDialog.setTitle("删除照片");
        deleteDialog.setMessage("确定要删除这张照片么？");
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.setPositiveButton("确定", v -> {
            dialog.dismiss();
            photos.remove(position);
            adapter.removeItem(position);
        });
        deleteDialog.setNegativeButton("取消", v -> {
            dialog.dismiss();
        });
        dialog = deleteDialog;
        dialog.show();
    }

    /**
     * check permission
     */
    private void checkStoragePermission() {
        // On API 16 and above, READ_EXTERNAL_STORAGE is checked. If it is denied, a request with
        // code 101 is made and this call does not show the pick dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int isReadStoragePermissionAllowed = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (isReadStoragePermissionAllowed != PackageManager.PERMISSION_GRANTED) {
                String descRead = getString(R.string.db);
                requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE, descRead, 101);
            } else {
                showPickDialog();
            }
        } else {
            showPickDialog();
        }
    }

    /**
     * Request the permission
     *
     * @param permission  the permission
     * @param rationale   the description
     * @param requestCode requestCode of permission
     */
    private void requestPermissionWithRationale(final String permission, final String rationale, final int requestCode) {
        // When the system says a rationale should be shown, the request goes out only after the
        // user accepts the explanation dialog, and declining does nothing. Otherwise the request
        // goes out directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.da)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.d_, (dialog, which) -> ActivityCompat.requestPermissions(PublishDynamicActivity.this, new String[]{permission}, requestCode))
                    .setNegativeButton(R.string.d9, null)
                    .create()
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    private void showPickDialog() {
        View view = View.inflate(this, R.layout.h7, null);
        Button btnCamera = (Button) view.findViewById(R.id.ju);
        Button btnGallery = (Button) view.findViewById(R.id.jq);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the pick dialog held in dialog before launching the camera; the
                // gallery button does the same.
                if (dialog != null) {
                    dialog.dismiss();
                }
                openCamera();
            }
        });
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                openGallery();
            }
        });
        MaterialDialog pickDialog = new MaterialDialog(this);
        pickDialog.setTitle("选择照片");
        pickDialog.setContentView(view);
        pickDialog.setCanceledOnTouchOutside(true);
        dialog = pickDialog;

        dialog.show();


    }

    /**
     * 调用系统相机拍照
     */
    private void openCamera() {
        String[] perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The lambda is run through mPermissionHelper with code 102. It creates the output file
        // URI, keeps it in cameraUri for onActivityResult, and starts the camera with request code
        // 128.
        mPermissionHelper.requestPermissions(perms, 102, () -> {
            //系统相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraUri = createImageUri();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

            startActivityForResult(intent, 128);
        });
    }

    /**
     * 调用系统相册选择；
     */
    private void openGallery() {
        // With WRITE_EXTERNAL_STORAGE granted, opens a chooser for any openable image with request
        // code 129. Without it, API 23 and above request the permission with code 9, and older
        // versions do nothing.
        if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intentAlbum = new Intent();
            intentAlbum.setAction(Intent.ACTION_GET_CONTENT);
            intentAlbum.addCategory(Intent.CATEGORY_OPENABLE);
            intentAlbum.setType("image/*");
            Intent intentChooser = Intent.createChooser(intentAlbum, "选择图片");
            startActivityForResult(intentChooser, 129);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 9);//请求权限
            }
        }
    }

    private void submitDynamic() {
        // The trimmed text must not be empty; photos are optional.
        final String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showShortText("内容不能为空");
            return;
        }
        DialogHelper.getInstance().showProgressDialog(this, "正在发布...");
        Map<String, String> map = new HashMap<>();
        map.put("uid", "" + UserManager.getInstance().getUid2());
        map.put("token", UserManager.getInstance().getUser().getkToken());
        map.put("type", "dynamicImg");

        // If only the placeholder is left there are no photos, so the post is published at once
        // with an empty image list.
        if (photos.size() == 1) {
            publishDynamic(content, "");
            return;
        }
        // Fills keys file1 up to file(size-1), one for each photo, and the first photo is also
        // added under "file". Example: with three photos (size 4), file1 to file3 are set, and file
        // holds photo 1.
        for (int i = 1; i < photos.size(); i++) {
            map.put("file" + i, photos.get(i).getFileName());
        }
        map.put("file", photos.get(1).getFileName());

        // The progress dialog opened above stays up until publishDynamic finishes or the upload
        // fails.
        FileUtils.uploadFormFiles(map, new ListCallback2() {
            @Override
            public void onResponse(List<String> list) {
                StringBuilder builder = new StringBuilder();
                // Adds a ';' after each returned URL, giving for example "a;b;", which
                // publishDynamic trims.
                for (String url : list) {
                    builder.append(url).append(";");
                }
                publishDynamic(content, String.valueOf(builder));
            }

            @Override
            public void onError(String error) {
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText(error);
            }
        });
    }

    private void publishDynamic(String content, String avatarLists) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUid2() + "");
        map.put("type", "picmix");
        map.put("text", content);
        // Drops the trailing ';', so "a;b;" becomes "a;b"; an empty string stays empty.
        map.put("avatarLists", TextUtils.isEmpty(avatarLists) ? "" : avatarLists.substring(0, avatarLists.length() - 1));
        ApiClient.postMomentPublish(map, new ResponseCallback<String>() {
            @Override
            public void onResponse(String data) {
                // Success dismisses the progress dialog and closes the screen. Failure only
                // dismisses it and shows the message, so the user can retry.
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText("发布成功，等待审核");
                finish();
            }

            @Override
            public void onAsyncResponse(String data) {

            }

            @Override
            public void onFailure(String code, String msg) {
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText(msg);
            }
        });
    }

    @Override
    public ImageOptions getPayRequest() {
        return picker;
    }

    @Override
    public void onOpenUri(Uri uri) {
        // Turns the picked URI into a file path, which convert and the upload then read through
        // getFileName.
        String realPath = FileUtils.getRealPathFromUri(this, uri);
        LogUtils.logDebug(realPath);
        UserPhoto photo = new UserPhoto();
        photo.setFileName(realPath);
        photos.add(photo);
        adapter.notifyDataChanged();
    }

    /**
     * This and the next three PayCallback2 methods do nothing on this screen.
     */
    @Override
    public void onRedirect(Uri uri) {

    }

    @Override
    public void onOrderResult(String sign) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void startActivityForResult2(Intent intent, int requestCod) {

    }

    /**
     * Works only when external storage is mounted: it makes sure the PhotoCropper directory exists
     * and names a new file after the current time in milliseconds. Otherwise it shows a toast and
     * returns null.
     */
    public Uri createImageUri() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            String dirPathName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoCropper/";
            File dirPath = new File(dirPathName);
            if (!dirPath.exists()) {
                dirPath.mkdir();
            }

            String cameraFilePathName = dirPathName + System.currentTimeMillis() + ".jpg";
            File cameraFile = new File(cameraFilePathName);
            return UriUtils.getUriForFile(this, null, cameraFile);
        } else {
            Toast.makeText(this, "sdcard不可用", Toast.LENGTH_LONG).show();
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Gallery results get a new output URI, while camera results reuse cameraUri and are
        // dropped if it is null. Both then go to PhotoPickerHelper.
        if (requestCode == 129 && resultCode == RESULT_OK) {
            picker.outputUri = createImageUri();
            PhotoPickerHelper.handleResult(this, requestCode, resultCode, data);
        } else if (requestCode == 128 && resultCode == RESULT_OK) {
            Uri outputUri = cameraUri;
            if (outputUri != null) {
                picker.outputUri = outputUri;
                PhotoPickerHelper.handleResult(this, requestCode, resultCode, data);
            }
        } else {
            // Cancelled camera or gallery results, and every other request code, go to the
            // superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
