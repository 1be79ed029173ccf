/*
 * Shows one product's detail page in a fragment and lets a signed-in member pick a specification,
 * set a quantity, add the product to the cart, buy it at once, or add or remove it as a favorite.
 * Loading is a chain of AsyncTasks, each started from the previous one's onPostExecute. The
 * product query fills goodsInfo and starts the standards query. That query either matches a SKU
 * against the chosen standard values or, when there are no standards, builds one SKU from
 * goodsInfo itself. Either way the SKU lands in listGoodsStandardDetail and the buy buttons are
 * enabled. Results come back as maps: the "SUCCESS" key carries the data, and any other key is the
 * error text shown in a toast, while member, cart, favorites and description HTML are shared
 * through Constants.
 */
package cn.com.gy.guanyib2c.activity.seach;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.login.LoginActivity;
import cn.com.gy.guanyib2c.activity.shoppingCar.OrderActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.OtherParams;
import cn.com.gy.guanyib2c.model.center.ItemCollect;
import cn.com.gy.guanyib2c.model.seach.GoodsInfo;
import cn.com.gy.guanyib2c.model.seach.GoodsStandard;
import cn.com.gy.guanyib2c.model.seach.GoodsStandardDetail;
import cn.com.gy.guanyib2c.model.shoppingCar.CarGoodsInfo;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.PopupWindow.ItemInfoGuiGePopupWindow;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pgyersdk.crash.PgyCrashManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 商品详情
 */
public class ItemInfoFragmentPage extends Fragment {
	private final String TAG = this.getClass().getSimpleName();
	private ViewPager viewPager;
	/**
	 * Indicator dots under the picture pager, one per page; created in initViewPager and restyled
	 * in onPageSelected.
	 */
	private ImageView[] imageViews;
	private View mView;
	private DisplayImageOptions options;
	/**
	 * One listener shared by every displayImage call here, so its memory of already shown URIs
	 * spans all pages.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private SwipeRefreshLayout swipeLayout;
	
	/**
	 * Each show() call returns the dialog that replaces this field, so the later dismiss() reaches
	 * the one on screen. The dialog opened by the product query stays up until the step-four or
	 * step-five task dismisses it.
	 */
	private CustomProgress progressDialog;// 加载
	
	// 商品基本信息
	private Button itemInfo_page_guige_btn, itemInfo_shoucang_btn, itemInfo_nowBuy_btn, // 规格、收藏、立即购买
			itemInfo_addGoodsByCar; // 加入购物车
	// 规格dialog
	private ItemInfoGuiGePopupWindow menuWindow;
	/**
	 * Passed to the specification popup and hidden again when the popup is confirmed or cancelled.
	 */
	private LinearLayout all_choice_layout;
	// 商品名称、促销价、市场价、节省的价格、库存
	private TextView item_info_goodsName, item_info_cuxiaojia, item_info_shichangjia, item_info_jiesheng, item_info_kucun;
	//加、减、商品展示个数
	private ImageView itemInfo_numJia, itemInfo_numJian;
	// 商品展示（选择）个数
	private EditText  itemInfo_itemTextNum;
	
	private Button itemInfo_btn_griphic, itemInfo_btn_basicIntroduce, itemInfo_btn_comment;	// 商品图文详情，基本介绍,评论

	private RatingBar itemInfo_ratingBar;
	
	/**
	 * Standards from step two; each entry's selectedValue holds the value currently chosen, first
	 * defaulted to its first value and later set from the popup.
	 */
	private List<GoodsStandard> listGoodsStandard;
	/**
	 * The SKU for the current selection, kept as a list of which only element 0 is read; null or
	 * empty means nothing can be bought.
	 */
	private List<GoodsStandardDetail> listGoodsStandardDetail;
	
	private Resources resources;
	/**
	 * Product id taken from the host activity's intent; every query and the favorite check in
	 * onResume use it.
	 */
	private String g_id;
	private GoodsInfo goodsInfo;
	/**
	 * Written on the background thread of step one and parsed into the rating bar in its
	 * onPostExecute.
	 */
	private String avg_score;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.item_info_fragment_page, null);
		// initUI must run before initData, because initData disables buttons that initUI looks up.
		initUI();
		initData();
		return mView;
	}

	/**
	 * 
	 *Description：初始化界面
	 */
	public void initUI(){
		try {
			this.options = GyUtils.getDisplayImageOptions();
			
			this.swipeLayout = (SwipeRefreshLayout)mView.findViewById(R.id.item_info_fragment_page_swipe_container);
			
			// Pull-to-refresh only clears the spinner; it reloads nothing.
			swipeLayout.setOnRefreshListener(new OnRefreshListener() {
			    @Override
			    public void onRefresh() {
			        // 下拉后直接结束刷新状态
			    	swipeLayout.setRefreshing(false);
			    }
			});
			// 设置下拉进度的颜色
			swipeLayout.setColorScheme(R.color.gray, R.color.gray, R.color.gray, R.color.gray);
			
			this.resources = getActivity().getBaseContext().getResources();
			// The activity must carry a "g_id" extra; onResume calls equals on this value, so a
			// null here is not allowed.
			this.g_id = getActivity().getIntent().getStringExtra("g_id");
			
			this.progressDialog = new CustomProgress(getActivity());
					
			this.item_info_goodsName = (TextView)mView.findViewById(R.id.item_info_goodsName);
			this.item_info_cuxiaojia = (TextView)mView.findViewById(R.id.item_info_cuxiaojia);
			this.item_info_shichangjia = (TextView)mView.findViewById(R.id.item_info_shichangjia);
			this.item_info_jiesheng = (TextView)mView.findViewById(R.id.item_info_jiesheng);
			this.item_info_kucun = (TextView)mView.findViewById(R.id.item_info_kucun);
			
			this.itemInfo_page_guige_btn = (Button)mView.findViewById(R.id.itemInfo_page_guige_btn);
			itemInfo_page_guige_btn.setOnClickListener(new GuigeBtnOnClickListener());
			
			// 显示border和背景框
			this.all_choice_layout = (LinearLayout)mView.findViewById(R.id.all_choice_layout);
			
			this.itemInfo_numJian = (ImageView)mView.findViewById(R.id.itemInfo_numJian);
			this.itemInfo_numJian.setOnClickListener(new NumJianListener());//商品数量减操作
			this.itemInfo_itemTextNum = (EditText)mView.findViewById(R.id.itemInfo_itemTextNum);
			this.itemInfo_numJia = (ImageView)mView.findViewById(R.id.itemInfo_numJia);
			this.itemInfo_numJia.setOnClickListener(new NumJiaListener());//商品数量加操作
			
			
			this.itemInfo_shoucang_btn = (Button)mView.findViewById(R.id.itemInfo_shoucang_btn);
			// The tag holds the text "false" or "true" and is the only switch deciding whether the
			// next click adds or removes the favorite; onResume and ItemCollectAddAsyncTask keep
			// it in step with the icon and label.
			this.itemInfo_shoucang_btn.setTag("false");
			this.itemInfo_shoucang_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 判断用户是否登录，若没有登录，转到登录页面
					if(GyUtils.isEmpty(Constants.member_info) || GyUtils.isEmpty(Constants.member_info.getM_id())){
						Intent intent = new Intent(ItemInfoFragmentPage.this.getActivity(), LoginActivity.class);
						ItemInfoFragmentPage.this.startActivity(intent);
						ItemInfoFragmentPage.this.getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						return;
					}
					
					// A "false" tag means not yet a favorite, so the task adds it; any other tag
					// text removes it.
					if(GyUtils.isNotEmpty(v.getTag())){
						String str = v.getTag().toString();
						
						if("false".equals(str)){
							loadItemCollectAddAsyncTask(g_id,true);
						} else {
							loadItemCollectAddAsyncTask(g_id,false);
						}
					}
				}
			});
			
			this.itemInfo_nowBuy_btn = (Button)mView.findViewById(R.id.itemInfo_nowBuy_btn);
			this.itemInfo_nowBuy_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Goes through the same checks as adding to the cart; only the final task call
					// differs by type.
					addOrNowBuy("nowBuy");
				}
			});
			this.itemInfo_addGoodsByCar = (Button)mView.findViewById(R.id.itemInfo_addGoodsByCar);
			this.itemInfo_addGoodsByCar.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//判断用户是否登录，若没有登录，转到登录页面
					addOrNowBuy("addToCart");
				}
			});
			
			this.itemInfo_btn_griphic = (Button)mView.findViewById(R.id.itemInfo_btn_griphic);
			this.itemInfo_btn_griphic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Ignored until step one has set goodsInfo.
					if(GyUtils.isNotEmpty(goodsInfo)){
						Intent intent = new Intent(ItemInfoFragmentPage.this.getActivity(), ItemInfoFragmentPageDetail.class);
						intent.putExtra("itemDetail", "btn_griphic");
						// pdt_id is sent only once a SKU has been chosen; otherwise the detail
						// screen gets no such extra.
						if(GyUtils.isNotEmpty(listGoodsStandardDetail) && listGoodsStandardDetail.size() > 0){
							intent.putExtra("pdt_id", listGoodsStandardDetail.get(0).getSku_id());
						}
						// Quantity, stock and promotional price are passed as the text currently
						// on screen.
						intent.putExtra("num", itemInfo_itemTextNum.getText().toString());
						intent.putExtra("stock", item_info_kucun.getText().toString());
						intent.putExtra("g_id", g_id);
						intent.putExtra("cuXiaoJia", item_info_cuxiaojia.getText().toString());
						
						intent.putExtra("g_on_sale", goodsInfo.getApprove_status());
						intent.putExtra("mobile_show", goodsInfo.getMobile_show());
						intent.putExtra("pic_url", goodsInfo.getG_picture());
						intent.putExtra("goodsName", goodsInfo.getG_name());
						ItemInfoFragmentPage.this.startActivity(intent);
						ItemInfoFragmentPage.this.getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			});
			
			this.itemInfo_btn_basicIntroduce = (Button)mView.findViewById(R.id.itemInfo_btn_basicIntroduce);
			this.itemInfo_btn_basicIntroduce.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(GyUtils.isNotEmpty(goodsInfo)){
						Intent intent = new Intent(ItemInfoFragmentPage.this.getActivity(), ItemInfoFragmentPageDetail.class);
						// Same extras as the picture-and-text button; only the itemDetail value
						// differs.
						intent.putExtra("itemDetail", "btn_basicIntroduce");
						if(GyUtils.isNotEmpty(listGoodsStandardDetail) && listGoodsStandardDetail.size() > 0){
							intent.putExtra("pdt_id", listGoodsStandardDetail.get(0).getSku_id());
						}
						intent.putExtra("num", itemInfo_itemTextNum.getText().toString());
						intent.putExtra("stock", item_info_kucun.getText().toString());
						intent.putExtra("g_id", g_id);
						intent.putExtra("cuXiaoJia", item_info_cuxiaojia.getText().toString());
						
						intent.putExtra("g_on_sale", goodsInfo.getApprove_status());
						intent.putExtra("mobile_show", goodsInfo.getMobile_show());
						intent.putExtra("pic_url", goodsInfo.getG_picture());
						intent.putExtra("goodsName", goodsInfo.getG_name());
						ItemInfoFragmentPage.this.startActivity(intent);
						ItemInfoFragmentPage.this.getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			});
			
			this.itemInfo_btn_comment = (Button)mView.findViewById(R.id.itemInfo_btn_comment);
			this.itemInfo_ratingBar = (RatingBar)mView.findViewById(R.id.itemInfo_ratingBar);
			this.itemInfo_btn_comment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(GyUtils.isNotEmpty(goodsInfo)){
						// Opens the comment list with the ids, quantity, stock and sale flags, but
						// without price, picture or name.
						Intent intent = new Intent(ItemInfoFragmentPage.this.getActivity(), GoodsCommentListActivity.class);
						if(GyUtils.isNotEmpty(listGoodsStandardDetail)
								&& listGoodsStandardDetail.size() > 0){
							intent.putExtra("pdt_id", listGoodsStandardDetail.get(0).getSku_id());
						}
						intent.putExtra("num", itemInfo_itemTextNum.getText().toString());
						intent.putExtra("stock", item_info_kucun.getText().toString());
						intent.putExtra("g_id", g_id);
						intent.putExtra("g_on_sale", goodsInfo.getApprove_status());
						intent.putExtra("mobile_show", goodsInfo.getMobile_show());
						ItemInfoFragmentPage.this.startActivity(intent);
						ItemInfoFragmentPage.this.getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			});
			
		} catch (Exception e) {
			// Any failure while wiring views is logged and reported; later views stay unassigned.
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
		
	}
	
	/**
	 * 
	 *Description：初始化数据操作
	 */
	public void initData(){
		//禁用‘加入购物车’‘立即购买’
		itemInfo_nowBuy_btn.setEnabled(false);
		itemInfo_addGoodsByCar.setEnabled(false);
		
		// Starts step one; the rest of the chain follows from its result.
		loadQueryGoodsInfoTask();
	}
	
	/**
	 * 
	 *Description：系统自带的方法，当执行onCreate方法后再执行此方法，
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		super.onResume();
		
		try {
			// A null or empty favorites list leaves the button as it is, which on first show is
			// the "false" state set in initUI.
			if(GyUtils.isNotEmpty(Constants.listItemCollect)){
				// b ends true when any entry has this g_id; the loop does not stop early and skips
				// null entries.
				boolean b = false;
				for (ItemCollect itemCollect : Constants.listItemCollect) {
					if(GyUtils.isNotEmpty(itemCollect)){
						if(g_id.equals(itemCollect.getG_id())){
							b = true;
						}
					}
				}
				
				if(b){
					// setCompoundDrawables draws only drawables that already have bounds, so each
					// icon is sized to its minimum width and height first.
					Drawable drawable1 = resources.getDrawable(R.drawable.shoucang_liang);
					drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
					itemInfo_shoucang_btn.setCompoundDrawables(null, drawable1, null, null);
					
					itemInfo_shoucang_btn.setTag("true");
					itemInfo_shoucang_btn.setText("已收藏");
				} else {
					Drawable drawable1 = resources.getDrawable(R.drawable.shoucang_hei);
					drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
					itemInfo_shoucang_btn.setCompoundDrawables(null, drawable1, null, null);
					
					itemInfo_shoucang_btn.setTag("false");
					itemInfo_shoucang_btn.setText("收藏");
				}
			}
		} catch (NotFoundException e) {
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	/**
	 * 加入购物车
	 * 立即购买
	 * 
	 */
	public void addOrNowBuy(String type){
		try {
			//判断用户是否登录，若没有登录，转到登录页面
			if(GyUtils.isEmpty(Constants.member_info) || GyUtils.isEmpty(Constants.member_info.getM_id())){
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				return;
			}
			
			// A chosen SKU with an id is required; a product still loading, or one whose selection
			// matched no SKU, is refused here.
			if(GyUtils.isEmpty(listGoodsStandardDetail) || listGoodsStandardDetail.size() == 0 || GyUtils.isEmpty(listGoodsStandardDetail.get(0).getSku_id())){
				Toast.makeText(getActivity(), "该商品没有规格信息，不能购买！", Toast.LENGTH_SHORT).show();
				return ;
			}
			// Stock is the text step four or step five wrote into the stock label, "0" when the
			// SKU gave none.
			String stock = item_info_kucun.getText().toString();
			String num = itemInfo_itemTextNum.getText().toString();
			// Checks run in order and only the first failing one shows its toast.
			if(GyUtils.isEmpty(num)){
				Toast.makeText(getActivity(), "请选择商品数量！", Toast.LENGTH_SHORT).show();
			} else if(Integer.valueOf(num) < 1){
				Toast.makeText(getActivity(), "商品数量不能小于1！", Toast.LENGTH_SHORT).show();
			} else if(GyUtils.isEmpty(stock)){
				Toast.makeText(getActivity(), "库存不足！", Toast.LENGTH_SHORT).show();
			} else if(GyUtils.isNotEmpty(goodsInfo) && "instock".equals(goodsInfo.getApprove_status())){
				Toast.makeText(getActivity(), "该商品已下架，无法购买！", Toast.LENGTH_SHORT).show();
			} else if(GyUtils.isNotEmpty(goodsInfo) && "0".equals(goodsInfo.getMobile_show())){
				Toast.makeText(getActivity(), "该商品无法在app上购买！", Toast.LENGTH_SHORT).show();
			} else {
				// For addToCart, carSum is the quantity of this SKU already in the cart; if
				// several lines match, the last one's count is used, not their sum. For nowBuy it
				// stays 0, since that path passes num to editCarGoodsInfo for an existing line
				// instead of adding another.
				int carSum = 0;// 购物车中的商品数量
				// 如果是加入购物车，计算购物车中的数量
				if("addToCart".equals(type) && GyUtils.isNotEmpty(Constants.listOrderItem)){
					for (CarGoodsInfo goods : Constants.listOrderItem) {
						if(listGoodsStandardDetail.get(0).getSku_id().equals(goods.getPdt_id())){
							carSum = Integer.valueOf(goods.getPdt_nums());
						}
					}
				}
				// Example: num 3, carSum 2, stock 4 gives 5 > 4 and the stock toast; num 2 passes,
				// as 4 is not greater than 4.
				if(Integer.valueOf(num) + carSum > Integer.valueOf(stock)){
					Toast.makeText(getActivity(), "库存不足！", Toast.LENGTH_SHORT).show();
				} else {
					loadAddGoodsInfoToCarAsyncTask(type);
				}
			}
			
		} catch (NumberFormatException e) {
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	/**
	 * Description：查询商品信息
	 * 第一步
	 */
	private void loadQueryGoodsInfoTask(){
		// With no connection no task starts, so the loading chain stops at this step and only a
		// toast appears.
		if (MainApplication.thisApplication.isConnected()) {
			new QueryGoodsInfoTask().execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Description：查询商品规格
	 * 第二步
	 */
	private void loadQueryGoodsStandardTask(){
		// Same connection check before step two.
		if (MainApplication.thisApplication.isConnected()) {
			new QueryGoodsStandardTask().execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Description：处理商品规格详情，如果是多规格商品，则需要进行选择
	 * 第四步
	 */
	private void loadQueryGoodsStandardDetailTask(boolean isShowProgress){
		// isShowProgress is passed through; the popup path asks for a dialog, the first load does
		// not.
		if (MainApplication.thisApplication.isConnected()) {
			new QueryGoodsStandardDetailTask(isShowProgress).execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Description：单规格商品处理，由商品信息生成规格详情
	 * 第五步
	 */
	private void loadQueryGoodsPdtIdTask(){
		// Same connection check before the single-specification step.
		if (MainApplication.thisApplication.isConnected()) {
			new QueryGoodsPdtIdTask().execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Description：将商品信息加入购物车/立即购买
	 * 第六步
	 */
	private void loadAddGoodsInfoToCarAsyncTask(String type){
		// type is "addToCart" or "nowBuy" and decides which cart call the task makes.
		if (MainApplication.thisApplication.isConnected()) {
			new AddGoodsInfoToCarAsyncTask(type).execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 
	 *Description：添加/删除收藏
	 *@param g_id
	 *@param b true 为添加； false 为删除
	 */
	private void loadItemCollectAddAsyncTask(String g_id, boolean b){
		if (MainApplication.thisApplication.isConnected()) {
			// b true adds the favorite, false removes it.
			new ItemCollectAddAsyncTask(g_id, b).execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 初始化viewPager以及里面的内容
	 * 
	 */
	private void initViewPager() {
		try {
			this.viewPager = (ViewPager) mView.findViewById(R.id.itemInfo_viewpager);
			
			ViewGroup viewGroup = (ViewGroup) mView.findViewById(R.id.viewgroup);
			List<View> views = new ArrayList<View>();
			
			
			// Pages come only from goodsInfo's detail pictures; with none, the pager and the dot
			// row stay empty.
			if(GyUtils.isNotEmpty(goodsInfo) && GyUtils.isNotEmpty(goodsInfo.getDetailPictures())){
				String imageUrlStr = "";
				int num = 0;
				for (String string : goodsInfo.getDetailPictures()) {
					if(GyUtils.isNotEmpty(string)){
						// At most four pictures become pages, and empty URLs are skipped without
						// being counted.
						if(num < 4){
							ImageView goodsPicture = new ImageView(mView.getContext());
							LinearLayout.LayoutParams goodsPicture_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
							goodsPicture.setLayoutParams(goodsPicture_params);
							goodsPicture.setImageResource(R.drawable.default_picture);
							goodsPicture.setScaleType(ScaleType.CENTER_INSIDE);
							
							// Only the first page's picture is requested here; the others show the
							// default picture until their page is selected.
							if(num == 0){
								imageUrlStr = string;
								if(GyUtils.isNotEmpty(imageUrlStr)){
									if(GyUtils.isNotEmpty(imageUrlStr)){
										String imageUrlFull = imageUrlStr;
										// URLs without "http" are treated as relative and prefixed
										// with the fixed shop host, so "/img/a.jpg" becomes that
										// host followed by "/img/a.jpg".
										if(!imageUrlFull.contains("http")){
											imageUrlFull = "http://www.shop.example" + imageUrlFull;
										}
										ImageLoader.getInstance().displayImage(imageUrlFull, goodsPicture, options, animateFirstListener);
									}
								}
							}
							
							// The view id is the page index. It doubles as the start index for
							// ImagePagerActivity and as the value onPageSelected matches against.
							goodsPicture.setId(num);
							// The whole goodsInfo travels as the tag so the click handler can hand
							// it to the gallery as a Serializable extra.
							goodsPicture.setTag(goodsInfo);
							goodsPicture.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(ItemInfoFragmentPage.this.getActivity(), ImagePagerActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("goodsInfo", (GoodsInfo)v.getTag());
									intent.putExtras(bundle);
									intent.putExtra("index", v.getId());
									ItemInfoFragmentPage.this.startActivity(intent);
									ItemInfoFragmentPage.this.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
								}
							});
							views.add(goodsPicture);
							
							num ++;
						} else {
							break;
						}
					}
				}
			}
			
			// One dot per page, added to the dot container in page order, with the first marked
			// current.
			imageViews = new ImageView[views.size()];  
			for (int i = 0; i < imageViews.length; i++) {  
			   imageViews[i]=new ImageView(mView.getContext());
			   if(i == 0){
				   imageViews[i].setBackgroundResource(R.drawable.feature_point_cur);
			   } else {
				   imageViews[i].setBackgroundResource(R.drawable.feature_point);
			   }
			   viewGroup.addView(imageViews[i]);
			}
			
			MyAdapter adapter = new MyAdapter(views);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new MyOnPageChangedListener(views));
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/**
	 * Pager adapter over a fixed list of views, where each page's key object is the view itself.
	 * instantiateItem adds that view to the pager and returns it, and destroyItem removes it
	 * again.
	 */
	class MyAdapter extends PagerAdapter {
		private List<View> views;
		private List<String> titles;

		public MyAdapter(List<View> views) {
			this.views = views;
		}

		public MyAdapter(List<View> views, List<String> titles) {
			this.views = views;
			this.titles = titles;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity check, matching instantiateItem returning the view itself as the key.
			return arg0 == arg1;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}
	}

	/**
	 * Keeps the dots in line with the selected page and loads that page's picture when it is
	 * selected.
	 */
	class MyOnPageChangedListener implements OnPageChangeListener {
		private List<View> views;

		public MyOnPageChangedListener(List<View> views) {
			this.views = views;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void onPageSelected(int idnex) {
			String imageUrlStr = "";
			// Every dot is first set to current and then, unless it is the selected one, back to
			// normal. Example: selecting page 2 of 4 leaves dots 0, 1 and 3 normal and dot 2
			// current.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[i].setBackgroundResource(R.drawable.feature_point_cur);
			       //不是当前选中的page，其小点设置为未选中样式
		       if(idnex !=i){  
		    	   imageViews[i].setBackgroundResource(R.drawable.feature_point);  
		       }
		       
		       // The selected view's id is its page index, so its picture is requested once per
		       // selection, when the loop reaches that index.
		       ImageView imageView = (ImageView)views.get(idnex);
		       if(i == imageView.getId()){
					if(GyUtils.isNotEmpty(goodsInfo) && GyUtils.isNotEmpty(goodsInfo.getDetailPictures())){
						// The URL is looked up in the detail picture list at the index stored as
						// the view id.
						imageUrlStr = goodsInfo.getDetailPictures().get(imageView.getId());
						if(GyUtils.isNotEmpty(imageUrlStr)){
							if(GyUtils.isNotEmpty(imageUrlStr)){
								String imageUrlFull = imageUrlStr;
								if(!imageUrlFull.contains("http")){
									imageUrlFull = "http://www.shop.example" + imageUrlFull;
								}
								ImageLoader.getInstance().displayImage(imageUrlFull, imageView, options, animateFirstListener);
							}
						}
					}
		       }
			}
		}
	}
	
	/**
	 * Plays a fade-in only the first time each image URI finishes loading. The URI list is wrapped
	 * with Collections.synchronizedList, so each contains and add call is synchronized.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: the first load of a URI fades in over 500 ms and records the URI; a
				// later load of the same URI appears without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
				// Applied after every successful load, so the loaded picture is scaled to fit
				// inside the page.
				imageView.setScaleType(ScaleType.CENTER_INSIDE);
			}
		}
	}

	/**
	 * 
	 * 查询商品信息
	 * 第一步
	 * QueryGoodsInfoTask
	 *
	 */
	class QueryGoodsInfoTask extends AsyncTask<Void, Void, Map<String, List<GoodsInfo>>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This dialog is not dismissed on success here; it stays up through step two and is
			// closed by step four or step five.
			progressDialog = progressDialog.show(ItemInfoFragmentPage.this.getActivity(), "加载中...", true, null);
		}
		@Override
		protected Map<String, List<GoodsInfo>> doInBackground(Void... params) {
			Log.i(TAG, "查询商品：");
			// 处理数据
			DataService dataService = new DataServiceImpl();
			Map<String, List<GoodsInfo>> resultMap = new HashMap<String, List<GoodsInfo>>();
			
			try {
				// Product and average score come from two separate calls. If the first throws, an
				// empty map reaches onPostExecute and its error branch runs.
				resultMap = dataService.getGoodsInfo(g_id);
				
				Map<String, String> map = dataService.getGoodsInfoCommentAvg(g_id);
				// The average is kept only when SUCCESS carries a non-empty value.
				if(GyUtils.isNotEmpty(map) && map.containsKey("SUCCESS")){
					if(GyUtils.isNotEmpty(map.get("SUCCESS"))){
						avg_score = map.get("SUCCESS");
					}
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}

			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<GoodsInfo>> resultMap) {
			super.onPostExecute(resultMap);
			
			// A missing or non-numeric average gives 0; an average of "4.5" sets the rating to
			// 4.5.
			float rating = 0;
			try {
				if(GyUtils.isNotEmpty(avg_score)){
					rating = Float.valueOf(avg_score);
				}
			} catch (NumberFormatException e1) {
				rating = 0;
			}
			itemInfo_ratingBar.setRating(rating);
			
			// Only the first GoodsInfo of a SUCCESS list is used, and only if it has a g_id. Step
			// two is started before the pager is built, and both HTML fields go to Constants for
			// the detail screen.
			if (resultMap.containsKey("SUCCESS")) {
				if(GyUtils.isNotEmpty(resultMap.get("SUCCESS"))){
					List<GoodsInfo> list = resultMap.get("SUCCESS");
					if(GyUtils.isNotEmpty(list) && list.size() > 0){
						// 取第一个，GoodsInfo
						goodsInfo = list.get(0);
						if(GyUtils.isNotEmpty(goodsInfo) && GyUtils.isNotEmpty(goodsInfo.getG_id())){
							// html格式数据，在详情页面在做处理
							Constants.goodsInfo_app_desc = goodsInfo.getApp_desc();
							// html格式数据，在详情页面在做处理
							Constants.goodsInfo_productParams = goodsInfo.getItemextraunsaleprop();
							//商品规格
							loadQueryGoodsStandardTask();
							// 图片轮播
							initViewPager();
							// 商品名称
							item_info_goodsName.setText(goodsInfo.getG_name());
						}
					}
				} else {
					// The chain ends here, so the step-one dialog is closed before the toast.
					progressDialog.dismiss();
					Toast.makeText(getActivity(), "未查询到相关的商品信息！", Toast.LENGTH_SHORT).show();
				}
			} else {
				// Any other outcome uses the first map key as the message, replacing "查询数据为空" with
				// a clearer text; an empty map gives a toast of just "！".
				String errorMsg = "";
				Iterator<Entry<String,List<GoodsInfo>>> it = resultMap.entrySet().iterator();
				if(it.hasNext()){
					Entry<String,List<GoodsInfo>> entry = it.next();
					errorMsg = entry.getKey();
				}
				if("查询数据为空".equals(errorMsg)){
					errorMsg = "未查询到相关的商品信息";
				}
				progressDialog.dismiss();
				Toast.makeText(getActivity(), errorMsg + "！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Description：查询商品规格
	 * 第二步
	 * QueryGoodsStandardTask
	 *
	 */
	class QueryGoodsStandardTask extends
			AsyncTask<Void, Void, Map<String, List<GoodsStandard>>> {
		/**
		 * No dialog of its own; the one opened in step one is still showing.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Map<String, List<GoodsStandard>> doInBackground(Void... params) {
			Log.i(TAG, "查询商品规格：");
			// 处理数据
			DataService dataService = new DataServiceImpl();
			Map<String, List<GoodsStandard>> resultMap = new HashMap<String, List<GoodsStandard>>();
			
			try {
				// If the call throws, the empty map sends onPostExecute to the
				// single-specification branch.
				resultMap = dataService.getGoodsStandard(g_id);
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(getActivity(), e);
			} 
			
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<GoodsStandard>> resultMap) {
			super.onPostExecute(resultMap);
			try {
				// A SUCCESS list with at least one standard takes the multi-specification path.
				// Anything else, including a failed request, is treated as a product with a single
				// specification.
				if (resultMap.containsKey("SUCCESS")
						&& resultMap.get("SUCCESS").size() > 0) {
					
					listGoodsStandard = resultMap.get("SUCCESS");
					
					// Each standard defaults to its first value, and the button text joins those
					// values with two spaces; values {红, 蓝} and {S, M} give "红  S  ".
					StringBuffer sb = new StringBuffer("");
					if(GyUtils.isNotEmpty(listGoodsStandard) && listGoodsStandard.size() > 0){
						for (GoodsStandard goodsStandard : listGoodsStandard) {
							if(GyUtils.isNotEmpty(goodsStandard.getValueArr()) && goodsStandard.getValueArr().length > 0){
								sb.append(goodsStandard.getValueArr()[0] + "  ");
								goodsStandard.setSelectedValue(goodsStandard.getValueArr()[0]);
							}
						}
					}
					itemInfo_page_guige_btn.setText(sb.toString());
					// 处理商品规格详情
					loadQueryGoodsStandardDetailTask(false);
					itemInfo_page_guige_btn.setVisibility(View.VISIBLE);
					
				} else {
					// 单规格商品处理
					loadQueryGoodsPdtIdTask();
					// INVISIBLE hides the button but keeps its space in the layout.
					itemInfo_page_guige_btn.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				Log.e(TAG, "查询商品规格\t第二步 QueryGoodsStandardTask：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}
	/**
	 * Description：处理商品规格详情，如果是多规格商品，则需要进行选择
	 * 第四步
	 *
	 */
	class QueryGoodsStandardDetailTask extends
			AsyncTask<Void, Void, Map<String, List<GoodsStandardDetail>>> {
		/**
		 * True when started from the popup, where no dialog is open yet; false in the first load,
		 * which reuses step one's dialog.
		 */
		private boolean isShowProgress;
		public QueryGoodsStandardDetailTask(boolean isShowProgress){
			this.isShowProgress = isShowProgress;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(isShowProgress){
				progressDialog = progressDialog.show(ItemInfoFragmentPage.this.getActivity(), "加载中...", true, null);
			}
		}

		@Override
		protected Map<String, List<GoodsStandardDetail>> doInBackground(Void... params) {
			Log.i(TAG, "处理商品规格详情：");
			Map<String, List<GoodsStandardDetail>> resultMap = new HashMap<String, List<GoodsStandardDetail>>();
			
			try {

				// Builds "name:value" texts for the first two standards and looks for a SKU whose
				// properties_name holds each of them, followed by ';'.
				if(GyUtils.isNotEmpty(listGoodsStandard)){
					String sku_one = "";
					String sku_two = "";
					
					if(listGoodsStandard.size() > 0){
						sku_one = listGoodsStandard.get(0).getSku_name() + ":" + listGoodsStandard.get(0).getSelectedValue();
					}
					if(listGoodsStandard.size() > 1){
						sku_two = listGoodsStandard.get(1).getSku_name() + ":" + listGoodsStandard.get(1).getSelectedValue();
					}

					if(GyUtils.isNotEmpty(goodsInfo.getListSkus())){
						for (GoodsStandardDetail sku : goodsInfo.getListSkus()) {
							if(GyUtils.isNotEmpty(sku)){
								int i = 0;
								if(GyUtils.isNotEmpty(sku_one)){
									// Appending ';' to both sides matches whole values. With
									// properties "颜色:红色;尺码:L", the text "颜色:红;" is not found in
									// "颜色:红色;尺码:L;", while "尺码:L;" is.
									if((sku.getProperties_name() + ";").contains(sku_one + ";")){
										i++;
									}
								}
								if(GyUtils.isNotEmpty(sku_two)){
									if((sku.getProperties_name() + ";").contains(sku_two + ";")){
										i++;
									}
								}
								// A SKU is taken only when its match count equals the number of
								// standards, so a match needs one or two standards. If several
								// SKUs match, the last one replaces the earlier ones under
								// SUCCESS.
								if(i == listGoodsStandard.size()){
									List<GoodsStandardDetail> list = new ArrayList<GoodsStandardDetail>();
									list.add(sku);
									resultMap.put("SUCCESS", list);
								}
							}
						}
					}
				}
				
				// With no match, the key itself is the message the error branch shows.
				if(!resultMap.containsKey("SUCCESS")){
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
					if(resultMap.get("SUCCESS").size() > 0){
						
						listGoodsStandardDetail = resultMap.get("SUCCESS");
						
						if(GyUtils.isNotEmpty(listGoodsStandardDetail) && listGoodsStandardDetail.size() > 0){
							GoodsStandardDetail goodsStandardDetail = listGoodsStandardDetail.get(0);
							
							// 优惠价  在判断赋值
							String cuxiaojia = goodsStandardDetail.getPrice();
							// An empty price is shown and computed as "0.00".
							if(GyUtils.isEmpty(cuxiaojia)){
								cuxiaojia = "0.00";
							}
							item_info_cuxiaojia.setText("￥" + GyUtils.isNumberTow(cuxiaojia));
							// 原价   在判断赋值
							String shichagnjia = goodsStandardDetail.getMprice();
							if(GyUtils.isEmpty(shichagnjia)){
								shichagnjia = "0.00";
							}
							item_info_shichangjia.setText("￥" + GyUtils.isNumberTow(shichagnjia));
							item_info_shichangjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
							// 节省的价格
							Double jiesheng = 0D;
							try {
								jiesheng = Double.valueOf(shichagnjia) - Double.valueOf(cuxiaojia);
							} catch (NumberFormatException e) {
								e.printStackTrace();
								Log.e(TAG, String.valueOf(e.getMessage()));
							}
							item_info_jiesheng.setText("￥" + GyUtils.isNumberTow(String.valueOf(jiesheng)));
							// Stock defaults to "0", which makes the stock check in addOrNowBuy
							// refuse any quantity of 1 or more.
							String kucun = "0";
							if(GyUtils.isNotEmpty(goodsStandardDetail.getQuantity())){
								kucun = goodsStandardDetail.getQuantity();
							}
							item_info_kucun.setText(kucun);
							
							//启用‘加入购物车’‘立即购买’
							itemInfo_nowBuy_btn.setEnabled(true);
							itemInfo_addGoodsByCar.setEnabled(true);
						}
					} else {
						Toast.makeText(getActivity(), "该商品没有规格详情，不能购买！", Toast.LENGTH_SHORT).show();
					}
				} else {
					String errorMsg = "";
					Iterator<Entry<String,List<GoodsStandardDetail>>> it = resultMap.entrySet().iterator();
					if(it.hasNext()){
						Entry<String,List<GoodsStandardDetail>> entry = it.next();
						errorMsg = entry.getKey();
					}
					if("查询数据为空".equals(errorMsg)){
						errorMsg = "该商品没有规格详情，不能购买！";
					}
					// On failure the chosen SKU is cleared and both buy buttons disabled, so
					// addOrNowBuy refuses a SKU left from an earlier selection.
					listGoodsStandardDetail = null;
					itemInfo_nowBuy_btn.setEnabled(false);
					itemInfo_addGoodsByCar.setEnabled(false);
					Toast.makeText(getActivity(), errorMsg + "！", Toast.LENGTH_SHORT).show();
				}
				// Closes whichever dialog is showing, step one's on the first load or this task's
				// own when started from the popup.
				progressDialog.dismiss();
			} catch (Exception e) {
				Log.e(TAG, "查询商品规格详情\t第四步 onPostExecute()：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}
	/**
	 * Description：单规格商品处理，由商品信息生成规格详情
	 * 第五步
	 *
	 */
	class QueryGoodsPdtIdTask extends
			AsyncTask<Void, Void, Map<String, List<GoodsStandardDetail>>> {
		@Override
		protected void onPreExecute() {
			// No dialog of its own; step one's dialog is still showing and is closed in
			// onPostExecute.
			super.onPreExecute();
		}

		@Override
		protected Map<String, List<GoodsStandardDetail>> doInBackground(Void... params) {
			Log.i(TAG, "单规格商品处理：");
			Map<String, List<GoodsStandardDetail>> resultMap = new HashMap<String, List<GoodsStandardDetail>>();
			
			try {
				// Copies the SKU id, item id, prices and quantity from goodsInfo into one
				// GoodsStandardDetail. The single-specification product then goes through the same
				// display and buy code as a matched SKU.
				if(GyUtils.isNotEmpty(goodsInfo)){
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
				
				// Only reached without a goodsInfo; the key becomes the toast text.
				if(!resultMap.containsKey("SUCCESS")){
					resultMap.put("该商品没有规格信息", null);
				}
				
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<GoodsStandardDetail>> resultMap) {
			super.onPostExecute(resultMap);
			try {
				// Same price, savings and stock display as step four, ending with the buy buttons
				// enabled.
				if (resultMap.containsKey("SUCCESS")) {
					if(resultMap.get("SUCCESS").size() > 0){
						
						listGoodsStandardDetail = resultMap.get("SUCCESS");
						
						if(GyUtils.isNotEmpty(listGoodsStandardDetail) && listGoodsStandardDetail.size() > 0){
							GoodsStandardDetail goodsStandardDetail = listGoodsStandardDetail.get(0);
							
							// 优惠价  在判断赋值
							String cuxiaojia = goodsStandardDetail.getPrice();
							if(GyUtils.isEmpty(cuxiaojia)){
								cuxiaojia = "0.00";
							}
							item_info_cuxiaojia.setText("￥" + GyUtils.isNumberTow(cuxiaojia));
							// 原价   在判断赋值
							String shichagnjia = goodsStandardDetail.getMprice();
							if(GyUtils.isEmpty(shichagnjia)){
								shichagnjia = "0.00";
							}
							item_info_shichangjia.setText("￥" + GyUtils.isNumberTow(shichagnjia));
							item_info_shichangjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
							// 节省的价格
							Double jiesheng = 0D;
							try {
								jiesheng = Double.valueOf(shichagnjia) - Double.valueOf(cuxiaojia);
							} catch (NumberFormatException e) {
								e.printStackTrace();
								Log.e(TAG, String.valueOf(e.getMessage()));
							}
							item_info_jiesheng.setText("￥" + GyUtils.isNumberTow(String.valueOf(jiesheng)));
							String kucun = "0";
							if(GyUtils.isNotEmpty(goodsStandardDetail.getQuantity())){
								kucun = goodsStandardDetail.getQuantity();
							}
							item_info_kucun.setText(kucun);
							
							//启用‘加入购物车’‘立即购买’
							itemInfo_nowBuy_btn.setEnabled(true);
							itemInfo_addGoodsByCar.setEnabled(true);
						}
					} else {
						Toast.makeText(getActivity(), "该商品无规格，不能购买！", Toast.LENGTH_SHORT).show();
					}
				} else {
					String errorMsg = "";
					Iterator<Entry<String,List<GoodsStandardDetail>>> it = resultMap.entrySet().iterator();
					if(it.hasNext()){
						Entry<String,List<GoodsStandardDetail>> entry = it.next();
						errorMsg = entry.getKey();
					}
					if("查询数据为空".equals(errorMsg)){
						errorMsg = "该商品无规格，不能购买！";
					}
					Toast.makeText(getActivity(), errorMsg + "！", Toast.LENGTH_SHORT).show();
				}
				// Closes the dialog still open from step one, ending the first load.
				progressDialog.dismiss();
			} catch (Exception e) {
				Log.e(TAG, "根据商品Id查询pdt_id\t第五步 onPostExecute()：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}

	/**
	 * 
	 * 将商品信息加入购物车/立即购买
	 * 第六步
	 * AddGoodsInfoToCarAsyncTask
	 *
	 */
	class AddGoodsInfoToCarAsyncTask extends AsyncTask<Void, Void, Map<String, List<CarGoodsInfo>>> {
		/**
		 * "addToCart" or "nowBuy"; any other value leaves the result map empty.
		 */
		private String type;
		public AddGoodsInfoToCarAsyncTask(String type){
			this.type = type;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaces the field so onPostExecute's dismiss() closes this dialog.
			progressDialog = progressDialog.show(ItemInfoFragmentPage.this.getActivity(), "正在加入购物车...", true, null);
		}
		@Override
		protected Map<String, List<CarGoodsInfo>> doInBackground(Void... params) {
			Log.i(TAG, "加入购物车：");
			// 处理数据
			DataService dataService = new DataServiceImpl();
			Map<String, List<CarGoodsInfo>> resultMap = new HashMap<String, List<CarGoodsInfo>>();
			
			try {
				// With no member the map stays empty and onPostExecute shows an error toast.
				if(GyUtils.isNotEmpty(Constants.member_info)){
					
					if("addToCart".equals(type)){
						// Sends the member id, the chosen SKU id and the quantity text as typed.
						resultMap = dataService.addCarGoodsInfo(Constants.member_info.getM_id(),
								listGoodsStandardDetail.get(0).getSku_id(),
								itemInfo_itemTextNum.getText().toString());
					} else if("nowBuy".equals(type)){
						// 先验证该规格商品是否存在于购物车中，若存在，则修改其数量；若不存在则执行加入购物车操作
						boolean b = false;
						if(GyUtils.isNotEmpty(Constants.listOrderItem)){
							for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
								
								// Gift lines (goodsType "2") are skipped, so only a regular line
								// for this SKU counts as already in the cart.
								if(!"2".equals(carGoodsInfo.getGoodsType())){// 赠品不参加计算
									if(GyUtils.isNotEmpty(carGoodsInfo) 
											&& GyUtils.isNotEmpty(carGoodsInfo.getPdt_id())
											&& carGoodsInfo.getPdt_id().equals(listGoodsStandardDetail.get(0).getSku_id())){
										b = true;
									}
								}
							}
						}
						// If the SKU is already in the cart, that line is edited to the chosen
						// quantity; otherwise the SKU is added as a new line.
						if(b){
							if(dataService.editCarGoodsInfo(Constants.member_info.getM_id(), 
									listGoodsStandardDetail.get(0).getSku_id(),
									itemInfo_itemTextNum.getText().toString(), null).containsKey("SUCCESS")){
								
								// After a successful edit, the cart is queried with
								// "g_id,sku_id,num", for example "12,34,2". SUCCESS is then
								// recorded with no data, since onPostExecute reads only the key.
								StringBuffer sgp = new StringBuffer("");
								sgp.append(g_id);
								sgp.append("," + listGoodsStandardDetail.get(0).getSku_id());
								sgp.append("," + itemInfo_itemTextNum.getText().toString());
								
								dataService.getCarGoodsInfo(Constants.member_info.getM_id(), sgp.toString());
								resultMap.put("SUCCESS", null);
							} else {
								// This key is shown as the toast text as it stands, since it
								// already ends with "！".
								resultMap.put("修改购物车失败！", null);
							}
						} else {
							resultMap = dataService.addCarGoodsInfo(Constants.member_info.getM_id(),
									listGoodsStandardDetail.get(0).getSku_id(),
									itemInfo_itemTextNum.getText().toString());
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "dataService.addCarGoodsInfo(Constants.member_info.getM_id(), listGoodsStandardDetail.get(0).getPdt_id(), itemInfo_itemTextNum.getText().toString())：" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<CarGoodsInfo>> resultMap) {
			super.onPostExecute(resultMap);
			// 隐藏进度条
			progressDialog.dismiss();
			
			if (resultMap.containsKey("SUCCESS")) {
				
				if(GyUtils.isNotEmpty(Constants.shoppingCarItemAdapter)){// 置空状态
					Constants.shoppingCarItemAdapter.dataIsChange(null);
				}
				
				if("addToCart".equals(type)){
					Toast.makeText(ItemInfoFragmentPage.this.getActivity(), "加入购物车成功！", Toast.LENGTH_SHORT).show();
				} else if("nowBuy".equals(type)){
					// confirmListOrderItem is cleared and filled with this SKU alone before
					// OrderActivity starts, so it holds exactly one id.
					Constants.confirmListOrderItem.clear();
					Constants.confirmListOrderItem.add(listGoodsStandardDetail.get(0).getSku_id());
					
					// 跳转到订单页面
					Intent intent = new Intent(ItemInfoFragmentPage.this.getActivity(), OrderActivity.class);
					ItemInfoFragmentPage.this.startActivity(intent);
					ItemInfoFragmentPage.this.getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
			} else {
				String errorMsg = "";
				Iterator<Entry<String,List<CarGoodsInfo>>> it = resultMap.entrySet().iterator();
				if(it.hasNext()){
					Entry<String,List<CarGoodsInfo>> entry = it.next();
					errorMsg = entry.getKey();
				}
				// A "!" or "！" is added only when the message has none, so "修改购物车失败！" is shown
				// unchanged.
				if(!errorMsg.contains("!") && !errorMsg.contains("！")){
					errorMsg += "！";
				}
				Toast.makeText(ItemInfoFragmentPage.this.getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 
	 * Description：规格选择
	 * ClickListener
	 *
	 */
	class GuigeBtnOnClickListener implements OnClickListener {
		/**
		 * The popup is built with the standards from step two and shown at the bottom centre of
		 * the page's parent view.
		 */
		public void onClick(View arg0) {
			// 实例化ItemInfoGuiGePopupWindow
			menuWindow = new ItemInfoGuiGePopupWindow(getActivity(), new ItemInfoGuiGePopupWindowListener(), listGoodsStandard, all_choice_layout);
			// 显示窗口
			menuWindow.showAtLocation((View) mView.findViewById(R.id.itemInfo_parent_view),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
		}
	}

	/**
	 * 
	 * 规格选择 监听
	 * ItemInfoGuiGePopupWindowListener
	 *
	 */
	private List<String[]> listParamsReturn = new ArrayList<String[]>();
	/**
	 * Handles the popup's buttons. Confirm reads the selection from the confirm view's tag, copies
	 * each chosen value onto its standard and reruns step four with its own dialog. Cancel only
	 * closes the popup.
	 */
	class ItemInfoGuiGePopupWindowListener implements OnClickListener {
		@SuppressWarnings("unchecked")
		public void onClick(View view) {
			try {
				switch (view.getId()) {
				case R.id.itemInfo_guige_dialog_confirm: {
					// 规格选择结果
					TextView textView = (TextView)view.findViewById(R.id.itemInfo_guige_dialog_confirm);
					
					// The popup stores the selection as [name, value] pairs on the confirm view's
					// tag; a null tag shows an empty label and changes no standard.
					listParamsReturn = (List<String[]>) textView.getTag();
					StringBuffer sb = new StringBuffer("");
					
					if(listParamsReturn != null && listParamsReturn.size() > 0){
						for (String[] strArr : listParamsReturn) {
							// Values are joined with two spaces, the same format step two uses for
							// its default label.
							sb.append(strArr[1] + "  ");
						}
					}
					
					itemInfo_page_guige_btn.setText(sb.toString());
					menuWindow.dismiss();
					all_choice_layout.setVisibility(View.GONE);
					
					if(GyUtils.isNotEmpty(listGoodsStandard)){
						for (GoodsStandard goodsStandard : listGoodsStandard) {
							
							if(listParamsReturn != null && listParamsReturn.size() > 0){
								for (String[] strArr : listParamsReturn) {
									if(GyUtils.isNotEmpty(goodsStandard.getSku_name()) 
											&& goodsStandard.getSku_name().trim().equals(strArr[0].trim())){
										goodsStandard.setSelectedValue(strArr[1].trim());
									}
								}
							}
						}
						// 处理商品规格详情
						loadQueryGoodsStandardDetailTask(true);
					}
					break;
				}
				case R.id.itemInfo_guige_dialog_cancel:
					// Cancel leaves every selectedValue and the shown SKU unchanged.
					menuWindow.dismiss();
					all_choice_layout.setVisibility(View.GONE);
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
	 * 
	 * Description：商品数量减操作
	 * NumJianListener
	 *
	 */
	class NumJianListener implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			try {
				String num = itemInfo_itemTextNum.getText().toString();
				if (GyUtils.isNotEmpty(num)) {
					int numInt = GyUtils.parseInt(num);
					// The count never goes below 1; at 1 the minus icon switches to jian1 and
					// further clicks change nothing.
					if (numInt > 1) {
						int countNum = numInt - 1;
						itemInfo_itemTextNum.setText(String.valueOf(countNum));
						if (countNum <= 1) {
							itemInfo_numJian.setImageResource(R.drawable.jian1);
						}
					}
				}
			} catch (Exception e) {
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}
	
	/**
	 * @Description: 商品数量加操作
	 */
	class NumJiaListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			try {
				String num = itemInfo_itemTextNum.getText().toString();
				if (GyUtils.isNotEmpty(num)) {
					// No upper limit here; stock is only checked in addOrNowBuy. The minus icon
					// switches to jian2 when the count reaches 2, the first value it can be
					// lowered from.
					int countNum = GyUtils.parseInt(num);
					countNum++;
					itemInfo_itemTextNum.setText(String.valueOf(countNum));
					if (countNum == 2) {
						itemInfo_numJian.setImageResource(R.drawable.jian2);
					}
				}
			} catch (Exception e) {
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}
	
	
	/**
	 * 
	 * Description：添加/删除收藏
	 * ItemCollectAddAsyncTask
	 *
	 */
	class ItemCollectAddAsyncTask extends AsyncTask<Void, Void, Map<String, OtherParams>> {
		private String g_id;
		/**
		 * true adds the favorite, false removes it; chosen from the button's tag.
		 */
		private boolean b;
		public ItemCollectAddAsyncTask(String g_id, boolean b){
			this.g_id = g_id;
			this.b = b;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			String message = "";
			if(b){
				message = "添加中...";
			} else {
				message = "移除中...";
			}
			// Replaces the field so onPostExecute's dismiss() closes this dialog.
			progressDialog = progressDialog.show(ItemInfoFragmentPage.this.getActivity(), message, true, null);
		}
		@Override
		protected Map<String, OtherParams> doInBackground(Void... params) {
			Log.i(TAG, "加入或删除收藏：");
			// 处理数据
			DataService dataService = new DataServiceImpl();
			Map<String, OtherParams> resultMap = new HashMap<String, OtherParams>();
			
			try {
				if(GyUtils.isNotEmpty(Constants.member_info)){
					
					if(b){
						resultMap = dataService.itemCollectAdd(Constants.member_info.getM_id(), g_id);
					} else {
						resultMap = dataService.itemCollectDelete(Constants.member_info.getM_id(), g_id);
					}
					
					// After either change the full favorites list is fetched (page "1", size
					// "10000") and replaces Constants.listItemCollect, which onResume reads.
					Map<String, List<ItemCollect>> resultItemCollect = dataService.itemCollectListGet(
							Constants.member_info.getM_id(), "1", "10000");
					if(GyUtils.isNotEmpty(resultItemCollect) && resultItemCollect.containsKey("SUCCESS")){
						// 用最新的收藏列表替换旧数据
						Constants.listItemCollect.clear();
						Constants.listItemCollect.addAll(resultItemCollect.get("SUCCESS"));
					}
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, OtherParams> resultMap) {
			super.onPostExecute(resultMap);
			// 隐藏进度条
			progressDialog.dismiss();
			
			if (resultMap.containsKey("SUCCESS")) {
				OtherParams otherParams = resultMap.get("SUCCESS");
				// The button switches only when SUCCESS carries status "true". Any other status
				// leaves it unchanged and shows no toast.
				if(GyUtils.isNotEmpty(otherParams.getStatus()) && "true".equals(otherParams.getStatus())){
					
					if(b){
						Drawable drawable1 = resources.getDrawable(R.drawable.shoucang_liang);
						drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
						itemInfo_shoucang_btn.setCompoundDrawables(null, drawable1, null, null);
						
						itemInfo_shoucang_btn.setTag("true");
						itemInfo_shoucang_btn.setText("已收藏");
					} else {
						Drawable drawable1 = resources.getDrawable(R.drawable.shoucang_hei);
						drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
						itemInfo_shoucang_btn.setCompoundDrawables(null, drawable1, null, null);
						
						itemInfo_shoucang_btn.setTag("false");
						itemInfo_shoucang_btn.setText("收藏");
					}
				}
			} else {
				// The first map key is the message; with no member the map is empty and the toast
				// shows just "！".
				String errorMsg = "";
				Iterator<Entry<String,OtherParams>> it = resultMap.entrySet().iterator();
				if(it.hasNext()){
					Entry<String,OtherParams> entry = it.next();
					errorMsg = entry.getKey();
				}
				Toast.makeText(ItemInfoFragmentPage.this.getActivity(), errorMsg + "！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
