package cn.com.gy.guanyib2c.activity.bottom;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;

import com.pgyersdk.crash.PgyCrashManager;

/**
 * 清除缓存确认
 * 确定时返回RESULT_OK，由调用方（设置页）清除缓存
 */
public class CleanCacheBottomActivity extends BaseActivity implements
		View.OnClickListener {

	private Button clean_cache_btn_ok, clean_cache_btn_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clean_cache_bottom);

		initUI();
	}

	private void initUI() {
		try {
			clean_cache_btn_ok = (Button) findViewById(R.id.clean_cache_btn_ok);
			clean_cache_btn_ok.setOnClickListener(this);
			clean_cache_btn_cancel = (Button) findViewById(R.id.clean_cache_btn_cancel);
			clean_cache_btn_cancel.setOnClickListener(this);
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clean_cache_btn_ok:// 清除缓存
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.clean_cache_btn_cancel:// 取消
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
