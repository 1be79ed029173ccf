package cn.com.gy.guanyib2c.util.slidedelete;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 配合 {@link SlideViewTwo} 使用的 ListView（消息列表），
 * 触摸转发逻辑与 {@link ListViewCompat} 相同（SlideViewTwo 即 SlideView）。
 */
public class ListViewCompatTwo extends ListViewCompat {

	/**
	 * Forwarding in the parent only checks instanceof SlideView. Rows of any subclass of SlideView
	 * slide the same way.
	 */
	public ListViewCompatTwo(Context context) {
		super(context);
	}

	public ListViewCompatTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCompatTwo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
