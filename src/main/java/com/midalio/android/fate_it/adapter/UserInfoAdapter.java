package com.midalio.android.fate_it.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.bean.OtherDetailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the profile editor: a section title, or a field name with its value (R.id.aar).
 */
public class UserInfoAdapter extends BaseAdapter {
    private List<OtherDetailItem> items = new ArrayList<>();

    public void setData(List<OtherDetailItem> items) {
        this.items = items == null ? new ArrayList<>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OtherDetailItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OtherDetailItem item = getItem(position);
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setPadding(pad, pad, pad, pad);
        TextView name = new TextView(parent.getContext());
        TextView value = new TextView(parent.getContext());
        value.setId(R.id.aar);
        value.setGravity(Gravity.END);
        if (item.getTitle() != null) {
            name.setText(item.getTitle());
            name.setTextColor(0xFF999999);
        } else {
            name.setText(item.getName());
            name.setTextColor(0xFF333333);
            value.setText(item.getValue());
            value.setTextColor(0xFF666666);
        }
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(value, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
        return row;
    }
}
