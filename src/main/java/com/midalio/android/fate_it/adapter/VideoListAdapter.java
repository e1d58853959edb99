/*
 * Shows a list of VideoBean items in a RecyclerView, one row per item, each with a small thumbnail
 * and two image buttons. The host passes in the list and can register two optional click
 * callbacks. Binding picks the thumbnail source and button visibility from the position, then
 * wires all three views to those callbacks with that position. Row 0 is special: it shows a fixed
 * drawable with no buttons.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.bean.VideoBean;
import com.midalio.android.fate_it.utils.DensityUtils;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnActionClickListener {
        void onActionClick(View view, int position);
    }


    private Context context;
    /**
     * Holds the caller's list itself, not a copy, so getItemCount and binding always read its
     * current contents.
     */
    private List<VideoBean> videos;
    /**
     * Both listeners may stay null; clicks are then dropped because every handler checks for null
     * first.
     */
    private OnItemClickListener itemClickListener;
    private OnActionClickListener actionListener;

    public VideoListAdapter(Context context, List<VideoBean> videos) {
        this.context = context;
        this.videos = videos;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }

    public void setActionListener(OnActionClickListener l) {
        this.actionListener = l;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        // Row 0 never reads videos.get(0); that element still counts toward getItemCount but is
        // replaced by the fixed drawable.
        if (position == 0) {
            RequestCreator creator = Picasso
                    .get()
                    .load(
                            R.drawable.px);
            // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, and the image is resized to
            // a 30 dp square converted to pixels by DensityUtils.dip2px.
            creator.config(Bitmap.Config.RGB_565);
            creator.resize(DensityUtils.dip2px(context, 30), DensityUtils.dip2px(context, 30));
            creator.into(videoViewHolder.thumbView);
            videoViewHolder.firstButton.setVisibility(View.GONE);
            videoViewHolder.secondButton.setVisibility(View.GONE);
        } else {
            VideoBean video = videos.get(position);

            // TextUtils.isEmpty is true for both null and "", so either falls back to a Uri parsed
            // from getVideo().
            if (!TextUtils.isEmpty(video.getVideoPic())) {
                RequestCreator creator = Picasso.get().load(video.getVideoPic());
                creator.config(Bitmap.Config.RGB_565);
                creator.resize(DensityUtils.dip2px(context, 30), DensityUtils.dip2px(context, 30));
                creator.into(videoViewHolder.thumbView);
            } else {
                RequestCreator creator = Picasso.get().load(Uri.parse(video.getVideo()));
                creator.config(Bitmap.Config.RGB_565);
                creator.resize(DensityUtils.dip2px(context, 30), DensityUtils.dip2px(context, 30));
                creator.into(videoViewHolder.thumbView);
            }

            // Holders are recycled, so a holder last bound at row 0 still has hidden buttons; they
            // must be made visible again here.
            videoViewHolder.firstButton.setVisibility(View.VISIBLE);
            videoViewHolder.secondButton.setVisibility(View.VISIBLE);
        }

        // Handlers are replaced on every bind, so each click reports the position of the latest
        // bind; the thumbnail and first button both go to itemClickListener.
        videoViewHolder.firstButton.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(videoViewHolder.firstButton, position);
            }
        });

        videoViewHolder.thumbView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(videoViewHolder.thumbView, position);
            }
        });

        videoViewHolder.secondButton.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onActionClick(videoViewHolder.secondButton, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dz, parent, false);
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnPreDrawListener(() -> {
            int height = view.getMeasuredHeight();
            return true;
        });
        return new VideoViewHolder(view);
    }

    /**
     * Looks up the three ImageViews once per inflated row so binding does not repeat findViewById.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbView;
        ImageView firstButton;
        ImageView secondButton;


        VideoViewHolder(View itemView) {
            super(itemView);
            thumbView = (ImageView) itemView.findViewById(R.id.r);
            firstButton = (ImageView) itemView.findViewById(R.id.mz);
            secondButton = (ImageView) itemView.findViewById(R.id.l9);
        }
    }
}
