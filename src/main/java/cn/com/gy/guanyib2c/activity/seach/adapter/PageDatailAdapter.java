/*
 * Feeds a fixed list of fragments to a ViewPager. Position n shows the n-th fragment, and a null
 * list gives zero pages.
 */
package cn.com.gy.guanyib2c.activity.seach.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 商品详情页（图文详情、基本介绍）的ViewPager适配器
 */
public class PageDatailAdapter extends FragmentPagerAdapter {

	private List<Fragment> listFragment;

	public PageDatailAdapter(FragmentManager fm, List<Fragment> listFragment) {
		super(fm);
		this.listFragment = listFragment;
	}

	@Override
	public Fragment getItem(int position) {
		// There is no null check here. With a null list getCount returns 0, so no position is
		// requested.
		return listFragment.get(position);
	}

	@Override
	public int getCount() {
		return listFragment != null ? listFragment.size() : 0;
	}
}
