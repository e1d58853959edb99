/*
 * Presents one page of a GiftItem list in an adapter view. pageIndex and pageSize choose the
 * slice: getCount limits its size, and getItem and getItemId shift each local position by
 * pageIndex * pageSize into the full list. Each cell marks a selected gift with a different
 * background and text colour. Its second line shows either the owned count with a "个" suffix or
 * the cost with a "Y币" suffix, depending on showNumber.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.bean.GiftItem;

import java.util.List;

public class PagedGiftAdapter extends BaseListAdapter<PagedGiftAdapter.PagedGiftViewHolder, GiftItem> {

    private int pageIndex;
    private int pageSize;
    /**
     * When true, cells show the item's num; when false, its cost.
     */
    private boolean showNumber;
    private Context context;

    public PagedGiftAdapter(Context context, List<GiftItem> data, int pageIndex, int pageSize,
            boolean showNumber) {
        this.showNumber = showNumber;
        this.context = context;
        setItems(data);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    // A full page, or whatever remains on the last page
    @Override
    public int getCount() {
        // For example, with pageSize 8 and 20 items, pages 0 and 1 return 8 and page 2 returns 20
        // - 16 = 4; with exactly 16 items, page 1 returns 16 - 8 = 8.
        return super.getCount() > (pageIndex + 1) * pageSize ? pageSize
                : (super.getCount() - pageIndex * pageSize);
    }

    @Override
    public GiftItem getItem(int position) {

        // Maps a local position into the full list; for example, position 3 on page 2 with
        // pageSize 8 reads item 19.
        return super.getItem(position + pageIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // Ids are indices into the full list, so the same position on different pages gets a
        // different id.
        return position + pageIndex * pageSize;
    }

    @Override
    protected PagedGiftViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return new PagedGiftViewHolder();
    }

    class PagedGiftViewHolder extends BaseViewHolder<GiftItem> {

        private ImageView icon;
        private TextView name;
        private TextView price;
        private View background;

        @Override
        public View createView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dt, parent, false);

            background = view.findViewById(R.id.sf);
            icon = (ImageView) view.findViewById(R.id.pj);
            name = (TextView) view.findViewById(R.id.a6n);
            price = (TextView) view.findViewById(R.id.a6m);

            return view;
        }

        @Override
        public void bindData(GiftItem data, int position) {
            // The background and both text colours depend on isSelected and are set again on every
            // bind, so a reused cell never keeps the previous item's highlight.
            background.setBackgroundResource(data.isSelected() ? R.drawable.jd : R.drawable.jh);
            name.setTextColor(
                    data.isSelected() ? context.getResources().getColor(R.color.hn) : context
                            .getResources().getColor(R.color.ba));
            price.setTextColor(
                    data.isSelected() ? context.getResources().getColor(R.color.hn) : context
                            .getResources().getColor(R.color.ba));
            String url = data.getImg();
            // No request is made for an empty URL, and the icon view is left unchanged.
            if (!TextUtils.isEmpty(url)) {
                RequestCreator creator = Picasso.get()
                        .load(url);
                creator.config(Bitmap.Config.RGB_565);
                creator.into(icon);
            }
            name.setText(data.getName());
            if (showNumber) {
                // For example, a num of 3 shows "3个"; otherwise a cost of 10 shows "10Y币".
                price.setText(data.getNum() + "个");
            } else {
                price.setText(data.getCost() + "Y币");
            }
        }
    }
}
