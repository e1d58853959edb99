/*
 * Lists MineFragmentItem entries as rows with an icon, a title and an optional value. createView
 * inflates the row, caches its views, colours the value text and hides the stack view. bindData
 * then sets the icon and title, and fills in the value only for two specific item names, each with
 * its own unit.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.MineFragmentItem;
import com.midalio.android.fate_it.ui.custom.CircleStackView;

public class MineAdapter extends BaseListAdapter<MineAdapter.MineItemViewHolder, MineFragmentItem> {

    @Override
    protected MineItemViewHolder createViewHolder(int position, View convertView,
                                              ViewGroup parent) {
        return new MineItemViewHolder();
    }

    class MineItemViewHolder extends BaseListAdapter.BaseViewHolder<MineFragmentItem> {


        private ImageView iconView;
        private TextView titleView;
        private TextView valueView;
        private CircleStackView stackView;

        @Override
        public View createView(int position, View convertView,
                                       ViewGroup parent) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View layout = inflater.inflate(R.layout.ht, parent, false);

            iconView = (ImageView) layout.findViewById(R.id.nt);
            titleView = (TextView) layout.findViewById(R.id.abn);
            valueView = (TextView) layout.findViewById(R.id.zu);

            // The value colour is applied once per inflated row, not on each bind.
            valueView.setTextColor(valueView
                    .getResources().getColor(R.color.f5));
            layout.findViewById(R.id.acg);
            stackView = (CircleStackView) layout.findViewById(R.id.zv);
            stackView.setVisibility(View.GONE);
            return layout;
        }

        @Override
        public void bindData(MineFragmentItem item, int position) {
            // Hidden again on every bind as well as at creation.
            stackView.setVisibility(View.GONE);
            iconView.setImageResource(item.getIcon());
            titleView.setText(item.getName());
            // getName() must be non-null, because equals is called on it. Only the two names below
            // set the value text; for any other name the value view keeps its earlier text.
            String name = item.getName();
            if(name.equals("剩余Y币")){
                // A number of 12 reads "12个Y币" here; for "我的钱包" the same number reads "12元".
                valueView.setText(item.getNumber()+"个Y币");
            }
            if(name.equals("我的钱包")){
                valueView.setText(item.getNumber()+"元");
            }
        }

    }

}
