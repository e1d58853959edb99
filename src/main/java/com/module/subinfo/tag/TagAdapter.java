/*
 * Lists the presenter's offered tags and marks a row selected when its text is in the chosen list,
 * so marking follows the tag text, not the position. A tap calls toggle, which adds or removes the
 * tag and has the view refresh that one row. The rebind then shows the new selected state.
 */
package com.module.subinfo.tag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.editinfo.R;

/**
 * The tags offered; chosen ones are marked, a tap chooses or leaves one.
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.Holder> {
    private final TagPresenter presenter;

    public TagAdapter(TagPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        String tag = presenter.getTags().get(position);
        holder.name.setText(tag);
        holder.name.setSelected(presenter.getSelectedTags().contains(tag));
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken from the holder when tapped, so a row that was rebound or
                // shifted toggles the tag it shows now.
                presenter.toggle(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getTags().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
        }
    }
}
