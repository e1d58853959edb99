/*
 * Shows a record list with a summary row, fetched in one request and refreshed only by pull-down.
 * onCreateView inflates the layout and binds the fields. onActivityCreated then fills fixed texts,
 * wires the list and starts the first load, and onDestroyView unbinds the fields. Each reply sums
 * the record amounts, shows the sum divided by 100, shows a shortfall tip or enables the one-key
 * button, and then replaces the list contents.
 */
package com.midalio.android.fate_it.ui.moneybag;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.RedRecordAdapter;
import com.midalio.android.fate_it.bean.RedRecordItem;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.base.LazyFragment;
import com.midalio.android.fate_it.ui.custom.XListView;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 红包记录
 */
public class MoneyRecordFragment extends LazyFragment {

    @Bind(R.id.a_l)
    TextView tvTips;
    @Bind(R.id.a5v)
    TextView tvDate;
    @Bind(R.id.a8l)
    TextView tvPath;
    @Bind(R.id.a7p)
    TextView tvMoney;
    @Bind(R.id.a_d)
    TextView tvStatus;
    @Bind(R.id.t5)
    LinearLayout llSummary;
    @Bind(R.id.aeb)
    XListView xlistview;
    @Bind(R.id.a5u)
    TextView tvDataTip;//暂无数据
    @Bind(R.id.a_f)
    TextView tvSumTip;//可放入金额不足25
    @Bind(R.id.cq)
    Button btnOneKey;//一键放入零钱
    /**
     * Created in initViews; each successful reply replaces its whole contents.
     */
    private RedRecordAdapter adapter;


    private void initViews() {
        // The summary row gets fixed text here; only tvMoney is filled later, by each reply.
        tvDate.setText("汇总");
        tvPath.setText("--");
        tvStatus.setText("--");
        // Html.fromHtml renders the font tags so the two figures appear in the given colour; the
        // 25 matches the threshold checked in onResult.
        tvTips.setText(Html.fromHtml("红包<font color='#ffff7094'>24</font>小时后解冻且累积<font color='#ffff7094'>满25元</font>可一键放入零钱"));
        btnOneKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        adapter = new RedRecordAdapter();
        // Pull-up stays off because the request carries no page number and each reply replaces the
        // list, so onLoadMore has nothing to do.
        xlistview.setPullLoadEnable(false);
        xlistview.setAdapter(adapter);
        xlistview.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // The first load starts at once; the fields were already bound in onCreateView, which is
        // why initViews must run from onActivityCreated.
        loadData();
    }

    private void loadData() {
        Map<String, String> map = new HashMap<>();
        // Needs a current user from UserManager, since getUid is called on it directly.
        map.put("uid", UserManager.getInstance().getUser().getUid());
        map.put("type", "1");
        ApiClient.getMyPurse(map, new ListCallback<RedRecordItem>() {
            @Override
            public void onBackgroundResult(List<RedRecordItem> datas) {

            }

            @Override
            public void onResult(List<RedRecordItem> datas) {
                // A reply that arrives after the views are unbound is ignored.
                if (xlistview == null) {
                    return;
                }
                // A detached fragment or a null list is treated like an empty result: the no-data
                // tip appears and the refresh stops, while the shown list and total stay
                // unchanged.
                if (isDetached() || datas == null) {
                    tvDataTip.setVisibility(View.VISIBLE);
                    xlistview.stopRefresh();
                } else {
                    // Example: amounts "1200" and "1400" sum to 2600, shown as "26.0" and, being
                    // at least 25, enable btnOneKey; "1000" and "500" give 15.0 and show tvSumTip
                    // instead.
                    float sumMoney = 0f;
                    for (RedRecordItem record : datas) {
                        // Each amount must be numeric text, since Float.parseFloat throws on
                        // anything else.
                        sumMoney += Float.parseFloat(record.getMoney());
                    }
                    tvMoney.setText("" + sumMoney / 100);
                    if (sumMoney / 100 < 25) {
                        tvSumTip.setVisibility(View.VISIBLE);
                        tvSumTip.setText("可放入零钱金额不足25元");
                    } else {
                        btnOneKey.setEnabled(true);
                    }
                    xlistview.stopRefresh();
                    tvDataTip.setVisibility(View.GONE);
                    adapter.setItems(datas);
                }

            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // The reply is dropped once the views are unbound; otherwise the current list
                // stays, the no-data tip appears and the spinner ends.
                if (xlistview == null) {
                    return;
                }
                tvDataTip.setVisibility(View.VISIBLE);
                xlistview.stopRefresh();
            }
        });
    }

    @Override
    protected void onVisible() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gx, container, false);
        // Binding must happen here, before onActivityCreated runs initViews on these fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field; pending callbacks detect this through their xlistview check.
        ButterKnife.unbind(this);
    }
}
