/*
 * Connects MyYCoinActivity's cursor image, pager, image button, two tab labels and title bar to
 * views found in source, casting each to its declared field type. If an id is missing, bind fails
 * with the quoted field description.
 */
package com.midalio.android.fate_it.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.ui.custom.TitleBar;
import com.midalio.android.fate_it.ui.custom.ViewPagerFixed;

public class MyYCoinActivity$$ViewBinder<T extends com.midalio.android.fate_it.ui.mine.MyYCoinActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.cursor = finder.castView((View) finder.findRequiredView(source, R.id.fm, "field 'cursor'"), R.id.fm, "field 'cursor'");
        target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.ad8, "field 'viewPager'"), R.id.ad8, "field 'viewPager'");
        target.ivVipKf = finder.castView((View) finder.findRequiredView(source, R.id.qi, "field 'ivVipKf'"), R.id.qi, "field 'ivVipKf'");
        target.titleYTv = finder.castView((View) finder.findRequiredView(source, R.id.a3z, "field 'titleYTv'"), R.id.a3z, "field 'titleYTv'");
        target.titleVipTv = finder.castView((View) finder.findRequiredView(source, R.id.a3y, "field 'titleVipTv'"), R.id.a3y, "field 'titleVipTv'");
        target.titleBar = finder.castView((View) finder.findRequiredView(source, R.id.a3q, "field 'titleBar'"), R.id.a3q, "field 'titleBar'");
    }

    /**
     * Resets all six fields to null, so the activity stops holding its views; they must not be
     * used until bind is called again.
     */
    @Override
    public void unbind(T target) {
        target.cursor = null;
        target.viewPager = null;
        target.ivVipKf = null;
        target.titleYTv = null;
        target.titleVipTv = null;
        target.titleBar = null;
    }
}
