/*
 * A horizontal row: the first child holds the caller's content at full width, and the second
 * child, the holder, sits past the right edge. The row scrolls its own content left by up to the
 * holder's width to reveal it. setContentView builds the two parts and onMeasure gives the holder
 * a real size. onRequireTouchEvent, fed by ListViewCompat, tracks the drag and on release snaps
 * open or shut through smoothScrollTo and the Scroller-driven runnable. shrink closes the row from
 * outside, and the listener hears start, open and closed states.
 */
package cn.com.gy.guanyib2c.util.slidedelete;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;

/**
 * 可左滑露出操作区（如“删除”）的列表行。
 * <p>
 * 结构：[内容区 | 操作区]，内容区占满整行宽度，操作区位于右侧屏幕外，向左滑动时露出。
 * 操作区的 id 为 {@link #getHolderId()}（本类为 R.id.holder）：
 * 若 {@link #setContentView(View)} 传入的布局中已包含该 id 的 View，则把它移到操作区；
 * 否则在代码中生成一个默认的红底“删除”操作区。调用方可通过 findViewById(R.id.holder) 取得并设置点击事件。
 * <p>
 * 触摸事件由 {@link ListViewCompat} 通过 {@link #onRequireTouchEvent(MotionEvent)} 转发。
 */
public class SlideView extends LinearLayout {

	/** 滑动状态监听 */
	public interface OnSlideListener {
		/** 已收起 */
		int SLIDE_STATUS_OFF = 0;
		/** 开始滑动 */
		int SLIDE_STATUS_START_SCROLL = 1;
		/** 已展开 */
		int SLIDE_STATUS_ON = 2;

		/**
		 * @param view   发生滑动的 SlideView
		 * @param status 见 SLIDE_STATUS_* 常量
		 */
		void onSlide(View view, int status);
	}

	/** 默认操作区宽度（dp） */
	private static final int DEFAULT_HOLDER_WIDTH_DP = 80;
	/** 自适应宽度的操作区的最小宽度（dp） */
	private static final int MIN_HOLDER_WIDTH_DP = 60;
	/** 水平位移需大于竖直位移的倍数才认为是横向滑动 */
	private static final int TAN = 2;

	private LinearLayout mViewContent;
	private View mHolder;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	/**
	 * Last touch point, updated after every forwarded event including DOWN, so the first MOVE is
	 * measured from the press point.
	 */
	private int mLastX = 0;
	private int mLastY = 0;

	/** 驱动平滑滚动 */
	private final Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset returns false once the animation ends, which stops the
			// next-frame posting.
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				postOnAnimation(this);
			}
		}
	};

	public SlideView(Context context) {
		super(context);
		initView();
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		mScroller = new Scroller(getContext());
		setOrientation(LinearLayout.HORIZONTAL);
		mViewContent = new LinearLayout(getContext());
		mViewContent.setOrientation(LinearLayout.VERTICAL);
		// The content takes the full width, which pushes the holder off screen.
		addView(mViewContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** 操作区的 id */
	protected int getHolderId() {
		// Subclasses may override this to use a different id.
		return R.id.holder;
	}

	private int dp(float value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics()));
	}

	/** 代码生成默认的操作区：红底白字“删除” */
	private View createDefaultHolder() {
		LinearLayout holder = new LinearLayout(getContext());
		holder.setId(getHolderId());
		holder.setGravity(Gravity.CENTER);
		holder.setBackgroundColor(Color.parseColor("#E64340"));
		holder.setClickable(true);
		TextView delete = new TextView(getContext());
		delete.setText("删除");
		delete.setTextColor(Color.WHITE);
		delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		delete.setGravity(Gravity.CENTER);
		holder.addView(delete, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// A fixed 80 dp width, which onMeasure uses exactly.
		holder.setLayoutParams(new LinearLayout.LayoutParams(dp(DEFAULT_HOLDER_WIDTH_DP),
				ViewGroup.LayoutParams.MATCH_PARENT));
		return holder;
	}

	/**
	 * 设置行内容
	 */
	public void setContentView(View view) {
		// The old content and holder are removed first, so the same row can be bound again.
		mViewContent.removeAllViews();
		if (mHolder != null) {
			removeView(mHolder);
			mHolder = null;
		}
		View holder = view.findViewById(getHolderId());
		// holder != view skips the case where the passed layout's root itself has the id. Moving
		// the holder needs a ViewGroup parent to detach it from.
		if (holder != null && holder != view && holder.getParent() instanceof ViewGroup) {
			// 布局中自带操作区：移到右侧滑动区域
			ViewGroup.LayoutParams old = holder.getLayoutParams();
			((ViewGroup) holder.getParent()).removeView(holder);
			// An explicit positive width, such as 100 px, is kept. MATCH_PARENT and WRAP_CONTENT,
			// both negative, become WRAP_CONTENT.
			int width = (old != null && old.width > 0) ? old.width : ViewGroup.LayoutParams.WRAP_CONTENT;
			holder.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			holder = createDefaultHolder();
		}
		mViewContent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mHolder = holder;
		addView(mHolder);
		// Resets the scroll so a rebound row starts closed.
		scrollTo(0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 内容区已占满宽度，LinearLayout 留给操作区的宽度为 0，这里按操作区自身宽度重新测量
		if (mHolder != null && mHolder.getVisibility() != View.GONE) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHolder.getLayoutParams();
			// An exact width is honored; otherwise the holder is measured unconstrained, at its
			// content width. Its height matches the row minus padding and margins.
			int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin;
			int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY);
			mHolder.measure(widthSpec, heightSpec);
			// Example: a holder whose content measures 40 dp is measured again at exactly 60 dp.
			if (lp.width <= 0 && mHolder.getMeasuredWidth() < dp(MIN_HOLDER_WIDTH_DP)) {
				// 自适应宽度的操作区过窄时，保证最小宽度便于点击
				mHolder.measure(MeasureSpec.makeMeasureSpec(dp(MIN_HOLDER_WIDTH_DP), MeasureSpec.EXACTLY), heightSpec);
			}
		}
	}

	/** 可滑动的最大距离（操作区宽度） */
	private int getHolderWidth() {
		if (mHolder == null) {
			return 0;
		}
		// getWidth is 0 before layout, so the measured width and then 80 dp serve as fallbacks.
		int w = mHolder.getWidth();
		if (w <= 0) {
			w = mHolder.getMeasuredWidth();
		}
		return w > 0 ? w : dp(DEFAULT_HOLDER_WIDTH_DP);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/**
	 * 收起（恢复到未滑动状态）
	 */
	public void shrink() {
		if (getScrollX() != 0) {
			// The close is animated only when the row is shown and laid out. Otherwise any
			// animation is stopped and the row jumps to 0, so a hidden row closes at once.
			if (isShown() && getWidth() > 0) {
				smoothScrollTo(0, 0);
			} else {
				mScroller.abortAnimation();
				removeCallbacks(mScrollRunnable);
				scrollTo(0, 0);
			}
		}
	}

	/**
	 * 处理由 ListView 转发过来的触摸事件
	 */
	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int scrollX = getScrollX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new press stops a running snap, so the drag continues from the current position.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE: {
			int deltaX = x - mLastX;
			int deltaY = y - mLastY;
			// With TAN 2, a move counts as horizontal only if |dx| >= 2|dy|. dx 10 with dy 4
			// scrolls; dx 10 with dy 6 is ignored.
			if (Math.abs(deltaX) < Math.abs(deltaY) * TAN) {
				break;
			}
			if (deltaX != 0) {
				// A leftward move (negative deltaX) raises scrollX. The result is clamped to [0,
				// holder width].
				int newScrollX = scrollX - deltaX;
				if (newScrollX < 0) {
					newScrollX = 0;
				} else if (newScrollX > getHolderWidth()) {
					newScrollX = getHolderWidth();
				}
				scrollTo(newScrollX, 0);
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			int newScrollX = 0;
			// The row opens only when released past three quarters of the holder. With a 160 px
			// holder, scrollX 121 opens and 120 closes. The listener gets the target state, not
			// the current one.
			if (scrollX - getHolderWidth() * 0.75 > 0) {
				newScrollX = getHolderWidth();
			}
			smoothScrollTo(newScrollX, 0);
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, newScrollX == 0 ? OnSlideListener.SLIDE_STATUS_OFF
						: OnSlideListener.SLIDE_STATUS_ON);
			}
			break;
		}
		default:
			break;
		}
		mLastX = x;
		mLastY = y;
	}

	private void smoothScrollTo(int destX, int destY) {
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// Removing pending frames first means a new target replaces any running animation. With
		// delta 0, nothing is scheduled.
		removeCallbacks(mScrollRunnable);
		if (delta == 0) {
			return;
		}
		// The duration is 3 ms per pixel, so a 160 px move takes 480 ms.
		mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
		postOnAnimation(mScrollRunnable);
	}
}
