/*
 * Holds the media chosen for a new post and the server's limits, and publishes the post. loadData
 * fetches the limits; until they arrive the getters fall back to fixed defaults. publish gathers
 * the file paths (media first, then an optional voice clip) and upload sends them one at a time,
 * calling itself after each success; when every file has an address, create sends the post.
 * mediaList is shared with the adapter, which reads it directly.
 */
package com.module.createdynamic;

import android.text.TextUtils;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicConfigP;
import com.app.model.protocol.UploadP;
import com.app.model.protocol.bean.Dynamic;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A new post: the pictures (or one video) chosen, the limits the server sets, and publishing: each
 * file is uploaded in turn, then the post is created with their addresses.
 */
public class CreateDynamicPresenter extends BasePresenter {
    /** Media type of a post whose media is a video. */
    private static final int TYPE_VIDEO = 1;
    private final CreateDynamicView view;
    private final List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * Null until loadData succeeds; each getter below checks it before use.
     */
    private DynamicConfigP config;
    /**
     * Set by the screen; it counts as a video only while mediaList is not empty (see isVideo).
     */
    private int mediaType;

    public CreateDynamicPresenter(CreateDynamicView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void loadData() {
        HTTPCaller.Instance().get(DynamicConfigP.class, BaseConst.API.API_FEEDS_CONFIGURATION, new RequestDataCallback<DynamicConfigP>() {
            @Override
            public void dataCallback(DynamicConfigP data) {
                if (checkCallbackData(data)) {
                    config = data;
                    // Voice limits are applied before the list is redrawn, so the screen's limits
                    // and the add cell both follow the new config.
                    view.applyVoiceLimits();
                    view.onDataChanged(false);
                }
            }
        });
    }

    public DynamicConfigP getConfig() {
        return config;
    }

    public int getMaxImageCount() {
        // The fallback here and in the two getters below is used only while config is null.
        return config == null ? 9 : config.getMax_image_count();
    }

    public int getMaxVideoDuration() {
        return config == null ? 15 : config.getMax_video_duration();
    }

    public int getMaxAudioDuration() {
        return config == null ? 60 : config.getMax_audio_duration();
    }

    public List<LocalMedia> getMediaList() {
        return mediaList;
    }

    public LocalMedia getMedia(int position) {
        return mediaList.get(position);
    }

    public boolean isVideo() {
        // An empty list is never a video, so removing every item returns the grid to picture mode
        // without resetting mediaType.
        return mediaType == TYPE_VIDEO && !mediaList.isEmpty();
    }

    public boolean hasPictures() {
        return !mediaList.isEmpty() && !isVideo();
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /** Nothing chosen, and the server takes posts of text alone. */
    public boolean shouldPublishTextOnly() {
        return mediaList.isEmpty() && config != null && config.isText_only();
    }

    public void publish(String content) {
        publish(content, null, 0);
    }

    /** The voice clip (a file and its seconds) goes with the pictures. */
    public void publish(String content, String audioPath, long audioSeconds) {
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : mediaList) {
            // The compressed file is uploaded when there is one; otherwise the original path is
            // used.
            paths.add(TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath());
        }
        if (!TextUtils.isEmpty(audioPath)) {
            // The clip goes last, so its address lands at index mediaList.size() in urls, where
            // create looks for it.
            paths.add(audioPath);
        }
        view.showProgress();
        // urls starts empty; its size is also the index of the next file to upload.
        upload(paths, new ArrayList<String>(), content, audioSeconds);
    }

    private void upload(final List<String> paths, final List<String> urls, final String content, final long audioSeconds) {
        // Ends the chain: once every path has an address, the post is created. With no paths this
        // is reached at once, so a post with nothing attached goes straight to create.
        if (urls.size() == paths.size()) {
            create(urls, content, audioSeconds);
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("scene", "feed"));
        // Example: with paths [a, b, clip] and urls [urlA], the file uploaded now is paths.get(1),
        // b.
        HTTPCaller.Instance().upload(UploadP.class, BaseConst.API.UPLOAD_PREPARE, params, new File(paths.get(urls.size())), new RequestDataCallback<UploadP>() {
            @Override
            public void dataCallback(UploadP data) {
                // No answer at all is reported as a publish error; an answer that fails
                // checkCallbackData only ends the progress here.
                if (data == null) {
                    view.requestDataFinish();
                    view.onPublishError();
                } else if (checkCallbackData(data)) {
                    urls.add(data.getUrl());
                    // The next file is sent only after this one's address is stored, so uploads
                    // run strictly in order and urls matches paths index by index.
                    upload(paths, urls, content, audioSeconds);
                } else {
                    view.requestDataFinish();
                }
            }
        });
    }

    private void create(List<String> urls, String content, long audioSeconds) {
        // mediaCount splits urls: the first mediaCount addresses are media, and one more after
        // them is the voice clip.
        int mediaCount = mediaList.size();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("content", content));
        if (isVideo()) {
            params.add(new NameValuePair("video_url", urls.get(0)));
        } else {
            // Example: two pictures and a clip give urls [p1, p2, c]; image_urls is "p1,p2" and
            // audio_url is c.
            params.add(new NameValuePair("image_urls", TextUtils.join(",", urls.subList(0, mediaCount))));
        }
        // An extra address exists only when publish was given an audio path.
        if (urls.size() > mediaCount) {
            params.add(new NameValuePair("audio_url", urls.get(mediaCount)));
            params.add(new NameValuePair("audio_duration", String.valueOf(audioSeconds)));
        }
        HTTPCaller.Instance().post(Dynamic.class, BaseConst.API.API_FEEDS_CREATE, params, new RequestDataCallback<Dynamic>() {
            @Override
            public void dataCallback(Dynamic data) {
                // The progress shown by publish ends on every answer, before the outcome is
                // handled.
                view.requestDataFinish();
                if (data == null) {
                    view.onPublishError();
                } else if (checkCallbackData(data)) {
                    view.showToast("发布成功");
                    view.onPublishSuccess(data);
                }
            }
        });
    }
}
