/*
 * Lists a user's received gifts in a RecyclerView. Each row shows one UserGift's picture, its
 * name, and its count as "x" followed by the number. The list given to the constructor is read
 * directly by position, and each item id is simply its position.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.bean.UserGift;

import java.util.List;

public class GiftListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserGift> gifts;

    public GiftListAdapter(Context context, List<UserGift> gifts) {
        // Kept by reference; the caller must notify the adapter after changing this list.
        this.gifts = gifts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.du, parent, false);
        return new GiftListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        GiftListViewHolder viewHolder = (GiftListViewHolder) holder;

        // The position must be within the list's size, or get throws.
        UserGift gift = gifts.get(position);

        // Unlike the other adapters there is no RGB_565 config or placeholder here; an empty
        // image url is loaded as no image.
        RequestCreator creator = Picasso.get()
                .load(gift.getImg() == null || gift.getImg().trim().length() == 0 ? null : gift.getImg());
        creator.into(viewHolder.icon);

        viewHolder.name.setText(gift.getName());
        // For example, a count of 5 shows "x5".
        viewHolder.count.setText("x" + gift.getCount());
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it names a slot and does not follow an item when the list
        // changes.
        return position;
    }

    /**
     * Caches the icon, name and count views once per inflated row.
     */
    class GiftListViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;
        private TextView count;

        public GiftListViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.pj);
            name = (TextView) itemView.findViewById(R.id.a6n);
            count = (TextView) itemView.findViewById(R.id.a6o);
        }
    }
}
