/*
 * Lists the current user's blacklisted accounts page by page and lets the user remove one by
 * long-pressing it. onViewCreate builds the adapter over blackList and requests page 1; later
 * pages are requested when scrolling stops at the last row. Non-empty results are appended and
 * advance page, so page names the next page to fetch. A confirmed removal clears the blacklist
 * flag through ChatRequestManager and drops the row locally without refetching.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.DelegateAdapter.CommonAdapter;
import com.midalio.android.fate_it.adapter.DelegateAdapter.ViewHolder;
import com.midalio.android.fate_it.adapter.DelegateAdapter.AdapterListener;
import com.midalio.android.fate_it.bean.BlackListBean;
import com.midalio.android.fate_it.user.ChatRequestManager;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.MyLinearLayoutManager;
import com.midalio.android.fate_it.ui.custom.SpaceItemDecoration;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @detail 我的黑名单页面
 */
public class MyBlackListActivity extends BaseActivity {
    @Bind(R.id.bo)
    RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter: the load callback appends to it and removal deletes
     * from it, each followed by a notify call.
     */
    private List<BlackListBean> blackList;
    private CommonAdapter<BlackListBean> adapter;
    /**
     * Next page to request, starting at 1, and advanced only after a non-empty page arrives.
     */
    private int page = 1;

    private void initRecycler() {
        blackList = new ArrayList<>();
        // Binds avatar, nickname and age as text per row; an empty or null city id shows the "not
        // set" text instead.
        adapter = new CommonAdapter<BlackListBean>(this, R.layout.bz, blackList) {
            @Override
            protected void convert(ViewHolder holder, BlackListBean item,
                    int position) {
                holder.setImageUrl(R.id.f7
                        , item.getAvatar());
                holder.setText(R.id.f9, item.getNickname());
                holder.setText(R.id.f3, item.getAge() + "");
                if (!TextUtils.isEmpty(item.getCityId())) {
                    holder.setText(R.id.f6, item.getCityId());
                } else {
                    holder.setText(R.id.f6,
                            "未设置");
                }
            }
        };
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(
                new SpaceItemDecoration(5, true));

        recyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView,
                            int newState) {
                        super.onScrollStateChanged(recyclerView,
                                newState);
                        //停止滑动且到达底部时加载下一页
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                            int totalItemCount = layoutManager.getItemCount();
                            if (lastVisibleItem >= totalItemCount - 1) {
                                loadBlackList();
                            }
                        }
                    }
                });

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterListener.ItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder,
                    int data) {

            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder,
                    int data) {
                // The adapter position given here becomes the index removed from blackList if the
                // user confirms.
                showRemoveDialog(data);
                return false;
            }
        });
    }

    /**
     * Sends the user's uid and the current page; only onResult acts on the reply.
     */
    private void loadBlackList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("page", page + "");
        ApiClient.getDefriendList(params,
                new ListCallback<BlackListBean>() {
                    @Override
                    public void onBackgroundResult(
                            List<BlackListBean> contacts_keys) {
                    }

                    @Override
                    public void onResult(List<BlackListBean> contacts) {
                        // A finishing activity or an empty page shows the no-more-data toast and
                        // leaves page unchanged, so reaching the bottom again asks for the same
                        // page.
                        if (isFinishing() || contacts.size() == 0) {
                            ToastHelper.showShortText(
                                    "没有更多数据了");
                            return;
                        }
                        page++;
                        blackList.addAll(contacts);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String errCode,
                            String errMsg) {

                    }
                });
    }

    private void showRemoveDialog(final int position) {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setCancelable(true);
        String text = "是否将此人从黑名单移除？";
        builder.setMessage(text);
        builder.setNegativeButton(
                "取消", null);
        builder.setPositiveButton(
                "确定", (dialog, variant) -> {
                    // The uid is read from the list entry, so the flag must be cleared before the
                    // row is removed; only that one item is then notified as removed.
                    ChatRequestManager.getInstance().setBlacklisted(
                            blackList.get(position).getUid(), false);
                    blackList.remove(position);
                    adapter.notifyItemRemoved(position);
                    dialog.dismiss();
                });
        builder.build().show();
    }

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.ao;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        // The recycler and adapter must exist before the first load, because onResult appends to
        // blackList and notifies adapter.
        initRecycler();
        loadBlackList();
    }
}
