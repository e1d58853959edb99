/*
 * Shows a looping banner carousel as the header of a grid of recommended users, filled page by
 * page from ApiClient.getUserIndex. The loading flag allows one user request at a time. Each
 * successful page is appended to the users list, and the whole list is passed to the adapter.
 * loadState keeps the last page that loaded, which load-more builds on and pull-to-refresh resets
 * to 1. Four views (loading, empty, error, list) are shown one at a time through the show*
 * helpers.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.UserListAdapter2;
import com.midalio.android.fate_it.adapter.BannerPagerAdapter;
import com.midalio.android.fate_it.bean.LoopPic;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.share.IRecyclerView;
import com.midalio.android.fate_it.ui.base.LazyFragment;
import com.midalio.android.fate_it.ui.custom.MyGridLayoutManager;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.custom.loopviewpager.CircleIndicator;
import com.midalio.android.fate_it.ui.custom.loopviewpager.LoopViewPager;
import com.midalio.android.fate_it.utils.NetworkUtils;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendFragment extends LazyFragment {
	
	private View rootView, bannerView;
	private LoopViewPager bannerPager;
	private CircleIndicator bannerIndicator;

	/**
	 * Takes pull-to-refresh and load-more callbacks as well as the banner header view.
	 */
	private IRecyclerView userList;
	
	private UserListAdapter2 userAdapter;

	private View loadingView, emptyView, errorView;

	/**
	 * Holds every user shown so far, in adapter order; the click listener indexes into it by
	 * position.
	 */
	private List<UserInfo> users;

	/**
	 * Set when a user request starts and cleared on every result or failure path, including the
	 * no-network case.
	 */
	private boolean loading = false;
	
	private void loadBanners() {
		ApiClient.getBanner(null, new ListCallback<LoopPic>() {

			@Override
			public void onResult(List<LoopPic> r) {
				// When the result is null or empty, or the request fails, the pager and indicator
				// are hidden and the list keeps no banner area.
				if (r == null || r.size() == 0) {
					bannerPager.setVisibility(View.GONE);
					bannerIndicator.setVisibility(View.GONE);
					return;
				}
				BannerPagerAdapter adapter = new BannerPagerAdapter(getActivity(), r);
                bannerPager.setAdapter(adapter);
                // Looping is turned on after the adapter is set and before the indicator binds, so
                // the indicator follows the looped pager.
                bannerPager.setLooperPic(true);
                bannerIndicator.setViewPager(bannerPager);

                bannerPager.startAutoScroll();
			}

			@Override
			public void onFailure(String errorNo, String strMsg) {
				bannerPager.setVisibility(View.GONE);
				bannerIndicator.setVisibility(View.GONE);
			}

			@Override
			public void onBackgroundResult(List<LoopPic> r) {
				
			}
			
		});
	}
	

	private void initViews() {
		loadBanners();
		users = new ArrayList<>();
		userList = (IRecyclerView) rootView.findViewById(R.id.ja);
        bannerPager = (LoopViewPager) bannerView.findViewById(R.id.adb);
        bannerIndicator = (CircleIndicator) bannerView.findViewById(R.id.o2);

		userList.addHeaderView(bannerView);
		userList.setLayoutManager(new MyGridLayoutManager(getActivity(), getResources().getInteger(R.integer.t)));
		userList.setOnRefreshListener(() -> {
            // A pull-to-refresh resets the page counter before asking for page 1, so the next
            // load-more asks for page 2.
            loadState = 1;
            loadUsers(true, 1);
        });

        // Load-more asks for the page after loadState; the counter advances only once that page
        // has loaded, so a dropped or failed request is asked for again.
        userList.setOnLoadMoreListener(() -> loadUsers(false, loadState + 1));

        userAdapter = new UserListAdapter2();
		userList.setIAdapter(userAdapter);
		
		userAdapter.setListener((parent, view, position, id) -> {
            try {
                // If the position is outside users, the exception is caught and a toast is shown
                // instead of opening the profile.
                UserInfo u = users.get(position);
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("uid", u.getUid());
                startActivity(intent);
            } catch (Exception e) {
                ToastHelper.showShortText(getString(R.string.h1));
            }
        });
		
		loadingView = rootView.findViewById(R.id.r0);
		emptyView = rootView.findViewById(R.id.b3);
		errorView = rootView.findViewById(R.id.qz);
		errorView.findViewById(R.id.tm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadUsers(true, 1);
			}
			
		});

        // The first load runs as a refresh, so any pull-to-refresh spinner is stopped when it
        // finishes.
        loadUsers(true, 1);
	}
	
	private void loadUsers(final boolean refresh, final int page) {
		if (loading) {
			// A refresh dropped because a request is still running must still stop the spinner, or
			// it would keep spinning.
			if (refresh) {
				userList.setRefreshing(false);
			}
			return;
		}
		loading = true;

		if (!NetworkUtils.isNetworkAvailable()) {
			// The local "404" code also makes onLoadFailed show its no-network toast.
			onLoadFailed("404", "", refresh);
			return;
		}
		
		// The spinner shows only while the list is empty, so paging keeps the current users
		// visible.
		if (userAdapter.getItemCount() == 0) {
			showLoading();
		}
		
		Map paramsMap = new HashMap<>();
		paramsMap.put("uid", UserManager.getInstance().getUser().getUid());
		// The page is sent as a string, for example page 3 becomes "3".
		paramsMap.put("page", "" + page);

		ApiClient.getUserIndex(paramsMap, new ListCallback<UserInfo>() {

			@Override
			public void onResult(List<UserInfo> users) {
				loading = false;
				if (RecommendFragment.this.isDetached()) {
					return;
				}
				if (refresh) {
					userList.setRefreshing(false);
				}
				// An empty page shows the empty view only when nothing is listed yet; otherwise
				// the list stays as it is and loadState does not advance.
				if (users == null || users.size() == 0) {
					if (userAdapter.getItemCount() == 0) {
						showEmpty();
					}
					return;
				}

				if (refresh) {
					RecommendFragment.this.users.clear();
					userAdapter.clearUsers();
				}
				
				RecommendFragment.this.users.addAll(users);
				// After page 3 loads, loadState is 3 and the next load-more asks for page 4; a
				// failed request leaves it at 3.
				if (!refresh) {
					loadState = page;
				}
				
				userAdapter.setUsers(RecommendFragment.this.users);
				
				showList();
			}

			@Override
			public void onFailure(String errorNo, String strMsg) {
				onLoadFailed(errorNo, strMsg, refresh);
			}

			@Override
			public void onBackgroundResult(List<UserInfo> r) {
			}
		});
	}
	
	private void onLoadFailed(String errorNo, String strMsg, boolean refresh) {
		loading = false;
		if (RecommendFragment.this.isDetached()) { 
			return;
		}
		if (refresh) {
			userList.setRefreshing(false);
		}
		if (userAdapter.getItemCount() == 0) {
			showError();
		}
		// The toast is shown only for code "404"; the error view above is shown for any failure
		// while the list is empty.
		if (!TextUtils.isEmpty(errorNo) && errorNo.equals("404")) {
			ToastHelper.showShortResource(2131624100);
		}
	}
	
	private void showEmpty() {
		loadingView.setVisibility(View.GONE);
		userList.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
	}
	
	private void showError() {
		loadingView.setVisibility(View.GONE);
		userList.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}
	
	private void showList() {
		loadingView.setVisibility(View.GONE);
		userList.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}
	
	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		userList.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}
	
	@Override
	protected void onVisible() {
	}

	@Override
	protected void onInvisible() {
	    // Stops manual paging of the banner while the fragment is hidden; the null check covers a
	    // call made before onCreateView has run.
	    if (bannerPager != null) {
            bannerPager.setScrollable(false);
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.di, null);
			bannerView = inflater.inflate(R.layout.et, null);
			initViews();
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // bannerPager is assigned only in initViews, which onCreateView runs, so this call relies
        // on the view having been created.
        bannerPager.stopAutoScroll();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
}
