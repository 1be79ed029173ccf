/*
 * Collects a refund or after-sale return request for one order and submits it through DataService.
 * onCreate runs initUI to find views and attach listeners, then initData reads "requestType" and
 * the serialized Order from the launching Intent, labels the form, fills the goods list and starts
 * QueryRefunseReasonAsyncTask. That task stores the reason list in listRefundReason, which
 * openRefundDialog needs before it will show anything. The submit listener validates the form at
 * click time, reading requestType, order, adapter and the radio booleans, then passes everything
 * to RefunseApplyAsyncTask, which sends picture slot one as a base64 data URI.
 */
package cn.com.gy.guanyib2c.activity.center;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.activity.bottom.SelectPicBottomActivity;
import cn.com.gy.guanyib2c.activity.center.adapter.AfterSaleItemAdapter;
import cn.com.gy.guanyib2c.activity.center.adapter.RefundReasonListItemAdapter;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.center.Order;
import cn.com.gy.guanyib2c.model.seach.GoodsInfo;
import cn.com.gy.guanyib2c.util.Base64;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.PictureManage;
import cn.com.gy.guanyib2c.util.ResolutionHelper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 申请售后
 */
public class ApplyForAfterSaleActivity extends BaseActivity {

	/**
	 * Log tag shared by the activity and both inner tasks; it takes the runtime class name.
	 */
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Shared by both background tasks: each onPreExecute replaces it with the dialog returned by
	 * show(), and the matching onPostExecute dismisses it.
	 */
	private CustomProgress progressDialog;

	private SwipeRefreshLayout swipeLayout;// 下拉刷新
	private TextView applyFor_afterSale_title;// 标题
	private TextView applyFor_afterSale_goodsInfo_title;// 商品信息标题
	private TextView applyFor_afterSale_detail_describe;// 申请售后的详细原因描述
	private TextView applyFor_afterSale_reason_tv;// 原因标签
	private TextView apply_for_aftersale_orderCode;// 订单编号
	private TextView apply_for_aftersale_orderAmount;// 实付金额
	private TextView apply_for_aftersale_o_cost_freight;// 运费
	private EditText applyFor_afterSale_returnAmount;// 退款金额
	private EditText applyFor_afterSale_logisticsCode;// 退货物流单号
	private EditText applyFor_afterSale_remark;// 备注

	private Button applyFor_afterSale_uploaPicture_btn;// 添加图片按钮

	/**
	 * Only the value "refund" is ever compared, so any other value, including null when the extra
	 * is missing, puts the screen in after-sale return mode.
	 */
	private String requestType;// 请求类型：退款/售后
	private Order order;// 订单详细信息

	private Dialog refund_dialog;// 选择退款原因对话框
	private List<String> listRefundReason;// 退款原因列表
	private ListView mListView;// 商品列表
	private LinearLayout applyFor_afterSale_tuiHuoWuLiuDanHao_lay;// 退货物流信息布局状态
	private ImageView applyFor_afterSale_tuiHuoWuLiuDanHao_lay_top_line;// 退货物流信息布局状态
																		// top
																		// line

	private Button applyFor_afterSale_reason;// 原因(退款)、售后原因

	private LinearLayout applyFor_afterSale_shiFouShouDaoHuo_lay;// 是否收到货？
	private LinearLayout applyFor_afterSale_shiFouXuYaoTuiHuo_lay;// 是否需要退货？
	private ImageView applyFor_afterSale_weiShouDaoHuo;// 未收到货单选框
	private ImageView applyFor_afterSale_yiShouDaoHuo;// 已收到货单选框
	private ImageView applyFor_afterSale_wuXuTuiHuo;// 无需退货单选框
	private ImageView applyFor_afterSale_xuYaoTuiHuo;// 需要退货单选框

	private Button applyFor_afterSale_uploaPicture_one_del;
	private Button applyFor_afterSale_uploaPicture_two_del;
	private Button applyFor_afterSale_uploaPicture_three_del;
	private Button applyFor_afterSale_uploaPicture_four_del;
	private Button applyFor_afterSale_uploaPicture_five_del;

	private Button applyFor_afterSale_submitBtn;// 提交
	private Button applyFor_afterSale_resetBtn;// 重置
	private ImageView applyFor_afterSale_back;// 返回按钮

	private ImageView applyFor_afterSale_uploaPicture_one;// 上传图片
	private ImageView applyFor_afterSale_uploaPicture_two;// 上传图片
	private ImageView applyFor_afterSale_uploaPicture_three;// 上传图片
	private ImageView applyFor_afterSale_uploaPicture_four;// 上传图片
	private ImageView applyFor_afterSale_uploaPicture_five;// 上传图片

	/**
	 * File extension of the picture in slot one, taken from the picked path in onActivityResult
	 * and inserted into the data URI built by RefunseApplyAsyncTask.
	 */
	private String oneImageSuffix;
	private String twoImageSuffix;
	private String threeImageSuffix;
	private String fourImageSuffix;
	private String fiveImageSuffix;

	/**
	 * Slot flags: the reset handler clears only the slots whose flag is true, and each delete
	 * button sets its own slot's flag back to false.
	 */
	private boolean oneImageHavaPicture = false;// 第一张图片是否有图片
	private boolean twoImageHavaPicture = false;// 第二张图片是否有图片
	private boolean threeImageHavaPicture = false;// 第三张图片是否有图片
	private boolean fourImageHavaPicture = false;// 第四张图片是否有图片
	private boolean fiveImageHavaPicture = false;// 第五张图片是否有图片

	private String picPath = null;
	/**
	 * Request code passed to startActivityForResult by the add-picture button and matched in
	 * onActivityResult.
	 */
	public static final int TO_SELECT_PHOTO = 3;

	/**
	 * These four booleans form two radio pairs that the click handlers keep opposite. The defaults
	 * (return needed, goods received) match the selected icons that reset restores, and submit
	 * turns each pair into "1" or "0".
	 */
	private boolean applyFor_afterSale_xuYaoTuiHuo_b = true;// 是否需要退货：需要 true/不需要false
	private boolean applyFor_afterSale_wuXuTuiHuo_b = false;// 是否需要退货：需要 true/不需要false
	private boolean applyFor_afterSale_weiShouDaoHuo_b = false;// 是否收到或：收到 true/未收到false
	private boolean applyFor_afterSale_yiShouDaoHuo_b = true;// 是否收到或：收到 true/未收到false

	/**
	 * Created in initData; the submit and reset handlers check it with GyUtils.isNotEmpty before
	 * reading or resetting the goods selection.
	 */
	private AfterSaleItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_for_after_sale);
		// initUI must run first, because initData writes into the views that initUI finds.
		initUI();
		initData();
	}

	/**
	 * 初始化界面组件
	 */
	public void initUI() {
		// Every lookup and listener sits in one try block, so an exception such as a failed cast
		// stops all later wiring and is only logged.
		try {
			progressDialog = new CustomProgress(this);
			swipeLayout = (SwipeRefreshLayout) findViewById(R.id.apply_for_after_sale_swipe_container);
			swipeLayout.setOnRefreshListener(new OnRefreshListener() {

				@Override
				public void onRefresh() {
					// The pull gesture does not reload anything; it just stops the spinner at
					// once.
					swipeLayout.setRefreshing(false);
				}
			});
			swipeLayout.setColorScheme(R.color.gray, R.color.gray,
					R.color.gray, R.color.gray);

			// The reason dialog is built once here and reused; openRefundDialog rebinds its list
			// and back button every time it opens.
			refund_dialog = new Dialog(this);
			refund_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			refund_dialog.setContentView(R.layout.refund_reason_dialog);
			// 对话框宽度铺满，高度自适应
			refund_dialog.getWindow().setLayout(-1, -2);
			refund_dialog.setCanceledOnTouchOutside(true);

			applyFor_afterSale_tuiHuoWuLiuDanHao_lay_top_line = (ImageView) findViewById(R.id.applyFor_afterSale_tuiHuoWuLiuDanHao_lay_top_line);
			applyFor_afterSale_submitBtn = (Button) findViewById(R.id.applyFor_afterSale_submitBtn);
			applyFor_afterSale_resetBtn = (Button) findViewById(R.id.applyFor_afterSale_resetBtn);

			applyFor_afterSale_title = (TextView) findViewById(R.id.applyFor_afterSale_title);
			applyFor_afterSale_goodsInfo_title = (TextView) findViewById(R.id.applyFor_afterSale_goodsInfo_title);
			applyFor_afterSale_detail_describe = (TextView) findViewById(R.id.applyFor_afterSale_detail_describe);

			applyFor_afterSale_reason_tv = (TextView) findViewById(R.id.applyFor_afterSale_reason_tv);
			applyFor_afterSale_reason = (Button) findViewById(R.id.applyFor_afterSale_reason);

			applyFor_afterSale_shiFouShouDaoHuo_lay = (LinearLayout) findViewById(R.id.applyFor_afterSale_shiFouShouDaoHuo_lay);
			applyFor_afterSale_shiFouXuYaoTuiHuo_lay = (LinearLayout) findViewById(R.id.applyFor_afterSale_shiFouXuYaoTuiHuo_lay);
			applyFor_afterSale_tuiHuoWuLiuDanHao_lay = (LinearLayout) findViewById(R.id.applyFor_afterSale_tuiHuoWuLiuDanHao_lay);

			applyFor_afterSale_back = (ImageView) findViewById(R.id.applyFor_afterSale_back);
			apply_for_aftersale_orderCode = (TextView) findViewById(R.id.apply_for_aftersale_orderCode);
			apply_for_aftersale_orderAmount = (TextView) findViewById(R.id.apply_for_aftersale_orderAmount);
			apply_for_aftersale_o_cost_freight = (TextView) findViewById(R.id.apply_for_aftersale_o_cost_freight);
			applyFor_afterSale_returnAmount = (EditText) findViewById(R.id.applyFor_afterSale_returnAmount);
			applyFor_afterSale_logisticsCode = (EditText) findViewById(R.id.applyFor_afterSale_logisticsCode);
			applyFor_afterSale_remark = (EditText) findViewById(R.id.applyFor_afterSale_remark);

			applyFor_afterSale_back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			applyFor_afterSale_uploaPicture_btn = (Button) findViewById(R.id.applyFor_afterSale_uploaPicture_btn);
			applyFor_afterSale_uploaPicture_one = (ImageView) findViewById(R.id.applyFor_afterSale_uploaPicture_one);
			applyFor_afterSale_uploaPicture_two = (ImageView) findViewById(R.id.applyFor_afterSale_uploaPicture_two);
			applyFor_afterSale_uploaPicture_three = (ImageView) findViewById(R.id.applyFor_afterSale_uploaPicture_three);
			applyFor_afterSale_uploaPicture_four = (ImageView) findViewById(R.id.applyFor_afterSale_uploaPicture_four);
			applyFor_afterSale_uploaPicture_five = (ImageView) findViewById(R.id.applyFor_afterSale_uploaPicture_five);

			applyFor_afterSale_uploaPicture_one_del = (Button) findViewById(R.id.applyFor_afterSale_uploaPicture_one_del);
			applyFor_afterSale_uploaPicture_two_del = (Button) findViewById(R.id.applyFor_afterSale_uploaPicture_two_del);
			applyFor_afterSale_uploaPicture_three_del = (Button) findViewById(R.id.applyFor_afterSale_uploaPicture_three_del);
			applyFor_afterSale_uploaPicture_four_del = (Button) findViewById(R.id.applyFor_afterSale_uploaPicture_four_del);
			applyFor_afterSale_uploaPicture_five_del = (Button) findViewById(R.id.applyFor_afterSale_uploaPicture_five_del);

			// Each delete button blanks its slot, clears that slot's flag and hides itself; slot
			// one's button is shown again only when onActivityResult loads a picture.
			applyFor_afterSale_uploaPicture_one_del
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							applyFor_afterSale_uploaPicture_one
									.setImageBitmap(null);
							oneImageHavaPicture = false;
							applyFor_afterSale_uploaPicture_one_del
									.setVisibility(View.GONE);
						}
					});

			applyFor_afterSale_uploaPicture_two_del
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							applyFor_afterSale_uploaPicture_two
									.setImageBitmap(null);
							twoImageHavaPicture = false;
							applyFor_afterSale_uploaPicture_two_del
									.setVisibility(View.GONE);
						}
					});

			applyFor_afterSale_uploaPicture_three_del
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							applyFor_afterSale_uploaPicture_three
									.setImageBitmap(null);
							threeImageHavaPicture = false;
							applyFor_afterSale_uploaPicture_three_del
									.setVisibility(View.GONE);
						}
					});

			applyFor_afterSale_uploaPicture_four_del
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							applyFor_afterSale_uploaPicture_four
									.setImageBitmap(null);
							fourImageHavaPicture = false;
							applyFor_afterSale_uploaPicture_four_del
									.setVisibility(View.GONE);
						}
					});

			applyFor_afterSale_uploaPicture_five_del
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							applyFor_afterSale_uploaPicture_five
									.setImageBitmap(null);
							fiveImageHavaPicture = false;
							applyFor_afterSale_uploaPicture_five_del
									.setVisibility(View.GONE);
						}
					});

			// The picker returns the chosen file path under "photo_path", and onActivityResult
			// reads it.
			applyFor_afterSale_uploaPicture_btn
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(
									ApplyForAfterSaleActivity.this,
									SelectPicBottomActivity.class);
							startActivityForResult(intent, TO_SELECT_PHOTO);
						}
					});

			applyFor_afterSale_weiShouDaoHuo = (ImageView) findViewById(R.id.applyFor_afterSale_weiShouDaoHuo);
			applyFor_afterSale_yiShouDaoHuo = (ImageView) findViewById(R.id.applyFor_afterSale_yiShouDaoHuo);
			// The two received/not-received icons act as one radio group: a click swaps both icons
			// and sets the two booleans to opposite values.
			applyFor_afterSale_yiShouDaoHuo
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							applyFor_afterSale_yiShouDaoHuo
									.setImageResource(R.drawable.list_selected_true_40);
							applyFor_afterSale_weiShouDaoHuo
									.setImageResource(R.drawable.list_selected_false_40);
							applyFor_afterSale_yiShouDaoHuo_b = true;
							applyFor_afterSale_weiShouDaoHuo_b = false;
						}
					});
			applyFor_afterSale_weiShouDaoHuo
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							applyFor_afterSale_yiShouDaoHuo
									.setImageResource(R.drawable.list_selected_false_40);
							applyFor_afterSale_weiShouDaoHuo
									.setImageResource(R.drawable.list_selected_true_40);
							applyFor_afterSale_yiShouDaoHuo_b = false;
							applyFor_afterSale_weiShouDaoHuo_b = true;
						}
					});
			applyFor_afterSale_xuYaoTuiHuo = (ImageView) findViewById(R.id.applyFor_afterSale_xuYaoTuiHuo);
			applyFor_afterSale_wuXuTuiHuo = (ImageView) findViewById(R.id.applyFor_afterSale_wuXuTuiHuo);
			// Choosing "return needed" shows the logistics-number row and its top line again.
			applyFor_afterSale_xuYaoTuiHuo
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							applyFor_afterSale_tuiHuoWuLiuDanHao_lay_top_line
									.setVisibility(View.VISIBLE);
							applyFor_afterSale_tuiHuoWuLiuDanHao_lay
									.setVisibility(View.VISIBLE);

							applyFor_afterSale_xuYaoTuiHuo
									.setImageResource(R.drawable.list_selected_true_40);
							applyFor_afterSale_wuXuTuiHuo
									.setImageResource(R.drawable.list_selected_false_40);
							applyFor_afterSale_xuYaoTuiHuo_b = true;
							applyFor_afterSale_wuXuTuiHuo_b = false;
						}
					});
			// Choosing "no return" hides the logistics row and empties its field, so an empty
			// logistics number is sent rather than text typed earlier.
			applyFor_afterSale_wuXuTuiHuo
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							applyFor_afterSale_tuiHuoWuLiuDanHao_lay_top_line
									.setVisibility(View.GONE);
							applyFor_afterSale_tuiHuoWuLiuDanHao_lay
									.setVisibility(View.GONE);
							applyFor_afterSale_logisticsCode.setText("");
							applyFor_afterSale_wuXuTuiHuo
									.setImageResource(R.drawable.list_selected_true_40);
							applyFor_afterSale_xuYaoTuiHuo
									.setImageResource(R.drawable.list_selected_false_40);
							applyFor_afterSale_wuXuTuiHuo_b = true;
							applyFor_afterSale_xuYaoTuiHuo_b = false;
						}
					});

			// The button is handed to the dialog's adapter, and submit later reads the chosen
			// reason back from this button's text.
			applyFor_afterSale_reason.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					openRefundDialog();// 打开退款原因对话框
				}
			});

			applyFor_afterSale_submitBtn
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// Builds one "pdt_id:oi_nums;" entry for each selected goods row. For
							// example, selected products 11 (quantity 1) and 12 (quantity 2) give
							// "11:1;12:2;".
							StringBuffer inputNum = new StringBuffer("");

							if (GyUtils.isNotEmpty(adapter)) {
								List<GoodsInfo> listGoodsInfo = adapter
										.getData();
								if (GyUtils.isNotEmpty(listGoodsInfo)
										&& listGoodsInfo.size() > 0) {
									boolean b = false;
									for (GoodsInfo item : listGoodsInfo) {
										if (item.isSelected()) {
											b = true;
											inputNum.append(item.getPdt_id())
													.append(":")
													.append(item.getOi_nums())
													.append(";");
										}
									}

									// The request is blocked only when the list has rows and none
									// is selected; with an empty list, an empty goods string is
									// submitted.
									if (!b) {
										Toast.makeText(
												ApplyForAfterSaleActivity.this,
												"请选择需要退货的商品！",
												Toast.LENGTH_SHORT).show();
										return;
									}
								}
							}

							// The reason is whatever text the reason button shows, so it stays
							// empty until a reason has been picked from the dialog.
							String ary_reason = applyFor_afterSale_reason
									.getText().toString();// 退货原因

							if (GyUtils.isEmpty(ary_reason)) {
								String errorMsg = "";
								if ("refund".equals(requestType)) {
									errorMsg = "请选择退款原因";
								} else {
									errorMsg = "请选择退货原因";
								}
								Toast.makeText(ApplyForAfterSaleActivity.this,
										errorMsg + "！", Toast.LENGTH_SHORT)
										.show();
								return;
							}

							// The amount is sent exactly as typed; this step checks only that it
							// is not empty.
							String application_money = applyFor_afterSale_returnAmount
									.getText().toString();// 退款金额
							if (GyUtils.isEmpty(application_money)) {
								Toast.makeText(ApplyForAfterSaleActivity.this,
										"请输入退款金额！", Toast.LENGTH_SHORT).show();
								return;
							}
							String od_logi_no = applyFor_afterSale_logisticsCode
									.getText().toString();// 退货物流单号

							// A logistics number is required only in after-sale mode, and only
							// when "return needed" is selected.
							if (GyUtils.isEmpty(od_logi_no)
									&& !"refund".equals(requestType)
									&& applyFor_afterSale_xuYaoTuiHuo_b) {
								Toast.makeText(ApplyForAfterSaleActivity.this,
										"请输入退货物流单号！", Toast.LENGTH_SHORT)
										.show();
								return;
							}

							String or_buyer_memo = applyFor_afterSale_remark
									.getText().toString();// 备注

							// Only picture slot one is read; RefunseApplyAsyncTask encodes it only
							// when GyUtils reports it as non-empty.
							Drawable drawable = applyFor_afterSale_uploaPicture_one
									.getDrawable();// 图片1

							// 是否收到货 （0未收到,1收到）
							String sh_radio = "";
							// With the defaults (received true, not-received false), sh_radio is
							// "1"; any other combination gives "0".
							if (applyFor_afterSale_yiShouDaoHuo_b
									&& !applyFor_afterSale_weiShouDaoHuo_b) {
								sh_radio = "1";
							} else {
								sh_radio = "0";
							}

							// 是否需要退货 （0否，1需要）
							String th_radio = "";
							if (applyFor_afterSale_xuYaoTuiHuo_b
									&& !applyFor_afterSale_wuXuTuiHuo_b) {
								th_radio = "1";
							} else {
								th_radio = "0";
							}

							// 售后类型 （1退款，2退货）
							String or_refund_type = "";
							// The same refund/return split is used again by
							// QueryRefunseReasonAsyncTask to pick reason type "1" or "2".
							if ("refund".equals(requestType)) {
								or_refund_type = "1";
							} else {
								or_refund_type = "2";
							}

							// The order and the member are read at click time, from the Intent
							// extra and from Constants.member_info.
							String o_id = order.getO_id();
							String m_id = Constants.member_info.getM_id();

							loadRefunseApplyAsyncTask(o_id, m_id,
									application_money, sh_radio, th_radio,
									od_logi_no, drawable, or_buyer_memo,
									or_refund_type, ary_reason,
									inputNum.toString());
						}
					});

			// Refund mode clears only the reason, amount and remark. After-sale mode also restores
			// both radio pairs to their defaults, empties the logistics number and calls resetData
			// on the goods adapter. Both modes then clear every picture slot whose flag is set.
			applyFor_afterSale_resetBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							if ("refund".equals(requestType)) {

								applyFor_afterSale_reason.setText("");
								applyFor_afterSale_returnAmount.setText("");
								applyFor_afterSale_remark.setText("");

							} else {
								applyFor_afterSale_yiShouDaoHuo
										.setImageResource(R.drawable.list_selected_true_40);
								applyFor_afterSale_weiShouDaoHuo
										.setImageResource(R.drawable.list_selected_false_40);
								applyFor_afterSale_yiShouDaoHuo_b = true;
								applyFor_afterSale_weiShouDaoHuo_b = false;

								applyFor_afterSale_xuYaoTuiHuo
										.setImageResource(R.drawable.list_selected_true_40);
								applyFor_afterSale_wuXuTuiHuo
										.setImageResource(R.drawable.list_selected_false_40);
								applyFor_afterSale_xuYaoTuiHuo_b = true;
								applyFor_afterSale_wuXuTuiHuo_b = false;

								applyFor_afterSale_reason.setText("");
								applyFor_afterSale_returnAmount.setText("");
								applyFor_afterSale_logisticsCode.setText("");
								applyFor_afterSale_remark.setText("");

								if (GyUtils.isNotEmpty(adapter)) {
									adapter.resetData();
								}
							}

							if (oneImageHavaPicture) {
								applyFor_afterSale_uploaPicture_one
										.setImageBitmap(null);
								oneImageHavaPicture = false;
								applyFor_afterSale_uploaPicture_one_del
										.setVisibility(View.GONE);
							}

							if (twoImageHavaPicture) {
								applyFor_afterSale_uploaPicture_two
										.setImageBitmap(null);
								twoImageHavaPicture = false;
								applyFor_afterSale_uploaPicture_two_del
										.setVisibility(View.GONE);
							}

							if (threeImageHavaPicture) {
								applyFor_afterSale_uploaPicture_three
										.setImageBitmap(null);
								threeImageHavaPicture = false;
								applyFor_afterSale_uploaPicture_three_del
										.setVisibility(View.GONE);
							}

							if (fourImageHavaPicture) {
								applyFor_afterSale_uploaPicture_four
										.setImageBitmap(null);
								fourImageHavaPicture = false;
								applyFor_afterSale_uploaPicture_four_del
										.setVisibility(View.GONE);
							}

							if (fiveImageHavaPicture) {
								applyFor_afterSale_uploaPicture_five
										.setImageBitmap(null);
								fiveImageHavaPicture = false;
								applyFor_afterSale_uploaPicture_five_del
										.setVisibility(View.GONE);
							}
						}
					});

		} catch (Exception e) {
			// Failures are only printed and logged, so the screen stays open with whatever wiring
			// finished before the exception.
			e.printStackTrace();
			Log.e(TAG, "initUI()" + e.getMessage());
		}
	}

	/**
	 * 初始化相关数据
	 */
	public void initData() {

		// Both extras come from the launching Intent; order may be absent, in which case the order
		// fields stay unfilled and the goods list is empty.
		Intent intent = this.getIntent();
		requestType = intent.getStringExtra("requestType");
		order = (Order) intent.getSerializableExtra("order");

		// Refund mode hides the received, return-needed and logistics sections; return mode shows
		// all three.
		if ("refund".equals(requestType)) {
			applyFor_afterSale_title.setText("退款申请");
			applyFor_afterSale_goodsInfo_title.setText("申请退款商品");
			applyFor_afterSale_detail_describe.setText("申请退款的详细原因描述");
			applyFor_afterSale_reason_tv.setText("退款原因");
			applyFor_afterSale_shiFouXuYaoTuiHuo_lay.setVisibility(View.GONE);
			applyFor_afterSale_tuiHuoWuLiuDanHao_lay.setVisibility(View.GONE);
			applyFor_afterSale_shiFouShouDaoHuo_lay.setVisibility(View.GONE);
		} else {
			applyFor_afterSale_title.setText("售后申请");
			applyFor_afterSale_goodsInfo_title.setText("申请退货商品");
			applyFor_afterSale_detail_describe.setText("申请售后的详细原因描述");
			applyFor_afterSale_reason_tv.setText("退货原因");
			applyFor_afterSale_shiFouXuYaoTuiHuo_lay.setVisibility(View.VISIBLE);
			applyFor_afterSale_tuiHuoWuLiuDanHao_lay.setVisibility(View.VISIBLE);
			applyFor_afterSale_shiFouShouDaoHuo_lay.setVisibility(View.VISIBLE);
		}

		// 订单商品信息
		List<GoodsInfo> listGoodsInfo = new ArrayList<GoodsInfo>();
		if (GyUtils.isNotEmpty(order)) {
			apply_for_aftersale_orderCode.setText(order.getO_id());
			apply_for_aftersale_orderAmount.setText("￥"
					+ GyUtils.isNumberTow(order.getO_all_price()));
			apply_for_aftersale_o_cost_freight.setText("￥"
					+ GyUtils.isNumberTow(order.getO_cost_freight()));

			if (order.getListGoodsInfo().size() > 0) {
				listGoodsInfo = order.getListGoodsInfo();
			}
			// The hint shows the refund ceiling taken from the order's allowed refund money.
			applyFor_afterSale_returnAmount.setHint("金额不得高于："+ "￥" + GyUtils.isNumberTow(order.getAllow_refund_money()));
		}

		mListView = (ListView) findViewById(R.id.applyFor_afterSale_goodsInfo_list);
		adapter = new AfterSaleItemAdapter(this, listGoodsInfo, requestType);
		mListView.setAdapter(adapter);
		// The list's height is fixed from its item count, so every row can show inside the
		// enclosing scroll layout.
		setListViewHeightBasedOnChildren(mListView, adapter.getCount());

		// The reason query must start after requestType is set, because its background step reads
		// requestType to choose the reason type.
		loadQueryOrderDetailAsyncTask();
	}

	/**
	 * 根据子项的数目,重新设置高度!(ListView放入ScrollView中导致ListView控件显示不全,需要重新设置高度)
	 * 
	 * @param listView
	 * @param listItemCounts
	 *            子项数目
	 */
	public void setListViewHeightBasedOnChildren(ListView listView,
			int listItemCounts) {
		// Without an adapter the list height is left unchanged.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		// Each row is given the height ResolutionHelper scales from 105, multiplied by the row
		// count. For example, if that scaled value were 120 and there are 3 rows, the height
		// becomes 360 + 20 = 380.
		totalHeight = ResolutionHelper.rTgetHeight(105) * listItemCounts;

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + 20;
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		listView.setLayoutParams(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Only a successful result from the photo picker is handled; any other result goes
			// straight to the superclass.
			if (resultCode == RESULT_OK) {
				if (requestCode == TO_SELECT_PHOTO) {
					picPath = data.getStringExtra("photo_path");
					// The picked picture always goes into slot one and replaces any picture shown
					// there.
					InputStream is = new FileInputStream(picPath);
					// Decoding with RGB_565 (2 bytes per pixel) and a sample size of 6 keeps a
					// large camera photo from being decoded at full resolution.
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inTempStorage = new byte[100 * 1024];
					opts.inPreferredConfig = Bitmap.Config.RGB_565;
					opts.inPurgeable = true;
					opts.inSampleSize = 6;
					opts.inInputShareable = true;
					Bitmap bm = BitmapFactory.decodeStream(is, null, opts);
					applyFor_afterSale_uploaPicture_one.setImageBitmap(bm);
					oneImageHavaPicture = true;

					// The extension is the text after the last dot, so "/sdcard/a.jpg" gives
					// "jpg". With no dot, lastIndexOf returns -1 and the whole path is kept.
					int index = picPath.lastIndexOf(".");
					oneImageSuffix = picPath.substring(index + 1,
							picPath.length());

					applyFor_afterSale_uploaPicture_one_del
							.setVisibility(View.VISIBLE);
				}
			}
			// If the file cannot be opened, the exception skips this superclass call and is only
			// logged.
			super.onActivityResult(requestCode, resultCode, data);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e(TAG, "onActivityResult()" + e.getMessage());
		}
	}

	/**
	 * 加载退款/退货原因
	 */
	private void loadQueryOrderDetailAsyncTask() {
		// When offline, no request is made and listRefundReason stays null, so the reason dialog
		// later reports that there is nothing to choose.
		if (MainApplication.thisApplication.isConnected()) {
			new QueryRefunseReasonAsyncTask().execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 提交退货/退款申请
	 */
	private void loadRefunseApplyAsyncTask(String o_id, String m_id,
			String application_money, String sh_radio, String th_radio,
			String od_logi_no, Drawable drawable, String or_buyer_memo,
			String or_refund_type, String ary_reason, String inputNum) {
		// The same connectivity check guards submission; when offline, the captured form values
		// are discarded and only a toast is shown.
		if (MainApplication.thisApplication.isConnected()) {
			new RefunseApplyAsyncTask(o_id, m_id, application_money, sh_radio,
					th_radio, od_logi_no, drawable, or_buyer_memo,
					or_refund_type, ary_reason, inputNum).execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 打开退款原因选择对话框
	 */
	private void openRefundDialog() {
		// The dialog opens only when the background query has supplied at least one reason.
		if (GyUtils.isNotEmpty(listRefundReason) && listRefundReason.size() > 0) {

			refund_dialog.show();

			String refundReason = applyFor_afterSale_reason.getText()
					.toString();

			TextView refund_reason_dialog_back = (TextView) refund_dialog
					.getWindow()
					.findViewById(R.id.refund_reason_dialog_back);
			TextView refund_reason_dialog_tv = (TextView) refund_dialog
					.getWindow().findViewById(R.id.refund_reason_dialog_tv);
			ListView refund_reason_dialog_list = (ListView) refund_dialog
					.getWindow().findViewById(R.id.refund_reason_dialog_list);

			if ("refund".equals(requestType)) {
				refund_reason_dialog_tv.setText("请选择退款原因！");
			} else {
				refund_reason_dialog_tv.setText("请选择退货原因！");
			}

			// The current button text, the dialog and the button are passed to the adapter, which
			// handles the pick and writes the chosen reason onto the form.
			RefundReasonListItemAdapter adapter = new RefundReasonListItemAdapter(
					this, listRefundReason, refundReason, refund_dialog,
					applyFor_afterSale_reason);

			refund_reason_dialog_list.setAdapter(adapter);

			refund_reason_dialog_back
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							refund_dialog.dismiss();
						}
					});
		} else {
			Toast.makeText(this, "没有可选原因！", Toast.LENGTH_SHORT).show();
		}
	}

	// 查询退款原因
	class QueryRefunseReasonAsyncTask extends
			AsyncTask<Void, Void, Map<String, List<String>>> {
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(
					ApplyForAfterSaleActivity.this, "加载中...", true, null);
		}

		/**
		 * Runs off the UI thread. The map stays empty when no member is logged in or the service
		 * call throws.
		 */
		protected Map<String, List<String>> doInBackground(Void... params) {

			Log.i(TAG, "获取退货款原因：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<String>> resultMap = new HashMap<String, List<String>>();

			try {
				if (GyUtils.isNotEmpty(Constants.member_info)) {

					// 原因类型：1退款，2退货/售后
					String type = "";
					if ("refund".equals(requestType)) {
						type = "1";
					} else {
						type = "2";
					}

					resultMap = dataService.getRefunseReason(type);// 获取退款原因
				}
			} catch (Exception e) {
				Log.e(TAG, "获取退货款原因：" + e.getMessage());
			}
			return resultMap;
		}

		protected void onPostExecute(Map<String, List<String>> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();

			// Result convention: the key "SUCCESS" carries the list; otherwise the first key is
			// the error text. With an empty map, the loop never runs and the toast shows only "！".
			if (resultMap.containsKey("SUCCESS")) {
				listRefundReason = resultMap.get("SUCCESS");
			} else {
				String errorMsg = "";
				for (Entry<String, List<String>> entry : resultMap.entrySet()) {
					errorMsg = entry.getKey();
					break;
				}
				Toast.makeText(ApplyForAfterSaleActivity.this,
						errorMsg + "！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 退货/退款 申请
	class RefunseApplyAsyncTask extends
			AsyncTask<Void, Void, Map<String, String>> {
		/**
		 * Every value is captured when submit is pressed, so edits made while the task runs do not
		 * change what is sent.
		 */
		private String o_id;// 订单编号;
		private String m_id;// 会员id;
		private String application_money;// 退款金额
		private String sh_radio;// 是否收到货 （0未收到,1收到）
		private String th_radio;// 是否需要退货 （0否，1需要）
		private String od_logi_no;// 退货物流单号
		private Drawable drawable;// 图片1
		private String or_buyer_memo;// 备注
		private String or_refund_type;// 售后类型
		private String ary_reason;// 退货原因
		private String inputNum;// 所选商品及数量

		public RefunseApplyAsyncTask(String o_id, String m_id,
				String application_money, String sh_radio, String th_radio,
				String od_logi_no, Drawable drawable, String or_buyer_memo,
				String or_refund_type, String ary_reason, String inputNum) {
			super();
			this.o_id = o_id;
			this.m_id = m_id;
			this.application_money = application_money;
			this.sh_radio = sh_radio;
			this.th_radio = th_radio;
			this.od_logi_no = od_logi_no;
			this.drawable = drawable;
			this.or_buyer_memo = or_buyer_memo;
			this.or_refund_type = or_refund_type;
			this.ary_reason = ary_reason;
			this.inputNum = inputNum;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(
					ApplyForAfterSaleActivity.this, "提交中...", true, null);
		}

		protected Map<String, String> doInBackground(Void... params) {

			Log.i(TAG, "申请退货、退款：");
			DataService dataService = new DataServiceImpl();
			Map<String, String> resultMap = new HashMap<String, String>();

			try {

				String or_picture = "";

				// Builds a data URI from picture slot one. With suffix "png", the result is
				// "data:image/png;base64," followed by the encoded bytes; an empty string is sent
				// when there is no picture.
				if (GyUtils.isNotEmpty(drawable)) {
					byte[] or_picture_bytes = PictureManage
							.drawableToByte(drawable);
					if (GyUtils.isNotEmpty(or_picture_bytes)) {
						or_picture = Base64.encode(or_picture_bytes);
						or_picture = "data:image/" + oneImageSuffix
								+ ";base64," + or_picture;
					}
				}

				// The service call is skipped when no member is logged in, and the map then stays
				// empty.
				if (GyUtils.isNotEmpty(Constants.member_info)) {
					resultMap = dataService.refunseApply(o_id, m_id,
							application_money, sh_radio, th_radio, od_logi_no,
							or_picture, or_buyer_memo, or_refund_type,
							ary_reason, inputNum);// 退货/退款 申请
				}
			} catch (Exception e) {
				Log.e(TAG, "申请退货、退款：" + e.getMessage());
				// Any exception replaces the result with a single error-message key, so
				// onPostExecute shows that text.
				resultMap.clear();
				resultMap.put("很抱歉，提交失败，请稍后重试！", "");
			}
			return resultMap;
		}

		protected void onPostExecute(Map<String, String> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();

			// On success a toast confirms the request, and the activity stays open.
			if (resultMap.containsKey("SUCCESS")) {
				String msg = "";
				if ("refund".equals(requestType)) {
					msg = "退款";
				} else {
					msg = "退货";
				}
				Toast.makeText(ApplyForAfterSaleActivity.this,
						msg + "申请已提交！", Toast.LENGTH_SHORT).show();
			} else {
				// The first key of a non-success map is shown as the error, using the long toast
				// duration.
				String errorMsg = "";
				for (Entry<String, String> entry : resultMap.entrySet()) {
					errorMsg = entry.getKey();
					break;
				}
				Toast.makeText(ApplyForAfterSaleActivity.this, errorMsg,
						Toast.LENGTH_LONG).show();
			}

		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every close, including the back arrow, slides the screen out to the right.
		overridePendingTransition(
				android.R.anim.slide_in_left, 
				android.R.anim.slide_out_right);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// When the activity is recreated from saved state, it closes immediately instead of
		// restoring the form.
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
}
