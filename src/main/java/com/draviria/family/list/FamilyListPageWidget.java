/*
 * Shows the family home page: the user's own family card (or a create button), two banner sliders
 * and a row of family tabs, each tab backed by a FamilyTabFragment. The view only renders; every
 * request goes through FamilyListPresenter, which calls back into showFamily, refreshCreateButton,
 * showBanners and showTabs. onAfterCreate requests the banners and tabs once, while onResume and
 * pull-to-refresh request the user's family again. Clicks route to the presenter's router for the
 * detail page and banner links.
 */
package com.draviria.family.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.adapter.TabPagerAdapter;
import com.app.activity.BaseWidget;
import com.app.controller.AppController;
import com.app.dialog.InputDialog;
import com.app.listener.ViewClickListener;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.TagInfo;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.svga.AutoSvgaImageView;
import com.app.util.MLog;
import com.app.views.LevelView;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.flyco.tablayout.SlidingTabLayout;
import com.draviria.family.R;
import com.draviria.family.fragment.FamilyTabFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.bravatro.kiwi.view.DrawTextView;

import java.util.List;

public class FamilyListPageWidget extends BaseWidget implements FamilyListView {

    private FamilyListPresenter presenter;
    private SliderLayout bannerSlider;
    private SliderLayout activitySlider;

    private TabPagerAdapter tabAdapter;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;


    private ConstraintLayout rootLayout;

    private ImageView avatarView;
    private LevelView levelView;
    private TextView nameView;
    private TextView announcementView;
    private TextView memberCountView;
    private TextView vitalityView;
    private RecyclerView avatarList;
    private DrawTextView detailView;
    private AutoSvgaImageView tagView;


    private InputDialog inputDialog;
    private ImagePresenter imagePresenter;

    private String paramStr;

    private FamilyTabFragment selectedFragment;


    /**
     * Handles every click registered in addViewAction, branching on the view id; the card click
     * does nothing when the presenter holds no family.
     */
    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            if (id == R.id.view_top_left) {
                finish();
            } else if (id == R.id.view_top_right) {
                showSearchDialog();
            } else if (id == R.id.cl_family_root) {
                //家族详情
                if (presenter.getFamily() != null) {
                    presenter.getRouter().openFamilyDetail(presenter.getFamily());
                }
            } else if (id == R.id.tv_create_family) {
                //创建家族
                presenter.createFamily();
            }
        }
    };


    /**
     * Each slider stores its banner's redirect URL as its description (set in showBanners), so a
     * click reads it back and opens it only when it is non-empty.
     */
    private BaseSliderView.OnSliderClickListener bannerClickListener = new BaseSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(BaseSliderView slider) {
            String url = slider.getDescription();
            if (!TextUtils.isEmpty(url)) {
                presenter.getRouter().openUrl(url);
            }

        }
    };




    public FamilyListPageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FamilyListPageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyListPageWidget(Context context) {
        super(context);
    }


    @Override
    protected void onCreateContent() {
        // Views are looked up once here; every later method assumes these fields are set.
        loadLayout(R.layout.widget_family_list);
        paramStr = getParamStr();
        rootLayout = findViewById(R.id.cl_family_root);
        bannerSlider = findViewById(R.id.slider);
        activitySlider = findViewById(R.id.slider_activity);
        tabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewpager);

        avatarView = findViewById(R.id.iv_family_avatar);
        levelView = findViewById(R.id.tv_family_level);
        nameView = findViewById(R.id.tv_family_name);
        announcementView = findViewById(R.id.tv_family_announcement);
        memberCountView = findViewById(R.id.tv_person_number);
        vitalityView = findViewById(R.id.tv_vitality_number);
        avatarList = findViewById(R.id.rv_family_avatar);
        detailView = findViewById(R.id.tv_family_detail);
        tagView = findViewById(R.id.svga_tag);
        smartRefreshLayout = findViewById(R.id.refreshLayout);

        // Pull-to-refresh is on and load-more is off, since this page has no paging of its own;
        // refreshes land in onRefresh.
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(false);
    }


    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        setImageResource(R.id.iv_top_left, R.mipmap.icon_back_black);
        setText(R.id.txt_top_center, getString(R.string.family_title));
        // The family card and top banner start hidden and only reappear once data arrives.
        setVisibility(rootLayout, GONE);
        setVisibility(bannerSlider, GONE);
        // Banners for this location end up in activitySlider, because getSliderByLocation maps
        // only "family" to bannerSlider.
        presenter.requestBanners("family_activity");
        presenter.requestFamilyTabs();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume hides the card and top banner again and re-requests the user's family, so
        // the card reflects any join, leave or create done on another page.
        setVisibility(rootLayout, GONE);
        setVisibility(bannerSlider, GONE);
        presenter.requestMyFamily();


    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.tv_create_family,clickListener);
        setViewOnClick(R.id.view_top_left,clickListener);
        setViewOnClick(R.id.cl_family_root,clickListener);
        // When the presenter reports the family feature as hidden, no search icon or search click
        // is set up.
        if (!presenter.isFamilyHidden()) {
            setImageResource(R.id.iv_top_right, R.mipmap.icon_search);
            setViewOnClick(R.id.view_top_right, clickListener);

        }

        smartRefreshLayout.setOnRefreshListener(this);
    }


    /**
     * The dialog is built on first use and reused afterwards; confirming passes the typed text to
     * searchFamily, and cancelling does nothing.
     */
    private void showSearchDialog() {
        if (inputDialog==null){
            inputDialog=new InputDialog(getContext(), new InputDialog.InputDialogListener() {
                @Override
                public void onConfirm(String m) {
                    presenter.searchFamily(m);
                }

                @Override
                public void onCancel(String m) {

                }
            });
        }
        inputDialog.show();

    }


    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the pull-to-refresh animation once the base class has finished its own handling.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }

    }

    @Override
    public void showFamily(Family family) {
        // No family, or the feature hidden, means neither the card nor the create button is shown.
        if (family == null || presenter.isFamilyHidden()) {
            setVisibility(rootLayout, GONE);
            setVisibility(R.id.tv_create_family, GONE);
            return;
        }

        setVisibility(R.id.tv_create_family, GONE);
        setVisibility(rootLayout, VISIBLE);
        setVisibility(bannerSlider, View.GONE);
        setText(nameView, family.getName());
        setText(announcementView, family.getDescriptions());
        setText(vitalityView, family.getActive_score_text());
        setText(memberCountView, String.valueOf(family.getUser_num()));

        // imagePresenter is only created in getPresenter, so this relies on getPresenter having
        // run first.
        imagePresenter.displayImage(family.getAvatar_url(), avatarView, R.mipmap.icon_default_avatar);
        levelView.setLevel(family.getLevel_info());

        TagInfo tag = family.getTag();
        // The tag view is hidden first, so a family without a tag never shows the previous
        // family's tag.
        setVisibility(R.id.svga_tag, View.GONE);
        if (tag != null) {
            // SVGA tags are played as animations; any other tag URL is loaded as a plain image
            // into the same view.
            if (tag.isSvga()) {
                tagView.playUrl(tag.getTag_url());
            } else {
                imagePresenter.displayImage(tag.getTag_url(), tagView);
            }
            setVisibility(R.id.svga_tag, View.VISIBLE);
        }

        // A new horizontal layout manager and avatar adapter are attached on every call, replacing
        // whatever was there before.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        avatarList.setLayoutManager(manager);
        FamilyAvatarAdapter avatarAdapter = new FamilyAvatarAdapter(presenter);
        avatarList.setAdapter(avatarAdapter);
    }

    @Override
    public void refreshCreateButton() {
        // Used when the user has no family: the card is hidden and the create button appears
        // unless the feature is hidden.
        setVisibility(rootLayout, GONE);
        setVisibility(R.id.tv_create_family, !presenter.isFamilyHidden() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showBanners(List<Banner> banners, String location) {
        // A null slider means the sliders were already cleared in onDestroy, so late results are
        // dropped.
        SliderLayout hadSliderLayout = getSliderByLocation(location);
        if (hadSliderLayout == null) {
            return;
        }
        // Old slides are removed before adding new ones, so repeated calls never duplicate
        // banners.
        hadSliderLayout.removeAllSliders();
        if (banners != null && banners.size() > 0) {
            hadSliderLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < banners.size(); i++) {
                BaseSliderView sliderView = new DiscoverySliderView(getActivity());
                sliderView.image(banners.get(i).getImage_url()).setScaleType(BaseSliderView.ScaleType.Fit);
                sliderView.setOnSliderClickListener(bannerClickListener);
                // Each slide carries its position in a bundle; for example, the third banner gets
                // index 2.
                sliderView.bundle(new Bundle()).getBundle().putInt("index", i);
                sliderView.description(banners.get(i).getRedirect_url());
                hadSliderLayout.addSlider(sliderView);
            }
        } else {
            hadSliderLayout.setVisibility(View.GONE);
        }
        // With exactly one banner, auto-cycling stops and the page indicator is hidden, since
        // there is nothing to cycle through.
        if (banners != null && banners.size() == 1) {
            hadSliderLayout.stopAutoCycle();
            hadSliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        }

    }

    /**
     * Any location other than "family", including null, selects activitySlider.
     */
    public SliderLayout getSliderByLocation(String location) {
        MLog.d("kdev", "location:" + location);
        if ("family".equals(location)) {
            return bannerSlider;
        } else {
            return activitySlider;
        }
    }

    @Override
    public void showTabs(FamilyListP p) {
        // Tabs are built only once: a second call is ignored once tabAdapter exists, and nothing
        // happens without an activity.
        if (tabAdapter != null || mActivity == null) {
            return;
        }
        // The whole tab response is kept in AppController's temporary data under "family_list".
        AppController.getInstance().putTempData("family_list", p);
        tabAdapter = new TabPagerAdapter(mActivity.getSupportFragmentManager());
        tabAdapter.attach(viewPager, tabLayout);
        if (p != null && p.getTabs() != null) {
            List<TabMenu> m = p.getTabs();
            for (TabMenu item : p.getTabs()) {
                // An existing fragment for the tab is reused when the adapter can find one;
                // otherwise a new FamilyTabFragment is made from the tab item.
                Fragment fragment = tabAdapter.findFragment(item);
                if (fragment == null) {
                    fragment = FamilyTabFragment.newInstance(item);
                }
                item.setFragment(fragment);
            }
            tabAdapter.setTabs(m);
        }

    }

    @Override
    public BasePresenter getPresenter() {
        // Creates the presenter and image presenter lazily, once; repeated calls return the same
        // presenter.
        if (presenter == null) {
            presenter = new FamilyListPresenter(this);
        }
        if (imagePresenter == null) {
            imagePresenter = new ImagePresenter(-1);
        }
        return presenter;
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh reloads the user's family and only the currently selected tab; the other tabs
        // keep their data.
        presenter.requestMyFamily();
        if (tabAdapter != null && tabLayout != null) {
            // The cast assumes every tab fragment is a FamilyTabFragment, which showTabs ensures
            // when it creates them.
            selectedFragment = (FamilyTabFragment) tabAdapter.getFragment(tabLayout.getCurrentTab());
            if (selectedFragment != null) {
                selectedFragment.refresh();
            }

        }

    }

    @Override
    public void onDestroy() {
        // Both sliders stop auto-cycling and are nulled before the base teardown; showBanners
        // checks for that null.
        if (bannerSlider != null) {
            bannerSlider.stopAutoCycle();
            bannerSlider = null;
        }
        if (tabAdapter != null) {
            tabAdapter.release();
        }
        if (activitySlider != null) {
            activitySlider.stopAutoCycle();
            activitySlider = null;
        }
        super.onDestroy();
    }
}
