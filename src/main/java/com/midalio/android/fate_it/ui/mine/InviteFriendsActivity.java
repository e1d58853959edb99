/*
 * Shows the user's invite earnings and a paged list of invited friends, loading more as the list
 * is scrolled to its end. onViewCreate builds the RecyclerView and its adapter over shareList,
 * then loadInviteData fetches the next list page and the summary totals. Each new page is appended
 * to shareList in place and the adapter is notified. page advances only on a non-empty page. The
 * loadingPage flag is set before each list request and cleared in both of its callbacks, which
 * keeps the scroll listener from starting a second request.
 */
package com.midalio.android.fate_it.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.adapter.DelegateAdapter.CommonAdapter;
import com.midalio.android.fate_it.adapter.DelegateAdapter.ViewHolder;
import com.midalio.android.fate_it.bean.ShareData;
import com.midalio.android.fate_it.bean.ShareListData;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.MyLinearLayoutManager;
import com.midalio.android.fate_it.ui.custom.SpaceItemDecoration;
import com.midalio.android.fate_it.ui.custom.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InviteFriendsActivity extends BaseActivity {
    @Bind(R.id.a01)
    RecyclerView recyclerView;
    @Bind(R.id.a4q)
    TextView tvMoney;
    @Bind(R.id.a4t)
    TextView tvNum;
    @Bind(R.id.mc)
    ImageView imgInvite;

    private List<ShareListData> shareList;
    private CommonAdapter adapter;

    /**
     * Next page to request, starting at 1. An empty page leaves it unchanged, so scrolling to the
     * end again asks for the same page.
     */
    private int page = 1;

    /** True while a list page request has not yet answered. */
    private boolean loadingPage;

    private void loadInviteData() {
        HashMap<String, String> map = new HashMap<>();
        String uid = App.getInstance().getUser().getUid();
        map.put("uid", uid);
        map.put("page", page + "");
        loadingPage = true;
        ApiClient.getShareList(map, new ListCallback<ShareListData>() {
            @Override
            public void onBackgroundResult(List<ShareListData> info) {

            }

            @Override
            public void onResult(List<ShareListData> info) {
                loadingPage = false;
                // Results that arrive after the activity starts finishing are dropped. loadingPage
                // has already been cleared by then.
                if (isFinishing()) {
                    return;
                }
                // An empty page shows a no-more-data toast and keeps page as it is. Otherwise,
                // with page 2 and 10 rows returned, page becomes 3 and the 10 rows are appended.
                if (info == null || info.size() == 0) {
                    ToastHelper.showShortText("没有更多数据了");
                } else {
                    page++;
                    shareList.addAll(info);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                loadingPage = false;
            }
        });

        // The summary totals are fetched again on every call, including each load triggered by
        // scrolling.
        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("uid", App.getInstance().getUser().getUid());
        ApiClient.getShareInfo(infoMap, new ResponseCallback<ShareData>() {
            @Override
            public void onAsyncResponse(ShareData info) {

            }

            @Override
            public void onResponse(ShareData info) {
                if (isFinishing()) {
                    return;
                }
                if (info == null) {
                    return;
                }
                // The total money gets a yuan suffix, and the invite count is placed inside an
                // invited-people phrase.
                tvMoney.setText(info.getAllShareMoney() + "元");
                tvNum.setText("已邀请" + info.getInviteNum() + "人");
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                // Unlike a list failure, which is silent, a failure here shows the server's
                // message as a toast.
                ToastHelper.showShortText(errorMsg);
            }
        });
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        // setupViews must run first, because the list callback writes into shareList and the
        // adapter that it creates.
        setupViews();
        loadInviteData();
    }

    private void setupViews() {
        shareList = new ArrayList<>();
        final MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        recyclerView.getItemAnimator().setChangeDuration(0L);
        // Each row shows the nickname, the total income with a yuan suffix, and the avatar from
        // its ShareListData.
        adapter = new CommonAdapter<ShareListData>(this, R.layout.ea, shareList) {
            @Override
            protected void convert(ViewHolder holder, ShareListData shareListData, int position) {
                holder.setText(R.id.a7v, shareListData.getNickname());
                holder.setText(R.id.a92, "累计收益：" + shareListData.getIncome() + "元");
                holder.setImageUrl(R.id.m1, shareListData.getAvatar());
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once scrolling has stopped at the end of the list
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                // newState 0 is RecyclerView.SCROLL_STATE_IDLE. With 10 items, a last visible
                // position of 9 satisfies 9 >= 10 - 1 and starts a load unless one is pending.
                if (newState == 0 && lastItemPosition >= layoutManager.getItemCount() - 1
                        && !loadingPage) {
                    loadInviteData();
                }
            }

        });

        imgInvite.setOnClickListener(v -> {
            startActivity(new Intent(InviteFriendsActivity.this, ShareToMakeMoneyActivity.class));
        });
    }

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.am;
    }
}
