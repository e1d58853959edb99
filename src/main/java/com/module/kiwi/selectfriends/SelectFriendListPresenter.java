/*
 * Loads the signed-in user's friend list into a list that the widget's adapter reads, and posts a
 * chosen friend's id to the intimacy endpoint. Each result goes back through the view:
 * onDataChanged after every load reply, and onIntimacySet only after an accepted post. The adapter
 * reads getUsers directly, so the list must be filled before the view is told to refresh.
 */
package com.module.kiwi.selectfriends;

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
 * The signed-in user's friends (mutual follows), one of whom becomes the intimate friend.
 */
public class SelectFriendListPresenter extends BasePresenter {
    private final SelectFriendListView view;
    /**
     * Held for the presenter's lifetime and returned by reference. It is only cleared and refilled
     * in place, so the adapter keeps reading the same object.
     */
    private final List<User> users = new ArrayList<>();

    public SelectFriendListPresenter(SelectFriendListView view) {
        this.view = view;
    }

    @Override
    public IView getIView() {
        return view;
    }

    public List<User> getUsers() {
        return users;
    }

    public void loadFriends() {
        HTTPCaller.Instance().get(UserListP.class, BaseConst.API.API_FRIENDS_INDEX, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP data) {
                // A rejected or failed reply leaves the previous friends in place. The view is
                // still told below, so the empty text follows whatever list is held.
                if (checkCallbackData(data)) {
                    users.clear();
                    if (data.getUsers() != null) {
                        users.addAll(data.getUsers());
                    }
                }
                view.onDataChanged(users.isEmpty());
            }
        });
    }

    public void setIntimacy(User user) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("user_id", String.valueOf(user.getId())));
        HTTPCaller.Instance().post(BaseProtocol.class, BaseConst.API.API_FRIENDS_INTIMACY, params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data)) {
                    view.onIntimacySet();
                }
            }
        });
    }
}
