/*
 * Shows a ranking list fetched from the server, with a header that repeats the first three entries
 * and lets the user pick a day or week window. onCreateView inflates and caches rootView once, and
 * initViews wires the recycler, header tabs, retry button and date filter. All of these controls
 * lead to loadRank. loadRank sends the user id, the board type from the fragment arguments and the
 * startDate field to the server. Its callback fills the shared rankList, refreshes the adapter and
 * rebinds the header. startDate is the state the tabs and the popup change before each reload, and
 * four show methods switch among the loading, list, empty and retry views.
 */
package com.midalio.android.fate_it.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.adapter.RankAdapter;
import com.midalio.android.fate_it.bean.UserRank;
import com.midalio.android.fate_it.dialog.RankPopupWindow;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.share.IRecyclerView;
import com.midalio.android.fate_it.share.LoadMoreFooterView;
import com.midalio.android.fate_it.ui.base.LazyFragment;
import com.midalio.android.fate_it.ui.custom.CircleImageView;
import com.midalio.android.fate_it.ui.custom.MyLinearLayoutManager;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.NetworkUtils;
import com.midalio.android.fate_it.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class RankFragment extends LazyFragment
        implements OnClickListener {
    private View rootView;
    private View headerView;
    private TextView dateFilterView;
    private RankAdapter rankAdapter;
    private TextView myScoreLabel;

    private IRecyclerView rankRecycler;
    private View loadingView;
    private View errorView;
    private View retryButtonLayout;
    private View retryView;
    /**
     * Compact-formatted start of the selected window, sent as startTime. It is today after
     * initViews and is moved back six or twenty-nine days by the week and month choices.
     */
    private String startDate;
    /**
     * Rows shown by rankAdapter. The request callback clears or appends to this instance in place
     * and then calls notifyDataSetChanged on the adapter built from it.
     */
    private List<UserRank.UserRK> rankList;
    private RankPopupWindow rankPopup;
    /**
     * Set to 1, 2 or 3 by the tabs and popup and passed into the next RankPopupWindow. loadRank
     * receives the period only through startDate.
     */
    private int rankType = 1;// 今日排名，本周排名, 本月排名

    /**
     * Read from the "type" argument in initViews and sent as the "type" request parameter. A value
     * of 1 also sets the score label.
     */
    private int type = 1;// 排行榜类型
    /**
     * Holds the activity window attributes, used to dim the window while the popup is open and to
     * restore it afterwards.
     */
    private WindowManager.LayoutParams popupWindowParams;
    private LoadMoreFooterView loadMoreFooter;
    private boolean isLoading;
    private int gender;// 当前登录用户的性别
    private TextView dailyTab;
    private TextView weeklyTab;
    private View dailyIndicator;
    private View weeklyIndicator;

    /**
     * Parallel id arrays indexed by rank slot 0 to 2. bindTopThree uses the same index i into all
     * four arrays, so each must keep three entries in the same slot order.
     */
    private final int[] avatarIds = {R.id.hx, R.id.a1m, R.id.a40};
    private final int[] nameIds = {R.id.j4, R.id.j3, R.id.j5};
    private final int[] ageIds = {R.id.iu, R.id.it, R.id.iw};
    private final int[] tagIds = {R.id.jd, R.id.jc, R.id.je};

    private final String[] tagNames = {"情感交流", "深夜陪聊", "恋爱指导", "性感声优", "寂寞交流", "哄睡觉"};

    /**
     * 显示正在加载
     */
    private void showLoading() {
        // Only raises the loading view. The list, empty and retry views keep their state until
        // another show method runs.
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
     * Shows errorView alone. It is used both for an empty or null result and for a server failure.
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
        // Inflates and wires the views only on the first call. Later calls return the cached tree,
        // so initViews runs at most once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.a9, null);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        rankList = new ArrayList<>();

        // Integer.parseInt throws NumberFormatException if the gender id is not numeric text.
        gender = Integer.parseInt(App.getInstance().getUser().getGenderId());

        startDate = TimeUtils.formatDateCompact(System.currentTimeMillis());

        // Bundle.getInt returns 0 when the key is missing, so a fragment without a type argument
        // requests type 0 and leaves the score label unset.
        type = getArguments().getInt("type");

        TextView myTitleView = (TextView) rootView.findViewById(R.id.a9p);
        myScoreLabel = (TextView) rootView.findViewById(R.id.a9o);
        if (type == 1) {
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
        headerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.a_, null);
        dailyTab = (TextView) headerView.findViewById(R.id.fp);
        weeklyTab = (TextView) headerView.findViewById(R.id.adz);
        dailyIndicator = headerView.findViewById(R.id.ri);
        weeklyIndicator = headerView.findViewById(R.id.rj);
        dailyTab.setOnClickListener(this);
        weeklyTab.setOnClickListener(this);
        // bindTopThree later writes the top-three slots into this same headerView instance.
        rankRecycler.addHeaderView(headerView);
        rankRecycler.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        // Change animations run with zero duration, so rows redraw at once after
        // notifyDataSetChanged.
        rankRecycler.getItemAnimator()
                .setChangeDuration(0);
        rankAdapter = new RankAdapter(getActivity(), rankList);
        loadMoreFooter = (LoadMoreFooterView) rankRecycler.getLoadMoreFooterView();
        rankRecycler.setIAdapter(rankAdapter);

        // The lambda reads type and startDate when the pull happens, so the latest tab or popup
        // choice applies.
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
                        loadRank(true, type, startDate);
                    }
                });
        retryView = rootView.findViewById(R.id.w7);
    }

    /**
     * Fills the header slots from the first three list entries. With a null list or fewer than
     * three entries it returns early, and the header keeps what it showed before.
     */
    private void bindTopThree(View headerView, List<UserRank.UserRK> rankUserList) {
        Random random = new Random();
        if (rankUserList == null || rankUserList.size() < 3) {
            return;
        }

        UserRank.UserRK top1User = rankUserList.get(1);
        Picasso.get()
                .load(top1User.getAvatar())
                .config(Bitmap.Config.RGB_565)
                .into((ImageView) headerView.findViewById(R.id.qk));

        for (int i = 0; i < 3; i++) {
            UserRank.UserRK user = rankUserList.get(i);
            // An avatar is fetched only for a non-empty URL. A failed load shows t8, and an empty
            // URL leaves the view's previous image.
            if (!TextUtils.isEmpty(user.getAvatar())) {
                Picasso.get()
                        .load(user.getAvatar())
                        .config(Bitmap.Config.RGB_565)
                        .error(R.drawable.t8)
                        .into((CircleImageView)headerView.findViewById(avatarIds[i]));
            }

            ((TextView)headerView.findViewById(nameIds[i])).setText(user.getNickname());
            ((TextView)headerView.findViewById(ageIds[i])).setText(user.getAge());
            // Sex "2" picks sv and any other value picks sx. The drawable is sized to a square
            // matching the age text size, e.g. 36 px text gives 36x36 bounds, because
            // setCompoundDrawables uses the bounds as set.
            Drawable drawable = headerView.getResources().getDrawable((user.getSex().equals("2") ? R.drawable.sv : R.drawable.sx));
            drawable.setBounds(0, 0, (int) (((TextView) headerView.findViewById(ageIds[i]))).getTextSize(), (int) (((TextView) headerView.findViewById(ageIds[i]))).getTextSize());
            (((TextView) headerView.findViewById(ageIds[i]))).setCompoundDrawables(drawable, null, null, null);

            // nextInt(6) - 1 ranges from -1 to 4. A draw of 0 gives -1, the indexing throws, and
            // the catch shows tagNames[0]; a draw of 3 shows tagNames[2].
            try {
                ((TextView) headerView.findViewById(tagIds[i])).setText(tagNames[random.nextInt(6) - 1]);
            } catch (Exception e) {
                ((TextView) headerView.findViewById(tagIds[i])).setText(tagNames[0]);
            }

        }
    }

    /**
     * Requests rankings for the board type from startTime through tomorrow. refresh true replaces
     * rankList and false appends to it; every caller here passes true.
     */
    private void loadRank(final boolean refresh, int type, String startTime) {
        this.showLoading();

        // Without a network nothing is sent. handleError then shows the retry layout and the 404
        // toast.
        if (!NetworkUtils.isNetworkAvailable()) {
            handleError("404", "", true);
            return;
        }

        TimeUtils.formatDateCompact(System.currentTimeMillis());
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, which fits in an int, so endDate is the compact
        // date one day after now.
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
                // A detached fragment or a null list ends in the empty view before the refresh
                // indicator is cleared.
                if (isDetached() || list == null) {
                    showEmpty();
                    return;
                }
                isLoading = false;
                if (refresh) {
                    // This stops the pull-to-refresh state before the empty check, so an empty
                    // result does not leave it running.
                    rankRecycler.setRefreshing(false);
                }

                // An empty result shows errorView and returns before clearing, so rankList and the
                // adapter still hold the previous rows.
                if (list.size() == 0) {
                    showEmpty();
                    return;
                }

                if (refresh) {
                    rankList.clear();
                    rankList.addAll(list);
                } else {
                    rankList.addAll(list);
                }

                // The footer is hidden on every successful non-empty load.
                loadMoreFooter.setStatus(LoadMoreFooterView.Status.GONE);
                rankAdapter.notifyDataSetChanged();
                showList();

                // The header is rebound from the whole rankList after the list is shown, so after
                // an append it still reflects the first three rows.
                bindTopThree(headerView, rankList);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                // A server failure shows the empty view, and the toast appears only if the code is
                // "404".
                handleError(errorCode, msg, false);
            }

            @Override
            public void onBackgroundResult(List<UserRank.UserRK> newsList) {
            }
        });
    }

    /**
     * Switches to the retry layout for the offline case and to the empty view otherwise. It then
     * shows a short toast for code "404".
     */
    private void handleError(String errorCode, String msg, boolean isNetworkError) {
        // Once detached, no view is touched and no toast is shown.
        if (isDetached()) {
            return;
        }
        if (isNetworkError) {
            showRetry();
        } else {
            showEmpty();
        }
        // TextUtils.isEmpty treats null as empty, so a null code skips the comparison instead of
        // throwing.
        if (!TextUtils.isEmpty(errorCode)) {
            if (errorCode.equals("404")) {
                ToastHelper.showShortResource(2131624100);
            }
        }
    }

    @Override
    protected void onVisible() {
        // Reloads with the current board type and startDate each time the fragment becomes
        // visible, replacing the rows.
        loadRank(true, type, startDate);
    }

    @Override
    protected void onInvisible() {
    }

    /**
     * 弹出排名选择窗口
     */
    public void showRankPopup(View parent) {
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
                        // 6 days is 518,400,000 ms before now, so the window covers today plus six
                        // earlier days.
                        startDate = TimeUtils.formatDateCompact(System.currentTimeMillis() - 6 * 24 * 60 * 60 * 1000L);
                        dateFilterView.setText("本周排名");
                        break;
                    case R.id.a64:
                        rankType = 3;// 本月排名
                        // 29 days is 2,505,600,000 ms, above the int maximum of 2,147,483,647. The
                        // L on the last factor makes the final product a long.
                        startDate = TimeUtils.formatDateCompact(System.currentTimeMillis() - 29 * 24 * 60 * 60 * 1000L);
                        dateFilterView.setText("本月排名");
                        break;
                }

                // Reloads even when the clicked id matches no case, using the unchanged startDate.
                // dismiss then runs the listener below, which restores the window alpha.
                loadRank(true, type, startDate);
                rankPopup.dismiss();
            }
        }, rankType, type);
        rankPopup.showAtLocation((View) rootView.findViewById(R.id.u5), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindowParams = getActivity().getWindow().getAttributes();
        // Dims the activity window to 70 percent opacity while the popup is open.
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

    /**
     * The chosen tab is disabled and coloured gv, the other is enabled and coloured gu, and only
     * the chosen tab's indicator shows. A disabled tab gets no clicks, so tapping the selected tab
     * again does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fp:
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

        // Every click reaches this reload with the current startDate. rankType is not sent with
        // the request.
        loadRank(true, type, startDate);
    }
}
