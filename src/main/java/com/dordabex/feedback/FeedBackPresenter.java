/*
 * Holds the feedback screen's state and submits it: the type list, the chosen type and the picked
 * images, which both adapters read and change directly. submit shows progress and starts a chain
 * that uploads the images one at a time, each upload's callback starting the next. After the last
 * upload, the collected URLs go with the type and text in a single post. A failed upload stops the
 * chain and ends the progress; the final post's answer also ends it. A type must be selected
 * before submit, because send reads it.
 */
package com.dordabex.feedback;

import android.text.TextUtils;

import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UploadP;
import com.app.model.protocol.bean.FeedBackType;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Feedback: a type, the text and up to three pictures. The pictures are uploaded first, then the
 * feedback is sent with their addresses.
 */
public class FeedBackPresenter extends BasePresenter {
    private final FeedBackView view;
    /**
     * This list is filled by callers through getTypes, and FeedBackTypeAdapter shows it as it
     * stands.
     */
    private final List<FeedBackType> types = new ArrayList<>();
    private final List<LocalMedia> images = new ArrayList<>();
    /**
     * FeedBackTypeAdapter compares this by reference to mark the chosen row. It is null until a
     * type is set.
     */
    private FeedBackType selectedType;

    public FeedBackPresenter(FeedBackView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public List<FeedBackType> getTypes() {
        return types;
    }

    public FeedBackType getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(FeedBackType selectedType) {
        this.selectedType = selectedType;
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public int getMaxImageCount() {
        // This is also FeedBackImageAdapter's cell cap, so once three images are picked no add
        // cell shows.
        return 3;
    }

    public void submit(String content) {
        view.showProgress();
        // Each submission gets a fresh URL list, and the chain appends to it in image order.
        upload(0, new ArrayList<String>(), content);
    }

    /** Uploads the images from index on, one after another, then sends the feedback. */
    private void upload(final int index, final List<String> urls, final String content) {
        // Because the check is equality with the current size, an empty image list sends at once
        // with no URLs.
        if (index == images.size()) {
            send(content, urls);
            return;
        }
        LocalMedia image = images.get(index);
        // The compressed copy is uploaded when present, the same choice the grid makes for
        // display.
        String path = TextUtils.isEmpty(image.getCompressPath()) ? image.getPath() : image.getCompressPath();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("scene", BaseConst.SCENE.ADVISES));
        HTTPCaller.Instance().upload(UploadP.class, BaseConst.API.UPLOAD_PREPARE, params, new File(path), new RequestDataCallback<UploadP>() {
            @Override
            public void dataCallback(UploadP data) {
                if (checkCallbackData(data)) {
                    // The URL is appended before recursing, which keeps the URLs in the same order
                    // as the images.
                    urls.add(data.getUrl());
                    upload(index + 1, urls, content);
                } else {
                    // This ends the submission: no feedback is posted, and the URLs gathered so
                    // far are dropped.
                    view.requestDataFinish();
                }
            }
        });
    }

    private void send(String content, List<String> urls) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("type", selectedType.getType()));
        params.add(new NameValuePair("content", content));
        // The URLs are joined with commas, so two uploads give "a,b" and no images give an empty
        // value.
        params.add(new NameValuePair("image_urls", TextUtils.join(",", urls)));
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_ADVISES_CREATE, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                // The progress ends for any answer, before success is checked.
                view.requestDataFinish();
                if (checkCallbackData(data)) {
                    view.showToast(RuntimeData.getInstance().getContext().getString(R.string.feedback_success));
                    view.onSubmitSuccess(data);
                }
            }
        });
    }
}
