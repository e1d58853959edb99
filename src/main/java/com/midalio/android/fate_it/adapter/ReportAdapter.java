/*
 * Shows each Report as a single image row, loaded by Picasso from the report's URI into the
 * ImageView that the holder caches.
 */
package com.midalio.android.fate_it.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.bean.Report;

public class ReportAdapter extends BaseListAdapter<ReportAdapter.ReportViewHolder, Report> {

    @Override
    protected ReportViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return new ReportViewHolder();
    }

    class ReportViewHolder extends BaseViewHolder<Report> {

        private ImageView imageView;

        @Override
        public View createView(int position, View convertView, ViewGroup parent) {
            // The ImageView is looked up once here and kept in the holder, so bindData needs no
            // further lookups.
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gz, parent, false);
            imageView = (ImageView) rowView.findViewById(R.id.yo);
            return rowView;
        }

        @Override
        public void bindData(Report item, int position) {

            // A null URI skips loading and leaves the ImageView as it was. RGB_565 uses 2 bytes
            // per pixel instead of 4, and a failed load shows a fixed error drawable.
            if (item.getUri() != null) {
                RequestCreator creator = Picasso
                        .get()
                        .load(item.getUri());
                creator.config(Bitmap.Config.RGB_565);
                creator.error(R.drawable.t8);
                creator.into(imageView);
            }
        }
    }
}
