/*
 * Shows the outcome of a payment from the "state" and "tradePrice" extras of the launching Intent,
 * and offers a way to the order list or back to the home screen. initUI binds the views and
 * registers this activity as the click listener for all three buttons. initData then picks the
 * image and message for the state, and onClick routes each button by its view id.
 */
package cn.com.gy.guanyib2c.activity.shoppingCar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.activity.center.CenterMyOrderActivity;
import cn.com.gy.guanyib2c.activity.login.MainActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.util.GyUtils;

public class PayResultActivity extends BaseActivity implements OnClickListener {

	private Button payResult_checkOrder;
	private Button payResult_backToStore;
	private TextView pay_result_tradePrice;
	private LinearLayout cost_lay;
	private ImageView parResult_image;
	private TextView parResult_textView;
	private ImageView payResult_back;
	private String tradePrice;
	/**
	 * Raw extra: "1" means processing, "2" success, and "3" or empty means failure.
	 */
	private String state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pay_result);
		this.initUI();
		this.initData();
	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		payResult_checkOrder = (Button) this
				.findViewById(R.id.payResult_checkOrder);
		payResult_backToStore = (Button) this
				.findViewById(R.id.payResult_backToStore);
		pay_result_tradePrice = (TextView) this
				.findViewById(R.id.pay_result_tradePrice);
		cost_lay = (LinearLayout) this.findViewById(R.id.cost_lay);
		payResult_back = (ImageView) this.findViewById(R.id.payResult_back);
		parResult_image = (ImageView) this.findViewById(R.id.parResult_image);
		parResult_textView = (TextView) this
				.findViewById(R.id.parResult_textView);
		payResult_checkOrder.setOnClickListener(this);
		payResult_backToStore.setOnClickListener(this);
		payResult_back.setOnClickListener(this);
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		Intent intent = this.getIntent();
		tradePrice = intent.getStringExtra("tradePrice");
		state = intent.getStringExtra("state");
		// Any state other than "1", "2", "3" or empty leaves the image and text as the layout
		// defines them and keeps the cost row visible.
		if ("1".equals(state)) {
			parResult_image
					.setImageResource(R.drawable.stub_img_processing);
			parResult_textView.setText("支付处理中...");
		} else if ("2".equals(state)) {
			parResult_image
					.setImageResource(R.drawable.stub_img_success);
			parResult_textView.setText("恭喜您，付款成功！");
		} else if (GyUtils.isEmpty(state) || "3".equals(state)) {
			parResult_image
					.setImageResource(R.drawable.stub_img_failed);
			parResult_textView.setText("很遗憾，支付失败！");
			// Only the failure case hides the amount row; processing and success still show the
			// price.
			cost_lay.setVisibility(View.GONE);
		}
		// The price is formatted with the same helper used on the order screen, and only when the
		// extra is non-empty; otherwise the label keeps its layout text.
		if (GyUtils.isNotEmpty(tradePrice)) {
			pay_result_tradePrice.setText(GyUtils.isNumberTow(tradePrice));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.payResult_back:
			finish();
			break;
		// 查看订单
		case R.id.payResult_checkOrder:
			Intent intent = new Intent(PayResultActivity.this,
					CenterMyOrderActivity.class);// 跳转到[我的订单]
			startActivity(intent);
			// This screen closes right after the order list is started, and the left slide
			// animation applies to that switch.
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		// 回到商店
		case R.id.payResult_backToStore:
			finish();
			MainApplication.finishAllActivity(true, false);
			// intent was declared in the checkOrder case; all cases of a switch share one scope,
			// so this case reuses the name but must assign it before use.
			intent = new Intent(PayResultActivity.this, MainActivity.class);// 返回首页
			intent.putExtra("isShowIndex", "0");// 返回首页Fragment
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}
}
