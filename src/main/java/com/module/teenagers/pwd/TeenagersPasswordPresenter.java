package com.module.teenagers.pwd;

import com.app.iview.IView;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;
import com.app.util.SPManager;

/**
 * Teenager password: the widget keeps the password (its MD5) on the device; this records when the
 * mode was turned on.
 */
public class TeenagersPasswordPresenter extends BasePresenter {
    private final TeenagersPasswordWidgetView view;

    public TeenagersPasswordPresenter(TeenagersPasswordWidgetView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    /** Keeps the time the mode was turned on for the user (0 once it is off). */
    public void setTeenagersMode(boolean open) {
        // The key is the user id plus a suffix, so each account on the device keeps its own time.
        // Writing 0 marks the mode as off.
        SPManager.getInstance().putLong(getUser().getId() + BaseConst.TEENAGERS_TIME, open ? System.currentTimeMillis() : 0);
    }
}
