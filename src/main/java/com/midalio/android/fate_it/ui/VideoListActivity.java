/*
 * Reads a serializable list of VideoBean from the intent, falling back to an empty list, and shows
 * it in a ListView built in code. Each row is a plain ImageView 200 dp tall, and Picasso loads the
 * covers. A tap starts PlayerActivity with that entry's video address, cover and duration.
 */
package com.midalio.android.fate_it.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.midalio.android.fate_it.bean.VideoBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Another user's videos (extras "name", "videoList"): their covers in a list; a tap plays one.
 */
public class VideoListActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
        // The extra must hold a list of VideoBean; the cast is not checked here, so another type
        // fails only when a row reads its item.
        List<VideoBean> list = (List<VideoBean>) getIntent().getSerializableExtra("videoList");
        // A missing extra gives an empty list and an empty screen.
        final List<VideoBean> videos = list == null ? new ArrayList<>() : list;
        ListView listView = new ListView(this);
        // 200 dp in pixels; for example, density 3.0 gives 600.
        final int height = (int) (200 * getResources().getDisplayMetrics().density);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return videos.size();
            }

            @Override
            public Object getItem(int position) {
                return videos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when it is an ImageView, which every row here is.
                ImageView cover = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                cover.setLayoutParams(new AbsListViewParams(height));
                cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String pic = videos.get(position).getVideoPic();
                // Picasso cancels any earlier load into the same view when a new one starts.
                if (pic != null && !pic.isEmpty()) {
                    Picasso.get().load(pic).into(cover);
                } else {
                    // With no cover, the old load is cancelled and the picture cleared, so a
                    // recycled row cannot show another video's cover.
                    Picasso.get().cancelRequest(cover);
                    cover.setImageDrawable(null);
                }
                return cover;
            }
        });
        listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            Intent intent = new Intent(this, PlayerActivity.class);
            intent.putExtra(PlayerActivity.EXTRA_TYPE_VIDEO, videos.get(position).getVideo());
            intent.putExtra(PlayerActivity.EXTRA_TYPE_THUMBNAIL, videos.get(position).getVideoPic());
            // The duration goes under a plain key, unlike the two PlayerActivity constants.
            intent.putExtra("VIDEO_DURATION", videos.get(position).getVideoDuration());
            startActivity(intent);
        });
        setContentView(listView);
    }

    /**
     * Rows inside a ListView need AbsListView layout params.
     */
    private static class AbsListViewParams extends android.widget.AbsListView.LayoutParams {
        AbsListViewParams(int height) {
            super(MATCH_PARENT, height);
        }
    }
}
