/*
 * Shows a list of GoodsItem entries, each with an icon, name, description and download button, on
 * top of BaseListAdapter. The adapter only supplies a fresh DownloadViewHolder. The holder
 * inflates the row and looks up its views in createView, then fills them from one item in
 * bindData. Pressing a row's button starts DownService with that item's download URL under the
 * "appUrl" extra.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.App;
import com.midalio.android.fate_it.bean.GoodsItem;
import com.midalio.android.fate_it.service.DownService;

public class DownloadAdapter extends BaseListAdapter<DownloadAdapter.DownloadViewHolder, GoodsItem> {

    @Override
    protected DownloadViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        // Returns a new holder on every call; position and convertView are not consulted here.
        return new DownloadViewHolder();
    }

    class DownloadViewHolder extends BaseViewHolder<GoodsItem> {

        private ImageView icon;
        private TextView name;
        private TextView desc;
        private Button downloadButton;

        @Override
        public View createView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dv, parent, false);

            icon = (ImageView) view.findViewById(R.id.i9);
            name = (TextView) view.findViewById(R.id.i_);
            TextView price = (TextView) view.findViewById(R.id.ia);
            desc = (TextView) view.findViewById(R.id.i7);
            downloadButton = (Button) view.findViewById(R.id.i8);

            return view;
        }

        @Override
        public void bindData(GoodsItem data, int position) {

            // With no icon URL no request is made, and the icon view is left as it is.
            if (!TextUtils.isEmpty(data.getIcon())) {
                final RequestCreator creator = Picasso.get()
                        .load(data.getIcon());
                creator.config(Bitmap.Config.RGB_565);
                // A failed load shows the q4 drawable instead.
                creator.error(R.drawable.q4);

                creator.into(icon);
            }

            name.setText(data.getName());
            desc.setText(data.getDesc());

            // The listener is replaced on every bind, so a reused row's button always uses the
            // item bound most recently.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = downloadButton.getContext();
                    Intent service = new Intent(context, DownService.class);
                    service.putExtra("appUrl", data.getDownloadUrl());
                    // The service is started through the application context; the button's context
                    // is only used to build the Intent.
                    App.getAppContext().startService(service);
                }
            });
        }
    }
}
