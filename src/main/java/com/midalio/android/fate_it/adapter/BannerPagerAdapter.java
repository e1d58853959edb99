/*
 * Supplies banner pages from a list of LoopPic entries, one page per entry. Each page inflates an
 * image layout and loads the entry's image URL through Picasso. When the entry has a link URL,
 * tapping the page opens WebActivity with that link. The inflated view itself serves as the page
 * key, so isViewFromObject and destroyItem work on the same view object that instantiateItem
 * returns.
 */
package com.midalio.android.fate_it.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordevio.miliao.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.midalio.android.fate_it.bean.LoopPic;
import com.midalio.android.fate_it.ui.WebActivity;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    /**
     * Used both to inflate page layouts (through its application context) and to launch
     * WebActivity.
     */
    private Activity activity;
    private List<LoopPic> loopPics;

    public BannerPagerAdapter(Activity activity, List<LoopPic> loopPics) {
        this.activity = activity;
        this.loopPics = loopPics;
        // fails fast on a null list
        loopPics.size();
    }

    @Override
    public int getCount() {
        return loopPics.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View layout = LayoutInflater.from(activity.getApplicationContext())
                .inflate(R.layout.gv, container, false);
        final ImageView imageView = (ImageView) layout.findViewById(R.id.k1);
        // The entry is read again at tap time, so the link opens only if its URL is non-null then;
        // it is passed in the "url" extra.
        imageView.setOnClickListener(v -> {
            if (loopPics.get(position).getUrl()!=null){
                Intent intent = new Intent(activity,WebActivity.class);
                intent.putExtra("url",loopPics.get(position).getUrl());
                activity.startActivity(intent);
            }
        });
        if(loopPics.get(position).getUrl() != null){
            RequestCreator requestCreator = Picasso.get().load(loopPics.get(position).getImgUrl());
            // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, but drops alpha; q4 is
            // shown if the load fails.
            requestCreator.config(Bitmap.Config.RGB_565);
            requestCreator.error(R.drawable.q4);
            requestCreator.into(imageView);
        }else{
            RequestCreator requestCreator = Picasso.get().load(loopPics.get(position).getImgUrl());
            requestCreator.config(Bitmap.Config.RGB_565);
            requestCreator.error(R.drawable.q4);
            requestCreator.into(imageView);
        }
        // The page must be attached here; the same view is returned as the key that destroyItem
        // later removes.
        container.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
