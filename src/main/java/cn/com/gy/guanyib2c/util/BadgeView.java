package cn.com.gy.guanyib2c.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标（红点数字提醒），附着在目标 View 的某个角上。
 * <p>
 * 用法：
 * <pre>
 * BadgeView badge = new BadgeView(context, targetView);
 * badge.setText("3");
 * badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
 * badge.setIsShow(false);
 * badge.toggle(); // 当前为隐藏 → 显示
 * </pre>
 * 实现方式：把目标 View 从其父容器中取出，放入一个同位置、同布局参数的 FrameLayout，
 * 再把角标叠加在该 FrameLayout 中。
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	/**
	 * The CC alpha prefix makes the badge fill partly transparent.
	 */
	private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");
	private static final int DEFAULT_MARGIN_DIP = 2;

	private View target;
	private int badgePosition = POSITION_TOP_RIGHT;
	private int badgeMarginH;
	private int badgeMarginV;
	/** 当前是否处于显示状态（toggle 据此切换） */
	private boolean isShow = false;

	/** 包裹目标 View 与角标的容器 */
	private static class BadgeContainer extends FrameLayout {
		BadgeContainer(Context context) {
			super(context);
		}
	}

	public BadgeView(Context context) {
		// Built without a target, the badge is never attached and stays GONE.
		this(context, (AttributeSet) null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(null);
	}

	/**
	 * @param context 上下文
	 * @param target  角标附着的目标 View（需已有父容器）
	 */
	public BadgeView(Context context, View target) {
		super(context);
		init(target);
	}

	/**
	 * Converts with the screen density, e.g. 2dip at density 2.0 gives 4px.
	 */
	private int dipToPixels(int dip) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getResources().getDisplayMetrics()));
	}

	private void init(View target) {
		this.target = target;
		badgeMarginH = dipToPixels(DEFAULT_MARGIN_DIP);
		badgeMarginV = badgeMarginH;

		setTypeface(Typeface.DEFAULT_BOLD);
		int paddingPixels = dipToPixels(5);
		setPadding(paddingPixels, 0, paddingPixels, 0);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		setGravity(Gravity.CENTER);
		setMinWidth(dipToPixels(16));
		setMinHeight(dipToPixels(16));
		setSingleLine(true);

		GradientDrawable background = new GradientDrawable();
		background.setShape(GradientDrawable.RECTANGLE);
		background.setCornerRadius(dipToPixels(8));
		background.setColor(DEFAULT_BADGE_COLOR);
		setBackground(background);

		// Every new badge starts hidden and out of sync with no earlier state, so toggle() first
		// shows it.
		isShow = false;
		if (this.target != null) {
			applyTo(this.target);
		} else {
			setVisibility(View.GONE);
		}
	}

	/** 把目标 View 包进 FrameLayout，并把角标加入其中 */
	private void applyTo(View target) {
		ViewParent parent = target.getParent();
		BadgeContainer container;
		if (parent instanceof BadgeContainer) {
			// 目标已被包裹过（重复创建角标）：移除旧角标，复用容器
			container = (BadgeContainer) parent;
			// Walks backwards because removeViewAt shifts the indices of later children.
			for (int i = container.getChildCount() - 1; i >= 0; i--) {
				View child = container.getChildAt(i);
				if (child instanceof BadgeView) {
					container.removeViewAt(i);
				}
			}
		} else if (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			// The container takes the target's slot and layout params, so siblings and the parent
			// layout see no change in position or size.
			int index = group.indexOfChild(target);
			container = new BadgeContainer(getContext());
			group.removeView(target);
			if (lp != null) {
				group.addView(container, index, lp);
			} else {
				group.addView(container, index);
			}
			// Inside the container the target fills the whole frame, so the container's corners
			// are the target's corners.
			container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			// 目标没有父容器，无法附着
			setVisibility(View.GONE);
			return;
		}
		// The badge is added after the target, so FrameLayout draws it on top; it stays hidden
		// until show() or toggle().
		setVisibility(View.GONE);
		container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Replaces the WRAP_CONTENT params given to addView with gravity and margins for the
		// current position.
		applyLayoutParams();
		container.invalidate();
	}

	/** 根据位置与边距设置角标布局参数 */
	private void applyLayoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(badgeMarginH, 0, 0, badgeMarginV);
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, badgeMarginH, badgeMarginV);
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			lp.setMargins(0, 0, 0, 0);
			break;
		case POSITION_TOP_RIGHT:
		// Any unknown position value falls back to top right.
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
			break;
		}
		setLayoutParams(lp);
	}

	/**
	 * 设置角标位置，见 POSITION_* 常量
	 */
	public void setBadgePosition(int layoutPosition) {
		this.badgePosition = layoutPosition;
		// Before the badge is attached only the value is stored; applyTo applies it later.
		if (getParent() instanceof FrameLayout) {
			applyLayoutParams();
		}
	}

	/**
	 * 设置当前是否处于显示状态（供 {@link #toggle()} 判断）
	 */
	public void setIsShow(boolean isShow) {
		// Changes only the flag, not the visibility, so it just decides what the next toggle()
		// does.
		this.isShow = isShow;
	}

	/** 显示角标 */
	public void show() {
		setVisibility(View.VISIBLE);
		isShow = true;
	}

	/** 隐藏角标 */
	public void hide() {
		setVisibility(View.GONE);
		isShow = false;
	}

	/**
	 * 切换显示状态：显示中则隐藏，隐藏中则显示
	 */
	public void toggle() {
		if (isShow) {
			hide();
		} else {
			show();
		}
	}
}
