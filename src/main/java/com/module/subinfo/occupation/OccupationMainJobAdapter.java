/*
 * Lists the main jobs held by OccupationPresenter and marks the one at its main index as selected.
 * A tap passes the tapped position to selectMainJob.
 */
package com.module.subinfo.occupation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.editinfo.R;

/**
 * The main jobs; the chosen one is marked, a tap chooses another.
 */
public class OccupationMainJobAdapter extends RecyclerView.Adapter<OccupationMainJobAdapter.Holder> {
    private final OccupationPresenter presenter;

    public OccupationMainJobAdapter(OccupationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_occupation, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.name.setText(presenter.getMainJobs().get(position).getName());
        // Only the selected state marks the choice, so rows must be rebound after the index
        // changes for the mark to move.
        holder.name.setSelected(position == presenter.getMainIndex());
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's position at tap time, not the position it was
                // bound with.
                presenter.selectMainJob(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getMainJobs().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
        }
    }
}
