/*
 * Shows FeedBackPresenter's picked images in a grid, followed by one add cell. It reads the image
 * list and the cap from the presenter on every bind and every count, so it keeps no copy of its
 * own. A tap on any cell goes to the screen's onImageClick with the cell's current position, and
 * the screen tells an image from the add cell by comparing that position with the image count. The
 * shared cell layout's delete mark is hidden, so this grid offers no removal.
 */
package com.dordabex.feedback;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.presenter.ImagePresenter;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * The picked images, then a cell that adds more while there is room.
 */
public class FeedBackImageAdapter extends RecyclerView.Adapter<FeedBackImageAdapter.Holder> {
    private final FeedBackPresenter presenter;
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_add_image);

    public FeedBackImageAdapter(FeedBackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // Any position past the last image is the add cell, because getItemCount allows at most
        // one extra cell.
        if (position < presenter.getImages().size()) {
            LocalMedia image = presenter.getImages().get(position);
            // The compressed file is used when the picker made one; otherwise the original path is
            // used.
            imagePresenter.displayLocalImage(TextUtils.isEmpty(image.getCompressPath()) ? image.getPath() : image.getCompressPath(), holder.image);
        } else {
            holder.image.setImageResource(R.mipmap.icon_add_image);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FeedBackView) presenter.getIView()).onImageClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is one more than the images, for the add cell, capped at the presenter's
        // maximum. With a cap of 3, two images give 3 cells, and three images also give 3 cells
        // with no add cell.
        return Math.min(presenter.getImages().size() + 1, presenter.getMaxImageCount());
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            itemView.findViewById(R.id.iv_delete).setVisibility(View.GONE);
        }
    }
}
