/* Small working replacement for ansen ChatInput's ExtensionAdapter, built on android.widget.BaseAdapter: icon and label cells of the extra-item panel. */
package com.ansen.chatinput.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ansen.chatinput.model.ExtensionItem;

import java.util.ArrayList;
import java.util.List;

public class ExtensionAdapter extends BaseAdapter {

    /** Told the key of the tapped item. */
    public interface ExtraItemListener {
        void onItemClick(String key);
    }

    private final Context context;
    private final List<ExtensionItem> items = new ArrayList<>();

    public ExtensionAdapter(Context context, List<ExtensionItem> items) {
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ExtensionItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float d = context.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, (int) (10 * d), 0, (int) (10 * d));
        ExtensionItem item = getItem(position);
        ImageView icon = new ImageView(context);
        if (item.getIconRes() != 0) {
            icon.setImageResource(item.getIconRes());
        }
        cell.addView(icon, new LinearLayout.LayoutParams((int) (48 * d), (int) (48 * d)));
        TextView label = new TextView(context);
        label.setTextSize(12);
        label.setTextColor(0xff666666);
        label.setGravity(Gravity.CENTER);
        if (item.getTextRes() != 0) {
            label.setText(item.getTextRes());
        }
        cell.addView(label);
        cell.setTag(item.getKey());
        return cell;
    }
}
