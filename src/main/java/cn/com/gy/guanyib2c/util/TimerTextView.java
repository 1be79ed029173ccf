/*
 * Shows a countdown in days, hours, minutes and seconds that steps once a second by posting itself
 * to the view's queue, and changes the text and an optional button when it reaches zero. setTimes
 * normalizes the four fields through a total in seconds. beginRun starts the cycle, run subtracts
 * a second and posts itself again, and stopRun or the run flag ends it. The view's tag, read when
 * the button is set and at finish, decides whether zero means the event starts or ends.
 */
package cn.com.gy.guanyib2c.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

/**
 * 倒计时 TextView（团购、秒杀）。
 * <p>
 * 用法：
 * <pre>
 * timer.stopRun();
 * timer.removeCallbacks(timer);
 * timer.setTimes(GyUtils.getDistanceTimes(now, endTime)); // {天, 时, 分, 秒}
 * Constants.listTimerTextView.add(timer.beginRun(button));
 * </pre>
 * 每秒（postDelayed）减一秒，显示为“X天XX时XX分XX秒”。
 * <p>
 * 计时器标识（tag）：调用方用 "1"/"3" 表示活动已开始（倒计时到结束），"2"/"4" 表示活动未开始（倒计时到开始）。
 * 传入的按钮（可为 null）会随之启用/禁用：
 * <ul>
 * <li>未开始（"2"/"4"）：计时中禁用，倒计时结束后启用，并显示“活动已开始”；</li>
 * <li>其它（已开始）：计时中启用，倒计时结束后禁用，并显示“活动已结束”。</li>
 * </ul>
 */
public class TimerTextView extends TextView implements Runnable {

	/**
	 * Remaining time, kept normalized: hours 0-23, minutes and seconds 0-59, and no field
	 * negative.
	 */
	private long mDay, mHour, mMin, mSecond;
	/** 是否正在计时 */
	private boolean run = false;
	/** 随计时状态启用/禁用的按钮，可为 null */
	private Button mButton;

	public TimerTextView(Context context) {
		super(context);
	}

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置剩余时间
	 *
	 * @param times {天, 时, 分, 秒}（如 GyUtils.getDistanceTimes 的返回值）
	 */
	public void setTimes(long[] times) {
		// A missing array or missing entries default to 0, so null gives a zero countdown.
		mDay = times != null && times.length > 0 ? times[0] : 0;
		mHour = times != null && times.length > 1 ? times[1] : 0;
		mMin = times != null && times.length > 2 ? times[2] : 0;
		mSecond = times != null && times.length > 3 ? times[3] : 0;
		// 规整（防止传入的秒、分、时超出范围）
		long total = getTotalSeconds();
		setTotalSeconds(total);
	}

	/**
	 * 开始计时（每秒刷新一次）
	 *
	 * @param button 随计时状态启用/禁用的按钮，可为 null
	 * @return 本 View，便于调用方加入计时器列表以便统一停止
	 */
	public TimerTextView beginRun(Button button) {
		this.mButton = button;
		// Pending ticks are cleared first, so calling beginRun again leaves only one tick posted.
		removeCallbacks(this);
		// A zero or negative time finishes at once, and onFinish sets the text and the button.
		if (getTotalSeconds() <= 0) {
			// 已到时间
			run = false;
			setTotalSeconds(0);
			onFinish();
			return this;
		}
		this.run = true;
		if (mButton != null) {
			mButton.setEnabled(!isNotStarted());
		}
		showTime();
		postDelayed(this, 1000);
		return this;
	}

	/**
	 * 停止计时
	 */
	public void stopRun() {
		this.run = false;
		removeCallbacks(this);
	}

	@Override
	public void run() {
		// A tick that arrives after stopRun ends without posting again.
		if (!run) {
			removeCallbacks(this);
			return;
		}
		computeTime();
		if (getTotalSeconds() <= 0) {
			run = false;
			onFinish();
			return;
		}
		showTime();
		postDelayed(this, 1000);
	}

	/** 减一秒：秒、分、时依次借位 */
	private void computeTime() {
		mSecond--;
		if (mSecond < 0) {
			mMin--;
			mSecond = 59;
			if (mMin < 0) {
				mMin = 59;
				mHour--;
				if (mHour < 0) {
					mHour = 23;
					mDay--;
				}
			}
		}
		// A borrow below zero days sets every field to 0 instead of leaving negative values.
		if (mDay < 0) {
			mDay = mHour = mMin = mSecond = 0;
		}
	}

	private long getTotalSeconds() {
		// Example: 1 day 2 h 3 min 4 s = ((24+2)*60+3)*60+4 = 93784 s.
		return ((mDay * 24 + mHour) * 60 + mMin) * 60 + mSecond;
	}

	private void setTotalSeconds(long total) {
		if (total < 0) {
			total = 0;
		}
		// Example: 93784 s gives 1 day, 93784/3600 % 24 = 2 h, 1563 % 60 = 3 min, and 4 s.
		mDay = total / (24 * 60 * 60);
		mHour = total / (60 * 60) % 24;
		mMin = total / 60 % 60;
		mSecond = total % 60;
	}

	/** 是否为“未开始”的倒计时（tag 为 "2" 或 "4"） */
	private boolean isNotStarted() {
		Object tag = getTag();
		// The tag is compared as a String, so a tag such as the Integer 2 counts as started.
		return "2".equals(tag) || "4".equals(tag);
	}

	private static String twoDigits(long value) {
		// Hours, minutes and seconds are padded to two digits (5 becomes 05); days are not padded.
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	private void showTime() {
		setText(mDay + "天" + twoDigits(mHour) + "时" + twoDigits(mMin) + "分" + twoDigits(mSecond) + "秒");
	}

	/** 倒计时结束 */
	private void onFinish() {
		// Removes any tick still queued, so the final text is not overwritten.
		removeCallbacks(this);
		if (isNotStarted()) {
			setText("活动已开始");
			if (mButton != null) {
				mButton.setEnabled(true);
			}
		} else {
			setText("活动已结束");
			if (mButton != null) {
				mButton.setEnabled(false);
			}
		}
	}
}
