/*
 * Loads recommended users page by page into one list that the grid adapter also reads. loadData
 * asks for page 1 and replaces the list. loadMore asks for the page after the last one received.
 * After every reply, even a rejected one, the view learns whether the list is empty.
 */
package com.module.sayhello;

import com.app.iview.IView;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the server recommends for greeting, page by page, and the chat cards left.
 */
public class SayHelloPresenter extends BasePresenter {
    private final SayHelloView view;
    private final List<User> users = new ArrayList<>();
    /**
     * The last accepted page reply; its current_page drives loadMore. Before any load it is an
     * empty reply object.
     */
    private UserListP pageData = new UserListP();

    public SayHelloPresenter(SayHelloView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public List<User> getUsers() {
        return users;
    }

    public User getItem(int position) {
        return users.get(position);
    }

    public UserListP getPageData() {
        return pageData;
    }

    public void loadData() {
        load(1);
    }

    public void loadMore() {
        // If the last accepted reply says current_page 2, this asks for page 3.
        load(pageData.getCurrent_page() + 1);
    }

    private void load(final int page) {
        HTTPCaller.Instance().get(UserListP.class, BaseConst.API.API_USER_SEARCH_RECOMMEND + "?page=" + page, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP data) {
                if (checkCallbackData(data)) {
                    pageData = data;
                    // The list is cleared only inside the accepted branch, so a failed refresh
                    // keeps the old list.
                    if (page == 1) {
                        users.clear();
                    }
                    if (data.getUsers() != null) {
                        users.addAll(data.getUsers());
                    }
                }
                view.updateEmptyView(users.isEmpty());
            }
        });
    }
}
