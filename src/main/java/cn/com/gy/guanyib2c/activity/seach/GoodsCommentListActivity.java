/*
 * Shows a paginated list of one product's comments with an average score, plus a bottom bar to buy
 * now, add to the cart, or add or remove a favorite. initUI reads the product and spec ids,
 * quantity, stock and sale flags from the launching Intent as strings and starts the first comment
 * query, which also fetches the average score and builds the adapter. Pull-to-refresh and
 * load-more from the XListView listener change the shared page counter and rerun the same query
 * task, which appends each page to listData. Cart and favorite actions require a logged-in
 * Constants.member_info, run on AsyncTasks calling DataServiceImpl, and read or update shared
 * Constants lists. Every task returns a map in which a "SUCCESS" key marks success and otherwise
 * the first key is shown as the error text.
 */
package cn.com.gy.guanyib2c.activity.seach;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.activity.login.LoginActivity;
import cn.com.gy.guanyib2c.activity.seach.adapter.CommentAdapter;
import cn.com.gy.guanyib2c.activity.shoppingCar.OrderActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.OtherParams;
import cn.com.gy.guanyib2c.model.center.ItemCollect;
import cn.com.gy.guanyib2c.model.seach.GoodsComment;
import cn.com.gy.guanyib2c.model.shoppingCar.CarGoodsInfo;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.listView.XListView;

import com.pgyersdk.crash.PgyCrashManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 查看评论界面
 */
public class GoodsCommentListActivity extends BaseActivity implements XListView.IXListViewListener{
	
	// 返回按钮
	private ImageView comment_back;
	// 写评论
	private ImageView comment_writeComment;
	// 收藏
	private Button comment_shoucang_btn;	
	// 立即购买
	private Button comment_nowBuy_btn;
	// 加入购物车
	private Button comment_toShopcar;
	
	// 日志输出标志
	private final  String TAG = getClass().getSimpleName();
	
	// 分页
	private String page = "1";
	/**
	 * Both are strings because they are passed straight to getGoodsInfoComment; page is parsed and
	 * rewritten as a number, e.g. "1" becomes "2" on load-more and returns to "1" on refresh.
	 */
	private String pageSize = "10";

	private XListView comment_xListView;
	private CommentAdapter mAdapter;
	/**
	 * The one list backing the adapter: each fetched page is appended to it, and only a refresh
	 * clears it.
	 */
	private List<GoodsComment> listData;
	/**
	 * Holds just the most recent page returned by the query.
	 */
	private List<GoodsComment> listDataMore;
	private Handler mHandler;
	
	/**
	 * Product id used for comment, average-score and favorite calls; pdt_id below identifies the
	 * chosen spec for cart calls.
	 */
	private String g_id;
	/**
	 * Kept as a string and parsed with Integer.valueOf in addOrNowBuy when checking stock.
	 */
	private String stock;
	 
	private String pdt_id;
	private String num;
	/**
	 * Both gate purchase in addOrNowBuy: a g_on_sale of "instock" or a mobile_show of "0" blocks
	 * buying.
	 */
	private String g_on_sale;
	private String mobile_show;
	
	/**
	 * A value of "-101" or "-102" hides the bottom bar in initUI.
	 */
	private String typeParams;
	// 平均评分
	private String avg_score;
	// 平均评分展示
	private RatingBar comment_ratingBar;
	// 评分条数
	private TextView commentCount;
	// 底部布局
	private  LinearLayout comment_buttom_lay;
	
	/**
	 * Shared by all three tasks: each onPreExecute stores the dialog returned by show here, and
	 * each onPostExecute dismisses it.
	 */
	private CustomProgress progressDialog;
	/**
	 * Formats the last-refresh time that onLoad passes to the list header.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/** 
	 * 创建主体
	 * @param savedInstanceState 
	 * @see cn.com.gy.guanyib2c.activity.BaseActivity#onCreate(android.os.Bundle) 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 加载布局
		setContentView(R.layout.comment);
		// 初始化
		this.initUI();
		// Runs after initUI has already started the first query, which is still valid because that
		// task's onPostExecute is posted to the main thread and cannot run until onCreate returns,
		// by which time listData exists.
		this.initData();
	}

	/**
	 * 初始化
	 */
	public void initUI(){
		// Any exception during setup is reported to PgyCrashManager and not rethrown, so the
		// screen stays open with whatever was set up before the failure.
		try {
			this.progressDialog = new CustomProgress(this);
			// Kept so onResume and the favorite task can load the favorite icons.
			resources = this.getBaseContext().getResources();
			
			comment_buttom_lay = (LinearLayout)this.findViewById(R.id.comment_buttom_lay);
			comment_shoucang_btn = (Button)this.findViewById(R.id.comment_shoucang_btn);
			// The tag holds "true" or "false" as a string and records whether the product is
			// favorited; the click handler reads it to choose add or remove.
			comment_shoucang_btn.setTag("false");
			comment_back = (ImageView)this.findViewById(R.id.comment_back);
			comment_writeComment = (ImageView)this.findViewById(R.id.comment_writeComment);
			comment_nowBuy_btn = (Button)this.findViewById(R.id.comment_nowBuy_btn);
			comment_toShopcar = (Button)this.findViewById(R.id.comment_toShopcar);
			comment_xListView = (XListView)this.findViewById(R.id.comment_xListView);
			comment_ratingBar = (RatingBar)this.findViewById(R.id.comment_ratingBar);
			commentCount = (TextView)this.findViewById(R.id.commentCount);
			
			// Enables the pull-up footer so the list calls onLoadMore at the end.
			comment_xListView.setPullLoadEnable(true);
			
			comment_writeComment.setOnClickListener(new WriteCommentListener());
			comment_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			comment_nowBuy_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 立即购买
					GoodsCommentListActivity.this.addOrNowBuy("nowBuy");
				}
			});
			
			// 获取参数
			Intent intent = this.getIntent();
			// Missing extras stay null; addOrNowBuy catches empty values before any purchase call.
			pdt_id = intent.getStringExtra("pdt_id");
			num = intent.getStringExtra("num");
			stock = intent.getStringExtra("stock");
			g_id = intent.getStringExtra("g_id");
			g_on_sale = intent.getStringExtra("g_on_sale");
			mobile_show = intent.getStringExtra("mobile_show");
			typeParams = intent.getStringExtra("typeParams");
			
			// Either value hides the whole bottom bar, so buy, cart and favorite buttons are not
			// reachable.
			if("-101".equals(typeParams)){
				comment_buttom_lay.setVisibility(View.GONE);
			}else if("-102".equals(typeParams)){
				comment_buttom_lay.setVisibility(View.GONE);
			}
			
			comment_toShopcar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 加入购物车
					GoodsCommentListActivity.this.addOrNowBuy("addToCart");
				}
			});
			
			// 未登录时跳转登录，否则添加或移除收藏
			comment_shoucang_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Login is judged by a non-empty member_info with a non-empty m_id; otherwise
					// the login screen opens with a slide animation.
					if(GyUtils.isEmpty(Constants.member_info) || GyUtils.isEmpty(Constants.member_info.getM_id())){
						Intent intent = new Intent(GoodsCommentListActivity.this, LoginActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}else{
						// Tag "false" means not yet favorited, so a click adds; any other
						// non-empty tag removes.
						if(GyUtils.isNotEmpty(v.getTag())){
							String clickView = v.getTag().toString();
							if("false".equals(clickView)){
								loadItemCollectAddAsyncTask(g_id, true);
							}else{
								loadItemCollectAddAsyncTask(g_id, false);
							}
						}
					}
				}
			});
			// The initial query passes true so it shows a dialog, fetches the average score and
			// creates the adapter; a null type marks it as not a refresh.
			loadQueryGoodsInfoCommentAsyncTask(true, null);
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(this, e); 
		}
	}
	
	/**
	 * 初始化数据 
	 */
	public void initData(){
		listData = new ArrayList<GoodsComment>();
		mHandler = new Handler();
	}

 	/**
 	 * Assigned in initUI and read by onResume and ItemCollectAddAsyncTask to fetch the favorite
 	 * icons.
 	 */
 	private Resources resources;
 	/**
	 * 刷新收藏状态
	 */
	@Override
	public void onResume() {
		// Recomputes the favorite button from Constants.listItemCollect each time the screen
		// resumes, so it matches the shared list as it stands at that moment.
		super.onResume();
		
		try {
			boolean isCollect = false;
			// With an empty shared list the button keeps its current icon, text and tag.
			if(GyUtils.isNotEmpty(Constants.listItemCollect)){
				for(ItemCollect itemCollect:Constants.listItemCollect){
					// The loop does not stop at a match; any entry whose g_id equals this
					// product's marks it as favorited.
					if(GyUtils.isNotEmpty(itemCollect) && g_id.equals(itemCollect.getG_id())){
						isCollect = true;
					}
				}
				if(isCollect){   
					Drawable drawable = resources.getDrawable(R.drawable.shoucang_liang);  
			        // 这一步必须要做,否则不会显示.
			        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());  
			        // The icon is placed in the top slot, above the button text.
			        comment_shoucang_btn.setCompoundDrawables(null,drawable, null, null); 
					comment_shoucang_btn.setTag("true");
					comment_shoucang_btn.setText("已收藏");
				}else{
					Drawable drawable = resources.getDrawable(R.drawable.shoucang_hei);  
			        // 这一步必须要做,否则不会显示.
			        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());  
			        comment_shoucang_btn.setCompoundDrawables(null,drawable, null, null); 
					comment_shoucang_btn.setTag("false");
					comment_shoucang_btn.setText("收藏");
				}
			}
		} catch (Resources.NotFoundException e) {
			PgyCrashManager.reportCaughtException(this, e); 
		}
	}
	
	/**
	 * 填充ListView
	 * @param b
	 */
	private void fillListView(boolean b) {
		try {
			// True is the first-load path that sets the score display and creates the adapter;
			// false only tells the existing adapter its data changed.
			if(b){
				float avg_score_f = 0;
				try {
					if(GyUtils.isNotEmpty(avg_score)){
						avg_score_f = Float.valueOf(avg_score);
						// Shows the average times 20, truncated to int, mapping a 5-point score
						// onto 100: avg_score "4.5" gives 90, "3.33" gives 66.
						commentCount.setText(String.valueOf((int)(Float.valueOf(avg_score) * 20)));
					}
				} catch (NumberFormatException e) {
					// A non-numeric avg_score leaves the count text as it was and sets the rating
					// bar to 0.
					e.printStackTrace();
					avg_score_f = 0;
				}
				comment_ratingBar.setRating(avg_score_f);
				
				//设置适配器
				mAdapter = new CommentAdapter(this, this.listData);	
				comment_xListView.setAdapter(mAdapter);
				// The listener is set after setAdapter, so onRefresh and onLoadMore, which use
				// mAdapter, are wired up only once mAdapter exists.
				comment_xListView.setXListViewListener(this);
			}else{
				mAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(this, e); 
		}
	}
	
	/**
	 * 添加或者立即购买
	 * @param type 
	 */
	public void addOrNowBuy(String type){
		try {
			// Checks run in order and the first one that fails shows a toast and returns without
			// any network call.
			if(GyUtils.isEmpty(Constants.member_info) || GyUtils.isEmpty(Constants.member_info.getM_id())){
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}else{
				if(GyUtils.isEmpty(pdt_id)){
					Toast.makeText(this, "该商品没有规格信息，不能购买！", Toast.LENGTH_SHORT).show();
					return;
				}
				if(GyUtils.isEmpty(num)){
					Toast.makeText(this, "请选择商品数量！", Toast.LENGTH_SHORT).show();
					return;
				}
				// An empty stock is reported as insufficient stock.
				if(GyUtils.isEmpty(stock) || GyUtils.isEmpty(num)){
					Toast.makeText(this, "库存不足！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Only these exact strings block purchase; other values of g_on_sale or
				// mobile_show pass.
				if(GyUtils.isNotEmpty(g_on_sale) && "instock".equals(g_on_sale)){
					Toast.makeText(this, "该商品已下架，无法购买！", Toast.LENGTH_SHORT).show();
					return;
				}
				if(GyUtils.isNotEmpty(g_on_sale) && "0".equals(mobile_show)){
					Toast.makeText(this, "该商品无法在app上购买！", Toast.LENGTH_SHORT).show();
					return;
				}
				// 判断库存是否够用
				int carSum = 0;
				// Only when adding to the cart does the quantity already in
				// Constants.listOrderItem count toward stock: num 2 with 3 already in the cart and
				// stock 4 gives 5 > 4 and is refused; for nowBuy carSum stays 0.
				if("addToCart".equals(type) && GyUtils.isNotEmpty(Constants.listOrderItem)){
					for(CarGoodsInfo goods:Constants.listOrderItem){
						// If several entries share the pdt_id, the last one's quantity is used.
						if(pdt_id.equals(goods.getPdt_id())){
							carSum = Integer.valueOf(goods.getPdt_nums());
						}
					}
				}
				if(Integer.valueOf(num) + carSum > Integer.valueOf(stock)){
					Toast.makeText(this, "库存不足！", Toast.LENGTH_SHORT).show();
					return;
				}
				this.loadAddGoodsInfoToCarAsyncTask(type);
			}
		} catch (NumberFormatException e) {
			// A non-numeric num, stock or cart quantity throws here, which is reported and ends
			// the purchase with no toast.
			PgyCrashManager.reportCaughtException(this, e); 
		}
	}
	
	/**
	 * 加入购物车Task
	 * @param type 
	 */
	private void loadAddGoodsInfoToCarAsyncTask(String type){  
		// Without a connection no task starts and only a toast is shown.
		if(MainApplication.thisApplication.isConnected()){  
			new AddGoodsInfoToCarAsyncTask(type).execute();  
        }else{
        	Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();  
        }  
    } 
	
	/**
	 * 查询评论信息Task
	 * @param b 
	 * @param type 
	 */
	private void loadQueryGoodsInfoCommentAsyncTask(boolean b, String type){  
		if(MainApplication.thisApplication.isConnected()){  
			new QueryGoodsInfoCommentAsyncTask(b, type).execute();  
        }else{
        	 Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();  
        	 // Only load-more (b false, type null) advances page before calling here, so when
        	 // offline page is stepped back, e.g. "3" to "2", and the next load-more asks for the
        	 // same page; onLoad then stops the list's spinners.
        	 if(!b && type == null){
        		 page = String.valueOf((Integer.valueOf(page)-1));
        	 }
        	 onLoad();
        }  
    } 
	
	
	/**
	 * Two hundred milliseconds after the gesture, empties the list, resets page to "1" and queries
	 * with type "onRefresh", showing no dialog and not refetching the average score.
	 */
	@Override
	public void onRefresh() {  
		// 刷新  
		this.mHandler.postDelayed(new Runnable() {  
			@Override  
			public void run() {  
				listData.clear();
				mAdapter.notifyDataSetChanged();
				page = "1";
				loadQueryGoodsInfoCommentAsyncTask(false, "onRefresh");
			}  
		}, 200);  
	} 
	
	@Override
	public void onLoadMore() {  
		// 加载  
		this.mHandler.postDelayed(new Runnable() {  
			@Override  
			public void run() {  
				// Page is advanced before the query; the offline branch of
				// loadQueryGoodsInfoCommentAsyncTask steps it back.
				page = String.valueOf((Integer.valueOf(page)+1));
				loadQueryGoodsInfoCommentAsyncTask(false, null);
			}  
		}, 200);  
	}  
	
	// 停止刷新
	private void onLoad() {   
		// Ends both the refresh and load-more animations and stamps the header with the current
		// time; called after each query finishes or fails to start.
		this.comment_xListView.stopRefresh();  
		this.comment_xListView.stopLoadMore();    
		this.comment_xListView.setRefreshTime(sdf.format(new Date(System.currentTimeMillis())));
	}
	
	/**
	 * b true adds the product to favorites, false removes it.
	 */
	private void loadItemCollectAddAsyncTask(String g_id, boolean b){  
		if(MainApplication.thisApplication.isConnected()){  
			new ItemCollectAddAsyncTask(g_id, b).execute();  
        }else{
        	 Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();  
        }  
    } 
	
	/**
	 * 加入购物车task
	 */
	class AddGoodsInfoToCarAsyncTask extends AsyncTask<Void, Void, Map<String, List<CarGoodsInfo>>>{  
		
		/**
		 * Either "addToCart" or "nowBuy", as passed by the two buttons; any other value leaves the
		 * returned map empty.
		 */
		private String type;
		
		public AddGoodsInfoToCarAsyncTask(String type){
			this.type = type;
		}
		
		@Override
		protected void onPreExecute() {  
			super.onPreExecute(); 
     		// show returns the dialog kept in progressDialog, which onPostExecute dismisses.
     		progressDialog = progressDialog.show(GoodsCommentListActivity.this, "正在加入购物车...", true, null);
       }  
		@Override  
			protected Map<String, List<CarGoodsInfo>> doInBackground(Void... params) {
			Log.i(TAG, "加入购物车：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<CarGoodsInfo>> resultMap = new HashMap<String, List<CarGoodsInfo>>();
			try {
				// Without member_info the map stays empty, and onPostExecute treats an empty map
				// as a failure.
				if(GyUtils.isNotEmpty(Constants.member_info)){
					if("addToCart".equals(type)){
						// 加入购物车
						resultMap = dataService.addCarGoodsInfo(Constants.member_info.getM_id(), pdt_id, num);
					}else if("nowBuy".equals(type)){
						// 判断购物车里面是否有
						boolean b = false;
						if(GyUtils.isNotEmpty(Constants.listOrderItem)){
							for(CarGoodsInfo carGoodsInfo:Constants.listOrderItem){
								// Entries whose goods type is "2" are skipped; only other entries
								// with the same pdt_id count as already in the cart.
								if(!"2".equals(carGoodsInfo.getGoodsType())){
									if(GyUtils.isNotEmpty(carGoodsInfo) && GyUtils.isNotEmpty(carGoodsInfo.getPdt_id()) && carGoodsInfo.getPdt_id().equals(pdt_id)){
										b = true;
									}
								}
							}
						}
						// When the spec is already in the cart, editCarGoodsInfo is called with
						// num instead of addCarGoodsInfo, and a "SUCCESS" key is added here by
						// hand once the edit succeeds.
						if(b){
							// 修改购物车
							if(dataService.editCarGoodsInfo(Constants.member_info.getM_id(), pdt_id, num, null).containsKey("SUCCESS")){
								// Builds "g_id,pdt_id,num" for getCarGoodsInfo, e.g. g_id "12",
								// pdt_id "34", num "2" gives "12,34,2".
								StringBuffer sgp= new StringBuffer("");
								sgp.append(g_id);
								sgp.append(","+pdt_id);
								sgp.append(","+num);
								dataService.getCarGoodsInfo(Constants.member_info.getM_id(), sgp.toString());
								resultMap.put("SUCCESS", null);
							}else{
								resultMap.put("修改购物车失败！", null);
							}
						}else{
							// 加入购物车
							resultMap = dataService.addCarGoodsInfo(Constants.member_info.getM_id(), pdt_id, num);
						}
					}
				}
			} catch (Exception e) {
				// Exceptions are logged and reported, and whatever map was built so far is
				// returned.
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(GoodsCommentListActivity.this, e); 
			}
			return resultMap;
		}  
       
		@Override  
			protected void onPostExecute(Map<String, List<CarGoodsInfo>> resultMap) {  
			super.onPostExecute(resultMap); 
			progressDialog.dismiss();
			// On success, Constants.shoppingCarItemAdapter, if set, is told its data changed
			// before the type-specific step.
			if(resultMap.containsKey("SUCCESS")){
				if(GyUtils.isNotEmpty(Constants.shoppingCarItemAdapter)){
					Constants.shoppingCarItemAdapter.dataIsChange(null);
				}
				
				if("addToCart".equals(type)){
					Toast.makeText(GoodsCommentListActivity.this, "加入购物车成功！", Toast.LENGTH_SHORT).show();
				}else if("nowBuy".equals(type)){
					// Leaves this pdt_id as the only entry in confirmListOrderItem before
					// OrderActivity starts.
					Constants.confirmListOrderItem.clear();
					Constants.confirmListOrderItem.add(pdt_id);
					
					Intent intent = new Intent(GoodsCommentListActivity.this, OrderActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
			}else{
				// The first key of the map is the message; an exclamation mark is appended only if
				// it has neither an ASCII nor a full-width one, e.g. "库存不足" becomes "库存不足！".
				String errorMsg = "";
				Set<Entry<String, List<CarGoodsInfo>>> set = resultMap.entrySet();  
				Iterator<Entry<String, List<CarGoodsInfo>>> entries = set.iterator();  
				if (entries.hasNext()) {  
					Entry<String, List<CarGoodsInfo>> entry = entries.next();  
					errorMsg = entry.getKey();
				}
				if(!errorMsg.contains("!") && !errorMsg.contains("！")){
					errorMsg += "！";
				}
				Toast.makeText(GoodsCommentListActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
			}
		}  
       
	} 
	
	/**
	 * 查询商品评论task
	 */
	class QueryGoodsInfoCommentAsyncTask extends AsyncTask<Void, Void, Map<String, List<GoodsComment>>>{  
		/**
		 * bool true marks the initial load, which shows the dialog, fetches the average score and
		 * builds the adapter; type "onRefresh" marks a refresh.
		 */
		public boolean bool = false;
		public String type; 
		public QueryGoodsInfoCommentAsyncTask(boolean bool,  String type){
			this.bool = bool;
			this.type = type; 	
		}
		@Override
		protected void onPreExecute() {  
			super.onPreExecute(); 
			if(bool){
				progressDialog = progressDialog.show(GoodsCommentListActivity.this, "加载中...", true, null);
			}
			
       }  
		@Override  
			protected Map<String, List<GoodsComment>> doInBackground(Void... params) {
			Log.i(TAG, "查询商品评论：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<GoodsComment>> resultMap = new HashMap<String, List<GoodsComment>>();
			try {
				if(GyUtils.isNotEmpty(g_id)){
					// The average is fetched only on the initial load; avg_score is written here
					// on the background thread and read by fillListView in onPostExecute.
					if(bool){
						Map<String, String> avgMapsMap = dataService.getGoodsInfoCommentAvg(g_id);
						if(GyUtils.isNotEmpty(avgMapsMap) && avgMapsMap.containsKey("SUCCESS") && GyUtils.isNotEmpty(avgMapsMap.get("SUCCESS"))){
							avg_score = avgMapsMap.get("SUCCESS");
						}
					}
					
					// Reads page when the task runs, after onRefresh or onLoadMore has already set
					// it.
					resultMap = dataService.getGoodsInfoComment(g_id, page, pageSize);
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(GoodsCommentListActivity.this, e); 
			}
			return resultMap;
		}  
       
		@Override  
			protected void onPostExecute(Map<String, List<GoodsComment>> resultMap) {  
			super.onPostExecute(resultMap); 
			progressDialog.dismiss();
			listDataMore = new ArrayList<GoodsComment>();
			if(resultMap.containsKey("SUCCESS")){
				// A "SUCCESS" entry holding an empty list shows a "no more comments" toast and
				// leaves listData as it was.
				if(GyUtils.isNotEmpty(resultMap) && resultMap.get("SUCCESS").size() > 0){
					// 清空
					if(GyUtils.isNotEmpty(type) && "onRefresh".equals(type)){
						// On refresh listData is cleared once more just before the new first page
						// is appended.
						listData.clear();
						listDataMore.clear();
					}
					listDataMore = resultMap.get("SUCCESS");
					listData.addAll(listDataMore);
					// 填充ListView
					if(bool){
						// Only the initial load creates the adapter; later loads just notify it of
						// the appended rows.
						fillListView(bool);
					}else{
						mAdapter.notifyDataSetChanged();
					}
				}else{
					Toast.makeText(GoodsCommentListActivity.this, "没有更多评论了！", Toast.LENGTH_SHORT).show();
				}
			}else{
				String errorMsg = "";
				Set<Entry<String, List<GoodsComment>>> set = resultMap.entrySet();  
				Iterator<Entry<String, List<GoodsComment>>> entries = set.iterator();  
				if (entries.hasNext()) {  
					Entry<String, List<GoodsComment>> entry = entries.next();  
					errorMsg = entry.getKey();
				}
				// The service's empty-result message is replaced by one that depends on the load:
				// no comments on the initial load, no more comments on later loads.
				if("查询数据为空".equals(errorMsg)){
					errorMsg = "该商品没有评论";
					if(!bool){
						errorMsg = "未查询到更多评论";
					}
				}
				Toast.makeText(GoodsCommentListActivity.this, errorMsg + "！", Toast.LENGTH_SHORT).show();
			}
			// 停止刷新
			onLoad();
		}  
       
	} 
	
	/**
	 * 评论图标点击事件
	 */
	class WriteCommentListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// The write-comment icon only shows a toast.
			Toast.makeText(GoodsCommentListActivity.this, "此功能暂时未开放！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 收藏关注商品
	 */
	class ItemCollectAddAsyncTask extends AsyncTask<Void, Void, Map<String, OtherParams>>{  
		
		/**
		 * Passed in explicitly and shadows the activity's g_id inside this task.
		 */
		private String g_id;
		//true||添加收藏  false||移除收藏
		private  boolean b;
		
		public ItemCollectAddAsyncTask(String g_id, boolean b){
			this.g_id = g_id;
			this.b = b;
		}
		@Override
		protected void onPreExecute() {  
			super.onPreExecute(); 
			
			// The dialog text follows b: adding or removing.
			String message = "";
			if(b){
				message = "添加中...";
			}else{
				message = "移除中...";
			}
     		progressDialog = progressDialog.show(GoodsCommentListActivity.this, message, true, null);
       }  
		@Override  
			protected Map<String, OtherParams> doInBackground(Void... params) {
			Log.i(TAG, "加入或删除收藏：");
			DataService dataService = new DataServiceImpl();
			Map<String, OtherParams> resultMap = new HashMap<String, OtherParams>();
			try {
				if(GyUtils.isNotEmpty(Constants.member_info)){
					// 添加收藏
					if(b){
						resultMap = dataService.itemCollectAdd(Constants.member_info.getM_id(), g_id);
					}else{
						// 删除收藏
						resultMap = dataService.itemCollectDelete(Constants.member_info.getM_id(), g_id);
					}
					// 重新查询收藏数据
					Map<String, List<ItemCollect>> resultItemCollect = dataService.itemCollectListGet(Constants.member_info.getM_id(), "1", "10000");
					if(GyUtils.isNotEmpty(resultItemCollect) && resultItemCollect.containsKey("SUCCESS")){
						Constants.listItemCollect.clear();
						Constants.listItemCollect.addAll(resultItemCollect.get("SUCCESS"));
					}
				}
			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(GoodsCommentListActivity.this, e); 
			}
			return resultMap;
		}  
       
			@Override  
   			protected void onPostExecute(Map<String, OtherParams> resultMap) {  
   			super.onPostExecute(resultMap); 
   			progressDialog.dismiss();
   			// Only a "SUCCESS" result whose status is "true" switches the icon, text and tag; a
   			// "SUCCESS" with any other status changes nothing and shows no toast.
   			if(resultMap.containsKey("SUCCESS")){
   				OtherParams otherParams = resultMap.get("SUCCESS");
   				if(GyUtils.isNotEmpty(otherParams.getStatus()) && "true".equals(otherParams.getStatus())){
   					if(b){
   						Drawable drawable = resources.getDrawable(R.drawable.shoucang_liang);  
   				        // 这一步必须要做,否则不会显示.
   				        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());  
   				        comment_shoucang_btn.setCompoundDrawables(null,drawable, null, null); 
   						comment_shoucang_btn.setTag("true");
   						comment_shoucang_btn.setText("已收藏");
   					}else{
   						Drawable drawable = resources.getDrawable(R.drawable.shoucang_hei);  
   				        // 这一步必须要做,否则不会显示.
   				        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());  
   				        comment_shoucang_btn.setCompoundDrawables(null,drawable, null, null); 
   						comment_shoucang_btn.setTag("false");
   						comment_shoucang_btn.setText("收藏");
   					}
   				}
   			}else{
   				String errorMsg = "";
   				Set<Entry<String, OtherParams>> set = resultMap.entrySet();  
   				Iterator<Entry<String, OtherParams>> entries = set.iterator();  
   				if (entries.hasNext()) {  
   					Entry<String, OtherParams> entry = entries.next();  
   					errorMsg = entry.getKey();
   				}
   				Toast.makeText(GoodsCommentListActivity.this, errorMsg + "！", Toast.LENGTH_SHORT).show();
   			}
   			}  
		}  
	
 	// 关闭活动时有回退的动画
 	@Override
 	public void finish() {
 		// Every close goes through here, including the back arrow's finish call, so the platform
 		// slide animations play each time.
 		super.finish();
 		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
 	}
	
 	// 恢复状态时直接关闭界面
 	@Override
 	protected void onRestoreInstanceState(Bundle arg0) {
 		// When the system restores saved state the screen closes at once instead of rebuilding the
 		// comment list.
 		super.finish();
 		super.onRestoreInstanceState(arg0);
 	}
}
