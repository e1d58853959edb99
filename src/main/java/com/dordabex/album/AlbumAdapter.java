/*
 * Binds the presenter's album pictures to grid cells and appends one extra add cell while the
 * count is below the presenter's maximum. A tap reports the cell's current position to the
 * AlbumView, and a drag is passed to presenter.move.
 */
package com.dordabex.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Album;
import com.app.presenter.ImagePresenter;
import com.module.touch.DragEnabledCallback;

/**
 * The album's pictures in a grid, then a cell that adds pictures while the album has room; a
 * tap goes to the screen's onItemClick, a long press drags a picture elsewhere.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> implements DragEnabledCallback.Movable {
    private final AlbumPresenter presenter;
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_album_add);

    public AlbumAdapter(AlbumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The cell just past the last picture is the add cell; it exists only when getItemCount
        // has added it.
        if (position == presenter.getAlbums().size()) {
            holder.image.setImageResource(R.mipmap.icon_album_add);
            // Both branches set the id because a recycled holder can switch between add cell and
            // picture cell.
            holder.image.setId(R.id.iv_album_add);
        } else {
            Album album = presenter.getAlbum(position);
            holder.image.setId(R.id.iv_album);
            // Selected pictures are loaded with displayLocalImage, the rest with displayImage.
            if (album.isSelected()) {
                imagePresenter.displayLocalImage(album.getFile_url(), holder.image);
            } else {
                imagePresenter.displayImage(album.getFile_url(), holder.image);
            }
        }
        // getAdapterPosition is read when the cell is tapped, not when it is bound, so a cell
        // moved by dragging reports where it is now.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AlbumView) presenter.getIView()).onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = presenter.getAlbums().size();
        // Example with a maximum of 9: three pictures give four cells, the fourth being the add
        // cell; nine pictures give nine cells and no add cell.
        return count < presenter.getMaxCount() ? count + 1 : count;
    }

    @Override
    public boolean onItemMove(int from, int to) {
        // The presenter's answer is returned as is, as the result of the move.
        return presenter.move(from, to);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_album);
        }
    }
}
