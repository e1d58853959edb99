/*
 * Shows a family's application records as two swipeable tabs, join requests and exit notices, each
 * a fragment built with the id from the widget's parameter string. onCreateContent inflates the
 * layout and makes an empty pager adapter, and onAfterCreate fills it and binds pager and tabs, so
 * it needs those views first.
 */
package com.draviria.family.apply;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseWidget;
import com.app.adapter.TabPagerAdapter;
import com.app.presenter.BasePresenter;
import com.flyco.tablayout.SlidingTabLayout;
import com.draviria.family.R;
import com.draviria.family.exitnotify.ExitNotifyFragment;
import com.draviria.family.joinrequest.JoinRequestFragment;

/**
 * 家族申请记录界面
 */
public class FamilyApplyWidget extends BaseWidget implements FamilyApplyView {

    private FamilyApplyPresenter presenter;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    public FamilyApplyWidget(Context context) {
        super(context);
    }

    public FamilyApplyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyApplyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        this.loadLayout(R.layout.widget_apply);
        tabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewpager);
        // The adapter uses the host activity's fragment manager, so the page fragments belong to
        // that activity.
        pagerAdapter = new TabPagerAdapter(mActivity.getSupportFragmentManager());
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        String id = getParamStr();
        // Without an id nothing is added and no adapter is set, so both the pager and the tabs
        // stay empty.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        pagerAdapter.addFragment(new JoinRequestFragment("auth",id), "加入申请");
        pagerAdapter.addFragment(new ExitNotifyFragment("exit_notify",id), "退出通知");
        viewPager.setAdapter(pagerAdapter);
        // With exactly two pages, a limit of 2 keeps the other page alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        // The tab strip reads its titles from the pager's adapter, so it is linked after
        // setAdapter.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new FamilyApplyPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void addViewAction() {

    }
}
