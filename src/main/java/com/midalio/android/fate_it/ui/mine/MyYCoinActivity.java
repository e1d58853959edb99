/*
 * Presents two pages, a YCoinFragment and a VipFragment, in a non-swipeable pager under two title
 * tabs. The boolean "from" extra picks both the title-bar text and the starting page, so one
 * screen serves either entry point. Tapping a tab selects its page, a page change recolours the
 * tabs, and scrolling slides the cursor image under the active half.
 */
package com.midalio.android.fate_it.ui.mine;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.FragmentListPagerAdapter;
import com.midalio.android.fate_it.pay.PayManager;
import com.midalio.android.fate_it.ui.base.BaseFragmentActivity;
import com.midalio.android.fate_it.ui.custom.TitleBar;
import com.midalio.android.fate_it.ui.custom.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

public class MyYCoinActivity extends BaseFragmentActivity implements View.OnClickListener {
    @Bind(R.id.fm)
    ImageView cursor;
    @Bind(R.id.ad8)
    ViewPagerFixed viewPager;
    @Bind(R.id.qi)
    ImageView ivVipKf;
    @Bind(R.id.a3z)
    TextView titleYTv;
    @Bind(R.id.a3y)
    TextView titleVipTv;
    @Bind(R.id.a3q)
    TitleBar titleBar;
    private FragmentListPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initViews(Bundle savedInstanceState) {
        PayManager.netConPay(new PayManager.ShowUiLisitioner() {
            @Override
            public void showing() {

            }
        });
        // When the extra is absent it defaults to false, which opens the first page with the first
        // title.
        boolean from = getIntent().getBooleanExtra("from", false);
        titleBar.setTitle(from ? "VIP特权" : "充值Y币");
        titleYTv.setOnClickListener(this);
        titleVipTv.setOnClickListener(this);
        ivVipKf.setOnClickListener(this);
        fragments.add(new YCoinFragment());
        fragments.add(new VipFragment());
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        // Swiping is turned off, so pages change only through the tabs or setCurrentItem. An
        // offscreen limit of 2 keeps both fragments alive.
        viewPager.setScrollable(false);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        int bmpW = cursor.getDrawable().getIntrinsicWidth();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The cursor view spans both tabs, so one is half its width, and scrollTo with a
                // negative x shifts the image right. For a 400px cursor and a 100px image, page 0
                // gives x = -0 - 50 = -50, which centres the image in the first 200px. Page 1
                // gives -200 - 50 = -250, which centres it in the second half.
                int one = cursor.getWidth() / 2;
                cursor.scrollTo(-(int) ((position + positionOffset) * one) - (one - bmpW) / 2, 0);
            }

            @Override
            public void onPageSelected(int position) {
                updateTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens page 1 when "from" is true and page 0 otherwise.
        viewPager.setCurrentItem(from ? 1 : 0);
    }

    @Override
    protected int getLayoutId() {
        // Applies the status bar styling as a side effect, at the moment the base class asks for
        // the layout id.
        setStatusBarColor2();
        return R.layout.ac;
    }

    @SuppressWarnings("deprecation")
    protected void setStatusBarColor2() {
        // Below API 23 the status bar is left unchanged. From API 23 on, dark status-bar icons are
        // requested, content may draw behind the bar, and the bar takes colour hw.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(getResources().getColor(R.color.hw));
        }
    }

    private void updateTabState(int current) {
        // Colour hf marks the active tab and h2 the other one; current 1 gives titleYTv h2 and
        // titleVipTv hf.
        titleYTv.setTextColor(getResources().getColor(current == 0 ? R.color.hf : R.color.h2));
        titleVipTv.setTextColor(getResources().getColor(current == 1 ? R.color.hf : R.color.h2));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a3y:
                viewPager.setCurrentItem(1);
                break;
            case R.id.a3z:
                viewPager.setCurrentItem(0);
                break;
        }
    }
}
