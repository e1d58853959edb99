/*
 * Shows video thumbnails in a RecyclerView, each with a badge when the user's VIP level is zero.
 * mode 0 limits the list to its first four items, and any other mode shows all of them. Thumbnails
 * load through Picasso without memory caching and the badge through Glide. Row taps go to the
 * listener if one is set.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dordevio.miliao.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.bean.VideoBean;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<VideoBean> videos;
    private int mode;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener listener;

    /**
     * The mode argument is stored in the mode field, which decides how many items are shown.
     */
    public VideoAdapter(Context context, List<VideoBean> videos, int mode) {
        this.context = context;
        this.videos = videos;
        this.mode = mode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Mode 0 caps the count at four: six videos give 4 and three give 3, so later positions
        // are never bound.
        if (mode == 0) {
            return videos.size() >= 4 ? 4 : videos.size();
        }
        return videos.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        VideoBean videoBean = videos.get(i);
        // Both branches set visibility because holders are reused. VIP level 0 loads the badge
        // drawable through Glide using the stored context.
        if (UserManager.getInstance().getVip() == 0) {
            videoViewHolder.badge.setVisibility(View.VISIBLE);
            Glide
                    .with(context)
                    .load(R.drawable.om)
                    .into(videoViewHolder.badge);
        } else {
            videoViewHolder.badge.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(videoBean.getVideoPic())) {
            RequestCreator requestCreator = Picasso.get().load(videoBean.getVideoPic());
            // NO_CACHE skips reading the memory cache and NO_STORE skips writing to it, so each
            // bind decodes the image again. An empty URL starts no load and leaves the previous
            // thumbnail in place.
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            requestCreator.error(R.drawable.q4);
            requestCreator.config(Bitmap.Config.RGB_565);
            requestCreator.into(videoViewHolder.thumbnail);
        }
        // Replaced on each bind and captures i. A null listener makes taps do nothing.
        videoViewHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(videoViewHolder.itemView, i);
            }
        });

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.ec, viewGroup, false);
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnPreDrawListener(() -> {
            view.getMeasuredHeight();
            return true;
        });
        return new VideoViewHolder(view);
    }


    /**
     * Caches the thumbnail and badge views once per holder.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView badge;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.r);
            badge = itemView.findViewById(R.id.pr);
        }

    }


}
