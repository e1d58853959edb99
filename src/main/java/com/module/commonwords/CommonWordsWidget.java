/*
 * Lists FastWord entries in a SwipeRecyclerView with pull-to-refresh, paged through
 * CommonWordsPresenter. Every onResume shows progress and reloads the first page, and
 * onDataChanged closes the refresh state and redraws the list. Rows whose word is not flagged as a
 * system word get a single right-side delete item in their swipe menu, and tapping it asks the
 * presenter to delete that row. A selected word's content is handed to the hosting activity
 * through its setResult.
 */
package com.module.commonwords;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.FastWord;
import com.app.presenter.BasePresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class CommonWordsWidget extends BaseWidget implements CommonWordsView {
    protected CommonWordsPresenter presenter;
    private SwipeRecyclerView recyclerView;
    private CommonWordsAdapter adapter;

    public CommonWordsWidget(Context context) {
        super(context);
    }

    public CommonWordsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonWordsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_common_words);
        recyclerView = ((SwipeRecyclerView) findViewById(R.id.recyclerview));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The creator and click listener are fields initialised with the instance, so they already
        // exist when onCreateContent wires them in.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(itemMenuClickListener);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // The adapter is built from whatever the presenter field holds at this point and shares it
        // for its data.
        adapter = new CommonWordsAdapter(presenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        presenter.loadFirstPage();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        presenter.loadNextPage();
    }

    @Override
    public void onDataChanged(boolean isLoadMore) {
        // The isLoadMore argument is not read; only the presenter's last-page flag decides how the
        // refresh state is closed.
        requestDataFinish(presenter.getPageData().isLastPaged());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onWordSelected(FastWord fastWord) {
        // Nothing is returned when the word or the host activity is null.
        if (fastWord != null && mActivity != null) {
            mActivity.setResult(fastWord.getContent());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume keeps the list current every time the screen comes back to the
        // foreground, with progress shown until data arrives.
        showProgress();
        presenter.loadFirstPage();
    }

    /**
     * 菜单创建
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // The word is looked up by viewType, not by position, so the adapter's view types
            // decide which word each row's menu is built for; a null word or one flagged by
            // isIs_system leaves both menus empty, so that row cannot be swiped open.
            FastWord fastWord = presenter.getFastWord(viewType);
            if (fastWord == null || fastWord.isIs_system()) {
                return;
            }

            // The single delete item is 70dp wide and fills the row height, which makes it index 0
            // in the right menu.
            rightMenu.addMenuItem(new SwipeMenuItem(getActivity())
                    .setBackgroundColorResource(R.color.red_color)
                    .setText(R.string.delete)
                    .setTextColor(getResources().getColor(R.color.white_normal))
                    .setWidth(getResources().getDimensionPixelSize(R.dimen.dp_70))
                    .setHeight(LinearLayout.LayoutParams.MATCH_PARENT));
        }
    };

    /**
     * 菜单点击
     */
    private OnItemMenuClickListener itemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // The menu is closed before any action so the row snaps back even when no delete
            // follows.
            menuBridge.closeMenu();
            int position = menuBridge.getPosition();
            // getPosition is the item's index inside the menu, while adapterPosition is the list
            // row passed on for deletion.
            if (position == 0) {
                presenter.deleteFastWord(adapterPosition);
            }
        }
    };


    @Override
    public BasePresenter getPresenter() {
        // Lazy creation returns the same presenter to every caller.
        if (presenter == null) {
            presenter = new CommonWordsPresenter(this);
        }
        return presenter;
    }
}
