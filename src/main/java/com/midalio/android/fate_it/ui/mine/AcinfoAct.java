/*
 * Screen that loads activity information from the server and shows it with the layout R.layout.be.
 * The title goes into one TextView, and the text items go into the other, joined so that each item
 * ends with a blank line. If the request fails, nothing is shown.
 */
package com.midalio.android.fate_it.ui.mine;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.AcInfo;
import com.midalio.android.fate_it.net.request.ResponseCallback;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.base.BaseActivity;

/**
 * 活动说明
 */

public class AcinfoAct extends BaseActivity {

    /**
     * Filled by AcinfoAct$$ViewBinder before onViewCreate uses it in the response callback.
     */
    @Bind(R.id.aq)
    TextView activityTitle;
    @Bind(R.id.ap)
    TextView activityContext;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.be;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        // Sends null as the request parameters.
        ApiClient.getActivityInfo(null, new ResponseCallback<AcInfo>() {
            @Override
            public void onResponse(AcInfo response) {
                activityTitle.setText(response.getTitle());
                StringBuilder sb = new StringBuilder();
                // Each item is followed by two newlines, so ["a", "b"] becomes "a\n\nb\n\n", with
                // a blank line after the last item too.
                for (String cs : response.getList()) {
                    sb.append(cs).append("\n\n");
                }
                activityContext.setText(sb.toString());
            }

            @Override
            public void onAsyncResponse(AcInfo response) {

            }

            // Failures leave both TextViews unchanged, and no message is shown.
            @Override
            public void onFailure(String code, String message) {

            }
        });
    }
}
