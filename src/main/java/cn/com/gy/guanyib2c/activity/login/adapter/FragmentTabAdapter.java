/*
 * Ties the bottom RadioGroup to a list of Fragments by position: child i of the group shows
 * fragments.get(i) in one container. The constructor shows the starting tab and then listens for
 * check changes. Each switch runs one transaction that adds the target Fragment if needed, shows
 * it and hides every other added Fragment. Fragments are added lazily and never removed, so their
 * state survives tab switches.
 */
package cn.com.gy.guanyib2c.activity.login.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.RadioGroup;

import com.pgyersdk.crash.PgyCrashManager;

import java.util.List;

/**
 * 主页底部导航的适配器：
 * 选中RadioGroup中的第i个RadioButton时，在容器中显示第i个Fragment，隐藏其余的Fragment
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private final String TAG = getClass().getSimpleName();

	private List<Fragment> fragments;// 每个tab对应的Fragment
	private RadioGroup rgs;// 底部导航
	private FragmentActivity fragmentActivity;// Fragment所属的Activity
	private int fragmentContentId;// 显示Fragment的容器id

	/**
	 * @param fragmentActivity Fragment所属的Activity
	 * @param fragments 每个tab对应的Fragment
	 * @param fragmentContentId 显示Fragment的容器id
	 * @param rgs 底部导航
	 * @param isShowIndex 首先显示的tab下标
	 */
	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId,
			RadioGroup rgs, String isShowIndex) {
		this.fragmentActivity = fragmentActivity;
		this.fragments = fragments;
		this.fragmentContentId = fragmentContentId;
		this.rgs = rgs;

		// 首先显示的tab（默认首页）
		int index = 0;
		try {
			// Examples: "2" with three fragments gives index 2; "abc" throws and falls back to 0;
			// "5" is out of range and is reset to 0 below.
			index = Integer.valueOf(isShowIndex);
		} catch (Exception e) {
			index = 0;
		}
		// With an empty fragment list the index stays 0, and showTab's get(0) throws into its own
		// catch, so nothing is shown.
		if (index < 0 || index >= fragments.size()) {
			index = 0;
		}
		showTab(index);

		// The listener is attached only after the first tab is shown. The adapter never checks a
		// RadioButton itself, so the caller must check the one that matches isShowIndex.
		rgs.setOnCheckedChangeListener(this);
	}

	/**
	 * 选中的RadioButton改变时，显示对应的Fragment
	 */
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Matches the checked id to a child position. Ids that match no child, and children beyond
		// the fragment count, are ignored.
		for (int i = 0; i < rgs.getChildCount() && i < fragments.size(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				showTab(i);
				break;
			}
		}
	}

	/**
	 * 显示第idx个Fragment，隐藏其余的Fragment
	 * @param idx
	 */
	private void showTab(int idx) {
		try {
			FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
			Fragment fragment = fragments.get(idx);
			// Relies on the executePendingTransactions call below: isAdded is up to date by the
			// time the next switch runs, so the same Fragment is not added twice.
			if (!fragment.isAdded()) {
				ft.add(fragmentContentId, fragment);
			}
			// Fragments that were never added are skipped, because hide needs a Fragment already
			// attached to the manager.
			for (int i = 0; i < fragments.size(); i++) {
				if (i == idx) {
					ft.show(fragments.get(i));
				} else if (fragments.get(i).isAdded()) {
					ft.hide(fragments.get(i));
				}
			}
			ft.commit();
			// 立即执行，避免连续切换时重复添加同一个Fragment
			fragmentActivity.getSupportFragmentManager().executePendingTransactions();
		} catch (Exception e) {
			Log.e(TAG, "showTab()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(fragmentActivity, e);
		}
	}
}
