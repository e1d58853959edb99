/*
 * Lists withdrawal records on top of BaseListAdapter, showing each record's formatted time, amount
 * and state text. The holder inflates the row and sets all four text views to the ge colour once
 * in createView. bindData then fills them from a WithDrawRecordItem and hides the type label on
 * every bind.
 */
package com.midalio.android.fate_it.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.WithDrawRecordItem;
import com.midalio.android.fate_it.utils.DateFormatUtils;

public class WithdrawRecordAdapter extends BaseListAdapter<WithdrawRecordAdapter.WithdrawViewHolder, WithDrawRecordItem> {

    @Override
    protected WithdrawViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        // Returns a new holder on each call; its views exist only after createView runs.
        return new WithdrawViewHolder();
    }

    class WithdrawViewHolder extends BaseViewHolder<WithDrawRecordItem> {


        private TextView time;
        private TextView typeLabel;
        private TextView money;
        private TextView state;

        @Override
        public View createView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.e8, parent, false);
            time = (TextView) view.findViewById(R.id.a5v);
            this.typeLabel = (TextView) view.findViewById(R.id.a8l);
            this.money = (TextView) view.findViewById(R.id.a7p);
            this.state = (TextView) view.findViewById(R.id.a_d);


            // The colours are set once per inflated view rather than on each bind, because they
            // never change from record to record.
            time.setTextColor(time.getResources().getColor(R.color.ge));
            typeLabel.setTextColor(typeLabel.getResources().getColor(R.color.ge));
            money.setTextColor(money.getResources().getColor(R.color.ge));
            state.setTextColor(state.getResources().getColor(R.color.ge));

            return view;
        }

        @Override
        public void bindData(WithDrawRecordItem data, int position) {

            // insertTime must be a numeric string of seconds; null or non-numeric text throws
            // during binding.
            time.setText(DateFormatUtils.formatDate(Long.parseLong(data.getInsertTime())));
            // Hidden on every bind, so the type column never shows, whatever the record holds.
            typeLabel.setVisibility(View.GONE);
            // The amount is shown exactly as the item's string, with no formatting or currency
            // suffix.
            money.setText(data.getMoney());
            state.setText(data.getStateStrDes());
        }


    }
}
