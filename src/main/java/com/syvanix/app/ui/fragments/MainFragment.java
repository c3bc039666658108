/*
 * Shows two pages, actions and timeline, in a ViewPager with matching tabs, and reports each newly
 * selected page as a screen view. The adapter creates its fragment instances once and returns that
 * same object for a position. The page listener uses this to name the screen after the fragment's
 * class.
 */
package com.syvanix.app.ui.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvanix.app.App;
import com.syvanix.app.R;

public class MainFragment extends BaseAdFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.f_main, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager());
		ViewPager pager = view.findViewById(R.id.pager);
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The class simple name serves as the screen name; e.g. selecting position 1
				// reports the timeline fragment's class name.
				String name = adapter.getItem(position).getClass().getSimpleName();
				App.getInstance().getAnalytics().trackScreen(getActivity(), name);
			}
		});

		TabLayout tabLayout = view.findViewById(R.id.tab_layout);
		// The tabs take their labels from getPageTitle through setupWithViewPager and stretch to
		// fill the width.
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		tabLayout.setupWithViewPager(pager);
	}

	private static class MainPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Positions must line up with fragments, because getCount reads only that array.
		 */
		private int[] titles = new int[]{
				R.string.main_titles_actions,
				R.string.main_titles_timeline
		};
		private Fragment[] fragments = new Fragment[]{
				ActionsFragment.Factory.newInstance(),
				TimelineFragment.Factory.newInstance()
		};

		MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return App.getInstance().getString(titles[position]);
		}
	}
}
