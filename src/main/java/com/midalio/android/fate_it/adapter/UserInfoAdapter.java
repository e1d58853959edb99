/*
 * Builds every profile row in code, with no layout file and no reuse of convertView. Each cell is
 * a vertical layout holding an optional grey title above a horizontal row of name and value.
 * setData replaces the whole list and redraws.
 */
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
 * Rows of the profile editor: a field name with its value (R.id.aar), under its section's title when
 * the row opens a section.
 */
public class UserInfoAdapter extends BaseAdapter {
    private List<OtherDetailItem> items = new ArrayList<>();

    public void setData(List<OtherDetailItem> items) {
        // Null becomes an empty list, so getCount returns 0.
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
        // Converts 12dp to pixels; at density 2.0 this gives 24 px of padding.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        // The title line appears only when the title is non-null; an empty string still adds an
        // empty view.
        if (item.getTitle() != null) {
            TextView title = new TextView(parent.getContext());
            title.setText(item.getTitle());
            title.setTextColor(0xFF999999);
            title.setPadding(pad, pad, pad, 0);
            cell.addView(title);
        }
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setPadding(pad, pad, pad, pad);
        TextView name = new TextView(parent.getContext());
        TextView value = new TextView(parent.getContext());
        // The id lets code that holds a row find the value view.
        value.setId(R.id.aar);
        value.setGravity(Gravity.END);
        name.setText(item.getName());
        name.setTextColor(0xFF333333);
        value.setText(item.getValue());
        value.setTextColor(0xFF666666);
        // With zero widths, weights 1 and 2 split the row into one third for the name and two
        // thirds for the value.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(value, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f));
        cell.addView(row);
        return cell;
    }
}
