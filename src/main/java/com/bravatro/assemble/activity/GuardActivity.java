/*
 * Shows two guard lists in a two-tab pager, both built from GuardMeFragment with different guard
 * types. onCreateContent binds the title views and creates the adapter. onAfterCreate fills the
 * adapter with restored or new fragments and links the pager to the tab layout, and
 * onSaveInstanceState stores the fragments' tags so they can be found again after recreation. The
 * page listener restyles the shared title views for the selected tab, and the click listener
 * handles back and the rules icon.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.app.adapter.TabPagerAdapter;
import com.app.activity.BaseActivity;
import com.app.controller.AppController;
import com.app.model.protocol.bean.GuardInfo;
import com.app.util.StatusBarHelper;
import com.flyco.tablayout.SlidingTabLayout;
import com.module.guard.GuardMeFragment;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

public class GuardActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabPagerAdapter adapter;
    private SlidingTabLayout tabLayout;
    private GuardMeFragment myGuardFragment;
    private GuardMeFragment guardMeFragment;
    private ImageView backIcon;
    private ImageView questionIcon;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guard);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarColor(getActivity(), android.R.color.transparent);
        setNeedStatistical(false);
        backIcon = (ImageView) findViewById(R.id.iv_title_back);
        questionIcon = (ImageView) findViewById(R.id.iv_question);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Created here, before onAfterCreate adds the fragments and onSaveInstanceState reads them
        // back by position.
        adapter = new TabPagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        List<String> tags = new ArrayList<>();
        // On recreation the saved tags are read in the order they were stored, index 0 for the
        // first tab and 1 for the second, and used to find the fragments the fragment manager has
        // restored.
        if (savedInstanceState != null) {
            tags.add((String) savedInstanceState.getCharSequence("myGuardFragment"));
            tags.add((String) savedInstanceState.getCharSequence("guardMeFragment"));
            myGuardFragment = (GuardMeFragment) getSupportFragmentManager().findFragmentByTag(tags.get(0));
            guardMeFragment = (GuardMeFragment) getSupportFragmentManager().findFragmentByTag(tags.get(1));
        }
        // A new fragment is only created when none was restored. Each one, restored or new, gets
        // its type and the shared title views.
        if (myGuardFragment == null) {
            myGuardFragment = new GuardMeFragment();
        }
        myGuardFragment.setGuardType(GuardInfo.MY_GUARD);
        myGuardFragment.bindTitleViews(tabLayout,backIcon,questionIcon);
        if (guardMeFragment == null) {
            guardMeFragment = new GuardMeFragment();
        }
        guardMeFragment.setGuardType(GuardInfo.GUARD_ME);
        guardMeFragment.bindTitleViews(tabLayout,backIcon,questionIcon);
        // The order of adding fixes the positions: 0 is the first tab and 1 the second, and both
        // onSaveInstanceState and the page listener rely on this.
        adapter.addFragment(myGuardFragment, "我守护");
        adapter.addFragment(guardMeFragment, "守护我");
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 3 keeps both fragments alive beside the visible one.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0,true);
        tabLayout.setCurrentTab(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Reads positions 0 and 1 from the adapter, so both fragments must have been added before
        // the state is saved.
        outState.putCharSequence("myGuardFragment", adapter.getFragment(0).getTag());
        outState.putCharSequence("guardMeFragment", adapter.getFragment(1).getTag());
        super.onSaveInstanceState(outState);
    }

    /**
     * Does not call super.addViewAction; the top-left view, the rules icon and the page listener
     * are all wired here.
     */
    @Override
    protected void addViewAction() {
        findViewById(R.id.view_top_left).setOnClickListener(clickListener);
        questionIcon.setOnClickListener(clickListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Positions match the adapter order. A fragment's style is applied only once its
            // isThemeReady reports true; until then the title views keep their current look.
            if (position == 0) {
                if (myGuardFragment != null) {
                    if (myGuardFragment.isThemeReady()) {
                        applyTheme(myGuardFragment.isLightTitle());
                    }
                }
            } else if (position == 1) {
                if (guardMeFragment != null) {
                    if (guardMeFragment.isThemeReady()) {
                        applyTheme(guardMeFragment.isLightTitle());
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.iv_question) {//规则
                // Opens the rules page through the app's function router, using an internal url
                // route.
                AppController.getFunctionRouter().openUrl("url://m/guards/rule");
            }
        }
    };

    /**
     * Receives the selected fragment's isLightTitle value. True gives dark icons and text:
     * selected tabs at 0xFF333333, unselected at 0xFF999999, and the main button colours as the
     * indicator gradient. False gives white icons and a solid white indicator, with unselected
     * tabs at 0xB3FFFFFF, which is white at alpha 0xB3 = 179/255, about 70% opaque.
     */
    private void applyTheme(boolean isMe) {
        if (isMe) {
            backIcon.setImageResource(com.module.guard.R.mipmap.icon_back_black);
            questionIcon.setImageResource(com.module.guard.R.mipmap.icon_guard_question_empty);
            tabLayout.setTextSelectColor(0xFF333333);
            tabLayout.setTextUnselectColor(0xFF999999);
            tabLayout.setmIndicatorStartColor(getActivity().getResources().getColor(com.module.guard.R.color.main_button_bg_start));
            tabLayout.setmIndicatorEndColor(getActivity().getResources().getColor(com.module.guard.R.color.main_button_bg_end));
        } else {
            backIcon.setImageResource(com.module.guard.R.mipmap.icon_title_back);
            questionIcon.setImageResource(com.module.guard.R.mipmap.icon_guard_question);
            tabLayout.setTextSelectColor(0xFFFFFFFF);
            tabLayout.setTextUnselectColor(0xB3FFFFFF);
            tabLayout.setmIndicatorStartColor(getActivity().getResources().getColor(com.module.guard.R.color.white_normal));
            tabLayout.setmIndicatorEndColor(getActivity().getResources().getColor(com.module.guard.R.color.white_normal));
        }
    }

}
