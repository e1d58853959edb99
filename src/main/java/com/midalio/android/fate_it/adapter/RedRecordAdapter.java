/*
 * Lists RedRecordItem entries in the same row layout that OtherRecordAdapter uses, but every
 * column comes from the item and the state color is chosen per row.
 */
package com.midalio.android.fate_it.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.RedRecordItem;

public class RedRecordAdapter extends BaseListAdapter<RedRecordAdapter.RedRecordViewHolder, RedRecordItem> {

    @Override
    protected RedRecordViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return new RedRecordViewHolder();
    }

    class RedRecordViewHolder extends BaseViewHolder<RedRecordItem> {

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
            return view;
        }

        @Override
        public void bindData(RedRecordItem item, int position) {
            dateView.setText(item.getDate());
            wayView.setText(item.getWay());
            // Money arrives as a string in hundredths. The value is divided by 100 as a float and
            // concatenated, so "250" becomes 2.5 and shows as "2.5", and "100" shows as "1.0". A
            // null or non-numeric string throws.
            moneyView.setText(Float.parseFloat(item.getMoney()) / 100 + "");
            // The color is set on every bind because a reused row keeps its previous color. One
            // fixed state string gets the color resource, and every other state gets a light grey.
            if ("解冻".equals(item.getState())) {
                stateView.setTextColor(stateView.getResources().getColor(R.color.hf));
            } else {
                stateView.setTextColor(Color.parseColor("#ffd6d6d6"));
            }
            stateView.setText(item.getState());
        }
    }
}
