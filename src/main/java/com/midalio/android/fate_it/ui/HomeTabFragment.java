/*
 * Builds the home screen's tab strip and pager. Which child fragments it holds depends on the
 * logged-in user's gender id and an integer resource. onCreateView inflates the layout once and
 * caches it, then initViews looks up the tab layout and pager, and setupTabs fills them. setupTabs
 * needs both views, so it must run after initViews. The child fragments are kept in fields and
 * created only when still null, so a fragment instance is reused each time the list is rebuilt.
 */
package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dordevio.miliao.R;
import com.midalio.android.fate_it.adapter.TabPagerAdapter;
import com.midalio.android.fate_it.ui.custom.ViewPagerFixed;
import com.midalio.android.fate_it.ui.login.account.UserManager;

import java.util.ArrayList;
import java.util.List;

public class HomeTabFragment extends Fragment {

	private View rootView;
	private TabLayout tabLayout;
	private ViewPagerFixed viewPager;
	
	private TabPagerAdapter pagerAdapter;
	/**
	 * Ordered pages for the adapter; setupTabs rebuilds this list on each call, and the adapter
	 * receives it together with the title array.
	 */
	List<Fragment> fragments;
	
	private String genderId;
	private VoiceListFragment firstTabFragment;
	private RecommendFragment homeFragment;
	private VoiceListFragment2 secondTabFragment;
	private CallListFragment thirdTabFragment;
	private NearbyFragment fourthTabFragment;
	private UserListFragment fifthTabFragment;
	private SimpleRankFragment sixthTabFragment;
	private RankFragment seventhTabFragment;

	/**
	 * Read from R.integer.v; only the values 0 and 1 add the middle group of tabs, and any other
	 * value leaves just the gender-specific first tab and the two rank tabs.
	 */
	private int tabCount = 0;

	private void setupTabs() {
		fragments = new ArrayList<>();
		tabCount = getResources().getInteger(R.integer.v);
		genderId = UserManager.getInstance().getUser().getGenderId();
		// With gender id "1" and tabCount 0 the order is VoiceList, Recommend, Nearby, UserList,
		// then the two rank tabs, so six pages. With any other gender id it is five pages.
		if ("1".equals(genderId)) {
			if (firstTabFragment == null) {
				firstTabFragment = new VoiceListFragment();
			}
			fragments.add(firstTabFragment);
		}
		if (tabCount == 0) {
			if (homeFragment == null) {
				homeFragment = new RecommendFragment();
			}
			fragments.add(homeFragment);
			
			if (fourthTabFragment == null) {
				fourthTabFragment = new NearbyFragment();
			}
			fragments.add(fourthTabFragment);
			
			if (fifthTabFragment == null) {
				fifthTabFragment = new UserListFragment();
			}
			fragments.add(fifthTabFragment);
		} else if (tabCount == 1) {
			if ("1".equals(genderId)) {
				if (fifthTabFragment == null) {
					fifthTabFragment = new UserListFragment();
				}
				fragments.add(fifthTabFragment);
				
				if (secondTabFragment == null) {
					secondTabFragment = new VoiceListFragment2();
				}
				fragments.add(secondTabFragment);
				
				if (thirdTabFragment == null) {
					thirdTabFragment = new CallListFragment();
				}
				fragments.add(thirdTabFragment);
			} else {
				if (homeFragment == null) {
					homeFragment = new RecommendFragment();
				}
				fragments.add(homeFragment);
				if (fourthTabFragment == null) {
					fourthTabFragment = new NearbyFragment();
				}
				fragments.add(fourthTabFragment);
				
				if (fifthTabFragment == null) {
					fifthTabFragment = new UserListFragment();
				}
				fragments.add(fifthTabFragment);
			}
		}
		
		if (sixthTabFragment == null) {
			sixthTabFragment = new SimpleRankFragment();
		}
		// Both rank tabs get a "type" argument, 1 here and 2 below, and it is set again each time
		// setupTabs runs.
		Bundle b = new Bundle();
		b.putInt("type", 1);
		sixthTabFragment.setArguments(b);
		fragments.add(sixthTabFragment);
		
		if (seventhTabFragment == null) {
			seventhTabFragment = new RankFragment();
		}
		Bundle b2 = new Bundle();
		b2.putInt("type", 2);
		seventhTabFragment.setArguments(b2);
		fragments.add(seventhTabFragment);
		
		String[] taps=null;

		String[] tapsM =  getResources().getStringArray(R.array.f);
		String[] tapsW = getResources().getStringArray(R.array.g);

		// The title array follows the same gender test that chose the fragments, so the title set
		// matches the page set built above.
		if ("1".equals(genderId)) {
			taps = tapsM;
		} else {
			taps = tapsW;
		}

		// getChildFragmentManager scopes the pages to this fragment; setupWithViewPager then
		// builds the tabs from the adapter's pages.
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager(),fragments,taps);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
	}

	private void initViews(){
		tabLayout = (TabLayout) rootView.findViewById(R.id.a2i);
		viewPager = (ViewPagerFixed) rootView.findViewById(R.id.adb);
		
		WindowManager wm = getActivity().getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// rootView is cached, so when the view is created again the same tree is returned and
		// initViews and setupTabs do not run twice.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.d9, null);
			initViews();
			setupTabs();
		}
		return rootView;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
}
