/*
 * A two-wheel hour and minute picker whose state lives only in the wheels. getHour and getMinute
 * read the wheels directly, and one shared listener forwards every wheel change to the registered
 * OnChangeListener. Both wheels start at the current time and reuse DatePicker.addPicker for
 * layout and unit labels.
 */
package cn.com.gy.guanyib2c.activity.shoppingCar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 时间选择控件：时（0-23）、分（0-59）两个滚轮（Android NumberPicker），在代码中构建。
 * 默认选中当前时间，选择变化时回调 {@link OnChangeListener#onChange(int, int)}。
 */
public class TimePicker extends LinearLayout {

	/** 时间变化监听 */
	public interface OnChangeListener {
		/**
		 * @param hour   时（0-23）
		 * @param minute 分（0-59）
		 */
		void onChange(int hour, int minute);
	}

	private NumberPicker mHourPicker;
	private NumberPicker mMinutePicker;
	private OnChangeListener onChangeListener;

	public TimePicker(Context context) {
		super(context);
		init();
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		Calendar calendar = Calendar.getInstance();

		// createPicker takes the upper bound, so 23 and 59 give 0-23 and 0-59 wheels.
		mHourPicker = createPicker(23, calendar.get(Calendar.HOUR_OF_DAY));
		mMinutePicker = createPicker(59, calendar.get(Calendar.MINUTE));
		DatePicker.addPicker(this, mHourPicker, "时");
		DatePicker.addPicker(this, mMinutePicker, "分");

		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Without a listener, changes are kept only in the wheels and read through the
				// getters.
				if (onChangeListener != null) {
					onChangeListener.onChange(getHour(), getMinute());
				}
			}
		};
		mHourPicker.setOnValueChangedListener(listener);
		mMinutePicker.setOnValueChangedListener(listener);
	}

	/** 创建 0..max 的滚轮，显示为两位数 */
	private NumberPicker createPicker(int max, int value) {
		NumberPicker picker = new NumberPicker(getContext());
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		String[] displayed = new String[max + 1];
		for (int i = 0; i <= max; i++) {
			// Values below 10 get a leading zero: 5 shows "05", while 12 shows "12".
			displayed[i] = i < 10 ? "0" + i : String.valueOf(i);
		}
		// The range is set before the labels because the labels array must cover every value from
		// min to max. 0 to max always yields max + 1 labels.
		picker.setMinValue(0);
		picker.setMaxValue(max);
		picker.setDisplayedValues(displayed);
		picker.setValue(value);
		return picker;
	}

	/**
	 * 设置时间变化监听
	 */
	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	/** 时（0-23） */
	public int getHour() {
		return mHourPicker.getValue();
	}

	/** 分（0-59） */
	public int getMinute() {
		return mMinutePicker.getValue();
	}
}
