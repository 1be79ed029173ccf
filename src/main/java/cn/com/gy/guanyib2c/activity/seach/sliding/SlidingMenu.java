/*
 * Touch and animation logic for a right-hand slide-out menu. Two flags drive it: mRightShowing
 * records the state last chosen by openRightView or closeRightView, and mClosingByTouch marks a
 * gesture that began on the uncovered strip of content while the menu was open.
 * onInterceptTouchEvent decides this on ACTION_DOWN, then onTouchEvent swallows that gesture and
 * closes the menu on ACTION_UP. setRightView must be called before opening, since openRightView
 * does nothing while no menu view is set.
 */
package cn.com.gy.guanyib2c.activity.seach.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右侧滑出菜单。
 * <p>
 * 右侧菜单（{@link #setRightView(View)}）位于底层、靠右对齐，宽度为本控件宽度的 3/4；
 * 中间内容（{@link #setCenterView(View)}）位于上层。{@link #showRightView()} 在打开/关闭之间切换：
 * 打开时中间内容向左平移露出右侧菜单，此时点击中间露出的部分即关闭菜单。
 */
public class SlidingMenu extends FrameLayout {

	/** 右侧菜单宽度占比 */
	private static final float RIGHT_VIEW_WIDTH_RATIO = 0.75f;
	/** 动画时长（毫秒） */
	private static final long ANIMATION_DURATION = 250;

	/** 中间内容的容器（上层，平移它来露出菜单） */
	private FrameLayout mCenterContainer;
	/** 右侧菜单（底层） */
	private View mRightView;
	/** 右侧菜单是否已打开 */
	private boolean mRightShowing = false;
	/** 本次触摸是否由“点击中间内容关闭菜单”处理 */
	private boolean mClosingByTouch = false;

	public SlidingMenu(Context context) {
		super(context);
		init();
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mCenterContainer = new FrameLayout(getContext());
		// The container is added first, so it is the only child until setRightView inserts the
		// menu at index 0 beneath it.
		addView(mCenterContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置右侧菜单
	 */
	public void setRightView(View view) {
		if (mRightView != null) {
			// Replacing the menu detaches the previous one, so at most one menu view sits under
			// the content.
			removeView(mRightView);
		}
		mRightView = view;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.TOP);
		// 放在最底层，由中间内容覆盖
		addView(view, 0, lp);
		// A menu attached while closed stays invisible until openRightView shows it.
		view.setVisibility(mRightShowing ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 设置中间内容
	 */
	public void setCenterView(View view) {
		// Only one center view is kept; setting another discards the previous one.
		mCenterContainer.removeAllViews();
		mCenterContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 打开/关闭右侧菜单（切换）
	 */
	public void showRightView() {
		if (mRightShowing) {
			closeRightView();
		} else {
			openRightView();
		}
	}

	private int getRightViewWidth() {
		// Before the first layout getWidth() is 0, so the screen width is used instead. A 1080 px
		// width gives an 810 px menu.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		return (int) (width * RIGHT_VIEW_WIDTH_RATIO);
	}

	private void openRightView() {
		if (mRightView == null) {
			return;
		}
		mRightShowing = true;
		mRightView.setVisibility(View.VISIBLE);
		// Cancelling first lets a toggle during a running slide start from the current position.
		mCenterContainer.animate().cancel();
		// A negative translation shifts the content left by exactly the menu width, uncovering the
		// menu.
		mCenterContainer.animate().translationX(-getRightViewWidth()).setDuration(ANIMATION_DURATION).start();
	}

	private void closeRightView() {
		// The flag is cleared before the slide starts, so a toggle during the animation opens the
		// menu again.
		mRightShowing = false;
		mCenterContainer.animate().cancel();
		mCenterContainer.animate().translationX(0).setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
			@Override
			public void run() {
				// The end action checks the flag again, because the menu may have been reopened
				// before this animation finished.
				if (!mRightShowing && mRightView != null) {
					mRightView.setVisibility(View.INVISIBLE);
				}
			}
		}).start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 右侧菜单宽度按本控件宽度的比例计算
		if (mRightView != null) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			if (width > 0) {
				ViewGroup.LayoutParams lp = mRightView.getLayoutParams();
				// The layout params are changed in place before FrameLayout measures its children,
				// so the menu is measured at three quarters of the width. A 720 px width gives 540
				// px.
				lp.width = (int) (width * RIGHT_VIEW_WIDTH_RATIO);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** 触点是否落在打开菜单后中间内容露出的部分 */
	private boolean isInCenterArea(MotionEvent ev) {
		// With a 1000 px width and a 750 px menu, only touches left of x = 250 count.
		return ev.getX() < getWidth() - getRightViewWidth();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// This is decided once per gesture on ACTION_DOWN; the later events of that gesture
			// reuse the result.
			mClosingByTouch = mRightShowing && isInCenterArea(ev);
		}
		// Returning true takes the gesture away from the content's children, so buttons under the
		// strip do not fire.
		if (mClosingByTouch) {
			// 菜单打开时，中间内容的触摸只用于关闭菜单
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mClosingByTouch) {
			int action = ev.getActionMasked();
			// The menu closes only on a completed tap. A cancelled gesture just resets the flag
			// and leaves the menu open.
			if (action == MotionEvent.ACTION_UP) {
				mClosingByTouch = false;
				if (mRightShowing) {
					closeRightView();
				}
			} else if (action == MotionEvent.ACTION_CANCEL) {
				mClosingByTouch = false;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
