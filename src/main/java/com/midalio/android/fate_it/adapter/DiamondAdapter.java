/*
 * Lists Diamond purchase options, each row showing a title and a price button. Tapping the button
 * starts PaymentActivity1 with a payment TYPE and an order title built from the row's current
 * texts. The holder caches its views in createView and refills them in bindData for each Diamond.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.Diamond;
import com.midalio.android.fate_it.pay.TYPE;
import com.midalio.android.fate_it.ui.PaymentActivity1;

public class DiamondAdapter extends BaseListAdapter<DiamondAdapter.DiamondViewHolder, Diamond> {
    @Override
    protected DiamondViewHolder createViewHolder(int viewType, View convertView, ViewGroup parent) {
        return new DiamondViewHolder();
    }

    class DiamondViewHolder extends BaseViewHolder<Diamond> {

        private TextView titleText;

        private TextView moneyButton;

        public DiamondViewHolder() {

        }

        @Override
        public View createView(int viewType, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dx, parent, false);
            titleText = view.findViewById(R.id.a8f);
            moneyButton = view.findViewById(R.id.a92);
            // The listener is created once per inflated view and reads titleText and moneyButton
            // at click time, so it reflects whichever Diamond was last bound to this holder.
            moneyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TYPE type = null;
                    // viewType is the value captured from createView's argument, so the type
                    // follows the view type the row was created with, not its position. Any value
                    // outside 0 to 5 leaves type null.
                    switch (viewType) {
                        case 0:
                            type = TYPE.YCOIN10;
                            break;
                        case 1:
                            type = TYPE.YCOIN10;
                            break;
                        case 2:
                            type = TYPE.YCOIN10;
                            break;
                        case 3:
                            type = TYPE.YCOIN10;
                            break;
                        case 4:
                            type = TYPE.YCOIN10;
                            break;
                        case 5:
                            type = TYPE.YCOIN10;
                            break;
                        default:
                            break;
                    }
                    Intent intent = new Intent();
                    intent.setClass(moneyButton.getContext(), PaymentActivity1.class);
                    intent.putExtra("type", type);
                    // The title joins a fixed prefix, the row title, the button's money text and a
                    // fixed suffix, read from the views rather than from the Diamond.
                    intent.putExtra("title", "订单信息：" + titleText.getText() + moneyButton.getText() + "元");
                    moneyButton.getContext().startActivity(intent);
                }
            });
            return view;
        }

        @Override
        public void bindData(Diamond diamond, int position) {
            titleText.setText(diamond.getTitle());
            moneyButton.setText(diamond.getMoney());
        }
    }


}
