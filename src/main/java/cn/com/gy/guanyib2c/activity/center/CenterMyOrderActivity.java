/*
 * Shows the user's orders by swapping one of three order-list fragments into a single container,
 * chosen by a radio group. onCreate inflates the layout, initUI wires the views and checks the
 * default tab, and initData adds the first fragment and only then registers the tab listener. Each
 * fragment is created lazily and cached in its field, so returning to a tab reuses the same
 * instance. The back icon finishes with a slide animation, the settings icon opens another screen,
 * and a restore from saved state closes the screen.
 */
package cn.com.gy.guanyib2c.activity.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseFragmentActivity;

/**
 * 我的订单
 *
 */
public class CenterMyOrderActivity extends BaseFragmentActivity implements
		View.OnClickListener{

	public static final String TAG = CenterMyOrderActivity.class.getSimpleName();
	private ImageView center_myorder_back;// 返回
	private ImageView center_myorder_set;// 设置

	private OrderAllActivity progressActivity;// 进行中的界面
	private WaitBuyActivity workUpActivity;// 待成交的fragment
	private CancelActivity cancelActivity;// 已取消的界面
	
	/**
	 * Overwritten on every tab switch and holds only the latest transaction, since a committed
	 * transaction cannot be reused.
	 */
	private FragmentTransaction mTransaction;
	private FragmentManager mFgtManager;
	private RadioGroup myorder_radioGroup;// 进行中/已成交/已取消

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_myorder);
		initUI();
		initData();
	}

	private void initUI(){
		try {
			center_myorder_back = (ImageView) findViewById(R.id.center_myorder_back);
			center_myorder_set = (ImageView) findViewById(R.id.center_myorder_set);
			myorder_radioGroup = (RadioGroup)this.findViewById(R.id.myorder_radioGroup);
			// Checked before listener() registers the change listener, so this does not trigger a
			// replace; initData adds the default fragment itself.
			myorder_radioGroup.check(R.id.btn_progressing);// 默认进行中
			center_myorder_back.setOnClickListener(this);
			center_myorder_set.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "initUI()：" + e.getMessage());
		}
	}
	private void initData(){
		try {
			mFgtManager = getSupportFragmentManager();
			mTransaction = mFgtManager.beginTransaction();
			if (progressActivity == null) {
				progressActivity = new OrderAllActivity();
			}
			// Uses add for the first fragment; later tab switches use replace, which removes
			// whatever fragment the container currently holds.
			mTransaction.add(R.id.fragmentContainer, progressActivity);
			mTransaction.commit();
			// If anything above throws, the catch skips this call and the radio group is left
			// without a listener, so tabs stop switching.
			listener();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "initData()：" + e.getMessage());
		}
	}
	private void listener() {
		myorder_radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// An id matching none of the three cases does nothing and leaves the
						// current fragment shown.
						switch (checkedId) {
						case R.id.btn_progressing:// 进行中
							mFgtManager = getSupportFragmentManager();
							mTransaction = mFgtManager.beginTransaction();
							if (progressActivity == null) {
								progressActivity = new OrderAllActivity();
							}
							mTransaction.replace(R.id.fragmentContainer,
									progressActivity);
							mTransaction.commit();
							break;
						case R.id.btn_workup:// 已成交
							mFgtManager = getSupportFragmentManager();
							mTransaction = mFgtManager.beginTransaction();
							if (workUpActivity == null) {
								workUpActivity = new WaitBuyActivity();
							}
							mTransaction.replace(R.id.fragmentContainer,
									workUpActivity);
							mTransaction.commit();
							break;

						case R.id.btn_cancel:// 已取消
							mFgtManager = getSupportFragmentManager();
							mTransaction = mFgtManager.beginTransaction();
							if (cancelActivity == null) {
								cancelActivity = new CancelActivity();
							}
							mTransaction.replace(R.id.fragmentContainer,
									cancelActivity);
							mTransaction.commit();
							break;
						}
					}
				});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.center_myorder_back:// 返回
			finish();
			break;
		case R.id.center_myorder_set:// 设置
			startActivity(new Intent(CenterMyOrderActivity.this,
					CenterSetActivity.class));
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Applies to every call to finish(), including the back icon.
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	// 恢复状态时直接关闭当前界面
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Calls super.finish() directly, so the slide animation in the overridden finish() is
		// skipped here.
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}

}
