/*
 * Shows the presenter's chosen media as a grid of cells, each loaded from its local path, then one
 * add cell after them unless the post is a video or the picture limit is reached. The adapter
 * keeps no list of its own: item count and items are read from the presenter on every call, so the
 * grid follows its mediaList once notified. Each tap, on a media cell or the add cell, goes to the
 * screen's onItemClick with the cell's position.
 */
package com.module.createdynamic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.presenter.ImagePresenter;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.dynamiclist.R;

/**
 * The media grid of a new post: the pictures (or the video) chosen, then a cell that adds more
 * while there is room.
 */
public class CreateDynamicAdapter extends RecyclerView.Adapter<CreateDynamicAdapter.Holder> {
    private final CreateDynamicPresenter presenter;
    private final ImagePresenter imagePresenter = new ImagePresenter(-1);

    public CreateDynamicAdapter(CreateDynamicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_dynamic_media, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The position one past the last media item can only be the add cell, since getItemCount
        // adds that single extra cell after the list.
        if (position == presenter.getMediaList().size()) {
            holder.image.setImageResource(R.mipmap.icon_add_image);
            holder.image.setContentDescription(holder.itemView.getContext().getString(R.string.dynamic_add_media));
        } else {
            LocalMedia media = presenter.getMedia(position);
            imagePresenter.displayLocalImage(media.getPath(), holder.image);
            holder.image.setContentDescription(media.getMimeType());
        }
        // The holder's adapter position is read at tap time, not the bound position, so a cell
        // still reports its current index after items move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CreateDynamicView) presenter.getIView()).onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = presenter.getMediaList().size();
        // Example: with 3 pictures and a limit of 9 the grid has 4 cells; with 9 pictures, or with
        // a video, it has just the media count, so no add cell shows.
        return presenter.isVideo() || count >= presenter.getMaxImageCount() ? count : count + 1;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_image);
        }
    }
}
