/*
 * Shows a list of users fetched from getListUrl, with getEmptyText as its empty message; a
 * subclass such as FansFragment overrides just these two hooks to reuse the whole screen.
 * onCreateView builds the list and sets the empty text. onResume fetches the list every time and
 * replaces the rows when an accepted answer comes while the fragment is still attached. Each row
 * shows the user's display name, age text and avatar, and opens that user's profile when tapped.
 */
package com.module.kiwi.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.controller.AppController;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.presenter.ImagePresenter;
import com.app.util.BaseConst;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the signed-in user follows; the fans and friends tabs are the same list from another
 * address. Each showing asks the server again; a row opens that user's profile.
 */
public class MyFollowFragment extends Fragment {
    /**
     * Shared by the fragment and its adapter and replaced in place on each load, so the adapter
     * always reads the current rows without being rebuilt.
     */
    private final List<User> users = new ArrayList<>();
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_upload_avatar);
    private RecyclerView recyclerView;
    private TextView emptyText;

    /** The list's address. */
    protected String getListUrl() {
        return BaseConst.API.API_FRIENDS_FOLLOW_LIST;
    }

    /**
     * Must return a string resource id, since it is passed to setText in onCreateView.
     */
    protected int getEmptyText() {
        return R.string.follow_empty;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new UserAdapter());
        emptyText = view.findViewById(R.id.tv_empty);
        // Set once per created view; whether it is visible is decided after each load.
        emptyText.setText(getEmptyText());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView runs before onResume, so recyclerView and emptyText exist by the time this
        // callback uses them.
        HTTPCaller.Instance().get(UserListP.class, getListUrl(), new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP data) {
                // Answers that arrive after detaching, and failed answers, are dropped and leave
                // the rows and empty text as they were. Before the first accepted answer, the
                // empty text keeps the visibility set in the layout.
                if (!isAdded() || data == null || !data.isErrorNone()) {
                    return;
                }
                // Clearing and then adding replaces the rows; a null user list leaves none, so the
                // empty text is shown.
                users.clear();
                if (data.getUsers() != null) {
                    users.addAll(data.getUsers());
                }
                recyclerView.getAdapter().notifyDataSetChanged();
                emptyText.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private class UserAdapter extends RecyclerView.Adapter<Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Final so the click listener opens the profile of the user bound at this position,
            // even after the row is recycled and rebound.
            final User user = users.get(position);
            holder.nickname.setText(user.getShowName());
            holder.info.setText(user.getAge_text());
            imagePresenter.displayImage(user.getAvatar_url(), holder.avatar, R.mipmap.icon_upload_avatar);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppController.getFunctionRouter().openUserDetail(user.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return users.size();
        }
    }

    /**
     * Finds the avatar, name and info views once per row, so that binds don't search the layout
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname;
        final TextView info;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nickname = itemView.findViewById(R.id.tv_nickname);
            info = itemView.findViewById(R.id.tv_info);
        }
    }
}
