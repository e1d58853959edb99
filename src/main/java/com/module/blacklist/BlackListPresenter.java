/*
 * Loads the black list page by page into one list and posts unblock requests. A first page
 * replaces the list and later pages append to it. pageData keeps the last successful reply, so
 * loadNextPage asks for that reply's current_page plus one. Every reply, good or bad, ends with
 * onDataChanged telling the view whether the list is empty. A successful unblock drops the user
 * locally and reports the change the same way.
 */
package com.module.blacklist;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the signed-in user has blocked, page by page; a user taken off the list is unblocked.
 */
public class BlackListPresenter extends BasePresenter {
    private final BlackListView view;
    private final List<User> users = new ArrayList<>();
    /**
     * Starts as an empty reply so that getPageData and loadNextPage have an object to read before
     * any load.
     */
    private UserListP pageData = new UserListP();

    public BlackListPresenter(BlackListView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public List<User> getUsers() {
        return users;
    }

    /** The last page the server sent. */
    public UserListP getPageData() {
        return pageData;
    }

    public void loadFirstPage() {
        loadPage(1);
    }

    public void loadNextPage() {
        // After page 2 has arrived, this asks for page 3. A failed reply leaves pageData
        // unchanged, so the same page is requested again.
        loadPage(pageData.getCurrent_page() + 1);
    }

    private void loadPage(final int page) {
        HTTPCaller.Instance().get(UserListP.class, BaseConst.API.API_FRIENDS_BLACKS + "?page=" + page, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP data) {
                if (checkCallbackData(data)) {
                    pageData = data;
                    // Only page 1 clears the list, so a refresh drops the old rows while later
                    // pages add to them.
                    if (page == 1) {
                        users.clear();
                    }
                    if (data.getUsers() != null) {
                        users.addAll(data.getUsers());
                    }
                }
                // This is also called on failure, with the list unchanged.
                view.onDataChanged(users.isEmpty());
            }
        });
    }

    /** Takes the user off the black list. */
    public void unblock(final User user) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("user_id", String.valueOf(user.getId())));
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FRIENDS_UNBLACK, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data)) {
                    // The user is removed by object, matching the one the row captured.
                    users.remove(user);
                    view.onDataChanged(users.isEmpty());
                }
            }
        });
    }
}
