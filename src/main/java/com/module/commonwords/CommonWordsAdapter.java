/*
 * Binds the presenter's phrases to rows. It reads the count and the items from the presenter
 * rather than keeping its own list. A row tap looks up the phrase at the holder's current position
 * and passes it to the view's onWordSelected.
 */
package com.module.commonwords;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows of saved phrases; a tap hands the phrase to the screen. Each row's view type is its
 * position, which the swipe menu reads to find the phrase it belongs to.
 */
public class CommonWordsAdapter extends RecyclerView.Adapter<CommonWordsAdapter.Holder> {
    private final CommonWordsPresenter presenter;

    public CommonWordsAdapter(CommonWordsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own type means the RecyclerView reuses a holder only for the
        // same position.
        return position;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_words, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.content.setText(presenter.getFastWord(position).getContent());
        // The position is read at tap time through getAdapterPosition, so a deletion above the row
        // shifts the lookup. NO_POSITION (-1) makes getFastWord return null, and null is what
        // onWordSelected then receives.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CommonWordsView) presenter.getIView()).onWordSelected(presenter.getFastWord(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getFastWords().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView content;

        Holder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_content);
        }
    }
}
