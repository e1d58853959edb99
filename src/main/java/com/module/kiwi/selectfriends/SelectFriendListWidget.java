/*
 * Shows the signed-in user's friends in a RecyclerView whose adapter reads straight from the
 * presenter's list, and hands a tapped friend to the presenter to become the intimate friend. The
 * presenter loads the friends after creation and calls back onDataChanged, which refreshes the
 * adapter and toggles the empty text. A successful choice shows a toast and sets the activity's
 * result. The presenter is created lazily by getPresenter, so it must exist before the adapter
 * binds or onAfterCreate runs.
 */
package com.module.kiwi.selectfriends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.bravatro.assemble.R;

/**
 * The user's friends; a tap makes that friend the intimate one and closes the screen.
 */
public class SelectFriendListWidget extends BaseWidget implements SelectFriendListView {
    private SelectFriendListPresenter presenter;
    private RecyclerView recyclerView;
    /**
     * Avatar loader whose built-in placeholder is the same upload-avatar image that each row
     * passes again below.
     */
    private final ImagePresenter imagePresenter = new ImagePresenter(R.mipmap.icon_upload_avatar);

    public SelectFriendListWidget(Context context) {
        super(context);
    }

    public SelectFriendListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectFriendListWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.fragment_user_list);
        setText(R.id.tv_empty, getString(R.string.friends_empty));
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The position indexes the presenter's live list, and getItemCount reads the same
                // list, so the two stay in step after each notifyDataSetChanged.
                final User user = presenter.getUsers().get(position);
                setText(holder.itemView.findViewById(R.id.tv_nickname), user.getShowName());
                setText(holder.itemView.findViewById(R.id.tv_info), getString(R.string.select_intimate));
                imagePresenter.displayImage(user.getAvatar_url(), (ImageView) holder.itemView.findViewById(R.id.iv_avatar), R.mipmap.icon_upload_avatar);
                // Each bind makes a fresh listener that captures this row's user, so a recycled
                // row never keeps the previous friend.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.setIntimacy(user);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return presenter.getUsers().size();
            }
        });
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        presenter.loadFriends();
    }

    @Override
    public void onDataChanged(boolean empty) {
        recyclerView.getAdapter().notifyDataSetChanged();
        setVisibility(R.id.tv_empty, empty);
    }

    @Override
    public void onIntimacySet() {
        showToast(R.string.intimacy_set);
        mActivity.setResult();
    }

    @Override
    public BasePresenter getPresenter() {
        // Created on the first request; every later call returns the same presenter, which owns
        // the friend list.
        if (presenter == null) {
            presenter = new SelectFriendListPresenter(this);
        }
        return presenter;
    }
}
