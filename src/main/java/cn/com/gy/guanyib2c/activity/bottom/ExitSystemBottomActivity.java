package cn.com.gy.guanyib2c.activity.bottom;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;

import com.pgyersdk.crash.PgyCrashManager;

/**
 * 退出登录确认
 * 确定时返回RESULT_OK，由调用方（设置页）退出登录
 */
public class ExitSystemBottomActivity extends BaseActivity implements
		View.OnClickListener {

	private Button exit_system_btn_ok, exit_system_btn_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_system_bottom);

		initUI();
	}

	private void initUI() {
		try {
			exit_system_btn_ok = (Button) findViewById(R.id.exit_system_btn_ok);
			exit_system_btn_ok.setOnClickListener(this);
			exit_system_btn_cancel = (Button) findViewById(R.id.exit_system_btn_cancel);
			exit_system_btn_cancel.setOnClickListener(this);
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit_system_btn_ok:// 退出登录
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.exit_system_btn_cancel:// 取消
			finish();
			break;

		default:
			finish();
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
	}
}
