package com.app.presenter;

import com.app.iview.IView;
import com.app.iview.SettingOptionsView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.SettingOptionsP;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of one settings screen, read from its API (GET) and saved to it one at a time (POST
 * key and value).
 */
public class SettingOptionsPresenter extends BasePresenter {
    private final SettingOptionsView view;
    private final String api;
    /**
     * Empty until the first load succeeds, so a refused save before that shows an empty list.
     */
    private List<SettingOptionsP.Option> options = new ArrayList<>();

    public SettingOptionsPresenter(SettingOptionsView view, String api) {
        this.view = view;
        this.api = api;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public void loadOptions() {
        HTTPCaller.Instance().get(SettingOptionsP.class, api, new RequestDataCallback<SettingOptionsP>() {
            @Override
            public void dataCallback(SettingOptionsP data) {
                // A failed answer or one without options leaves the kept list and the view as they
                // were.
                if (checkCallbackData(data) && data.getOptions() != null) {
                    // Kept so that a refused save can show the options again as they were.
                    options = data.getOptions();
                    view.showOptions(options);
                }
            }
        });
    }

    /** Saves a new value of the option; when the server refuses, the options show as they were. */
    public void save(final SettingOptionsP.Option option, final String value) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("key", option.getKey()));
        params.add(new NameValuePair("value", value));
        HTTPCaller.Instance().post(BaseProtocol.class, api, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data)) {
                    // The new value goes into the kept option only when the server accepts it.
                    option.setValue(value);
                } else {
                    // Showing the kept list again puts back the value the option had before this
                    // save.
                    view.showOptions(options);
                }
            }
        });
    }
}
