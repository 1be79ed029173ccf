/*
 * Drives a product detail page for a promoted item: a group-buy when typeParams is "-101" or a
 * flash sale when it is "-102". onCreateView runs initUI, which reads the host activity's intent
 * and wires listeners, then initData, which starts the countdown and the load chain.
 * QueryGoodsInfoTask loads the goods and rating, then QueryGoodsStandardTask loads the spec list.
 * If specs exist, QueryGoodsStandardDetailTask matches the selected values against the goods'
 * SKUs; otherwise QueryGoodsPdtIdTask builds one SKU from the goods. Either last step fills prices
 * and stock and gates the buy button by time, and addOrNowBuy validates before opening
 * OrderActivity.
 */
package cn.com.gy.guanyib2c.activity.seach;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.login.LoginActivity;
import cn.com.gy.guanyib2c.activity.shoppingCar.OrderActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.seach.GoodsInfo;
import cn.com.gy.guanyib2c.model.seach.GoodsStandard;
import cn.com.gy.guanyib2c.model.seach.GoodsStandardDetail;
import cn.com.gy.guanyib2c.model.seach.GroupPurchase;
import cn.com.gy.guanyib2c.model.seach.SeckillPurchase;
import cn.com.gy.guanyib2c.model.shoppingCar.CarGoodsInfo;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.PopupWindow.ItemInfoGuiGePopupWindow;
import cn.com.gy.guanyib2c.util.TimerTextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pgyersdk.crash.PgyCrashManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 商品信息页面
 * 
 */
public class SalesPromotionFragmentPage extends Fragment {
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Inflated root of the page. Every view lookup in initUI and initViewPager goes through it,
	 * and the spec popup is anchored to a child found here.
	 */
	private View mView; // 缓存Fragment view
	private Button itemInfo_page_guige_btn; // 选择规格
	private SwipeRefreshLayout swipeLayout;
	/**
	 * typeParams selects the branch throughout the class: "-101" for group-buy, "-102" for flash
	 * sale. Any other value, null included, skips every promotion branch, so prices and stock stay
	 * unset and the buy button stays disabled.
	 */
	private String g_id, typeParams = ""; // 商品信息id
	/**
	 * One dialog shared by the tasks. QueryGoodsInfoTask shows it, and it stays up until the
	 * detail task or the pdt task dismisses it at the end of the chain.
	 */
	private CustomProgress progressDialog;
	private Button itemInfo_nowBuy_btn; //立即购买按钮
	private Button itemInfo_btn_basicIntroduce; //图文介绍
	private Button itemInfo_btn_comment; //晒单
	private Button itemInfo_btn_griphic; //图文详情
	private ViewPager viewPager; //展现商品图片
	/**
	 * One dot indicator per picture page, rebuilt in initViewPager. onPageSelected walks this
	 * array, so its length must equal the number of pages.
	 */
	private ImageView[] imageViews; //小圆点图片的集合
	private DisplayImageOptions options; //商品详情加载参数配置
	/**
	 * A single listener instance is reused for every image load, so its remembered URI list lets
	 * each picture fade in only the first time it is shown.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private GoodsInfo goodsInfo;//商品信息
	private GroupPurchase groupPurchase; //团购
	private SeckillPurchase seckillPurchase; //秒杀
	/**
	 * Holds at most one entry, the matched or synthesized SKU. Element 0's sku id is passed as
	 * pdt_id and becomes the order item. It is set to null when matching fails, which makes
	 * addOrNowBuy refuse to buy.
	 */
	private List<GoodsStandardDetail> listGoodsStandardDetail; //规格详情集合
	/**
	 * Spec dimensions from the server. Each entry's selectedValue is changed in place, first to
	 * its first value by QueryGoodsStandardTask and then by the popup's confirm handler.
	 */
	private List<GoodsStandard> listGoodsStandard; //规格集合
	private ItemInfoGuiGePopupWindow menuWindow; //选择按钮弹出全屏Popupwindow
	/**
	 * Each array holds the spec name at index 0 and the chosen value at index 1. It is replaced by
	 * the list the popup attaches to its confirm view.
	 */
	private List<String[]> listParamsReturn = new ArrayList<String[]>();//规格详情集合-》页面返回的选择规格，页面显示使用
	/**
	 * Written on the background thread by QueryGoodsInfoTask and read in its onPostExecute. It
	 * stays null when the rating call fails or returns no "SUCCESS" value.
	 */
	private String avg_score; //商品评分
	private TimerTextView sales_promotion_page_timer_tv; //计时器
	private TextView itemInfo_xiangou, item_info_cuxiaojia, item_info_goodsName, item_info_shichangjia, item_info_jiesheng, item_info_kucun, sales_promotion_page_timer_tv_left;
	private EditText itemInfo_itemTextNum; //购买数量栏
	private ImageView itemInfo_numJia,itemInfo_numJian; //购买数量加、减
	private RatingBar itemInfo_ratingBar; 
	private LinearLayout all_choice_layout; //半透明灰色背景布局
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so the root's layout params from XML are
		// dropped; the SuppressLint annotation silences the lint warning for this.
		mView = inflater.inflate(R.layout.sales_promotion_fragment_page, null);
		// initUI must run before initData, because initData reads typeParams, the promotion
		// objects and the views that initUI sets.
		initUI();
		initData();
		return mView;
	}
	
	/**
	 * 初始化UI视图
	 */
	public void initUI() {
		// All setup sits in one try block. An exception stops the wiring at that point, is logged
		// with the method name and is reported through the crash manager.
		try {
			swipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.item_info_fragment_page_swipe_container);
			// Pull-to-refresh reloads nothing here: the handler only stops the spinner, so the
			// gesture has no effect on the page data.
			swipeLayout.setOnRefreshListener(new OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					//下拉时直接结束刷新
					swipeLayout.setRefreshing(false);
					
				}
			});
			swipeLayout.setColorScheme(R.color.gray, R.color.gray, R.color.gray, R.color.gray); 
			
			// Parameters come from the host activity's intent, not from fragment arguments, so
			// this fragment depends on the activity that hosts it being started with these extras.
			Intent intent = getActivity().getIntent();
			g_id = intent.getStringExtra("g_id");//商品信息id
			
			/*********************团购、秒杀参数******************/
			typeParams = intent.getStringExtra("typeParams");
			// Only the promotion object that matches typeParams is read; the other stays null.
			// Every later branch tests typeParams the same way before touching either object.
			if ("-101".equals(typeParams)) { //团购
				groupPurchase = (GroupPurchase) intent.getSerializableExtra("groupPurchase");
			} else if ("-102".equals(typeParams)) { //秒杀
				seckillPurchase = (SeckillPurchase) intent.getSerializableExtra("seckillPurchase");
			}
			
			progressDialog = new CustomProgress(getActivity());

			item_info_goodsName = (TextView) mView.findViewById(R.id.item_info_goodsName);
			item_info_cuxiaojia = (TextView) mView.findViewById(R.id.item_info_cuxiaojia);
			item_info_shichangjia = (TextView) mView.findViewById(R.id.item_info_shichangjia);
			item_info_jiesheng = (TextView) mView.findViewById(R.id.item_info_jiesheng);
			item_info_kucun = (TextView) mView.findViewById(R.id.item_info_kucun);
			itemInfo_xiangou = (TextView) mView.findViewById(R.id.itemInfo_xiangou);
			sales_promotion_page_timer_tv_left = (TextView) mView.findViewById(R.id.sales_promotion_page_timer_tv_left);
			sales_promotion_page_timer_tv = (TimerTextView) mView.findViewById(R.id.sales_promotion_page_timer_tv);
			
			itemInfo_page_guige_btn = (Button) mView.findViewById(R.id.itemInfo_page_guige_btn);
			itemInfo_page_guige_btn.setOnClickListener(new GuigeBtnOnClickListener());
			all_choice_layout = (LinearLayout) mView.findViewById(R.id.all_choice_layout);
			
			itemInfo_numJian = (ImageView) mView.findViewById(R.id.itemInfo_numJian);
			itemInfo_numJian.setOnClickListener(new NumJianListener());
			itemInfo_itemTextNum = (EditText) mView.findViewById(R.id.itemInfo_itemTextNum);
			itemInfo_numJia = (ImageView) mView.findViewById(R.id.itemInfo_numJia);
			itemInfo_numJia.setOnClickListener(new NumJiaListener());
			
			itemInfo_nowBuy_btn = (Button) mView.findViewById(R.id.itemInfo_nowBuy_btn);
			// Starts disabled. Only QueryGoodsStandardDetailTask or QueryGoodsPdtIdTask enables
			// it, and only when the promotion has started and not ended.
			itemInfo_nowBuy_btn.setEnabled(false);
			itemInfo_nowBuy_btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					addOrNowBuy(); //立即购买
				}
			});
			
			itemInfo_btn_griphic = (Button) mView.findViewById(R.id.itemInfo_btn_griphic);//图文详情
			itemInfo_btn_griphic.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the picture-and-text detail screen only after goodsInfo has loaded.
					// The extras copy the current on-screen quantity, stock and price text, so the
					// next screen shows the same values this page shows.
					if (GyUtils.isNotEmpty(goodsInfo)) {
						Intent intent = new Intent(getActivity(), ItemInfoFragmentPageDetail.class);
						intent.putExtra("itemDetail", "btn_griphic");
						// pdt_id is sent only when a SKU has been matched, so the detail screen
						// must cope with the extra being absent.
						if (GyUtils.isNotEmpty(listGoodsStandardDetail) && listGoodsStandardDetail.size() > 0){
							intent.putExtra("pdt_id", listGoodsStandardDetail.get(0).getSku_id());
						}
						intent.putExtra("num", itemInfo_itemTextNum.getText().toString());
						intent.putExtra("stock", item_info_kucun.getText().toString());
						intent.putExtra("g_id", g_id);
						intent.putExtra("cuXiaoJia", item_info_cuxiaojia.getText().toString());
						intent.putExtra("g_on_sale", goodsInfo.getApprove_status());
						intent.putExtra("mobile_show", goodsInfo.getMobile_show());
						intent.putExtra("pic_url", goodsInfo.getG_picture());
						intent.putExtra("typeParams", typeParams);
						// The promotion title is sent as the name instead of the goods' own name,
						// matching what onPostExecute shows in item_info_goodsName.
						if ("-101".equals(typeParams)) { //团购
							intent.putExtra("goodsName", groupPurchase.getGp_title());
						} else if ("-102".equals(typeParams)) { //秒杀
							intent.putExtra("goodsName", seckillPurchase.getSp_title());
						}
						startActivity(intent);
				        getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			});
			itemInfo_btn_basicIntroduce = (Button) mView.findViewById(R.id.itemInfo_btn_basicIntroduce);
			itemInfo_btn_basicIntroduce.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same extras as the picture-and-text button. Only the itemDetail value
					// differs, and it tells the shared detail screen which section to open.
					if (GyUtils.isNotEmpty(goodsInfo)) {
						Intent intent = new Intent(getActivity(), ItemInfoFragmentPageDetail.class);
						intent.putExtra("itemDetail", "btn_basicIntroduce");
						if (GyUtils.isNotEmpty(listGoodsStandardDetail) && listGoodsStandardDetail.size() > 0){
							intent.putExtra("pdt_id", listGoodsStandardDetail.get(0).getSku_id());
						}
						intent.putExtra("num", itemInfo_itemTextNum.getText().toString());
						intent.putExtra("stock", item_info_kucun.getText().toString());
						intent.putExtra("g_id", g_id);
						intent.putExtra("cuXiaoJia", item_info_cuxiaojia.getText().toString());
						intent.putExtra("g_on_sale", goodsInfo.getApprove_status());
						intent.putExtra("mobile_show", goodsInfo.getMobile_show());
						intent.putExtra("pic_url", goodsInfo.getG_picture());
						intent.putExtra("typeParams", typeParams);
						if ("-101".equals(typeParams)) { //团购
							intent.putExtra("goodsName", groupPurchase.getGp_title());
						} else if ("-102".equals(typeParams)) { //秒杀
							intent.putExtra("goodsName", seckillPurchase.getSp_title());
						}
						startActivity(intent);
				        getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			});
			itemInfo_btn_comment = (Button) mView.findViewById(R.id.itemInfo_btn_comment);
			itemInfo_ratingBar = (RatingBar) mView.findViewById(R.id.itemInfo_ratingBar); //评分
			itemInfo_btn_comment.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the review list with fewer extras than the two detail buttons: there
					// is no promotional price, picture or name, only the ids, quantity, stock and
					// sale flags.
					if (GyUtils.isNotEmpty(goodsInfo)) {
						Intent intent = new Intent(getActivity(), GoodsCommentListActivity.class);
						if (GyUtils.isNotEmpty(listGoodsStandardDetail) && listGoodsStandardDetail.size() > 0){
							intent.putExtra("pdt_id", listGoodsStandardDetail.get(0).getSku_id());
						}
						intent.putExtra("num", itemInfo_itemTextNum.getText().toString());
						intent.putExtra("stock", item_info_kucun.getText().toString());
						intent.putExtra("g_id", g_id);
						intent.putExtra("g_on_sale", goodsInfo.getApprove_status());
						intent.putExtra("mobile_show", goodsInfo.getMobile_show());
						intent.putExtra("typeParams", typeParams);
						startActivity(intent);
				        getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	/**
	 * 初始化数据
	 */
	public void initData() {
		
		/*********************团购、秒杀参数******************/
		if ("-101".equals(typeParams)) { //团购
			// Sets the buy label, the per-person limit text, and a countdown that runs either to
			// the start time or to the end time. It finishes by starting the load chain whatever
			// the type.
			itemInfo_nowBuy_btn.setText("立刻购买");
			if (GyUtils.isNotEmpty(groupPurchase)) {
				if (GyUtils.isNotEmpty(groupPurchase.getGp_per_number())) {
					itemInfo_xiangou.setText("(每人限购：" + groupPurchase.getGp_per_number() + "件)");
					itemInfo_xiangou.setVisibility(View.VISIBLE);
				}
				
				/********************时间判断***********************/
				if (GyUtils.isBeforeNowDate(groupPurchase.getGp_start_time())) { //表示已开始
					sales_promotion_page_timer_tv_left.setText("剩余时间：");
					if(GyUtils.isNotEmpty(groupPurchase.getGp_end_time())) {
						sales_promotion_page_timer_tv.setTag("3"); //计时器标识
						sales_promotion_page_timer_tv.stopRun(); //1、先将timer线程停掉
						sales_promotion_page_timer_tv.removeCallbacks(sales_promotion_page_timer_tv); //2、将线程池移除
						// GyUtils.getDistanceTimes turns the gap between now and the target time
						// into the long array the timer view takes through setTimes.
						long[] times = GyUtils.getDistanceTimes(GyUtils.getNowDate(), groupPurchase.getGp_end_time());
						sales_promotion_page_timer_tv.setTimes(times);
						// beginRun is given the buy button, and its return value is kept in the
						// app-wide static list Constants.listTimerTextViewByPage.
						Constants.listTimerTextViewByPage.add(sales_promotion_page_timer_tv.beginRun(itemInfo_nowBuy_btn));
					}
				} else { //表示未开始
					sales_promotion_page_timer_tv_left.setText("即将开始：");
					if(GyUtils.isNotEmpty(groupPurchase.getGp_start_time())) {
						sales_promotion_page_timer_tv.setTag("4"); //计时器标识
						sales_promotion_page_timer_tv.stopRun(); //1、先将timer线程停掉
						sales_promotion_page_timer_tv.removeCallbacks(sales_promotion_page_timer_tv); //2、将线程池移除
						long[] times = GyUtils.getDistanceTimes(GyUtils.getNowDate(), groupPurchase.getGp_start_time());
						sales_promotion_page_timer_tv.setTimes(times);
						Constants.listTimerTextViewByPage.add(sales_promotion_page_timer_tv.beginRun(itemInfo_nowBuy_btn));
					}
				}
			}
		} else if ("-102".equals(typeParams)) { //秒杀
			itemInfo_nowBuy_btn.setText("立刻抢购");
			if (GyUtils.isNotEmpty(seckillPurchase)) {
				if (GyUtils.isNotEmpty(seckillPurchase.getSp_number())) {
					// The text is fixed at one item whatever sp_number holds. It matches the
					// one-item rule that addOrNowBuy enforces for flash sales.
					itemInfo_xiangou.setText("(秒杀数量：1件)");
					itemInfo_xiangou.setVisibility(View.VISIBLE);
				}
				
				/********************时间判断***********************/
				if (GyUtils.isBeforeNowDate(seckillPurchase.getSp_start_time())) { //表示已开始
					sales_promotion_page_timer_tv_left.setText("剩余时间：");
					if(GyUtils.isNotEmpty(seckillPurchase.getSp_end_time())) {
						sales_promotion_page_timer_tv.setTag("3"); //计时器标识
						sales_promotion_page_timer_tv.stopRun(); //1、先将timer线程停掉
						sales_promotion_page_timer_tv.removeCallbacks(sales_promotion_page_timer_tv); //2、将线程池移除
						long[] times = GyUtils.getDistanceTimes(GyUtils.getNowDate(), seckillPurchase.getSp_end_time());
						sales_promotion_page_timer_tv.setTimes(times);
						Constants.listTimerTextViewByPage.add(sales_promotion_page_timer_tv.beginRun(itemInfo_nowBuy_btn));
					}
				} else { //表示未开始
					sales_promotion_page_timer_tv_left.setText("即将开始：");
					if(GyUtils.isNotEmpty(seckillPurchase.getSp_start_time())) {
						sales_promotion_page_timer_tv.setTag("4"); //计时器标识
						sales_promotion_page_timer_tv.stopRun(); //1、先将timer线程停掉
						sales_promotion_page_timer_tv.removeCallbacks(sales_promotion_page_timer_tv); //2、将线程池移除
						long[] times = GyUtils.getDistanceTimes(GyUtils.getNowDate(), seckillPurchase.getSp_start_time());
						sales_promotion_page_timer_tv.setTimes(times);
						Constants.listTimerTextViewByPage.add(sales_promotion_page_timer_tv.beginRun(itemInfo_nowBuy_btn));
					}
				}
			}
		}
		
		// Runs for both promotion types and for none. The chain of tasks it starts is what
		// eventually fills prices and stock and enables the buy button.
		loadQueryGoodsInfoTask(); //初始化view后要查询的任务方法写在这里
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}

	/**
	 * 立即购买
	 */
	public void addOrNowBuy() {
		// Checks run in a fixed order: login, SKU, quantity present, quantity at least 1, stock
		// present, on sale, app-purchasable, quantity within stock, then the promotion rule. The
		// first failing check shows its toast and stops. For example, num "3" with stock "2" gives
		// the out-of-stock toast.
		try {
			// A visitor with no member info or no member id is sent to the login screen instead of
			// buying.
			if (GyUtils.isEmpty(Constants.member_info) || GyUtils.isEmpty(Constants.member_info.getM_id())) {
				Intent intent = new Intent(getActivity(),LoginActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			} else {
				// A SKU id is required because it becomes both the order's pdt_id and the single
				// confirmed order item.
				if (GyUtils.isEmpty(listGoodsStandardDetail) || listGoodsStandardDetail.size() == 0 
						|| GyUtils.isEmpty(listGoodsStandardDetail.get(0).getSku_id())){
					Toast.makeText(getActivity(), "该商品没有规格信息，不能购买！", Toast.LENGTH_SHORT).show();
					
				} else {
					// Stock is read back from the label that the detail or pdt task filled. If
					// neither has run, the label is empty and the out-of-stock toast fires.
					String stock = item_info_kucun.getText().toString(); //当前页面的库存
					String num = itemInfo_itemTextNum.getText().toString();
					if (GyUtils.isEmpty(num)) {
						Toast.makeText(getActivity(), "请选择商品数量！", Toast.LENGTH_SHORT).show();
						
					} else if (Integer.valueOf(num) < 1) {
						Toast.makeText(getActivity(), "商品数量不能小于1！", Toast.LENGTH_SHORT).show();
						
					} else if (GyUtils.isEmpty(stock)) {
						Toast.makeText(getActivity(), "库存不足！", Toast.LENGTH_SHORT).show();
					} else if (GyUtils.isNotEmpty(goodsInfo) && "instock".equals(goodsInfo.getApprove_status())) { //instock：下架  onsale：上架
						Toast.makeText(getActivity(), "该商品已下架，无法购买！", Toast.LENGTH_SHORT).show();
					} else if (GyUtils.isNotEmpty(goodsInfo) && "0".equals(goodsInfo.getMobile_show()) ) { //0：无法在app上购买  1：可在app上购买
						Toast.makeText(getActivity(), "该商品无法在app上购买！", Toast.LENGTH_SHORT).show();
					} else if (Integer.valueOf(num) > Integer.valueOf(stock)) {
						Toast.makeText(getActivity(), "库存不足！", Toast.LENGTH_SHORT).show();
					} else {
						// Only the two promotion types lead to an order. With any other typeParams
						// every check can pass and the click still does nothing.
						if ("-101".equals(typeParams)) { //团购
							
							// The per-person limit is checked only when gp_per_number is set. For
							// example, num "3" with a limit of "2" shows the over-limit toast,
							// while num "2" goes through.
							if (GyUtils.isNotEmpty(groupPurchase.getGp_per_number()) && 
									Integer.valueOf(num) > Integer.valueOf(groupPurchase.getGp_per_number())) {
								Toast.makeText(getActivity(), "大于限购数量！", Toast.LENGTH_SHORT).show();
							} else {
								/**************************商品信息******************************/
								CarGoodsInfo carGoodsInfo = new CarGoodsInfo();
								carGoodsInfo.setG_id(groupPurchase.getG_id()); //商品ID
								carGoodsInfo.setPdt_id(listGoodsStandardDetail.get(0).getSku_id()); //规格ID
								carGoodsInfo.setG_picture(groupPurchase.getGp_picture()); //商品图片
								carGoodsInfo.setG_name(groupPurchase.getGp_title()); //商品名称
								carGoodsInfo.setPdt_sale_price(groupPurchase.getGp_price()); //销售价
								carGoodsInfo.setPdt_nums(num); //商品数量
								carGoodsInfo.setType_id(groupPurchase.getGp_id()); //多种营销ID
								
								/***********************先把订单list清空，再添加一条要确定订单的item***********************/
								Constants.confirmListOrderItem.clear();
								Constants.confirmListOrderItem.add(listGoodsStandardDetail.get(0).getSku_id());
						        
						        Intent intent = new Intent(getActivity(), OrderActivity.class);
						        // "bulk" tells OrderActivity the order is a group-buy; the
						        // flash-sale branch sends "spike" instead. The cart item travels
						        // as a Serializable in the bundle.
						        intent.putExtra("type", "bulk"); //团购
						        Bundle bundle = new Bundle();
						        bundle.putSerializable("carGoodsInfo", carGoodsInfo);
						        intent.putExtras(bundle);
						        startActivity(intent);
						        getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
							}
						} else if ("-102".equals(typeParams)) { //秒杀

							// Flash sales allow exactly one item per purchase. For example, num
							// "2" is rejected here even when stock allows it.
							if (Integer.valueOf(num) > 1) {
								Toast.makeText(getActivity(), "秒杀商品每次只能购买一件！", Toast.LENGTH_SHORT).show();
							} else {
								/**************************商品信息******************************/
								CarGoodsInfo carGoodsInfo = new CarGoodsInfo();
								// Built the same way as the group-buy item, but from the
								// flash-sale fields; type_id carries the flash-sale id.
								carGoodsInfo.setG_id(seckillPurchase.getG_id()); //商品ID
								carGoodsInfo.setPdt_id(listGoodsStandardDetail.get(0).getSku_id()); //规格ID
								carGoodsInfo.setG_picture(seckillPurchase.getSp_picture()); //商品图片
								carGoodsInfo.setG_name(seckillPurchase.getSp_title()); //商品名称
								carGoodsInfo.setPdt_sale_price(seckillPurchase.getSp_price()); //销售价
								carGoodsInfo.setPdt_nums(num); //商品数量
								carGoodsInfo.setType_id(seckillPurchase.getSp_id()); //多种营销ID
								
								/***********************先把订单list清空，再添加一条要确定订单的item***********************/
								Constants.confirmListOrderItem.clear();
								Constants.confirmListOrderItem.add(listGoodsStandardDetail.get(0).getSku_id());
						        
						        Intent intent = new Intent(getActivity(), OrderActivity.class);
						        intent.putExtra("type", "spike"); //秒杀
						        Bundle bundle = new Bundle();
						        bundle.putSerializable("carGoodsInfo", carGoodsInfo);
						        intent.putExtras(bundle);
						        startActivity(intent);
						        getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
							}
						}
					}
				}
			}
		} catch (NumberFormatException e) {
			// Only number-format failures from the Integer.valueOf calls on quantity, stock or
			// limit are caught. They are reported silently, and the user sees no message.
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	/**
	 * 发送请求，查询商品信息
	 */
	private void loadQueryGoodsInfoTask() {
		// Every load step first checks connectivity. When offline it shows a toast and does not
		// start the task, so the chain ends there and later steps never run.
		if (MainApplication.thisApplication.isConnected()) {
			new QueryGoodsInfoTask().execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 发送请求，查询商品规格
	 */
	private void loadQueryGoodsStandardTask() {
		if (MainApplication.thisApplication.isConnected()) {
			// Called from QueryGoodsInfoTask once goods data with a non-empty id is in hand.
			new QueryGoodsStandardTask().execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * 发送请求，查询商品规格详情
	 */
	private void loadQueryGoodsStandardDetailTask(boolean isShowProgress) {
		// isShowProgress is true when the user confirms a spec in the popup. It is false when the
		// call continues the load chain, because the dialog from QueryGoodsInfoTask is still
		// showing then.
		if (MainApplication.thisApplication.isConnected()) {
			new QueryGoodsStandardDetailTask(isShowProgress).execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * 发送请求，根据商品Id查询pdt_id
	 */
	private void loadQueryGoodsPdtIdTask() {
		if (MainApplication.thisApplication.isConnected()) {
			// The single-SKU path, taken when the goods have no spec list.
			new QueryGoodsPdtIdTask().execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * 展现商品图片
	 */
	@SuppressWarnings("deprecation")
	private void initViewPager() {
		// Builds up to four picture pages from goodsInfo's detail pictures, plus one dot per page,
		// then attaches the adapter and the page listener. Any exception is reported and leaves
		// the pager without an adapter.
		try {
			viewPager = (ViewPager) mView.findViewById(R.id.itemInfo_viewpager); //展现ViewPager
			ViewGroup viewGroup = (ViewGroup) mView.findViewById(R.id.viewgroup); //展现小圆点
			
			//将要分页显示的View装入数组中  
			List<View> views = new ArrayList<View>();
			// Counts pages actually added. Blank URLs are skipped without counting, and the loop
			// stops once four pages exist; for example, six non-blank URLs give pages with ids 0
			// to 3.
			int num = 0;
			
			if (GyUtils.isNotEmpty(goodsInfo) && GyUtils.isNotEmpty(goodsInfo.getDetailPictures())) {
				for (String imageUrlStr : goodsInfo.getDetailPictures()) {
					if (GyUtils.isNotEmpty(imageUrlStr)) {
						if (num < 4) {
							ImageView goodsPicture = new ImageView(mView.getContext());
							LayoutParams goodsPicture_params=new LayoutParams(LayoutParams.FILL_PARENT , LayoutParams.FILL_PARENT);	
							goodsPicture.setLayoutParams(goodsPicture_params);
							// Every page starts with the placeholder drawable. Only page 0 loads
							// its real image here; the others load when onPageSelected picks them.
							goodsPicture.setImageResource(R.drawable.default_picture);
							goodsPicture.setScaleType(ScaleType.CENTER_INSIDE);
							
							//只有第一张图片立即加载，其余在翻页时加载
							if (num == 0 && GyUtils.isNotEmpty(imageUrlStr) && GyUtils.isNotEmpty(imageUrlStr)) { 
								String imageUrlFull = imageUrlStr;
								// A URL that does not contain "http" is treated as a path and
								// prefixed with the shop host. A URL that already contains it is
								// used unchanged.
								if (!imageUrlFull.contains("http")) {
									imageUrlFull = "http://www.shop.example" + imageUrlFull;
								}
								ImageLoader.getInstance().displayImage(
										imageUrlFull, goodsPicture, 
										options, animateFirstListener);
							}
							
							// The page index is stored as the view id and the whole goodsInfo as
							// its tag. The click handler sends both to ImagePagerActivity, and
							// onPageSelected uses the id to pick the URL.
							goodsPicture.setId(num);
							goodsPicture.setTag(goodsInfo);
							goodsPicture.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("goodsInfo", (GoodsInfo)v.getTag());
									intent.putExtras(bundle);
									intent.putExtra("index", v.getId());
									startActivity(intent);
									getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
								}
							});
							views.add(goodsPicture);
							num++;
						} else {
							break;
						}
						
					}
				}
			}
			//将要分页显示的View装入数组中
			
			//创建小圆点显示view
			imageViews = new ImageView[views.size()];  
	        // 广告栏的小圆点图标  
	        for (int i = 0; i < imageViews.length; i++) {  
	            imageViews[i] = new ImageView(mView.getContext());  
	            // 默认选中的是第一张图片，此时第一个小圆点是选中状态，其他不是  
	            if (i == 0) {  
	                imageViews[i].setBackgroundResource(R.drawable.feature_point_cur);  
	            } else {  
	                imageViews[i].setBackgroundResource(R.drawable.feature_point);  
	            }  
	            // Dots are appended to the container on each call; nothing is removed first.
	            viewGroup.addView(imageViews[i]);
	        }
	        //创建小圆点显示view
	        
	        viewPager.setAdapter(new MyAdapter(views));
	        // The adapter and the page listener share the same views list, so page index i in the
	        // listener refers to the same ImageView the adapter shows.
	        viewPager.setOnPageChangeListener(new MyOnPageChangedListener(views));
	        //完成将ViewPager指定到视图
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	/**
	 * Fragment中点击规格按钮，显示Popupwindow
	 */
	class GuigeBtnOnClickListener implements OnClickListener{

		//显示PopupWindow
		public void onClick(View v) {
			// A new popup is built on every tap from the current spec list, together with the dim
			// background layout it shows. Its button clicks come back to
			// ItemInfoGuiGePopupWindowListener, and it is anchored to the bottom centre of the
			// page's parent view.
			menuWindow = new ItemInfoGuiGePopupWindow(getActivity(), new ItemInfoGuiGePopupWindowListener(),listGoodsStandard,all_choice_layout);
			menuWindow.showAtLocation((View) mView.findViewById(R.id.itemInfo_parent_view), 
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	
	/**
	 * 为Fragment中规格弹出的按钮PopupWindow提供监听器
	 */
	class ItemInfoGuiGePopupWindowListener implements android.view.View.OnClickListener{

		/**
		 * Handles the popup's two buttons by view id. Cancel just closes the popup and hides the
		 * dim layer. Confirm reads the selections, updates the spec button text and each spec's
		 * selected value, and then re-runs SKU matching with the progress dialog shown.
		 */
		@SuppressWarnings("unchecked")
		public void onClick(View v) {
			try {
				int id = v.getId();
				switch (id) {
				case R.id.itemInfo_guige_dialog_cancel: //取消选择规格
					menuWindow.dismiss();
					all_choice_layout.setVisibility(View.GONE);
					break;
				case R.id.itemInfo_guige_dialog_confirm: //确认选择规格
					TextView textView = (TextView) v.findViewById(R.id.itemInfo_guige_dialog_confirm);
					// The confirm view carries the chosen selections in its tag, hence the
					// unchecked cast to a list of name/value pairs.
					listParamsReturn = (List<String[]>) textView.getTag();
					
					//显示到规格按钮上
					StringBuffer sb = new StringBuffer("");
					if (listParamsReturn != null && listParamsReturn.size() > 0) {
						for (String[] param : listParamsReturn) {
							// Only values are shown, each followed by two spaces. For example,
							// [["Color","Red"],["Size","L"]] gives the button text "Red  L  ".
							sb.append(param[1] + "  ");
						}
					}
					itemInfo_page_guige_btn.setText(sb.toString());
					//显示到规格按钮上
					
					menuWindow.dismiss();
					all_choice_layout.setVisibility(View.GONE);
					
					//根据选择的值处理规格，在处理规格详情
					if (GyUtils.isNotEmpty(listGoodsStandard)) {
						// Names are compared after trimming. A spec with no matching pair keeps
						// its previous selectedValue, which starts as its first value.
						for (GoodsStandard goodsStandard : listGoodsStandard) {
							if (listParamsReturn != null && listParamsReturn.size() > 0) {
								for (String[] param : listParamsReturn) {
									if (GyUtils.isNotEmpty(goodsStandard.getSku_name()) && 
											goodsStandard.getSku_name().trim().equals(param[0].trim())) {
										goodsStandard.setSelectedValue(param[1].trim());
									}
								}
							}
						}
						// Matching runs only when a spec list exists. In the single-SKU case the
						// spec button is invisible, so this path is not reached.
						loadQueryGoodsStandardDetailTask(true);
					}
					//根据选择的值处理规格，在处理规格详情
					break;
				default:
					break;
			}
			} catch (Exception e) {
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}
	
	/**
	 * 查询商品信息
	 */
	class QueryGoodsInfoTask extends AsyncTask<Void, Void, Map<String, List<GoodsInfo>>>{

		/**
		 * First step of the load chain: fetches the goods by g_id and the average rating on a
		 * background thread, then fills the name and pictures and starts the spec query.
		 */
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
			// CustomProgress.show returns the dialog it shows. Assigning it back makes every later
			// dismiss call act on that visible dialog.
			progressDialog = progressDialog.show(getActivity(), "加载中...",
					true, null);
			
		}
		
		@Override
		protected Map<String, List<GoodsInfo>> doInBackground(Void... params)
		{
			
			Log.i(TAG, "查询商品：");
			
			DataService dataService = new DataServiceImpl();
			Map<String, List<GoodsInfo>> resultMap = new HashMap<String, List<GoodsInfo>>();
			
			try {
				// Per how onPostExecute reads it, a successful result sits under "SUCCESS" and a
				// failure uses its message as the key. If the call throws, the empty map created
				// above is returned, never null.
				resultMap = dataService.getGoodsInfo(g_id); //接口查询商品信息
				
				/*********************查询商品评分******************/
				Map<String, String> map = dataService.getGoodsInfoCommentAvg(g_id);
				if (GyUtils.isNotEmpty(map) && map.containsKey("SUCCESS") && GyUtils.isNotEmpty(map.get("SUCCESS"))) {
					avg_score = map.get("SUCCESS");
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			
			return resultMap;
		}
		
		@Override
		protected void onPostExecute(Map<String, List<GoodsInfo>> resultMap)
		{
			super.onPostExecute(resultMap);
			
			/**********设置商品评分********/
			float rating = 0;
			// A missing or unparsable score leaves the rating bar at 0.
			try {
				if (GyUtils.isNotEmpty(avg_score)) {
					rating = Float.valueOf(avg_score);
				}
			} catch (NumberFormatException e) {
			}
			itemInfo_ratingBar.setRating(rating);
			/**********设置商品评分********/
			
			if (resultMap.containsKey("SUCCESS")) {
				if (GyUtils.isNotEmpty(resultMap.get("SUCCESS"))) {
					//解析商品信息
					List<GoodsInfo> list = resultMap.get("SUCCESS");
					if (GyUtils.isNotEmpty(list) && list.size() > 0) {
						// Only the first goods record is used, and it becomes the shared goodsInfo
						// that later tasks read.
						goodsInfo = list.get(0);
						
						if (GyUtils.isNotEmpty(goodsInfo) && GyUtils.isNotEmpty(goodsInfo.getG_id())) {
							// The dialog is deliberately left open here. It is dismissed at the
							// end of the detail task or the pdt task.
							loadQueryGoodsStandardTask(); //查询商品规格
							
							/*********************团购、秒杀参数******************/
							if ("-101".equals(typeParams)) { //团购
								//商品详情
								Constants.goodsInfo_app_desc = groupPurchase.getGp_mobile_desc();
								//商品名称
								item_info_goodsName.setText(groupPurchase.getGp_title());
							} else if ("-102".equals(typeParams)) { //秒杀
								//商品详情
								Constants.goodsInfo_app_desc = seckillPurchase.getSp_mobile_desc(); 
								//商品名称
								item_info_goodsName.setText(seckillPurchase.getSp_title());
							}
							
							//商品品牌、功效词-- 商品属性
							Constants.goodsInfo_productParams = goodsInfo.getItemextraunsaleprop();
							
							initViewPager();
							
						}
					}
				} else { //商品信息为空
					progressDialog.dismiss();
					Toast.makeText(getActivity(), "未查询到相关的商品信息！", Toast.LENGTH_SHORT).show();
				}
			} else {
				String errorMsg = "";
				// The first key of the failure map is used as the message. An empty map (from an
				// exception) leaves it blank, so the toast shows only the trailing punctuation.
				for (Map.Entry<String, List<GoodsInfo>> entry : resultMap.entrySet()){  
					errorMsg = entry.getKey();
					break;
		        }
				
				// The server's empty-data message is replaced with a friendlier "no matching
				// goods" message.
				if ("查询数据为空".equals(errorMsg)) {
					errorMsg = "未查询到相关的商品信息";
				}
				
				progressDialog.dismiss();
				Toast.makeText(getActivity(), errorMsg + "！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/**
	 * 查询商品规格
	 */
	class QueryGoodsStandardTask extends AsyncTask<Void, Void, Map<String, List<GoodsStandard>>>{

		/**
		 * Second step: loads the spec dimensions for g_id. If specs exist, it preselects the first
		 * value of each and continues to SKU matching; otherwise it falls back to the single-SKU
		 * task.
		 */
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			
		}
		
		@Override
		protected Map<String, List<GoodsStandard>> doInBackground(Void... params)
		{
			
			Log.i(TAG, "查询商品规格：");
			
			DataService dataService = new DataServiceImpl();
			Map<String, List<GoodsStandard>> resultMap = new HashMap<String, List<GoodsStandard>>();
			
			try {
			
				resultMap = dataService.getGoodsStandard(g_id); //接口查询商品规格
				
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			
			return resultMap;
		}
		
		@Override
		protected void onPostExecute(Map<String, List<GoodsStandard>> resultMap)
		{
			super.onPostExecute(resultMap);
			try {
				
			
				// Example: one spec "Color" with values [Red, Blue] gets selectedValue Red, and
				// the button reads "Red  ". Specs with no values add nothing to the text.
				if (resultMap.containsKey("SUCCESS") && resultMap.get("SUCCESS").size() > 0) {
					//解析商品规格信息
					listGoodsStandard = resultMap.get("SUCCESS");
	
					/*********************处理商品规格*************************/
					StringBuffer sb = new StringBuffer("");
					
					if (GyUtils.isNotEmpty(listGoodsStandard) && listGoodsStandard.size() > 0) {
						for (GoodsStandard goodsStandard : listGoodsStandard) {
							if (GyUtils.isNotEmpty(goodsStandard.getValueArr()) && goodsStandard.getValueArr().length > 0) {
								sb.append(goodsStandard.getValueArr()[0] + "  ");
								goodsStandard.setSelectedValue(goodsStandard.getValueArr()[0]);
							}
						}
					}
					itemInfo_page_guige_btn.setText(sb.toString());
					/*********************处理商品规格*************************/
					
					loadQueryGoodsStandardDetailTask(false); //查询商品规格详情
					itemInfo_page_guige_btn.setVisibility(View.VISIBLE);
				} else { //商品规格为空
					
					loadQueryGoodsPdtIdTask(); //根据商品Id查询pdt_id
					// INVISIBLE keeps the button's space in the layout, so the page does not
					// shift.
					itemInfo_page_guige_btn.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				Log.e(TAG, "查询商品规格\t第二步 QueryGoodsStandardTask：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}
	
	
	/**
	 * 查询商品规格详情、详情
	 */
	class QueryGoodsStandardDetailTask extends AsyncTask<Void, Void, Map<String, List<GoodsStandardDetail>>>{

		/**
		 * Picked by the caller, so an onPreExecute after a spec change shows a fresh dialog while
		 * the chained call reuses the open one.
		 */
		private boolean isShowProgress;
		
		public QueryGoodsStandardDetailTask(boolean isShowProgress) {
			this.isShowProgress = isShowProgress;
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if (isShowProgress) {
				progressDialog = progressDialog.show(getActivity(), "加载中...",
						true, null);
			}
		}
		
		@Override
		protected Map<String, List<GoodsStandardDetail>> doInBackground(Void... params)
		{
			
			Log.i(TAG, "处理商品规格详情：");
			
			Map<String, List<GoodsStandardDetail>> resultMap = new HashMap<String, List<GoodsStandardDetail>>();
			
			try {
				
				//根据选择的规格处理规格详情
				if (GyUtils.isNotEmpty(listGoodsStandard)) {
					// Builds "name:value" keys for the first two specs only. They are matched
					// against each SKU's properties_name taken from goodsInfo, with no server
					// call.
					String sku_one = "", sku_two = "";
					
					if (listGoodsStandard.size() > 0) {
						sku_one = listGoodsStandard.get(0).getSku_name() + ":"
								+ listGoodsStandard.get(0).getSelectedValue();
					} if (listGoodsStandard.size() > 1) {
						sku_two = listGoodsStandard.get(1).getSku_name() + ":"
								+ listGoodsStandard.get(1).getSelectedValue();
					}
					
					if (GyUtils.isNotEmpty(goodsInfo.getListSkus())) {
						for (GoodsStandardDetail sku : goodsInfo.getListSkus()) {
							if (GyUtils.isNotEmpty(sku)) {
								int matchCount = 0;
								// A ";" is appended to both sides so that "Color:Red" does not
								// match "Color:Red2". Example: "Color:Red;Size:L;" contains both
								// "Color:Red;" and "Size:L;", so matchCount is 2 and equals the
								// spec count.
								if (GyUtils.isNotEmpty(sku_one) && (sku.getProperties_name() + ";").contains(sku_one + ";")) {
									matchCount++;
								} 
								if (GyUtils.isNotEmpty(sku_two) && (sku.getProperties_name() + ";").contains(sku_two + ";")) {
									matchCount++;
								}
								
								if (matchCount == listGoodsStandard.size()) {
									List<GoodsStandardDetail> list = new ArrayList<GoodsStandardDetail>();
									// Each full match replaces the "SUCCESS" entry, so when
									// several SKUs match, the last one in the list wins.
									list.add(sku);
									resultMap.put("SUCCESS", list);
								}
								
							}
						}
					}
				}
				//根据选择的规格处理规格详情
				
				if (!resultMap.containsKey("SUCCESS")) {
					// When nothing matched, this message becomes the single key of the map, and
					// onPostExecute shows it as the toast text.
					resultMap.put("该商品没有规格信息", null);
				}
				
			} catch (Exception e) {
				Log.e(TAG, "处理规格详情：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			
			return resultMap;
		}
		
		@Override
		protected void onPostExecute(Map<String, List<GoodsStandardDetail>> resultMap) {
			super.onPostExecute(resultMap);
			
			try {
				if (resultMap.containsKey("SUCCESS")) {
					if (resultMap.get("SUCCESS").size() > 0) {
						// Shows the promotion's prices and stock and gates the buy button. The
						// matched SKU's own price and quantity are not used for display.
						listGoodsStandardDetail = resultMap.get("SUCCESS");

						//解析商品规格详情
						if (GyUtils.isNotEmpty(listGoodsStandardDetail) && listGoodsStandardDetail.size() > 0) {
							
							/*********************团购、秒杀参数******************/
							if ("-101".equals(typeParams)) { //团购
								String cuxiaojia = groupPurchase.getGp_price();
								if (GyUtils.isEmpty(cuxiaojia)) {
									// An empty promotional price defaults to "0.00" before it is
									// formatted by GyUtils.isNumberTow and shown.
									cuxiaojia = "0.00";
								}
								item_info_cuxiaojia.setText("￥" + GyUtils.isNumberTow(cuxiaojia));
								
								String shichagnjia = groupPurchase.getCust_price();
								if (GyUtils.isEmpty(shichagnjia)) {
									shichagnjia = "0.00";
								}
								item_info_shichangjia.setText("￥" + GyUtils.isNumberTow(shichagnjia));
								// The market price is drawn struck through. setFlags replaces the
								// paint's whole flag set with this single flag.
								item_info_shichangjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
								
								Double jiesheng = 0.00;
								try {
									// Saving is market price minus promotional price; for example,
									// 99.00 - 79.00 gives 20.0. A parse failure is logged and
									// leaves the saving at 0.
									jiesheng = Double.valueOf(shichagnjia) - Double.valueOf(cuxiaojia);
								} catch (NumberFormatException e) {
									Log.e(TAG, String.valueOf(e.getMessage()));
								}
								item_info_jiesheng.setText("￥" + GyUtils.isNumberTow(String.valueOf(jiesheng)));
								
								//计算库存
								Integer kucun = 0;
								if(GyUtils.isNotEmpty(groupPurchase.getGp_number()) && GyUtils.isNotEmpty(groupPurchase.getGp_now_number())) {
									// Remaining stock is total quantity minus quantity already
									// sold; for example, "100" and "30" give 70. If either field
									// is empty the stock is 0, and non-numeric text throws to the
									// outer catch, which dismisses the dialog.
									kucun = Integer.valueOf(groupPurchase.getGp_number()) -
											Integer.valueOf(groupPurchase.getGp_now_number());
								}
								item_info_kucun.setText(kucun.toString());
							} else if ("-102".equals(typeParams)) { //秒杀
								String cuxiaojia = seckillPurchase.getSp_price();
								if (GyUtils.isEmpty(cuxiaojia)) {
									cuxiaojia = "0.00";
								}
								item_info_cuxiaojia.setText("￥" + GyUtils.isNumberTow(cuxiaojia));
								
								String shichagnjia = seckillPurchase.getCust_price();
								if (GyUtils.isEmpty(shichagnjia)) {
									shichagnjia = "0.00";
								}
								item_info_shichangjia.setText("￥" + GyUtils.isNumberTow(shichagnjia));
								item_info_shichangjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
								
								Double jiesheng = 0.00;
								try {
									jiesheng = Double.valueOf(shichagnjia) - Double.valueOf(cuxiaojia);
								} catch (NumberFormatException e) {
									Log.e(TAG, String.valueOf(e.getMessage()));
								}
								item_info_jiesheng.setText("￥" + GyUtils.isNumberTow(String.valueOf(jiesheng)));
								
								//计算库存
								Integer kucun = 0;
								if(GyUtils.isNotEmpty(seckillPurchase.getSp_number()) && GyUtils.isNotEmpty(seckillPurchase.getSp_now_number())) {
									kucun = Integer.valueOf(seckillPurchase.getSp_number()) -
											Integer.valueOf(seckillPurchase.getSp_now_number());
								}
								item_info_kucun.setText(kucun.toString());
							}
							
							if ("-101".equals(typeParams)) { //团购
								if (GyUtils.isNotEmpty(groupPurchase)) {
									/********************时间判断***********************/
									if (GyUtils.isBeforeNowDate(groupPurchase.getGp_end_time())) { //表示已结束
										itemInfo_nowBuy_btn.setEnabled(false);
										itemInfo_nowBuy_btn.setBackgroundResource(R.drawable.btn_now_buy_false);
									} else if (GyUtils.isBeforeNowDate(groupPurchase.getGp_start_time())) { //表示已开始
										itemInfo_nowBuy_btn.setEnabled(true);
										itemInfo_nowBuy_btn.setBackgroundResource(R.drawable.btn_now_buy);
									} else { //表示未开始
										itemInfo_nowBuy_btn.setEnabled(false);
										itemInfo_nowBuy_btn.setBackgroundResource(R.drawable.btn_now_buy_false);
									}
								}
							} else if ("-102".equals(typeParams)) { //秒杀
								if (GyUtils.isNotEmpty(seckillPurchase)) {
									if (GyUtils.isBeforeNowDate(seckillPurchase.getSp_end_time())) { //表示已结束
										itemInfo_nowBuy_btn.setEnabled(false);
										itemInfo_nowBuy_btn.setBackgroundResource(R.drawable.btn_now_buy_false);
									} else if (GyUtils.isBeforeNowDate(seckillPurchase.getSp_start_time())) { //表示已开始
										itemInfo_nowBuy_btn.setEnabled(true);
										itemInfo_nowBuy_btn.setBackgroundResource(R.drawable.btn_now_buy);
									} else { //表示未开始
										itemInfo_nowBuy_btn.setEnabled(false);
										itemInfo_nowBuy_btn.setBackgroundResource(R.drawable.btn_now_buy_false);
									}
								}
							}
							
							
						}
						//解析商品规格详情
						
					} else { //商品规格为空
						Toast.makeText(getActivity(), "该商品没有规格详情，不能购买！", Toast.LENGTH_SHORT).show();
					}
				} else {
					String errorMsg = "";
					for (Map.Entry<String, List<GoodsStandardDetail>> entry : resultMap.entrySet()){  
						errorMsg = entry.getKey();
						break;
			        }
					
					if ("查询数据为空".equals(errorMsg)) {
						errorMsg = "该商品没有规格详情，不能购买！";
					}
					// Clearing the SKU and disabling the button means addOrNowBuy cannot run with
					// a SKU from an earlier selection.
					listGoodsStandardDetail = null;
					itemInfo_nowBuy_btn.setEnabled(false);
					itemInfo_nowBuy_btn.setBackgroundResource(R.drawable.btn_now_buy_false);
					
					Toast.makeText(getActivity(), errorMsg + "！", Toast.LENGTH_SHORT).show();
				}
				// Closes the dialog left open by QueryGoodsInfoTask, or the one this task opened
				// in onPreExecute.
				progressDialog.dismiss();
			} catch (Exception e) {
				progressDialog.dismiss();
				Log.e(TAG, "查询商品规格详情-团购秒杀\t第四步 onPostExecute()：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}
	
	
	/**
	 * 根据商品Id查询pdt_id
	 */
	class QueryGoodsPdtIdTask extends AsyncTask<Void, Void, Map<String, List<GoodsStandardDetail>>>{

		/**
		 * Single-SKU fallback with no server call: it copies goodsInfo's skuid, num_iid, price,
		 * mprice and num into one SKU, then fills the page as the detail task does.
		 */
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		
		@Override
		protected Map<String, List<GoodsStandardDetail>> doInBackground(Void... params)
		{
			
			Log.i(TAG, "单规格商品处理：");
			
			Map<String, List<GoodsStandardDetail>> resultMap = new HashMap<String, List<GoodsStandardDetail>>();
			
			try {
				if (GyUtils.isNotEmpty(goodsInfo)) {
					List<GoodsStandardDetail> list = new ArrayList<GoodsStandardDetail>();
					GoodsStandardDetail sku = new GoodsStandardDetail();
					sku.setSku_id(goodsInfo.getSkuid());
					sku.setNum_iid(goodsInfo.getNum_iid());
					sku.setPrice(goodsInfo.getPrice());
					sku.setMprice(goodsInfo.getMprice());
					sku.setQuantity(goodsInfo.getNum());
					list.add(sku);
					resultMap.put("SUCCESS", list);
				}
				
				// This key is set only when goodsInfo is null. Its message becomes the toast text
				// in onPostExecute.
				if (!resultMap.containsKey("SUCCESS")) {
					resultMap.put("该商品没有规格信息", null);
				}
				
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			
			return resultMap;
		}
		
		@Override
		protected void onPostExecute(Map<String, List<GoodsStandardDetail>> resultMap)
		{
			super.onPostExecute(resultMap);
			
			try {
				// Same display and time gating as the detail task. On failure this path only shows
				// a toast; it does not clear listGoodsStandardDetail or disable the button.
				if (resultMap.containsKey("SUCCESS")) {
					if (resultMap.get("SUCCESS").size() > 0) {
						listGoodsStandardDetail = resultMap.get("SUCCESS");

						//解析商品规格详情
						if (GyUtils.isNotEmpty(listGoodsStandardDetail) && listGoodsStandardDetail.size() > 0) {
							
							/*********************团购、秒杀参数******************/
							if ("-101".equals(typeParams)) { //团购
								String cuxiaojia = groupPurchase.getGp_price();
								if (GyUtils.isEmpty(cuxiaojia)) {
									cuxiaojia = "0.00";
								}
								item_info_cuxiaojia.setText("￥" + GyUtils.isNumberTow(cuxiaojia));
								
								String shichagnjia = groupPurchase.getCust_price();
								if (GyUtils.isEmpty(shichagnjia)) {
									shichagnjia = "0.00";
								}
								item_info_shichangjia.setText("￥" + GyUtils.isNumberTow(shichagnjia));
								item_info_shichangjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
								
								Double jiesheng = 0.00;
								try {
									jiesheng = Double.valueOf(shichagnjia) - Double.valueOf(cuxiaojia);
								} catch (NumberFormatException e) {
									Log.e(TAG, String.valueOf(e.getMessage()));
								}
								item_info_jiesheng.setText("￥" + GyUtils.isNumberTow(String.valueOf(jiesheng)));
								
								//计算库存
								Integer kucun = 0;
								// Same remaining-stock rule as above: total minus sold, or 0 when
								// either field is empty.
								if(GyUtils.isNotEmpty(groupPurchase.getGp_number()) && GyUtils.isNotEmpty(groupPurchase.getGp_now_number())) {
									kucun = Integer.valueOf(groupPurchase.getGp_number()) -
											Integer.valueOf(groupPurchase.getGp_now_number());
								}
								item_info_kucun.setText(kucun.toString());
							} else if ("-102".equals(typeParams)) { //秒杀
								String cuxiaojia = seckillPurchase.getSp_price();
								if (GyUtils.isEmpty(cuxiaojia)) {
									cuxiaojia = "0.00";
								}
								item_info_cuxiaojia.setText("￥" + GyUtils.isNumberTow(cuxiaojia));
								
								String shichagnjia = seckillPurchase.getCust_price();
								if (GyUtils.isEmpty(shichagnjia)) {
									shichagnjia = "0.00";
								}
								item_info_shichangjia.setText("￥" + GyUtils.isNumberTow(shichagnjia));
								item_info_shichangjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
								
								Double jiesheng = 0.00;
								try {
									jiesheng = Double.valueOf(shichagnjia) - Double.valueOf(cuxiaojia);
								} catch (NumberFormatException e) {
									Log.e(TAG, String.valueOf(e.getMessage()));
								}
								item_info_jiesheng.setText("￥" + GyUtils.isNumberTow(String.valueOf(jiesheng)));
								
								//计算库存
								Integer kucun = 0;
								if(GyUtils.isNotEmpty(seckillPurchase.getSp_number()) && GyUtils.isNotEmpty(seckillPurchase.getSp_now_number())) {
									kucun = Integer.valueOf(seckillPurchase.getSp_number()) -
											Integer.valueOf(seckillPurchase.getSp_now_number());
								}
								item_info_kucun.setText(kucun.toString());
							}
							
							if ("-101".equals(typeParams)) { //团购
								if (GyUtils.isNotEmpty(groupPurchase)) {
									/********************时间判断***********************/
									if (GyUtils.isBeforeNowDate(groupPurchase.getGp_end_time())) { //表示已结束
										itemInfo_nowBuy_btn.setEnabled(false);
										itemInfo_nowBuy_btn.setBackgroundResource(R.drawable.btn_now_buy_false);
									} else if (GyUtils.isBeforeNowDate(groupPurchase.getGp_start_time())) { //表示已开始
										itemInfo_nowBuy_btn.setEnabled(true);
										itemInfo_nowBuy_btn.setBackgroundResource(R.drawable.btn_now_buy);
									} else { //表示未开始
										itemInfo_nowBuy_btn.setEnabled(false);
										itemInfo_nowBuy_btn.setBackgroundResource(R.drawable.btn_now_buy_false);
									}
								}
							} else if ("-102".equals(typeParams)) { //秒杀
								if (GyUtils.isNotEmpty(seckillPurchase)) {
									if (GyUtils.isBeforeNowDate(seckillPurchase.getSp_end_time())) { //表示已结束
										itemInfo_nowBuy_btn.setEnabled(false);
										itemInfo_nowBuy_btn.setBackgroundResource(R.drawable.btn_now_buy_false);
									} else if (GyUtils.isBeforeNowDate(seckillPurchase.getSp_start_time())) { //表示已开始
										itemInfo_nowBuy_btn.setEnabled(true);
										itemInfo_nowBuy_btn.setBackgroundResource(R.drawable.btn_now_buy);
									} else { //表示未开始
										itemInfo_nowBuy_btn.setEnabled(false);
										itemInfo_nowBuy_btn.setBackgroundResource(R.drawable.btn_now_buy_false);
									}
								}
							}
							
							
						}
						//解析商品规格详情
						
					} else { //商品规格为空
						Toast.makeText(getActivity(), "该商品无规格，不能购买！", Toast.LENGTH_SHORT).show();
					}
				} else {
					String errorMsg = "";
					for (Map.Entry<String, List<GoodsStandardDetail>> entry : resultMap.entrySet()){  
						errorMsg = entry.getKey();
						break;
			        }
					
					if ("查询数据为空".equals(errorMsg)) {
						errorMsg = "该商品无规格，不能购买！";
					}
					
					Toast.makeText(getActivity(), errorMsg + "！", Toast.LENGTH_SHORT).show();
				}
				// This dismiss closes the dialog from QueryGoodsInfoTask, which this task reaches
				// through QueryGoodsStandardTask without opening its own dialog.
				progressDialog.dismiss();
			} catch (Exception e) {
				progressDialog.dismiss();
				Log.e(TAG, "根据商品Id查询pdt_id-团购秒杀\t第五步 onPostExecute()：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}
	
	
	/**
	 * 判断图片集合中是否已经存在该图片    
	 */    
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {  
		  
	    /**
	     * URIs that have already faded in. Entries are never removed, so a URI animates only on
	     * its first successful load during this listener's life.
	     */
	    private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());  
	  
	    @Override  
	    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {  
            if (loadedImage != null) {  
                ImageView imageView = (ImageView) view;  
                boolean firstDisplay = !displayedImages.contains(imageUri);  
                if (firstDisplay) {  
                    // A 500 ms fade plays only on first display. Later loads of the same URI
                    // appear at once.
                    FadeInBitmapDisplayer.animate(imageView, 500);  
                    displayedImages.add(imageUri);  
                }  
                //是加载到前段的规格不统一，用CENTER_INSIDE
                imageView.setScaleType(ScaleType.CENTER_INSIDE);
            }  
	    }  
	}
	
	/**
	 * ViewPager的PagerAdapter
	 */    
    class MyAdapter extends PagerAdapter{
    	
        //界面列表  
        private List<View> views;
        //界面标题列表
        private List<String> titles;
        /**
         * Serves a fixed list of prebuilt views. instantiateItem adds the stored view to the pager
         * and returns it as the key, which is why isViewFromObject compares by identity.
         */
        public MyAdapter(List<View> views){
            this.views = views;
        }
        
        public MyAdapter(List<View> views, List<String> titles){
            this.views = views;
            this.titles = titles;
        }
        
        //销毁position位置的界面  
        @Override  
        public void destroyItem(ViewGroup container, int position, Object object) {  
        	((ViewPager) container).removeView(views.get(position));
        }  
        
        //获得当前界面数  
        @Override  
        public int getCount() {  
            return views.size();
        }  
          
        //初始化position位置的界面  
        @Override  
        public Object instantiateItem(ViewGroup container, int position) {  
                ((ViewPager) container).addView(views.get(position));  
            return views.get(position);  
        }  
        
        //判断是否由对象生成界面  
        @Override  
        public boolean isViewFromObject(View view, Object object) {  
            return (view == object);  
        }
        
        //此方法用来显示tab上的名字  
        @Override  
        public CharSequence getPageTitle(int position) {  
            // titles is set only by the two-argument constructor, and initViewPager uses the
            // one-argument one.
            return titles.get(position);  
        }

    }

    /**
     * Viewpager选择滑动时事件，监听页卡改变事件
     */  
    class MyOnPageChangedListener implements OnPageChangeListener {
    	
    	/**
    	 * Keeps the same views list as the adapter, so a selected index maps to the ImageView that
    	 * was built for that picture.
    	 */
    	private List<View> views;
    	/**
    	 * 初始化构造函数
    	 */
    	public MyOnPageChangedListener(List<View> views) {
    		this.views = views;
    	}
    	
		//当viewpager的界面滑动的时候调用  
        @Override  
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  
              
        }  
  
        @Override  
        public void onPageScrollStateChanged(int state) {  
              
        }  
		
		/**
		 * 根据选中的图片状态来显示小圆点的背景图标
		 */
		@Override  
        public void onPageSelected(int index) {  
        	
            // Each pass marks its dot as current and then resets it unless it is the selected one.
            // For example, with index 2 of four pages, only dot 2 stays current, and the image for
            // page 2 loads during the pass where i is 2.
            for (int i = 0; i < imageViews.length; i++) {  
                imageViews[i].setBackgroundResource(R.drawable.feature_point_cur);  
                if (index != i) {  
                    imageViews[i].setBackgroundResource(R.drawable.feature_point);  
                }
                
                ImageView imageView = (ImageView)views.get(index);
                if (i == imageView.getId() && GyUtils.isNotEmpty(goodsInfo)
                		&& GyUtils.isNotEmpty(goodsInfo.getDetailPictures())) {
                	// The URL is taken from the detail picture list at the page id set in
                	// initViewPager, then prefixed like page 0 when it has no "http".
                	String imageUrlStr = goodsInfo.getDetailPictures().get(imageView.getId());
                	if (GyUtils.isNotEmpty(imageUrlStr) && GyUtils.isNotEmpty(imageUrlStr)) { 
						String imageUrlFull = imageUrlStr;
						if (!imageUrlFull.contains("http")) {
							imageUrlFull = "http://www.shop.example" + imageUrlFull;
						}
                		ImageLoader.getInstance().displayImage(
								imageUrlFull, imageView, 
								options, animateFirstListener);
                	}
                }
            }
		}
			
	}

	/**
	 * 针对购买加法数量处理
	 */
    
	class NumJiaListener implements OnClickListener {

		/**
		 * Adds one to the quantity text with no upper bound; stock and limits are checked only in
		 * addOrNowBuy. Empty text is left alone. Reaching 2 switches the minus icon to its active
		 * image.
		 */
		public void onClick(View v) {
			try {
				String num = itemInfo_itemTextNum.getText().toString();
				if (GyUtils.isNotEmpty(num)) {
					int countNum = GyUtils.parseInt(num) + 1;
					itemInfo_itemTextNum.setText(String.valueOf(countNum));
					if(countNum == 2) {
						itemInfo_numJian.setImageResource(R.drawable.jian2);
					}
				}
			} catch (Exception e) {
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}
	
	/**
	 * 针对商品数量处理
	 */
        
	class NumJianListener implements OnClickListener {
		
		/**
		 * Subtracts one only while the quantity is above 1, so the field never drops below 1
		 * through this button. Reaching 1 switches the minus icon back to its inactive image.
		 */
		public void onClick(View v) {
			try {
				String num = itemInfo_itemTextNum.getText().toString();
				if (GyUtils.isNotEmpty(num)) {
					int numInt = GyUtils.parseInt(num);
					if(numInt > 1) {
						int countNum = numInt - 1;
						itemInfo_itemTextNum.setText(String.valueOf(countNum));
						if(countNum <= 1) {
							itemInfo_numJian.setImageResource(R.drawable.jian1);
						}
					}
				}
			} catch (Exception e) {
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}
	
    
}
