/*
 * Lets the user pick members of a group chat across two tab pages and send them a gift in one
 * batch. onAfterCreate builds one member-list fragment per page from the GroupChat parameter,
 * opens the second page when the user's sex is non-zero, and sets up the gift panel. Clicks, page
 * changes and fragment callbacks keep the select-all indicator and the gift label in step with
 * whichever page is showing. Each page keeps its own selection. The gift button passes either an
 * all-selected flag with the page's sex or a comma-joined list of the chosen ids to the GiftView.
 */
package com.draviria.groupchat.members;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ansen.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.listener.ViewClickListener;
import com.app.views.GiftView;
import com.flyco.tablayout.SlidingTabLayout;
import com.draviria.groupchat.R;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersWidget extends BaseWidget implements GroupMembersView {

    /**
     * Created lazily in getPresenter and read in onAfterCreate, so getPresenter must run first.
     */
    private GroupMembersPresenter presenter;
    private ViewPager viewPager;
    private com.app.adapter.TabPagerAdapter pagerAdapter;
    private SlidingTabLayout tabLayout;
    /**
     * Built only when onAfterCreate receives a GroupChat. The listeners and updateGiftLabel index
     * it by the current pager position.
     */
    private List<GroupMemberListFragment> fragments;
    private AnsenTextView selectAllView;
    private GiftView giftView;

    public GroupMembersWidget(Context context) {
        super(context);
    }

    public GroupMembersWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public GroupMembersWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_members);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new com.app.adapter.TabPagerAdapter(mActivity.getSupportFragmentManager());
        selectAllView = findViewById(R.id.tv_all_select);
        giftView = findViewById(R.id.giftview);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        GroupChat chat = (GroupChat) getParam();
        if(chat == null){
            // Without a chat, no pages, fragments or gift panel setup are created.
            return;
        }
        User user = presenter.getUser();
        fragments = new ArrayList<>();
        // Both pages load the same chat and differ only in the second argument, "0" or "1". The
        // widget registers itself as callback so fragments can call deselectAll and
        // updateGiftLabel.
        fragments.add(GroupMemberListFragment.newInstance(chat.getId(), "0").setCallback(this));
        fragments.add(GroupMemberListFragment.newInstance(chat.getId(), "1").setCallback(this));

        pagerAdapter.addFragment(fragments.get(0), "女神");
        pagerAdapter.addFragment(fragments.get(1), "男神");
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both fragments alive, so the selection on the hidden page is kept
        // when the user switches back.
        viewPager.setOffscreenPageLimit(2);

        tabLayout.setViewPager(viewPager);
        if(user.getSex() != 0){
            viewPager.setCurrentItem(1);
        }
        giftView.init(mActivity, -1, "groupmember", false);
        giftView.setOptionId(String.valueOf(chat.getId()));
        giftView.setOptionType("groupmember_batch");
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.tv_all_select, itemClickListener);
        setViewOnClick(R.id.rl_send_gift, itemClickListener);
        viewPager.addOnPageChangeListener(pageListener);
        giftView.setCallback(giftListener);
    }


    private com.app.views.GiftView.GiftViewListener giftListener = new com.app.views.GiftView.GiftViewListener() {
        @Override
        public void onUserSelected(User user) {

        }

        @Override
        public void onGiftSent(Gift gift) {
            giftView.setVisibility(View.GONE);
            showToast("赠送成功");
            // After a successful send the gift panel is hidden, a toast is shown and the screen
            // closes.
            finish();
        }
    };

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Each page has its own selection, so the indicator and label are reloaded from the
            // newly shown fragment.
            selectAllView.setSelected(fragments.get(position).isAllSelected());
            updateGiftLabel();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private ViewClickListener itemClickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View view) {
            GroupMemberListFragment fragment = fragments.get(viewPager.getCurrentItem());
            if(view.getId() == R.id.tv_all_select){
                fragment.toggleSelectAll();
                // Label shows the new count in brackets, even when it is zero.
                setText(R.id.tv_gift, getString(R.string.send_gift)+"("+fragment.getSelectedCount()+")");
                selectAllView.setSelected(fragment.isAllSelected());
            }else if(view.getId() == R.id.rl_send_gift){
                List<String> ids = fragment.getSelectedIds();
                String userIds = joinIds(ids);
                // When all are selected, the gift goes out as a batch with user id 0 plus the
                // page's sex, not as an id list, and no empty check applies.
                if(fragment.isAllSelected()){
                    giftView.setUserId(0);
                    giftView.setAll(true);
                    giftView.setLeftBottomTip("送给"+ids.size()+"个人");
                    giftView.setSex(fragment.getSex());
                }else{
                    // Partial selection needs at least one id. Otherwise a toast is shown and the
                    // panel stays closed.
                    if(TextUtils.isEmpty(userIds)){
                        showToast("请选择送礼物对象");
                        return;
                    }
                    giftView.setSex("");
                    giftView.setAll(false);
                    giftView.setSelectIds(userIds);
                }
                // Set in both branches from the fragment's selected count.
                giftView.setLeftBottomTip("送给"+fragment.getSelectedCount()+"个人");
                giftView.loadGifts();
                giftView.show();
            }

        }
    };

    /**
     * Joins ids with commas and no trailing comma: ["12", "34"] gives "12,34", and an empty list
     * gives "".
     */
    public String joinIds(List<String> ids){
        String idsString = "";
        for (int i = 0; i<ids.size(); i++){
            idsString += ids.get(i)+(i==ids.size()-1?"":",");
        }
        return idsString;
    }


    @Override
    public BasePresenter getPresenter() {
        if(presenter == null){
            presenter = new GroupMembersPresenter(this);
        }
        return presenter;
    }


    @Override
    public void onDestroy() {
        // The gift view is released and nulled before the base teardown runs.
        if (giftView != null) {
            giftView.release();
            giftView = null;
        }
        super.onDestroy();
    }

    /**
     * Shows or hides the gift bar and switches each page's fragment into or out of selection mode
     * to match. fragments must already be built.
     */
    public void setGiftVisible(boolean visibility){
        setVisibility(R.id.ll_gift, visibility);
        setVisibility(R.id.view_send_gift, visibility);
        for(int i=0; i<fragments.size(); i++){
            fragments.get(i).setSelectMode(visibility);
        }
    }

    @Override
    public void deselectAll() {
        // Clears only the indicator. Member selections inside the fragments are left as they are.
        selectAllView.setSelected(false);
    }

    @Override
    public void updateGiftLabel() {
        GroupMemberListFragment fragment = fragments.get(viewPager.getCurrentItem());
        // A count of 0 shows the plain label, and a count of 3 appends "(3)".
        setText(R.id.tv_gift, getString(R.string.send_gift)+(fragment.getSelectedCount()==0?"":"("+fragment.getSelectedCount()+")"));
    }
}
