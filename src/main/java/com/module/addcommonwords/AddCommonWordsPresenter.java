/*
 * Posts one phrase to the create endpoint. Progress shows while the request runs, and the widget
 * closes on success.
 */
package com.module.addcommonwords;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves a phrase of the user's own.
 */
public class AddCommonWordsPresenter extends BasePresenter {
    private final AddCommonWordsView view;

    public AddCommonWordsPresenter(AddCommonWordsView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void addWord(String content) {
        List<NameValuePair> params = new ArrayList<>();
        // The content is sent as given; no empty or length check is made here.
        params.add(new NameValuePair("content", content));
        view.showProgress();
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FAST_WORDS_CREATE, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                // Progress ends on every reply, before the result is checked. Only a passing reply
                // closes the widget, so after a failure the screen stays open with the phrase.
                view.requestDataFinish();
                if (checkCallbackData(data)) {
                    view.closeWidget();
                }
            }
        });
    }
}
