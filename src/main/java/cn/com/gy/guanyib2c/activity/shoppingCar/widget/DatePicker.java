/*
 * A three-wheel date picker in which mCalendar holds the selected date; the getters and the
 * callback read from it. Every wheel change goes through one shared listener into updateDate.
 * updateDate rebuilds the date from the year and month wheels, resizes the day wheel to that
 * month's length, clamps the day and then notifies the listener. addPicker is shared with
 * TimePicker, so both widgets lay out wheels and unit labels the same way.
 */
package cn.com.gy.guanyib2c.activity.shoppingCar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 日期选择控件：年、月、日三个滚轮（Android NumberPicker），在代码中构建。
 * 默认选中今天，选择变化时回调 {@link OnChangeListener#onChange(int, int, int, int)}。
 */
public class DatePicker extends LinearLayout {

	/** 日期变化监听 */
	public interface OnChangeListener {
		/**
		 * @param year        年
		 * @param month       月（1-12）
		 * @param day         日
		 * @param day_of_week 星期（Calendar.DAY_OF_WEEK：1=星期日 ... 7=星期六）
		 */
		void onChange(int year, int month, int day, int day_of_week);
	}

	/** 可选的年份跨度（从今年开始） */
	private static final int YEAR_RANGE = 10;

	private NumberPicker mYearPicker;
	private NumberPicker mMonthPicker;
	private NumberPicker mDayPicker;
	private Calendar mCalendar;
	private OnChangeListener onChangeListener;

	public DatePicker(Context context) {
		super(context);
		init();
	}

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		// Until a wheel changes, mCalendar holds the current date and time, so the getters return
		// today.
		mCalendar = Calendar.getInstance();
		int year = mCalendar.get(Calendar.YEAR);

		// Years run from this year to ten years on. With wrapping off, scrolling past the last
		// year stops instead of jumping back to the first.
		mYearPicker = createPicker(year, year + YEAR_RANGE, year);
		mYearPicker.setWrapSelectorWheel(false);
		// Calendar months are 0-based, hence the + 1 for a 1-12 wheel.
		mMonthPicker = createPicker(1, 12, mCalendar.get(Calendar.MONTH) + 1);
		// The day wheel starts sized to the current month's length.
		mDayPicker = createPicker(1, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH));

		addPicker(this, mYearPicker, "年");
		addPicker(this, mMonthPicker, "月");
		addPicker(this, mDayPicker, "日");

		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDate();
			}
		};
		mYearPicker.setOnValueChangedListener(listener);
		mMonthPicker.setOnValueChangedListener(listener);
		mDayPicker.setOnValueChangedListener(listener);
	}

	private NumberPicker createPicker(int min, int max, int value) {
		NumberPicker picker = new NumberPicker(getContext());
		// Blocking descendant focus keeps the wheel's inner text field from taking focus and
		// opening the keyboard.
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		return picker;
	}

	/** 把滚轮和它的单位（年、月、时…）加到选择器上，时间选择器也用 */
	static void addPicker(LinearLayout parent, NumberPicker picker, String unit) {
		parent.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView unitView = new TextView(parent.getContext());
		unitView.setText(unit);
		unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The label gets 4 dp on each side, converted to pixels for this display and rounded.
		lp.leftMargin = lp.rightMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				parent.getResources().getDisplayMetrics()));
		parent.addView(unitView, lp);
	}

	/** 根据滚轮的值更新日期（月份天数变化时修正“日”的范围），并回调 */
	private void updateDate() {
		int year = mYearPicker.getValue();
		int month = mMonthPicker.getValue();
		// Day 1 is set before year and month so the combination cannot roll over. Keeping day 31
		// and moving to February of a non-leap year would resolve to 3 March and report March's
		// length.
		mCalendar.set(Calendar.DAY_OF_MONTH, 1);
		mCalendar.set(Calendar.YEAR, year);
		mCalendar.set(Calendar.MONTH, month - 1);
		int maxDay = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The previous day is clamped to the new month: 31 in February 2023 becomes 28, while 15
		// stays 15.
		int day = Math.min(mDayPicker.getValue(), maxDay);
		// The maximum is set before the value so the clamped day always fits the wheel's range.
		// setValue does not fire onValueChange, so this does not re-enter updateDate.
		mDayPicker.setMaxValue(maxDay);
		mDayPicker.setValue(day);
		mCalendar.set(Calendar.DAY_OF_MONTH, day);
		if (onChangeListener != null) {
			// The callback reads back from mCalendar, so it always sees the clamped day and the
			// matching weekday.
			onChangeListener.onChange(getYear(), getMonth(), getDay(), getDayOfWeek());
		}
	}

	/**
	 * 设置日期变化监听
	 */
	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	/** 年 */
	public int getYear() {
		return mCalendar.get(Calendar.YEAR);
	}

	/** 月（1-12） */
	public int getMonth() {
		return mCalendar.get(Calendar.MONTH) + 1;
	}

	/** 日 */
	public int getDay() {
		return mCalendar.get(Calendar.DAY_OF_MONTH);
	}

	/** 星期（Calendar.DAY_OF_WEEK：1=星期日 ... 7=星期六） */
	public int getDayOfWeek() {
		return mCalendar.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 星期的中文表示
	 *
	 * @param day_of_week Calendar.DAY_OF_WEEK（1=星期日 ... 7=星期六）
	 * @return "日"、"一" ... "六"
	 */
	public static String getDayOfWeekCN(int day_of_week) {
		// Any value outside Calendar.SUNDAY to SATURDAY gives an empty string.
		switch (day_of_week) {
		case Calendar.SUNDAY:
			return "日";
		case Calendar.MONDAY:
			return "一";
		case Calendar.TUESDAY:
			return "二";
		case Calendar.WEDNESDAY:
			return "三";
		case Calendar.THURSDAY:
			return "四";
		case Calendar.FRIDAY:
			return "五";
		case Calendar.SATURDAY:
			return "六";
		default:
			return "";
		}
	}
}
