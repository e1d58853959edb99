/*
 * Fills a ProductDialog's recycler view with one row per returned product. Each product is looked
 * up in GiftCache to show the gift's name, cost in Y coin and image. Rows whose product has no
 * cached gift show blank text. Failures only toast the server's message.
 */
package com.midalio.android.fate_it.chatsession;

import android.support.v7.widget.RecyclerView;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.DelegateAdapter.CommonAdapter;
import com.midalio.android.fate_it.adapter.DelegateAdapter.ViewHolder;
import com.midalio.android.fate_it.bean.Gift;
import com.midalio.android.fate_it.bean.Product;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.ui.custom.ToastHelper;

import java.util.List;

class ProductCallback implements ListCallback<Product> {

    final ProductDialog dialog;
    final RecyclerView recyclerView;

    ProductCallback(ProductDialog productDialog, RecyclerView rvBotGifts) {
        this.dialog = productDialog;
        this.recyclerView = rvBotGifts;
    }

    @Override
    public void onBackgroundResult(List<Product> response) {
    }

    @Override
    public void onResult(List<Product> response) {
        // Each result builds a new adapter that replaces any earlier one. The row layout id is
        // passed as a raw number, and rows are inflated with the dialog's hostContext.
        CommonAdapter<Product> adapter = new CommonAdapter<Product>(dialog.hostContext, 2131493026, response) {
            @Override
            protected void convert(ViewHolder holder, Product product, int position) {
                // findGift returns null when the product id is not in the cached gifts or
                // loadGifts has not finished; the row's text is then left blank.
                Gift gift = GiftCache.getInstance().findGift(product.getProductId());
                // findGift is null when the catalogue has not loaded or has no gift with this id,
                // so the row's text is blanked and its image is not set.
                if (gift == null) {
                    holder.setText(R.id.a6e, "");
                    holder.setText(R.id.a92, "");
                    return;
                }

                holder.setText(R.id.a6e, gift.getName());
                // The cost is shown with the Y币 suffix, so a gift costing 20 reads 20Y币.
                holder.setText(R.id.a92, gift.getCost() + "Y币");
                holder.setImage(R.id.ph, gift.getImg());
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFailure(String errorCode, String msg) {
        ToastHelper.showShortText(msg);
    }
}
