package com.app.presenter;

import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.User;

/**
 * A Presenter that knows the signed-in user.
 */
public abstract class BasePresenter extends Presenter {

    /**
     * Subclasses may override this; code that must mean the signed-in user calls getCurrentUser.
     */
    public User getUser() {
        return BaseRuntimeData.getInstance().getUser();
    }

    /** The signed-in user (getUser may be overridden to mean the user a screen shows). */
    public User getCurrentUser() {
        return BaseRuntimeData.getInstance().getUser();
    }

    /** The screen the app goes to once the user is in. */
    public Class<?> getMainTarget() {
        return BaseRuntimeData.getInstance().getAppConfig().mainActivity;
    }
}
