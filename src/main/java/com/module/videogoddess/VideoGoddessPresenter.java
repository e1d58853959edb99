/*
 * Loads the user for the application screen, changes the avatar and submits the application, each
 * by server calls whose results go to the view. Changing the avatar is a chain of three requests:
 * upload the file, set its URL as the avatar, then reload the user. Each request is started only
 * from the previous one's accepted answer. The progress shown at the start is closed by
 * requestDataFinish on whichever step ends the chain.
 */
package com.module.videogoddess;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UploadP;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Applying to be a video goddess: the requirements (avatar, real person, cover video, album) as
 * the user's states show them, a new avatar, and the application, which the server checks.
 */
public class VideoGoddessPresenter extends BasePresenter {
    private final VideoGoddessView view;

    public VideoGoddessPresenter(VideoGoddessView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void loadUserInfo() {
        getAppController().requestUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // A null user leaves the view as it was.
                if (user != null) {
                    view.onUserLoaded(user);
                }
            }
        });
    }

    public void uploadImage(String path) {
        view.showProgress();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("scene", BaseConst.SCENE.USER));
        HTTPCaller.Instance().upload(UploadP.class, BaseConst.API.UPLOAD_PREPARE, params, new File(path), new RequestDataCallback<UploadP>() {
            @Override
            public void dataCallback(UploadP data) {
                // Upload refused: the progress closes, and the avatar is not changed.
                if (!checkCallbackData(data)) {
                    view.requestDataFinish();
                    return;
                }
                List<NameValuePair> update = new ArrayList<>();
                update.add(new NameValuePair("avatar_url", data.getUrl()));
                HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_USER_UPDATE, update, new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol result) {
                        if (!checkCallbackData(result)) {
                            view.requestDataFinish();
                            return;
                        }
                        // refreshAvatarStatus runs only after this reload answers, so the view
                        // reads the user after the new avatar was set.
                        getAppController().requestUser(new RequestDataCallback<User>() {
                            @Override
                            public void dataCallback(User user) {
                                // Closes the progress whatever the reload returns, null included.
                                view.requestDataFinish();
                                view.refreshAvatarStatus();
                            }
                        });
                    }
                });
            }
        });
    }

    public void submitVideoGoddess() {
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_USERS_JOIN_VIDEO_DATING, null, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                // A null answer goes to checkCallbackData and skips the view; any non-null answer,
                // accepted or not, reaches onSubmitResult.
                if (data == null) {
                    checkCallbackData(null);
                    return;
                }
                if (data.isErrorNone()) {
                    // On acceptance the user is reloaded with no callback, so the result is shown
                    // without waiting for that reload.
                    getAppController().requestUser(null);
                }
                view.onSubmitResult(data);
            }
        });
    }
}
