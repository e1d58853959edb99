package com.module.teenagers.status;

import com.app.iview.IView;
import com.app.presenter.BasePresenter;

/**
 * Teenager mode status: the mode is on while the user has a password stored on the device.
 */
public class TeenagersStatusPresenter extends BasePresenter {
    private final TeenagersStatusWidgetView view;

    public TeenagersStatusPresenter(TeenagersStatusWidgetView view) {
        this.view = view;
    }

    /**
     * Keeps no state; it only hands the base presenter the widget.
     */
    @Override
    public IView getIView() {
        return view;
    }
}
