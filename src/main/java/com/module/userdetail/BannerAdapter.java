/*
 * Pages through the profile's album pictures. Each page is a fresh CENTER_CROP ImageView, loaded
 * from the album's file URL and added to the container; destroyItem removes it again. The adapter
 * keeps its own copy of the album list, which setData replaces. getItemPosition answers
 * POSITION_NONE for every page, so each notifyDataSetChanged, from setData or refresh, makes the
 * pager drop and rebuild its pages.
 */
package com.module.userdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.model.protocol.bean.Album;
import com.app.presenter.ImagePresenter;
import com.dordevio.miliao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The album pictures at the top of a profile, one a page; a tap tells the listener.
 */
public class BannerAdapter extends PagerAdapter {

    public interface BannerListener {
        void onBannerClick(int position);
    }

    private final Context context;
    /**
     * The adapter's own copy of the pictures; a null list at construction leaves it empty, so
     * getCount is 0.
     */
    private final List<Album> albums = new ArrayList<>();
    private final ImagePresenter imagePresenter = new ImagePresenter(-1);
    private BannerListener listener;

    public BannerAdapter(Context context, List<Album> albums) {
        this.context = context;
        if (albums != null) {
            this.albums.addAll(albums);
        }
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void setData(List<Album> data) {
        albums.clear();
        albums.addAll(data);
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return albums.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the ImageView itself, so a comparison by
        // identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView image = new ImageView(context);
        image.setId(R.id.iv_banner);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imagePresenter.displayImage(albums.get(position).getFile_url(), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured when the page was built; pages are rebuilt on
                    // each notify, so it matches the list in use.
                    listener.onBannerClick(position);
                }
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
