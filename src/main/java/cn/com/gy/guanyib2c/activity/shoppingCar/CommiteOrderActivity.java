/*
 * Shows the confirmation screen after an order is placed and lets the user start paying for it.
 * The OrderConfirmResult passed in the launching Intent under "orderConfirmResult" fills the order
 * number, price and payment labels. The pay button asks for confirmation in a dialog, then
 * OrderPayParamsAsyncTask fetches pay parameters off the main thread and, on success, opens
 * AlipayActivity with the returned HTML and the formatted price. The alipayStarted flag is set
 * just before the screen closes, which lets finish pick the exit animation. initUI must run before
 * initData, since initData reads the intent data and the views that initUI sets up.
 */
package cn.com.gy.guanyib2c.activity.shoppingCar;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.activity.center.AlipayActivity;
import cn.com.gy.guanyib2c.activity.login.MainActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.center.OrderParams;
import cn.com.gy.guanyib2c.model.shoppingCar.OrderConfirmResult;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.pgyersdk.crash.PgyCrashManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class CommiteOrderActivity extends BaseActivity {

	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Read from the Intent in initUI and null when the extra is absent; initData then leaves the
	 * labels as they are, and the pay button only shows a toast.
	 */
	private OrderConfirmResult orderConfirmResult;
	private TextView commitOrder_orderCode;
	private TextView commitOrder_orderPrice;
	private TextView commitOrder_pay;
	private TextView commitOrder__orderCreateDate;
	private ImageView commiteOrder_back;
	private Button commiteOrder_payNow;
	private Button commiteOrder_returnHome;
	private Dialog public_help_dialog;
	private CustomProgress progressDialog;
	/**
	 * Order id for the pending payment, stored by LoadOrderPayParamsAsyncTask so that the dialog's
	 * confirm listener, which runs later, can pass it to the task.
	 */
	private String po_id;
	/**
	 * Set true only after AlipayActivity has been started, so finish uses the left slide animation
	 * instead of the default one.
	 */
	private boolean alipayStarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.commit_order_ok);
		// Order matters here: initUI reads the intent and binds the views that initData then
		// fills.
		this.initUI();
		this.initData();
	}

	private void initUI() {
		// Any exception while binding views is logged and reported to the crash service rather
		// than thrown, so the screen still opens with whatever views were bound before the
		// failure.
		try {
			progressDialog = new CustomProgress(this);
			orderConfirmResult = (OrderConfirmResult) this.getIntent()
					.getSerializableExtra("orderConfirmResult");
			commitOrder_orderCode = (TextView) this
					.findViewById(R.id.commitOrder_orderCode);
			commitOrder_orderPrice = (TextView) this
					.findViewById(R.id.commitOrder_orderPrice);
			commitOrder_pay = (TextView) this.findViewById(R.id.commitOrder_pay);
			commitOrder__orderCreateDate = (TextView) this
					.findViewById(R.id.commitOrder__orderCreateDate);
			commiteOrder_back = (ImageView) this
					.findViewById(R.id.commiteOrder_back);
			commiteOrder_back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CommiteOrderActivity.this.finish();
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}
			});
			commiteOrder_payNow = (Button) this
					.findViewById(R.id.commiteOrder_payNow);
			commiteOrder_payNow.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both the result object and its po_id must be non-empty, or no request is
					// made and the user is told the order number does not exist.
					if (GyUtils.isNotEmpty(orderConfirmResult)
							&& GyUtils.isNotEmpty(orderConfirmResult.getPo_id())) {
						LoadOrderPayParamsAsyncTask(orderConfirmResult
								.getPo_id());
					} else {
						Toast.makeText(CommiteOrderActivity.this, "订单号不存在！",
								Toast.LENGTH_SHORT).show();
					}
				}

			});
			commiteOrder_returnHome = (Button) this
					.findViewById(R.id.commiteOrder_returnHome);
			commiteOrder_returnHome.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// This screen closes first, then MainApplication.finishAllActivity runs before
					// MainActivity is started.
					CommiteOrderActivity.this.finish();
					MainApplication.finishAllActivity(true, false);
					Intent intent = new Intent(CommiteOrderActivity.this,
							MainActivity.class);
					intent.putExtra("isShowIndex", "0");
					CommiteOrderActivity.this.startActivity(intent);
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "initUI()：" + e.getMessage());
			// 生产环境将错误信息发送至服务器
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void initData() {
		try {
			if (GyUtils.isNotEmpty(orderConfirmResult)) {
				commitOrder_orderCode.setText(orderConfirmResult.getPo_id());
				// The total goes through GyUtils.isNumberTow before display, and the same helper
				// formats the price handed to AlipayActivity, so both screens show it the same
				// way.
				commitOrder_orderPrice.setText(GyUtils
						.isNumberTow(orderConfirmResult.getTotal_sale_price()));
				commitOrder_pay.setText(orderConfirmResult.getPayment());
				// The creation time shown is the device clock at the moment this screen loads, not
				// a value taken from the order result.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				commitOrder__orderCreateDate.setText(sdf.format(new Date()));
			}
		} catch (Exception e) {
			Log.e(TAG, "initData()：" + e.getMessage());
			// 生产环境将错误信息发送至服务器
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	/**
	 * 获取订单支付参数
	 */
	private void LoadOrderPayParamsAsyncTask(String po_id) {
		this.po_id = po_id;
		// With no connection the dialog is never shown and only a timeout toast appears.
		if (MainApplication.thisApplication.isConnected()) {
			public_help_dialog = new Dialog(this);
			public_help_dialog
					.requestWindowFeature(Window.FEATURE_NO_TITLE);
			public_help_dialog.setContentView(R.layout.public_help_dialog);
			public_help_dialog.getWindow().setLayout(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			// 设置是否能通过点击外面区域消失
			public_help_dialog.setCanceledOnTouchOutside(true);
			public_help_dialog.show();
			TextView public_help_dialog_title = (TextView) public_help_dialog
					.getWindow().findViewById(R.id.public_help_dialog_title);
			TextView public_help_dialog_content = (TextView) public_help_dialog
					.getWindow().findViewById(
							R.id.public_help_dialog_content);
			TextView public_help_dialog_ok = (TextView) public_help_dialog
					.getWindow()
					.findViewById(R.id.public_help_dialog_ok);
			TextView public_help_dialog_cancel = (TextView) public_help_dialog
					.getWindow().findViewById(
							R.id.public_help_dialog_cancel);
			public_help_dialog_title.setText("提示！");
			public_help_dialog_content.setText("确定支付该订单？");
			public_help_dialog_ok.setText("确定");
			public_help_dialog_cancel.setText("取消");
			// Confirming dismisses the dialog and starts a new task with the stored po_id;
			// cancelling or tapping outside only closes the dialog, with no request.
			public_help_dialog_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					public_help_dialog.dismiss();
					new OrderPayParamsAsyncTask(CommiteOrderActivity.this.po_id).execute();
				}
			});
			public_help_dialog_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					public_help_dialog.dismiss();
				}
			});
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 获取订单参数异步请求类
	 * 
	 */
	class OrderPayParamsAsyncTask
			extends
			AsyncTask<Void, Void, Map<String, cn.com.gy.guanyib2c.model.center.OrderParams>> {
		/**
		 * Order id sent to orderPayParams; it is fixed for each task instance, so every confirm
		 * click creates its own task.
		 */
		private String o_id;

		public OrderPayParamsAsyncTask(String o_id) {
			this.o_id = o_id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The CustomProgress returned by show is kept in progressDialog so that onPostExecute
			// can dismiss it.
			progressDialog = progressDialog.show(CommiteOrderActivity.this,
					"正在获取订单信息...", true, null);
		}

		@Override
		protected Map<String, cn.com.gy.guanyib2c.model.center.OrderParams> doInBackground(
				Void... params) {
			Log.i("MyOrderAdapter", "获取订单参数：");
			DataService dataService = new DataServiceImpl();
			// Starts as an empty map so the result is never null: if no member is logged in or the
			// call throws, onPostExecute receives an empty map and takes the failure branch.
			Map<String, OrderParams> resultMap = new HashMap<String, OrderParams>();
			// 从服务器获取数据
			try {
				// 如果member_info及其m_id都不为空
				if (GyUtils.isNotEmpty(Constants.member_info)
						&& GyUtils.isNotEmpty(Constants.member_info.getM_id())) {
					// The request uses the logged-in member's m_id and this order id. The map it
					// returns is keyed by status: "SUCCESS" holds the parameters, and any other
					// key is used as the error text.
					resultMap = dataService.orderPayParams(
							Constants.member_info.getM_id(), o_id, "");
				}
			} catch (Exception e) {
				Log.e("MyOrderAdapter", String.valueOf(e.getMessage()));
				// 生产环境将错误信息发送至服务器
				PgyCrashManager.reportCaughtException(CommiteOrderActivity.this, e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(
				Map<String, cn.com.gy.guanyib2c.model.center.OrderParams> resultMap) {
			super.onPostExecute(resultMap);
			// Dismissed before branching, so the spinner closes on every outcome.
			progressDialog.dismiss();
			// 如果获取订单参数成功
			if (resultMap.containsKey("SUCCESS")
					&& GyUtils.isNotEmpty(resultMap.get("SUCCESS"))) {
				OrderParams orderParams = resultMap.get("SUCCESS");
				if (GyUtils.isNotEmpty(orderParams)) {
					Intent intent = new Intent(CommiteOrderActivity.this,
							AlipayActivity.class);
					intent.putExtra("alipayUrl", orderParams.getHtml());
					intent.putExtra(
							"o_all_price",
							GyUtils.isNumberTow(orderConfirmResult
									.getTotal_sale_price()));
					CommiteOrderActivity.this.startActivity(intent);
					// Must be set before finish() so that the overridden finish chooses the left
					// slide animation.
					alipayStarted = true;
					finish();
				} else {
					Toast.makeText(CommiteOrderActivity.this,
							"获取订单参数失败！", Toast.LENGTH_SHORT).show();
				}
			}
			// 获取订单参数失败
			else {
				// Only the first key is used as the message. For an empty map, as when no member
				// is logged in, errorMsg stays "" and the toast shows just "！".
				String errorMsg = "";// 用于存放错误信息
				// 取错误信息Map集合的第一个元素赋值到errorMsg中
				Iterator<Entry<String, OrderParams>> it = resultMap
						.entrySet().iterator();
				if (it.hasNext()) {
					Entry<String, OrderParams> entry = it.next();
					errorMsg = entry.getKey();
				}
				// 输出提示信息
				Toast.makeText(CommiteOrderActivity.this, errorMsg + "！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void finish() {
		// super.finish runs first, and the transition call right after it sets the animation for
		// leaving this screen.
		super.finish();
		// 如果已跳转到支付宝页面，则使用向左滑动的动画
		if (alipayStarted)
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		// 否则为常规动画
		else
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Calls the superclass finish directly, so a screen recreated from saved state closes at
		// once and skips the overridden finish and its choice of animation.
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
}
