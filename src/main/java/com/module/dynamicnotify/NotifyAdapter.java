/*
 * Binds each notice in the presenter's list to a row showing the avatar, nickname, a text built
 * from a string resource, and the time. Like notices fill one format with the post's content;
 * comment notices fill another with the comment and the post's content. The adapter holds no list
 * of its own and reads the presenter's list on every bind and every count. A tap hands the notice
 * to the presenter as the reply target, which opens the reply input.
 */
package com.module.dynamicnotify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.DynamicComment;
import com.app.presenter.ImagePresenter;
import com.module.dynamiclist.R;

/**
 * The rows of the notices: who liked or commented, on which post; a tap replies to them.
 */
public class NotifyAdapter extends RecyclerView.Adapter<NotifyAdapter.Holder> {
    private final Context context;
    private final DynamicNotifyPresenter presenter;
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_default_avatar);

    public NotifyAdapter(Context context, DynamicNotifyPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_dynamic_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click listener below captures the notice bound at this position; a recycled
        // row gets a new listener on its next bind.
        final DynamicComment notice = presenter.getNotices().get(position);
        imagePresenter.displayImage(notice.getAvatar_url(), holder.avatar);
        holder.nickname.setText(notice.getNickname());
        // The choice rests only on isLike: every notice that is not a like is formatted as a
        // comment.
        holder.content.setText(notice.isLike() ? context.getString(R.string.dynamic_notice_like, notice.getFeed_content())
                : context.getString(R.string.dynamic_notice_comment, notice.getContent(), notice.getFeed_content()));
        holder.time.setText(notice.getCreated_at_text());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setReplyTarget(notice);
            }
        });
    }

    @Override
    public int getItemCount() {
        return presenter.getNotices().size();
    }

    /**
     * Finds the row's four views once, when the row is made, so that binds don't search the layout
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname, content, time;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv_avatar);
            nickname = view.findViewById(R.id.tv_nickname);
            content = view.findViewById(R.id.tv_content);
            time = view.findViewById(R.id.tv_time);
        }
    }
}
