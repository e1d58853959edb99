/*
 * Shows a paged, pull-to-refresh list of group chats backed by a presenter. getPresenter creates
 * the presenter lazily. onCreateContent sets up the views, and onAfterCreate attaches an adapter
 * built on that presenter and starts the first refresh. Pull and load-more gestures go to the
 * presenter, which answers through showResult to end the loading state and redraw the list.
 */
package com.draviria.groupchat.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.presenter.BasePresenter;
import com.draviria.groupchat.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class GroupChatListWidget extends BaseWidget implements GroupChatView {

    private GroupChatListPresenter presenter;
    private RecyclerView recyclerView;
    private GroupChatListAdapter adapter;

    public GroupChatListWidget(Context context) {
        super(context);
    }

    public GroupChatListWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public GroupChatListWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }


    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_group_chat_list);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);
        // With no item animator, the full notifyDataSetChanged in showResult redraws without
        // change animations.
        recyclerView.setItemAnimator(null);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout of itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // presenter is read directly here, so getPresenter must already have run. The adapter
        // takes the presenter, which supplies the list data.
        recyclerView.setAdapter(adapter = new GroupChatListAdapter(presenter));
        presenter.refreshList();
    }


    @Override
    protected void addViewAction() {
        super.addViewAction();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.refreshList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMoreList();
    }


    @Override
    public void showResult(boolean empty) {
        // Ends the refresh or load-more state. The presenter's last-page flag tells the refresh
        // layout whether further loading is possible.
        requestDataFinish(presenter.getListProtocol().isLastPaged());
        setVisibility(R.id.tv_empty, empty);
        // The whole list is redrawn because refresh and load-more both land here without change
        // positions.
        adapter.notifyDataSetChanged();
    }


    @Override
    public BasePresenter getPresenter() {
        if(presenter == null){
            presenter = new GroupChatListPresenter(this);
        }
        return presenter;
    }

}
