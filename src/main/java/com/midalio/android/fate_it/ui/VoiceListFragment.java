package com.midalio.android.fate_it.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.midalio.android.fate_it.adapter.VoiceCallAdapter;
import com.midalio.android.fate_it.bean.VoiceBean;
import com.midalio.android.fate_it.chatsession.CallLauncher;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.share.IRecyclerView;
import com.midalio.android.fate_it.share.LoadMoreFooterView;
import com.midalio.android.fate_it.ui.base.LazyFragment;
import com.midalio.android.fate_it.ui.custom.MyGridLayoutManager;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.DialogHelper;
import com.midalio.android.fate_it.utils.ViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A lazily created fragment that shows a paged grid of voice entries. The grid supports
 * pull-to-refresh, load-more, loading and error overlays, and a bottom dialog of actions for each
 * item. The root view is inflated once and cached. On that first creation initViews wires the
 * views and listeners, the first page is requested, and then the adapter is attached. The fields
 * page, refreshing and loadFailed steer paging. A refresh resets to page 1 and makes the next
 * result replace the list, and load-more moves to the next page only after a successful request.
 * The request callbacks switch the overlays and footer status.
 */
public class VoiceListFragment extends LazyFragment {

    private View rootView;
    private IRecyclerView recyclerView;
    private VoiceCallAdapter adapter;
    /**
     * The one list instance created in initViews. Results are cleared from it or appended to it,
     * never swapped for a new list, so the adapter and the action dialog always read the same
     * data.
     */
    private ArrayList<VoiceBean> voiceList;
    private LoadMoreFooterView footerView;
    /**
     * The 1-based page number sent with each request.
     */
    private int page = 1;
    private View errorView;
    /**
     * Set by pull-to-refresh. While it is true, each successful result clears the list before
     * appending. Only a load-more that follows a successful request sets it back to false.
     */
    private boolean refreshing;
    /**
     * True after a failed request, so that the next load-more asks for the same page again.
     */
    private boolean loadFailed;
    private View loadingView;

    private void setupAdapter() {
        // Created after the first request is sent, and wrapping the same voiceList that the
        // callbacks fill.
        adapter = new VoiceCallAdapter(rootView.getContext(), voiceList);
        adapter.setListener((view, position) -> {
            showCallOptions(position);
            VoiceBean bean = voiceList.get(position);
        });
        recyclerView.setIAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Asks for 12 entries of the current page for the signed-in user. Load-more passes false, so
     * the full-screen loading overlay is not shown while extra pages arrive.
     */
    private void loadVoices(boolean showMask) {
        if (showMask) showLoadingState();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("page", page + "");
        params.put("number", "12");
        ApiClient.getYuliaoList(params, new ListCallback<VoiceBean>() {

            @Override
            public void onBackgroundResult(List<VoiceBean> dataList) {
            }

            @Override
            public void onResult(List<VoiceBean> dataList) {
                loadFailed = false;
                hideStatus();
                // On a refresh the spinner stops and the old entries are removed first, so page 1
                // replaces the list instead of adding to it.
                if (refreshing) {
                    recyclerView.setRefreshing(false);
                    voiceList.clear();
                }
                // The footer is reset first, then marked THE_END when a page comes back null or
                // empty. For example, if page 4 returns 0 items, the list keeps its earlier
                // entries and the footer shows the end state.
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
                if (dataList == null || dataList.size() == 0) {
                    footerView.setStatus(LoadMoreFooterView.Status.THE_END);
                } else {
                    voiceList.addAll(dataList);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failure of any request, including a load-more, shows the full-screen error
                // view as well as the footer error state.
                loadFailed = true;
                showErrorState();
                recyclerView.setRefreshing(false);
                footerView.setStatus(LoadMoreFooterView.Status.ERROR);
            }
        });
    }

    private void initViews() {
        voiceList = new ArrayList<>();
        loadingView = rootView.findViewById(R.id.r0);
        errorView = rootView.findViewById(R.id.w4);
        recyclerView = (IRecyclerView) rootView.findViewById(R.id.jf);
        final ImageView mImgAdd = (ImageView) rootView.findViewById(R.id.o1);

        // Runs 200 ms later. The add icon is shown only when ApiClient.logLevel is 1, and its
        // drawable is loaded as RGB_565, which uses 2 bytes per pixel.
        mImgAdd.postDelayed(() -> {
            mImgAdd.setVisibility(ApiClient.logLevel == 1 ? View.VISIBLE : View.GONE);
            Picasso.get()
                    .load(R.drawable.g4)
                    .config(Bitmap.Config.RGB_565)
                    .into(mImgAdd);
        }, 200);

        // The number of grid columns comes from an integer resource.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(getActivity(), getResources().getInteger(R.integer.s));
        recyclerView.setLayoutManager(layoutManager);
        footerView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        // A retry keeps the current page and refreshing flag and shows the loading overlay again.
        errorView.setOnClickListener(v -> {
            loadVoices(true);
        });
        recyclerView.setOnRefreshListener(() -> {
            // Going back to page 1 and setting refreshing makes the next successful result clear
            // the list. The footer is hidden so an old end or error state does not remain.
            page = 1;
            refreshing = true;
            footerView.setStatus(LoadMoreFooterView.Status.GONE);
            loadVoices(true);
        });

        recyclerView.setOnLoadMoreListener(() -> {
            // Requires a non-empty list, so load-more cannot start before the first page has
            // filled the grid. For example, after page 2 succeeds the next scroll asks for page 3.
            // If page 3 fails, the scroll after that asks for page 3 again.
            if (footerView.canLoadMore() && adapter.getItemCount() > 0) {
                // page advances only when the last request succeeded; a failed page is requested again.
                if (!loadFailed) {
                    page++;
                    refreshing = false;
                }
                footerView.setStatus(LoadMoreFooterView.Status.LOADING);
                loadVoices(false);
            }
        });
        mImgAdd.setOnClickListener(v -> ((MainActivity) getActivity()).handleAddAction());
    }

    /**
     * Each action checks the position again before using it, because a refresh may clear or
     * shorten voiceList while the dialog is open. Every action closes the dialog, whether or not
     * the position is still valid.
     */
    private void showCallOptions(final int position) {
        View rootView = View.inflate(getActivity(), R.layout.h_, null);
        Button btnCall = (Button) rootView.findViewById(R.id.ju);
        Button video_call = (Button) rootView.findViewById(R.id.jq);
        Button user_profile = (Button) rootView.findViewById(R.id.fy);
        Button go_and_place_call = (Button) rootView.findViewById(R.id.jp);

        // The video call button is shown only when ApiClient.logLevel is 1, as with the add icon.
        video_call.setVisibility(ApiClient.logLevel == 1 ? View.VISIBLE : View.GONE);
        btnCall.setText("语音通话");
        video_call.setText("视频通话");
        final Dialog dialog = new Dialog(getActivity(), R.style.ed);
        dialog.setContentView(rootView);

        go_and_place_call.setOnClickListener(v -> {
            ((MainActivity) getActivity()).handleAddAction();
            dialog.dismiss();
        });
        user_profile.setOnClickListener(v -> {
            if (voiceList != null && position < voiceList.size() && voiceList.get(position) != null) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("uid", voiceList.get(position).getUid());
                intent.putExtra("nickname", voiceList.get(position).getNickname());
                startActivity(intent);
            }
            dialog.dismiss();
        });
        btnCall.setOnClickListener(v -> {
            if (voiceList != null && position < voiceList.size() && voiceList.get(position) != null) {
                // The voice call button passes 3 and the video call button passes 4 to placeCall,
                // along with the entry's uid.
                CallLauncher.instance.placeCall(getActivity(), 3, voiceList.get(position).getUid());
            }
            dialog.dismiss();
        });
        video_call.setOnClickListener(v -> {
            if (voiceList != null && position < voiceList.size() && voiceList.get(position) != null) {
                CallLauncher.instance.placeCall(getActivity(), 4, voiceList.get(position).getUid());
            }
            dialog.dismiss();
        });

        // The panel width is the screen width minus 16dp, with an 8dp gap below it. Together with
        // BOTTOM gravity this places it as a sheet at the foot of the screen.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        marginParams.width = getResources().getDisplayMetrics().widthPixels - ViewUtils.dpToPx(getActivity(), 16.0F);
        marginParams.bottomMargin = ViewUtils.dpToPx(getActivity(), 8.0F);

        dialog.setCanceledOnTouchOutside(true);
        rootView.setLayoutParams(marginParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.ee);
        dialog.show();
    }

    private void showErrorState() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideStatus() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    private void showLoadingState() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Later onCreateView calls return the cached view without rebuilding it or reloading data.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.de, null);
            initViews();
            loadVoices(true);
            // The listeners set in initViews read adapter when they fire, so it must be set here
            // before any refresh or load-more can run.
            setupAdapter();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        // Closes any progress dialog shown through the shared helper when this fragment pauses.
        DialogHelper.getInstance().dismissProgressDialog();
        super.onPause();
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }
}
