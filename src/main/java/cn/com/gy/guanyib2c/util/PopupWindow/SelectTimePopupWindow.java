/*
 * A popup that lets the user pick a date and a time, shows the choice in two labels, and stores it
 * in the confirm button's tag as "year-month-day hour:minute:00" for the caller's click listener
 * to read. The constructor inflates the layout, sets up the window, wires the pickers and buttons,
 * then shows a caller-supplied overlay layout, which is hidden again when the popup closes. Each
 * change listener builds the confirm tag from its own value plus the other label's tag, so initUI
 * fires both once to fill the tag.
 */
package cn.com.gy.guanyib2c.util.PopupWindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.shoppingCar.widget.DatePicker;
import cn.com.gy.guanyib2c.activity.shoppingCar.widget.TimePicker;

public class SelectTimePopupWindow extends PopupWindow {

	private LinearLayout all_choice_layout;
	private TextView select_time_dialog_cancel;
	private TextView select_time_dialog_confirm;
	private TextView lbl_date;
	/** 日期选择 */
	private DatePicker dp_test;
	private TextView lbl_time;
	/** 时间选择 */
	private TimePicker tp_test;
	private View mMenuView;
	private View.OnClickListener itemsOnClick;
	
	/**
	 * Field initializers run after super(), so both picker listeners already exist when initUI
	 * calls them. initView must run before initUI because it sets mMenuView as the content view.
	 */
	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	public SelectTimePopupWindow(Activity context, View.OnClickListener itemsOnClick,LinearLayout all_choice_layout) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.select_time_alert_dialog, null);
		mMenuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.itemsOnClick = itemsOnClick;
		this.all_choice_layout = all_choice_layout;
		initView();
		initUI();
		all_choice_layout.setVisibility(View.VISIBLE);
	}

	@SuppressLint("ClickableViewAccessibility")
	public void initView() {
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.itemInfoGuige);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 返回键或点在窗体外关闭时，隐藏遮罩层
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				all_choice_layout.setVisibility(View.GONE);
			}
		});
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getTop is measured inside mMenuView, the same frame as event.getY(), so a
				// release above the picker panel counts as a tap outside it.
				int height = mMenuView.findViewById(R.id.select_time_pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
						all_choice_layout.setVisibility(View.GONE);
					}
				}
				// Returning true consumes every touch on the background, including taps below the
				// panel's top that do not dismiss.
				return true;
			}
		});
	}

	public void initUI(){
		select_time_dialog_cancel = (TextView) mMenuView.findViewById(R.id.select_time_dialog_cancel);
		select_time_dialog_confirm = (TextView) mMenuView.findViewById(R.id.select_time_dialog_confirm);
		lbl_date = (TextView) mMenuView.findViewById(R.id.select_time_left_tv);
		dp_test = (DatePicker) mMenuView.findViewById(R.id.select_time_datePicker);
		dp_test.setOnChangeListener(dp_onchanghelistener);
		lbl_time = (TextView) mMenuView.findViewById(R.id.select_time_right_tv);
		tp_test = (TimePicker) mMenuView.findViewById(R.id.select_time_timePicker);
		tp_test.setOnChangeListener(tp_onchanghelistener);
		select_time_dialog_cancel.setOnClickListener(itemsOnClick);
		select_time_dialog_confirm.setOnClickListener(itemsOnClick);
		// 以控件当前显示的日期、时间初始化（只改其中一项时所选时间才完整）
		dp_onchanghelistener.onChange(dp_test.getYear(), dp_test.getMonth(), dp_test.getDay(), dp_test.getDayOfWeek());
		tp_onchanghelistener.onChange(tp_test.getHour(), tp_test.getMinute());
	}
	
	// 日期选择监听器
	DatePicker.OnChangeListener dp_onchanghelistener = new DatePicker.OnChangeListener() {
		@Override
		public void onChange(int year, int month, int day, int day_of_week) {
			lbl_date.setText(year + "年" + month + "月" + day + "日  星期" + DatePicker.getDayOfWeekCN(day_of_week));
			String date = year + "-" + month + "-" + day;
			lbl_date.setTag(date);
			// On the first call from initUI, lbl_time has no tag yet, so Java string concatenation
			// puts "null" in the time part until the time listener runs.
			select_time_dialog_confirm.setTag(date + " " + lbl_time.getTag());
		}
	};

	// 时间选择监听器
	TimePicker.OnChangeListener tp_onchanghelistener = new TimePicker.OnChangeListener() {
		@Override
		public void onChange(int hour, int minute) {
			// Only minutes are zero-padded: hour 9, minute 5 gives the label "9时05分" and the tag
			// "9:05:00". Month and day in the date part are not padded.
			String minuteTemp = minute < 10 ? ("0" + minute) : minute + "";
			lbl_time.setText(hour + "时" + minuteTemp + "分");
			String date = hour + ":" + minuteTemp + ":00";
			lbl_time.setTag(date);
			// This reads the date tag set by the date listener, so the confirm tag always carries
			// the most recent value of both pickers.
			select_time_dialog_confirm.setTag(lbl_date.getTag() + " " + date);
		}
	};
}
