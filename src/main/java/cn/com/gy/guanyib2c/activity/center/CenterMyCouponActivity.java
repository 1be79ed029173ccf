/*
 * Hosts two coupon fragments in one container and switches them with a radio group. The cash
 * coupon tab is checked and its fragment added during creation. Each fragment is created on first
 * use and reused on later switches. The back icon finishes with a slide-out animation, and the
 * settings icon opens CenterSetActivity.
 */
package cn.com.gy.guanyib2c.activity.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseFragmentActivity;

/**
 * @Description 我的优惠券
 * 
 */
public class CenterMyCouponActivity extends BaseFragmentActivity implements OnClickListener {
	public static final String TAG = CenterMyOrderActivity.class.getSimpleName();

	private ImageView center_mycoupon_back;
	private ImageView center_mycoupon_set;

	private RadioGroup mycoupon_radioGroup;

	private FragmentManager mFgtManager;
	private FragmentTransaction mTransaction;

	private CashCouponActivity cashCouponActivity;
	private CanGetCouponActivity canGetCouponActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.center_mycoupon);

		initUI();
		initData();
	}

	/** 页面初始化 */
	public void initUI() {
		try {
			center_mycoupon_back = (ImageView) findViewById(R.id.center_mycoupon_back);
			center_mycoupon_set = (ImageView) findViewById(R.id.center_mycoupon_set);

			mycoupon_radioGroup = (RadioGroup) findViewById(R.id.mycoupon_radioGroup);

			// The tab is checked before initData attaches the change listener, so no switch
			// callback fires; initData adds the first fragment itself.
			mycoupon_radioGroup.check(R.id.btn_cash_coupon);

			center_mycoupon_back.setOnClickListener(this);
			center_mycoupon_set.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "initUI()：" + e.getMessage());
		}
	}

	/** 数据初始化 */
	public void initData() {
		try {
			mFgtManager = getSupportFragmentManager();
			mTransaction = mFgtManager.beginTransaction();
			// Reused if already created, so a second call does not make a new cash coupon
			// fragment.
			if (cashCouponActivity == null) {
				cashCouponActivity = new CashCouponActivity();
			}
			// add is used for the first placement because the container is empty; later switches
			// use replace.
			mTransaction.add(R.id.mycoupon_fragmentContainer, cashCouponActivity);
			mTransaction.commit();

			listener();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "initData()：" + e.getMessage());
		}

	}

	// 监听Fragment切换
	private void listener() throws Exception {
		// Each tab change commits a new transaction that replaces the container's fragment with
		// that tab's cached instance, creating it on first selection.
		mycoupon_radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.btn_cash_coupon: // 现金优惠券
					mFgtManager = getSupportFragmentManager();
					mTransaction = mFgtManager.beginTransaction();
					if (cashCouponActivity == null) {
						cashCouponActivity = new CashCouponActivity();
					}
					mTransaction.replace(R.id.mycoupon_fragmentContainer, cashCouponActivity);
					mTransaction.commit();
					break;
				case R.id.btn_shop_coupon: // 店铺可领取优惠券
					mFgtManager = getSupportFragmentManager();
					mTransaction = mFgtManager.beginTransaction();
					if (canGetCouponActivity == null) {
						canGetCouponActivity = new CanGetCouponActivity();
					}
					mTransaction.replace(R.id.mycoupon_fragmentContainer, canGetCouponActivity);
					mTransaction.commit();
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.center_mycoupon_back:
			finish();
			break;
		case R.id.center_mycoupon_set:
			Intent intent = new Intent(this, CenterSetActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
}
