/*
 * Hosts the item list screen inside a SlidingMenu. The center pane holds a promotion list or a
 * regular item list, and the right pane holds ItemListRightMenuFragment. The other activities or
 * fragments call showRight to slide the menu open. finish stops the timers shared through
 * Constants.listTimerTextView before closing with a slide animation.
 */
package cn.com.gy.guanyib2c.activity.seach;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseFragmentActivity;
import cn.com.gy.guanyib2c.activity.seach.sliding.SlidingMenu;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.TimerTextView;

public class ItemListSlidingActivity extends BaseFragmentActivity {
	private SlidingMenu mSlidingMenu;
	private Fragment itemListFragment;
	private ItemListRightMenuFragment itemListRightMenuFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seach_item_list_sliding);
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		// Both pane layouts are set on the SlidingMenu before the transaction commits, because the
		// fragments are placed into container ids inside those inflated layouts.
		mSlidingMenu = (SlidingMenu) findViewById(R.id.item_list_slidingMenu);
		mSlidingMenu
				.setRightView(getLayoutInflater().inflate(
						R.layout.seach_item_list_sliding_frame_two, null));
		mSlidingMenu.setCenterView(getLayoutInflater().inflate(
				R.layout.seach_item_list_sliding_frame_one, null));
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		itemListRightMenuFragment = new ItemListRightMenuFragment();
		t.replace(R.id.item_list_sliding_frame_two, itemListRightMenuFragment);
		String typeParams = getIntent().getStringExtra("typeParams");// 团购(-101)、秒杀(-102)入口显示活动商品列表
		// Only the exact strings "-101" and "-102" select the promotion fragment. Any other value,
		// including a missing extra (null), gives ItemListFragmentPage.
		itemListFragment = "-101".equals(typeParams) || "-102".equals(typeParams) ? new SalesPromotionListFragmentPage() : new ItemListFragmentPage();
		t.replace(R.id.item_list_sliding_frame_one, itemListFragment);
		t.commit();
	}

	public void showRight() {
		mSlidingMenu.showRightView();
	}

	@Override
	public void finish() {
		// Each non-null timer is stopped and its own pending runnable is removed. The shared list
		// is then cleared so later screens do not stop these timers again.
		if(GyUtils.isNotEmpty(Constants.listTimerTextView)){
			for (TimerTextView timerTextView : Constants.listTimerTextView) {
				if(GyUtils.isNotEmpty(timerTextView)){
					timerTextView.stopRun();
					timerTextView.removeCallbacks(timerTextView);
				}
			}
			Constants.listTimerTextView.clear();
		}
		super.finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);	//界面切换动画，类似从右边滑动
	}

	/**
	 * 不保存信息结果
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// super.finish() is called directly, which skips this class's timer cleanup and animation.
		// A restored instance closes itself instead of rebuilding its state.
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
}
