/*
 * Builds a post from text, a three-column grid of media and an optional voice recording, then
 * publishes it through CreateDynamicPresenter. A grid tap either opens an add menu (camera,
 * photos, or video when no pictures and no voice exist) or previews the tapped item. Picker
 * results return through onActivityResult, are appended to the presenter's media list and redrawn.
 * Voice state lives in recordingFilePath and recordingDuration, which are updated by
 * voiceListener, onPause and publish, and hasVoiceRecording reads them to keep video apart from
 * voice. publish validates, settles any running recording and calls the matching presenter publish
 * overload.
 */
package com.module.createdynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.audio.player.VoicePlayManager;
import com.app.calldialog.CallStateManager;
import com.app.dialog.ListDialog;
import com.app.listener.VoiceRecordListener;
import com.app.menu.ActionItem;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.Dynamic;
import com.app.permission.DeniedPermission;
import com.app.permission.PermissionListener;
import com.app.permission.PermissionRequester;
import com.app.presenter.BasePresenter;
import com.app.util.PictureSelectUtil;
import com.app.util.SPManager;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.module.dynamiclist.R;
import com.bravatro.kiwi.view.VoiceRecordView;

import java.util.ArrayList;
import java.util.List;

public class CreateDynamicWidget extends BaseWidget implements CreateDynamicView {
    private CreateDynamicPresenter presenter;
    private CreateDynamicAdapter adapter;
    private EditText contentEditText;
    private TextView wordCountView;
    private VoiceRecordView voiceRecordView;
    private RecyclerView recyclerView;
    /**
     * Threshold in milliseconds from the recorder, divided by 1000 wherever it is compared with
     * recordingDuration.
     */
    private int shortRecordTime;
    private String recordingFilePath;
    /**
     * Seconds when derived from getRecordingTime() / 1000; integer division truncates, so 4500 ms
     * becomes 4.
     */
    private long recordingDuration;

    public CreateDynamicWidget(Context context) {
        super(context);
    }

    public CreateDynamicWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreateDynamicWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_create_dynamic);
        contentEditText = (EditText) findViewById(R.id.et_content);
        wordCountView = (TextView) findViewById(R.id.tv_word_length);
        voiceRecordView = (VoiceRecordView) findViewById(R.id.voice_record_view);
        initRecyclerView();
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        loadData();
        // The short-record threshold is read once after data loading starts and reused by every
        // check in publish.
        shortRecordTime = voiceRecordView.getShortTime();
        // The current time is stored under a per-user key, the user id followed by
        // "create_dynamic_guide_time".
        SPManager.getInstance().putLong(BaseRuntimeData.getInstance().getUserId()
                + "create_dynamic_guide_time", System.currentTimeMillis());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (voiceRecordView != null) {
            // Leaving the screen pauses an active recording and snapshots its path and length in
            // seconds, so hasVoiceRecording and the add menu reflect it on return.
            if (voiceRecordView.isRecording()) {
                voiceRecordView.pauseRecording();
            }
            recordingFilePath = voiceRecordView.getRecordingFilePath();
            recordingDuration = voiceRecordView.getRecordingTime() / 1000;
        }

    }

    private void loadData() {
        // getPresenter assigns the field itself, so the call only ensures the presenter exists
        // before loadData.
        if (presenter == null) {
            getPresenter();
        }
        presenter.loadData();
    }

    private void initRecyclerView() {
        recyclerView = ((RecyclerView) findViewById(R.id.recyclerview));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        adapter = new CreateDynamicAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void addViewAction() {
        contentEditText.addTextChangedListener(textWatcher);
        voiceRecordView.setVoiceListener(voiceListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recorder is released and nulled; onPause, publish and applyVoiceLimits null-check it
        // for that reason, and the shared VoicePlayManager playback is stopped and released too.
        if (voiceRecordView != null) {
            voiceRecordView.release();
            voiceRecordView = null;
        }
        VoicePlayManager.getInstance().stop();
        VoicePlayManager.getInstance().release();
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new CreateDynamicPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onItemClick(int position) {
        // A position equal to the media count opens the add menu: with two items held, positions 0
        // and 1 preview and 2 opens the dialog.
        if (position == presenter.getMediaList().size()) {
            ListDialog dialog = new ListDialog(getContext(), buildMenuItems());
            dialog.setListener(menuListener);
            dialog.show();

        } else {
            LocalMedia entity = presenter.getMedia(position);
            // Only MIME type exactly "video/mp4" opens the video player; anything else goes to the
            // image preview along with the whole list.
            if (TextUtils.equals(entity.getMimeType(), "video/mp4")) {
                Intent intent = new Intent(getActivity(), PictureVideoPlayActivity.class);
                intent.putExtra("videoPath", entity.getPath());
                intent.putExtra("isExternalPreviewVideo", true);
                getActivity().startActivity(intent);
            } else {
                PictureSelectUtil.preview(position, presenter.getMediaList());
            }
        }
    }

    /**
     * 照片、拍照、视频
     */
    public List<ActionItem> buildMenuItems() {
        List<ActionItem> items = new ArrayList<>();
        items.add(new ActionItem("拍照", "take_photo", R.color.black_color));
        items.add(new ActionItem("照片", "photo", R.color.black_color));
        // Video is offered only when there is no voice recording and no picture; a maximum of 15
        // gives the label "(小于15s)".
        if (!hasVoiceRecording() && !presenter.hasPictures()) {
            items.add(new ActionItem("视频", "video", R.color.black_color, "(小于" + presenter.getMaxVideoDuration() + "s)"));
        }
        items.add(new ActionItem("取消", "cancel", R.color.other_color));
        return items;
    }

    /**
     * 拍照
     */
    public void openCamera() {
        // Request code 909 is the one onActivityResult matches for a single camera result.
        PictureSelectUtil.openCamera(909);
    }

    /**
     * 选择视频
     */
    private void selectVideo() {
        // Without a presenter or its config there is nothing to read the duration limits from, so
        // no picker opens.
        if (presenter == null || presenter.getConfig() == null) {
            return;
        }
        PictureSelectUtil.selectVideo(1, false, presenter.getConfig().getMin_video_duration(), presenter.getMaxVideoDuration(), 30);
    }

    /**
     * 选择照片
     */
    private void selectImage() {
        // Remaining slots are the maximum minus what is already held: a maximum of 9 with 3 items
        // gives 6.
        int maxImage = presenter.getMaxImageCount() - presenter.getMediaList().size();
        PictureSelectUtil.selectImage(maxImage, false, false);
    }

    /**
     * 是否录制过声音
     */
    private boolean hasVoiceRecording() {
        // && binds tighter than ||, so this is true when a saved path exists with a non-zero
        // duration, or when the recorder is currently recording or paused.
        return !TextUtils.isEmpty(recordingFilePath)
                && recordingDuration != 0 || (voiceRecordView != null
                && (voiceRecordView.isRecording() || voiceRecordView.isPaused()));
    }

    /**
     * 菜单事件
     */
    private ListDialog.ListDialogListener menuListener = new ListDialog.ListDialogListener() {

        @Override
        public void onItemSelected(int position, ActionItem item) {
            if (item == null) {
                return;
            }
            if ("take_photo".equals(item.getType())) {
                // Camera capture is skipped during a call, and the camera opens only after
                // permission is granted; denial does nothing.
                if (CallStateManager.getInstance().isInCall()) {
                    return;
                }
                PermissionRequester.getInstance()
                        .requestCamera(new PermissionListener() {
                            @Override
                            public void onPermissionsGranted(int requestId) {
                                openCamera();
                            }

                            @Override
                            public void onPermissionsDenied(int requestId, List<DeniedPermission> deniedList) {

                            }

                            @Override
                            public void onForceDenied(int requestId) {

                            }
                        }, true);

            } else if ("photo".equals(item.getType())) {
                selectImage();

            } else if ("video".equals(item.getType())) {
                // These guards repeat the menu's rules, with a toast explaining which mix is
                // refused.
                if (presenter.hasPictures()) {
                    showToast("视频和图片不能同时发布");
                    return;
                }
                if (hasVoiceRecording()) {
                    showToast("视频和语音不能同时发布");
                    return;
                }
                selectVideo();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than RESULT_OK returns without redrawing the grid.
        switch (resultCode) {
            case Activity.RESULT_OK:

                switch (requestCode) {
                    case 14:
                        for (LocalMedia localMedia : PictureSelectUtil.getSelectResult(intent)) {
                            presenter.getMediaList().add(localMedia);
                        }
                        // Results for code 14 also set media type 1 on the presenter and hide the
                        // recording container, unlike code 15.
                        presenter.setMediaType(1);
                        setVisibility(R.id.cl_record_container, View.GONE);
                        break;
                    case 15:
                        for (LocalMedia localMedia : PictureSelectUtil.getSelectResult(intent)) {
                            presenter.getMediaList().add(localMedia);
                        }
                        break;
                    case 909:
                        List<LocalMedia> result = PictureSelectUtil.getSelectResult(intent);
                        // An empty or null camera result returns before the redraw.
                        if (result == null || result.size() <= 0) {
                            return;
                        }
                        LocalMedia media = result.get(0);
                        presenter.getMediaList().add(media);
                        break;
                }
                break;
            default:
                return;
        }
        // Reached after every OK result that was not cut short, including unmatched request codes.
        onDataChanged(presenter.getMediaList().isEmpty());
    }

    @Override
    public void showRecordContainer(int visibility) {
        // The container is made visible whatever value is passed.
        setVisibility(R.id.cl_record_container, View.VISIBLE);
    }

    @Override
    public void onDataChanged(boolean isLoadMore) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPublishSuccess(Dynamic dynamic) {
        finish();
    }


    public void publish() {
        if (contentEditText == null) {
            return;
        }
        // Repeated quick taps are dropped so one tap yields one publish request.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        String content = contentEditText.getText().toString().trim();
        // The text-only case skips the media and voice checks entirely.
        if (presenter.shouldPublishTextOnly()) {
            presenter.publish(content);
            return;
        }
        // Otherwise at least one media item is required before anything is sent.
        if (presenter.getMediaList().size() == 0) {
            showToast("发动态需图片哦～");
            return;
        }

        if (voiceRecordView != null) {
            // Stopping a running recording fixes its length; with a 3000 ms threshold, a 2-second
            // recording stops publishing here.
            if (voiceRecordView.isRecording()) {
                voiceRecordView.stopRecording();
                recordingDuration = voiceRecordView.getRecordingTime() / 1000;
                if (recordingDuration < (shortRecordTime / 1000)) {
                    return;
                }
            }
            // A saved recording shorter than the threshold is discarded so the post goes out
            // without voice; otherwise path and length are re-read from the recorder.
            if (recordingDuration < (shortRecordTime / 1000) && !TextUtils.isEmpty(recordingFilePath)) {
                recordingDuration = 0;
                recordingFilePath = "";
            } else {
                recordingFilePath = voiceRecordView.getRecordingFilePath();
                recordingDuration = voiceRecordView.getRecordingTime() / 1000;
            }
        }
        // The voice overload is used only when a usable recording remains after the steps above.
        if (hasVoiceRecording()) {
            presenter.publish(content, recordingFilePath, recordingDuration);
        } else {
            presenter.publish(content);
        }
    }

    @Override
    public void applyVoiceLimits() {
        if (voiceRecordView != null && presenter.getConfig() != null) {
            // Presenter limits are in seconds and the recorder takes milliseconds, so 60 becomes
            // 60000; nothing is set until config has loaded.
            voiceRecordView.setMaxAudioTime(presenter.getMaxAudioDuration() * 1000);
            voiceRecordView.setMinAudioTime(presenter.getConfig().getMin_audio_duration() * 1000);
        }
    }

    /**
     * 文字监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter shows the trimmed length, so "  hi " reads "2/100字"; an all-blank field
            // returns early and keeps the previous count.
            String content = contentEditText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (wordCountView != null) {
                wordCountView.setText(String.format("%d/100字", content.length()));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 语音录制事件监听
     */
    private VoiceRecordListener voiceListener = new VoiceRecordListener() {

        @Override
        public void onRecordFinish(String filePath, long duration) {
            // Finishing a recording stores it and immediately tries to publish the whole post.
            recordingFilePath = filePath;
            recordingDuration = duration;
            publish();
        }

        @Override
        public boolean canRecord() {
            // Recording is refused while a call is in progress.
            if (CallStateManager.getInstance().isInCall()) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public void onRecordTooShort(int miniSecond) {
            showToast("请录制" + miniSecond + "秒以上的语音");
            // Only the duration is cleared; the file path stays, but a zero duration makes
            // hasVoiceRecording ignore it unless the recorder is active.
            recordingDuration = 0;
        }

        @Override
        public void onRecordDeleted() {
            // Deleting clears both path and duration, which re-enables the video option.
            recordingFilePath = "";
            recordingDuration = 0;
        }

        @Override
        public void onRecordPlay(String filePath) {

        }

        @Override
        public void onRecordRestarted() {
            recordingDuration = 0;
        }
    };

    private void showNetworkError() {
        showToast("呀！网络不稳定，发布失败了呢！稍后再试试吧～");
    }

    @Override
    public void onPublishError() {
        // The error toast is posted 200 ms later rather than shown at once.
        postDelayed(() -> showNetworkError(), 200);
    }

}
