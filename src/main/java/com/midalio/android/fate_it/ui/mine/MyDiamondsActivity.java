/*
 * Shows the diamond list and the current diamond total. onViewCreate creates a DiamondPresenter
 * that comes back through showData. showLoading then fills the adapter from that presenter and
 * makes the title-bar button open the description screen. The total is fetched again on every
 * onResume, so it updates after the user returns from other screens.
 */
package com.midalio.android.fate_it.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.DiamondAdapter;
import com.midalio.android.fate_it.bean.Acount;
import com.midalio.android.fate_it.ui.DiamondsDesAct;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.login.account.AccountCallback;
import com.midalio.android.fate_it.ui.login.account.UserManager;

public class MyDiamondsActivity extends BaseActivity implements DiamondView {
    @Bind(R.id.vb)
    ListView myDiamondLv;
    @Bind(R.id.fz)
    TextView diamondSumTv;
    @Bind(R.id.bg)
    TextView barRightBt;
    @Bind(R.id.tr)
    View loadingView;
    @Bind(R.id.w4)
    View loadErrorView;
    private DiamondAdapter adapter;
    private DiamondPresenter presenter;

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.a6;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        // The presenter is expected to hand itself back through showData before showLoading
        // uses it.
        new DiamondPresenterImpl(this, mContext);
    }

    @Override
    public void showLoading() {
        adapter = new DiamondAdapter();
        // Needs showData to have run first, because presenter is null until then.
        adapter.setItems(presenter.getDiamonds());
        myDiamondLv.setAdapter(adapter);
        barRightBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, DiamondsDesAct.class));
            }
        });

    }

    @Override
    public void showData(DiamondPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDiamondCount();
    }

    /**
     * Requests account data through UserManager and writes the diamond figure into the sum view. A
     * failure leaves the previous text in place.
     */
    private void loadDiamondCount() {
        UserManager.getInstance().loadOtherAccount(new AccountCallback() {
            @Override
            public void onSuccess(Acount bean) {
                // Drops the answer if the activity is already finishing.
                if (isFinishing()) {
                    return;
                }
                diamondSumTv.setText(bean.getDiamond());
            }

            @Override
            public void onFailure(String code, String msg) {

            }
        }, "");
    }

}
