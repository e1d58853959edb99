/*
 * Lists the families of one square tab as plain text rows. The tab name stored in the arguments is
 * sent as the tab query, and each returned family becomes one formatted string of name, member
 * count and activity text. The families list and the row strings are filled in the same order, so
 * a clicked position maps straight to the Family that the app router opens. Each successful
 * refresh replaces both.
 */
package com.draviria.family.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.app.controller.AppController;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.TabMenu;
import com.app.util.BaseConst;
import com.draviria.family.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The families of one tab of the family square (its name is the argument "name"); a row opens
 * that family.
 */
public class FamilyTabFragment extends ListFragment {
    /**
     * Parallel to the adapter's rows: index i here is row i on screen.
     */
    private final List<Family> families = new ArrayList<>();

    /**
     * The name goes into the arguments rather than a constructor parameter, so it survives the
     * system recreating the fragment.
     */
    public static FamilyTabFragment newInstance(TabMenu tab) {
        FamilyTabFragment fragment = new FamilyTabFragment();
        Bundle args = new Bundle();
        args.putString("name", tab.getName());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the first load so an empty tab shows the family_empty message.
        setEmptyText(getString(R.string.family_empty));
        refresh();
    }

    public void refresh() {
        HTTPCaller.Instance().get(FamilyListP.class, BaseConst.API.API_FAMILIES + "?tab=" + getArguments().getString("name"), new RequestDataCallback<FamilyListP>() {
            @Override
            public void dataCallback(FamilyListP data) {
                // A reply that arrives after the fragment detached, or one with an error or no
                // list, leaves the current rows untouched; the isAdded check also protects the
                // getString and requireContext calls below.
                if (!isAdded() || data == null || !data.isErrorNone() || data.getFamilies() == null) {
                    return;
                }
                // Cleared and refilled rather than appended, so repeated refreshes don't duplicate
                // rows.
                families.clear();
                families.addAll(data.getFamilies());
                List<String> rows = new ArrayList<>();
                for (Family family : families) {
                    rows.add(getString(R.string.family_row, family.getName(), family.getUser_num(), family.getActive_score_text()));
                }
                // A new ArrayAdapter is set on every reply instead of updating one in place.
                setListAdapter(new android.widget.ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        AppController.getFunctionRouter().openFamilyDetail(families.get(position));
    }
}
