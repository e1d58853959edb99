/*
 * One tab of a post's screen, showing either its comments or its likers as chosen by the type
 * given to setup before the view is created. onCreateView builds the list and calls refreshData;
 * each answer replaces the list and goes through showCount, which records the count, passes it to
 * the callback for the tab title, redraws, and toggles the empty text. The host keeps the comment
 * list current through addComment and removeComment, and setDynamic shows the post's counts before
 * the lists arrive. Comment rows forward taps and long presses to the callback.
 */
package com.module.dynamicdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicCommentListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.User;
import com.app.presenter.ImagePresenter;
import com.app.util.BaseConst;
import com.module.dynamiclist.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of a post's screen: its comments (type 1; a tap replies, a long press opens the
 * comment's menu) or the users who like it (type 2). The tab's title carries the count.
 */
public class DynamicListFragment extends Fragment {
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_LIKE = 2;

    public interface DynamicListFragmentCallback {
        /** The count of the list of that type (its tab). */
        void updateTabTitle(int count, int position);

        /** A comment is to be written (the empty list was tapped). */
        void onCommentSent(int count);

        void onCommentClick(DynamicComment item, int position);

        void onCommentLongClick(DynamicComment item, int position);
    }

    /**
     * Set by setup, which must run before onCreateView: the type picks the list id, the empty text
     * and which list is loaded.
     */
    private int type;
    private String dynamicId;
    private DynamicListFragmentCallback callback;
    private final List<DynamicComment> comments = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_default_avatar);
    private RecyclerView.Adapter<Holder> adapter;
    private TextView emptyView;
    /**
     * The count last shown; addComment and removeComment adjust from it rather than from the list
     * size.
     */
    private int count;

    public void setup(int type, String dynamicId, DynamicListFragmentCallback callback) {
        this.type = type;
        this.dynamicId = dynamicId;
        this.callback = callback;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dynamic_list, container, false);
        RecyclerView list = root.findViewById(R.id.recyclerview);
        // Each tab's list gets its own id, so the two lists on the screen can be told apart by id.
        list.setId(type == TYPE_COMMENT ? R.id.rv_comments : R.id.rv_likes);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyView = root.findViewById(R.id.tv_empty);
        emptyView.setText(type == TYPE_COMMENT ? R.string.dynamic_no_comment : R.string.dynamic_no_like);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty text does something only on the comment tab, and it passes the
                // current count.
                if (type == TYPE_COMMENT && callback != null) {
                    callback.onCommentSent(count);
                }
            }
        });
        adapter = new RecyclerView.Adapter<Holder>() {
            @Override
            public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_comment, parent, false));
            }

            @Override
            public void onBindViewHolder(Holder holder, int position) {
                bind(holder, position);
            }

            @Override
            public int getItemCount() {
                // Only the list that matches the tab's type is counted; the other stays empty.
                return type == TYPE_COMMENT ? comments.size() : users.size();
            }
        };
        list.setAdapter(adapter);
        refreshData();
        return root;
    }

    private void bind(final Holder holder, int position) {
        // Liker rows reuse the comment layout with a fixed text and an empty time, and get no tap
        // handlers.
        if (type == TYPE_LIKE) {
            User user = users.get(position);
            imagePresenter.displayImage(user.getAvatar_url(), holder.avatar);
            holder.nickname.setText(user.getNickname());
            holder.content.setText(R.string.dynamic_liked);
            holder.time.setText("");
            return;
        }
        final DynamicComment comment = comments.get(position);
        imagePresenter.displayImage(comment.getAvatar_url(), holder.avatar);
        holder.nickname.setText(comment.getNickname());
        // A comment with a reply nickname shows as a reply to that user; otherwise only its text.
        holder.content.setText(comment.getReply_nickname() == null ? comment.getContent()
                : getString(R.string.dynamic_reply_to, comment.getReply_nickname(), comment.getContent()));
        holder.time.setText(comment.getCreated_at_text());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it stays current after comments are added
                // or removed.
                callback.onCommentClick(comment, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callback.onCommentLongClick(comment, holder.getAdapterPosition());
                return true;
            }
        });
    }

    /** Loads the list again. */
    public void refreshData() {
        if (type == TYPE_COMMENT) {
            HTTPCaller.Instance().get(DynamicCommentListP.class, BaseConst.API.API_DYNAMIC_COMMENT_LIST + "?feed_id=" + dynamicId, new RequestDataCallback<DynamicCommentListP>() {
                @Override
                public void dataCallback(DynamicCommentListP data) {
                    // A failed or empty answer leaves the shown list and count as they were.
                    if (data != null && data.isErrorNone() && data.getComments() != null) {
                        comments.clear();
                        comments.addAll(data.getComments());
                        // Comments are counted from total_entries, which need not equal the rows
                        // loaded; likers are counted from the rows themselves.
                        showCount(data.getTotal_entries());
                    }
                }
            });
        } else {
            HTTPCaller.Instance().get(UserListP.class, BaseConst.API.API_DYNAMIC_LIKE_LIST + "?feed_id=" + dynamicId, new RequestDataCallback<UserListP>() {
                @Override
                public void dataCallback(UserListP data) {
                    if (data != null && data.isErrorNone() && data.getUsers() != null) {
                        users.clear();
                        users.addAll(data.getUsers());
                        showCount(users.size());
                    }
                }
            });
        }
    }

    /** The post's counts, before its lists come. */
    public void setDynamic(Dynamic dynamic) {
        // like_num is text and is parsed here; comment_num is already a number.
        showCount(type == TYPE_COMMENT ? dynamic.getComment_num() : Integer.parseInt(dynamic.getLike_num()));
    }

    public void addComment(DynamicComment comment) {
        // A new comment goes to the top, and the count rises by one from the shown count.
        comments.add(0, comment);
        showCount(count + 1);
    }

    public void removeComment(int position) {
        // Positions out of range are ignored, leaving the list and the count unchanged.
        if (position >= 0 && position < comments.size()) {
            comments.remove(position);
            showCount(count - 1);
        }
    }

    private void showCount(int count) {
        this.count = count;
        if (callback != null) {
            callback.updateTabTitle(count, type);
        }
        // Before the view exists, or after the fragment has left, only the count and the tab title
        // are updated.
        if (adapter != null && isAdded()) {
            adapter.notifyDataSetChanged();
            // The empty text follows the rows held, not the count, so a nonzero count with no rows
            // loaded still shows it.
            emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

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
