/*
 * Shows the presenter's blocked users as rows with an avatar and a nickname. The adapter holds no
 * list of its own; it reads the count and the items from the presenter on each bind. The remove
 * button asks the presenter to unblock that user, and the presenter reports the change through its
 * view.
 */
package com.module.blacklist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.User;
import com.app.presenter.ImagePresenter;
import com.module.mysetting.R;

/**
 * Rows of the black list: avatar, nickname and the button that unblocks the user.
 */
public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.Holder> {
    private final BlackListPresenter presenter;
    /**
     * One image loader is shared by all rows.
     */
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_upload_avatar);

    public BlackListAdapter(BlackListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blacklist, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The position indexes the presenter's current list, so the list must match what the
        // adapter was last told.
        final User user = presenter.getUsers().get(position);
        holder.nickname.setText(user.getNickname());
        imagePresenter.displayImage(user.getAvatar_url(), holder.avatar, R.mipmap.icon_upload_avatar);
        // The listener captures the user object, not the position, so unblock targets that user
        // even if the rows have shifted since binding.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.unblock(user);
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }

    /**
     * Caches the three views of a row so that binding does not look them up again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname;
        final TextView remove;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nickname = itemView.findViewById(R.id.tv_nickname);
            remove = itemView.findViewById(R.id.tv_remove_black);
        }
    }
}
