/*
 * Routes each gesture to the SlideView row under the finger. On DOWN it records that row and hands
 * it the event, and later events that reach the list's own onTouchEvent are forwarded to the same
 * row.
 */
package cn.com.gy.guanyib2c.util.slidedelete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 配合 {@link SlideView} 使用的 ListView：
 * 按下时找到手指下方的 SlideView 行，之后把触摸事件转发给它，实现行的左滑。
 */
public class ListViewCompat extends ListView {

	/** 当前获得触摸焦点的行 */
	private SlideView mFocusedItemView;

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mFocusedItemView = null;
			// Converts the list position to a child index. With position 7 and first visible
			// position 5, the child index is 2.
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			if (position != INVALID_POSITION) {
				View child = getChildAt(position - getFirstVisiblePosition());
				if (child instanceof SlideView) {
					mFocusedItemView = (SlideView) child;
					mFocusedItemView.onRequireTouchEvent(event);
				}
			}
		}
		// The list still dispatches normally, so it keeps scrolling and handling clicks.
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// DOWN is skipped because dispatchTouchEvent already forwarded it.
		if (mFocusedItemView != null && event.getActionMasked() != MotionEvent.ACTION_DOWN) {
			mFocusedItemView.onRequireTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
