/*
 * Bank picker: loads banks through a presenter, shows them sorted in a list with a section bar for
 * jumping, and returns the tapped bank to the caller. showLoading builds the empty list and
 * adapter before asking for data, and showBanks later swaps in the loaded list. A tap sets result
 * 102 with the bank under the extra "bankItem" and closes the screen.
 */
package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.locationlv.Bank;
import com.midalio.android.fate_it.locationlv.ItemSelectorAdapter;
import com.midalio.android.fate_it.locationlv.SectionBar;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BankNameListActivity extends BaseActivity implements BankView2 {

    @Bind(R.id.a3q)
    TitleBar bar;

    @Bind(R.id.a06)
    SectionBar sBar;
    @Bind(R.id.tx)
    ListView lv;

    private BankPresenter2 presenter;
    private List<Bank> bankList;
    private ItemSelectorAdapter adapter;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.bn;
    }


    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        new BankPresenterImpl(this, this);
    }


    @Override
    public void showLoading() {
        initList();
        bankList = new ArrayList<>();
        adapter = new ItemSelectorAdapter(mContext, bankList);
        lv.setAdapter(adapter);
        sBar.setListView(lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                // Reads from bankList, which showBanks replaces with the same sorted list it gives
                // the adapter, so positions match the rows shown. The cast requires Bank to be
                // Serializable.
                intent.putExtra("bankItem",(Serializable) bankList.get(position));
                BankNameListActivity.this.setResult(102,intent);
                BankNameListActivity.this.finish();
            }
        });
        presenter.loadBanks(null);
    }

    @Override
    public void showError(String code, String msg) {

    }

    private void initList() {

    }

    @Override
    public void showBanks(List<Bank> banks) {
        // A null list means showLoading has not run yet, so there is no adapter to update.
        if (bankList == null) return;
        if (isFinishing()) return;
        bankList.clear();
        bankList = banks;

        // Sorts the presenter's list in place, using Bank's own ordering.
        Collections.sort(bankList);
        adapter.update(bankList);
    }

    @Override
    public void showData(BankPresenter2 presenter) {
        this.presenter = presenter;
    }
}
