/*
 * Shows a pull-to-refresh list of concern entries for the signed-in user and loads it through a
 * presenter. onCreateView inflates the layout once, binds the views and constructs
 * ConcernPresenterImpl, and showData stores the presenter that loadConcerns calls. showLoading, a
 * ConcernView callback, wires the list, adapter and click handlers, then starts the first request.
 * showConcerns or onConcernError ends each request: it clears the loading flag and settles which
 * of the loading panel, list and error layout is visible. Views are unbound in onDestroyView, so
 * both callbacks check the list for null before touching it.
 */
package com.midalio.android.fate_it.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.ConcernAdapter;
import com.midalio.android.fate_it.bean.ConcernBean;
import com.midalio.android.fate_it.ui.UserInfoActivity;
import com.midalio.android.fate_it.ui.base.LazyFragment;
import com.midalio.android.fate_it.ui.custom.XListView;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.util.HashMap;
import java.util.List;

public class ConcernMyFragment extends LazyFragment implements ConcernView {

    private ConcernAdapter adapter;
    /**
     * Guards against overlapping requests; set in loadConcerns and cleared when showConcerns or
     * onConcernError runs.
     */
    private boolean loading = false;
    /**
     * Chooses whether showConcerns replaces or appends rows, and which list indicator
     * stopListLoading ends.
     */
    private boolean refreshing = true;
    /**
     * Set through showData. loadConcerns calls it with no null check, so showData must run before
     * any load.
     */
    private ConcernPresenter presenter4;

    @Bind(R.id.tr)
    View layoutLoading;
    @Bind(R.id.b2)
    View loaderrorLinearLayout;
    @Bind(R.id.ty)
    XListView lvMyconcernBeactList;
    @Bind(R.id.vc)
    RelativeLayout myconcernBeactRelativeLayout;
    @Bind(R.id.ci)
    Button btnMyconcernBeactOpenvip;
    /**
     * Kept across view recreation so the layout is inflated only once.
     */
    private View rootView;


    /**
     * Skips the call while a request is outstanding. The full-screen loading panel appears only
     * when the adapter is empty, so refreshing a filled list keeps its rows visible. The adapter
     * must already exist, and showLoading creates it.
     */
    private void loadConcerns(boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        if (adapter.getCount() == 0) {
            showLoading2();
        }

        HashMap<String, String> params = new HashMap<>();
        // The request carries the signed-in user's uid and type "1". getUser must return a user
        // here.
        String uid = UserManager.getInstance().getUser().getUid();
        params.put("uid", uid);
        params.put("type", "1");
        presenter4.loadConcerns(params);
    }

    private void showEmptyList() {
        layoutLoading.setVisibility(View.GONE);
        lvMyconcernBeactList.setVisibility(View.VISIBLE);
        loaderrorLinearLayout.setVisibility(View.GONE);
    }

    private void showList() {
        layoutLoading.setVisibility(View.GONE);
        lvMyconcernBeactList.setVisibility(View.VISIBLE);
        loaderrorLinearLayout.setVisibility(View.GONE);
    }

    /** Ends the pull-to-refresh or the load-more that the last request belonged to. */
    private void stopListLoading() {
        if (refreshing) {
            lvMyconcernBeactList.stopRefresh();
        } else {
            lvMyconcernBeactList.stopLoadMore();
        }
    }

    private void showLoading2() {
        layoutLoading.setVisibility(View.VISIBLE);
        lvMyconcernBeactList.setVisibility(View.GONE);
        loaderrorLinearLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onVisible() {
        // Any nonzero VIP value hides the open-VIP button. This method only hides it and never
        // shows it again.
        boolean vip = UserManager.getInstance().getVip() != 0;
        if (vip) {
            btnMyconcernBeactOpenvip.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // Load-more is switched off, so only pull-to-refresh and the initial call below start
        // requests.
        lvMyconcernBeactList.setPullLoadEnable(false);
        lvMyconcernBeactList.setHintText(getResources().getString(R.string.hq));
        lvMyconcernBeactList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadConcerns(true);
            }

            @Override
            public void onLoadMore() {
                loadConcerns(false);
            }
        });
        // The adapter is created here rather than in onCreateView, so loadConcerns and the item
        // click handler depend on this method having run.
        adapter = new ConcernAdapter();
        lvMyconcernBeactList.setAdapter(adapter);
        lvMyconcernBeactList.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 belongs to the list header, so row position 3 maps to adapter item 2.
            ConcernBean bean = adapter.getItem(position - 1);//head
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            intent.putExtra("uid", bean.getUid());
            intent.putExtra("nickname", bean.getName());
            startActivity(intent);
        });
        btnMyconcernBeactOpenvip.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), MyYCoinActivity.class);
            intent.putExtra("from", true);
            startActivity(intent);
        });
        loadConcerns(true);
    }

    @Override
    public void onConcernError(String errorCode, String errorMsg) {
        loading = false;
        // Views are null once onDestroyView has unbound them. loading is cleared before this check
        // so a later request can still start.
        if (lvMyconcernBeactList == null) {
            return;
        }
        stopListLoading();
        // On failure, existing rows stay. The list replaces the loading panel only when nothing
        // has been loaded.
        if (adapter.getCount() == 0) {
            showEmptyList();
        }
    }

    @Override
    public void showData(ConcernPresenter presenter) {
        this.presenter4 = presenter;
    }

    @Override
    public void showConcerns(List<ConcernBean> concerns) {
        // A response can arrive after the fragment is detached; it is ignored then, but loading
        // is cleared.
        loading = false;
        if (isDetached()) {
            return;
        }
        if (lvMyconcernBeactList == null) {
            return;
        }

        stopListLoading();

        // A null or empty response keeps the current rows. If there are none, the list replaces
        // the loading panel.
        if (concerns == null || concerns.size() == 0) {
            if (adapter.getCount() == 0) {
                showEmptyList();
            }
            return;
        }

        // A refresh replaces all rows. Otherwise the new entries are appended after the existing
        // ones.
        if (refreshing) {
            adapter.clear();
            adapter.setItems(concerns);
        } else {
            adapter.addData(concerns);
        }
        showList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView){
            this.rootView = inflater.inflate(R.layout.fa, null);
        }
        // Binding runs on every onCreateView even when rootView is reused, because onDestroyView
        // unbinds the fields.
        ButterKnife.bind(this, rootView);
        // The presenter is expected to register itself through showData; the instance is not
        // kept here.
        new ConcernPresenterImpl(this, rootView.getContext());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onInvisible() {

    }
}
