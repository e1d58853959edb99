/*
 * Loads the cover_video options once, holds the video the user picked, and commits it through a
 * chain of callbacks. The video is uploaded, then its first frame is saved as a JPEG and uploaded,
 * and both addresses are posted as cover_url and cover_preview_url. Each step starts only from the
 * success callback of the step before, and a failed upload ends the chain with requestDataFinish.
 * The view gets setDuration when the options arrive, and showTip or closeView when the save is
 * answered.
 */
package com.dordabex.covervideo;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UploadP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.VideoExample;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The cover video: the limits and examples the server gives (options "cover_video"), the video
 * picked on the phone, and committing it: the video and its first frame are uploaded and become
 * the user's cover.
 */
public class CoverVideoPresenter extends BasePresenter {
    private final CoverVideoView view;
    private UserOptionP userOption;
    private LocalMedia selectedVideo;
    private boolean loading;

    public CoverVideoPresenter(CoverVideoView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void loadExamples() {
        load();
    }

    public void loadUserOption() {
        load();
    }

    /** One request brings both the limits and the examples. */
    private void load() {
        // Both public loaders share this guard, so only one request runs at a time and none runs
        // after the options have arrived. A failed request leaves userOption null and loading
        // false, so a later call tries again.
        if (loading || userOption != null) {
            return;
        }
        loading = true;
        HTTPCaller.Instance().get(UserOptionP.class, BaseConst.API.API_USER_OPTIONS + "?type=cover_video", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP data) {
                loading = false;
                if (checkCallbackData(data)) {
                    userOption = data;
                    // The view gets the whole options object, limits and examples alike.
                    view.setDuration(data);
                }
            }
        });
    }

    public UserOptionP getUserOption() {
        return userOption;
    }

    public int getExampleCount() {
        return userOption == null || userOption.getExamples() == null ? 0 : userOption.getExamples().size();
    }

    public VideoExample getExample(int position) {
        // Needs the options to be loaded; callers stay below getExampleCount.
        return userOption.getExamples().get(position);
    }

    public LocalMedia getSelectedVideo() {
        return selectedVideo;
    }

    public void onVideoSelected(LocalMedia media) {
        selectedVideo = media;
    }

    public void setVideo(LocalMedia media) {
        selectedVideo = media;
    }

    /**
     * Needs a selected video; its path is read again once the video upload returns.
     */
    public void commit() {
        view.showProgress();
        upload(new File(selectedVideo.getPath()), new RequestDataCallback<String>() {
            @Override
            public void dataCallback(final String videoUrl) {
                File frame = firstFrame(selectedVideo.getPath());
                // When no frame can be read, the cover is still saved, with an empty preview
                // address.
                if (frame == null) {
                    save(videoUrl, "");
                    return;
                }
                upload(frame, new RequestDataCallback<String>() {
                    @Override
                    public void dataCallback(String previewUrl) {
                        save(videoUrl, previewUrl);
                    }
                });
            }
        });
    }

    private void save(String videoUrl, String previewUrl) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("cover_url", videoUrl));
        params.add(new NameValuePair("cover_preview_url", previewUrl));
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_USER_UPDATE, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                // Progress ends on every answer. A tip popup in the answer is shown instead of
                // completing the save; otherwise a valid answer refreshes the user and closes the
                // screen.
                view.requestDataFinish();
                if (data != null && data.getTip_popup() != null) {
                    view.showTip(data.getTip_popup());
                } else if (checkCallbackData(data)) {
                    getAppController().requestUser(null);
                    view.closeView();
                }
            }
        });
    }

    /** Uploads the file; done gets its address (only on success). */
    private void upload(File file, final RequestDataCallback<String> done) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("scene", BaseConst.SCENE.USER));
        HTTPCaller.Instance().upload(UploadP.class, BaseConst.API.UPLOAD_PREPARE, params, file, new RequestDataCallback<UploadP>() {
            @Override
            public void dataCallback(UploadP data) {
                if (checkCallbackData(data)) {
                    done.dataCallback(data.getUrl());
                } else {
                    view.requestDataFinish();
                }
            }
        });
    }

    /** The video's first frame as a JPEG in the cache folder, or null when it can't be read. */
    private static File firstFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Asks for a frame near the start of the video, with time in microseconds; null means
            // the retriever could not produce one.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return null;
            }
            File file = new File(RuntimeData.getInstance().getContext().getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // JPEG quality is 85 out of 100.
                frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            return file;
        } catch (RuntimeException | IOException e) {
            return null;
        } finally {
            try {
                // The retriever is released on every path, and an error while releasing is ignored
                // so it cannot replace the result.
                retriever.release();
            } catch (IOException | RuntimeException e) {
                // nothing held
            }
        }
    }
}
