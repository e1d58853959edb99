/*
 * Fetches the about text with one GET and hands its content to the view.
 */
package com.module.aboutme;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AboutP;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

/**
 * The product's text about itself, from the server.
 */
public class AboutMePresenter extends BasePresenter {
    /**
     * This is the same object that getIView returns to the base presenter.
     */
    private final AboutMeView view;

    public AboutMePresenter(AboutMeView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void loadAbout() {
        HTTPCaller.Instance().get(AboutP.class, BaseConst.API.API_PRODUCT_CHANNELS_ABOUT, new RequestDataCallback<AboutP>() {
            @Override
            public void dataCallback(AboutP data) {
                // Only a reply that passes checkCallbackData reaches the view; otherwise showAbout
                // is not called.
                if (checkCallbackData(data)) {
                    view.showAbout(data.getContent());
                }
            }
        });
    }
}
