/*
 * Rebuilds the screen's state from a ListParam handed over as JSON: the users already loaded, the
 * last page and the address those pages came from. The pager runs over positions past the list's
 * end, and getUser wraps them with a modulo so the users repeat. loadMore asks the same address
 * for the page after the current one, appends its users and tells the view. The loading flag keeps
 * a second request from starting while one is out. The guide flag lives in shared preferences; the
 * set of guided users lives only in memory.
 */
package com.module.usertransition;

import com.app.iview.IView;
import com.app.model.RuntimeData;
import com.app.model.form.ListParam;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;
import com.app.util.SPManager;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The users a list handed over, paged through in a loop; further pages come from the list's address.
 */
public class UserTransitionPresenter extends BasePresenter {
    private final UserTransitionView view;
    private final List<User> users = new ArrayList<>();
    /**
     * Ids of users whose guide was shown while this presenter lives; as a set, adding an id twice
     * keeps one.
     */
    private final Set<Integer> guidedUsers = new HashSet<>();
    private ListParam listParam;
    /**
     * The last page received; its page number and last-page flag drive loadMore and isLoadAll.
     */
    private UserListP page;
    private boolean loading;

    public UserTransitionPresenter(UserTransitionView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    /** users: a ListParam as JSON. */
    public void parseUsers(String users) {
        listParam = new Gson().fromJson(users, ListParam.class);
        page = listParam.getPage();
        if (page.getUsers() != null) {
            this.users.addAll(page.getUsers());
        }
    }

    public ListParam getListParam() {
        return listParam;
    }

    public List<User> getUsers() {
        return users;
    }

    /** The user at a pager position: the list repeats. */
    public User getUser(int position) {
        // Wraps the position, e.g. with 5 users position 12 gives users.get(2).
        return users.get(position % users.size());
    }

    public boolean isLoadAll() {
        return page.isLastPaged();
    }

    public void loadMore() {
        if (loading) {
            return;
        }
        loading = true;
        String url = listParam.getUrl();
        // Adds the page parameter with & when the address already has a query, else with ?; e.g.
        // list?type=1 with current page 2 becomes list?type=1&page=3.
        url += (url.contains("?") ? "&" : "?") + "page=" + (page.getCurrent_page() + 1);
        HTTPCaller.Instance().get(UserListP.class, url, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP data) {
                // Cleared before the answer is checked, so a failed request does not block the
                // next one.
                loading = false;
                if (checkCallbackData(data)) {
                    page = data;
                    if (data.getUsers() != null) {
                        users.addAll(data.getUsers());
                    }
                    // The view is told not to clear, since the new users were appended after those
                    // already held.
                    view.onDataChanged(false);
                }
            }
        });
    }

    public void follow(final int position) {
        // Resolved through the wrapped position, so a pager position past the list's end follows
        // the right user.
        final User user = getUser(position);
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FRIENDS_FOLLOW,
                Collections.singletonList(new NameValuePair("user_id", String.valueOf(user.getId()))), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data)) {
                    view.onFollow(position);
                }
            }
        });
    }

    /** The swipe guide shows on the first visit only. */
    public boolean shouldShowGuide() {
        return !SPManager.getInstance().getBoolean(BaseConst.OTHER.USERTRANSITION_LIST_FIRST, false);
    }

    public void setGuideShown() {
        SPManager.getInstance().putBoolean(BaseConst.OTHER.USERTRANSITION_LIST_FIRST, true);
    }

    public boolean isGuided(User user) {
        return guidedUsers.contains(user.getId());
    }

    public void addGuidedUser(User user) {
        guidedUsers.add(user.getId());
    }

    public void reportCallGuide(String userId) {
        MobclickAgent.onEvent(RuntimeData.getInstance().getContext(), "call_guide", userId);
    }
}
