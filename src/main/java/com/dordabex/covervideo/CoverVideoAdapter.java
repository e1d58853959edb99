/*
 * Shows one preview image for each example video held by CoverVideoPresenter. A tap tells the
 * CoverVideoView which example was chosen.
 */
package com.dordabex.covervideo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.presenter.ImagePresenter;

/**
 * Example cover videos by their preview pictures; a tap plays one.
 */
public class CoverVideoAdapter extends RecyclerView.Adapter<CoverVideoAdapter.Holder> {
    private final CoverVideoPresenter presenter;
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_play_cover);

    public CoverVideoAdapter(CoverVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cover_video_example, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        imagePresenter.displayImage(presenter.getExample(position).getPreview_image_url(), holder.image);
        // The position is read when the cell is tapped, not when it is bound, so it stays right
        // after the list shifts.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CoverVideoView) presenter.getIView()).onExampleSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until the presenter's options request has succeeded, so getExample is only reached
        // once examples exist.
        return presenter.getExampleCount();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_example);
        }
    }
}
