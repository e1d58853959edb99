package com.draviria.family.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.FamiliesP;
import com.app.model.protocol.bean.Family;
import com.app.util.BaseConst;
import com.draviria.family.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The family tab: the families of the app.
 */
public class FamilyFragment extends ListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(getString(R.string.family_empty));
        HTTPCaller.Instance().get(FamiliesP.class, BaseConst.API.API_FAMILIES, new RequestDataCallback<FamiliesP>() {
            @Override
            public void dataCallback(FamiliesP data) {
                if (!isAdded()) {
                    return;
                }
                List<String> rows = new ArrayList<>();
                if (data != null && data.isErrorNone() && data.getFamilies() != null) {
                    for (Family family : data.getFamilies()) {
                        rows.add(getString(R.string.family_row, family.getName(), family.getUser_num()));
                    }
                }
                setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
