/*
 * Creates a family in two chained requests. The avatar file is uploaded first, and only the URL it
 * returns is then posted together with the name. setAvatarPath must be called before createFamily,
 * because the upload opens a File from that path. The progress shown at the start is closed by
 * requestDataFinish, either when the upload fails or when the create response arrives.
 */
package com.draviria.family.create;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UploadP;
import com.app.model.protocol.bean.Family;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A new family: its avatar is uploaded, then the family is created with it and its name; the user
 * becomes its patriarch.
 */
public class CreateFamilyPresenter extends BasePresenter {
    private final CreateFamilyView view;
    /**
     * Local file path of the picked avatar; it is null until setAvatarPath is called.
     */
    private String avatarPath;

    public CreateFamilyPresenter(CreateFamilyView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public void createFamily(final String name) {
        view.showProgress();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("scene", "family"));
        // A null avatarPath makes new File throw NullPointerException here, before any request is
        // sent.
        HTTPCaller.Instance().upload(UploadP.class, BaseConst.API.UPLOAD_PREPARE, params, new File(avatarPath), new RequestDataCallback<UploadP>() {
            @Override
            public void dataCallback(UploadP data) {
                if (checkCallbackData(data)) {
                    create(name, data.getUrl());
                } else {
                    // When the upload fails, the progress ends and create is never called.
                    view.requestDataFinish();
                }
            }
        });
    }

    private void create(String name, String avatarUrl) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("name", name));
        params.add(new NameValuePair("avatar_url", avatarUrl));
        HTTPCaller.Instance().post(Family.class, BaseConst.API.API_FAMILIES_CREATE, params, new RequestDataCallback<Family>() {
            @Override
            public void dataCallback(Family data) {
                // Progress ends before the check, so it closes whether or not the creation
                // succeeded.
                view.requestDataFinish();
                if (checkCallbackData(data)) {
                    // Only a response that passes checkCallbackData reaches the screen as the new
                    // family.
                    view.onFamilyCreated(data);
                }
            }
        });
    }
}
