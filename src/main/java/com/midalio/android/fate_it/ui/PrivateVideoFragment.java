/*
 * Shows a two-column grid of private videos and fetches them in pages of twenty; users can like a
 * video or open a detail screen. onViewCreate builds the list, reads the VIP level and starts the
 * first load, then sets up the adapter, pull-to-refresh and load-more. Both listeners set page and
 * isRefreshing before calling loadVideos, whose callback then replaces or appends to videoList and
 * sets the footer state. The code treats adapter positions as two ahead of videoList indices, so
 * position 2 is the first video. Users who are not VIP see only that video unblurred and can open
 * only that one.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.ui.base.BaseFragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.DelegateAdapter.AdapterListener;
import com.midalio.android.fate_it.adapter.DelegateAdapter.CommonAdapter;
import com.midalio.android.fate_it.adapter.DelegateAdapter.ViewHolder;
import com.midalio.android.fate_it.bean.PrivateVideoBean;
import com.midalio.android.fate_it.bean.Vip;
import com.midalio.android.fate_it.chatsession.VipTips;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.share.IRecyclerView;
import com.midalio.android.fate_it.share.LoadMoreFooterView;
import com.midalio.android.fate_it.ui.custom.BlurTransformation;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.GsonUtils;
import com.midalio.android.fate_it.utils.PrefsManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivateVideoFragment extends BaseFragment {

    @Bind(R.id.a01)
    IRecyclerView recyclerView;
    private CommonAdapter adapter;
    /**
     * The adapter uses this list, and the whole list goes to the detail screen. It is cleared only
     * by a refresh result or by a list returned from the detail screen.
     */
    private List<PrivateVideoBean> videoList;
    //当前刷新状态
    private boolean isRefreshing;
    /**
     * Page number starting at 1 that is sent to the server. Refresh sets it to 1, load-more raises
     * it, and a failed load-more lowers it again.
     */
    private int page = 1;
    private LoadMoreFooterView footerView;
    /**
     * Read once in onViewCreate; the value 0 turns on blurring and blocks item clicks.
     */
    private int vipLevel;

    /**
     * 获取私密视频
     */
    private void loadVideos() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUser().getUid());
        map.put("page", page + "");
        map.put("number", "20");
        ApiClient.getVideoVips(map, new ListCallback<PrivateVideoBean>() {
            @Override
            public void onResult(List<PrivateVideoBean> dataList) {
                // A refresh result replaces the list: the spinner stops and old items are dropped
                // before the new page is added. A load-more result is appended instead.
                if (isRefreshing) {
                    recyclerView.setRefreshing(false);
                    videoList.clear();
                }
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
                // A null or empty page marks the end of the list and adds nothing.
                if (dataList == null || dataList.size() == 0) {
                    footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                } else {
                    videoList.addAll(dataList);
                }
                adapter.notifyDataChanged();
            }

            @Override
            public void onBackgroundResult(List<PrivateVideoBean> dataList) {

            }

            @Override
            public void onFailure(String code, String msg) {
                // Failure ends any refresh spinner and shows the error footer; a failed load-more
                // rolls page back, so the next load-more asks for the same page again.
                if (!isRefreshing && page > 1) {
                    page--;
                }
                recyclerView.setRefreshing(false);
                footerView.setStatus(LoadMoreFooterView.Status.ERROR);
            }

        });
    }

    @Override
    protected void onViewCreate() {
        videoList = new ArrayList<>();
        // Parses the "userVip" preference as JSON into a Vip. Nothing here reads it again, so a
        // new level shows only when the view is created again.
        vipLevel = GsonUtils.fromJson(PrefsManager.getInstance().getString("userVip"), Vip.class).getLevel();
        // The request starts before adapter and footerView are assigned below, and the callbacks
        // use both. The callbacks therefore depend on the result arriving after this method has
        // returned.
        loadVideos();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        footerView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        adapter = new CommonAdapter<PrivateVideoBean>(getActivity(), R.layout.e4, videoList) {
            @Override
            protected void convert(ViewHolder holder, final PrivateVideoBean item, final int position) {
                holder.setText(R.id.a91, item.getLikes() + "");
                //是否点赞
                boolean isPraised = PrefsManager.getInstance().isPraised("2_" + item.getVid());
                // The liked state shown comes from preferences keyed "2_" plus the video id, not
                // from the bean.
                holder.getView(R.id.q6).setSelected(isPraised);
                //第一个视频或VIP用户显示原图，其余模糊显示
                if (position == 2 || vipLevel != 0) {
                    Glide.with(getContext())
                            .load(item.getPoster())
                            .into((ImageView) holder.getView(R.id.qe));
                } else {
                    Glide.with(getContext())
                            .load(item.getPoster())
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(getContext())))
                            .into((ImageView) holder.getView(R.id.qe));
                }

                // Reports the action before flipping selection: a selected (liked) view sends 2,
                // otherwise 1. Example: with 10 likes and not selected, it sends 1, becomes
                // selected, shows 11, and stores 11 with like set to true at videoList index
                // position - 2.
                holder.setOnClickListener(R.id.q6, v -> {
                    VipTips.instance.reportVipAction(2, String.valueOf(item.getVid()), v.isSelected() ? 2 : 1);
                    v.setSelected(!v.isSelected());
                    holder.setText(R.id.a91, (item.getLikes() + (v.isSelected() ? 1 : -1)) + "");
                    videoList.get(position - 2).setLikes(item.getLikes() + (v.isSelected() ? 1 : -1));
                    videoList.get(position - 2).setLike(v.isSelected());
                });
            }
        };
        recyclerView.setIAdapter(adapter);//设置adapter
        // Refresh restarts at page 1 and sets isRefreshing so onResult clears the old list;
        // isRefreshing stays true until a load-more resets it.
        recyclerView.setOnRefreshListener(() -> {
            page = 1;
            isRefreshing = true;
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
            loadVideos();
        });
        recyclerView.setOnLoadMoreListener(() -> {
            // Load-more only fires when more pages may exist and the grid already holds items;
            // page is incremented only when a request is made.
            if (footerView.hasMore() && adapter.getItemCount() > 0) {
                page++;
                isRefreshing = false;
                footerView.setStatus(LoadMoreFooterView.Status.LOADING);
                loadVideos();
            }
        });

        adapter.setItemClickListener(new AdapterListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Users who are not VIP can open only the item at position 2; any other tap shows
                // a VIP prompt instead.
                if (position != 2 && vipLevel == 0) {
                    VipTips.instance.showMessageDialog(getContext(), "私密视频为VIP功能，请先开通VIP特权");
                    return;
                }
                Intent intent = new Intent(getContext(), PrivateVideoDetailActivity.class);
                // Sends the whole list and the tapped item's list index. Request code 111 brings a
                // list back through onActivityResult.
                intent.putExtra("list", (Serializable) videoList);
                intent.putExtra("pos", position - 2);
                startActivityForResult(intent, 111);
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.d_;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 111:
                // Replaces the grid's contents with the list that the detail screen returns under
                // "list".
                videoList.clear();
                videoList.addAll((Collection<? extends PrivateVideoBean>) data.getExtras().getSerializable("list"));
                adapter.notifyDataChanged();
                break;
        }
    }
}
