/*
 * Binds each of the presenter's options to a tag view and marks the view selected when the
 * presenter holds that option. The adapter keeps no list of its own; the count and the items are
 * read from the presenter each time. A tap toggles the option through the presenter, which then
 * asks the view to refresh.
 */
package com.module.anchorevalute;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.evaluate.R;

/**
 * The tags the caller can give the anchor; a tap picks or drops one.
 */
public class AnchorEvaluateAdapter extends RecyclerView.Adapter<AnchorEvaluateAdapter.Holder> {
    private final AnchorEvaluatePresenter presenter;

    public AnchorEvaluateAdapter(AnchorEvaluatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The option text itself is captured rather than the position, so the toggle acts on that
        // tag even if positions change.
        final String option = presenter.getOptions().get(position);
        holder.tag.setText(option);
        holder.tag.setSelected(presenter.isSelected(option));
        holder.tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.toggleOption(option);
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getOptions().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tag;

        Holder(View itemView) {
            super(itemView);
            // The inflated row is used as the TextView itself, so the root of item_evaluate_tag
            // must be a TextView for this cast to succeed.
            tag = (TextView) itemView;
        }
    }
}
