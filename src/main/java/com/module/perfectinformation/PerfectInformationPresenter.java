/*
 * Completes a new account's profile by editing one User object held here and sending it to the
 * server. The screen calls setUser first, and every other method reads that object. uploadAvatar
 * treats the avatar field as a local file path. It uploads that file, puts the returned address in
 * its place and then calls saveInformation, so a picked avatar is uploaded and saved in one chain.
 * Without a new avatar, saveInformation can be called directly. A reply that checkCallbackData
 * accepts becomes the app-wide user, and then the view is told.
 */
package com.module.perfectinformation;

import com.app.iview.IView;
import com.app.model.BaseRuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.RandomNicknameP;
import com.app.model.protocol.UploadP;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Profile completion of a new account: edits the user in place, uploads a picked avatar, saves.
 */
public class PerfectInformationPresenter extends BasePresenter {
    private final PerfectInformationView view;
    /**
     * Set by setUser and changed in place by the screen and by uploadAvatar. Every request method
     * reads it, so it must be set before any of them runs.
     */
    private User user;

    public PerfectInformationPresenter(PerfectInformationView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /** The user being completed. */
    @Override
    public User getUser() {
        return user;
    }

    public void requestRandomNickname() {
        // No parameters are sent. The nickname only goes to the view; this presenter does not
        // write it into user.
        HTTPCaller.Instance().post(RandomNicknameP.class, BaseConst.API.API_USERS_RANDOM_NICKNAME, null, new RequestDataCallback<RandomNicknameP>() {
            @Override
            public void dataCallback(RandomNicknameP data) {
                if (checkCallbackData(data)) {
                    view.showNickname(data.getNickname());
                }
            }
        });
    }

    /** Uploads the picked avatar file, then saves with its address. */
    public void uploadAvatar() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("scene", BaseConst.SCENE.USER));
        view.showProgress();
        // Before this call, avatar_url must hold a path on the device, because it is opened as the
        // file to upload. On an accepted reply it is overwritten with the server's address.
        HTTPCaller.Instance().upload(UploadP.class, BaseConst.API.UPLOAD_PREPARE, params, new File(user.getAvatar_url()), new RequestDataCallback<UploadP>() {
            @Override
            public void dataCallback(UploadP data) {
                // Progress ends before the reply is checked, so the spinner closes on failure too.
                // saveInformation then opens its own.
                view.requestDataFinish();
                if (checkCallbackData(data)) {
                    user.setAvatar_url(data.getUrl());
                    saveInformation();
                }
            }
        });
    }

    public void saveInformation() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("nickname", user.getNickname()));
        // sex is turned into text with String.valueOf; the other fields are sent as the getters
        // return them.
        params.add(new NameValuePair("sex", String.valueOf(user.getSex())));
        params.add(new NameValuePair("age", user.getAge()));
        params.add(new NameValuePair("avatar_url", user.getAvatar_url()));
        params.add(new NameValuePair("invitation_code", user.getInvitation_code()));
        view.showProgress();
        HTTPCaller.Instance().post(User.class, BaseConst.API.API_USERS_COMPLETE_PROFILE, params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User saved) {
                view.requestDataFinish();
                if (checkCallbackData(saved)) {
                    // The server's returned copy, not the locally edited object, becomes the
                    // app-wide user.
                    BaseRuntimeData.getInstance().setUser(saved);
                    view.onSaveSuccess();
                }
            }
        });
    }
}
