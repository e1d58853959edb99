/*
 * Binds the presenter's group list to RecyclerView rows. The adapter holds no data of its own:
 * getItemCount and onBindViewHolder read presenter.getGroups() on every call, and a tapped row
 * asks the presenter to enter that group. Because of this, the adapter has to be notified whenever
 * the presenter's list changes, or the counts and rows fall out of step.
 */
package com.draviria.groupchat.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.GroupChat;
import com.app.presenter.ImagePresenter;
import com.draviria.groupchat.R;

/**
 * The group chats: picture, name and members; a tap enters the group.
 */
public class GroupChatListAdapter extends RecyclerView.Adapter<GroupChatListAdapter.Holder> {
    private final GroupChatListPresenter presenter;
    /**
     * One image loader shared by every row, built with the default avatar resource.
     */
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_default_avatar);

    public GroupChatListAdapter(GroupChatListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Declared final so the click listener below captures the group bound here, not the
        // position, which can point elsewhere after the list changes.
        final GroupChat group = presenter.getGroups().get(position);
        imagePresenter.displayImage(group.getIcon_url(), holder.icon);
        holder.name.setText(group.getName());
        // The member count fills the group_members_count string resource; for example, a group of
        // 12 puts 12 into its placeholder.
        holder.members.setText(holder.itemView.getContext().getString(R.string.group_members_count, group.getMember_num()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.enterGroup(group);
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getGroups().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView members;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_avatar);
            name = itemView.findViewById(R.id.tv_nickname);
            // The member count text goes into the view with id tv_content.
            members = itemView.findViewById(R.id.tv_content);
        }
    }
}
