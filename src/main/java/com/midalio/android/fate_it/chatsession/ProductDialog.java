/*
 * Dialog that lists bag products. bindView wires the close button and requests getBagGiftList for
 * the current user with type 1. It hands the result to a ProductCallback, which fills the recycler
 * view.
 */
package com.midalio.android.fate_it.chatsession;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.custom.BaseDialog;
import com.midalio.android.fate_it.ui.custom.ViewFinder;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.util.HashMap;

class ProductDialog extends BaseDialog {

    final Context hostContext;

    /**
     * The dialog is built on context, while context1 is kept as hostContext for the row adapter.
     * DigGiftDialog passes the same context for both.
     */
    ProductDialog(DigGiftDialog digGiftDialog, final Context context, int res, final Context context1) {

        super(context, res);
        this.hostContext = context1;
    }

    @Override
    public void bindView(ViewFinder finder) {
        finder.setClickListener(R.id.p8, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView rvBotGifts = (RecyclerView) finder.findView(R.id.a02);
        HashMap<String, String> param = new HashMap<>();
        param.put("uid", UserManager.getInstance().getUid2() + "");
        param.put("type", "1");

        // The request is sent each time bindView runs, so the list is reloaded every time the view
        // is bound.
        ApiClient.getBagGiftList(param, new ProductCallback(this, rvBotGifts));
    }
}
