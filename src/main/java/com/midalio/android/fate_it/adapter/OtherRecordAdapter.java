/*
 * Shows OtherRecordItem entries as rows with four columns. Each holder created here inflates and
 * caches the row's text views in createView, and bindData then fills them for one item.
 */
package com.midalio.android.fate_it.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.OtherRecordItem;

public class OtherRecordAdapter extends BaseListAdapter<OtherRecordAdapter.OtherRecordViewHolder, OtherRecordItem> {

    @Override
    protected OtherRecordViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return new OtherRecordViewHolder();
    }

    class OtherRecordViewHolder extends BaseViewHolder<OtherRecordItem> {

        private TextView dateView;
        private TextView wayView;
        private TextView moneyView;
        private TextView stateView;

        @Override
        public View createView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.e8, parent, false);
            dateView = (TextView) view.findViewById(R.id.a5v);
            wayView = (TextView) view.findViewById(R.id.a8l);
            moneyView = (TextView) view.findViewById(R.id.a7p);
            stateView = (TextView) view.findViewById(R.id.a_d);

            // All four columns get the same color resource once, at inflation, so the color never
            // varies between items.
            dateView.setTextColor(dateView.getResources().getColor(R.color.ge));
            wayView.setTextColor(wayView.getResources().getColor(R.color.ge));
            moneyView.setTextColor(moneyView.getResources().getColor(R.color.ge));
            stateView.setTextColor(stateView.getResources().getColor(R.color.ge));
            return view;
        }

        @Override
        public void bindData(OtherRecordItem item, int position) {
            // Only the date and the amount come from the item; the way and state columns always
            // show the same fixed text. The amount string is shown as is, without the division by
            // 100 that RedRecordAdapter applies.
            dateView.setText(item.getDates());
            wayView.setText("收益");
            String money = item.getMoney();
            moneyView.setText(money);
            stateView.setText("已放入钱包");
        }
    }
}
