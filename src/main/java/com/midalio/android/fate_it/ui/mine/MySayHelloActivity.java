/*
 * Hosts two pages, a NotReplyFragment and a MailListFragment, in a NoScrollViewPager with two
 * tappable labels above it. Tapping a label selects its page. Each page selection runs
 * updateTabState, which shows the cursor under the active label and recolours both labels.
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
import com.midalio.android.fate_it.ui.custom.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MySayHelloActivity extends BaseFragmentActivity implements View.OnClickListener {
    @Bind(R.id.adc)
    TextView viewpagerFollowMe;
    @Bind(R.id.ade)
    TextView viewpagerMeFollow;
    @Bind(R.id.vd)
    ImageView myconcernCursor;
    @Bind(R.id.ve)
    ImageView myconcernCursor1;
    @Bind(R.id.vf)
    NoScrollViewPager myconcernVPager;
    private FragmentListAdapter pagerAdapter;
    /**
     * Page order fixes the tab indices: 0 is the NotReplyFragment and 1 is the MailListFragment.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.f_;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        viewpagerFollowMe.setOnClickListener(this);
        viewpagerMeFollow.setOnClickListener(this);
        fragments.add(new NotReplyFragment());
        fragments.add(new MailListFragment());
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        myconcernVPager.setAdapter(pagerAdapter);
        myconcernCursor.getDrawable().getIntrinsicWidth();
        // The first tab's state is applied directly because the page listener is attached only
        // afterwards.
        updateTabState(0);
        myconcernVPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        myconcernVPager.setCurrentItem(0);
    }

    /**
     * Assumes exactly two pages: position 0 shows the first cursor and any other position shows
     * the second. Each label gets colour hf when its page is active and h2 otherwise; position 1
     * colours viewpagerFollowMe h2 and viewpagerMeFollow hf.
     */
    private void updateTabState(int position) {
        myconcernCursor.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        myconcernCursor1.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        viewpagerFollowMe.setTextColor(getResources().getColor(position == 0 ? R.color.hf : R.color.h2));
        viewpagerMeFollow.setTextColor(getResources().getColor(position == 1 ? R.color.hf : R.color.h2));
    }

    @Override
    public void onClick(View v) {
        // A tap only changes the page; the tab highlight then follows from onPageSelected.
        switch (v.getId()) {
            case R.id.adc://关注我的
                myconcernVPager.setCurrentItem(0);
                break;
            case R.id.ade://我的关注
                myconcernVPager.setCurrentItem(1);
                break;
        }
    }
}
