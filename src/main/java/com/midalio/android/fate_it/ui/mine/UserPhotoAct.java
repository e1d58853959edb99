/*
 * Shows the user's photos in a grid whose first cell opens a camera-or-gallery picker, and uploads
 * newly picked images. onViewCreate builds a PhotoPresenter and showData stores the PhotoModel.
 * showLoading then creates the uploader, picker options and adapter and asks the model for the
 * photos, so showData must come first. Two lists are kept in step: photos feeds the adapter and
 * starts with a blank placeholder, while selectedPhotos holds the same photos without it and is
 * passed to the viewer.
 */
package com.midalio.android.fate_it.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.UserPhotoAdapter;
import com.midalio.android.fate_it.bean.UserPhoto;
import com.midalio.android.fate_it.photo.PayCallback2;
import com.midalio.android.fate_it.photo.PhotoPickerHelper;
import com.midalio.android.fate_it.photo.ImageOptions;
import com.midalio.android.fate_it.photo2.PhotoUploader;
import com.midalio.android.fate_it.photo2.UploadCallback;
import com.midalio.android.fate_it.ui.PhotoViewListAct;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.utils.ImageEncoder;
import com.midalio.android.fate_it.utils.FileUtils;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import me.drakeet.materialdialog.MaterialDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserPhotoAct extends BaseActivity implements PhotoView, PayCallback2, UploadCallback {


    /**
     * Static, so one uploader is shared across instances. Each call to showLoading replaces it and
     * registers the current activity as its listener.
     */
    public static PhotoUploader photoPresenterHolder;
    @Bind(R.id.iq)
    GridView gridPhoto;
    private UserPhotoAdapter photoAdapter;
    // Adapter items: a leading placeholder entry followed by the user's photos
    private List<UserPhoto> photos = new ArrayList<>();

    /**
     * Kept so that either picker button can dismiss the dialog before it launches the camera or
     * the gallery.
     */
    private MaterialDialog pickDialog;
    /**
     * Null until showLoading runs. getPayRequest returns it, and both picker buttons reset its
     * output URI before building their intents.
     */
    private ImageOptions pickerConfig;

    private List<UserPhoto> selectedPhotos = new ArrayList<>();
    private PhotoModel presenter;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.hz;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        new PhotoPresenter(this, mContext);
    }

    private void showPickDialog() {
        View dialogView = View.inflate(mContext, R.layout.h7, null);
        Button btnTakePhoto = (Button) dialogView.findViewById(R.id.ju);
        Button btnFromAlum = (Button) dialogView.findViewById(R.id.jq);

        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickDialog != null) {
                    pickDialog.dismiss();
                }
                pickerConfig.resetOutputUri();
                Intent intent = PhotoPickerHelper.buildCameraIntent(pickerConfig);
                // Request code 128 marks the camera and 127 marks the gallery. onActivityResult
                // passes both to PhotoPickerHelper.handleResult.
                startActivityForResult(intent, 128);
            }
        });
        btnFromAlum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickDialog != null) {
                    pickDialog.dismiss();
                }
                pickerConfig.resetOutputUri();
                Intent intent = PhotoPickerHelper.buildGalleryIntent(pickerConfig);
                startActivityForResult(intent, 127);
            }
        });
        MaterialDialog pickDialog = new MaterialDialog(mContext);
        pickDialog.setTitle("选择照片");
        pickDialog.setContentView(dialogView);
        pickDialog.setCanceledOnTouchOutside(true);
        // Stored before show because the button handlers read the field when clicked, so they
        // dismiss this dialog and not an earlier one.
        this.pickDialog = pickDialog;
        pickDialog.show();
    }

    @Override
    public void showLoading() {
        photoPresenterHolder = new PhotoUploader();
        photoPresenterHolder.addListener(this);
        pickerConfig = new ImageOptions(mContext);
        pickerConfig.cropEnabled = false;
        pickerConfig.compressEnabled = true;

        UserPhoto first = new UserPhoto();
        // The blank entry takes grid position 0, which the click handler treats as the add-photo
        // cell.
        photos.add(first);
        photoAdapter = new UserPhotoAdapter();
        photoAdapter.setItems(photos);
        gridPhoto.setAdapter(photoAdapter);
        gridPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any position other than 0 maps to selectedPhotos index position - 1, so tapping
                // position 3 opens the viewer at index 2.
                if (position == 0) {
                    showPickDialog();
                } else {
                    Intent intent = new Intent(mContext, PhotoViewListAct.class);
                    intent.putExtra("isOther", false);
                    intent.putExtra("pics", (Serializable) selectedPhotos);
                    intent.putExtra("position", position - 1);
                    startActivity(intent);
                }
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        presenter.loadPhotos(params);
    }


    @Override
    public ImageOptions getPayRequest() {
        return this.pickerConfig;
    }

    @Override
    public void showError(String title, String msg) {

    }

    @Override
    public void showPhotos(List<UserPhoto> photoInfos) {
        // The same photos are appended to both lists after any existing entries, so the
        // placeholder stays first in photos.
        selectedPhotos.addAll(photoInfos);
        photos.addAll(photoInfos);
        photoAdapter.setItems(photos);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onOpenUri(Uri uri) {
        // Resolves the picked URI to a file path, encodes that file with ImageEncoder and sends
        // it, together with fixed size and type fields, through uploadPhoto.
        String imaPath = FileUtils.getRealPathFromUri(this, uri);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("fileType", "1");
        params.put("height", "100");
        params.put("width", "100");
        params.put("size", "5000");
        params.put("type", "2");
        params.put("content", ImageEncoder.encodeFile(imaPath));
        presenter.uploadPhoto(params);
    }

    @Override
    public void onRedirect(Uri uri) {

    }

    @Override
    public void onOrderResult(String result) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onPhotosUpdated(List<UserPhoto> photos) {
        // Both lists are rebuilt from scratch and the placeholder is re-added first, so grid
        // position 0 still opens the picker.
        selectedPhotos.clear();
        this.photos.clear();

        selectedPhotos.addAll(photos);
        UserPhoto first = new UserPhoto();
        this.photos.add(first);
        this.photos.addAll(photos);
        photoAdapter.setItems(this.photos);

    }

    @Override
    public void showData(PhotoModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPhotoUploaded(UserPhoto photo) {
        // Appending to both lists keeps index i of selectedPhotos at grid position i + 1.
        photos.add(photo);

        selectedPhotos.add(photo);
        photoAdapter.setItems(photos);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 with result 101 carries a replacement list under "list". Every other
        // combination, including 100 with any other result, goes to the picker helper.
        if (requestCode == 100 && 101 == resultCode) {
            if (data != null) {
                selectedPhotos.clear();
                photos.clear();
                // selectedPhotos now refers to the list from the intent, while photos is rebuilt
                // as the placeholder followed by that list.
                selectedPhotos = (List<UserPhoto>) data.getSerializableExtra("list");
                UserPhoto first = new UserPhoto();
                photos.add(first);
                photos.addAll(selectedPhotos);
            }
        } else {
            PhotoPickerHelper.handleResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void startActivityForResult2(Intent intent, int code) {
        startActivityForResult(intent, code);
    }


}
