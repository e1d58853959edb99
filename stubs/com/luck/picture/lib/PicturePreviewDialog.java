/* Part of the small PictureSelector replacement: a full-screen Dialog paging through LocalMedia (files or URLs, loaded
   with Glide) from a start position; a tap closes it, a video page plays the video in PictureVideoPlayActivity. */
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PicturePreviewDialog extends Dialog {

    public PicturePreviewDialog(final Activity activity, List<LocalMedia> medias, int position) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final List<LocalMedia> list = medias == null ? new ArrayList<LocalMedia>() : new ArrayList<>(medias);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(activity);
        final TextView indicator = new TextView(activity);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad, pad, pad);
        root.addView(pager);
        root.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                final LocalMedia media = list.get(i);
                final boolean video = media.getMimeType() != null && media.getMimeType().startsWith("video");
                FrameLayout page = new FrameLayout(activity);
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                page.addView(image);
                if (video) {
                    TextView play = new TextView(activity);
                    play.setText("▶");
                    play.setTextSize(48);
                    play.setTextColor(Color.WHITE);
                    page.addView(play, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                }
                Glide.with(activity).load(media.getPath()).into(image);
                page.setOnClickListener(v -> {
                    if (video) {
                        activity.startActivity(new Intent(activity, PictureVideoPlayActivity.class)
                                .putExtra("videoPath", media.getPath()));
                    } else {
                        dismiss();
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                indicator.setText((i + 1) + "/" + list.size());
            }
        });
        int start = Math.max(0, Math.min(position, list.size() - 1));
        pager.setCurrentItem(start, false);
        indicator.setText(list.isEmpty() ? "" : (start + 1) + "/" + list.size());
    }
}
