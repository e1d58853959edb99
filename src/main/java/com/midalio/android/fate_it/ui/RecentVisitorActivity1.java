/*
 * Shows the current user's recent visitors as a four-column grid below a header that holds a
 * greeting and a visitor count. onViewCreate first calls initViews, which creates the visitors
 * list, the adapter, the header and the click handlers. It then fills the list in one of two ways:
 * from a serialized "visitors" intent extra when "from" is 1, or from ApiClient.getUserLastVisit.
 * Both paths append to visitors, set the count text and call notifyDataSetChanged. A VIP button is
 * hidden for VIP users and otherwise opens MyYCoinActivity.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.AvatarAdapter;
import com.midalio.android.fate_it.bean.UserInfo;
import com.midalio.android.fate_it.share.IRecyclerView;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.MyGridLayoutManager;
import com.midalio.android.fate_it.ui.custom.SpaceItemDecoration;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.ui.mine.MyYCoinActivity;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecentVisitorActivity1 extends BaseActivity {

    @Bind(R.id.a01)
    IRecyclerView recyclerView;
    private AvatarAdapter visitorAdapter;
    private List<UserInfo> visitors;
    private View headerView;
    @Bind(R.id.cl)
    Button btnNearVisitorOpenvip;
    /**
     * These header views are found inside headerView by initViews and stay null until then, so any
     * loading has to run after initViews.
     */
    TextView tvGreeting, tvVisitorCount;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.fm;
    }

    private void loadRecentVisitors() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        // A result is dropped when the activity is finishing or the list is null, and failures and
        // the background callback do nothing, so in those cases the count text stays unset.
        ApiClient.getUserLastVisit(params, new ListCallback<UserInfo>() {
            @Override
            public void onResult(List<UserInfo> result) {
                if (!isFinishing()) {
                    if (result != null) {
                        // With three visitors the header reads 最近7天有3用户来看你.
                        tvVisitorCount.setText("最近7天有" + result.size() + "用户来看你");
                        visitors.addAll(result);
                        visitorAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onBackgroundResult(List<UserInfo> result) {
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });
    }

    public void initViews() {
        visitors = new ArrayList<>();
        visitorAdapter = new AvatarAdapter(this, visitors);
        headerView = LayoutInflater.from(this).inflate(R.layout.fk, null);
        MyGridLayoutManager linearLayoutManager = new MyGridLayoutManager(this, 4);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(5, true));
        recyclerView.addHeaderView(headerView);
        recyclerView.setIAdapter(visitorAdapter);
        tvGreeting = (TextView) headerView.findViewById(R.id.a8c);
        tvVisitorCount = (TextView) headerView.findViewById(R.id.a8d);
        tvGreeting.setText("Hi, " + UserManager.getInstance().getUser().getUsername());
        visitorAdapter.setListener(new AvatarAdapter.OnAvatarClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is used directly as an index into visitors, and that visitor's uid and
                // nickname go to UserInfoActivity as extras.
                UserInfo user = visitors.get(position);
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("uid", user.getUid());
                intent.putExtra("nickname", user.getNickname());
                startActivity(intent);
            }
        });

        // A non-zero VIP value hides the button up front. The click handler reads the value again,
        // so a user who became VIP after creation gets the button hidden instead of the coin
        // screen.
        if (UserManager.getInstance().getVip() != 0) {
            btnNearVisitorOpenvip.setVisibility(View.GONE);
        }
        btnNearVisitorOpenvip.setOnClickListener(v -> {
            int vip = UserManager.getInstance().getVip();
            if (vip != 0) {
                btnNearVisitorOpenvip.setVisibility(View.GONE);
            } else {
                Intent intent = new Intent(mContext, MyYCoinActivity.class);
                intent.putExtra("from", true);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        initViews();
        // The default of 2 means a missing extra falls through to the network load; only an
        // explicit 1 uses the passed list.
        if (getIntent().getIntExtra("from", 2) == 1) {
            List<UserInfo> vis = (List<UserInfo>) getIntent().getSerializableExtra("visitors");
            visitors.addAll(vis);
            tvVisitorCount.setText("最近7天有" + visitors.size() + "用户来看你");
            visitorAdapter.notifyDataSetChanged();
        } else {
            loadRecentVisitors();
        }
    }
}
