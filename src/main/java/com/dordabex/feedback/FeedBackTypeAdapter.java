/*
 * Lists FeedBackPresenter's types as tappable text rows and marks the one the presenter holds as
 * selected. A tap stores that type in the presenter and rebinds every row, so the mark moves to
 * the new choice. The selection therefore lives only in the presenter, which is where the
 * submission reads it.
 */
package com.dordabex.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.FeedBackType;

/**
 * The feedback types; the selected one is marked, a tap selects another.
 */
public class FeedBackTypeAdapter extends RecyclerView.Adapter<FeedBackTypeAdapter.Holder> {
    private final FeedBackPresenter presenter;

    public FeedBackTypeAdapter(FeedBackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_type, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final FeedBackType type = presenter.getTypes().get(position);
        holder.title.setText(type.getTitle());
        // The selected type is matched by identity, so it must be an object from the presenter's
        // own list to be marked.
        holder.title.setSelected(type == presenter.getSelectedType());
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setSelectedType(type);
                // Every row is rebound, not just two, so the previous mark is cleared wherever
                // that row is.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getTypes().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            // The whole inflated row is the TextView, so the layout's root must be a TextView.
            title = (TextView) itemView;
        }
    }
}
