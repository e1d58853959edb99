/*
 * Feeds the family square's view from separate requests: banners by location, the tab list, and
 * the user's own family, which it keeps in the family field for getMembers and the avatar row. A
 * search trims the keyword, URL-encodes it and opens the first match through the router. Creating
 * a family opens an app scheme instead of calling the server. isFamilyHidden reads only local
 * preferences, keyed by the current user's id.
 */
package com.draviria.family.list;

import android.text.TextUtils;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannersP;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;
import com.app.util.SPManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The family square: the user's family, the banners of a place, the families' tabs, a search by
 * name or id (the first family found opens) and the way to create a family. Families are hidden in
 * teenager mode.
 */
public class FamilyListPresenter extends BasePresenter {
    private final FamilyListView view;
    /**
     * Null when the user has no family or it has not loaded yet; only requestMyFamily sets it.
     */
    private Family family;

    public FamilyListPresenter(FamilyListView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public Family getFamily() {
        return family;
    }

    /** The avatars of the user's family's members. */
    public List<User> getMembers() {
        // Never null; the empty list keeps the avatar row empty while no family is stored.
        return family == null || family.getMembers() == null ? new ArrayList<User>() : family.getMembers();
    }

    public boolean isFamilyHidden() {
        User user = getCurrentUser();
        // Teenager mode counts as on when a non-empty value is stored under the user id followed
        // by TEENAGES_PWD_KEY; with no current user it is always off.
        return user != null && !TextUtils.isEmpty(SPManager.getInstance().getString(user.getId() + BaseConst.TEENAGES_PWD_KEY));
    }

    public void requestBanners(final String location) {
        HTTPCaller.Instance().get(BannersP.class, BaseConst.API.API_BANNERS + "?location=" + location, new RequestDataCallback<BannersP>() {
            @Override
            public void dataCallback(BannersP data) {
                if (data != null && data.isErrorNone()) {
                    // The location is passed back so the view can tell which banner slot a reply
                    // belongs to when several requests are in flight.
                    view.showBanners(data.getBanners(), location);
                }
            }
        });
    }

    public void requestFamilyTabs() {
        // The bare families endpoint, without the tab query that FamilyTabFragment adds.
        HTTPCaller.Instance().get(FamilyListP.class, BaseConst.API.API_FAMILIES, new RequestDataCallback<FamilyListP>() {
            @Override
            public void dataCallback(FamilyListP data) {
                if (checkCallbackData(data)) {
                    view.showTabs(data);
                }
            }
        });
    }

    /** The user's own family (the profile without an id); none shows the create button. */
    public void requestMyFamily() {
        HTTPCaller.Instance().get(Family.class, BaseConst.API.API_FAMILIES_PROFILE, new RequestDataCallback<Family>() {
            @Override
            public void dataCallback(Family data) {
                // Ends loading before the check so it also stops on failure.
                view.requestDataFinish();
                if (!checkCallbackData(data)) {
                    return;
                }
                // A profile reporting that the user is not in a family is dropped, and any family
                // stored earlier is cleared with it, so the view shows the create button instead.
                family = data.isInFamily() ? data : null;
                if (family == null) {
                    view.refreshCreateButton();
                } else {
                    view.showFamily(family);
                }
            }
        });
    }

    public void searchFamily(String keyword) {
        // The keyword is trimmed first, so one made only of spaces is rejected locally without a
        // request.
        if (TextUtils.isEmpty(keyword.trim())) {
            view.showToast("请输入家族名称或ID");
            return;
        }
        // URL-encoding the trimmed keyword keeps spaces, symbols and non-ASCII names intact in the
        // query string.
        HTTPCaller.Instance().get(FamilyListP.class, BaseConst.API.API_FAMILIES_SEARCH + "?keyword=" + android.net.Uri.encode(keyword.trim()), new RequestDataCallback<FamilyListP>() {
            @Override
            public void dataCallback(FamilyListP data) {
                if (!checkCallbackData(data)) {
                    return;
                }
                if (data.getFamilies() == null || data.getFamilies().isEmpty()) {
                    view.showToast("没有找到该家族");
                } else {
                    // Only the first match opens; any further results are ignored.
                    getRouter().openFamilyDetail(data.getFamilies().get(0));
                }
            }
        });
    }

    public void createFamily() {
        // Creation goes through an app scheme URL that the router opens, not through a request
        // from this presenter.
        getRouter().openUrl(BaseConst.Scheme.APP_FAMILY_CREATE);
    }
}
