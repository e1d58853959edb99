/*
 * Hosts two MyConcernFragment pages in a ViewPagerFixed under two tab labels, with a cursor image
 * that slides as the pages scroll. initViews builds the fragments with a "type" argument, sets up
 * the pager adapter and page listener, and selects page 0. Clicking a label selects its page, and
 * selecting a page recolours the labels through updateTabColors.
 */
package com.midalio.android.fate_it.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.FragmentListAdapter;
import com.midalio.android.fate_it.ui.base.BaseFragmentActivity;
import com.midalio.android.fate_it.ui.custom.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */
public class MyConcernAct extends BaseFragmentActivity implements View.OnClickListener {

    private FragmentListAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    @Bind(R.id.adc)
    TextView viewpagerFollowMe;
    @Bind(R.id.ade)
    TextView viewpagerMeFollow;
    @Bind(R.id.vd)
    ImageView myconcernCursor;
    @Bind(R.id.vf)
    ViewPagerFixed myconcernVPager;

    /**
     * The label of the selected page gets colour hf and the other gets h2. Position 0 is the
     * follow-me label.
     */
    private void updateTabColors(int position) {
        viewpagerFollowMe.setTextColor(getResources().getColor(position == 0 ? R.color.hf : R.color.h2));
        viewpagerMeFollow.setTextColor(getResources().getColor(position == 1 ? R.color.hf : R.color.h2));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        viewpagerFollowMe.setOnClickListener(this);
        viewpagerMeFollow.setOnClickListener(this);

        MyConcernFragment fragment0 = new MyConcernFragment();
        Bundle bundle0 = new Bundle();
        bundle0.putInt("type",0);
        fragment0.setArguments(bundle0);

        MyConcernFragment fragment1 = new MyConcernFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type",1);
        fragment1.setArguments(bundle1);
        // Pages are added in reverse order of creation: page 0 holds the type 1 fragment and page
        // 1 the type 0 fragment. This matches the label mapping in onClick.
        fragments.add(fragment1);//关注我
        fragments.add(fragment0);//我关注

        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        myconcernVPager.setAdapter(pagerAdapter);

        // cursorWidth is the drawable's own width and is read once. myconcernCursor.getWidth is
        // the view's laid-out width and is read on each scroll.
        final int cursorWidth = myconcernCursor.getDrawable().getIntrinsicWidth();
        myconcernVPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Half the cursor view's width is the width of one tab. With a 400 px view and a
                // 100 px drawable, page 0 scrolls to -50, centring the drawable in the first half.
                // Page 1 scrolls to -250, centring it in the second half. Offsets in between move
                // it linearly.
                int moveHalfLen = myconcernCursor.getWidth() / 2;
                int scrollToX = -(int) (moveHalfLen * (position + positionOffset))
                        - (moveHalfLen - cursorWidth) / 2;
                myconcernCursor.scrollTo(scrollToX, 0);
            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        myconcernVPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) { // 切换Fragment
            case R.id.adc: // 关注我
                myconcernVPager.setCurrentItem(0);
                break;
            case R.id.ade: // 我关注
                myconcernVPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fc;
    }
}
