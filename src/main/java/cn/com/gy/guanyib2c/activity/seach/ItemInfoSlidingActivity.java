/*
 * Hosts the item detail screen in one frame. init reads the "typeParams" intent extra and puts
 * either a SalesPromotionFragmentPage or an ItemInfoFragmentPage into that frame. Leaving the
 * screen stops and unregisters every timer view held in the shared
 * Constants.listTimerTextViewByPage list, then plays a slide transition.
 */
package cn.com.gy.guanyib2c.activity.seach;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseFragmentActivity;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.TimerTextView;

/**
 * 商品详情页的宿主：团购（-101）、秒杀（-102）显示SalesPromotionFragmentPage，其余显示ItemInfoFragmentPage
 */
public class ItemInfoSlidingActivity extends BaseFragmentActivity {
	private Fragment itemInfoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_info_sliding);
		init();
	}

	private void init() {
		// The fragment replaces whatever already sits in the frame, so running init again swaps
		// the page instead of stacking a second one.
		FragmentTransaction t = this.getSupportFragmentManager()
				.beginTransaction();
		String typeParams = getIntent().getStringExtra("typeParams");
		// Calling equals on the literals copes with a missing extra: null falls through to the
		// ordinary detail page.
		if ("-101".equals(typeParams) || "-102".equals(typeParams)) {// 团购、秒杀
			itemInfoFragment = new SalesPromotionFragmentPage();
		} else {
			itemInfoFragment = new ItemInfoFragmentPage();
		}
		t.replace(R.id.item_info_sliding_frame, itemInfoFragment);
		t.commit();
	}

	@Override
	public void finish() {
		if(GyUtils.isNotEmpty(Constants.listTimerTextViewByPage)){
			for (TimerTextView timerTextView : Constants.listTimerTextViewByPage) {
				if(GyUtils.isNotEmpty(timerTextView)){
					timerTextView.stopRun();
					// removeCallbacks is given the view itself as the Runnable, which drops any of
					// its own posts still queued on the view.
					timerTextView.removeCallbacks(timerTextView);
				}
			}
			// The shared list is emptied after the loop, so the next page starts with no stale
			// timers in it.
			Constants.listTimerTextViewByPage.clear();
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
		// Calling super.finish() bypasses this class's finish, so a restored instance closes
		// without the timer cleanup or the slide transition.
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
}
