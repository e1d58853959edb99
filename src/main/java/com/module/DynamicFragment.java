package com.module;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.util.BaseConst;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The dynamic tab: the latest posts.
 */
public class DynamicFragment extends ListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(getString(R.string.dynamic_empty));
        refresh();
    }

    public void refresh() {
        HTTPCaller.Instance().get(DynamicListP.class, BaseConst.API.API_DYNAMIC, new RequestDataCallback<DynamicListP>() {
            @Override
            public void dataCallback(DynamicListP data) {
                if (!isAdded()) {
                    return;
                }
                List<String> rows = new ArrayList<>();
                if (data != null && data.isErrorNone() && data.getFeeds() != null) {
                    for (Dynamic dynamic : data.getFeeds()) {
                        rows.add(getString(R.string.dynamic_row, dynamic.getUser().getNickname(), dynamic.getContent()));
                    }
                }
                setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
