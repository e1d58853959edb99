/*
 * Shows the presenter's recommended users as a grid of avatar, display name and a fixed greeting
 * label. It keeps no list of its own and reads the presenter's list on every bind and count. A tap
 * hands the tapped position and the default greeting text to the presenter's view.
 */
package com.module.sayhello;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.User;
import com.app.presenter.ImagePresenter;

/**
 * The grid of users to greet; a tap asks to greet that user with the default greeting.
 */
public class SayHelloAdapter extends RecyclerView.Adapter<SayHelloAdapter.Holder> {
    private final SayHelloPresenter presenter;
    /**
     * One image loader is shared by all rows.
     */
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_upload_avatar);

    public SayHelloAdapter(SayHelloPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        User user = presenter.getItem(position);
        holder.nickname.setText(user.getShowName());
        holder.info.setText(R.string.say_hello);
        imagePresenter.displayImage(user.getAvatar_url(), holder.avatar, R.mipmap.icon_upload_avatar);
        // The position is read at tap time through getAdapterPosition, because the holder can be
        // rebound after items move, which would leave the bound position stale.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SayHelloView) presenter.getIView()).showTipDialog(holder.getAdapterPosition(), v.getContext().getString(R.string.free_chat_default_text));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the presenter's list directly, so the adapter has to be notified whenever that
        // list is edited.
        return presenter.getUsers().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname;
        final TextView info;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nickname = itemView.findViewById(R.id.tv_nickname);
            info = itemView.findViewById(R.id.tv_info);
        }
    }
}
