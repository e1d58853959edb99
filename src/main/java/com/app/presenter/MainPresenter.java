package com.app.presenter;

import android.text.TextUtils;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AppMenusP;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.User;
import com.app.util.BaseConst;
import com.app.util.SPManager;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The main screen's logic. Menus the server configures (type "tab": the main screen's extra tabs,
 * "audio", "video": call categories) are kept on the device: the main screen builds its tabs from
 * the saved ones while fresh ones are fetched for the next start.
 */
public class MainPresenter extends BasePresenter {
    /**
     * Each menu type is saved under its own key, e.g. "app_menus_tab".
     */
    private static final String MENUS = "app_menus_";
    private final IView view;
    /**
     * Keeps the saved order of the tabs. A repeated name keeps the later menu at the first one's
     * place.
     */
    private final Map<String, TabMenu> tabMenus = new LinkedHashMap<>();

    public MainPresenter(IView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    /** Counts the signed-in user in the app statistics. */
    public void initData() {
        User user = getUser();
        if (user != null) {
            // Counted by the user's id; with no user nothing is sent.
            MobclickAgent.onProfileSignIn(String.valueOf(user.getId()));
        }
    }

    /** Opens an address given to the main screen. */
    public void handleClientUrl(String href) {
        if (!TextUtils.isEmpty(href)) {
            getAppController().openUrl(href, null);
        }
    }

    /** The tab menus saved on the device, by name; then fetches fresh ones. */
    public void initTabMenus() {
        // Cleared first so a second call keeps no tab that the saved menus have dropped.
        tabMenus.clear();
        AppMenusP saved = savedMenus("tab");
        if (saved != null && saved.getMenus() != null) {
            for (TabMenu menu : saved.getMenus()) {
                tabMenus.put(menu.getName(), menu);
            }
        }
        // The fetched menus are only saved, not put in tabMenus, so they show at the next call.
        loadMenu("tab");
    }

    /** Fetches the menus of a type and saves them. */
    public void loadMenu(final String type) {
        HTTPCaller.Instance().get(AppMenusP.class, BaseConst.API.API_APP_MENUS + "?type=" + type, new RequestDataCallback<AppMenusP>() {
            @Override
            public void dataCallback(AppMenusP data) {
                // A failed fetch keeps the menus saved before.
                if (data != null && data.isErrorNone()) {
                    SPManager.getInstance().putString(MENUS + type, new Gson().toJson(data));
                }
            }
        });
    }

    public Map<String, TabMenu> getTabMenus() {
        return tabMenus;
    }

    private AppMenusP savedMenus(String type) {
        String json = SPManager.getInstance().getString(MENUS + type);
        // With nothing saved yet this gives null, and the first start has no extra tabs.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, AppMenusP.class);
    }
}
