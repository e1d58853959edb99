/*
 * Runs the voice-intro recorder. getOption loads the audio-tag options, which hold the prompts and
 * recording limits. getTagContent hands out the prompts in turn. uploadAudio uploads a recorded
 * file, then posts its address and rounded duration as the user's audio fields. A failed option
 * load and a finished update both end in showErrorAndClose. A rejected upload or update only
 * closes the progress. getTagContent returns "" until getOption has succeeded.
 */
package com.module.subinfo.audiotag;

import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UploadP;
import com.app.model.protocol.UserOptionP;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;
import com.module.editinfo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The voice-intro recorder: the server's prompts to read out (one after another) and the limits
 * of a recording; a recording is uploaded and becomes the user's voice intro, to be reviewed.
 */
public class AudioTagPresenter extends BasePresenter {
    private final AudioTagView view;
    /**
     * Null until getOption succeeds; getCurrentOption returns it so the screen can read the
     * limits.
     */
    private UserOptionP option;
    /**
     * Starts at -1 so the first call moves to index 0.
     */
    private int promptIndex = -1;

    public AudioTagPresenter(AudioTagView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void getOption() {
        HTTPCaller.Instance().get(UserOptionP.class, BaseConst.API.API_USER_OPTIONS + "?type=" + BaseConst.UserOption.AUDIO_TAG, new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP data) {
                // Checks isErrorNone directly. With no reply the message is the network-error
                // text; otherwise it is the server's reason.
                if (data != null && data.isErrorNone()) {
                    option = data;
                    view.getOptionSuccess();
                } else {
                    view.showErrorAndClose(data == null ? text(R.string.net_error) : data.getError_reason());
                }
            }
        });
    }

    public UserOptionP getCurrentOption() {
        return option;
    }

    /** The next prompt (the first on the first call), or "" when there are none. */
    public String getTagContent() {
        List<String> prompts = option == null ? null : option.getAudio_tags();
        if (prompts == null || prompts.isEmpty()) {
            return "";
        }
        // Wraps round the list: with three prompts, successive calls return indexes 0, 1, 2, 0 and
        // so on.
        promptIndex = (promptIndex + 1) % prompts.size();
        return prompts.get(promptIndex);
    }

    public void uploadAudio(String path, final long duration) {
        view.showProgress();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("scene", BaseConst.SCENE.USER));
        HTTPCaller.Instance().upload(UploadP.class, BaseConst.API.UPLOAD_PREPARE, params, new File(path), new RequestDataCallback<UploadP>() {
            @Override
            public void dataCallback(UploadP data) {
                // On a rejected upload, progress closes and the profile is not touched.
                if (!checkCallbackData(data)) {
                    view.requestDataFinish();
                    return;
                }
                List<NameValuePair> update = new ArrayList<>();
                update.add(new NameValuePair("audio_url", data.getUrl()));
                // duration is divided by 1000 and rounded: 2500 becomes 3 and 2499 becomes 2.
                update.add(new NameValuePair("audio_duration", String.valueOf(Math.round(duration / 1000.0))));
                HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_USER_UPDATE, update, new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol result) {
                        view.requestDataFinish();
                        if (checkCallbackData(result)) {
                            // Refreshes the stored user, then reuses showErrorAndClose to show the
                            // uploaded message and leave the recorder.
                            getAppController().requestUser(null);
                            view.showErrorAndClose(text(R.string.audio_tag_uploaded));
                        }
                    }
                });
            }
        });
    }

    private static String text(int resId) {
        return RuntimeData.getInstance().getContext().getString(resId);
    }
}
