/*
 * Runs a screen where the user builds a submission of three photos, a written intro, a recorded
 * voice clip and a short recorded video. Each media item is uploaded as soon as it is confirmed,
 * and the final request sends the collected server URLs. Photos come from the camera or a chooser
 * and are compressed, previewed and uploaded for whichever slot currentImageView points at; voice
 * and video go through the same preview dialog before upload. postSkilledInfo writes returned URLs
 * into shared fields and submit reads them, so a piece counts only after its upload response
 * arrives. An existing record is loaded through the presenter at start, and the presenter reports
 * the submit outcome back through the SkilledView callbacks.
 */
package com.midalio.android.fate_it.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.bean.Skilled;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.AudioButton;
import com.midalio.android.fate_it.ui.custom.TitleBar;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.FileUtils;
import com.midalio.android.fate_it.utils.ImageEncoder;
import com.midalio.android.fate_it.utils.PermissionUtils;
import com.midalio.android.fate_it.utils.StoragePaths;
import com.midalio.android.fate_it.utils.UriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.materialdialog.MaterialDialog;
import me.nereo.multi_image_selector.compress.CompressConfig;
import me.nereo.multi_image_selector.compress.CompressListener;
import me.nereo.multi_image_selector.compress.Compressor;
import me.nereo.multi_image_selector.compress.CompressImage;

public class SkilledActivity extends BaseActivity implements SkilledView {

    /**
     * Voice recorder view. Its completion callback opens the voice preview, and its getRecordTime
     * supplies the duration sent with uploads.
     */
    @Bind(R.id.b7)
    AudioButton audioLayoutView;
    /**
     * The preview dialog currently on screen. Each showPreviewDialog call replaces it, and the
     * confirm and discard buttons dismiss it through this field.
     */
    private Dialog dialog;
    /**
     * Camera-or-gallery chooser, dismissed before either action starts.
     */
    private MaterialDialog sourceDialog;
    /**
     * Set only in showData; loadSkilled and submitSkilled both depend on it.
     */
    private SkilledPresenter presenter;
    @Bind(R.id.nl)
    ImageView imgThree;
    @Bind(R.id.no)
    ImageView imgTwo;
    @Bind(R.id.mt)
    ImageView imgOne;
    @Bind(R.id.acv)
    ImageView videoPic;
    @Bind(R.id.acu)
    ImageView videoIcon;
    @Bind(R.id.yc)
    TextView reVideoBt;
    @Bind(R.id.a0y)
    EditText desEt;
    @Bind(R.id.a3q)
    TitleBar titleBar;


    /**
     * Requested together at startup under code 101 with an empty callback, so granting them
     * triggers nothing further here.
     */
    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Asks for one permission. When the platform says a rationale should be shown, a dialog shows
     * permissionHit first, and the request is sent only from its positive button; the negative
     * button leaves the permission ungranted.
     */
    private void requestPermission(String permission, String permissionHit, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.da)
                    .setMessage(permissionHit)
                    .setPositiveButton(R.string.d_, (dialog, which) -> ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode))
                    .setNegativeButton(R.string.d9, null)
                    .create()
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Records a compressed photo path in the slot matching currentImageView and displays it there;
     * an empty or null path changes nothing. Any view other than imgOne or imgTwo, including
     * imgThree, falls to the third slot.
     */
    private void showSelectedImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (currentImageView == imgOne) {
                photoOnePath = path;
            } else if (currentImageView == imgTwo) {
                photoTwoPath = path;
            } else {
                photoThreePath = path;
            }
            // photoUri is also the camera's output target, so this overwrites it with the
            // compressed file's location.
            photoUri = Uri.fromFile(new File(path));
            RequestCreator c = Picasso.get().load(photoUri);
            // RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory for the
            // thumbnail.
            c.config(Bitmap.Config.RGB_565);
            // Bypassing the memory cache makes a new file at a previously loaded path show its
            // current contents.
            c.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            c.error(R.drawable.t8);
            c.into(currentImageView);
        }
    }

    /**
     * Builds a fresh chooser dialog on each call. The camera button passes openCamera as the
     * callback for a request of camera and storage permissions under code 103. The gallery button
     * goes straight to openGallery, which does its own storage check.
     */
    private void showPhotoChooser() {
        View sourceView = View.inflate(this, R.layout.h7, null);
        Button cameraBtn = (Button) sourceView.findViewById(R.id.ju);
        Button galleryBtn = (Button) sourceView.findViewById(R.id.jq);
        cameraBtn.setOnClickListener(v -> {
            if (sourceDialog != null) {
                sourceDialog.dismiss();
            }
            mPermissionHelper.requestPermissions(new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    103, this::openCamera);

        });
        galleryBtn.setOnClickListener(v -> {
            if (sourceDialog != null) {
                sourceDialog.dismiss();
            }
            openGallery();
        });
        this.sourceDialog = new MaterialDialog(this);
        sourceDialog.setTitle("选择照片");
        sourceDialog.setContentView(sourceView);
        sourceDialog.setCanceledOnTouchOutside(true);
        sourceDialog.show();
    }

    /**
     * Shows a confirm/discard dialog around a message. Type 1 hides the play area (photos). Type 2
     * shows it with a voice icon and creates the MediaPlayer that playAudio uses. Any other value
     * shows it with a video icon. Tapping outside does not close it, so the user has to press a
     * button.
     */
    private void showPreviewDialog(int type, String msg, final PreviewDialogListener listener) {
        View previewView = View.inflate(this, R.layout.h6, null);
        TextView previewMsgTv = (TextView) previewView.findViewById(R.id.a7s);
        Button confirmBtn = (Button) previewView.findViewById(R.id.dj);
        Button discardBtn = (Button) previewView.findViewById(R.id.ca);
        RelativeLayout layout_preview = (RelativeLayout) previewView.findViewById(R.id.zq);
        TextView tv_preview = (TextView) previewView.findViewById(R.id.a9t);
        ImageView previewIv = (ImageView) previewView.findViewById(R.id.n3);
        if (type == 1) {
            layout_preview.setVisibility(View.GONE);
        } else if (type == 2) {
            layout_preview.setVisibility(View.VISIBLE);
            previewIv.setImageResource(R.drawable.jn);
            mediaPlayer = new MediaPlayer();
            tv_preview.setText("回听");
        } else {
            layout_preview.setVisibility(View.VISIBLE);
            previewIv.setImageResource(R.drawable.tm);
            tv_preview.setText("回放");
        }
        previewMsgTv.setText(msg);
        // The play area hands its icon view to the listener so an animated drawable can be started
        // on it.
        layout_preview.setOnClickListener(view -> {
            listener.onPlay(previewIv);
        });
        confirmBtn.setOnClickListener(view -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            listener.onConfirm();
        });
        discardBtn.setOnClickListener(view -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            listener.onDiscard();
        });
        dialog = new Dialog(this, R.style.en);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(previewView);
        dialog.show();
    }

    /**
     * Slot chosen by the last tap on a photo view. Picking, compression, preview and upload all
     * read it later, so a second tap before the upload redirects them to the new slot.
     */
    ImageView currentImageView;
    private Uri photoUri;
    String photoOnePath;
    String photoTwoPath;
    String photoThreePath;
    /**
     * Compression limits passed to CompressConfig: 100 * 1024 = 102400 as the max size, and 1080
     * as the max pixel value.
     */
    public static int maxFileSize = 100 * 1024;
    public static int maxImageWidth = 1080;
    private MediaPlayer mediaPlayer;

    /**
     * Code 11 in onActivityResult reads the photo back from photoUri, which is stored here before
     * launch.
     */
    private void openCamera() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        photoUri = createImageUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 11);
    }

    /**
     * The check and the request are both for write permission under code 101;
     * onRequestPermissionsResult only reacts to 103, so nothing reopens the gallery after a grant.
     */
    private void openGallery() {
        if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");//相片类型
            startActivityForResult(Intent.createChooser(intent,
                    "选择图片"), 1101);
        } else {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    getString(R.string.db),
                    101);
        }
    }


    /**
     * Launches a video capture activity by action name, limited to a fixed package. The extras ask
     * for the front camera, MIN_DURATION 1 and DURATION_LIMIT 5, with output folders from
     * StoragePaths. The result arrives under code 5.
     */
    private void recordVideo() {
        Intent intent = new Intent("pjc.action.VIDEO_CAPTURE");
        intent.putExtra("USE_CAMERA_FACING_FRONT", true);
        intent.putExtra("MIN_DURATION", 1);//最短录制时间
        intent.putExtra("DURATION_LIMIT", 5);//最大可录制时间
        intent.putExtra("VIDEO_OUTPUT_DIR", StoragePaths.getVideoPath());
        intent.putExtra("VIDEO_THUMBNAIL_OUTPUT_DIR", StoragePaths.getVideoThumbnailPath());
        intent.setPackage("com.dordevio.miliao");
        startActivityForResult(intent, 5);
    }


    /**
     * Server URLs taken from upload responses. They start empty so submit can treat empty as not
     * yet uploaded. showSkilled never fills them, so loaded photos must be uploaded again before
     * submit passes.
     */
    String photoOneUrl = "";
    String photoTwoUrl = "";
    String photoThreeUrl = "";
    String mp3Url = "";
    String remoteVideoUrl = "";
    String videoPicUrl = "";

    /**
     * The three photo URLs are set only after each upload succeeds, so they are checked first;
     * then the intro, a local video path, its uploaded URL, and an uploaded voice URL. A videoPath containing "http"
     * means the video was loaded from the server and not re-recorded here, and it is rejected.
     */
    private void submit() {
        if (!TextUtils.isEmpty(photoOneUrl) && !TextUtils.isEmpty(photoTwoUrl) && !TextUtils.isEmpty(photoThreeUrl)) {
            audioLayoutView.getMp3Path();
            // Kept in a field because submitSkilled reads intro after these checks.
            intro = desEt.getText().toString();
            if (TextUtils.isEmpty(intro)) {
                ToastHelper.showShortText("认证说明不能为空");
            } else if (TextUtils.isEmpty(videoPath)) {
                ToastHelper.showShortText("自拍视频不能为空");
            } else if (videoPath.contains("http")) {
                ToastHelper.showShortText("重新自拍视频");
            } else if (TextUtils.isEmpty(remoteVideoUrl)) {
                ToastHelper.showShortText("自拍视频不能为空");
            } else if (TextUtils.isEmpty(mp3Url)) {
                ToastHelper.showShortText("语音不能为空");
            } else {
                DialogHelper.getInstance().showProgressDialog(mContext, "提交中...");
                submitSkilled();
            }
        } else {
            ToastHelper.showShortText("相册数不够3张，重新添加");
        }
    }

    /**
     * Shared by photo, audio and video uploads. Only the first non-empty field in the response is
     * stored, in the order photoOne, photoTwo, photoThree, mp3, video, so each request is expected
     * to carry a single media item. videoPicUrl is overwritten by any response that carries one.
     */
    private void postSkilledInfo(HashMap<String, String> params) {
        ApiClient.postHandleFile(params, new ResponseCallback<Skilled>() {
            @Override
            public void onAsyncResponse(Skilled response) {

            }

            @Override
            public void onResponse(Skilled response) {
                // A null response leaves every field unchanged but still dismisses the progress
                // dialog below.
                if (response != null) {
                    if (!"".equals(response.getPhotoOne())) {
                        photoOneUrl = response.getPhotoOne();
                    } else if (!"".equals(response.getPhotoTwo())) {
                        photoTwoUrl = response.getPhotoTwo();
                    } else if (!"".equals(response.getPhotoThree())) {
                        photoThreeUrl = response.getPhotoThree();
                    } else if (!"".equals(response.getMp3())) {
                        mp3Url = response.getMp3();
                    } else if (!"".equals(response.getVideo())) {
                        remoteVideoUrl = response.getVideo();
                    }
                    // Example: a video upload response whose photo and mp3 fields are "", with
                    // video "v" and videoPic "p", sets remoteVideoUrl to "v" and videoPicUrl to
                    // "p".
                    if (!TextUtils.isEmpty(response.getVideoPic())) {
                        videoPicUrl = response.getVideoPic();
                    }
                }
                DialogHelper.getInstance().dismissProgressDialog();
            }

            @Override
            public void onFailure(String msg, String exception) {
                // Failure only logs and closes the progress dialog. No URL field changes, so
                // submit keeps rejecting until a retry succeeds.
                Log.d("111", exception);
                DialogHelper.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Sends the current slot's file, encoded by ImageEncoder, under photoOne, photoTwo or
     * photoThree together with the user id. The key chosen decides which URL field postSkilledInfo
     * fills.
     */
    private void uploadPhoto() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        if(currentImageView==imgOne){
            params.put("photoOne", ImageEncoder.encodeFile(photoOnePath));
        }else if(currentImageView==imgTwo){
            params.put("photoTwo", ImageEncoder.encodeFile(photoTwoPath));
        }else {
            params.put("photoThree", ImageEncoder.encodeFile(photoThreePath));
        }
        postSkilledInfo(params);
    }



    /**
     * Uploads the video, thumbnail and duration stored from the code 5 result; the response fills
     * remoteVideoUrl and videoPicUrl.
     */
    private void uploadVideo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("video", ImageEncoder.encodeFile(videoPath));
        params.put("videoPic", ImageEncoder.encodeFile(videoThumbnailPath));
        params.put("videoDuration", videoDuration + "");
        postSkilledInfo(params);
    }


    /**
     * Uploads a recorded voice file with the recorder's current record time as mp3duration; the
     * response fills mp3Url. It is package-visible rather than private.
     */
    final void uploadAudio(String path) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("mp3", ImageEncoder.encodeFile(path));
        params.put("mp3duration", String.valueOf(audioLayoutView.getRecordTime()));
        postSkilledInfo(params);

    }

    /**
     * Record loaded by showSkilled; its id, when present, is sent again with submitSkilled.
     */
    private Skilled skilled;

    /**
     * Final request, built only from values already uploaded: the URL fields, intro, video
     * duration and the recorder's record time, with type 2. The presenter reports the outcome
     * through showSubmitSuccess or showSubmitError.
     */
    private void submitSkilled() {
        HashMap<String, String> params = new HashMap<>();
        // The id is included only when a loaded record carried a non-empty one.
        if (skilled != null && !TextUtils.isEmpty(skilled.getId())) {
            params.put("id", skilled.getId());
        }
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("mp3", mp3Url);
        params.put("mp3duration", String.valueOf(audioLayoutView.getRecordTime()));
        params.put("type", String.valueOf(2));
        params.put("intro", intro);

        params.put("video", remoteVideoUrl);
        params.put("videoPic", videoPicUrl);
        params.put("videoDuration", videoDuration + "");
        params.put("photoOne", photoOneUrl);
        params.put("photoTwo", photoTwoUrl);
        params.put("photoThree", photoThreeUrl);

        presenter.submitSkilled(params);

    }

    /**
     * Compresses one image within the size and pixel limits. On success it stores and shows the
     * compressed copy, then opens the photo preview; an empty result list does nothing. On failure
     * a toast asks for another pick and the progress dialog is closed.
     */
    private void compressImage(String path) {
        CompressConfig.Builder compressFile = new CompressConfig.Builder();
        compressFile.setMaxSize(maxFileSize);
        compressFile.setMaxPixel(maxImageWidth);
        CompressConfig option = compressFile.create();
        ArrayList<CompressImage> list = new ArrayList();
        list.add(CompressImage.of(path));
        new Compressor(option, list, new CompressListener() {
            @Override
            public void onSuccess(ArrayList<CompressImage> photos) {
                if (photos != null&&photos.size()!=0) {
                    showSelectedImage(photos.get(0).getCompressPath());
                    showPhotoPreview();
                }
            }

            @Override
            public void onFailed(ArrayList<CompressImage> photos, String path) {
                ToastHelper.showShortText("图片压缩失败，请重新选择相册图片");
                DialogHelper.getInstance().dismissProgressDialog();
            }
        }).compress();
    }

    private void configImageSelector() {
        CompressConfig.Builder compressFile = new CompressConfig.Builder();
        compressFile.setMaxSize(maxFileSize);
        compressFile.setMaxPixel(maxImageWidth);
        compressFile.create();


    }

    /**
     * The title bar's right button is the only place submit is called from.
     */
    private void initTitleBar() {
        titleBar.setRightBtText("提交");
        titleBar.setRightBtClick(view -> {
            submit();
        });
    }

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.b3;
    }

    /**
     * Runs the screen setup. It wires the video, photo and voice views, sets up the title bar,
     * asks the presenter for the user's existing record with type "1", and requests the startup
     * permissions. presenter must already be set through showData.
     */
    @Override
    public void showLoading() {


        reVideoBt.setOnClickListener(view -> {
            recordVideo();
        });
        // Each photo view stores itself as currentImageView before opening the chooser; later
        // steps use this to know the slot.
        imgOne.setOnClickListener(view -> {
            currentImageView = imgOne;
            showPhotoChooser();
        });
        imgTwo.setOnClickListener(view -> {
            currentImageView = imgTwo;
            showPhotoChooser();
        });
        imgThree.setOnClickListener(view -> {
            currentImageView = imgThree;
            showPhotoChooser();
        });

        // When a video is present, whether recorded here or loaded, the icon plays it; otherwise
        // the icon starts a recording.
        videoIcon.setOnClickListener(view -> {
            if (hasVideo) {
                Intent intent = new Intent(mContext, PlayerActivity.class);
                intent.putExtra("VIDEO_URL", videoPath);
                intent.putExtra("VIDEO_THUMBNAIL", videoThumbnailPath);
                intent.putExtra("VIDEO_DURATION", videoDuration);
                startActivity(intent);
            } else {
                hasVideo = false;
                recordVideo();
            }
        });

        // A finished voice recording opens the type 2 preview; ImageUploadCallback receives this
        // activity and the recorded path.
        audioLayoutView.setOnVoiceCompleteListener(path -> {
            showPreviewDialog(2, "是否使用这段语音？", new ImageUploadCallback(this, path));
        });

        initTitleBar();
        configImageSelector();
        HashMap<String, String> param = new HashMap<>();
        param.put("uid", UserManager.getInstance().getUser().getUid());
        param.put("type", "1");
        presenter.loadSkilled(param);

        requestPermissions(requiredPermissions, 101, () -> {
        });
    }


    /**
     * Video state comes either from showSkilled (a server URL) or from a recording result (a data
     * Uri), and submit tells them apart with its http check.
     */
    private String videoPath;
    private String videoThumbnailPath;
    private long videoDuration;
    private boolean hasVideo = false;
    private String intro;


    /**
     * Fills the views from the loaded record. A record with an empty mp3 is ignored entirely, so
     * its photos and intro are not shown either. Loaded photos are only displayed and do not count
     * toward submit.
     */
    @Override
    public void showSkilled(Skilled skills) {
        if (isFinishing() || skills == null || TextUtils.isEmpty(skills.getMp3())) {
            return;
        }
        skilled = skills;
        if (!TextUtils.isEmpty(skilled.getPhotoOne())) {
            RequestCreator c = Picasso.get().load(skilled.getPhotoOne());
            c.config(Bitmap.Config.RGB_565);
            c.into(imgOne);
        }
        if (!TextUtils.isEmpty(skilled.getPhotoTwo())) {
            RequestCreator c = Picasso.get().load(skilled.getPhotoTwo());
            c.config(Bitmap.Config.RGB_565);
            c.into(imgTwo);
        }
        if (!TextUtils.isEmpty(skilled.getPhotoThree())) {
            RequestCreator c = Picasso.get().load(skilled.getPhotoThree());
            c.config(Bitmap.Config.RGB_565);
            c.into(imgThree);
        }
        if (!TextUtils.isEmpty(skilled.getMp3())) {
            audioLayoutView.setPlayIconVisible(true);
            audioLayoutView.setPath(skilled.getMp3());
        }
        if (!TextUtils.isEmpty(skilled.getVideoPic())) {
            RequestCreator c = Picasso.get().load(skilled.getVideoPic());
            c.config(Bitmap.Config.RGB_565);
            c.into(videoPic);
            videoIcon.setImageResource(R.drawable.yb);
            reVideoBt.setVisibility(View.VISIBLE);
            hasVideo = true;
            videoPath = skilled.getVideo();
            videoThumbnailPath = skilled.getVideoPic();
            // Long.parseLong throws NumberFormatException when the stored duration is null or not
            // a whole number.
            videoDuration = Long.parseLong(skilled.getVideoDuration());
        }
        desEt.setText(skilled.getIntro());
    }

    @Override
    public void showError(String code, String msg) {

    }

    @Override
    public void showSubmitError(String code, String msg) {
        // Shown as one toast with the code and message joined by a colon.
        ToastHelper.showShortText(code + ":" + msg);
    }

    @Override
    public void showSubmitSuccess(String submitResult) {
        // Nothing happens if the activity is already finishing. Otherwise result code 111 is set
        // for the calling screen before closing.
        if (isFinishing()) {
            return;
        }
        ToastHelper.showShortText("已提交");
        setResult(111);
        finish();
    }


    @Override
    public void showData(SkilledPresenter presenter) {
        // The presenter hands itself in here; this is the only assignment of presenter.
        this.presenter = presenter;
    }

    /**
     * Starts the icon's animation if it has one, then plays path on the MediaPlayer created by the
     * type 2 preview dialog. A non-empty path without "http:" is parsed as a Uri and opened with
     * this context; a path containing "http:", or an empty one, is passed as a plain string.
     * prepare() is synchronous. Completion stops the animation and restores the voice icon, and
     * any exception shows a toast and stops the player.
     */
    public void playAudio(String path, ImageView voiceIconView) {
        if (voiceIconView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) voiceIconView.getDrawable()).start();
        }
        try {

            mediaPlayer.reset();
            mediaPlayer.setOnCompletionListener(mp -> {
                ((AnimationDrawable) voiceIconView.getDrawable()).stop();
                voiceIconView.setImageResource(R.drawable.jn);
            });
            if (!TextUtils.isEmpty(path) && !path.contains("http:")) {
                mediaPlayer.setDataSource(this, Uri.parse(path));
            } else {
                mediaPlayer.setDataSource(path);
            }
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (Exception e) {
            ToastHelper.showShortText("播放出错");
            mediaPlayer.stop();
        }
    }

    /**
     * Callbacks for showPreviewDialog. Confirm and discard fire after the dialog is dismissed;
     * play fires from the play area without closing it.
     */
    interface PreviewDialogListener {

        public void onConfirm();

        public void onDiscard();

        public void onPlay(ImageView previewIv);
    }

    /**
     * 创建一张图片地址uri,用于保存拍照后的照片
     */
    public Uri createImageUri() {
        // Requires mounted external storage. The photo goes into a tempHeap folder there, named by
        // the current time in milliseconds, as in tempHeap/<millis>.jpg, and its Uri comes from
        // UriUtils. Otherwise a toast is shown and null is returned.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
            String targetPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/tempHeap";
            File folderFile = new File(targetPath);
            if (!folderFile.exists()) {
                folderFile.mkdir();
            }
            targetPath = targetPath + "/" + System.currentTimeMillis() + ".jpg";
            File file = new File(targetPath);
            Log.d("tag", folderFile.getAbsolutePath());
            return UriUtils.getUriForFile(this, null, file);
        } else {
            ToastHelper.showShortText("sdcard不可用");
            return null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        // Dispatches by request code: 5 is the video recorder, 1101 the gallery chooser and 11 the
        // camera. Photo results go through compressImage, which leads to the preview and then the
        // upload.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 5) {
            //视频
            if (intent == null)
                return;
            // Duration defaults to 0 when the extra is absent. intent.getData() is dereferenced
            // below, so the recorder must return the video Uri as data.
            videoDuration = intent.getLongExtra("VIDEO_DURATION", 0);
            videoThumbnailPath = intent.getStringExtra("VIDEO_THUMBNAIL_PATH");
            videoPath = intent.getData().toString();
            File file = new File(videoThumbnailPath);
            if (!TextUtils.isEmpty(videoThumbnailPath)) {
                RequestCreator c = Picasso.get().load(file);
                c.config(Bitmap.Config.RGB_565);
                c.into(videoPic);
            }

            // The video is marked present before the preview. Discarding therefore keeps it shown
            // and playable but leaves remoteVideoUrl unset for submit.
            videoIcon.setImageResource(R.drawable.yb);
            reVideoBt.setVisibility(View.VISIBLE);
            hasVideo = true;
            showPreviewDialog(3, "是否使用这段视频？", new PreviewDialogListener() {

                @Override
                public void onPlay(ImageView previewIv) {
                    Intent intent = new Intent(mContext, PlayerActivity.class);
                    intent.putExtra("VIDEO_URL", videoPath);
                    intent.putExtra("VIDEO_THUMBNAIL", videoThumbnailPath);
                    intent.putExtra("VIDEO_DURATION", videoDuration);
                    startActivity(intent);
                    ToastHelper.showShortText("播放");
                }

                @Override
                public void onDiscard() {
                    ToastHelper.showShortText("放弃");
                }

                @Override
                public void onConfirm() {
                    DialogHelper.getInstance().showProgressDialog(mContext, "上传中...");
                    uploadVideo();
                }
            });

            return;
        }


        if (requestCode == 1101) {
            if (intent == null) {
                ToastHelper.showShortText("请选择图片！");
                return;
            }
            Uri uri = intent.getData();
            if (uri != null) {
                String imgPath = FileUtils.getRealPathFromUri(this, intent.getData());
                compressImage(imgPath);
            } else {
                ToastHelper.showShortText("图片路径错误,请重新选择图片！");
            }
        } else if (requestCode == 11) {//拍照
            // If the camera wrote no file at the saved location, this returns without a preview.
            if (photoUri != null) {
                String path = FileUtils.getRealPathFromUri(this, photoUri);
                if (!new File(path).exists()) {
                    return;
                }
                compressImage(path);
            }
        }

    }

    // Shown once compression has stored the slot path, so confirming uploads the compressed photo.
    private void showPhotoPreview() {
        showPreviewDialog(1, "是否使用这张照片？", new PreviewDialogListener() {
            @Override
            public void onPlay(ImageView preview) {

            }

            @Override
            public void onConfirm() {
                DialogHelper.getInstance().showProgressDialog(mContext, "上传中...");
                uploadPhoto();
            }

            @Override
            public void onDiscard() {
                // Discard puts the placeholder back in the slot but leaves its stored path and any
                // earlier URL unchanged.
                if (currentImageView != null) {
                    RequestCreator c = Picasso.get().load(R.drawable.ye);
                    c.config(Bitmap.Config.RGB_565);
                    c.into(currentImageView);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reacts to code 103 only, and only when at least two results came back. Index 0 is CAMERA
        // and index 1 WRITE_EXTERNAL_STORAGE, matching the order used in showPhotoChooser.
        if (requestCode == 103 && grantResults.length >= 2) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showShortText("没有调用摄像头的权限，无法拍照");
                return;
            }

            if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                ToastHelper.showShortText("没有SD卡写入权限，无法拍照");
                return;
            }
            openCamera();
        }
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        // Passes this activity twice to the presenter's constructor; the presenter reference
        // reaches the field only through showData.
        new SkilledPresenterImpl(this, this);
    }
}
