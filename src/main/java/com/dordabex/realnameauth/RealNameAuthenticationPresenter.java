/*
 * Loads and submits the user's ID-card verification, and reports the server's record to the screen
 * through showUploadResult in both cases. submitAuth uploads the hand-held photo, then in that
 * callback the card photo, then posts the name, number and both URLs. The steps are nested so that
 * each one starts only after the previous one succeeded. The private upload helper calls its
 * continuation only on success and otherwise ends the progress, so a failed upload ends the whole
 * submission without a post.
 */
package com.dordabex.realnameauth;

import com.app.controller.VerifyApiHelper;
import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UploadP;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Real-name verification by ID card: the user's state, and a submission (name, ID number, a
 * photo holding the card and one of the card), whose photos are uploaded first; the server keeps
 * it for review.
 */
public class RealNameAuthenticationPresenter extends BasePresenter {
    private final RealNameAuthenticationView view;

    public RealNameAuthenticationPresenter(RealNameAuthenticationView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    /** The user is a live host (who is told more about why). */
    public boolean isLive() {
        // Only a live_status of exactly 1 counts as live.
        return getCurrentUser().getLive_status() == 1;
    }

    public VerifyApiHelper getVerifyManager() {
        // This returns the shared VerifyApiHelper instance, not one owned by this presenter.
        return VerifyApiHelper.getInstance();
    }

    public void loadData() {
        // loadData never shows progress, so it needs no requestDataFinish; only a successful
        // answer reaches the screen.
        HTTPCaller.Instance().get(UploadIdCard.class, BaseConst.API.API_USER_ID_CARD, new RequestDataCallback<UploadIdCard>() {
            @Override
            public void dataCallback(UploadIdCard data) {
                if (checkCallbackData(data)) {
                    view.showUploadResult(data);
                }
            }
        });
    }

    /**
     * holdImage and cardImage are local file paths, and they are uploaded in that order.
     */
    public void submitAuth(final String name, final String idCard, String holdImage, final String cardImage) {
        view.showProgress();
        upload(holdImage, new RequestDataCallback<String>() {
            @Override
            public void dataCallback(final String holdUrl) {
                upload(cardImage, new RequestDataCallback<String>() {
                    @Override
                    public void dataCallback(String cardUrl) {
                        List<NameValuePair> params = new ArrayList<>();
                        params.add(new NameValuePair("name", name));
                        params.add(new NameValuePair("id_card_no", idCard));
                        params.add(new NameValuePair("hold_image_url", holdUrl));
                        params.add(new NameValuePair("card_image_url", cardUrl));
                        // The same path as loadData, posted here rather than read, answers with
                        // the updated record.
                        HTTPCaller.Instance().post(UploadIdCard.class, BaseConst.API.API_USER_ID_CARD, params, new RequestDataCallback<UploadIdCard>() {
                            @Override
                            public void dataCallback(UploadIdCard data) {
                                // The progress ends for any answer to the final post.
                                view.requestDataFinish();
                                if (checkCallbackData(data)) {
                                    view.showUploadResult(data);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Turns a local file into an uploaded URL under the USER scene and hands it to done.
     */
    private void upload(String path, final RequestDataCallback<String> done) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("scene", BaseConst.SCENE.USER));
        HTTPCaller.Instance().upload(UploadP.class, BaseConst.API.UPLOAD_PREPARE, params, new File(path), new RequestDataCallback<UploadP>() {
            @Override
            public void dataCallback(UploadP data) {
                if (checkCallbackData(data)) {
                    // done is reached only here, so a caller's next step never runs after a failed
                    // upload.
                    done.dataCallback(data.getUrl());
                } else {
                    view.requestDataFinish();
                }
            }
        });
    }
}
