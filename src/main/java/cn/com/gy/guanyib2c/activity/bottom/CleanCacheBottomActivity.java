/*
 * Bottom confirmation dialog that takes its layout from getLayoutId, so subclasses reuse the same
 * button wiring with a different layout. Only the OK button sets RESULT_OK before closing. Cancel,
 * unknown clicks and touches no button consumes all close it with the default canceled result, and
 * the caller's onActivityResult does the actual work.
 */
package cn.com.gy.guanyib2c.activity.bottom;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;

import com.pgyersdk.crash.PgyCrashManager;

/**
 * 清除缓存确认（退出登录确认同此，只是布局不同）
 * 确定时返回RESULT_OK，由调用方（设置页）清除缓存
 */
public class CleanCacheBottomActivity extends BaseActivity implements
		View.OnClickListener {

	private Button bottom_btn_ok, bottom_btn_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		initUI();
	}

	private void initUI() {
		try {
			bottom_btn_ok = (Button) findViewById(R.id.bottom_btn_ok);
			bottom_btn_ok.setOnClickListener(this);
			bottom_btn_cancel = (Button) findViewById(R.id.bottom_btn_cancel);
			bottom_btn_cancel.setOnClickListener(this);
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	/**
	 * Hook for subclasses. Any layout returned here must contain bottom_btn_ok and
	 * bottom_btn_cancel; otherwise initUI gets a null view, and the exception is only caught and
	 * reported.
	 */
	protected int getLayoutId() {
		return R.layout.clean_cache_bottom;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_btn_ok:// 确定
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.bottom_btn_cancel:// 取消
			finish();
			break;

		default:
			finish();
			break;
		}
	}

	/**
	 * Touches that no button consumes, such as taps on the dimmed area around the panel, dismiss
	 * the dialog.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
	}
}
