/*
 * Shows one after-sale record that the caller passes as a serialized Intent extra under the key
 * "afterSale". onCreate runs initUI first, which binds the views, reads the record and stores its
 * picture value on the voucher button. initData then copies the record's fields into the text
 * views and picks refund or return wording for the title and the number label. The voucher button
 * opens AfterSaleCredentialsActivity with the picture string, or shows a toast when there is none.
 * Pull-to-refresh only stops the spinner, because the record comes from the caller and nothing is
 * fetched here.
 */
package cn.com.gy.guanyib2c.activity.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.model.center.AfterSale;
import cn.com.gy.guanyib2c.util.GyUtils;

/**
 * 申请退款详情
 */
public class AfterSaleDetailActivity extends BaseActivity {
	private ImageView after_sale_detail_back;
	private SwipeRefreshLayout swipeLayout;
	private Button applyFor_detail_query_btn;
	private AfterSale afterSale;
	private TextView apply_for_detail_title, after_sale_detail_refund_status_tv, // "退款/退货单号："
			after_sale_detail_oid, // 订单号
			after_sale_detail_or_id,// 退款/退货单号
			after_sale_detail_or_reason, // 退款原因
			after_sale_detail_m_name, // 商家名称
			after_sale_detail_or_money, // 退款金额
			after_sale_detail_or_buyer_memo, // 买家备注
			after_sale_detail_or_seller_memo, // 商家备注
			after_sale_detail_or_create_time, // 申请时间
			after_sale_detail_or_update_time; // 要求到账时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_for_detail);
		// initUI must run before initData, because it fills afterSale from the extra and looks up
		// every text view that initData writes to.
		initUI();
		initData();
	}

	public void initUI() {
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.apply_for_detail_swipe_container);
		swipeLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The spinner is cleared at once because no reload exists: the data came in with
				// the Intent.
				swipeLayout.setRefreshing(false);
			}
		});
		swipeLayout.setColorScheme(R.color.gray, R.color.gray, R.color.gray, R.color.gray);
		// 接受申请退款对象
		afterSale = (AfterSale) getIntent().getSerializableExtra("afterSale");
		after_sale_detail_back = (ImageView) findViewById(R.id.after_sale_detail_back);
		after_sale_detail_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		apply_for_detail_title = (TextView) findViewById(R.id.apply_for_detail_title); // 退款/退货单详情：
		after_sale_detail_refund_status_tv = (TextView) findViewById(R.id.after_sale_detail_refund_status_tv); // 退款/退货单号：
		after_sale_detail_oid = (TextView) findViewById(R.id.after_sale_detail_oid); // 订单号
		after_sale_detail_or_id = (TextView) findViewById(R.id.after_sale_detail_or_id); // 退款/退货单号
		after_sale_detail_or_reason = (TextView) findViewById(R.id.after_sale_detail_or_reason); // 退款原因
		after_sale_detail_m_name = (TextView) findViewById(R.id.after_sale_detail_m_name); // 卖家
		after_sale_detail_or_money = (TextView) findViewById(R.id.after_sale_detail_or_money); // 退款金额
		after_sale_detail_or_buyer_memo = (TextView) findViewById(R.id.after_sale_detail_or_buyer_memo); // 买家备注
		after_sale_detail_or_seller_memo = (TextView) findViewById(R.id.after_sale_detail_or_seller_memo); // 商家备注
		after_sale_detail_or_create_time = (TextView) findViewById(R.id.after_sale_detail_or_create_time); // 申请时间
		after_sale_detail_or_update_time = (TextView) findViewById(R.id.after_sale_detail_or_update_time); // 要求到账时间
		// 查看凭证
		applyFor_detail_query_btn = (Button) findViewById(R.id.applyFor_detail_query_btn);
		// The picture value is kept on the button's tag, so the click handler reads it from the
		// view instead of from the field.
		applyFor_detail_query_btn.setTag(afterSale.getOr_picture());
		applyFor_detail_query_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断是否为空
				if (GyUtils.isNotEmpty(v.getTag())) {
					// A non-empty tag is passed on through toString as the "picture" extra.
					Intent intent = new Intent(AfterSaleDetailActivity.this, AfterSaleCredentialsActivity.class);
					intent.putExtra("picture", v.getTag().toString());
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);// 动画
				} else {
					// Shown when the tag is empty, so an empty voucher never opens the credentials
					// screen.
					Toast.makeText(AfterSaleDetailActivity.this, "该单据没有上传凭证！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void initData() {
		if (GyUtils.isNotEmpty(afterSale)) {
			after_sale_detail_oid.setText(afterSale.getO_id()); // 订单号
			after_sale_detail_or_id.setText(afterSale.getOr_return_sn()); // 退款/退货单号
			after_sale_detail_or_reason.setText(afterSale.getOr_reason()); // 退款原因
			after_sale_detail_m_name.setText(afterSale.getM_name()); // 卖家
			// Only the money passes through GyUtils.isNumberTow before display; the other fields
			// are shown exactly as the record returns them.
			after_sale_detail_or_money.setText(GyUtils.isNumberTow(afterSale.getOr_money())); // 退款金额
			after_sale_detail_or_buyer_memo.setText(afterSale.getOr_buyer_memo()); // 买家备注
			after_sale_detail_or_seller_memo.setText(afterSale.getOr_seller_memo()); // 商家备注
			after_sale_detail_or_create_time.setText(afterSale.getOr_create_time()); // 申请时间
			after_sale_detail_or_update_time.setText(afterSale.getOr_update_time()); // 要求到账时间

			// Both labels start empty, so if neither status is set the title reads only "详情" and
			// the label only "单号：".
			String saleType = "";
			String saleBill = "";
			if (GyUtils.isNotEmpty(afterSale.getRefund_status())) {// 退款状态
				saleType = "退款";
				saleBill = "退款单";
			}
			// The return status is checked second, so it wins over the refund status: a record
			// with both set is titled "退货单详情".
			if (GyUtils.isNotEmpty(afterSale.getRefund_goods_status())) {// 退货状态
				saleType = "退货";
				saleBill = "退货单";
			}
			apply_for_detail_title.setText(saleBill + "详情"); // 退款/退货单详情
			after_sale_detail_refund_status_tv.setText(saleType + "单号："); // "退款/退货单号："
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The reverse slide runs on every exit through this override, including the back arrow.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);// 退出时动画
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// onsave方法和onrestore方法不一定是成对被调用的，onRestoreInstanceState被调用的前提是，activity A“确实”被系统销毁了，
		// 而如果仅仅是停留在有这种可能性的情况下，则该方法不会被调用，例如，当正在显示activity
		// A的时候，用户按下HOME键回到主界面，然后用户紧接着又返回到activity A，这种情况下activity
		// 一般不会因内存不足被杀掉的。所以，onRestoreInstanceState方法不会被调用。
		// 被系统重建时直接关闭本页面
		super.finish();
		// super.finish() skips this class's finish override, so the exit slide set there is not
		// applied when a recreated page closes.
		super.onRestoreInstanceState(savedInstanceState);
	}
}
