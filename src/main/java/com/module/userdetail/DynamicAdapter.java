/*
 * Shows the user's posts as rows read straight from the presenter's list. When the list is empty
 * and setSelf(true) was called, the count is 1 and that single row shows the publish-first text.
 * On someone else's profile an empty list shows no rows.
 */
package com.module.userdetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordevio.miliao.R;

/**
 * A profile's row of the user's posts; on one's own profile an empty row invites a first post.
 */
public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.Holder> {
    private final UserDetailPresenter presenter;
    private boolean self;

    public DynamicAdapter(UserDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_detail_dynamic, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // An empty list here means this is the single placeholder row, which exists only on one's
        // own profile, so no post is indexed.
        if (presenter.getDynamics().isEmpty()) {
            holder.content.setText(R.string.dynamic_publish_first);
        } else {
            holder.content.setText(presenter.getDynamics().get(position).getContent());
        }
    }

    @Override
    public int getItemCount() {
        return presenter.getDynamics().isEmpty() && self ? 1 : presenter.getDynamics().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView content;

        Holder(View view) {
            super(view);
            content = view.findViewById(R.id.tv_content);
        }
    }
}
