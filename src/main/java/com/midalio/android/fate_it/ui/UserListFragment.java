/*
 * Shows a paged grid of new users from ApiClient.getNewUserList, twelve per request.
 * Pull-to-refresh resets to page 1, and load-more moves to the next page. onCreateView inflates
 * the layout once, and initViews wires the controls and starts the first load. The loadingFlag
 * guard keeps one request in flight, and page is shared by the listeners, loadUsers and
 * onLoadFailed, which steps it back when a load-more fails. The show* methods switch among the
 * loading, list, empty and retry views.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;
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

import java.util.HashMap;
import java.util.List;

/**
 * 新人界面的用户信息的列表
 * */
public class UserListFragment extends LazyFragment {
    private IRecyclerView recyclerView;
    private UserListAdapter adapter;
    private View loadingView;
    private View emptyToast;
    private View retryView;
    private Button sayHiButton;

    private View rootView;
    private View hintView;

    private boolean loadingFlag = false;//是否正在加载数据
    /**
     * Page number sent with the next request; it starts at 1 and a refresh resets it to 1.
     */
    private int page = 1;

    private void initViews(){
        sayHiButton = (Button) rootView.findViewById(R.id.c1);
        sayHiButton.setVisibility(View.GONE);
        recyclerView = (IRecyclerView) rootView.findViewById(R.id.u0);
        recyclerView.setLayoutManager(new MyGridLayoutManager(getActivity(), getResources().getInteger(R.integer.t)));
        recyclerView.setOnRefreshListener(() -> {
            page = 1;
            loadUsers(true);
        });
        recyclerView.setOnLoadMoreListener(() -> {
            // The page is advanced only when a request is sent, and stepped back if it fails.
            if (loadingFlag) {
                return;
            }
            ++page;
            loadUsers(false);
        });

        adapter = new UserListAdapter(2, getActivity());
        recyclerView.setIAdapter(adapter);

        loadingView = rootView.findViewById(R.id.r0);
        emptyToast = rootView.findViewById(R.id.w5);
        retryView = rootView.findViewById(R.id.w4);
        // Retry does not reset page, so it reloads the current page and, on success, replaces the
        // list with it.
        retryView.findViewById(R.id.tm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadUsers(true);
            }
        });
        hintView = rootView.findViewById(R.id.w7);
        sayHiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until the next successful list result re-enables it.
                sayHiButton.setEnabled(false);
                sayHi();
            }
        });
        int type = UserManager.getInstance().getVip();
        if (type != 0) {//VIP用户隐藏打招呼按钮
            sayHiButton.setVisibility(View.GONE);
        }
        loadUsers(true);
    }

    /**
     * @param isRefresh 是否为下拉刷新
     * 　加载新人用户信息
     * */
    private void loadUsers(boolean isRefresh){
        // Drops calls made while a request is in flight; onResult and onLoadFailed clear the flag.
        if (loadingFlag) {
            return;
        }
        loadingFlag = true;
        // No network goes through onLoadFailed with code "404", which clears the flag, steps page
        // back for a load-more and shows the network toast.
        if (! NetworkUtils.isNetworkAvailable()) {
            onLoadFailed("404", "", isRefresh);
            return;
        }
        // The full-screen loader appears only when nothing is listed; otherwise the existing users
        // stay visible during the request.
        if (adapter.getUserCount() == 0) {
            showLoadingView();
        }

        HashMap params = new HashMap<String, String>();
        params.put("uid", UserManager.getInstance().getUser().getUid());//当前用户的id
        // For example, the third load-more after the first load sends page=4 with number=12.
        params.put("page", page + "");//请求的页码
        params.put("number", 12 + "");//当前每次请求的数量

        ApiClient.getNewUserList(params, new ListCallback<UserInfo>() {
            @Override
            public void onResult(List<UserInfo> list) {
                // Cleared before the detached check, so a response that arrives after detaching
                // does not block later loads.
                loadingFlag = false;//关闭加载数据
                if (isDetached()) {
                    return;
                }
                sayHiButton.setEnabled(true);
                if (isRefresh) {
                    recyclerView.setRefreshing(false);
                }
                // An empty result changes the screen only when the adapter is empty; an empty
                // load-more keeps the list and leaves page at its advanced value.
                if (list == null || list.size() == 0) {//加载完毕 ，
                    if (adapter.getUserCount() == 0){
                        showEmptyView();//没有新用户列表数据
                    }
                } else {//还有未加载的数据
                    if (isRefresh) {
                        adapter.clearUsers();//清除旧数据
                        adapter.setUsers(list);//刷新的话就只有最新的数据
                    } else {
                        adapter.addUsers(list);//加载更多则需要加上之前的数据
                    }
                    showListView();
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
     * Ends a failed load. A load-more undoes its page increment: page advanced from 3 to 4 goes
     * back to 3, so the next load-more asks for page 4 again. This step runs before the detached
     * check, so page stays consistent after detaching. The retry view appears only when no users
     * are listed, and the toast appears only for code "404".
     */
    private void onLoadFailed(String errorCode, String message, boolean isRefresh){
        loadingFlag = false;
        if (!isRefresh) {
            --page;
        }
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
     * Shown when a load returns nothing and the adapter is empty.
     */
    private void showEmptyView(){
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyToast.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
    }

    private void showErrorView(){
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyToast.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.VISIBLE);
    }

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
     * Greets every user in the adapter with one request. Each user is marked with setIs_sayHi(1)
     * and the list is redrawn before sending, so the marks show whatever the server answers. The
     * otheruid value puts a comma after each uid; for example, uids 7 and 9 give "7,9,".
     */
    private void sayHi(){
        StringBuilder builder = new StringBuilder();
        for (UserInfo user : adapter.getUsers()) {
            user.setIs_sayHi(1);
            builder.append(user.getUid());
            builder.append(",");
        }
        adapter.notifyDataSetChanged();//刷新列表

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("otheruid", builder.toString());//给谁打招呼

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
     * Inflation and initViews run only while rootView is null, so later calls reuse the cached
     * view, and the listeners and the first load are set up once per fragment instance.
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
