/*
 * One image cell of a list adapter. createView inflates layout bf and binds mImageView, and
 * bindData fills it from an ImageItem. A network path is tried first, then picUrl as a local file,
 * and with neither the item's default-add resource is shown.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.bean.ImageItem;

import java.io.File;

/**
 * 动态图片添加
 * ViewHolder
 */
public class AddShareImageAdapter$ViewHolder extends BaseListAdapter.BaseViewHolder<ImageItem> {

    @Bind(R.id.at)
    ImageView mImageView;

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.bf, parent, false);
        // Until this bind runs, mImageView is null, so createView must come before bindData.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void bindData(ImageItem data, int position) {
        if (!TextUtils.isEmpty(data.getNetImagePath())) {
            RequestCreator requestCreator = Picasso.get().load(data.getNetImagePath());
            // RGB_565 decodes at two bytes per pixel instead of four, halving memory but dropping
            // transparency.
            requestCreator.config(Bitmap.Config.RGB_565);
            requestCreator.into(mImageView);
        } else {
            // An item with no network path and no picUrl shows the static resource rather than
            // loading anything.
            if (TextUtils.isEmpty(data.getPicUrl())) {
                mImageView.setImageResource(data.getResDefaultAdd());
            } else {
                // picUrl is read as a filesystem path, so a URL string here would not load.
                File file = new File(data.getPicUrl());
                RequestCreator requestCreator = Picasso.get().load(file);
                requestCreator.config(Bitmap.Config.RGB_565);
                requestCreator.into(mImageView);
            }
        }
    }
}
