package com.module.yuanfen;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(getString(R.string.yuanfen_empty));
        refresh();
    }

    public void refresh() {
        HTTPCaller.Instance().get(UserListP.class, BaseConst.API.API_USER_SEARCH_RECOMMEND, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP data) {
                if (!isAdded()) {
                    return;
                }
                List<String> rows = new ArrayList<>();
                if (data != null && data.isErrorNone() && data.getUsers() != null) {
                    for (User user : data.getUsers()) {
                        rows.add(getString(R.string.yuanfen_user_row, user.getNickname(), user.getAge_text()));
                    }
                }
                setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
