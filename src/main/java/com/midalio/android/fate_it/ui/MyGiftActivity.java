/*
 * Shows gifts in a two-page pager with a tab bar and a sliding cursor beneath it. initPager builds
 * one pull-to-refresh list per page. Each list has its own adapter and a type code sent to the
 * gift log request: 2 for the first page, 1 for the second. Both lists load at once. Tab clicks
 * and swipes both set the current page and the tab colors, and onPageScrolled moves the cursor in
 * step with the swipe.
 */
package com.midalio.android.fate_it.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.GiftAdapter;
import com.midalio.android.fate_it.adapter.ViewPagerAdapter;
import com.midalio.android.fate_it.bean.UserGift;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.net.request.ListCallback;
import com.midalio.android.fate_it.ui.base.BaseActivity;
import com.midalio.android.fate_it.ui.custom.ViewPagerFixed;
import com.midalio.android.fate_it.ui.custom.XListView;
import com.midalio.android.fate_it.ui.login.account.UserManager;
import com.midalio.android.fate_it.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @detail 我的礼物页面
 */
public class MyGiftActivity extends BaseActivity
        implements View.OnClickListener {

    @Bind(R.id.a6f)
    TextView tvGiftGet;
    @Bind(R.id.zf)
    RelativeLayout rlGiftGet;
    @Bind(R.id.a6p)
    TextView tvGiftSend;
    @Bind(R.id.zg)
    RelativeLayout rlGiftSend;
    @Bind(R.id.j8)
    ImageView homeCursor;
    @Bind(R.id.wk)
    ViewPagerFixed pagerMyGift;

    /**
     * Builds one page: the list, its adapter and its refresh listener share one type, so a
     * pull-down reloads only that page's gifts.
     */
    private XListView createGiftList(final int type) {
        final XListView listView = new XListView(this);
        // Load-more is off and onLoadMore is empty, so pull-down refresh is the only way to fetch
        // again.
        listView.setPullLoadEnable(false);
        listView.setHintText(
                getResources().getString(R.string.hq));
        final GiftAdapter adapter = new GiftAdapter();
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                loadGifts(listView, adapter, type);
            }

            @Override
            public void onLoadMore() {

            }
        });
        listView.setAdapter(adapter);
        // The first load starts while the page is being built, before the pager adapter is set.
        loadGifts(listView, adapter, type);
        return listView;
    }

    private void initPager() {
        // Cursor drawable width, read once and used to center the cursor within each half-screen
        // tab.
        final int scrollWidth = homeCursor.getDrawable()
                .getIntrinsicWidth();
        rlGiftGet.setOnClickListener(this);
        rlGiftSend.setOnClickListener(this);
        // Looks up the pager by the same id ButterKnife already bound and assigns it again.
        pagerMyGift = (ViewPagerFixed) findViewById(
                R.id.wk);
        List<View> views = new ArrayList<>();
        // Page order fixes the mapping: page 0 requests type 2 and matches rlGiftGet; page 1
        // requests type 1 and matches rlGiftSend.
        views.add(createGiftList(2));
        views.add(createGiftList(1));
        pagerMyGift.setAdapter(new ViewPagerAdapter(views));
        pagerMyGift.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position,
                    float offset, int offsetPixels) {
                //指示器跟随页面滑动，每个标签占半个屏宽
                int topWidth = DensityUtils
                        .getScreenWidth(homeCursor.getContext());
                // Example: a screen width of 1080 gives halfWidth 540, and a 60px cursor gives a
                // centering shift of (540 - 60) / 2 = 240. At position 0, offset 0, the cursor
                // scrolls to x = -240. Halfway to page 1 (offset 0.5) it reaches -510, and on page
                // 1 it reaches -780, centered in the right half.
                int halfWidth = topWidth / 2;
                homeCursor.scrollTo(
                        -(int) ((offset + position) * halfWidth)
                                - (halfWidth - scrollWidth) / 2,
                        0);
            }

            @Override
            public void onPageSelected(int position) {
                // Recolors the tabs after a swipe, and also when setCurrentItem changes the page.
                updateTabColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pagerMyGift.setCurrentItem(0);
    }

    /**
     * Issues one request; the type code selects which gift log fills the list and adapter passed
     * in.
     */
    private void loadGifts(final XListView listView,
            final GiftAdapter adapter, final int type) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUser().getUid());
        params.put("type", type + "");
        ApiClient.getYgiftSendLog(params,
                new ListCallback<UserGift>() {
                    @Override
                    public void onFailure(String errCode,
                            String errMsg) {
                        // A finishing activity skips both the refresh stop and the error toast.
                        if (isFinishing()) {
                            return;
                        }
                        listView.stopRefresh();
                        Toast.makeText(MyGiftActivity.this, errMsg,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onBackgroundResult(
                            List<UserGift> list) {
                    }

                    @Override
                    public void onResult(List<UserGift> list) {
                        // Results arriving after finish are dropped. Failures stop the refresh
                        // indicator in onFailure.
                        if (isFinishing()) {
                            return;
                        }
                        listView.stopRefresh();
                        adapter.setItems(list);
                    }
                });
    }

    /**
     * Position 0 gives the first tab color hf and the second h2, position 1 does the reverse, and
     * any other value gives both h2.
     */
    private void updateTabColor(int position) {
        if (position == 0) {
            tvGiftGet.setTextColor(getResources()
                    .getColor(R.color.hf));
        } else {
            tvGiftGet.setTextColor(getResources()
                    .getColor(R.color.h2));
        }
        if (position == 1) {
            tvGiftSend.setTextColor(getResources()
                    .getColor(R.color.hf));
        } else {
            tvGiftSend.setTextColor(getResources()
                    .getColor(R.color.h2));
        }
    }

    @Override
    protected int setContentViewLayoutId() {
        return R.layout.ap;
    }

    @Override
    protected void onViewCreate(Bundle savedInstanceState) {
        initPager();
    }

    @Override
    public void onClick(View v) {
        // Tab clicks set the colors directly, because onPageSelected does not fire when the chosen
        // page is already current.
        switch (v.getId()) {
        case R.id.zf:
            updateTabColor(0);
            pagerMyGift.setCurrentItem(0);
            break;
        case R.id.zg:
            updateTabColor(1);
            pagerMyGift.setCurrentItem(1);
            break;
        default:
            break;
        }
    }
}
