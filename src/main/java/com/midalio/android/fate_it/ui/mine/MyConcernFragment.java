/*
 * Shows the users followed by the current account, loaded through a FollowPresenter and marked
 * with their online state. onCreateView inflates the layout once, binds the views and creates the
 * presenter, which registers itself through showData. showLoading then builds the adapter and
 * sends the first request. showFollows replaces the list contents and, for a non-empty result,
 * asks the server which users are online, then repaints when that answer arrives. Three private
 * helpers switch between the list, empty and error layouts by toggling the same four views.
 */
package com.midalio.android.fate_it.ui.mine;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.DelegateAdapter.AdapterListener;
import com.midalio.android.fate_it.adapter.DelegateAdapter.CommonAdapter;
import com.midalio.android.fate_it.adapter.DelegateAdapter.ViewHolder;
import com.midalio.android.fate_it.bean.ConcernBean;
import com.midalio.android.fate_it.bean.OnlineState;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.share.IRecyclerView;
import com.midalio.android.fate_it.ui.UserInfoActivity;
import com.midalio.android.fate_it.ui.base.LazyFragment;
import com.midalio.android.fate_it.ui.custom.MyLinearLayoutManager;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的关注
 */
public class MyConcernFragment extends LazyFragment implements FollowView {

    /**
     * Kept across view recreations, so onCreateView inflates the layout only once per fragment
     * instance.
     */
    private View rootView;
    @Bind(R.id.tz)
    IRecyclerView lvMyconcernMeactList;
    @Bind(R.id.b2)
    View errorView;
    @Bind(R.id.tr)
    View loadingView;
    @Bind(R.id.a8e)
    TextView tvNoData;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place, never replaced, so
     * the adapter built in showLoading always sees the current data.
     */
    private List<ConcernBean> concernList;
    private CommonAdapter adapter;
    private FollowPresenter presenter5;
    /**
     * Sent to the server as the request type. It is read from the fragment arguments in
     * showLoading, so it stays 0 until then.
     */
    private int type = 0;

    /**
     * Builds the request from the logged-in user's uid and the list type as a string. The
     * presenter answers through showFollows or onFollowError.
     */
    private void requestConcernList(boolean refresh) {
        HashMap params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("type", type + "");
        presenter5.loadFollows(params);
    }

    /**
     * Joins every listed uid into one comma-separated value after trimming the trailing comma;
     * uids 5 and 9 give "5,9". Only showFollows calls this, after copying in a non-empty result,
     * so the buffer is never empty when trimmed.
     */
    private void checkOnlineStates() {
        StringBuilder sb = new StringBuilder();
        for (ConcernBean concernBean : concernList) {
            sb.append(concernBean.getUid()).append(",");
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", sb.substring(0, sb.length() - 1));
        ApiClient.getUserIsOnline(params, new ListCallback<OnlineState>() {
            @Override
            public void onResult(List<OnlineState> result) {
                // Skips the update when the fragment was detached while the request was in flight.
                if (isDetached()) {
                    return;
                }
                if (result != null) {
                    // Compares uids as strings, so the response uid is converted first. Each
                    // matching entry gets its flag set, and entries with no match keep their
                    // previous value.
                    for (ConcernBean userInfo : concernList) {
                        for (OnlineState onlineState : result) {
                            if (String.valueOf(onlineState.getUid()).equals(userInfo.getUid())) {
                                userInfo.setIsOnline(onlineState.getIsonline());
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String code, String msg) {

            }

            @Override
            public void onBackgroundResult(List<OnlineState> result) {

            }
        });
    }

    @Override
    public void showLoading() {
        type = getArguments().getInt("type");
        concernList = new ArrayList<>();
        // All list wiring happens here, once the presenter has been delivered. Pull-to-refresh and
        // a tap on the error view both send the same request again.
        lvMyconcernMeactList.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        lvMyconcernMeactList.setOnRefreshListener(() -> requestConcernList(true));
        // Binds one followed user per row. A missing city falls back to a placeholder text.
        adapter = new CommonAdapter<ConcernBean>(getActivity(), R.layout.bz, concernList) {
            @Override
            protected void convert(ViewHolder holder, ConcernBean bean, int position) {
                holder.setImage(R.id.f7, bean.getAvatar());
                holder.setText(R.id.f9, bean.getName());
                holder.setText(R.id.f3, "3".equals("" + bean.getAge()) ? "23" : bean.getAge() + "");
                if (!TextUtils.isEmpty(bean.getCityId())) {
                    holder.setText(R.id.f6, bean.getCityId());
                } else {
                    holder.setText(R.id.f6, "未设置");
                }

                // offline users are shown in grayscale
                ColorMatrix cm = new ColorMatrix();
                ColorMatrixColorFilter filter;
                // Saturation 0 turns the avatar grayscale and 1 leaves its colours unchanged. Both
                // branches set a filter, so a reused holder never keeps the previous row's filter.
                if (bean.getIsOnline() == 0) {
                    cm.setSaturation(0);
                    filter = new ColorMatrixColorFilter(cm);
                } else {
                    cm.setSaturation(1);
                    filter = new ColorMatrixColorFilter(cm);
                }
                holder.setColorFilter(R.id.f7, filter);
                holder.setText(R.id.fa, bean.getPicCount() + "");
            }
        };
        lvMyconcernMeactList.setIAdapter(adapter);
        adapter.setItemClickListener(new AdapterListener.ItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // the list positions are offset by two header items
                ConcernBean user = concernList.get(position - 2);
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("uid", user.getUid());
                intent.putExtra("nickname", user.getName());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        errorView.setOnClickListener(v -> requestConcernList(true));
        // Sends the initial load as soon as the views and the adapter are ready.
        requestConcernList(true);
    }

    /**
     * 加载关注列表失败
     */
    @Override
    public void onFollowError(String code, String message) {
        // Only the layout switches; list contents from an earlier load stay as they were.
        showErrorState();
    }

    @Override
    public void showData(FollowPresenter presenter) {
        this.presenter5 = presenter;
    }

    @Override
    public void showFollows(List<ConcernBean> result) {
        // Either guard drops a late response once the fragment is detached or its views have been
        // unbound.
        if (isDetached()) {
            return;
        }
        if (lvMyconcernMeactList == null) {
            return;
        }
        // Stops the refresh indicator on both the empty path and the filled path.
        lvMyconcernMeactList.setRefreshing(false);
        // An empty or null result clears the previous list contents and shows the "no data"
        // state.
        if (result == null || result.size() == 0) {
            concernList.clear();
            adapter.notifyDataSetChanged();
            showEmptyState();
        } else {
            concernList.clear();
            concernList.addAll(result);
            adapter.notifyDataSetChanged();
            // Online states are requested only after the list holds the new entries, because the
            // callback matches its results against concernList.
            checkOnlineStates();
            showListState();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fb, null);
        }
        // Binding runs on every call, even when the cached root view is reused, because
        // onDestroyView unbinds the fields.
        ButterKnife.bind(this, rootView);
        // The presenter is expected to register itself through showData; nothing else assigns
        // presenter5.
        new FollowPresenterImpl(this, rootView.getContext());
        return rootView;
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; showErrorState and showFollows check for this before
        // touching views.
        ButterKnife.unbind(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Keeps the list visible next to the no-data text, while the error state hides it.
     */
    private void showEmptyState() {
        loadingView.setVisibility(View.GONE);
        lvMyconcernMeactList.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }

    private void showErrorState() {
        // Returns quietly when the views are not bound, since an error can arrive after the view
        // is destroyed.
        if (null == loadingView || null == lvMyconcernMeactList || null == errorView || null == tvNoData) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        lvMyconcernMeactList.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);
    }

    private void showListState() {
        loadingView.setVisibility(View.GONE);
        lvMyconcernMeactList.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        tvNoData.setVisibility(View.GONE);
    }
}
