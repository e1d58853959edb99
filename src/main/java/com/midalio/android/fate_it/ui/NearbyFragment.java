/*
 * Shows a grid of nearby users from ApiClient.getNearList and lets the user greet every loaded
 * user at once. onCreateView inflates the layout once, and initViews wires the list, retry and
 * greeting controls before starting the first load. loadUsers and onLoadFailed share the
 * loadingFlag guard, so only one request runs at a time. The show* methods switch which of the
 * loading, list, empty, retry and hint views is visible. An empty result with no users listed
 * leads to the location-permission view.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.UserListAdapter;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.share.IRecyclerView;
import com.midalio.android.fate_it.ui.base.LazyFragment;
import com.midalio.android.fate_it.ui.custom.MyGridLayoutManager;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.NetworkUtils;
import com.midalio.android.fate_it.utils.PrefsManager;

import java.util.HashMap;
import java.util.List;

/**
 * 陌生人，附近的人信息的列表
 * */
public class NearbyFragment extends LazyFragment {
    private IRecyclerView recyclerView;
    private UserListAdapter adapter;
    private View loadingView;
    private View emptyToast;
    private View retryView;
    private Button sayHiButton;

    private View rootView;
    private View hintView;
    private android.widget.Button locationButton1;
    /**
     * Set when a request starts and cleared on success or failure; while it is set, loadUsers
     * returns at once.
     */
    private boolean loadingFlag = false;


    private void initViews(){
        locationButton1 = (android.widget.Button) rootView.findViewById(R.id.cb);

        sayHiButton = (Button) rootView.findViewById(R.id.c1);
        recyclerView = (IRecyclerView) rootView.findViewById(R.id.u0);
        // The grid's column count is read from an integer resource.
        recyclerView.setLayoutManager(new MyGridLayoutManager(getActivity(), getResources().getInteger(R.integer.t)));
        // Both pull-to-refresh and load-more call loadUsers(true), so a result from either
        // replaces the adapter's users instead of appending to them.
        recyclerView.setOnRefreshListener(() -> loadUsers(true));
        recyclerView.setOnLoadMoreListener(() -> loadUsers(true));

        adapter = new UserListAdapter(1, getActivity());
        recyclerView.setIAdapter(adapter);

        loadingView = rootView.findViewById(R.id.r0);
        emptyToast = rootView.findViewById(R.id.w5);
        retryView = rootView.findViewById(R.id.w4);
        retryView.findViewById(R.id.tm).setOnClickListener(view -> loadUsers(true));
        hintView = rootView.findViewById(R.id.w7);
        // The button stays disabled until the next successful list result re-enables it in
        // onResult.
        sayHiButton.setOnClickListener(view -> {
            sayHiButton.setEnabled(false);
            sayHi();
        });
        int type = UserManager.getInstance().getVip();
        if (type == 0) {
            sayHiButton.setVisibility(View.GONE);
        } else {
            sayHiButton.setVisibility(View.GONE);
        }

        loadUsers(true);//加载数据
    }

    /**
     * @param isRefresh 是否为下拉刷新
     * 　加载陌生用户信息
     * */
    private void loadUsers(boolean isRefresh){
        if (loadingFlag) {
            return;
        }
        loadingFlag = true;//开始加载
        // No network is reported through onLoadFailed with code "404", which clears the flag and
        // shows the network toast.
        if (! NetworkUtils.isNetworkAvailable()) {
            onLoadFailed("404", "", isRefresh);
            return;
        }
        // The full-screen loader appears only when nothing is listed yet; otherwise the current
        // users stay visible during the request.
        if (adapter.getUserCount() == 0) {
            showLoadingView();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());//当前用户的Id
        // The location sent is a fixed string, not one read from the device.
        params.put("location", "北京");//直接提供地址

        ApiClient.getNearList(params, new ListCallback<UserInfo>() {
            @Override
            public void onResult(List<UserInfo> list) {
                // Cleared before the detached check, so a response that arrives after detaching
                // does not block later loads.
                loadingFlag = false;
                if (isDetached()) {
                    return;
                }
                sayHiButton.setEnabled(true);
                loadingFlag = false;//加载结束
                if (isRefresh) {
                    recyclerView.setRefreshing(false);
                }
                // An empty result changes the screen only when the adapter is also empty;
                // otherwise the existing users stay shown.
                if (list == null || list.size() == 0) {//当前位置没有收到用户消息
                    if (adapter.getUserCount() == 0) {
                        showPermissionView();
                    }
                } else {//当前位置收到了用户消息，显示用户
                    if (isRefresh) {//刷新的话
                        adapter.clearUsers();//清空
                        adapter.setUsers(list);
                    } else {//加载的话
                        adapter.addUsers(list);//添加
                    }

                    showListView();//显示列表
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                onLoadFailed(errorCode, message, isRefresh);
            }

            @Override
            public void onBackgroundResult(List<UserInfo> list) {
            }
        });
    }

    /**
     * Ends a failed load. It clears the guard, stops the refresh indicator for refreshing loads,
     * and shows the retry view only when no users are listed. The toast appears only for code
     * "404", which loadUsers uses for no network.
     */
    private void onLoadFailed(String errorCode, String message, boolean isRefresh){
        loadingFlag = false;
        if (isDetached()) {
            return;
        }
        if (isRefresh) {
            recyclerView.setRefreshing(false);
        }
        if (adapter.getUserCount() == 0) {
            showErrorView();
        }
        if (! TextUtils.isEmpty(errorCode) && errorCode.equals("404")) {//404网络错误
            ToastHelper.showShortResource(R.string.ef);
        }
    }

    /**
     * Shown when a load returns no users and none are listed. If the "location" preference is
     * false, the empty hint is hidden and a button opens this app's system details screen, where
     * permissions can be changed. Otherwise the empty hint is shown.
     */
    private void showPermissionView(){
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
        if (! PrefsManager.getInstance().getBoolean("location")) {//授权失败
            emptyToast.setVisibility(View.GONE);
            locationButton1.setVisibility(View.VISIBLE);
            // Exceptions from building or starting the intent, such as no activity handling it,
            // are caught and only logged.
            locationButton1.setOnClickListener(view -> {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" +getActivity() .getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            emptyToast.setVisibility(View.VISIBLE);
            locationButton1.setVisibility(View.GONE);
        }
    }

    /**
     * Used when a load fails with nothing listed; the retry and hint views are both shown.
     */
    private void showErrorView(){
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyToast.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.VISIBLE);
    }

    /**
     * Of the loading, list, empty, retry and hint views, leaves only the list visible.
     */
    private void showListView(){
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        emptyToast.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
    }

    private void showLoadingView(){
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyToast.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
    }

    /**
     * Greets every user currently in the adapter with one request. Each user is marked with
     * setIs_sayHi(1) and the list is redrawn before sending, so the marks show whatever the server
     * answers. The otheruid value puts a comma after each uid; for example, uids 7 and 9 give
     * "7,9,".
     */
    private void sayHi(){
        StringBuilder builder = new StringBuilder();
        for (UserInfo user : adapter.getUsers()) {//挨个修改一遍数据
            user.setIs_sayHi(1);
            builder.append(user.getUid());
            builder.append(",");//所有id拼成串
        }
        adapter.notifyDataSetChanged();//刷新列表

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());//当前用户的uid
        params.put("otheruid", builder.toString());//所有被打招呼用户的id

        ApiClient.postActionHello(params, new ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                ToastHelper.showShortText("打招呼成功");
            }

            @Override
            public void onAsyncResponse(String response) {
            }

            @Override
            public void onFailure(String errorCode, String message) {
            }
        });
    }

    /**
     * Inflation and initViews run only while rootView is null. Later calls return the cached view,
     * so listeners are added once and the first load runs once per fragment instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fn, null);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }
}
