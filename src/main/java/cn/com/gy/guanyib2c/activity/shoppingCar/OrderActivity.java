/*
 * Runs the order-confirmation screen: it collects the goods being ordered, shows the delivery
 * address and the delivery, payment, invoice, coupon and point choices, keeps the shown totals in
 * line with server price calculations, and submits the order. On start, initDialog launches
 * QueryInitDataAsyncTask; its result goes to setOrderItemSellerList, which builds the sgp and
 * pdt_ids strings and starts QueryFreightAsyncTask, which then asks OrderConfirmValAsyncTask for
 * prices that updateView displays. The current selections pass between methods as view tags on
 * edt_distribute, edt_paymethod, edt_coupons, edt_points and order_freight. An address picked
 * elsewhere arrives through static Constants fields, which initData reads and clears.
 * OrderConfirmAsyncTask submits the order, and isSubmitOrder blocks a second submit while one is
 * running.
 */
package cn.com.gy.guanyib2c.activity.shoppingCar;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.activity.center.AddressActivity;
import cn.com.gy.guanyib2c.activity.shoppingCar.adapter.LogcouponsAdapter;
import cn.com.gy.guanyib2c.activity.shoppingCar.adapter.LogisticAdapter;
import cn.com.gy.guanyib2c.activity.shoppingCar.adapter.PayMethodAdapter;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.OtherParams;
import cn.com.gy.guanyib2c.model.center.Coupon;
import cn.com.gy.guanyib2c.model.center.MemberAddress;
import cn.com.gy.guanyib2c.model.shoppingCar.CarGoodsInfo;
import cn.com.gy.guanyib2c.model.shoppingCar.CouponPrice;
import cn.com.gy.guanyib2c.model.shoppingCar.LogisticInfo;
import cn.com.gy.guanyib2c.model.shoppingCar.OrderConfirmResult;
import cn.com.gy.guanyib2c.model.shoppingCar.OrdersPayments;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.PopupWindow.SelectTimePopupWindow;
import cn.com.gy.guanyib2c.util.ResolutionHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pgyersdk.crash.PgyCrashManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * * 确认订单页 <br>
 * <ul>
 * <li>1、功能:确认订单;</li>
 * </ul>
 * 
 */
public class OrderActivity extends BaseActivity implements OnClickListener {
	// 下拉刷新控件控件
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Clickable address row that opens AddressActivity; the address picked there comes back
	 * through Constants fields that initData reads on resume.
	 */
	private TextView mReceiveAdress;
	// 配送选择控件
	private TextView edt_distribute;
	// 支付方式选择控件
	private TextView edt_paymethod;
	// 商品总额
	private TextView order_goodsTotalPrice;
	// 运费
	private TextView order_freight;
	// 实付款一
	private TextView order_priceSum_one;
	// 实付款二
	private TextView order_priceSum_two;
	// 积分兑换控件
	private TextView edt_points;
	// 积分抵扣金额
	private TextView order_point_money;
	// 优惠券选择控件
	private TextView edt_coupons;
	// 领优惠券布局
	private LinearLayout lay_coupons;
	// 优惠券抵扣金额
	private TextView order_coupon_money;
	// 促销金额
	private TextView order_cuxiao_money;

	// 发票选择控件
	private TextView edt_invoic;
	// 点击配送弹出布局
	private LinearLayout lay_distributMethod;
	/**
	 * Rows that open the payment, invoice and point dialogs; each is wired to this activity's
	 * onClick in initUI.
	 */
	private LinearLayout lay_payMethod;
	private LinearLayout lay_invoice;
	private LinearLayout lay_points;

	// 自提时间
	private LinearLayout lay_ziTiTime;
	// 配送方式弹窗
	private Dialog distributeDialog;
	// 配送规则列表
	private Dialog logisticDialog;
	// 支付方式列表
	private Dialog payMethodDialog;
	/**
	 * invoicDialog offers the invoice kinds, invoice_selectDialog takes the invoice title and
	 * content, logcoupons lists usable coupons, and pointDialog takes the number of points to
	 * spend.
	 */
	private Dialog invoicDialog;
	private Dialog invoice_selectDialog;
	private Dialog invoice_select_detailDialog;
	private Dialog logcoupons;
	private Dialog pointDialog;
	// 提交订单按钮
	private Button orderOk_btn_ok;
	/**
	 * Back icon; its click calls finish(), which also trims Constants.listOrderItem.
	 */
	private ImageView orderOk_back_image;
	// 自提时间
	private TextView ziTiTime_tv;
	/**
	 * Separator lines that are shown together with the coupon, point and pickup-time rows.
	 */
	private ImageView coupons_lines;
	private ImageView points_lines;
	private ImageView ziTiTime_line;
	/**
	 * Container that setOrderItemSellerList fills with one row per item plus the buyer-message
	 * box; tapping it hides the keyboard.
	 */
	private LinearLayout LinearLayoutId;

	/**
	 * Looked up again each time the point dialog opens, so the confirm listener and the
	 * TextWatcher read the field that is on screen.
	 */
	EditText edt_points_dialog;

	// 加载条
	private CustomProgress progressDialog;
	// 是否显示优惠券入口 0：不显示、1：显示
	private String coupon_status;
	// 是否显示积分入口 0：不显示、1：显示
	private String point_status;
	// 积分抵扣比例
	private String consumed_rate;
	// 可使用积分的最大值
	private String canPoints;
	// 收货地址ID
	private String ra_id;
	// 姓名来源
	private String mNameStr;
	// 手机来源
	private String mTelephoneStr;
	// 地址来源
	private String mAddressStr;
	// 详细地址来源
	private String mDetailAddressStr;
	/**
	 * Address labels, filled from the m*Str fields after QueryInitDataAsyncTask or straight from
	 * Constants in initData.
	 */
	private TextView mName;
	private TextView mTelephone;
	private TextView mAddress;
	private TextView mDetailAddress;
	// 加载自适应图片参数
	private DisplayImageOptions options;
	/**
	 * 防止重复多次提交订单
	 */
	private boolean isSubmitOrder = false;
	/**
	 * 商品金额总数
	 */
	private Double goodsTotalrices = 0.0;
	/**
	 * 生成订单中参数sgp格式为单个商品参数以;分隔
	 * 例如：g_id1,pdt_id1,pdt_nums1;g_id2,pdt_id2,pdt_nums2
	 */
	private StringBuffer sgp = new StringBuffer("");
	/**
	 * 获取可用积分中参数pdt_ids格式为多个商品ID以,分隔
	 * 例如：pdt_id1,pdt_id2,pdt_id3
	 */
	private StringBuffer pdt_ids = new StringBuffer("");
	/**
	 * 可用优惠券列表
	 */
	private List<Coupon> listCoupon;
	/**
	 * 存储配送方式
	 */
	private List<LogisticInfo> listLogisticInfo;
	/**
	 * 支付方式
	 */
	private List<OrdersPayments> listOrdersPayments;
	// 选择自提时间
	private SelectTimePopupWindow menuWindow;
	// 全选、编辑、中间布局
	private LinearLayout all_choice_layout;
	// true:个人、false:单位
	private boolean isOneSelf = true;
	// 发票抬头名称
	private String invoiceTitleContent = "";
	// 发票内容
	private String invoiceContent = "";
	/**
	 * Comma-separated invoice content options from getInvoiceData; the general-invoice handler
	 * splits it into buttons, and the first entry is preselected.
	 */
	private String invoiceContentArr;
	// 记录EditText一个list集合
	private List<EditText> listEditView = new ArrayList<EditText>();
	// 记录TextView一个list集合
	private List<TextView> listView = new ArrayList<TextView>();
	/**
	 * Parses the pickup time held in the confirm view's tag; the popup's string must use this
	 * exact pattern, or parse throws and the listener's catch reports it.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Intent extra: "bulk" or "spike" selects the group-buy or flash-sale path, which uses the
	 * passed carGoodsInfo and skips coupons and points; any other value, including null, uses the
	 * cart selection in Constants.
	 */
	private String type;
	// 接收传递过来的对象
	private CarGoodsInfo carGoodsInfo;
	// 是否跳转到提交订单页
	private boolean isJumpToCommiteOrder = false;


	private final String TAG = getClass().getSimpleName();

	/**
	 * The order matters: initUI creates progressDialog and the views that the later steps touch,
	 * and initDialog reads the intent and starts loading last. onResume calls initData again right
	 * after this, but the Constants flag has already been cleared by then, so the second call does
	 * nothing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		initUI();
		initData();
		initDialog();
	}

	/**
	 * 初始化控件
	 */
	public void initUI() {
		// Any exception here is logged and reported to the crash manager, and setup stops; views
		// not yet assigned stay null.
		try {
			// 添加数据加载进度条
			progressDialog = new CustomProgress(this);
			// 加载自适应图片参数
			options = GyUtils.getDisplayImageOptions();
			// 下拉刷新
			swipeLayout = (SwipeRefreshLayout) findViewById(R.id.activity_order_swipe_container);
			// 设置下拉监听
			swipeLayout.setOnRefreshListener(new OnRefreshListener() {
				// The pull gesture reloads nothing; the spinner is stopped at once.
				@Override
				public void onRefresh() {
					// 刷新取消
					swipeLayout.setRefreshing(false);
				}
			});
			// 设置样式，4个顏色循環顯示加载进度条
			swipeLayout.setColorScheme(R.color.gray, R.color.gray, R.color.gray, R.color.gray);
			// 商品总额
			order_goodsTotalPrice = (TextView) findViewById(R.id.order_goodsTotalPrice);
			// 运费
			order_freight = (TextView) findViewById(R.id.order_freight);
			// 实付款
			order_priceSum_one = (TextView) findViewById(R.id.order_priceSum_one);
			// 实付款
			order_priceSum_two = (TextView) findViewById(R.id.order_priceSum_two);
			// 积分抵扣金额
			order_point_money = (TextView) findViewById(R.id.order_point_money);
			// 优惠券抵扣金额
			order_coupon_money = (TextView) findViewById(R.id.order_coupon_money);
			// 促销金额
			order_cuxiao_money = (TextView) findViewById(R.id.order_cuxiao_money);
			// 初始化给以一个TAG值，等于0是则不参与计算
			order_point_money.setTag("0");
			// 初始化给以一个TAG值，等于0是则不参与计算
			order_coupon_money.setTag("0");

			// 点击进入收货地址
			mReceiveAdress = (TextView) findViewById(R.id.text_receiveAddress);
			// 收货人名
			mName = (TextView) findViewById(R.id.order_add_name);
			// 收货人联系方式
			mTelephone = (TextView) findViewById(R.id.order_add_Tel);
			// 具体地址省市区
			mAddress = (TextView) findViewById(R.id.order_add_address);
			// 具体地址详细信息
			mDetailAddress = (TextView) findViewById(R.id.order_add_detailAddress);
			// 配送方法
			edt_distribute = (TextView) findViewById(R.id.edt_distribute);
			// 支付方法
			edt_paymethod = (TextView) findViewById(R.id.edt_paymethod);
			// 发票
			edt_invoic = (TextView) findViewById(R.id.edt_invoic);
			// 优惠券
			edt_coupons = (TextView) findViewById(R.id.edt_coupons);
			// 用于保存使用优惠券ID参数，默认为空
			edt_coupons.setTag("");
			// 积分抵扣
			edt_points = (TextView) findViewById(R.id.edt_points);
			// 用于保存使用的积分数，默认为0
			edt_points.setTag("0");

			// 配送方法
			lay_distributMethod = (LinearLayout) findViewById(R.id.lay_distributMethod);
			// 支付方法
			lay_payMethod = (LinearLayout) findViewById(R.id.lay_payMethod);
			// 发票
			lay_invoice = (LinearLayout) findViewById(R.id.lay_invoice);
			// 自提时间
			lay_ziTiTime = (LinearLayout) findViewById(R.id.ziTiTime_lay);
			// 领优惠券
			lay_coupons = (LinearLayout) findViewById(R.id.lay_coupons);
			// 积分兑换方式
			lay_points = (LinearLayout) findViewById(R.id.lay_points);
			// 自提时间下面的线
			ziTiTime_line = (ImageView) findViewById(R.id.ziTiTime_line);
			// 优惠券下面的线
			coupons_lines = (ImageView) findViewById(R.id.coupons_lines);
			// 积分下面的线
			points_lines = (ImageView) findViewById(R.id.points_lines);
			// 选择自提时间
			ziTiTime_tv = (TextView) findViewById(R.id.ziTiTime_tv);
			// 提交订单按钮
			orderOk_btn_ok = (Button) findViewById(R.id.orderOk_btn_ok);
			// 顶部标题返回图标
			orderOk_back_image = (ImageView) findViewById(R.id.orderOk_back_image);
			// 点击收货地址
			mReceiveAdress.setOnClickListener(this);
			// 进入选择配送信息
			lay_distributMethod.setOnClickListener(this);
			// 进入选择支付信息
			lay_payMethod.setOnClickListener(this);
			// 选择自提时间
			lay_ziTiTime.setOnClickListener(new SelectTimeOnClickListener());
			// 进入填写发票信息
			lay_invoice.setOnClickListener(this);
			// 进入优惠券信息
			lay_coupons.setOnClickListener(this);
			// 积分抵扣方式
			lay_points.setOnClickListener(this);
			// 提交订单
			orderOk_btn_ok.setOnClickListener(this);
			// 返回上一页
			orderOk_back_image.setOnClickListener(this);

			// 选择配送信息,默认选择第一个；
			logisticDialog = new Dialog(this);
			// Each popup dialog here and in initDialog is set up the same way: no title bar, full
			// width, content height, and it closes on a touch outside. Their list adapters are
			// only created when the matching row is clicked.
			logisticDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			logisticDialog.setContentView(R.layout.pop_logistic);
			logisticDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			logisticDialog.setCanceledOnTouchOutside(true);

			// 选择支付方式，默认选择第一个；
			payMethodDialog = new Dialog(this);
			payMethodDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			payMethodDialog.setContentView(R.layout.pop_paymethod);
			payMethodDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			payMethodDialog.setCanceledOnTouchOutside(true);

			// 跳转到积分抵扣界面
			pointDialog = new Dialog(this);
			pointDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pointDialog.setContentView(R.layout.set_dialog_point);
			pointDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			pointDialog.setCanceledOnTouchOutside(true);

			// 选择优惠券信息
			logcoupons = new Dialog(this);
			logcoupons.requestWindowFeature(Window.FEATURE_NO_TITLE);
			logcoupons.setContentView(R.layout.pop_coupons);
			logcoupons.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			logcoupons.setCanceledOnTouchOutside(true);

			// 点击空白处隐藏键盘
			LinearLayoutId = (LinearLayout) findViewById(R.id.LinearLayoutId);
			// Hides the soft keyboard for every EditText recorded in listEditView; in practice
			// that is the single buyer-message box.
			LinearLayoutId.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// 隐藏键盘
					if (GyUtils.isNotEmpty(listEditView) && listEditView.size() > 0) {
						for (EditText editText : listEditView) {
							imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
						}
					}
				}
			});
			// 全选、编辑布局
			all_choice_layout = (LinearLayout) findViewById(R.id.order_all_choice_layout);
		} catch (Exception e) {
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	/**
	 * 初始化弹窗
	 */
	private void initDialog() {
		// The dialogs are created before the intent is read, and loading starts last because
		// QueryInitDataAsyncTask reads type and carGoodsInfo in the background.
		try {
			// 选择配送信息
			distributeDialog = new Dialog(this);
			// 选择发票信息
			invoicDialog = new Dialog(this);
			invoice_selectDialog = new Dialog(this);
			invoice_select_detailDialog = new Dialog(this);

			distributeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			distributeDialog.setContentView(R.layout.pop_destributemothod);
			distributeDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			distributeDialog.setCanceledOnTouchOutside(true);

			// 选择发票信息
			invoicDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			invoicDialog.setContentView(R.layout.pop_invoice);
			invoicDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			invoicDialog.setCanceledOnTouchOutside(true);

			// 普通发票
			invoice_selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			invoice_selectDialog.setContentView(R.layout.pop_invoice_select);
			invoice_selectDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			invoice_selectDialog.setCanceledOnTouchOutside(true);

			// 发票内容
			invoice_select_detailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			invoice_select_detailDialog.setContentView(R.layout.pop_invoice_select_detail);
			invoice_select_detailDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			invoice_select_detailDialog.setCanceledOnTouchOutside(true);
			
			// 接收获取之前界面传递过来的值
			Intent intent = getIntent();
			// Both extras must be set before the task runs. carGoodsInfo is only used on the bulk
			// and spike paths.
			type = intent.getStringExtra("type");
			carGoodsInfo = (CarGoodsInfo) intent.getSerializableExtra("carGoodsInfo");
			// 调用初始化页面数据方法
			loadQueryInitDataAsyncTask();
		} catch (Exception e) {
			Log.e(TAG, "initDialog()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	/**
	 * 调用AsyncTask异步任务：确认订单初始化数据
	 */
	private void loadQueryInitDataAsyncTask() {
		// Every load* method follows this pattern: start the task only when the application
		// reports a connection, otherwise show a timeout toast and start nothing.
		if (MainApplication.thisApplication.isConnected()) {
			new QueryInitDataAsyncTask().execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 调用AsyncTask异步任务：获取可用配送方式
	 */
	private void loadQueryFreightAsyncTask(boolean isFirstLoad) {
		// isFirstLoad true also fetches coupons, usable points and payment methods, and leaves the
		// init task's progress dialog open instead of showing a new one.
		if (MainApplication.thisApplication.isConnected()) {
			new QueryFreightAsyncTask(isFirstLoad).execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 调用AsyncTask异步任务：获取确认订单价格
	 * 
	 * @param ra_id
	 *            :用户填写地址
	 * @param pc_id
	 *            :支付方式
	 * @param lt_id
	 *            :配送方式
	 * @param sgp
	 *            :订单商品参数
	 * @param point
	 *            :积分
	 * @param csn
	 *            :优惠券卡号
	 * @param bonus
	 *            :红包金额
	 * @param cards
	 *            :储值卡号，多个用逗号分隔
	 */
	private void LoadOrderConfirmValAsyncTask(String ra_id, String pc_id, String lt_id, String sgp, String point, String csn, String bonus, String cards) {
		// Wraps the price request. The task keeps its own copies of the arguments, and its
		// onPostExecute dismisses progressDialog whether the request succeeds or fails.
		if (MainApplication.thisApplication.isConnected()) {
			new OrderConfirmValAsyncTask(ra_id, pc_id ,lt_id, sgp, point, csn, bonus, cards).execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 数据加载到界面中
	 * 
	 * @param couponPrice
	 */
	public void updateView(CouponPrice couponPrice) {
		// Writes the server's price breakdown to the screen. Each amount goes through
		// GyUtils.isNumberTow and gets a currency sign; order_coupon_money and order_freight also
		// keep the bare formatted value in their tags for other code. Both paid-total labels show
		// o_all_price.
		order_goodsTotalPrice.setText("￥" + GyUtils.isNumberTow(couponPrice.getO_goods_all_saleprice()));
		order_priceSum_one.setText("￥" + GyUtils.isNumberTow(couponPrice.getO_all_price()));
		order_priceSum_two.setText("￥" + GyUtils.isNumberTow(couponPrice.getO_all_price()));
		order_coupon_money.setText("￥" + GyUtils.isNumberTow(couponPrice.getO_coupon_menoy()));
		order_coupon_money.setTag(GyUtils.isNumberTow(couponPrice.getO_coupon_menoy()));
		order_cuxiao_money.setText("￥" + GyUtils.isNumberTow(couponPrice.getO_promotion_price()));
		order_freight.setTag(GyUtils.isNumberTow(couponPrice.getO_cost_freight()));
		order_freight.setText("￥" + GyUtils.isNumberTow(couponPrice.getO_cost_freight()));
		// The server's frozen point count becomes both the text and the tag of edt_points, so
		// later price requests and the submit check send this value.
		edt_points.setText(couponPrice.getO_freeze_point());
		edt_points.setTag(couponPrice.getO_freeze_point());
		order_point_money.setText("￥" + GyUtils.isNumberTow(couponPrice.getO_point_money()));
	}

	/**
	 * 调用AsyncTask异步任务：生成订单
	 */
	private void loadOrderConfirmAsyncTask() {
		// Starts the order submission; the isSubmitOrder guard is set by the caller before this is
		// called.
		if (MainApplication.thisApplication.isConnected()) {
			new OrderConfirmAsyncTask().execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 加载订单商品
	 * 
	 * @param view
	 * @param parentView
	 * @param listCarGoodsInfo
	 */
	@SuppressLint("RtlHardcoded")
	public void setOrderItemSellerList(View view, LinearLayout parentView, List<CarGoodsInfo> listCarGoodsInfo) {
		// For each non-null item, builds a row: the image (weight 2), the name and price column
		// (weight 5) and the quantity (weight 1), then a one-pixel divider. It also adds to
		// goodsTotalrices, pdt_ids and sgp, which are fields and are never reset, so this must run
		// only once per screen. A single message box follows the items. The freight load starts
		// even when the list is empty.
		try {
			if (listCarGoodsInfo != null && listCarGoodsInfo.size() > 0) {
				for (CarGoodsInfo carGoodsInfo : listCarGoodsInfo) {
					if (carGoodsInfo != null) {
						// 存储左边、中间、右边布局
						LinearLayout layout, layout_left, layout_right;
						// 存储图片
						ImageView layout_left_img;
						// 存储商品名称、价格
						TextView textView_top, textView_bottom;
						// 每个item行布局
						layout = new LinearLayout(this);
						// 控件参数设置
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT, 8.0f);
						// 设置布局水平居中
						layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
						// 控件参数设置
						layoutParams.setMargins(0, 5, 10, 5);
						layout.setLayoutParams(layoutParams);

						// 图片创建，在布局左侧
						layout_left_img = new ImageView(this);
						// 参数设定
						LinearLayout.LayoutParams layout_left_imgParams = new LinearLayout.LayoutParams(0,
								ResolutionHelper.rTgetHeight(100), 2.0f);
						// Width 0 with weight 2 lets the image share the row's width; the height
						// comes from ResolutionHelper.rTgetHeight(100).
						layout_left_img.setLayoutParams(layout_left_imgParams);
						// 保持图片原比例，将图片从中心点进行缩放，在宽或高至少有一边会填满目标区域
						layout_left_img.setScaleType(ScaleType.FIT_CENTER);
						// 设置内边距
						layout_left_img.setPadding(10, 0, 0, 0);
						// 加载外部图片
						if (GyUtils.isNotEmpty(carGoodsInfo.getG_picture())) {
							// 获取图片地址
							String picture = carGoodsInfo.getG_picture();
							// 构建或者组建图片地址
							String imageUrlFull = picture;
							// 进行判断
							if (!imageUrlFull.contains("http")) {
								// A picture value without "http" is treated as an image key,
								// placed into the image endpoint and given the
								// Constants.API_PICTURE_URL_END_100x100 suffix.
								imageUrlFull = "http://img.shop.example/Erpapi/Tool/show?o=" + picture + Constants.API_PICTURE_URL_END_100x100;
							}
							// The listener fades an image in only the first time its URI is shown.
							ImageLoader.getInstance().displayImage(imageUrlFull, layout_left_img, options, new AnimateFirstDisplayListener());
						}

						// 布局左边部分
						layout_left = new LinearLayout(this);
						// 控件参数设置
						LinearLayout.LayoutParams layoutParams_left = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 5.0f);
						// 设置布局纵向居中
						layoutParams_left.gravity = Gravity.CENTER_VERTICAL;
						// 布局内子控件的排列方向（纵向）
						layout_left.setOrientation(LinearLayout.VERTICAL);
						// 控件布局参数赋值
						layout_left.setLayoutParams(layoutParams_left);
						// 设置内边距
						layout_left.setPadding(40, 0, 0, 0);

						// 定义商品名称文字控件
						textView_top = new TextView(view.getContext());
						// 商品名字
						textView_top.setText(carGoodsInfo.getG_name());
						// 设置文字大小，单位为SP
						textView_top.setTextSize(13);
						// 设置文字颜色
						textView_top.setTextColor(Color.parseColor("#494949"));
						// 商品名字加入布局
						layout_left.addView(textView_top);

						// 定义商品价格文字控件
						textView_bottom = new TextView(view.getContext());
						// 商品价格
						textView_bottom.setText("￥ "+GyUtils.isNumberTow(carGoodsInfo.getPdt_sale_price()));
						// 设置文字大小，单位为SP
						textView_bottom.setTextSize(15);
						// 设置文字颜色
						textView_bottom.setTextColor(Color.parseColor("#E06F0F"));
						// 设置内边距
						textView_bottom.setPadding(0, 10, 0, 0);
						layout_left.addView(textView_bottom);

						// 布局右边部分
						layout_right = new LinearLayout(this);
						// 控件参数设置
						LinearLayout.LayoutParams layoutParams_right = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1.0f);
						// 控件布局参数赋值
						layout_right.setLayoutParams(layoutParams_right);

						// 文字创建
						TextView textView3 = new TextView(view.getContext());
						// 控件参数设置
						LinearLayout.LayoutParams textView3_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						// 纵向居中
						layoutParams_right.gravity = Gravity.CENTER_VERTICAL;
						// 控件参数设置
						textView3.setLayoutParams(textView3_params);
						// 商品数量
						textView3.setText("x " + carGoodsInfo.getPdt_nums());
						// 设置文字大小，单位为SP
						textView3.setTextSize(16);
						// 设置文字颜色
						textView3.setTextColor(Color.parseColor("#066FA9"));
						// 设置内边距
						textView3.setPadding(0, 0, 30, 0);
						// 设置文字在文本框控件下的重心，默认为最左侧
						textView3.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
						layout_right.addView(textView3);

						// 文字创建,底部行间距
						TextView textView_line_row = new TextView(this);
						// 设置背景颜色
						textView_line_row.setBackgroundColor(Color.parseColor("#E0E0E0"));
						// 控件参数设置
						LinearLayout.LayoutParams textView_line_row_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
						// 设置外边距
						textView_line_row_params.setMargins(10, 0, 20, 0);
						// 控件参数设置
						textView_line_row.setLayoutParams(textView_line_row_params);

						// 图片、布局控件加入
						layout.addView(layout_left_img);
						layout.addView(layout_left);
						layout.addView(layout_right);
						// Each item adds two children to the parent: the row, then its divider.
						parentView.addView(layout);
						parentView.addView(textView_line_row);
						// 计算订单用户应付款
						double price = 0.0;
						// An empty price or quantity counts as zero; a non-numeric one throws
						// NumberFormatException, which the catch at the end handles, so the
						// remaining items, the total and the freight load are skipped. Example:
						// price "12.5" and quantity "3" add 37.5 to goodsTotalrices.
						if (GyUtils.isNotEmpty(carGoodsInfo.getPdt_sale_price())) {
							price = Double.valueOf(carGoodsInfo.getPdt_sale_price());
						}
						int num = 0;
						if (GyUtils.isNotEmpty(carGoodsInfo.getPdt_nums())) {
							num = Integer.valueOf(carGoodsInfo.getPdt_nums());
						}
						goodsTotalrices += (num * price);
						// Each id is followed by a comma; QueryFreightAsyncTask drops the last
						// comma before sending.
						pdt_ids.append(carGoodsInfo.getPdt_id()+",");
						// One segment per item, always ending in ";", e.g. "g1,p1,2;" or, when
						// type and the item's type_id are both set, "g1,p1,2,bulk,t9;". Callers
						// drop the final ";" with substring(0, length - 1).
						sgp.append(carGoodsInfo.getG_id()+","+carGoodsInfo.getPdt_id()+","+carGoodsInfo.getPdt_nums());
						if(GyUtils.isNotEmpty(type) && GyUtils.isNotEmpty(carGoodsInfo) && GyUtils.isNotEmpty(carGoodsInfo.getType_id())){
							sgp.append(","+type);
							sgp.append(","+carGoodsInfo.getType_id());
						}
						sgp.append(";");
					}
				}
				// One buyer-message box for the whole order; OrderConfirmAsyncTask reads
				// listEditView.get(0) as the comment.
				EditText edtText = new EditText(this);
				LinearLayout.LayoutParams edtText_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				edtText_params.setMargins(0, 10, 20, 10);
				edtText.setLayoutParams(edtText_params);
				// 设置提示信息
				edtText.setHint("买家留言");
				// 设置文字大小，单位为SP
				edtText.setTextSize(14);
				// 设置文字颜色
				edtText.setTextColor(Color.parseColor("#696969"));
				listEditView.add(edtText);
				// 底部留言框加入
				parentView.addView(edtText);
			}
			// 商品总额
			order_goodsTotalPrice.setText("￥" + GyUtils.isNumberTow(String.valueOf(goodsTotalrices)));
			// 加载配送方式信息
			loadQueryFreightAsyncTask(true);
		} catch (NumberFormatException e) {
			// Only NumberFormatException is caught here; other exceptions propagate to the caller.
			Log.e(TAG, "setOrderItemSellerList()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	/**
	 * Handles clicks by view id. Exceptions from any branch go to the crash manager and no message
	 * is shown.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// 关闭当前窗口
			case R.id.orderOk_back_image:
				finish();
				break;
			// The address chosen in AddressActivity is not returned as an activity result; it
			// arrives through Constants, which onResume picks up via initData.
			case R.id.text_receiveAddress:
				Intent intent = new Intent(this, AddressActivity.class);
				intent.putExtra("activityType", "orderActivity");
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				break;
			// 进入选择配送信息
			case R.id.lay_distributMethod:
				// The dialog opens before validation, so when the address or payment method is
				// missing it shows whatever adapter it already had, with a toast. The adapter is
				// only rebuilt once both are set.
				logisticDialog.show();
				TextView pop_logistic_back = (TextView) logisticDialog.getWindow().findViewById(R.id.pop_logistic_back);
				pop_logistic_back.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						logisticDialog.dismiss();
					}
				});
				if (GyUtils.isEmpty(ra_id)) {
					Toast.makeText(this, "请选择收货地址！", Toast.LENGTH_SHORT).show();
				} else {
					// 获取支付方式
					String pc_idPs = "";
					if(GyUtils.isNotEmpty(edt_paymethod.getTag())){
						pc_idPs = edt_paymethod.getTag().toString();
					}
					if(GyUtils.isEmpty(pc_idPs)){
						Toast.makeText(this, "请选择支付方式！", Toast.LENGTH_SHORT).show();
					} else {				
						// 生成订单中参数sgp格式为单个商品参数以;分隔，要减去最后一个";"
						String sgpPs = "";
						if (GyUtils.isNotEmpty(sgp) && sgp.length() > 0) {
							// Drops the trailing ";" that setOrderItemSellerList adds after each
							// segment.
							sgpPs = sgp.toString().substring(0, sgp.toString().length() - 1);
						}
						// 当前使用的积分
						String pointPs = edt_points.getTag().toString();
						// 当前使用的优惠券
						String csnPs = edt_coupons.getTag().toString();
						ListView pop_logistic_list = (ListView) logisticDialog.getWindow().findViewById(R.id.pop_logistic_list);
						// The adapter gets the current request parameters and the views it may
						// change: the delivery label, the pickup-time row and line, and the
						// freight and total labels.
						LogisticAdapter logisticAdapter = new LogisticAdapter(this, listLogisticInfo, logisticDialog, edt_distribute, lay_ziTiTime,
								ziTiTime_line, progressDialog, pc_idPs, sgpPs, ra_id, pointPs, csnPs, type ,goodsTotalrices, order_priceSum_one, order_priceSum_two,order_freight);
						pop_logistic_list.setAdapter(logisticAdapter);
					}
				}
				break;
			// 进入选择填写支付方式
			case R.id.lay_payMethod:
				// A new PayMethodAdapter is set each time the dialog opens. Other code reads the
				// chosen payment id from edt_paymethod's tag.
				payMethodDialog.show();
				TextView pop_payMethod_back = (TextView) payMethodDialog.getWindow().findViewById(R.id.pop_paymethod_back);
				pop_payMethod_back.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						payMethodDialog.dismiss();
					}
				});
				ListView pop_payMethod_list = (ListView) payMethodDialog.getWindow().findViewById(R.id.pop_paymethod_list);
				PayMethodAdapter payMethodAdapter = new PayMethodAdapter(this, listOrdersPayments, payMethodDialog, edt_paymethod);
				pop_payMethod_list.setAdapter(payMethodAdapter);
				break;
			// 进入填写发票信息
			case R.id.lay_invoice:
				// The invoice listeners are attached again on every open, each new one replacing
				// the last.
				invoicDialog.show();
				// 不开发票
				TextView invoice_noinvoice = (TextView) invoicDialog.findViewById(R.id.invoice_noinvoice);
				// 普通发票
				TextView invoice_general = (TextView) invoicDialog.findViewById(R.id.invoice_general);
				// 增值税发票
				TextView invoice_valueadd = (TextView) invoicDialog.findViewById(R.id.invoice_valueadd);
				// 返回
				TextView invoic_back = (TextView) invoicDialog.getWindow().findViewById(R.id.invoic_back);
				// 不开发票
				invoice_noinvoice.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// This label text is matched word for word in OrderConfirmAsyncTask to
						// choose is_on, so the strings must stay identical.
						edt_invoic.setText("不开发票");
						invoicDialog.dismiss();
					}
				});
				// 普通发票
				invoice_general.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 发票内容
						if(GyUtils.isNotEmpty(invoiceContentArr)){
							LinearLayout pop_invoice_select_content_lay = (LinearLayout) invoice_selectDialog.findViewById(R.id.pop_invoice_select_content_lay);
							pop_invoice_select_content_lay.removeAllViews();
							String[] arr = invoiceContentArr.split(",");
							
							if(GyUtils.isNotEmpty(arr)){
								LinearLayout layout = null;
								for (int i = 0; i < arr.length; i++) {
									// 每行两个选项
									if(i % 2 == 0){
										layout = new LinearLayout(OrderActivity.this);
										LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
										layoutParams.setMargins(0, 0, 0, 10);
										layout.setLayoutParams(layoutParams);
										layout.setOrientation(LinearLayout.HORIZONTAL);
										// 控件创建
										TextView left_tv = new TextView(getWindow().getDecorView().getContext());
										// 控件参数设置
										LinearLayout.LayoutParams left_tv_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
										left_tv.setLayoutParams(left_tv_params);
										
										left_tv.setText(arr[i]);
										left_tv.setTextSize(16);
										if(i == 0){
											// The first option starts highlighted and becomes
											// invoiceContent until another is tapped.
											invoiceContent = arr[i];
											left_tv.setBackgroundColor(Color.parseColor("#E06F0F"));
											left_tv.setTextColor(Color.WHITE);
										} else {
											left_tv.setBackgroundColor(Color.parseColor("#F3F3F3"));
											left_tv.setTextColor(Color.parseColor("#696969"));
										}
										// 设置内边距
										if(arr[i].length() == 3){
											left_tv.setPadding(18, 5, 18, 5);
										} else if(arr[i].length() == 2){
											left_tv.setPadding(30, 5, 30, 5);
										} else if(arr[i].length() == 1){
											left_tv.setPadding(40, 5, 40, 5);
										} else {
											left_tv.setPadding(5, 5, 5, 5);
										}
										// 设置控件居于内部的重心位置
										left_tv.setGravity(Gravity.CENTER);
										left_tv.setTag(arr[i]);
										// Highlights the tapped option and resets every recorded
										// option whose tag differs; options with the same label
										// would stay highlighted together.
										left_tv.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												invoiceContent = (String) v.getTag();
												v.setBackgroundColor(Color.parseColor("#E06F0F"));
												((TextView) v).setTextColor(Color.WHITE);
												if(GyUtils.isNotEmpty(listView)){
													for (TextView view : listView) {
														if(!invoiceContent.equals(view.getTag().toString())){
															view.setBackgroundColor(Color.parseColor("#F3F3F3"));
															view.setTextColor(Color.parseColor("#696969"));
														}
													}
												}
											}
										});
										// 加入选项列表
										listView.add(left_tv);
										// 加入行布局
										layout.addView(left_tv);
										
										if(i == arr.length-1){
											pop_invoice_select_content_lay.addView(layout);
										}
									} else {
										// 控件创建
										TextView right_tv = new TextView(getWindow().getDecorView().getContext());
										// 控件参数设置
										LinearLayout.LayoutParams right_tv_params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
										right_tv_params.setMargins(15, 0, 0, 0);
										right_tv.setLayoutParams(right_tv_params);
										
										right_tv.setText(arr[i]);
										right_tv.setTextSize(16);
										right_tv.setTextColor(Color.parseColor("#696969"));
										// 设置内边距
										if(arr[i].length() == 3){
											right_tv.setPadding(18, 5, 18, 5);
										} else if(arr[i].length() == 2){
											right_tv.setPadding(30, 5, 30, 5);
										} else if(arr[i].length() == 1){
											right_tv.setPadding(40, 5, 40, 5);
										} else {
											right_tv.setPadding(5, 5, 5, 5);
										}
										// 设置控件居于内部的重心位置
										right_tv.setGravity(Gravity.CENTER);
										right_tv.setBackgroundColor(Color.parseColor("#F3F3F3"));
										right_tv.setTag(arr[i]);
										right_tv.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												invoiceContent = (String) v.getTag();
												v.setBackgroundColor(Color.parseColor("#E06F0F"));
												((TextView) v).setTextColor(Color.WHITE);
												if(GyUtils.isNotEmpty(listView)){
													for (TextView view : listView) {
														if(!invoiceContent.equals(view.getTag().toString())){
															view.setBackgroundColor(Color.parseColor("#F3F3F3"));
															view.setTextColor(Color.parseColor("#696969"));
														}
													}
												}
											}
										});
										// 加入选项列表
										listView.add(right_tv);
										// 加入行布局
										layout.addView(right_tv);
										pop_invoice_select_content_lay.addView(layout);
									}
								}
							}
						}
						
						// 普通发票
						invoice_selectDialog.show();
						// 个人
						final TextView invoice_oneself = (TextView) invoice_selectDialog.findViewById(R.id.invoice_oneself);
						// 单位
						final TextView invoice_group = (TextView) invoice_selectDialog.findViewById(R.id.invoice_group);
						// 返回
						TextView invoic_select_back = (TextView) invoice_selectDialog.findViewById(R.id.invoic_select_back);
						// 确定
						TextView invoic_select_ok = (TextView) invoice_selectDialog.findViewById(R.id.invoic_select_ok);
						// isOneSelf chooses the personal or company title; confirm reads it.
						invoice_oneself.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								invoice_oneself.setBackgroundColor(Color.parseColor("#E06F0F"));
								invoice_oneself.setTextColor(Color.WHITE);
								invoice_group.setBackgroundColor(Color.parseColor("#F3F3F3"));
								invoice_group.setTextColor(Color.parseColor("#696969"));
								isOneSelf = true;
							}
						});

						invoice_group.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								invoice_oneself.setBackgroundColor(Color.parseColor("#F3F3F3"));
								invoice_oneself.setTextColor(Color.parseColor("#696969"));
								invoice_group.setBackgroundColor(Color.parseColor("#E06F0F"));
								invoice_group.setTextColor(Color.WHITE);
								isOneSelf = false;
							}
						});
						invoic_select_back.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								invoice_selectDialog.dismiss();
							}
						});

						invoic_select_ok.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// 输入的发票抬头名称
								EditText invoice_edt_nameInput = (EditText) invoice_selectDialog.findViewById(R.id.invoice_edt_nameInput);
								// Either kind needs a non-empty title. The label becomes
								// "普通发票(单位)" or "普通发票(个人)", which OrderConfirmAsyncTask maps to
								// is_on 2 or 1, and both invoice dialogs close.
								if (!isOneSelf) {
									if (invoice_edt_nameInput.getText().toString() == null || "".equals(invoice_edt_nameInput.getText().toString())) {
										Toast.makeText(OrderActivity.this, "请输入单位名称！", Toast.LENGTH_SHORT).show();
									} else {
										invoiceTitleContent = invoice_edt_nameInput.getText().toString();
										edt_invoic.setText("普通发票(单位)");
										invoicDialog.dismiss();
										invoice_selectDialog.dismiss();
									}
								} else {
									if (invoice_edt_nameInput.getText().toString() == null || "".equals(invoice_edt_nameInput.getText().toString())) {
										Toast.makeText(OrderActivity.this, "请输入个人名称！", Toast.LENGTH_SHORT).show();
									} else {
										invoiceTitleContent = invoice_edt_nameInput.getText().toString();
										edt_invoic.setText("普通发票(个人)");
										invoicDialog.dismiss();
										invoice_selectDialog.dismiss();
									}
								}
							}
						});
					}
				});
				// 增值税发票
				invoice_valueadd.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				});
				// 返回
				invoic_back.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						invoicDialog.dismiss();
					}
				});

				break;
			// 进入领优惠券
			case R.id.lay_coupons:
				// 获取配送方式
				if (GyUtils.isEmpty(edt_distribute.getText().toString()) || GyUtils.isEmpty(edt_distribute.getTag())) {
					Toast.makeText(this, "请选择配送方式！", Toast.LENGTH_SHORT).show();
				} else {
					// 获取支付方式
					String pc_id = "";
					if(GyUtils.isNotEmpty(edt_paymethod.getTag())){
						pc_id = edt_paymethod.getTag().toString();
					}
					if(GyUtils.isEmpty(pc_id)){
						Toast.makeText(this, "请选择支付方式！", Toast.LENGTH_SHORT).show();
					} else {
						// 获取配送方式
						String lt_id = "";
						if(GyUtils.isNotEmpty(edt_distribute.getTag())){
							lt_id = edt_distribute.getTag().toString();
						}
						// 生成订单中参数sgp格式为单个商品参数以;分隔，要减去最后一个";"
						String sgpParams = "";
						if (GyUtils.isNotEmpty(sgp) && sgp.length() > 0) {
							sgpParams = sgp.toString().substring(0, sgp.toString().length() - 1);
						}
						
						logcoupons.show();
						TextView log_coupons_back = (TextView) logcoupons.getWindow().findViewById(R.id.log_coupons_back);
						log_coupons_back.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								logcoupons.dismiss();
							}
						});
						// 当前使用的积分
						String point = edt_points.getTag().toString();
						ListView log_coupons_list = (ListView) logcoupons.getWindow().findViewById(R.id.log_coupons_list);
						// The adapter gets edt_coupons; the chosen coupon id is later read from
						// its tag as csn, which starts as "".
						LogcouponsAdapter logcouponsAdapter = new LogcouponsAdapter(this, listCoupon, logcoupons, edt_coupons, progressDialog, lt_id, sgpParams , ra_id, pc_id, point);
						log_coupons_list.setAdapter(logcouponsAdapter);
					}
				}
				break;
			// 积分兑换
			case R.id.lay_points:
				// The point dialog is set up again on every open, with the hint taken from
				// canPoints, or "0" when canPoints is empty.
				pointDialog.show();
				edt_points_dialog = (EditText) pointDialog.getWindow().findViewById(R.id.edt_points_dialog);
				Button point_dialog_confirm = (Button) pointDialog.getWindow().findViewById(R.id.point_dialog_confirm);
				TextView text_points_dialog = (TextView) pointDialog.getWindow().findViewById(R.id.text_points_dialog);
				String num = "0";
				if (GyUtils.isNotEmpty(canPoints)) {
					num = canPoints;
				}
				edt_points_dialog.setHint("可使用积分数："+num);
				if(GyUtils.isNotEmpty(consumed_rate)){
					// The rate is multiplied by 100 and truncated for display, e.g. consumed_rate
					// "0.5" gives 50.
					Double b = Double.valueOf(consumed_rate) * 100;
					text_points_dialog.setText("每(" + b.intValue() + ")积分抵扣一元，最多可使用积分："+canPoints);
				}
				// A price request is sent only when points were entered and both payment and
				// delivery ids are set. The dialog closes in every case. edt_points changes only
				// when updateView applies the server's reply.
				point_dialog_confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String point = edt_points_dialog.getText().toString();
						if (GyUtils.isNotEmpty(point)) {
							// 获取支付方式pc_id参数
							String pc_id = "";
							if (GyUtils.isNotEmpty(edt_paymethod.getTag())) {
								pc_id = edt_paymethod.getTag().toString();
							}
							// 获取配送方式lt_id参数
							String lt_id = "";
							if (GyUtils.isNotEmpty(edt_distribute.getTag())) {
								lt_id = edt_distribute.getTag().toString();
							}
							if(GyUtils.isNotEmpty(pc_id) && GyUtils.isNotEmpty(lt_id)){
								
								// 获取优惠券信息csn参数
								String csn = edt_coupons.getTag().toString();
								// 生成订单中参数sgp格式为单个商品参数以;分隔，要减去最后一个";"
								String sgpParams = "";
								if (GyUtils.isNotEmpty(sgp) && sgp.length() > 0) {
									sgpParams = sgp.toString().substring(0, sgp.toString().length() - 1);
								}
								// progressDialog is replaced by the dialog that show returns;
								// OrderConfirmValAsyncTask.onPostExecute dismisses it.
								progressDialog = progressDialog.show(OrderActivity.this, "加载中...", true, null);
								// 调用AsyncTask异步任务：改变订单价格
								LoadOrderConfirmValAsyncTask(ra_id, pc_id, lt_id, sgpParams, point, csn, "", "");
							}
						}
						pointDialog.dismiss();
					}
				});
				// beforeTextChanged saves the previous text in the field's tag, and
				// afterTextChanged puts it back when the new value is above canPoints. Example:
				// canPoints "100", typing a 0 after "100" makes "1000", which is restored to
				// "100"; that restore fires the watcher again, but 100 is not above the limit, so
				// it stops.
				edt_points_dialog.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					}
					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						// 记录修改前的值，输入超过可使用积分时恢复
						String point = edt_points_dialog.getText().toString();
						edt_points_dialog.setTag(point);
					}
					@Override
					public void afterTextChanged(Editable v) {
						String point = edt_points_dialog.getText().toString();
						if (GyUtils.isNotEmpty(point) && GyUtils.isNotEmpty(canPoints)) {
							double po = Double.valueOf(point);
							if (po > Double.valueOf(canPoints)) {
								edt_points_dialog.setText(edt_points_dialog.getTag().toString());
							}
						}
					}
				});
				break;
			// 提交订单
			case R.id.orderOk_btn_ok:
				// Checks run in order: address, delivery, pickup time when the delivery name
				// contains "自提", then payment. Only then is the point count compared with
				// canPoints. Example: a tag of "150" against canPoints "100" gives a toast and
				// returns, and isSubmitOrder stays false. When canPoints is empty the limit is 0,
				// so any positive count is refused.
				if (!isSubmitOrder) {
					// 配送信息
					String logisticStr = edt_distribute.getText().toString();
					// 自提时间
					String ziTiTimeStr = ziTiTime_tv.getText().toString();
					// 积分
					String edtPoints = edt_points.getTag().toString();
					// 支付方式
					String payMethod = edt_paymethod.getText().toString();
					// 判断订单是否填写相关信息；
					if (GyUtils.isEmpty(ra_id)) {
						Toast.makeText(this, "请选择收货地址！", Toast.LENGTH_SHORT).show();
					} else if (GyUtils.isEmpty(logisticStr) || GyUtils.isEmpty(edt_distribute.getTag())) {
						Toast.makeText(this, "请选择配送方式！", Toast.LENGTH_SHORT).show();
					} else if (GyUtils.isNotEmpty(logisticStr) && GyUtils.isNotEmpty(edt_distribute.getTag()) &&
							logisticStr.contains("自提") && GyUtils.isEmpty(ziTiTimeStr)){
						Toast.makeText(this, "请选自提时间！", Toast.LENGTH_SHORT).show();
					} else if (GyUtils.isEmpty(payMethod) || GyUtils.isEmpty(edt_paymethod.getTag())) {
						Toast.makeText(this, "请选择支付方式！", Toast.LENGTH_SHORT).show();
					} else {
						// 获取订单积分使用情况
						if (GyUtils.isNotEmpty(edtPoints)) {
							int canPointsNum = 0;
							if(GyUtils.isNotEmpty(canPoints)){
								canPointsNum = Integer.valueOf(canPoints);
							}
							if (Integer.valueOf(edtPoints) > canPointsNum) {
								Toast.makeText(this, "积分不足！", Toast.LENGTH_SHORT).show();
								return;
							}
						}
						// 防止重复多次提交订单
						isSubmitOrder = true;
						// 提交相关参数到服务器生成订单
						loadOrderConfirmAsyncTask();
					}
				} else {
					Toast.makeText(this, "订单已经提交，请勿重复操作！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	/**
	 * 加载数据
	 */
	private void initData() {
		// 判断是否使用地址管理中的地址
		if (Constants.is_addAdress_return_order) {
			// 收货地址ID
			ra_id = Constants.addAdress_return_order_ra_id;
			// initData runs from onCreate and from every onResume. When AddressActivity has set
			// Constants.is_addAdress_return_order, the picked address replaces ra_id and the
			// labels, and delivery options are fetched again with isFirstLoad false, which resets
			// the shown prices.
			mName.setText(Constants.addAdress_return_order_name);
			mTelephone.setText(Constants.addAdress_return_order_telephone);
			mAddress.setText(Constants.addAdress_return_order_address);
			mDetailAddress.setText(Constants.addAdress_return_order_detailAddress);
			// 初始化地址管理数据
			setInitDataEmpty();
			// 当用户从地址管理中选择地址后，更改配送方式
			loadQueryFreightAsyncTask(false);
		}
	}

	/**
	 * 数据恢复初始化
	 */
	public void setInitDataEmpty() {
		// The flag and values are global; clearing them keeps the next onResume from applying the
		// same address again.
		Constants.is_addAdress_return_order = false;
		Constants.addAdress_return_order_ra_id = "";
		Constants.addAdress_return_order_name = "";
		Constants.addAdress_return_order_telephone = "";
		Constants.addAdress_return_order_address = "";
		Constants.addAdress_return_order_detailAddress = "";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 接收地址管理传递过来的地址
		initData();
	}

	/**
	 * After closing, if no item in Constants.listOrderItem is content-selected, the list is cut
	 * down to items whose goodsType is "1". Example: [type "1", type "2"] with nothing selected
	 * becomes [type "1"]. The exit animation depends on whether the screen is leaving for
	 * CommiteOrderActivity.
	 */
	@Override
	public void finish() {
		super.finish();
		boolean b = false;
		if (GyUtils.isNotEmpty(Constants.listOrderItem)) {
			for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
				if (carGoodsInfo.isContentSelected()) {
					b = true;
				}
			}
			if (!b) {
				List<CarGoodsInfo> list = new ArrayList<CarGoodsInfo>();
				if (GyUtils.isNotEmpty(Constants.listOrderItem)) {
					for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
						if ("1".equals(carGoodsInfo.getGoodsType())) {
							list.add(carGoodsInfo);
						}
					}
					// Cleared and refilled in place, so any other holder of this list sees the
					// change.
					Constants.listOrderItem.clear();
					Constants.listOrderItem.addAll(list);
				}
			}
		}
		if(isJumpToCommiteOrder){
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		} else {
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * On ACTION_DOWN, hides the keyboard when the touch lands outside the focused EditText, then
	 * dispatches as usual. Other actions go to the window first and fall back to onTouchEvent.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// 隐藏键盘
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 确保必须按下才传递移动，抬起事件
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only for a focused EditText touched outside its bounds. The event's x and y are
	 * compared with the view's position in the window using strict comparisons, so a touch exactly
	 * on an edge counts as outside. A null view or a non-EditText returns false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取当前控件所在的位置坐标
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击了当前文本输入框
				return false;
			} else {
				// 点击了文本输入框以外的区域
				return true;
			}
		}
		return false;
	}

	/**
	 * The URI list is static and synchronized, shared by every instance for the life of the
	 * process, and gains one entry per distinct URI shown. Images are faded in over 500 ms only on
	 * their first display.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * 调用AsyncTask异步任务：生成订单
	 */
	class OrderConfirmAsyncTask extends AsyncTask<Void, Void, Map<String, OrderConfirmResult>> {
		/**
		 * Submits the order. The background step reads the current selections from view tags and
		 * texts, and the result either opens CommiteOrderActivity or shows the server's message.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(OrderActivity.this, "正在提交订单...", true, null);
		}

		@Override
		protected Map<String, OrderConfirmResult> doInBackground(Void... params) {
			Log.i(TAG, "生成订单：");
			DataService dataService = new DataServiceImpl();
			Map<String, OrderConfirmResult> resultMap = new HashMap<String, OrderConfirmResult>();
			try {
				// Without member_info nothing is sent and the empty map yields a toast of just
				// "！".
				if (GyUtils.isNotEmpty(Constants.member_info)) {
					// 生成订单中参数sgp格式为单个商品参数以;分隔，要减去最后一个";"
					String sgpParams = "";
					if (GyUtils.isNotEmpty(sgp) && sgp.length() > 0) {
						sgpParams = sgp.toString().substring(0, sgp.toString().length() - 1);
					}
					// 0:不开发票、1:普通发票(个人)、2:普通发票(单位)
					String is_on = "0";
					// 发票名称
					String invoice_name = "";
					// 发票内容
					String invoice_content = "";
					// 获取发票选择值
					String invoiceEdt = edt_invoic.getText().toString();
					// Maps the invoice label to is_on: "0" none, "1" personal, "2" company. Only
					// personal and company send a title and content.
					if(GyUtils.isNotEmpty(invoiceEdt)){
						if ("不开发票".equals(invoiceEdt)) {
							is_on = "0";
							invoice_name = "";
						} else if ("普通发票(个人)".equals(invoiceEdt)) {
							is_on = "1";
							invoice_name = invoiceTitleContent;
							invoice_content = invoiceContent;
						} else if ("普通发票(单位)".equals(invoiceEdt)) {
							is_on = "2";
							invoice_name = invoiceTitleContent;
							invoice_content = invoiceContent;
						}
					}
					// 当前选择的配送方式
					String lt_id = "";
					if(GyUtils.isNotEmpty(edt_distribute.getTag())){
						lt_id = edt_distribute.getTag().toString();
					}
					// 当前选择的支付方式
					String pc_id = "";
					if(GyUtils.isNotEmpty(edt_paymethod.getTag())){
						pc_id = edt_paymethod.getTag().toString();
					}
					// 买家留言信息
					String o_buyer_comments = "";
					if (GyUtils.isNotEmpty(listEditView) && listEditView.size() > 0) {
						// 获取留言输入框
						EditText edtiText = listEditView.get(0);
						o_buyer_comments = edtiText.getText().toString();
					}
					// 当前选择的自提时间
					String ziTiTimeStr = "";
					String logisticStr = edt_distribute.getText().toString();
					// The pickup time is sent only when the delivery name contains "自提"; otherwise
					// it stays "".
					if(GyUtils.isNotEmpty(logisticStr) && GyUtils.isNotEmpty(edt_distribute.getTag())){
						if(logisticStr.contains("自提") && GyUtils.isEmpty(ziTiTimeStr)){
							ziTiTimeStr = ziTiTime_tv.getText().toString();
						}
					}
					// 当前使用的积分
					String point = edt_points.getTag().toString();
					// 当前使用的优惠券
					String csn = edt_coupons.getTag().toString();
					resultMap = dataService.OrderConfirm(Constants.member_info.getM_id(), ra_id , sgpParams, is_on, invoice_name, invoice_content, lt_id, o_buyer_comments, ziTiTimeStr, point, csn, pc_id);
					// 生成订单成功后重新获取购物车商品
					if (GyUtils.isNotEmpty(resultMap) && resultMap.containsKey("SUCCESS")) {
						Map<String, List<CarGoodsInfo>> resultMapCarGoodsInfo = dataService.getCarGoodsInfo(Constants.member_info.getM_id(), false);
						if (GyUtils.isNotEmpty(resultMapCarGoodsInfo) && resultMapCarGoodsInfo.containsKey("SUCCESS")) {
							Constants.member_info.setCarGoodsInfo(resultMapCarGoodsInfo.get("SUCCESS"));
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "生成订单："+e.getMessage());
				PgyCrashManager.reportCaughtException(OrderActivity.this, e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, OrderConfirmResult> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// isJumpToCommiteOrder is set before finish() so finish picks the forward animation.
			if (resultMap.containsKey("SUCCESS") && GyUtils.isNotEmpty(resultMap.get("SUCCESS"))) {
				OrderConfirmResult orderConfirmResult = resultMap.get("SUCCESS");
				// 刷新购物车列表
				if (GyUtils.isNotEmpty(Constants.shoppingCarItemAdapter)) {
					Constants.shoppingCarItemAdapter.dataIsChange(null);
				}
				// 跳转到订单提交页
				Intent commiteOrder = new Intent(OrderActivity.this, CommiteOrderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("orderConfirmResult", orderConfirmResult);
				commiteOrder.putExtras(bundle);
				startActivity(commiteOrder);
				// 判断值为true许跳转右划动画
				isJumpToCommiteOrder = true;
				finish();
			} else {
				// Error maps carry their message as the key, and the first key is shown. The
				// server text "请填写地址ID" is replaced with an address prompt.
				String errorMsg = "";
				for (Entry<String, OrderConfirmResult> entry : resultMap.entrySet()) {
					errorMsg = entry.getKey();
					break;
				}
				if("请填写地址ID".equals(errorMsg)){
					errorMsg = "请选择收货地址" ;
				}
				Toast.makeText(OrderActivity.this, errorMsg+"！", Toast.LENGTH_SHORT).show();
			}
			// Cleared whatever the outcome, so the user can submit again after an error.
			isSubmitOrder = false;
		}
	}

	/**
	 * 调用AsyncTask异步任务：获取确认订单价格
	 */
	class OrderConfirmValAsyncTask extends AsyncTask<Void, Void, Map<String, CouponPrice>> {
		/**
		 * Copies of the request parameters taken when the task is created, so later changes to the
		 * views do not affect a request already running.
		 */
		private String ra_id;
		private String pc_id;
		private String lt_id;
		private String sgp;
		private String point;
		private String csn;
		private String bonus;
		private String cards;

		public OrderConfirmValAsyncTask(String ra_id, String pc_id, String lt_id, String sgp, String point, String csn, String bonus, String cards) {
			this.ra_id = ra_id;
			this.pc_id = pc_id;
			this.lt_id = lt_id;
			this.sgp = sgp;
			this.point = point;
			this.csn = csn;
			this.bonus = bonus;
			this.cards = cards;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Map<String, CouponPrice> doInBackground(Void... params) {
			Log.i(TAG, "获取确认订单价格：");
			DataService dataService = new DataServiceImpl();
			Map<String, CouponPrice> resultMap = new HashMap<String, CouponPrice>();
			try {
				if (GyUtils.isNotEmpty(Constants.member_info) && GyUtils.isNotEmpty(Constants.member_info.getM_id())) {
					resultMap = dataService.OrderConfirmVal(Constants.member_info.getM_id(), ra_id , pc_id , sgp, lt_id, point, csn, bonus , cards);
				}
			} catch (Exception e) {
				// Exceptions here are only logged. The empty map then gives a toast of just "！"
				// after the progress dialog closes.
				Log.e(TAG, "dataService.OrderConfirmVal()："+e.getMessage());
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, CouponPrice> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// When non-zero points or a coupon were sent, a discount of zero or less from the
			// server is taken as a rejection: a toast is shown and the old figures stay. Example:
			// point "200" with o_point_money "0" gives the toast. Without either discount, the
			// reply is applied directly.
			if (resultMap.containsKey("SUCCESS")) {
				CouponPrice couponPrice = resultMap.get("SUCCESS");
				if (GyUtils.isNotEmpty(couponPrice)) {
					if ((GyUtils.isNotEmpty(point) && !"0".equals(point)) || GyUtils.isNotEmpty(csn)) {
						// 优惠券金额不能大于订单金额
						if (GyUtils.isNotEmpty(csn) && GyUtils.isNotEmpty(couponPrice.getO_coupon_menoy()) && Double.valueOf(couponPrice.getO_coupon_menoy()) <= 0) {
							Toast.makeText(OrderActivity.this, "优惠金额不能大于订单金额！", Toast.LENGTH_SHORT).show();
						} else if (GyUtils.isNotEmpty(point) && !"0".equals(point) && 
								GyUtils.isNotEmpty(couponPrice.getO_point_money()) && Double.valueOf(couponPrice.getO_point_money())<=0){
							Toast.makeText(OrderActivity.this, "优惠金额不能大于订单金额！", Toast.LENGTH_SHORT).show();
						} else {
							updateView(couponPrice);
						}
					} else {
						updateView(couponPrice);
					}
				} else {
					Toast.makeText(OrderActivity.this, "使用优惠券失败！", Toast.LENGTH_SHORT).show();
				}
			} else {
				String errorMsg = "";
				for (Entry<String, CouponPrice> entry : resultMap.entrySet()) {
					errorMsg = entry.getKey();
					break;
				}
				Toast.makeText(OrderActivity.this, errorMsg+"！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 调用AsyncTask异步任务：获取可用配送方式
	 */
	class QueryFreightAsyncTask extends AsyncTask<Void, Void, Map<String, List<LogisticInfo>>> {
		/**
		 * true only for the call from setOrderItemSellerList, whose progress dialog is still open
		 * from the init task.
		 */
		private boolean isFirstLoad;
		public QueryFreightAsyncTask(boolean isFirstLoad) {
			this.isFirstLoad = isFirstLoad;
		}

		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			if(!isFirstLoad){
				progressDialog = progressDialog.show(OrderActivity.this, "加载中...", true, null);
			}
		}

		@Override
		protected Map<String, List<LogisticInfo>> doInBackground(Void... params) {
			Log.i(TAG, "获取配送信息：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<LogisticInfo>> resultMap = new HashMap<String, List<LogisticInfo>>();
			try {
				if (GyUtils.isNotEmpty(Constants.member_info)) {
					// 生成订单中参数sgp格式为单个商品参数以;分隔，要减去最后一个";"
					String sgpParams = "";
					if (GyUtils.isNotEmpty(sgp) && sgp.length() > 0) {
						sgpParams = sgp.toString().substring(0, sgp.toString().length() - 1);
					}
					// 团购/秒杀商品订单执行下面代码
					if("bulk".equals(type) || "spike".equals(type)){
						// ra_id：地址ID,sgp	：订单商品参数
						resultMap = dataService.getLogisticListByTgMs(Constants.member_info.getM_id(), ra_id, sgpParams);
					} else {
						// ra_id：地址ID,sgp	：订单商品参数
						resultMap = dataService.getLogisticList(ra_id, sgpParams);
					}
					// coupon_status and point_status were set by QueryInitDataAsyncTask, whose
					// onPostExecute starts this task, so they are ready here. canPoints stays null
					// when the server returns no points.
					if(isFirstLoad){
						// 团购/秒杀商品订单不参与优惠券/积分抵扣
						if(!"bulk".equals(type) && !"spike".equals(type)){
							// 判断是否使用优惠券是否开启状态
							if("1".equals(coupon_status)){
								Map<String, List<Coupon>> resultMapTwo = dataService.checkoutAvailableCoupons(Constants.member_info.getM_id(), sgpParams);
								if(resultMapTwo.containsKey("SUCCESS") && GyUtils.isNotEmpty(resultMapTwo.get("SUCCESS"))){
									listCoupon = resultMapTwo.get("SUCCESS");
								}
							}
							// 判断是否使用积分是否开启状态
							if("1".equals(point_status)){
								// 获取pdt_ids参数
								String pdtParams = "";
								if (GyUtils.isNotEmpty(pdt_ids) && pdt_ids.length() > 0) {
									// Drops the trailing comma that setOrderItemSellerList adds
									// after each product id.
									pdtParams = pdt_ids.toString().substring(0, pdt_ids.toString().length() - 1);
								}
								Map<String, OtherParams> resultMapThree = dataService.checkoutAvailablePoints(Constants.member_info.getM_id(), pdtParams);
								if(resultMapThree.containsKey("SUCCESS") && GyUtils.isNotEmpty(resultMapThree.get("SUCCESS"))){
									// 获取可抵扣的积分
									OtherParams otherParams = resultMapThree.get("SUCCESS");
									if (GyUtils.isNotEmpty(otherParams) && GyUtils.isNotEmpty(otherParams.getPoints())) {
										// 保存可使用的积分
										canPoints = otherParams.getPoints();
									}
								}
							}
						}
						// 获取支付方式
						Map<String, List<OrdersPayments>> ordersPaymentsMap = dataService.getOrdersPayments();
						if(GyUtils.isNotEmpty(ordersPaymentsMap) && ordersPaymentsMap.containsKey("SUCCESS")){
							listOrdersPayments = ordersPaymentsMap.get("SUCCESS");
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "获取配送信息："+e.getMessage());
				PgyCrashManager.reportCaughtException(OrderActivity.this, e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<LogisticInfo>> resultMap) {
			super.onPostExecute(resultMap);
			// 清除页面显示的值
			edt_distribute.setText("");
			edt_distribute.setTag("");
			String pc_id = "";
			// 获取支付方式信息
			if(GyUtils.isNotEmpty(listOrdersPayments) && listOrdersPayments.size()>0){
				pc_id = listOrdersPayments.get(0).getPc_id();
			}
			String lt_id = "";
			if (resultMap.containsKey("SUCCESS") && GyUtils.isNotEmpty(resultMap.get("SUCCESS"))) {
				listLogisticInfo = resultMap.get("SUCCESS");
				if(GyUtils.isNotEmpty(listLogisticInfo) && listLogisticInfo.size()>0){
					// 获取配送方式ID
					lt_id = listLogisticInfo.get(0).getLt_id();
					// 页面默认显示第一条数据，在Tag上有Id值和切换获取的ID参数
					edt_distribute.setText(listLogisticInfo.get(0).getLc_name());
					// 页面有变化ID参数从这里获取
					edt_distribute.setTag(lt_id);
					// 判断是否是自提
					String lc_name = listLogisticInfo.get(0).getLc_name();
					// Any delivery name containing "自提" shows the pickup-time row and line; others
					// hide them.
					if(GyUtils.isNotEmpty(lc_name) && lc_name.contains("自提")){
						lay_ziTiTime.setVisibility(View.VISIBLE);
						ziTiTime_line.setVisibility(View.VISIBLE);
					} else {
						lay_ziTiTime.setVisibility(View.GONE);
						ziTiTime_line.setVisibility(View.GONE);
					}
				}
			} else {
				String errorMsg = "";
				for (Entry<String, List<LogisticInfo>> entry : resultMap.entrySet()) {
					errorMsg = entry.getKey();
					break;
				}
				// With no address, a fixed address prompt replaces the server message.
				if(GyUtils.isEmpty(ra_id)){
					errorMsg = "请选择收货地址";
				}
				Toast.makeText(OrderActivity.this, errorMsg+"！", Toast.LENGTH_SHORT).show();
			}
			// 重置运费与实付款显示
			order_freight.setText("￥0.00");
			order_priceSum_one.setText("￥"+GyUtils.isNumberTow(String.valueOf(goodsTotalrices)));
			order_priceSum_two.setText("￥"+GyUtils.isNumberTow(String.valueOf(goodsTotalrices)));
			// 重置抵扣金额显示
			order_point_money.setText("￥0.00");
			order_coupon_money.setText("￥0.00");
			order_cuxiao_money.setText("￥0.00");
			// 页面首次加载时支付方式赋值
			if(isFirstLoad){
				if(GyUtils.isNotEmpty(listOrdersPayments) && listOrdersPayments.size()>0){
					edt_paymethod.setText(listOrdersPayments.get(0).getPc_custom_name());
					edt_paymethod.setTag(listOrdersPayments.get(0).getPc_id());
				}
			}
			// 团购/秒杀商品订单不参与优惠券/积分抵扣
			if ("bulk".equals(type) || "spike".equals(type)) {
				// 默认配送方式的运费计入实付款（同LogisticAdapter中选择配送方式）
				if (GyUtils.isNotEmpty(lt_id) && GyUtils.isNotEmpty(listLogisticInfo.get(0).getLogistic_price())) {
					String freight = listLogisticInfo.get(0).getLogistic_price();
					order_freight.setTag(GyUtils.isNumberTow(freight));
					order_freight.setText("￥" + GyUtils.isNumberTow(freight));
					order_priceSum_one.setText("￥" + GyUtils.isNumberTow(String.valueOf(goodsTotalrices + Double.valueOf(freight))));
					order_priceSum_two.setText("￥" + GyUtils.isNumberTow(String.valueOf(goodsTotalrices + Double.valueOf(freight))));
				}
				progressDialog.dismiss();
			} else {
				// The price request's onPostExecute dismisses the progress dialog; when either id
				// is missing it is dismissed here instead.
				if (GyUtils.isNotEmpty(pc_id) && GyUtils.isNotEmpty(lt_id)) {
					// 当前使用的积分
					String point = edt_points.getTag().toString();
					// 获取优惠券信息csn参数
					String csn = edt_coupons.getTag().toString();
					// 生成订单中参数sgp格式为单个商品参数以;分隔，要减去最后一个";"
					String sgpParams = "";
					if (GyUtils.isNotEmpty(sgp) && sgp.length() > 0) {
						sgpParams = sgp.toString().substring(0, sgp.toString().length() - 1);
					}
					// 调用AsyncTask异步任务改变订单价格
					LoadOrderConfirmValAsyncTask(ra_id, pc_id, lt_id, sgpParams, point, csn, "", "");
				} else {
					progressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * 调用AsyncTask异步任务：初始化获取数据
	 */
	class QueryInitDataAsyncTask extends AsyncTask<Void, Void, List<CarGoodsInfo>> {
		/**
		 * Loads the items, the coupon and point switches, the default address and the invoice
		 * options in one background pass, then hands the items to setOrderItemSellerList.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(OrderActivity.this, "加载中...", true, null);
		}

		@Override
		protected List<CarGoodsInfo> doInBackground(Void... params) {
			Log.i(TAG, "确认订单初始化：");
			DataService dataService = new DataServiceImpl();
			List<CarGoodsInfo> listGoodsInfo = new ArrayList<CarGoodsInfo>();
			try {
				// 团购类型
				if("bulk".equals(type)){
					listGoodsInfo.add(carGoodsInfo);
				} else if("spike".equals(type)){
					// 秒杀订单数据
					listGoodsInfo.add(carGoodsInfo);
				}else {
					// 商品选中
					if (GyUtils.isNotEmpty(Constants.confirmListOrderItem)) {
						for (String pdt_id : Constants.confirmListOrderItem) {
							if (GyUtils.isNotEmpty(Constants.listOrderItem)) {
								for (CarGoodsInfo goods : Constants.listOrderItem) {
									if (GyUtils.isNotEmpty(goods) && pdt_id.equals(goods.getPdt_id())) {
										listGoodsInfo.add(goods);
									}
								}
							}
						}
					}
					// 赠品加入订单
					if (GyUtils.isNotEmpty(Constants.listOrderItem)) {
						for (CarGoodsInfo goods : Constants.listOrderItem) {
							if (GyUtils.isNotEmpty(goods)) {
								// 2：赠品
								if ("2".equals(goods.getGoodsType())) {
									listGoodsInfo.add(goods);
								}
							}
						}
					}
	
					Map<String, OtherParams> resultMapFour = dataService.getCouponPointStatus();
					if (resultMapFour.containsKey("SUCCESS") && GyUtils.isNotEmpty(resultMapFour.get("SUCCESS"))) {
						OtherParams otherParams = resultMapFour.get("SUCCESS");
						if (GyUtils.isNotEmpty(otherParams)) {
							// 是否显示优惠券入口 0：不显示、1：显示
							coupon_status = otherParams.getCoupon_status();
							// 是否显示积分入口 0：不显示、1：显示
							point_status = otherParams.getPoint_status();
							// 积分抵扣比例
							consumed_rate = otherParams.getConsumed_rate();
						}
					}
				}
				
				// 默认显示地址信息
				if (GyUtils.isNotEmpty(Constants.member_info.getMemberAddress())) {
					for (MemberAddress address : Constants.member_info.getMemberAddress()) {
						if (GyUtils.isNotEmpty(address)) {
							if ("1".equals(address.getRa_is_default())) {
								// 收货地址ID
								ra_id = address.getRa_id();
								// 收货人
								mNameStr = address.getRa_name();
								// 收货人手机
								mTelephoneStr = address.getRa_mobile_phone();
								// 收货人地址
								mAddressStr = address.getCountry_province_city_district();
								// 收货人地址详细
								mDetailAddressStr = address.getRa_detail();
								break;
							}
						}
					}
					if (GyUtils.isEmpty(ra_id) && Constants.member_info.getMemberAddress().size() > 0) {
						ra_id = Constants.member_info.getMemberAddress().get(0).getRa_id();
						// 收货人
						mNameStr = Constants.member_info.getMemberAddress().get(0).getRa_name();
						// 收货人手机
						mTelephoneStr = Constants.member_info.getMemberAddress().get(0).getRa_mobile_phone();
						// 收货人地址
						mAddressStr = Constants.member_info.getMemberAddress().get(0).getCountry_province_city_district();
						// 收货人地址详细
						mDetailAddressStr = Constants.member_info.getMemberAddress().get(0).getRa_detail();
					}
				}
				// Fetched for every order type; left null when the server returns no content.
				Map<String, OtherParams> map = dataService.getInvoiceData();
				if(GyUtils.isNotEmpty(map) && map.containsKey("SUCCESS")){
					OtherParams otherParams = map.get("SUCCESS");
					if(GyUtils.isNotEmpty(otherParams) && GyUtils.isNotEmpty(otherParams.getInvoice_content())){
						// 发票内容
						invoiceContentArr = otherParams.getInvoice_content();
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "确认订单初始化" + e.toString());
				PgyCrashManager.reportCaughtException(OrderActivity.this, e);
			}
			return listGoodsInfo;
		}

		@Override
		protected void onPostExecute(List<CarGoodsInfo> result) {
			// The progress dialog is not dismissed here; the freight task started through
			// setOrderItemSellerList closes it.
			super.onPostExecute(result);
			mName.setText(mNameStr);
			mTelephone.setText(mTelephoneStr);
			mAddress.setText(mAddressStr);
			mDetailAddress.setText(mDetailAddressStr);
			// 是否显示领优惠券入口 0：不显示、1：显示
			if ("1".equals(coupon_status)) {
				coupons_lines.setVisibility(View.VISIBLE);
				lay_coupons.setVisibility(View.VISIBLE);
			}
			// 是否显示积分入口 0：不显示、1：显示
			if ("1".equals(point_status)) {
				points_lines.setVisibility(View.VISIBLE);
				lay_points.setVisibility(View.VISIBLE);
			}
			setOrderItemSellerList(getWindow().getDecorView(), LinearLayoutId, result);
		}
	}


	/**
	 * 选择自提时间
	 */
	class SelectTimeOnClickListener implements OnClickListener {
		/**
		 * A new time popup is created on each tap and anchored at the bottom centre of the page;
		 * all_choice_layout is passed to it.
		 */
		@Override
		public void onClick(View arg0) {
			menuWindow = new SelectTimePopupWindow(OrderActivity.this, new SelectTimePopupWindowListener(), all_choice_layout);
			menuWindow.showAtLocation((View) findViewById(R.id.order_parent_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * Handles the time popup's cancel and confirm buttons. Confirm reads the chosen time from the
	 * confirm view's tag, and an empty tag prompts for a time.
	 */
	class SelectTimePopupWindowListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			try {
				switch (view.getId()) {
				case R.id.select_time_dialog_cancel:
					menuWindow.dismiss();
					all_choice_layout.setVisibility(View.GONE);
					break;
				case R.id.select_time_dialog_confirm:
					// 点击确定
					TextView confirm = (TextView) view.findViewById(R.id.select_time_dialog_confirm);
					String selectTime = "";
					if(GyUtils.isNotEmpty(confirm.getTag())){
						selectTime = confirm.getTag().toString();
					}
					if(GyUtils.isNotEmpty(selectTime)){
						Date selectDate = sdf.parse(selectTime);
						Date nowDate = new Date();
						// 时间差(毫秒)
						long between_time = selectDate.getTime() - nowDate.getTime();
						// 时间差(小时)
						long between_hour = between_time / (1000 * 60 * 60);
						// The hour gap is integer-divided, so it needs two whole hours ahead: 2 h
						// 59 min gives 2 and is accepted, 1 h 59 min gives 1 and is refused, and
						// past times give a negative gap.
						if (between_hour >= 2) {
							ziTiTime_tv.setText(selectTime);
							menuWindow.dismiss();
							all_choice_layout.setVisibility(View.GONE);
						} else {
							Toast.makeText(OrderActivity.this, "请选择2小时以后的时间！", Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(OrderActivity.this, "请选择时间！", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Parse failures and other errors are only reported; the popup stays open.
				PgyCrashManager.reportCaughtException(OrderActivity.this, e);
			}
		}
	}
};
