/*
 * Shows the loaded family's members as a row of avatar items and reads the list from
 * FamilyDetailPresenter on every count and bind. Because it holds no copy of the list, its owner
 * must notify it after the presenter's family changes. Tapping an avatar routes to that member's
 * profile through the presenter's router.
 */
package com.draviria.family.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.User;
import com.app.presenter.ImagePresenter;
import com.draviria.family.R;

/**
 * The first members of a family, as avatars in a row; one opens that member's profile.
 */
public class FamilyMembersAdapter extends RecyclerView.Adapter<FamilyMembersAdapter.Holder> {
    private final FamilyDetailPresenter presenter;
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_default_avatar);

    public FamilyMembersAdapter(FamilyDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The position indexes the presenter's current list, and getItemCount reads the same list,
        // so the two agree between notifications.
        final User user = presenter.getMembers().get(position);
        imagePresenter.displayImage(user.getAvatar_url(), holder.avatar);
        // The nickname gives this image-only item a spoken label for accessibility services.
        holder.avatar.setContentDescription(user.getNickname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is captured per bind, so a recycled holder opens the member it now
                // shows.
                presenter.getRouter().openUserDetail(user.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getMembers().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
        }
    }
}
