/*
 * Lists the users the current user follows and switches between loading, list, error and empty
 * views. onCreateView binds the views and builds the list. The follow list is fetched whenever the
 * fragment becomes visible, on pull-to-refresh, and on a tap of the error view. Each successful
 * non-empty load replaces the list contents and then requests the online state of every listed
 * uid, which greys out the avatars of offline users. A long press asks for confirmation and then
 * posts an unfollow, which reloads the whole list on success.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.DelegateAdapter.AdapterListener;
import com.midalio.android.fate_it.adapter.DelegateAdapter.CommonAdapter;
import com.midalio.android.fate_it.adapter.DelegateAdapter.ViewHolder;
import com.midalio.android.fate_it.bean.ConcernBean;
import com.midalio.android.fate_it.bean.OnlineState;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.share.IRecyclerView;
import com.midalio.android.fate_it.ui.base.LazyFragment;
import com.midalio.android.fate_it.ui.custom.MyLinearLayoutManager;
import com.midalio.android.fate_it.ui.custom.ToastHelper;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConcernFragment extends LazyFragment {

    @Bind(R.id.b2)
    View errorView;
    @Bind(R.id.tr)
    View loadingView;
    @Bind(R.id.tz)
    IRecyclerView lvMyconcernMeactList;
    @Bind(R.id.a8e)
    TextView tvNoData;
    @Bind(R.id.nn)
    ImageView imgTT;

    /**
     * Backing list of the adapter, filled in place by onLoadSuccess and updated in place by
     * loadOnlineStates.
     */
    private List<ConcernBean> concerns;
    private CommonAdapter adapter;


    /**
     * 取消关注
     */
    private void cancelFollow(String otherUid){
        HashMap<String,String> map = new HashMap<>();
        map.put("uid",UserManager.getInstance().getUser().getUid());
        map.put("otheruid", otherUid);
        // type "false" marks this follow action as a removal of otheruid. Success reloads the full
        // list rather than removing the row locally.
        map.put("type", "false");

        ApiClient.postActionFollow(map, new ResponseCallback<String>() {
            @Override
            public void onResponse(String data) {
                loadConcerns(true);
            }

            @Override
            public void onAsyncResponse(String response) {
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                ToastHelper.showShortText("取消失败，请查看网络");
            }
        });

    }


    /**
     * Kept across onCreateView calls so the layout is inflated once. It is rebound each time the
     * view is created.
     */
    private View rootView;

    private void loadConcerns(boolean isNetwork){
        HashMap<String,String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUser().getUid());
        // Results go to onLoadSuccess and failures to onLoadFailed. The isNetwork argument is not
        // read.
        map.put("type","0");
        ApiClient.getFollowList(map, new ListCallback<ConcernBean>() {
            @Override
            public void onResult(List<ConcernBean> concernBeans) {
                onLoadSuccess(concernBeans);
            }

            @Override
            public void onBackgroundResult(List<ConcernBean> baseList) {

            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                onLoadFailed(errCode,errMsg);
            }
        });
    }

    private void loadOnlineStates(){
        // Builds a comma-separated uid list. For uids "12" and "34" the builder holds "12,34,",
        // and the substring drops the trailing comma to give "12,34". This needs at least one
        // entry in concerns, which holds because it is called only after a non-empty load.
        StringBuilder sb = new StringBuilder();
        for(ConcernBean bean: concerns){
            sb.append(bean.getUid());
            sb.append(",");
        }
        HashMap<String,String> map = new HashMap<>();
        map.put("uid",sb.substring(0,sb.length()-1));
        ApiClient.getUserIsOnline(map, new ListCallback<OnlineState>() {
            @Override
            public void onResult(List<OnlineState> onlineStates) {
                // Results arriving after detach, or null results, are dropped.
                if(isDetached()||onlineStates==null){
                    return;
                }
                for(ConcernBean bean: concerns){
                    for(OnlineState onlineState: onlineStates){
                        // The online entry's uid is turned into text before comparing it with the
                        // bean's uid. Every bean is checked against every state, so the cost is
                        // beans times states.
                        if (String.valueOf(onlineState.getUid()).equals(bean.getUid())) {
                            bean.setIsOnline(onlineState.getIsonline());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onBackgroundResult(List<OnlineState> baseList) {

            }

            // On failure the beans keep their previous online values.
            @Override
            public void onFailure(String errCode, String errMsg) {

            }
        });
    }

    /**
     * 再次确认用户的取消意愿。
     */
    private void confirmCancel(String uid){
        MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setMessage("是否取消对此人的关注？");
        builder.setNegativeButton("取消", null);
        // Confirming unfollows the uid and closes the dialog. The negative button has no listener
        // and only closes the dialog.
        builder.setPositiveButton("确定", (dialog, which) -> {
            cancelFollow(uid);
            dialog.dismiss();
        });
        MessageDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * 展示不同的几个状态
     */
    private void showEmptyState(){
        // Each state method makes exactly one of the four views visible.
        loadingView.setVisibility(View.GONE);
        lvMyconcernMeactList.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }

    private void showErrorState(){
        // Returns early when the views are null, since a failed load can arrive after unbind has
        // cleared the fields.
        if(loadingView==null||lvMyconcernMeactList==null||tvNoData==null||errorView==null){
            return;
        }
        loadingView.setVisibility(View.GONE);
        lvMyconcernMeactList.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);
    }

    private void showListState(){
        loadingView.setVisibility(View.GONE);
        lvMyconcernMeactList.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        tvNoData.setVisibility(View.GONE);
    }

    @Override
    protected void onVisible() {
        // Reloads on every switch to visible, so follows changed elsewhere show up.
        loadConcerns(true);
    }

    @Override
    protected void onInvisible() {

    }

    public void initList(){
        // A new list and adapter are built on each view creation, replacing those of the previous
        // view.
        concerns = new ArrayList<>();
        lvMyconcernMeactList.setLayoutManager(new MyLinearLayoutManager(getActivity()));
        lvMyconcernMeactList.setOnRefreshListener(() -> loadConcerns(true));
        adapter = new CommonAdapter<ConcernBean>(getActivity(), R.layout.bz, concerns) {
            @Override
            protected void convert(ViewHolder holder, ConcernBean concernBean, int position) {
                holder.setImageUrl(R.id.f7, concernBean.getAvatar());
                holder.setText(R.id.f9, concernBean.getName());
                holder.setText(R.id.f3, concernBean.getAge()+"");
                if (!TextUtils.isEmpty(concernBean.getCityId())) {
                    holder.setText(R.id.f6,concernBean.getCityId());
                } else {
                    holder.setText(R.id.f6, "未设置");
                }
                // An isOnline of 0 sets saturation 0, which renders the avatar in greyscale. Any
                // other value sets saturation 1, which keeps normal colour. Both branches set a
                // filter because recycled holders would otherwise keep the previous row's filter.
                if(concernBean.getIsOnline()==0){
                    ColorMatrix colorMatrix = new ColorMatrix();
                    colorMatrix.setSaturation(0);
                    ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
                    holder.setColorFilter(R.id.f7, colorFilter);
                }else{
                    ColorMatrix colorMatrix = new ColorMatrix();
                    colorMatrix.setSaturation(1);
                    ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
                    holder.setColorFilter(R.id.f7, colorFilter);
                }
                holder.setText(R.id.fa, concernBean.getPicCount()+"");
            }
        };
        lvMyconcernMeactList.setIAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterListener.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                // Positions reported here are two ahead of indexes into concerns, so position 2
                // maps to concerns.get(0).
                ConcernBean bean = concerns.get(position-2);
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("uid",bean.getUid());
                intent.putExtra("nickname",bean.getName());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                confirmCancel(concerns.get(position-2).getUid());
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        imgTT.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), InterceptActivity.class);
            startActivity(intent);
        });

        errorView.setOnClickListener(view -> loadConcerns(true));
    }

    public void onLoadFailed(String errCode,String errDes){
        // The error code and message are not used. Every failure shows the error view.
        showErrorState();
    }

    public void onLoadSuccess(List<ConcernBean> list){
        // Skips results arriving after detach or after unbind has nulled the list view.
        if(isDetached()||lvMyconcernMeactList==null){
            return;
        }
        lvMyconcernMeactList.setRefreshing(false);
        // An empty result shows the empty view but leaves concerns and the adapter holding the
        // previous items.
        if (list == null || list.size() == 0) {
            showEmptyState();
        } else {
            concerns.clear();
            concerns.addAll(list);
            adapter.notifyDataSetChanged();
            // Online states are requested only after concerns holds the new list, since that
            // request is built from it.
            loadOnlineStates();
            showListState();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with no parent, so the layout is not attached here.
            rootView = inflater.inflate(R.layout.d5, null);
        }
        ButterKnife.bind(this, rootView);
        initList();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, which the callbacks above check before touching views.
        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
