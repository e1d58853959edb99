/*
 * Builds the discover screen's pager by choosing child fragments from the current user's gender id
 * and from ApiClient.logLevel, then wires them to a TabPagerAdapter, the TabLayout and the pager.
 * The three child fragments are kept in fields and created only when null, so a repeated initData
 * reuses them while the page list is rebuilt. A single-page result hides the tab strip and shows
 * tvTitle instead, and the publish button is shown only when the gender id is not "1".
 */
package com.midalio.android.fate_it.ui;

import com.midalio.android.fate_it.ui.base.BaseFragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.TabPagerAdapter;
import com.midalio.android.fate_it.bean.UserBean;
import com.midalio.android.fate_it.network.api.ApiClient;
import com.midalio.android.fate_it.ui.custom.ViewPagerFixed;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseFragment {
    /**
     * Titles match pages by position: the three-entry array follows the DateChat, Dynamic,
     * PrivateVideo order used when logLevel is 1, and the one-entry array serves the single-page
     * cases.
     */
    private final static String[] TAB_TITLES = {"约聊", "动态", "私密"};
    private final static String[] TAB_TITLES_DYNAMIC_ONLY = {"动态"};
    @Bind(R.id.a2i)
    TabLayout mTab;
    @Bind(R.id.a_n)
    TextView tvTitle;
    @Bind(R.id.adb)
    ViewPagerFixed viewPager;
    @Bind(R.id.q7)
    ImageView ivPublish;
    private List<Fragment> pages;
    private Fragment dateChatFragment;
    private Fragment dynamicFragment;
    private Fragment privateVideoFragment;

    /**
     * The null check covers calls made before the views are bound or after unbind has cleared
     * them.
     */
    public void selectFirstTab() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void initData() {
        UserBean user = UserManager.getInstance().getUser();
        // gender "1" gets the date-chat and private-video pages
        String gender = user == null ? "1" : user.getGenderId();
        pages = new ArrayList<>();
        if (TextUtils.equals("1", gender)) {
            if (dateChatFragment == null) {
                dateChatFragment = new DateChatFragment();
            }
            if (privateVideoFragment == null) {
                privateVideoFragment = new PrivateVideoFragment();
            }
        } else {
            if (dynamicFragment == null) {
                dynamicFragment = new DynamicFragment();
            }
            tvTitle.setVisibility(View.VISIBLE);
            mTab.setVisibility(View.GONE);
        }
        // Example: with logLevel 1 and gender "1" the pages are DateChat, Dynamic, PrivateVideo;
        // with any other gender only Dynamic. With another logLevel there is one page,
        // PrivateVideo for gender "1" and Dynamic for the rest, named in tvTitle.
        if (ApiClient.logLevel == 1) {
            if (dynamicFragment == null) {
                dynamicFragment = new DynamicFragment();
            }
            if (TextUtils.equals("1", gender)) {
                pages.add(dateChatFragment);
            }
            pages.add(dynamicFragment);
            if (TextUtils.equals("1", gender)) {
                pages.add(privateVideoFragment);
            }
        } else {
            pages.add(TextUtils.equals("1", gender) ? privateVideoFragment : dynamicFragment);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(TextUtils.equals("1", gender) ? "私密视频" : "动态");
            mTab.setVisibility(View.GONE);
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), pages, TextUtils.equals("1", gender) ? TAB_TITLES : TAB_TITLES_DYNAMIC_ONLY);
        viewPager.setAdapter(adapter);
        mTab.setupWithViewPager(viewPager);
        ivPublish.setOnClickListener(v -> startActivity(new Intent(getContext(), PublishDynamicActivity.class)));
        ivPublish.setVisibility(TextUtils.equals("1", gender) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.d7;
    }
}
