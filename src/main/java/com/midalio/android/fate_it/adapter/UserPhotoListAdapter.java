/*
 * Fills a RecyclerView with fixed-size square image views, each loading one photo with Picasso,
 * and reports taps to an optional listener along with the tapped position.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midalio.android.fate_it.bean.UserPhoto;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * A row of another user's photos (square thumbnails); a tap reports the photo's position.
 */
public class UserPhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final List<UserPhoto> photos;
    /**
     * The side length is 80dp converted to pixels once at construction; at density 3.0 it is 240
     * px.
     */
    private final int size;
    private OnItemClickListener listener;

    public UserPhotoListAdapter(Context context, List<UserPhoto> photos) {
        this.photos = photos;
        this.size = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The subclass is empty because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        String url = photos.get(position).getPhoto();
        if (url == null || url.isEmpty()) {
            // When the photo URL is null or empty, the file name is loaded instead.
            url = photos.get(position).getFileName();
        }
        // When both are empty nothing is loaded, so a recycled view keeps its previous image.
        if (url != null && !url.isEmpty()) {
            Picasso.get().load(url).into(image);
        }
        // The listener is set on each bind, and the position is read when the tap happens, not
        // when the row was bound.
        image.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }
}
