/*
 * Shows a list of gifts, each row with an icon, a name and a count. The holder's createView
 * inflates the row and caches its three views in fields. bindData later fills those fields from a
 * UserGift, so createView must run on a holder before bindData.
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
import com.midalio.android.fate_it.bean.UserGift;

public class GiftAdapter extends BaseListAdapter<GiftAdapter.GiftViewHolder, UserGift> {

    @Override
    protected GiftViewHolder createViewHolder(int position, View convertView,
            ViewGroup parent) {
        // A fresh holder on each call; its view fields stay null until createView runs.
        return new GiftViewHolder();
    }

    class GiftViewHolder extends BaseListAdapter.BaseViewHolder<UserGift> {

        private ImageView iconView;
        private TextView countView;
        private TextView nameView;

        @Override
        public View createView(int position, View convertView,
                ViewGroup parent) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View layout = inflater.inflate(R.layout.dy, parent, false);

            iconView = (ImageView) layout.findViewById(R.id.pi);
            nameView = (TextView) layout.findViewById(R.id.a6h);
            countView = (TextView) layout.findViewById(R.id.a6g);
            return layout;
        }

        @Override
        public void bindData(UserGift gift, int position) {

            // TextUtils.isEmpty is true for null or "", so such gifts skip the load and the icon
            // keeps whatever it showed; failed loads show t8.
            if (!TextUtils.isEmpty(gift.getImg())) {
                RequestCreator requestCreator = Picasso.get().load(gift.getImg());
                requestCreator.config(Bitmap.Config.RGB_565);
                requestCreator.error(R.drawable.t8);
                requestCreator.into(iconView);
            }

            nameView.setText(gift.getName());
            // A count of 3 is shown as "x 3".
            countView.setText("x " + gift.getCount());
        }

    }

}
