/*
 * Shows ReportPresenter's proof images in a grid, followed by an add cell, reading the list and
 * the cap on every bind and count. A tap on a cell goes to the screen's onItemClick. The delete
 * mark shows only on image cells; it removes that image from the presenter's list itself, then
 * tells the screen which position went and whether the list is now empty. The screen is reached
 * through the presenter's getIView, cast to ReportView.
 */
package com.dordabex.report;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.presenter.ImagePresenter;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * The proof pictures, each with a mark that removes it, then a cell that adds more while there is room.
 */
public class ReportImageAdapter extends RecyclerView.Adapter<ReportImageAdapter.Holder> {
    private final Context context;
    private final ReportPresenter presenter;
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_add_image);

    public ReportImageAdapter(Context context, ReportPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_image_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The cast requires the presenter to have been built with a ReportView.
        final ReportView view = (ReportView) presenter.getIView();
        // Positions past the last image can only be the add cell, because the count allows at most
        // one extra cell.
        boolean isImage = position < presenter.getImages().size();
        if (isImage) {
            LocalMedia image = presenter.getImages().get(position);
            imagePresenter.displayLocalImage(TextUtils.isEmpty(image.getCompressPath()) ? image.getPath() : image.getCompressPath(), holder.image);
        } else {
            holder.image.setImageResource(R.mipmap.icon_add_image);
        }
        // The add cell hides the mark, so only image cells can be deleted.
        holder.delete.setVisibility(isImage ? View.VISIBLE : View.GONE);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time so it matches the list even after earlier
                // removals shifted the cells.
                int at = holder.getAdapterPosition();
                // The list is changed before the screen is told, and the adapter sends no
                // notification itself; onItemRemoved receives the removed index.
                presenter.getImages().remove(at);
                view.onItemRemoved(at);
                // This passes true once the last image is removed.
                view.onDataChanged(presenter.getImages().isEmpty());
            }
        });
    }

    @Override
    public int getItemCount() {
        // With the cap of 4, three images give 4 cells including the add cell, and four images
        // give 4 cells with none.
        return Math.min(presenter.getImages().size() + 1, presenter.getMaxImageCount());
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            delete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
