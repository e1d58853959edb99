/*
 * Adapts a list of Bank items into list rows that each show the bank name. The first row of each
 * group also shows a section header, taken from the upper-cased first character of the bank's
 * code. update() swaps in a new list, records in indexMap the first position of each initial
 * letter, and refreshes the list. getStartPositionOfSection reads that map so a letter can be
 * turned into a scroll position. Rows reuse inflated views through a ViewHolder stored as the
 * view's tag.
 */
package com.midalio.android.fate_it.locationlv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.miliao.R;

import java.util.HashMap;
import java.util.List;

public class ItemSelectorAdapter extends BaseAdapter implements Indexer {
    private final LayoutInflater mInflate;
    private List<Bank> mBanks;
    private Context mContext;
    /**
     * Maps an upper-cased first letter to the first list position whose code starts with it. Only
     * update() fills it, so lookups made before update() return -1.
     */
    private HashMap<String, Integer> indexMap = new HashMap<String, Integer>();

    public ItemSelectorAdapter(Context context, List<Bank> banks) {
        mBanks = banks;
        mContext = context;
        mInflate = LayoutInflater.from(mContext);
    }

    /**
     * A code of "#" is shown as a fixed label instead of the character itself; any other code is
     * shown as given.
     */
    private void setIndex(TextView tv, String code) {
        tv.setVisibility(View.VISIBLE);
        if ("#".equals(code)) {
            tv.setText("当前");
        } else {
            tv.setText(code);
        }
    }

    @Override
    public int getCount() {
        return mBanks.size();
    }

    @Override
    public Object getItem(int position) {
        return mBanks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mBanks.get(position).getCode().hashCode();
    }

    @Override
    public int getStartPositionOfSection(String section) {
        if (indexMap.containsKey(section)) {
            return indexMap.get(section);
        } else {
            return -1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.bm, parent, false);
            vh = new ViewHolder();
            vh.tvName = (TextView) convertView.findViewById(R.id.a4s);
            vh.tvSection = (TextView) convertView.findViewById(R.id.a4v);
            vh.bankIcon = (ImageView) convertView.findViewById(R.id.bf);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        Bank bank = mBanks.get(position);
        vh.tvName.setText(bank.getName());
        // Headers come from comparing each row with the previous one. Codes "abc", "ax", "bz" show
        // A at position 0, no header at 1, and B at 2.
        char section = bank.getCode().toUpperCase().charAt(0);

        if (position == 0) {
            setIndex(vh.tvSection, String.valueOf(section));
        } else {
            char lastSection = mBanks.get(position - 1).getCode().toUpperCase()
                    .charAt(0);
            if (section != lastSection) {
                setIndex(vh.tvSection, String.valueOf(section));
            } else {
                // GONE is set explicitly because a reused row view may still carry the header of
                // an earlier row.
                vh.tvSection.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public void update(List<Bank> banks) {
        mBanks.clear();
        mBanks = banks;
        for (int i = 0; i < banks.size(); i++) {
            String code = banks.get(i).getCode();
            // Null or empty codes get no index entry. A letter already in the map keeps its stored
            // position, so the earliest one wins.
            if (code != null && !"".equals(code)) {
                String site = code.toUpperCase().substring(0, 1);
                if (!indexMap.containsKey(site)) {
                    indexMap.put(site, i);
                }
            }
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvSection;
        ImageView bankIcon;
    }
}
