package cn.com.gy.guanyib2c.util.slidedelete;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.gy.anohuigo.R;

/**
 * 第二种可左滑行（用于消息列表），与 {@link SlideView} 相同，
 * 只是操作区的 id 为 R.id.holder_two。
 * <p>
 * 滑动监听接口沿用 {@link SlideView.OnSlideListener}（可写作 SlideViewTwo.OnSlideListener）。
 * 触摸事件由 {@link ListViewCompatTwo} 转发。
 */
public class SlideViewTwo extends SlideView {

	public SlideViewTwo(Context context) {
		super(context);
	}

	public SlideViewTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getHolderId() {
		return R.id.holder_two;
	}
}
