/*
 * Shows the presenter's users as full cards in a list that reports Integer.MAX_VALUE items, so the
 * presenter's getUser receives positions far past its list's size. Binding fills the picture,
 * nickname and follow button from the user. Each tap hands the current adapter position on: follow
 * goes to the presenter, while chat and the picture tap go to UserTransitionView.
 */
package com.module.usertransition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.User;
import com.app.player.TikTokView;
import com.app.presenter.ImagePresenter;

/**
 * The users' cards, repeated without end: the picture, name, follow, chat; the picture opens the profile.
 */
public class TransitionAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final UserTransitionPresenter presenter;
    private final Context context;
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_default_avatar);

    public TransitionAdapter(UserTransitionPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // With no users there are no rows; with any users the count is Integer.MAX_VALUE, so
        // scrolling never reaches an end.
        return presenter.getUsers().isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_user_transition, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        User user = presenter.getUser(position);
        // The presenter's view must be a UserTransitionView for this cast to hold.
        final UserTransitionView view = (UserTransitionView) presenter.getIView();
        imagePresenter.displayImage(user.getAvatar_url(), ((TikTokView) holder.getView(R.id.tiktok_view)).getThumbView());
        // The play icon is always hidden, so the card shows the avatar as a still thumbnail.
        holder.getView(R.id.iv_play).setVisibility(View.GONE);
        ((TextView) holder.getView(R.id.tv_nickname)).setText(user.getNickname());
        // The follow button shows only for users not yet followed.
        holder.getView(R.id.iv_follow).setVisibility(user.isFollowing() ? View.GONE : View.VISIBLE);
        holder.getView(R.id.iv_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because the holder may have been rebound or
                // detached; taps at NO_POSITION are dropped.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    presenter.follow(adapterPosition);
                }
            }
        });
        holder.getView(R.id.tv_transition_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    view.onChat(adapterPosition);
                }
            }
        });
        holder.getView(R.id.tiktok_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    // A picture tap passes the position to the view's onUnfollow.
                    view.onUnfollow(adapterPosition);
                }
            }
        });
    }
}
