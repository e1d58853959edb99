/*
 * Shows the user's uploaded videos in a four-column grid whose first cell is an empty VideoBean
 * used as an add tile, and lets the user pick, upload, play or delete videos. initViews builds the
 * list and adapter before loadVideos fills them, so the network callback finds both in place.
 * Tapping cell 0 opens a video picker. Its result, in onActivityResult, passes size and type
 * checks, gets its duration and a frame, and goes to uploadVideo. Deleting goes through a confirm
 * dialog, then deleteVideo, which reloads the list on success.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.VideoListAdapter;
import com.midalio.android.fate_it.bean.VideoBean;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.SpaceItemDecoration;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.FileUtils;
import com.midalio.android.fate_it.utils.ImageEncoder;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.net.request.UploadCallback2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Desc : 我的视频
 */
public class MyVideoListActivity extends BaseActivity{
    @Bind(R.id.acy)
    RecyclerView recyclerView;
    /**
     * The delete dialog shown last. Its button handlers dismiss it through this field, and each
     * action click replaces it with a new dialog.
     */
    private MaterialDialog confirmDialog;
    /**
     * Backing list shared with the adapter; index 0 always holds the placeholder VideoBean for the
     * add tile, so server videos start at index 1.
     */
    private List<VideoBean> videos;
    private VideoListAdapter adapter;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.aq;
    }

    /**
     * 删除视频
     * @param clickVideo 要删除的视频
     */
    private void deleteVideo(VideoBean clickVideo) {
        // Sends the current user's uid and the video's id. Only a successful response triggers
        // loadVideos, so the grid redraws from the server's list; on failure nothing runs and the
        // grid stays as it was.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid",UserManager.getInstance().getUser().getUid());
        params.put("id",clickVideo.getId());
        ApiClient.postDeleteVideo(params, new ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                loadVideos();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }

            @Override
            public void onAsyncResponse(String response) {

            }
        });
    }

    private void initViews() {
        videos = new ArrayList<>();
        VideoBean videoBean = new VideoBean();
        videos.add(videoBean);
        adapter = new VideoListAdapter(this,videos);
        // Four cells per row. With the placeholder first, a user with 5 videos fills six cells
        // across two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(20, true));
        recyclerView.setAdapter(adapter);
        // Position 0 is the add tile: it opens the system content picker for any video type with
        // request code 1, which onActivityResult checks. Any other position starts PlayerActivity
        // with that item's url, thumbnail and duration.
        adapter.setOnItemClickListener((view, position) -> {
            if (position == 0) {
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(this, PlayerActivity.class);
                intent.putExtra("VIDEO_URL", videos.get(position).getVideo());
                intent.putExtra("VIDEO_THUMBNAIL", videos.get(position).getVideoPic());
                intent.putExtra("VIDEO_DURATION", videos.get(position).getVideoDuration());
                startActivity(intent);
            }
        });
        // The position here counts the placeholder, like videos does. The delete button removes
        // videos.get(position). Both buttons close the dialog through confirmDialog, which is set
        // just before show.
        adapter.setActionListener((v, position) -> {
            MaterialDialog dialog = new MaterialDialog(MyVideoListActivity.this);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setMessage("确定删除吗？");
            dialog.setNegativeButton("取消", v1 -> confirmDialog.dismiss());
            dialog.setPositiveButton("删除", v1 -> {
                deleteVideo(videos.get(position));
                confirmDialog.dismiss();

            });
            confirmDialog = dialog;
            confirmDialog.show();
        });
    }

    /**
     * 加载视频列表
     */
    private void loadVideos() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());

        ApiClient.getUserVideoList(params, new ListCallback<VideoBean>() {
            @Override
            public void onResult(List<VideoBean> result) {
                // Results that arrive after the activity has begun finishing are dropped, so the
                // adapter is not touched.
                if (isFinishing()) return;
                // A null result (an answer that could not be read) leaves the current list alone;
                // an empty one empties it, as after deleting the last video.
                if (result != null) {
                    // Rebuilding puts the placeholder back at index 0 ahead of the server's
                    // videos, so adapter positions stay one ahead of the server list.
                    videos.clear();
                    videos.add(new VideoBean());
                    videos.addAll(result);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onBackgroundResult(List<VideoBean> videoBeans) {

            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * 上传文件
     *
     * @param videoBean 视频Bean
     */
    private void uploadVideo(final VideoBean videoBean) {
        // Two steps: the file at the picked uri's real path is uploaded first, and only that
        // success posts the returned url with the user's uid, the frame encoded by ImageEncoder
        // and the duration. The progress dialog opened here is closed by whichever callback ends
        // the chain.
        DialogHelper.getInstance().showProgressDialog(this, "正在上传");
        // getVideo holds the uri string set in onActivityResult, parsed back into a Uri here.
        String videoPath = FileUtils.getRealPathFromUri(this, Uri.parse(videoBean.getVideo()));
        FileUtils.uploadVideoFile(videoPath, new UploadCallback2() {
            @Override
            public void onUploadSuccess(String fileName, String url) {
                HashMap<String, String> params = new HashMap<>();
                params.put("uid", UserManager.getInstance().getUser().getUid());
                params.put("video", url);
                params.put("videoPic", ImageEncoder.encodeBitmap(videoBean.getBitmap()));
                //视频时长
                String time = videoBean.getVideoDuration();
                // The retriever gives the duration in milliseconds as text, and the server gets
                // whole seconds, e.g. "65432" becomes 65. A null or non-numeric duration is sent
                // as 0, as VideoDurationUtils gives when it can't read one.
                int second = 0;
                try {
                    second = Integer.parseInt(time) / 1000;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                params.put("videoDuration", second + "");
                ApiClient.postPassportUploadVideo(params, new ResponseCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        DialogHelper.getInstance().dismissProgressDialog();
                        // This callback does not reload the grid.
                        ToastHelper.showShortText("上传成功,请等待审核");
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        DialogHelper.getInstance().dismissProgressDialog();
                        ToastHelper.showShortText(errorMessage);
                    }

                    @Override
                    public void onAsyncResponse(String response) {

                    }
                });
            }

            @Override
            public void onUploadFailure(String errorMessage) {
                DialogHelper.getInstance().dismissProgressDialog();
                ToastHelper.showShortText("上传视频超时，请重新上传");
            }
        });
    }

    /**
     * 提取视频时长
     *
     * @param uri 视频uri
     * @return 视频播放时长
     */
    public String extractDuration(Uri uri) {
        // Reads the duration metadata of the video at uri as text, or null if the retriever has
        // none. setDataSource throws on a uri it cannot open, and onActivityResult catches that.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(this, uri);
        return media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    /**
     * 根据uri 提取视频帧
     *
     * @param uri uri
     * @return 视频帧 Bitmap
     */
    public Bitmap extractFrame(Uri uri) {
        // getFrameAtTime with no time asks the retriever for a representative frame; this bitmap
        // becomes the thumbnail uploaded as videoPic.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this, uri);
        return retriever.getFrameAtTime();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker started from the add tile (request 1) with a confirmed pick is handled
        // here; the super call below still runs for every result.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                Uri uri = data.getData();
                String videoPath = FileUtils.getRealPathFromUri(this, uri);
                // 6 * 1024 * 1024 is 6,291,456 bytes, so a 6,291,457-byte file is refused and one
                // of exactly that size passes. When the real path resolves to null, both checks
                // are skipped and the uri goes straight on to upload.
                if (videoPath != null && new File(videoPath).length() > 6 * 1024 * 1024) {
                    ToastHelper.showShortText("您选择的视频过大,请选择小于6兆的视频");
                    return;
                } else if (videoPath != null && !videoPath.endsWith(".mp4")) {
                    ToastHelper.showShortText("请选择MP4格式的视频");
                    return;
                } else {
                    VideoBean videoBean = new VideoBean();
                    // The uri is kept as a string in the video field; uploadVideo parses it back.
                    videoBean.setVideo(String.valueOf(uri));
                    String durationStr = extractDuration(uri);
                    Bitmap videoFrame = extractFrame(uri);
                    videoBean.setBitmap(videoFrame);
                    videoBean.setVideoDuration(durationStr);
                    uploadVideo(videoBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onViewCreate(android.os.Bundle savedInstanceState) {
        // initViews must run first: it creates videos and the adapter that the callback in
        // loadVideos fills.
        initViews();
        loadVideos();
    }
}
