/*
 * Shows the shop's customer service phone as a bottom dialog-style screen and reports the user's
 * choice back to the caller through the activity result. onCreate sets the layout, then initUI
 * reads the number from the shared Constants.commonInfo. onClick returns RESULT_OK only for the
 * confirm button. Every other way out, including a touch that reaches the activity, just finishes.
 */
package cn.com.gy.guanyib2c.activity.bottom;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.pgyersdk.crash.PgyCrashManager;

/**
 * 客服电话
 * 
 */
public class CallServiceBottomActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView call_service_bottom_tv;
	private Button call_service_btn_ok, call_service_btn_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_service_bottom);

		initUI();
	}

	private void initUI() {
		try {
			call_service_btn_ok = (Button) findViewById(R.id.call_service_btn_ok);
			call_service_btn_ok.setOnClickListener(this);
			call_service_btn_cancel = (Button) findViewById(R.id.call_service_btn_cancel);
			call_service_btn_cancel.setOnClickListener(this);

			call_service_bottom_tv = (TextView) findViewById(R.id.call_service_bottom_tv);
			// Both the info object and its phone string must be non-empty. Otherwise both views
			// show the fallback text instead of a number.
			if (GyUtils.isNotEmpty(Constants.commonInfo)
					&& GyUtils.isNotEmpty(Constants.commonInfo
							.getGY_SHOP_SERVER_PHONE())) {

				call_service_bottom_tv.setText(getText(R.string.call_service_tv)
						+ Constants.commonInfo.getGY_SHOP_SERVER_PHONE());
				call_service_btn_ok.setText(Constants.commonInfo
						.getGY_SHOP_SERVER_PHONE());
			} else {
				call_service_bottom_tv.setText("暂无客服电话！");
				call_service_btn_ok.setText("暂无客服电话！");
			}
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_service_btn_ok:// 拨打客服电话
			// Only the result code is set; no intent data carries the phone number back.
			setResult(RESULT_OK);
			finish();

			break;
		case R.id.call_service_btn_cancel:// 取消
			finish();
			break;

		default:
			finish();
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events that no child view consumes, such as taps outside the buttons, close the
		// screen.
		finish();
		return super.onTouchEvent(event);
	}
}
