/*
 * Shows a ranking list fetched from the server, with day and week tabs in the root layout and a
 * popup that picks a day, week or month window. onCreateView inflates and caches rootView once.
 * initViews wires the tabs, date filter, recycler and retry button, and each of them calls
 * loadRank. loadRank sends the user id, the board type read from the arguments and the startDate
 * field. Its callback replaces or extends rankList and notifies the adapter. The tabs and the
 * popup change startDate first, and four show methods swap among the loading, list, empty and
 * retry views.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.adapter.RankAdapter;
import com.midalio.android.fate_it.bean.UserRank;
import com.midalio.android.fate_it.dialog.RankPopupWindow;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.share.IRecyclerView;
import com.midalio.android.fate_it.share.LoadMoreFooterView;
import com.midalio.android.fate_it.ui.base.LazyFragment;
import com.midalio.android.fate_it.ui.custom.MyLinearLayoutManager;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.NetworkUtils;
import com.midalio.android.fate_it.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SimpleRankFragment extends LazyFragment
        implements OnClickListener {
    private View rootView;
    private TextView dateFilterView;

    private TextView myScoreLabel;
    private IRecyclerView rankRecycler;
    private RankAdapter rankAdapter;

    private View loadingView;
    private View errorView;
    private View retryButtonLayout;
    private View retryView;

    /**
     * Compact date of the window start, sent as startTime. It begins as today and moves back six
     * or twenty-nine days for the week and month choices.
     */
    private String startDate;
    /**
     * Filled in place by the request callback. The adapter built from it is then notified.
     */
    private List<UserRank.UserRK> rankList;
    private RankPopupWindow rankPopup;
    /**
     * 1, 2 or 3 as set by the tabs and popup; it only seeds the next RankPopupWindow.
     */
    private int rankType = 1;// 今日排名，本周排名, 本月排名

    /**
     * Taken from the "type" argument and sent unchanged as the "type" parameter. A value of 1 also
     * sets the score label.
     */
    private int type = 1;// 排行榜类型
    private WindowManager.LayoutParams popupWindowParams;
    private LoadMoreFooterView loadMoreFooter;
    private boolean isLoading;
    private int gender;// 当前登录用户的性别
    private TextView dailyTab;
    private TextView weeklyTab;
    private View dailyIndicator;
    private View weeklyIndicator;

    /**
     * 显示正在加载
     */
    private void showLoading() {
        // Shows the loading view without hiding the others; a later show method settles the final
        // state.
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示列表
     */
    private void showList() {
        loadingView.setVisibility(View.GONE);
        rankRecycler.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        retryButtonLayout.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
    }

    /**
     * 显示重试布局
     */
    private void showRetry() {
        loadingView.setVisibility(View.GONE);
        rankRecycler.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        retryButtonLayout.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows errorView alone, for both an empty result and a server failure.
     */
    private void showEmpty() {
        loadingView.setVisibility(View.GONE);
        rankRecycler.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        retryButtonLayout.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only the first call inflates and runs initViews. Later calls reuse the cached tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.aa, null);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        dailyTab = (TextView) rootView.findViewById(R.id.fp);
        weeklyTab = (TextView) rootView.findViewById(R.id.adz);
        dailyIndicator = rootView.findViewById(R.id.ri);
        weeklyIndicator = rootView.findViewById(R.id.rj);
        dailyTab.setOnClickListener(this);
        weeklyTab.setOnClickListener(this);

        rankList = new ArrayList<>();

        // Throws NumberFormatException if the gender id is not numeric.
        gender = Integer.parseInt(App.getInstance().getUser().getGenderId());

        startDate = TimeUtils.formatDateCompact(System.currentTimeMillis());

        // A missing "type" key yields 0 from Bundle.getInt, so the score label stays unset.
        type = getArguments().getInt("type");

        TextView myTitleView = (TextView) rootView.findViewById(R.id.a9p);
        myScoreLabel = (TextView) rootView.findViewById(R.id.a9o);
        if (type == 1) {
            // Gender 1 shows the 财富值 label; any other value shows 魅力值.
            myScoreLabel.setText("我的" + (gender == 1 ? "财富值:" : "魅力值:"));
        }

        dateFilterView = (TextView) rootView.findViewById(R.id.a6v);
        dateFilterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRankPopup(rootView);
            }
        });

        rankRecycler = (IRecyclerView) rootView.findViewById(R.id.u1);
        rankRecycler.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        // Zero-duration change animations let rows update without a delay after
        // notifyDataSetChanged.
        rankRecycler.getItemAnimator()
                .setChangeDuration(0);
        rankAdapter = new RankAdapter(getActivity(), rankList);
        loadMoreFooter = (LoadMoreFooterView) rankRecycler.getLoadMoreFooterView();
        rankRecycler.setIAdapter(rankAdapter);

        // Pull-to-refresh reads type and startDate at the time of the pull.
        rankRecycler.setOnRefreshListener(() -> loadRank(true, type, startDate));

        rankAdapter.setOnItemClickListener((view, position) -> {

        });

        loadingView = rootView.findViewById(R.id.r0);
        errorView = rootView.findViewById(R.id.w5);
        retryButtonLayout = rootView.findViewById(R.id.xn);
        retryButtonLayout.findViewById(R.id.tm)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry repeats a refreshing load with the current window.
                        loadRank(true, type, startDate);
                    }
                });
        retryView = rootView.findViewById(R.id.w7);
    }

    /**
     * Requests rankings for the given board type from startTime through tomorrow. refresh true
     * replaces the rows and false appends; all callers here pass true.
     */
    private void loadRank(final boolean refresh, int type, String startTime) {

        this.showLoading();

        if (!NetworkUtils.isNetworkAvailable()) {
            // The offline path shows the retry layout and the 404 toast without sending a request.
            handleError("404", "",true);
            return;
        }

        TimeUtils.formatDateCompact(System.currentTimeMillis());
        // 86,400,000 ms ahead of now, so endDate is tomorrow's compact date.
        long endTime = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
        String endDate = TimeUtils.formatDateCompact(endTime);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance()
                .getUser()
                .getUid());
        params.put("type", String.valueOf(type));
        params.put("startTime", startTime);
        params.put("endTime", endDate);

        ApiClient.getNewSortList(params, new ListCallback<UserRank.UserRK>() {
            @Override
            public void onResult(List<UserRank.UserRK> list) {
                // A detached fragment or a null list shows the empty view before the refresh
                // indicator is cleared.
                if (isDetached() || list == null) {
                    showEmpty();
                    return;
                }
                isLoading = false;
                if (refresh) {
                    rankRecycler.setRefreshing(false);
                }

                // An empty page shows errorView but leaves rankList and the adapter holding the
                // previous rows.
                if (list.size() == 0) {
                    showEmpty();
                    return;
                }

                // A refresh clears the old rows before adding the new page, and otherwise the page
                // is appended.
                if(refresh){
                    rankList.clear();
                    rankList.addAll(list);
                }else{
                    rankList.addAll(list);
                }

                // The footer is hidden, then the adapter redraws and the list is shown.
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
                rankAdapter.notifyDataSetChanged();
                showList();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                handleError(errorCode, msg, false);
            }

            @Override
            public void onBackgroundResult(List<UserRank.UserRK> newsList) {
            }
        });
    }

    /**
     * Offline errors show the retry layout and server errors show the empty view. Only code "404"
     * adds the toast.
     */
    private void handleError(String errorCode, String msg, boolean isNetworkError) {
        // Once detached, no view or toast work happens.
        if (isDetached()) {
            return;
        }
        if (isNetworkError) {
            showRetry();
        } else {
            showEmpty();
        }
        if (!TextUtils.isEmpty(errorCode)) {
            if (errorCode.equals("404")) {
                ToastHelper.showShortResource(2131624100);
            }
        }
    }

    @Override
    protected void onVisible() {
        // Each time the fragment becomes visible it reloads and replaces the rows.
        loadRank(true, type, startDate);
    }

    @Override
    protected void onInvisible() {
    }

    /**
     * 弹出排名选择窗口
     */
    public void showRankPopup(View parent) {
        // A new popup is created for every call, seeded with the current rankType and board type.
        rankPopup = new RankPopupWindow(getActivity(), new OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.a66:
                        rankType = 1;// 日排名
                        startDate = TimeUtils.formatDateCompact(System.currentTimeMillis());
                        dateFilterView.setText("今日排名");
                        break;
                    case R.id.a65:
                        rankType = 2;// 本周排名
                        // 518,400,000 ms back covers today plus six earlier days.
                        startDate = TimeUtils.formatDateCompact(System.currentTimeMillis() - 6 * 24 * 60 * 60 * 1000L);
                        dateFilterView.setText("本周排名");
                        break;
                    case R.id.a64:
                        rankType = 3;// 本月排名
                        // 29 days is 2,505,600,000 ms, which exceeds the int range. The long
                        // factor keeps the final product from overflowing.
                        startDate = TimeUtils.formatDateCompact(System.currentTimeMillis() - 29 * 24 * 60 * 60 * 1000L);
                        dateFilterView.setText("本月排名");
                        break;
                }

                // Loads even if no case matched, then dismisses, which restores full opacity
                // through the listener below.
                loadRank(true, type, startDate);
                rankPopup.dismiss();
            }
        }, rankType, type);
        rankPopup.showAtLocation((View) rootView.findViewById(R.id.u5), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindowParams = getActivity().getWindow().getAttributes();
        // Dims the activity window while the popup is open.
        popupWindowParams.alpha = 0.7f;
        getActivity().getWindow().setAttributes(popupWindowParams);
        rankPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindowParams = getActivity().getWindow().getAttributes();
                popupWindowParams.alpha = 1f;
                getActivity().getWindow().setAttributes(popupWindowParams);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fp:
                // Disabling the selected tab blocks repeat taps on it. The colours gv and gu and
                // the indicators mark which tab is chosen.
                dailyTab.setEnabled(false);
                dailyTab.setTextColor(getResources().getColor(R.color.gv));
                weeklyTab.setEnabled(true);
                weeklyTab.setTextColor(getResources().getColor(R.color.gu));
                dailyIndicator.setVisibility(View.VISIBLE);
                weeklyIndicator.setVisibility(View.GONE);

                rankType = 1;// 今日排名
                startDate = TimeUtils.formatDateCompact(System.currentTimeMillis());
                break;
            case R.id.adz:
                dailyTab.setEnabled(true);
                dailyTab.setTextColor(getResources().getColor(R.color.gu));
                weeklyTab.setEnabled(false);
                weeklyTab.setTextColor(getResources().getColor(R.color.gv));
                dailyIndicator.setVisibility(View.GONE);
                weeklyIndicator.setVisibility(View.VISIBLE);

                rankType = 2;// 本周排名
                startDate = TimeUtils.formatDateCompact(System.currentTimeMillis() - 6 * 24 * 60 * 60 * 1000L);
                break;
        }

        // Runs after either branch or an unmatched id, reloading with the current startDate.
        loadRank(true, type, startDate);
    }
}
