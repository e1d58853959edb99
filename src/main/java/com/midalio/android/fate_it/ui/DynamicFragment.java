/*
 * Shows a paged feed of posts in a pull-to-refresh list, twenty per request, with likes, chat and
 * profile links, and full-screen image viewing. loadDynamics sends the request for pageIndex; the
 * refresh listener resets it to 1 and the load-more listener increments it, while the refreshing
 * flag tells the shared callback whether to replace the list or append to it. The footer status
 * shows loading, end and error states, and its canLoadMore gates further load-more requests.
 * initData creates dynamicList, the footer reference and the adapter that the callback and
 * listeners use.
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.ui.base.BaseFragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.DelegateAdapter.AdapterListener;
import com.midalio.android.fate_it.adapter.DelegateAdapter.CommonAdapter;
import com.midalio.android.fate_it.adapter.DelegateAdapter.ViewHolder;
import com.midalio.android.fate_it.bean.DynamicBean;
import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.bean.UserPhoto;
import com.midalio.android.fate_it.chatsession.VipTips;
import com.midalio.android.fate_it.o.TimeFormatter;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.share.IRecyclerView;
import com.midalio.android.fate_it.share.LoadMoreFooterView;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.PrefsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicFragment extends BaseFragment {
    @Bind(R.id.a01)
    IRecyclerView recyclerView;
    private List<DynamicBean> dynamicList;
    private int pageIndex = 1;
    /**
     * Set by the refresh listener and cleared by load-more; onResult clears dynamicList only while
     * it is true.
     */
    private boolean refreshing;
    private LoadMoreFooterView footerView;
    private CommonAdapter adapter;
    private String gender;

    private void loadDynamics() {
        HashMap<String, String> params = new HashMap<>();
        // Without a logged-in user the uid is left out of the request.
        UserBean user = UserManager.getInstance().getUser();
        if (user != null) {
            params.put("uid", user.getUid());
        }
        params.put("page", pageIndex + "");
        params.put("number", "20");
        ApiClient.getMomentNewLists(params, new ListCallback<DynamicBean>() {
            @Override
            public void onResult(List<DynamicBean> data) {
                if (refreshing) {
                    recyclerView.setRefreshing(false);
                    dynamicList.clear();
                }
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
                // A null or empty page marks the end; otherwise items are appended. Example: page
                // 3 returning no items after two full pages leaves the 40 items in place and shows
                // THE_END.
                if (data == null || data.size() == 0) {
                    footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                } else {
                    dynamicList.addAll(data);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onBackgroundResult(List<DynamicBean> data) {
            }

            @Override
            public void onFailure(String errorCode, String message) {
                // A failed load-more rolls the page back, so the next load-more asks for it again.
                if (!refreshing && pageIndex > 1) {
                    pageIndex--;
                }
                recyclerView.setRefreshing(false);
                footerView.setStatus(LoadMoreFooterView.Status.ERROR);
            }
        });
    }

    @Override
    protected void initData() {
        dynamicList = new ArrayList<>();
        UserBean user = UserManager.getInstance().getUser();
        // As on the discover screen, a missing user counts as gender "1"; the value is kept for
        // the row bindings.
        gender = user == null ? "1" : user.getGenderId();
        loadDynamics();
        footerView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        adapter = new CommonAdapter<DynamicBean>(getActivity(), R.layout.dq, dynamicList) {
            @Override
            protected void convert(ViewHolder holder, final DynamicBean dynamic, final int position) {
                RecyclerView gridView = (RecyclerView) holder.getView(R.id.a04);
                // getTime is in seconds and is scaled to milliseconds, so 90 becomes 90000.
                holder.setText(R.id.a_k, TimeFormatter.formatRelativeTime(dynamic.getTime() * 1000L));
                holder.setText(R.id.a91, String.valueOf(dynamic.getLike_num()));
                holder.setText(R.id.a7v, dynamic.getNickname());
                holder.setText(R.id.a5s, dynamic.getText());
                // The heart starts selected when preferences record a like under "1_" plus the
                // post id.
                holder.getView(R.id.q6).setSelected(PrefsManager.getInstance().isPraised("1_" + dynamic.getDynamicId()));
                holder.setVisible(R.id.a5h, TextUtils.equals(gender, "1"));
                holder.setOnClickListener(R.id.a5h, v -> {
                    Intent intent = new Intent(v.getContext(), ChatActivity.class);
                    // The chat screen takes uid as a long, so Long.parseLong throws
                    // NumberFormatException on a non-numeric uid; the profile screen below gets it
                    // as a String.
                    intent.putExtra("uid", Long.parseLong(dynamic.getUid()));
                    intent.putExtra("nickname", dynamic.getNickname());
                    startActivity(intent);
                });
                holder.setOnClickListener(R.id.pk, v -> {
                    if (TextUtils.equals("2", gender)) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(),
                            UserInfoActivity.class);
                    intent.putExtra("uid", dynamic.getUid());
                    intent.putExtra("nickname", dynamic.getNickname());
                    startActivity(intent);
                });
                holder.setOnClickListener(R.id.q6, v -> {
                    // Reports 2 when the heart was already selected and 1 when not, then flips it
                    // and shows the bean's count one higher or lower. Example: count 5, not
                    // selected, reports 1, becomes selected, shows and stores 6.
                    VipTips.instance.reportVipAction(1, dynamic.getDynamicId(), v.isSelected() ? 2 : 1);
                    v.setSelected(!v.isSelected());
                    holder.setText(R.id.a91, (dynamic.getLike_num() + (v.isSelected() ? 1 : -1)) + "");
                    // Adapter positions run two ahead of list indexes here, so row 2 writes to
                    // dynamicList index 0.
                    dynamicList.get(position - 2).setLike_num(dynamic.getLike_num() + (v.isSelected() ? 1 : -1));
                });
                Glide.with(getActivity()).load(dynamic.getAvatar())
                        .into((ImageView) holder.getView(R.id.pk));
                // A new grid adapter is built on every bind and loads each URL of getImglist with
                // Glide.
                CommonAdapter gridAdapter = new CommonAdapter<String>(getActivity(), R.layout.dr, dynamic.getImglist()) {
                    @Override
                    protected void convert(ViewHolder holder, String data, int position) {
                        Glide.with(getActivity()).load(data)
                                .into((ImageView) holder.getView(R.id.r));
                    }
                };
                gridView.setAdapter(gridAdapter);
                gridAdapter.setOnItemClickListener(new AdapterListener.ItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                        // Every image URL of the post becomes a UserPhoto with isAuth 1 and the
                        // URL as file name; the tapped index tells the viewer which image to open
                        // on.
                        Intent intent = new Intent(getActivity(), PhotoViewListAct.class);
                        ArrayList<UserPhoto> userPhotos = new ArrayList<>();
                        for (String url : dynamic.getImglist()) {
                            UserPhoto photo = new UserPhoto();
                            photo.setPhoto(url);
                            photo.setIsAuth(1);
                            photo.setFileName(url);
                            userPhotos.add(photo);
                        }
                        intent.putExtra("pics", userPhotos);
                        intent.putExtra("isOther", true);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }

                    @Override
                    public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            }
        };
        recyclerView.setIAdapter(adapter);
        // A refresh restarts at page 1, marks the answer as a replacement and hides the footer
        // before sending.
        recyclerView.setOnRefreshListener(() -> {
            pageIndex = 1;
            refreshing = true;
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
            loadDynamics();
        });
        recyclerView.setOnLoadMoreListener(() -> {
            if (footerView.canLoadMore()) {
                // Load-more is sent only while the footer allows it and the list is not empty;
                // only then does the page number advance.
                if (adapter.getItemCount() > 0) {
                    pageIndex++;
                    refreshing = false;
                    footerView.setStatus(LoadMoreFooterView.Status.LOADING);
                    loadDynamics();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.d8;
    }

}
