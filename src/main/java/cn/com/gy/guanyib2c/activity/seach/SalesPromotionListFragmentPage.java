/*
 * Shows a paged list of promotional goods inside a fragment, either group-purchase or seckill
 * items depending on the "typeParams" extra of the host activity's intent. There are two tabs,
 * each with its own XListView; tapping a tab button sets `type` to "1" or "2" and reloads page 1.
 * Every load first checks connectivity, then runs an AsyncTask that asks DataService for page
 * `nowSize` of size `pageSize`. The result is appended to a shared list, and the task either
 * builds a fresh adapter (dialog loads) or notifies the existing adapter (refresh and load-more).
 * Before a reload, the countdown views collected in the static Constants.listTimerTextView are
 * stopped and cleared.
 */
package cn.com.gy.guanyib2c.activity.seach;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.seach.adapter.SalesPromotionItemAdapter;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.seach.GroupPurchase;
import cn.com.gy.guanyib2c.model.seach.SeckillPurchase;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.TimerTextView;
import cn.com.gy.guanyib2c.util.listView.XListView;

import com.pgyersdk.crash.PgyCrashManager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SalesPromotionListFragmentPage extends Fragment implements XListView.IXListViewListener {
	private final String TAG = this.getClass().getSimpleName();
	
	private View mView;
	/**
	 * Replaced by the instance that show() returns each time a dialog load starts; both tasks
	 * dismiss through this field.
	 */
	private CustomProgress progressDialog;
	private Resources resources;
	private Handler mHandler;
	
	private Button item_list_weikaishi;
	private Button item_list_jinxingzhong;
	private LinearLayout item_list_fragment_noGoods_lay;
	private ImageView item_list_fragment_btn_toTop;
	
	/**
	 * List for tab type "1"; at most one of the two lists is visible after a successful load.
	 */
	private XListView item_list_fragment_xListView_wks;
	/**
	 * List for tab type "2", which is the default tab, so the first load fills this one.
	 */
	private XListView item_list_fragment_xListView_jxz;
	
	/**
	 * The Tg pair is used only when typeParams is "-101" and the Ms pair only when it is "-102".
	 * Every adapter is built with both data lists and typeParams.
	 */
	private SalesPromotionItemAdapter mAdapterTg_wks;
	private SalesPromotionItemAdapter mAdapterTg_jxz;
	private SalesPromotionItemAdapter mAdapterMs_wks;
	private SalesPromotionItemAdapter mAdapterMs_jxz;

	/**
	 * Holds every page loaded so far for the current tab. It is created once in initData and after
	 * that only cleared or appended to, never reassigned.
	 */
	private List<GroupPurchase> listDataTg;
	/**
	 * Holds only the most recently fetched page, before it is appended to listDataTg.
	 */
	private List<GroupPurchase> listDataMoreTg;
	private List<SeckillPurchase> listDataMs;
	private List<SeckillPurchase> listDataMoreMs;

	/**
	 * Set from the intent in initData. Any value other than "-101" or "-102", including null,
	 * makes every load, refresh and item click do nothing.
	 */
	private String typeParams = "";
	/**
	 * Chooses the tab ("1" for the wks list, "2" for the jxz list). The same value is sent to the
	 * data service as the query type.
	 */
	private String type = "2";
	/**
	 * Page number kept as a string. It is reset to "1" on a tab switch and on refresh, and
	 * onLoadMore raises it by one.
	 */
	private String nowSize = "1";
	private String pageSize = "10";
	
	private boolean scrollFlag = false;// 标记是否滑动
	/**
	 * Shared by the scroll listeners of both lists and not reset on a tab switch.
	 */
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置
	
	/**
	 * Formats the refresh time shown by onLoad, e.g. "2020-01-31 08:05:09" in this pattern.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflated without a parent. initUI must run right after, because it looks up all child
		// views in mView.
		mView = inflater.inflate(R.layout.sales_pro_list_fragment_page, null);
		// initUI must come before initData, because initData attaches click listeners to the list
		// views that initUI looks up.
		initUI();
		initData();
		
		return mView;
	}
	
	/**
	 * 初始化UI
	 */
	public void initUI(){
		// A failure anywhere in this block is logged and reported, and any views not yet looked up
		// stay null.
		try {
			progressDialog 		= new CustomProgress(getActivity());
			resources 			= getActivity().getBaseContext().getResources();
			item_list_weikaishi = (Button) 	mView.findViewById(R.id.item_list_weikaishi);
			item_list_weikaishi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Acts only when this tab's list is hidden, so tapping the tab that is already
					// shown does not reload it.
					if(item_list_fragment_xListView_wks.getVisibility()!=View.VISIBLE){
						// Swaps the tab styling: the other button gets the amount icon and grey
						// text, and this button gets the clock icon and orange text.
						Drawable top = resources.getDrawable(R.drawable.pro_list_amount_bg);
						top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
						item_list_jinxingzhong.setCompoundDrawables(top,null,null,null);
						item_list_jinxingzhong.setTextColor(Color.parseColor("#757575"));
						
						top = resources.getDrawable(R.drawable.pro_list_clock_bg2);
						top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
						item_list_weikaishi.setCompoundDrawables(top,null,null,null);
						item_list_weikaishi.setTextColor(Color.parseColor("#E06F0F"));
						type = "1";
						nowSize = "1";
						// Stops every countdown view left from the old rows and empties the shared
						// list, so old timers stop posting updates.
						if(GyUtils.isNotEmpty(Constants.listTimerTextView)){
							for (TimerTextView timerTextView : Constants.listTimerTextView) {
								if(GyUtils.isNotEmpty(timerTextView)){
									timerTextView.stopRun();
									timerTextView.removeCallbacks(timerTextView);
								}
							}
							Constants.listTimerTextView.clear();
						}
						
						// Clears the accumulated data and loads page 1 with the dialog. The dialog
						// path rebuilds the adapter and switches list visibility once results
						// arrive.
						if("-101".equals(typeParams)){// 团购入口
							listDataTg.clear();
							loadQueryGroupPurchaseTask(true);
						}else if("-102".equals(typeParams)){// 秒杀入口
							listDataMs.clear();
							loadQuerySeckillPurchaseTask(true);
						}
						
					}
				}
			});
			
			item_list_jinxingzhong = (Button) mView.findViewById(R.id.item_list_jinxingzhong);
			item_list_jinxingzhong.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Mirror of the other tab's handler. It selects type "2" and the jxz list.
					if(item_list_fragment_xListView_jxz.getVisibility()!=View.VISIBLE){
						Drawable top = resources.getDrawable(R.drawable.pro_list_amount_bg);
						top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
						item_list_weikaishi.setCompoundDrawables(top,null,null,null);
						item_list_weikaishi.setTextColor(Color.parseColor("#757575"));
						
						top = resources.getDrawable(R.drawable.pro_list_clock_bg2);
						top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
						item_list_jinxingzhong.setCompoundDrawables(top,null,null,null);
						item_list_jinxingzhong.setTextColor(Color.parseColor("#E06F0F"));
						type = "2";
						nowSize = "1";
						if(GyUtils.isNotEmpty(Constants.listTimerTextView)){
							for (TimerTextView timerTextView : Constants.listTimerTextView) {
								if(GyUtils.isNotEmpty(timerTextView)){
									timerTextView.stopRun();
									timerTextView.removeCallbacks(timerTextView);
								}
							}
							Constants.listTimerTextView.clear();
						}
						
						if("-101".equals(typeParams)){
							listDataTg.clear();
							loadQueryGroupPurchaseTask(true);
						}else if("-102".equals(typeParams)){
							listDataMs.clear();
							loadQuerySeckillPurchaseTask(true);
						}
					}
				}
			});
			
			item_list_fragment_noGoods_lay = (LinearLayout) mView.findViewById(R.id.item_list_fragment_noGoods_lay);
			item_list_fragment_btn_toTop = (ImageView) mView.findViewById(R.id.item_list_fragment_btn_toTop);
			// Scrolls whichever tab is current back to its first row.
			item_list_fragment_btn_toTop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setListViewPos(0);
				}
			});
			item_list_fragment_xListView_wks = (XListView) mView.findViewById(R.id.item_list_fragment_xListView_wks);
			item_list_fragment_xListView_wks.setPullLoadEnable(true);// 设置显示底部加载
			// 监听滑动事件，控制ToTop按钮显示隐藏
			item_list_fragment_xListView_wks.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// When scrolling stops, the to-top button is shown if the last row is visible
					// and hidden if the first row is at the top. With a short list where both hold
					// (for example 3 rows all visible), the second check runs last, so the button
					// ends up hidden.
					switch (scrollState) {
					// 当不滚动时
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						scrollFlag = false;
						// 判断滚动到底部
						if (item_list_fragment_xListView_wks.getLastVisiblePosition() == (item_list_fragment_xListView_wks.getCount() - 1)) {
							item_list_fragment_btn_toTop.setVisibility(View.VISIBLE);
						}
						// 判断滚动到顶部
						if (item_list_fragment_xListView_wks.getFirstVisiblePosition() == 0) {
							item_list_fragment_btn_toTop.setVisibility(View.GONE);
						}
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						scrollFlag = true;
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						scrollFlag = false;
						break;
					}
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Only finger-driven scrolling changes the button. Moving down (e.g. last
					// recorded 3, now 5) shows it and records 5; moving up hides it and records
					// the new position.
					if (!scrollFlag) {
						// 返回true显示按钮，否则反之
					} else if (firstVisibleItem > lastVisibleItemPosition) {
						item_list_fragment_btn_toTop.setVisibility(View.VISIBLE);
						lastVisibleItemPosition = firstVisibleItem;
					} else if (firstVisibleItem < lastVisibleItemPosition) {
						item_list_fragment_btn_toTop.setVisibility(View.GONE);
						lastVisibleItemPosition = firstVisibleItem;
					}
					
				}
			});
			
			// Same wiring as the wks list. Both listeners write the same scrollFlag and
			// lastVisibleItemPosition fields.
			item_list_fragment_xListView_jxz = (XListView) mView.findViewById(R.id.item_list_fragment_xListView_jxz);
			item_list_fragment_xListView_jxz.setPullLoadEnable(true); // 设置显示底部加载

			// 监听滑动事件，控制ToTop按钮显示隐藏
			item_list_fragment_xListView_jxz.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
					// 当不滚动时
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						scrollFlag = false;
						// 判断滚动到底部
						if (item_list_fragment_xListView_jxz.getLastVisiblePosition() == (item_list_fragment_xListView_jxz.getCount() - 1)) {
							item_list_fragment_btn_toTop.setVisibility(View.VISIBLE);
						}
						// 判断滚动到顶部
						if (item_list_fragment_xListView_jxz.getFirstVisiblePosition() == 0) {
							item_list_fragment_btn_toTop.setVisibility(View.GONE);
						}
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						scrollFlag = true;
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						scrollFlag = false;
						break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if (!scrollFlag) {
						// 返回true显示按钮，否则反之
					} else if (firstVisibleItem > lastVisibleItemPosition) {
						item_list_fragment_btn_toTop.setVisibility(View.VISIBLE);
						lastVisibleItemPosition = firstVisibleItem;
					} else if (firstVisibleItem < lastVisibleItemPosition) {
						item_list_fragment_btn_toTop.setVisibility(View.GONE);
						lastVisibleItemPosition = firstVisibleItem;
					}
				}
			});
		} catch (Exception e) {
			// Errors during setup are only logged and reported to the crash service; the fragment
			// still returns its view.
			Log.e(TAG, "initUI()："+ e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	/**
	 * 初始化全局变量
	 */
	public void initData(){
		try {	
			// May be null if the activity was started without this extra; the string comparisons
			// below then simply match nothing.
			typeParams = getActivity().getIntent().getStringExtra("typeParams"); // 获取参数
			// Created once here; later code only clears or appends to these lists.
			listDataTg = new ArrayList<GroupPurchase>();
			listDataMs = new ArrayList<SeckillPurchase>();
			// Created here and used by onRefresh and onLoadMore to delay their work by 200 ms.
			mHandler = new Handler();
			
			item_list_fragment_xListView_wks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View arg1,
						int position, long arg3) {
					
					// The item type is chosen by the entry kind. The detail screen receives the
					// goods id, typeParams and the serialized item.
					if("-101".equals(typeParams)){
						GroupPurchase goodsInfo = (GroupPurchase) adapterView.getItemAtPosition(position);
						if (goodsInfo != null) {
							Intent singleProListIntent = new Intent(SalesPromotionListFragmentPage.this.getActivity(), ItemInfoSlidingActivity.class);
							singleProListIntent.putExtra("g_id", goodsInfo.getG_id());
							singleProListIntent.putExtra("typeParams", typeParams);
							Bundle bundle = new Bundle();
							bundle.putSerializable("groupPurchase", (Serializable) listDataTg.get(position-1));	// position - 1, 列表面板自带一个头
							singleProListIntent.putExtras(bundle);
							startActivity(singleProListIntent);
							getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						}
					}else if("-102".equals(typeParams)){
						SeckillPurchase seckillPurchase = (SeckillPurchase) adapterView.getItemAtPosition(position);
						if(seckillPurchase != null){
							Intent singleProListIntent = new Intent(SalesPromotionListFragmentPage.this.getActivity(), ItemInfoSlidingActivity.class);
							singleProListIntent.putExtra("g_id", seckillPurchase.getG_id());
							singleProListIntent.putExtra("typeParams", typeParams);
							Bundle bundle = new Bundle();
							bundle.putSerializable("seckillPurchase", (Serializable) listDataMs.get(position-1));	// position - 1, 列表面板自带一个头
							singleProListIntent.putExtras(bundle);
							startActivity(singleProListIntent);
							getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						}
					}
				}
			});
			
			// Same handling as the wks list, for rows of the jxz tab.
			item_list_fragment_xListView_jxz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View arg1,
						int position, long arg3) {
					if("-101".equals(typeParams)){
						GroupPurchase goodsInfo = (GroupPurchase) adapterView.getItemAtPosition(position);
						if(goodsInfo != null) {
							Intent singleProListIntent = new Intent(SalesPromotionListFragmentPage.this.getActivity(), ItemInfoSlidingActivity.class);
							singleProListIntent.putExtra("g_id", goodsInfo.getG_id());
							singleProListIntent.putExtra("typeParams", typeParams);
							Bundle bundle = new Bundle();
							bundle.putSerializable("groupPurchase", (Serializable)listDataTg.get(position-1));		// position - 1, 列表面板自带一个头
							singleProListIntent.putExtras(bundle);
							startActivity(singleProListIntent);
							getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						}
					}else if("-102".equals(typeParams)){
						SeckillPurchase seckillPurchase = (SeckillPurchase) adapterView.getItemAtPosition(position);
						if(seckillPurchase != null){
							Intent singleProListIntent = new Intent(SalesPromotionListFragmentPage.this.getActivity(), ItemInfoSlidingActivity.class);
							singleProListIntent.putExtra("g_id", seckillPurchase.getG_id());
							singleProListIntent.putExtra("typeParams", typeParams);
							Bundle bundle = new Bundle();
							bundle.putSerializable("seckillPurchase", (Serializable) listDataMs.get(position-1));		// position - 1, 列表面板自带一个头
							singleProListIntent.putExtras(bundle);
							startActivity(singleProListIntent);
							getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						}
					}
				}
			});
			
			// The first load shows the dialog, so the result goes through fillListView and creates
			// the adapter for the default tab "2".
			if("-101".equals(typeParams)){// 团购入口
				// 获取团购商品信息
				loadQueryGroupPurchaseTask(true);
			}else if("-102".equals(typeParams)){// 秒杀入口
				// 获取秒杀商品信息
				loadQuerySeckillPurchaseTask(true);
			}
		} catch (Exception e) {
			Log.e(TAG, "initData()："+ e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	/**
	 * 多线程加载获取团购商品信息
	 */
	private void loadQueryGroupPurchaseTask(boolean isShowDialogMsg){
		// When offline, a toast is shown and onLoad stops the pull header and footer, since no
		// task will run to stop them.
		if(MainApplication.thisApplication.isConnected()){
			new QueryGroupPurchaseTask(isShowDialogMsg).execute();
		}else{
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
			onLoad();
		}
	}
	
	/**
	 * 多线程加载获取秒杀商品信息
	 */
	private void loadQuerySeckillPurchaseTask(boolean isShowDialogMsg){
		// Same connectivity gate as the group-purchase loader.
		if(MainApplication.thisApplication.isConnected()){
			new QuerySeckillPurchaseTask(isShowDialogMsg).execute();
		}else{
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
			onLoad();
		}
	}
	
	/**
	 * 团购填充ListView
	 */
	private void fillListViewTg(){
		// Runs only after a dialog load. It shows the current tab's list, hides the other one,
		// attaches a new adapter, and registers this fragment so onRefresh and onLoadMore are
		// called back.
		try {
			if("1".equals(type)){
				item_list_fragment_xListView_jxz.setVisibility(View.GONE);
				item_list_fragment_xListView_wks.setVisibility(View.VISIBLE);
				mAdapterTg_wks = new SalesPromotionItemAdapter(this.getView().getContext(), listDataTg, listDataMs, progressDialog, typeParams);
				item_list_fragment_xListView_wks.setAdapter(mAdapterTg_wks);
				item_list_fragment_xListView_wks.setXListViewListener(this);
			}else if("2".equals(type)){
				item_list_fragment_xListView_wks.setVisibility(View.GONE);
				item_list_fragment_xListView_jxz.setVisibility(View.VISIBLE);
				mAdapterTg_jxz = new SalesPromotionItemAdapter(this.getView().getContext(), listDataTg, listDataMs, progressDialog, typeParams);
				item_list_fragment_xListView_jxz.setAdapter(mAdapterTg_jxz);
				item_list_fragment_xListView_jxz.setXListViewListener(this);
			}
		} catch (Exception e) {
			Log.e(TAG, "fillListView()："+ e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	/**
	 * 秒杀填充ListView
	 */
	private void fillListViewMs(){
		// Same as fillListViewTg, but stores the adapter in the Ms fields that the seckill refresh
		// and notify paths read.
		try {
			if("1".equals(type)){
				item_list_fragment_xListView_jxz.setVisibility(View.GONE);
				item_list_fragment_xListView_wks.setVisibility(View.VISIBLE);
				mAdapterMs_wks = new SalesPromotionItemAdapter(this.getView().getContext(), listDataTg, listDataMs, progressDialog, typeParams);
				item_list_fragment_xListView_wks.setAdapter(mAdapterMs_wks);
				item_list_fragment_xListView_wks.setXListViewListener(this);
			}else if("2".equals(type)){
				item_list_fragment_xListView_wks.setVisibility(View.GONE);
				item_list_fragment_xListView_jxz.setVisibility(View.VISIBLE);
				mAdapterMs_jxz = new SalesPromotionItemAdapter(this.getView().getContext(), listDataTg, listDataMs, progressDialog, typeParams);
				item_list_fragment_xListView_jxz.setAdapter(mAdapterMs_jxz);
				item_list_fragment_xListView_jxz.setXListViewListener(this);
			}
		} catch (Exception e) {
			Log.e(TAG, "fillListView()："+ e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	@Override
	public void onRefresh() {
		try {
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(GyUtils.isNotEmpty(Constants.listTimerTextView)){
						for (TimerTextView timerTextView : Constants.listTimerTextView) {
							if(GyUtils.isNotEmpty(timerTextView)){
								timerTextView.stopRun();
								timerTextView.removeCallbacks(timerTextView);
							}
						}
						Constants.listTimerTextView.clear();
					}
					if("-101".equals(typeParams)){// 团购入口
						listDataTg.clear();
						// The null checks cover a refresh on a tab whose adapter was never built.
						if("1".equals(type) && mAdapterTg_wks != null){
							mAdapterTg_wks.notifyDataSetChanged();
						}else if("2".equals(type) && mAdapterTg_jxz != null){
							mAdapterTg_jxz.notifyDataSetChanged();
						}
						nowSize = "1";
						loadQueryGroupPurchaseTask(false);
					}else if("-102".equals(typeParams)){// 秒杀入口
						listDataMs.clear();
						if("1".equals(type) && mAdapterMs_wks != null){
							mAdapterMs_wks.notifyDataSetChanged();
						}else if("2".equals(type) && mAdapterMs_jxz != null){
							mAdapterMs_jxz.notifyDataSetChanged();
						}
						nowSize = "1";
						loadQuerySeckillPurchaseTask(false);
					}
				}
			}, 200);
		} catch (Exception e) {
			Log.e(TAG, "onRefresh()："+ e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	@Override
	public void onLoadMore() {
		try {
			// 延迟加载数据
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// Parses and increments the page string, e.g. "1" becomes "2".
					nowSize = String.valueOf(Integer.valueOf(nowSize) + 1);
					if("-101".equals(typeParams)){// 团购入口
						loadQueryGroupPurchaseTask(false);
					}else if("-102".equals(typeParams)){// 秒杀入口
						loadQuerySeckillPurchaseTask(false);
					}
				}
			}, 200);
		} catch (Exception e) {
			Log.e(TAG, "onLoadMore()："+ e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	/**
	 * 设置 新刷新数据时间，隐藏时子 
	 */
	private void onLoad() {
		try {
			if("1".equals(type)){
				item_list_fragment_xListView_wks.stopRefresh();
				item_list_fragment_xListView_wks.stopLoadMore();
				item_list_fragment_xListView_wks.setRefreshTime(sdf.format(new Date(System.currentTimeMillis())));
			}else if("2".equals(type)){
				item_list_fragment_xListView_jxz.stopRefresh();
				item_list_fragment_xListView_jxz.stopLoadMore();
				item_list_fragment_xListView_jxz.setRefreshTime(sdf.format(new Date(System.currentTimeMillis())));
			}
		} catch (Exception e) {
			Log.e(TAG, "onLoad()："+ e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	/**
	 * 设置当前列表的选中位置，参数为0则回到列表头部
	 */
	private void setListViewPos(int pos){
		if("1".equals(type)){
			item_list_fragment_xListView_wks.setSelection(pos);
		}else if("2".equals(type)){
			item_list_fragment_xListView_jxz.setSelection(pos);
		}
		
	}
	
	/**
	 * With isShowDialogMsg true, a dialog is shown and the adapter is rebuilt; with false, the
	 * page is appended and the existing adapter is notified.
	 */
	class QueryGroupPurchaseTask extends AsyncTask<Void, Void, Map<String, List<GroupPurchase>>> {
		public boolean isShowDialogMsg = false;
		public QueryGroupPurchaseTask(boolean isShowDialogMsg){
			this.isShowDialogMsg = isShowDialogMsg;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(isShowDialogMsg){
				progressDialog = progressDialog.show(getActivity(),"加载中...",true, null);
			}
		}

		@Override
		protected Map<String, List<GroupPurchase>> doInBackground(Void... params) {
			Log.i(TAG, "查询团购商品信息：");
			DataService dataService = new DataServiceImpl();
			
			Map<String, List<GroupPurchase>> resultMap = new HashMap<String, List<GroupPurchase>>();
			try {
				resultMap = dataService.getBulk(type, nowSize, pageSize);	// 调用接口获取数据
			} catch (Exception e) {
				Log.e(TAG, "dataService.getBulk(type, nowSize, pageSize)" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<GroupPurchase>> resultMap) {
			super.onPostExecute(resultMap);
			// If the fragment is detached, it returns before onLoad and before the dismiss at the
			// end of this method.
			if(getActivity() == null){// 页面已离开
				return;
			}
			
			listDataMoreTg = new ArrayList<GroupPurchase>();
			// A "SUCCESS" key carries the page of items. Any other key is treated as a message to
			// show to the user.
			if(resultMap.containsKey("SUCCESS")){
				if(GyUtils.isNotEmpty(resultMap) && resultMap.get("SUCCESS").size() > 0){
					listDataMoreTg = resultMap.get("SUCCESS");
					item_list_fragment_noGoods_lay.setVisibility(View.GONE);
					listDataTg.addAll(listDataMoreTg);
					
					// The notify branch needs the current tab's adapter to exist already; only an
					// earlier dialog load on that tab creates it.
					if(isShowDialogMsg){
						// 填充ListView
						fillListViewTg();
					}else{
						if("1".equals(type)){
							item_list_fragment_xListView_wks.setVisibility(View.VISIBLE);
							item_list_fragment_xListView_jxz.setVisibility(View.GONE);
							mAdapterTg_wks.notifyDataSetChanged();
						}else if("2".equals(type)){
							item_list_fragment_xListView_jxz.setVisibility(View.VISIBLE);
							item_list_fragment_xListView_wks.setVisibility(View.GONE);
							mAdapterTg_jxz.notifyDataSetChanged();
						}
					}
					
				}else{
					// An empty page after earlier pages only shows a toast. With no data at all,
					// both lists are hidden and the empty layout is shown.
					if(GyUtils.isNotEmpty(listDataTg)){
						Toast.makeText(getActivity(), "没有更多商品！", Toast.LENGTH_SHORT).show();
					}else{
						item_list_fragment_xListView_wks.setVisibility(View.GONE);
						item_list_fragment_xListView_jxz.setVisibility(View.GONE);
						item_list_fragment_noGoods_lay.setVisibility(View.VISIBLE);
					}
				}
			}else {
				// Uses the first key of the map as the message; with an empty map the toast shows
				// only the trailing mark.
				String errorMsg = "";
				Iterator<Map.Entry<String, List<GroupPurchase>>> it = resultMap.entrySet().iterator();
				if (it.hasNext()) {
				    Map.Entry<String, List<GroupPurchase>> entry = it.next();
				    errorMsg = entry.getKey();
				}
				
				// The empty-query key becomes a "no related goods" text on a dialog load and a "no
				// more goods" text on a refresh or load-more.
				if("查询数据为空".equals(errorMsg)){
					if(isShowDialogMsg){
						errorMsg = "没有相关的商品信息";
					}else{
						errorMsg = "没有更多商品";
					}
				}
				
				Toast.makeText(getActivity(), errorMsg+"！", Toast.LENGTH_SHORT).show();
			}
			
			// 停止刷新状态
			onLoad();
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Seckill counterpart of QueryGroupPurchaseTask, with the same result-map handling, using
	 * getSpike and the Ms lists and adapters.
	 */
	class QuerySeckillPurchaseTask extends AsyncTask<Void, Void, Map<String, List<SeckillPurchase>>> {
		public boolean isShowDialogMsg = false;
		public QuerySeckillPurchaseTask(boolean isShowDialogMsg){
			this.isShowDialogMsg = isShowDialogMsg;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(isShowDialogMsg){
				progressDialog = progressDialog.show(getActivity(),"加载中...",true, null);
			}
		}

		@Override
		protected Map<String, List<SeckillPurchase>> doInBackground(Void... params) {
			Log.i(TAG, "查询秒杀商品信息：");
			DataService dataService = new DataServiceImpl();
			
			Map<String, List<SeckillPurchase>> resultMap = new HashMap<String, List<SeckillPurchase>>();
			try {
				resultMap = dataService.getSpike(type, nowSize, pageSize);	// 调用接口获取数据
			} catch (Exception e) {
				Log.e(TAG, "dataService.getSpike(type, nowSize, pageSize)" + e.getMessage());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<SeckillPurchase>> resultMap) {
			super.onPostExecute(resultMap);
			// Unlike the group-purchase task, this dismisses the dialog before the detach check,
			// so it is dismissed even when the fragment is gone.
			progressDialog.dismiss();
			if(getActivity() == null){// 页面已离开
				return;
			}
			
			listDataMoreMs = new ArrayList<SeckillPurchase>();
			if(resultMap.containsKey("SUCCESS")){
				if(GyUtils.isNotEmpty(resultMap) && resultMap.get("SUCCESS").size() > 0){
					listDataMoreMs = resultMap.get("SUCCESS");
					item_list_fragment_noGoods_lay.setVisibility(View.GONE);
					listDataMs.addAll(listDataMoreMs);
					
					if(isShowDialogMsg){
						// 填充ListView
						fillListViewMs();
					}else{
						if("1".equals(type)){
							item_list_fragment_xListView_wks.setVisibility(View.VISIBLE);
							item_list_fragment_xListView_jxz.setVisibility(View.GONE);
							mAdapterMs_wks.notifyDataSetChanged();
						}else if("2".equals(type)){
							item_list_fragment_xListView_jxz.setVisibility(View.VISIBLE);
							item_list_fragment_xListView_wks.setVisibility(View.GONE);
							mAdapterMs_jxz.notifyDataSetChanged();
						}
					}
				}else{
					// An empty page shows a "no more goods" toast if earlier pages exist;
					// otherwise both lists are hidden and the empty layout is shown.
					if(GyUtils.isNotEmpty(listDataMs)){
						Toast.makeText(getActivity(), "没有更多商品！", Toast.LENGTH_SHORT).show();
					}else{
						item_list_fragment_xListView_wks.setVisibility(View.GONE);
						item_list_fragment_xListView_jxz.setVisibility(View.GONE);
						item_list_fragment_noGoods_lay.setVisibility(View.VISIBLE);
					}
				}
			}else {
				// Shows the first map key as the message, with the same empty-query substitution
				// as the group-purchase task.
				String errorMsg = "";
				Iterator<Map.Entry<String, List<SeckillPurchase>>> it = resultMap.entrySet().iterator();
				if (it.hasNext()) {
				    Map.Entry<String, List<SeckillPurchase>> entry = it.next();
				    errorMsg = entry.getKey();
				}
				
				if("查询数据为空".equals(errorMsg)){
					if(isShowDialogMsg){
						errorMsg = "没有相关的商品信息";
					}else{
						errorMsg = "没有更多商品";
					}
				}
				
				Toast.makeText(getActivity(), errorMsg+"！", Toast.LENGTH_SHORT).show();
			}
			
			// 停止刷新状态
			onLoad();
		}
	}
}
