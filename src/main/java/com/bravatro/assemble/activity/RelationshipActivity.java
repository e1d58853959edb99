/*
 * Three-tab relationship screen showing follows, fans and friends in a ViewPager with a sliding
 * tab strip. onCreateContent finds the views and builds the adapter. onAfterCreate reuses the
 * fragments the FragmentManager kept across a restore, found by the tags onSaveInstanceState
 * stored, or creates new ones; it then fills the pager and picks the starting tab from the string
 * parameter. A badge on the fans tab reflects the current user's new-follower count, and opening
 * that tab clears both the count and the badge.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.app.adapter.TabPagerAdapter;
import com.app.activity.BaseActivity;
import com.app.controller.AppController;
import com.app.util.MLog;
import com.flyco.tablayout.SlidingTabLayout;
import com.module.kiwi.fans.FansFragment;
import com.module.kiwi.follow.MyFollowFragment;
import com.module.kiwi.friends.FriendsFragment;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RelationshipActivity extends BaseActivity {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    private ImageView questionIcon;
    private FriendsFragment friendsFragment;
    private MyFollowFragment followFragment;
    private FansFragment fansFragment;

    /**
     * Page indexes follow the adapter order set in onAfterCreate: 0 is follows, 1 is fans, 2 is
     * friends.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The rule help icon is shown only on the follows page and hidden on the other two.
            if (position == 0) {
                questionIcon.setVisibility(View.VISIBLE);
            } else {
                questionIcon.setVisibility(View.GONE);
            }
            // Opening the fans page marks new followers as seen: the count on the current user is
            // set to 0, the badge is hidden, and the integer 38 is posted on the default EventBus
            // for its subscribers.
            if (position == 1) {
                AppController.getInstance().getCurrentUser().setNew_follow_me_num(0);
                hideTabDot(position);
                EventBus.getDefault().post(38);
            }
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
            } else if (v.getId() == R.id.iv_question) {
                // The help icon opens the intimacy rule page through the app's function router.
                AppController.getFunctionRouter().openUrl("url://m/intimacy/rule");
            }
        }
    };

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_relationship);
        super.onCreateContent(savedInstanceState);
        setNeedStatistical(false);
        questionIcon = (ImageView) findViewById(R.id.iv_question);
        tabLayout = ((SlidingTabLayout) findViewById(R.id.slidingTabLayout));
        viewPager = ((ViewPager) findViewById(R.id.viewpager));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Tags are read in the order friends, fans, follow. Indexes 0, 1 and 2 below follow that
        // order, not the tab order.
        List<String> fgTags = new ArrayList<>();
        // savedInstanceState is non-null only when the activity is recreated. In that case the
        // FragmentManager may still hold the old fragments, and reusing them avoids creating
        // second copies.
        if (savedInstanceState != null) {
            fgTags.add((String) savedInstanceState.getCharSequence("FriendsFragment"));
            fgTags.add((String) savedInstanceState.getCharSequence("FansFragment"));
            fgTags.add((String) savedInstanceState.getCharSequence("MyFollowFragment"));

            //查找保存复位后还存在的fragment
            friendsFragment = (FriendsFragment) getSupportFragmentManager()
                    .findFragmentByTag(fgTags.get(0));
            fansFragment = (FansFragment) getSupportFragmentManager()
                    .findFragmentByTag(fgTags.get(1));
            followFragment = (MyFollowFragment) getSupportFragmentManager().findFragmentByTag(fgTags.get(2));
        }

        // Any fragment not found by its tag, and all three on a first start, are created here.
        // This makes every field non-null before it goes into the adapter.
        if (fansFragment == null) {
            fansFragment = new FansFragment();
        }
        if (friendsFragment == null) {
            friendsFragment = new FriendsFragment();
        }
        if (followFragment == null) {
            followFragment = new MyFollowFragment();
        }

        // The order of these calls fixes the page indexes used by the page listener, showTabDot
        // and the parameter switch below.
        pagerAdapter.addFragment(followFragment, "关注");
        pagerAdapter.addFragment(fansFragment, "粉丝");
        pagerAdapter.addFragment(friendsFragment, "好友");
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 covers every page of this three-page pager, so swiping never destroys one
        // of the fragments.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager);
        // The fans badge is shown at start only when at least one new follower is pending; a count
        // of 0 leaves it hidden.
        if (AppController.getInstance().getCurrentUser().getNew_follow_me_num() > 0) {
            showTabDot(1);
        }

        // Page 0 is the default; the parameter check below may then move to another page.
        viewPager.setCurrentItem(0, true);
        tabLayout.setCurrentTab(0);

        // A null or unknown parameter matches no branch and leaves the follows page selected. For
        // example, "fans_fragment" selects page 1.
        String fragmentName = getParamStr();
        if ("follow_fragment".equals(fragmentName)) {
            viewPager.setCurrentItem(0);
        } else if ("fans_fragment".equals(fragmentName)) {
            viewPager.setCurrentItem(1);
        } else if ("friends_fragment".equals(fragmentName)) {
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * Stores the adapter's tag for each fragment under the same keys onAfterCreate reads, before
     * the base class writes its own state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //保存fragment tag
        outState.putCharSequence("FriendsFragment", pagerAdapter.getFragmentTag("FriendsFragment"));
        outState.putCharSequence("MyFollowFragment", pagerAdapter.getFragmentTag("MyFollowFragment"));
        outState.putCharSequence("FansFragment", pagerAdapter.getFragmentTag("FansFragment"));
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void addViewAction() {
        findViewById(R.id.view_top_left).setOnClickListener(clickListener);
        questionIcon.setOnClickListener(clickListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Shows the tab's message badge with count 0, with a left margin of -12, a bottom margin of 0
     * and size 9. The guard skips positions past the last tab and logs instead; with 3 tabs,
     * position 3 fails because 3 > 3 is false.
     */
    private void showTabDot(int position){
        if (tabLayout.getTabCount() > position) {
            tabLayout.showMsg(position, 0);
            tabLayout.setMsgMargin(position, -12.0F, 0.0F);
            tabLayout.setMsgSize(position, 9);
        }else {
            MLog.e("relation_tag", "数组下标越界，slidingTabLayout.getTabCount()<position");
        }
    }

    /**
     * The reverse of showTabDot: it hides the badge and sets its size back to 8, with the same
     * bounds check and log.
     */
    private void hideTabDot(int position){
        if (tabLayout.getTabCount() > position) {
            tabLayout.hideMsg(position);
            tabLayout.setMsgSize(position, 8);
        }else {
            MLog.e("relation_tag", "数组下标越界，slidingTabLayout.getTabCount()<position");
        }
    }
}
