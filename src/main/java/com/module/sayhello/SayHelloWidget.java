/*
 * A pull-to-refresh, one-column list of users the viewer can greet, driven by SayHelloPresenter.
 * onAfterCreate shows progress and loads the first page, refresh reloads, and load-more asks the
 * presenter for the next page. The presenter calls updateEmptyView after data changes to close the
 * refresh state, redraw the list, push the remaining chat-card count to the host activity and
 * toggle the empty label. showTipDialog opens a reusable greeting dialog whose send callback
 * removes the greeted user and updates the count. Activity results with request code 28 fill the
 * dialog's greeting text, and code 29 reloads the list.
 */
package com.module.sayhello;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.SpaceItemDecoration;
import com.app.util.DisplayHelper;
import com.app.views.WGridLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.bravatro.kiwi.dialog.SayHelloDialog;

public class SayHelloWidget extends BaseWidget implements SayHelloView {
    private SayHelloPresenter presenter;
    private SayHelloDialog tipDialog;
    protected SayHelloAdapter adapter;
    protected GridLayoutManager layoutManager;
    protected RecyclerView recyclerView;

    public SayHelloWidget(Context context) {
        super(context);
    }

    public SayHelloWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SayHelloWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_say_hello);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Enables load-more so onLoadMore can page through the presenter.
        smartRefreshLayout.setEnableLoadMore(true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        // A grid with span count 1, so items form a single column.
        recyclerView.setLayoutManager(layoutManager = new WGridLayoutManager(getActivity(),
                1));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayHelper.dp2px(1.0f), 0, 0));
        // The adapter gets the presenter field as it is now, so getPresenter must already have run
        // for it to be non-null.
        recyclerView.setAdapter(adapter = new SayHelloAdapter(presenter));
    }

    /**
     * Renders the count in red through an HTML font tag, then sizes the whole string at 12 dp; for
     * 3 the label reads the remaining-cards text with a red 3.
     */
    public SpannableString buildRemainChatText(int remainChatNum) {
        Spanned sp = Html.fromHtml("剩余聊天卡 : <font color='#FF2E2E'>" + remainChatNum + "</font> 张");
        SpannableString textSpan = new SpannableString(sp);
        textSpan.setSpan(new AbsoluteSizeSpan(12, true), 0, textSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return textSpan;

    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        showProgress();
        presenter.loadData();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        presenter.loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
        }
    };

    @Override
    public void updateEmptyView(boolean isEmpty) {
        // Passes whether the current page is the last, so the refresh layout can stop offering
        // load-more.
        requestDataFinish(presenter.getPageData().isLastPaged());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        ((SayHelloBaseActivity) getActivity()).updateRemainChatText(buildRemainChatText(presenter.getPageData().getFree_chat_num()));
        if (isEmpty) {
            // INVISIBLE hides the label but keeps its layout space.
            setVisibility(R.id.tv_empty, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_empty, View.INVISIBLE);
        }
    }

    @Override
    public void showTipDialog(int position, String greet) {
        // The dialog is built once; later taps reuse it and swap in the new user and greeting.
        if (tipDialog == null) {
            tipDialog = new SayHelloDialog(getContext(), presenter.getItem(position), greet, dialogListener);
        } else {
            tipDialog.update(presenter.getItem(position), greet);
        }
        tipDialog.show();
    }

    private SayHelloDialog.SayHelloDialogListener dialogListener = new SayHelloDialog.SayHelloDialogListener() {
        @Override
        public void onEditGreeting() {
            presenter.getRouter().openGreetingEditor();
        }

        @Override
        public void onGreetingSent(User user, int remainChatNum) {
            // The list is updated first; updateEmptyView pushes the old page count, and the next
            // two lines overwrite it with the count returned by the send.
            presenter.getUsers().remove(user);
            updateEmptyView(presenter.getUsers().isEmpty());
            presenter.getPageData().setFree_chat_num(remainChatNum);
            ((SayHelloBaseActivity) getActivity()).updateRemainChatText(buildRemainChatText(remainChatNum));
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Code 28 carries the edited greeting in the "str" extra; it is applied only when
        // non-empty and a dialog exists.
        if (requestCode == 28) {
            String str = data.getStringExtra("str");
            if (!TextUtils.isEmpty(str)) {
                if (tipDialog != null) {
                    tipDialog.setGreeting(str);
                }
            }
        } else if (requestCode == 29) {
            // Code 29 reloads the list from the first page.
            presenter.loadData();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new SayHelloPresenter(this);
        }
        return presenter;
    }
}
