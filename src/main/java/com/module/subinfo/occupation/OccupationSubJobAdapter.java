/*
 * Shows the sub jobs of the chosen main job as rows with one TextView each, reading the count and
 * the text from the presenter on every call. After selectMainJob, a refresh of this adapter shows
 * the new main job's list. A tap goes back through the presenter's view as selectJob with the
 * row's current position.
 */
package com.module.subinfo.occupation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.editinfo.R;

/**
 * The jobs of the chosen main job; a tap picks one.
 */
public class OccupationSubJobAdapter extends RecyclerView.Adapter<OccupationSubJobAdapter.Holder> {
    private final OccupationPresenter presenter;

    public OccupationSubJobAdapter(OccupationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_occupation, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.name.setText(presenter.getSubJobs().get(position));
        // The position is read from the holder at tap time rather than captured at bind time, so
        // the tap follows the row even if rows shifted since binding.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OccupationView) presenter.getIView()).selectJob(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getSubJobs().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_name);
        }
    }
}
