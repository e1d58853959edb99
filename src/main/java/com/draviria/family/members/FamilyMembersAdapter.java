/*
 * Binds FamilyMembersPresenter's accumulated member list into rows that reuse the join-request row
 * layout. Each row shows the avatar, the nickname and the status text as the role, with that
 * layout's accept and refuse views hidden. A tap on a row opens the member's profile through the
 * presenter's router. The count and positions read the presenter's list live, so the view must
 * notify the adapter after each page arrives.
 */
package com.draviria.family.members;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.User;
import com.app.presenter.ImagePresenter;
import com.draviria.family.R;

/**
 * The rows of a family's members: avatar, nickname and role; a row opens the member's profile.
 */
public class FamilyMembersAdapter extends RecyclerView.Adapter<FamilyMembersAdapter.Holder> {
    private final FamilyMembersPresenter presenter;
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_default_avatar);

    public FamilyMembersAdapter(FamilyMembersPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the same layout as the join-request rows, which is why bind hides the review
        // buttons.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_apply, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final User user = presenter.getMembers().get(position);
        imagePresenter.displayImage(user.getAvatar_url(), holder.avatar);
        holder.nickname.setText(user.getNickname());
        // The server's status text stands in as the member's role.
        holder.role.setText(user.getStatus_text());
        // These views are looked up by id on every bind rather than kept in the Holder; hiding
        // them each time keeps recycled rows consistent.
        holder.itemView.findViewById(R.id.tv_agree).setVisibility(View.GONE);
        holder.itemView.findViewById(R.id.tv_refuse).setVisibility(View.GONE);
        // The listener is replaced per bind so a recycled row opens the member it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getRouter().openUserDetail(user.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getMembers().size();
    }

    /**
     * Holds only the views this adapter fills; the accept and refuse views are reached through
     * itemView instead.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname, role;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            nickname = view.findViewById(R.id.tv_nickname);
            role = view.findViewById(R.id.tv_status);
        }
    }
}
