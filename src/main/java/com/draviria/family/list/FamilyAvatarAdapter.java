/*
 * Renders the member avatars of the user's family in a row and reads
 * FamilyListPresenter.getMembers on each count and bind. That method returns an empty list while
 * no family is stored, so the row stays empty until requestMyFamily keeps one, and the owner must
 * notify the adapter afterwards.
 */
package com.draviria.family.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.presenter.ImagePresenter;
import com.draviria.family.R;

/**
 * The avatars of the members of the user's family, in a row.
 */
public class FamilyAvatarAdapter extends RecyclerView.Adapter<FamilyAvatarAdapter.Holder> {
    private final FamilyListPresenter presenter;
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_default_avatar);

    public FamilyAvatarAdapter(FamilyListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Only the image is bound; unlike the family page's adapter, these items get no click
        // action and no content description.
        imagePresenter.displayImage(presenter.getMembers().get(position).getAvatar_url(), holder.avatar);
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
