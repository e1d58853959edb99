package com.app.model;

import android.text.TextUtils;

import com.app.model.protocol.bean.User;
import com.app.util.BaseConst;
import com.app.util.SPManager;
import com.google.gson.Gson;

/**
 * RuntimeData with the signed-in user and the session id, both kept on the device so the user
 * stays signed in.
 */
public class BaseRuntimeData extends RuntimeData {
    private static final String SID = "sid";
    private static BaseRuntimeData instance;

    private User user;
    private String sid;

    /**
     * The first call also makes this RuntimeData's shared instance, through RuntimeData's
     * constructor.
     */
    public static BaseRuntimeData getInstance() {
        if (instance == null) {
            instance = new BaseRuntimeData();
        }
        return instance;
    }

    @Override
    protected void loadSaved() {
        sid = SPManager.getInstance().getString(SID);
        String json = SPManager.getInstance().getString(BaseConst.User.USER_JSON);
        // Kept as JSON. An empty string, which is what setUser(null) leaves, means no user.
        user = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, User.class);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        // null is saved as "", which loadSaved reads back as no user.
        SPManager.getInstance().putString(BaseConst.User.USER_JSON, user == null ? "" : new Gson().toJson(user));
    }

    /** The signed-in user's id, 0 when no one is signed in. */
    public int getUserId() {
        return user == null ? 0 : user.getId();
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
        // Saved at once so it survives a restart. isLogin needs both this and a user.
        SPManager.getInstance().putString(SID, sid);
    }

    /** True while a user is signed in on this device. */
    public boolean isLogin() {
        return user != null && !TextUtils.isEmpty(sid);
    }
}
