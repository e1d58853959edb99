/*
 * Shows a paged list of one family's members, with that family passed in as the page parameter.
 * FamilyMembersPresenter owns the data and paging: pull-to-refresh calls requestFirstPage,
 * load-more calls requestNextPage, and the presenter reports back through refreshItem. The title
 * shows the member total once the page data reports one.
 */
package com.draviria.family.members;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.Family;
import com.app.presenter.BasePresenter;
import com.draviria.family.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class FamilyMembersWidget extends BaseWidget implements FamilyMembersView {


    private FamilyMembersPresenter presenter;
    private FamilyMembersAdapter adapter;
    private RecyclerView memberList;


    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };


    public FamilyMembersWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FamilyMembersWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyMembersWidget(Context context) {
        super(context);
    }


    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_family_person);
        memberList = findViewById(R.id.recyclerview);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.view_top_left, clickListener);

        // Item animations are turned off, and the list is given a vertical layout and an adapter
        // that reads its rows from the presenter.
        memberList.setItemAnimator(null);
        memberList.setHasFixedSize(true);
        memberList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built from the presenter, so getPresenter must already have created it.
        adapter = new FamilyMembersAdapter(presenter);
        memberList.setAdapter(adapter);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        setImageResource(R.id.iv_top_left, R.mipmap.icon_back_black);
        // The page parameter must be a non-null Family, because its id is read right away.
        Family f = (Family) getParam();
        presenter.setFamily(f);
        presenter.setFamilyId(f.getId());
        setText(R.id.txt_top_center, "家族成员");
        // The first page is requested immediately; later pages come only through onLoadMore.
        presenter.requestFirstPage();

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.requestFirstPage();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.requestNextPage();
    }


    @Override
    public void refreshItem(int position) {
        if (adapter != null) {
            // A position of -1 asks for a full-list refresh; any other value redraws just that
            // row.
            if (position != -1) {
                adapter.notifyItemChanged(position);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        // Ends the refresh or load-more state, passing whether the last page has been reached.
        requestDataFinish(presenter.getPageData().isLastPaged());
        // The title shows the count only when the total is positive; for example, 12 entries give
        // "家族成员(12)", while 0 leaves the plain title.
        if (presenter.getPageData() != null && presenter.getPageData().getTotal_entries() > 0) {
            setText(R.id.txt_top_center, "家族成员(" + presenter.getPageData().getTotal_entries() + ")");
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new FamilyMembersPresenter(this);
        }
        return presenter;
    }
}
