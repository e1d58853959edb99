package com.module.yuanfen;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.app.controller.AppController;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.util.BaseConst;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The yuanfen tab: users the server recommends to the signed-in user.
 */
public class YuanfenFragment extends ListFragment {
    /**
     * Kept in step with the adapter rows: row i is users[i], which onListItemClick relies on.
     */
    private final List<User> users = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shown whenever the list has no rows, including after a failed request.
        setEmptyText(getString(R.string.yuanfen_empty));
    }

    /** Each return to the tab asks again (a user blocked meanwhile is gone). */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** A row opens that user's profile. */
    @Override
    public void onListItemClick(ListView list, View row, int position, long id) {
        AppController.getFunctionRouter().openUserDetail(users.get(position).getId());
    }

    public void refresh() {
        HTTPCaller.Instance().get(UserListP.class, BaseConst.API.API_USER_SEARCH_RECOMMEND, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP data) {
                // Answers that come after the fragment left its activity are dropped, because
                // getString and requireContext would throw.
                if (!isAdded()) {
                    return;
                }
                List<String> rows = new ArrayList<>();
                // Cleared before any check, so a failed answer empties the list and shows the
                // empty text.
                users.clear();
                if (data != null && data.isErrorNone() && data.getUsers() != null) {
                    users.addAll(data.getUsers());
                    for (User user : users) {
                        rows.add(getString(R.string.yuanfen_user_row, user.getNickname(), user.getAge_text()));
                    }
                }
                // A new adapter each time, built from rows that match users index for index.
                setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
