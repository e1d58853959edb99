/*
 * Shows one tab of a group's members as a plain list of nicknames, loaded from the group users
 * endpoint with the group id and sex given to newInstance. Outside select mode a tap opens the
 * member's profile. In select mode the ListView's checked positions are the selection, and
 * getSelectedIds maps them back to member ids through members, which has the adapter's order. Taps
 * keep the GroupMembersView callback informed so the screen can update its select-all state and
 * gift label.
 */
package com.draviria.groupchat.members;

import android.os.Bundle;
import android.util.SparseBooleanArray;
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
import com.draviria.groupchat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The group's members of one sex ("0" women, "1" men). A tap opens a member's profile; in select
 * mode it picks the member for a gift.
 */
public class GroupMemberListFragment extends ListFragment {
    private final List<User> members = new ArrayList<>();
    /**
     * Must be set with setCallback before any tap in select mode, since that tap calls it.
     */
    private GroupMembersView callback;
    /**
     * Read by onViewCreated and show, so it can be set before the view exists. setSelectMode
     * applies it at once if the view is already there.
     */
    private boolean selectMode;

    public static GroupMemberListFragment newInstance(int groupId, String sex) {
        GroupMemberListFragment fragment = new GroupMemberListFragment();
        Bundle args = new Bundle();
        args.putInt("group_id", groupId);
        args.putString("sex", sex);
        fragment.setArguments(args);
        return fragment;
    }

    public GroupMemberListFragment setCallback(GroupMembersView callback) {
        this.callback = callback;
        return this;
    }

    public String getSex() {
        return getArguments().getString("sex");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(getString(R.string.group_members_empty));
        getListView().setChoiceMode(selectMode ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        // The request starts each time the view is created. The list stays empty until the answer
        // comes.
        HTTPCaller.Instance().get(UserListP.class, BaseConst.API.API_GROUPS_USERS + "?group_id=" + getArguments().getInt("group_id") + "&sex=" + getSex(), new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP data) {
                // The answer is dropped if the view is gone by then, if there is no data, or if
                // the server reports an error. In those cases members keeps its old content.
                if (getView() == null || data == null || !data.isErrorNone()) {
                    return;
                }
                members.clear();
                members.addAll(data.getUsers());
                show();
            }
        });
    }

    private void show() {
        List<String> names = new ArrayList<>();
        for (User user : members) {
            names.add(user.getNickname());
        }
        // Builds a new adapter each time, with check boxes only in select mode. Its positions
        // match members, which getSelectedIds and onListItemClick rely on.
        setListAdapter(new ArrayAdapter<>(requireContext(), selectMode ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_1, names));
    }

    /** Turns picking members on or off (off drops what was picked). */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        if (getView() != null) {
            // Clears the checks before switching modes, so leaving select mode drops the picks and
            // entering it starts with none picked.
            getListView().clearChoices();
            getListView().setChoiceMode(selectMode ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
            show();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (!selectMode) {
            AppController.getFunctionRouter().openUserDetail(members.get(position).getId());
            return;
        }
        // The tap has already toggled the row. If the tab is no longer fully picked, the screen is
        // told to clear its select-all state.
        if (!isAllSelected()) {
            callback.deselectAll();
        }
        callback.updateGiftLabel();
    }

    /** Picks every member, or none when all are picked. */
    public void toggleSelectAll() {
        // With all 5 of 5 members picked, select is false and every row is unchecked. With 3 of 5
        // picked, it is true and all 5 become checked.
        boolean select = !isAllSelected();
        for (int i = 0; i < members.size(); i++) {
            getListView().setItemChecked(i, select);
        }
    }

    public boolean isAllSelected() {
        // An empty tab never counts as all picked. toggleSelectAll on an empty tab therefore sets
        // select to true but has nothing to check.
        return !members.isEmpty() && getSelectedCount() == members.size();
    }

    public int getSelectedCount() {
        return getSelectedIds().size();
    }

    public List<String> getSelectedIds() {
        List<String> ids = new ArrayList<>();
        // Without a view there are no checked positions, so nothing counts as selected.
        if (getView() == null) {
            return ids;
        }
        SparseBooleanArray checked = getListView().getCheckedItemPositions();
        for (int i = 0; checked != null && i < members.size(); i++) {
            if (checked.get(i)) {
                ids.add(String.valueOf(members.get(i).getId()));
            }
        }
        return ids;
    }
}
