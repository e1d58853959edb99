/*
 * Reads an AlbumParam from the hosting screen, finishes the screen when it is missing or holds no
 * pictures, and otherwise pages through the albums with a ViewPager. The adapter builds one image
 * view per page and removes it when the pager drops it; page changes update the index text.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.model.protocol.bean.Album;
import com.app.param.AlbumParam;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.widget.CoreWidget;
import com.dordevio.miliao.R;

import java.util.Collections;
import java.util.List;

/**
 * A user's album pictures full screen, one a page from the given position, with "n/total"; a
 * tap on a picture closes the screen. Its screen is opened with an AlbumParam.
 */
public class PicturePreviewWidget extends CoreWidget {
    private final ImagePresenter imagePresenter = new ImagePresenter(-1);
    /**
     * Starts empty so the adapter reports zero pages until albums are set.
     */
    private List<Album> albums = Collections.emptyList();
    private TextView indexText;

    public PicturePreviewWidget(Context context) {
        super(context);
    }

    public PicturePreviewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreateContent() {
        inflate(getContext(), R.layout.widget_picture_preview, this);
        indexText = findViewById(R.id.tv_index);
        Object param = mActivity.getParam();
        if (!(param instanceof AlbumParam) || ((AlbumParam) param).getAlbums() == null || ((AlbumParam) param).getAlbums().isEmpty()) {
            mActivity.finish();
            return;
        }
        AlbumParam album = (AlbumParam) param;
        albums = album.getAlbums();
        ViewPager pager = findViewById(R.id.vp_preview);
        pager.setAdapter(new Pages());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The requested position is clamped into range: 7 with five pictures becomes 4, and -2
        // becomes 0.
        int position = Math.max(0, Math.min(album.getPosition(), albums.size() - 1));
        pager.setCurrentItem(position);
        // Called directly because the listener is not told about the page the pager already sits
        // on, such as position 0.
        showIndex(position);
    }

    private void showIndex(int position) {
        // Pages count from 1: position 0 of 5 shows 1/5.
        indexText.setText((position + 1) + "/" + albums.size());
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(getContext());
            image.setId(R.id.iv_preview);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Pictures load as the pager creates pages, not all at once.
            imagePresenter.displayImage(albums.get(position).getFile_url(), image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the view, so it is removed straight from the container.
            container.removeView((View) object);
        }
    }
}
