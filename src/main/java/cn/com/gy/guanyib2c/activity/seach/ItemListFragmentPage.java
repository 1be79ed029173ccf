/*
 * Shows a paged, sortable list of goods in an XListView that supports pull-to-refresh and pull-up
 * loading, using the search type and parameter from the host activity's intent. onCreateView
 * builds the widgets in initUI, and initData then starts the first query. Every load goes through
 * loadQueryGoodsInfoTask, which runs QueryGoodsInfoTask off the UI thread with the shared field,
 * orderBy, nowSize and pageSize values. onPostExecute merges a non-empty page into listData: it
 * builds the adapter on dialog-shown loads and otherwise only notifies it, then stops the list
 * animations in onLoad if the fragment is still attached. The three sort buttons, refresh and
 * load-more all change that shared state before they query.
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
import cn.com.gy.guanyib2c.activity.seach.adapter.SeachListDetailItemAdapter;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.seach.GoodsInfo;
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

/**
 * 商品列表详细
 * 
 */
public class ItemListFragmentPage extends Fragment implements XListView.IXListViewListener {

	private final String TAG = getClass().getSimpleName();

	private View mView;
	private Resources resources;
	private ImageView item_list_fragment_btn_toTop;// 回滚到顶部的Img
	private CustomProgress progressDialog = null;// 弹出框
	private Button item_list_jiage;// 价格
	private Button item_list_xiaoliang;// 销量
	private Button item_list_shangjiashijian;// 上架时间
	private SeachListDetailItemAdapter mAdapter;// 商品详细的适配器
	private List<GoodsInfo> listData;// 商品信息单元列表
	/**
	 * Holds only the latest page returned by the task. It is replaced on every post-execute, and
	 * its rows are appended to listData, the list the adapter actually shows.
	 */
	private List<GoodsInfo> listDataMore;// 商品信息单元列表(分页查询使用)
	private XListView item_list_fragment_xListView;// xListView:用于下拉刷新数据的
	private Handler mHandler;// 用于延迟执行加载
	/**
	 * Both are read from the intent extras in initData and passed unchanged to every page query.
	 * getStringExtra yields null when an extra is absent.
	 */
	private String seachType = ""; // 查询类型
	private String typeParams = ""; // 类型的参数
	/**
	 * field and orderBy together form the sort sent with each query. They start as sales
	 * descending and only the three sort buttons change them.
	 */
	private String field = "g_salenum";// 指定字段
	private String orderBy = "DESC";// 排序 DESC=递减 ASC=递加
	/**
	 * Zero-based page index kept as a string. It is parsed to adjust it by one and reset to "0"
	 * whenever the list is rebuilt from scratch.
	 */
	private String nowSize = "0";// 当前页序号:0
	private String pageSize = "10";// 查询条数:10
	/**
	 * True only from the start of a touch scroll until the next idle or fling state, so onScroll
	 * moves the top button for finger drags and not during inertial scrolling.
	 */
	private boolean scrollFlag = false;// 标记是否处于触摸滑动状态
	// 初始化时当前处于第一条，从第一条开始显示
	private int lastVisibleItemPosition = 0;
	// 没有查询到商品时显示
	private LinearLayout item_list_fragment_noGoods_lay;
	/**
	 * Formats the wall-clock time that onLoad shows as the last refresh time.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * initUI must run before initData, because initData attaches the item click listener to the
	 * XListView that initUI looks up, and then starts the first query.
	 */
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 取得View的Instance
		this.mView = inflater.inflate(R.layout.item_list_fragment_page, null);
		// 初始化界面
		initUI();
		// 初始化数据源以及界面资源
		initData();

		return mView;
	}

	/**
	 * 初始化界面
	 */
	public void initUI() {
		try {
			// Progress进度(全局用)
			progressDialog = new CustomProgress(getActivity());
			resources = this.getActivity().getBaseContext().getResources();

			// 价格
			item_list_jiage = (Button) mView.findViewById(R.id.item_list_jiage);
			// Each sort listener swaps the three buttons' left icons and text colours so that only
			// the chosen sort is highlighted, then reloads from page 0.
			item_list_jiage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Drawable drawable = resources
							.getDrawable(R.drawable.pro_list_amount_bg2);
					// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0,
							drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					item_list_jiage.setCompoundDrawables(
							drawable, null, null, null);
					// 设置文字颜色
					item_list_jiage.setTextColor(Color
							.parseColor("#E06F0F"));
					// 销量
					Drawable drawable2 = resources
							.getDrawable(R.drawable.pro_list_sales_bg);
					// 这一步必须要做,否则不会显示.
					drawable2.setBounds(0, 0,
							drawable2.getMinimumWidth(),
							drawable2.getMinimumHeight());
					item_list_xiaoliang.setCompoundDrawables(
							drawable2, null, null, null);
					// 设置文字颜色
					item_list_xiaoliang.setTextColor(Color
							.parseColor("#757575"));
					// 上架时间
					Drawable drawable3 = resources
							.getDrawable(R.drawable.pro_list_clock_bg);
					// 这一步必须要做,否则不会显示.
					drawable3.setBounds(0, 0,
							drawable3.getMinimumWidth(),
							drawable3.getMinimumHeight());
					item_list_shangjiashijian
							.setCompoundDrawables(drawable3, null,
									null, null);
					// 设置文字颜色
					item_list_shangjiashijian
							.setTextColor(Color
									.parseColor("#757575"));
					// 指定根据价格搜索内容
					field = "g_price";
					// 修改排序类型
					if ("ASC".equals(orderBy)) {
						// orderBy is shared by all three buttons, so the toggle continues from
						// whatever the last sort used. Starting from DESC, tapping price gives
						// price ASC, then tapping sales gives sales DESC, and tapping sales again
						// gives sales ASC.
						orderBy = "DESC";
					} else {
						orderBy = "ASC";
					}
					listData.clear();// 清空列表
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					// Clearing the list and resetting the page before a dialog-shown "onRefresh"
					// load makes onPostExecute rebuild the adapter through fillListView, starting
					// from page 0.
					nowSize = "0";// 初始化第1页
					// 重新读取远程服务器数据
					loadQueryGoodsInfoTask(true, "onRefresh");
				}
			});

			// 销量
			item_list_xiaoliang = (Button) mView
					.findViewById(R.id.item_list_xiaoliang);
			// Same steps as the price button, but it highlights sales and sorts by g_salenum. The
			// direction still flips relative to the shared orderBy.
			item_list_xiaoliang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 价格
					Drawable drawable = resources
							.getDrawable(R.drawable.pro_list_amount_bg);
					// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					item_list_jiage.setCompoundDrawables(drawable, null,
							null, null);
					// 设置文字颜色
					item_list_jiage.setTextColor(Color
							.parseColor("#757575"));
					// 销量
					Drawable drawable2 = resources
							.getDrawable(R.drawable.pro_list_sales_bg2);
					// 这一步必须要做,否则不会显示.
					drawable2.setBounds(0, 0,
							drawable2.getMinimumWidth(),
							drawable2.getMinimumHeight());
					item_list_xiaoliang.setCompoundDrawables(drawable2,
							null, null, null);
					// 设置文字颜色
					item_list_xiaoliang.setTextColor(Color
							.parseColor("#E06F0F"));
					// 上架时间
					Drawable drawable3 = resources
							.getDrawable(R.drawable.pro_list_clock_bg);
					// 这一步必须要做,否则不会显示.
					drawable3.setBounds(0, 0,
							drawable3.getMinimumWidth(),
							drawable3.getMinimumHeight());
					item_list_shangjiashijian
							.setCompoundDrawables(drawable3, null,
									null, null);
					// 设置文字颜色
					item_list_shangjiashijian
							.setTextColor(Color
									.parseColor("#757575"));
					// 指定根据销量搜索内容
					field = "g_salenum";
					// 修改排序类型
					if ("ASC".equals(orderBy)) {
						orderBy = "DESC";
					} else {
						orderBy = "ASC";
					}
					listData.clear();// 清空列表
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					nowSize = "0";// 初始化第1页
					// 重新读取远程服务器数据
					loadQueryGoodsInfoTask(true, "onRefresh");
				}
			});

			// 上架时间
			item_list_shangjiashijian = (Button) mView
					.findViewById(R.id.item_list_shangjiashijian);
			// Same pattern for listing time, sorting by g_on_sale_time.
			item_list_shangjiashijian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 价格
					Drawable drawable = resources
							.getDrawable(R.drawable.pro_list_amount_bg);
					// 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					item_list_jiage.setCompoundDrawables(drawable, null,
							null, null);
					// 设置文字颜色
					item_list_jiage.setTextColor(Color
							.parseColor("#757575"));
					// 销量
					Drawable drawable2 = resources
							.getDrawable(R.drawable.pro_list_sales_bg);
					// 这一步必须要做,否则不会显示.
					drawable2.setBounds(0, 0,
							drawable2.getMinimumWidth(),
							drawable2.getMinimumHeight());
					item_list_xiaoliang.setCompoundDrawables(drawable2,
							null, null, null);
					// 设置文字颜色
					item_list_xiaoliang.setTextColor(Color
							.parseColor("#757575"));
					// 上架时间
					Drawable drawable3 = resources
							.getDrawable(R.drawable.pro_list_clock_bg2);
					// 这一步必须要做,否则不会显示.
					drawable3.setBounds(0, 0,
							drawable3.getMinimumWidth(),
							drawable3.getMinimumHeight());
					item_list_shangjiashijian
							.setCompoundDrawables(drawable3, null,
									null, null);
					// 设置文字颜色
					item_list_shangjiashijian
							.setTextColor(Color
									.parseColor("#E06F0F"));
					// 指定根据上架时间搜索内容
					field = "g_on_sale_time";
					// 修改排序类型
					if ("ASC".equals(orderBy)) {
						orderBy = "DESC";
					} else {
						orderBy = "ASC";
					}
					listData.clear();// 清空列表
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					nowSize = "0";// 初始化第1页
					// 重新读取远程服务器数据
					loadQueryGoodsInfoTask(true, "onRefresh");
				}
			});

			// 右侧菜单
			mView.findViewById(R.id.item_list_menu).setOnClickListener(new View.OnClickListener() {
				// The cast requires the host activity to be an ItemListSlidingActivity; this opens
				// its right-hand menu.
				@Override
				public void onClick(View v) {
					((ItemListSlidingActivity) getActivity()).showRight();
				}
			});

			// 没有查询到相关商品信息,该layout加载
			item_list_fragment_noGoods_lay = (LinearLayout) mView
					.findViewById(R.id.item_list_fragment_noGoods_lay);

			// 点击回到顶部的图标注册事件
			item_list_fragment_btn_toTop = (ImageView) mView
					.findViewById(R.id.item_list_fragment_btn_toTop);
			item_list_fragment_btn_toTop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setListViewPos(0);// 直接回到顶部
				}
			});

			// xListView:用于下拉刷新数据的
			item_list_fragment_xListView = (XListView) mView.findViewById(R.id.item_list_fragment_xListView);
			// 开启上拉加载功能
			item_list_fragment_xListView.setPullLoadEnable(true);

			// 滚动时一些操作
			item_list_fragment_xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
					// 滚动停止，不滚动的状态
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// When scrolling stops, the button shows if the last row is visible and
						// hides if the first row is. The top check runs second, so a list short
						// enough to show both ends leaves the button hidden.
						scrollFlag = false;// 标记非滚动状态
						// 判断滚动到底部
						if (item_list_fragment_xListView.getLastVisiblePosition() == (item_list_fragment_xListView.getCount() - 1)) {
							// 显示置顶按钮
							item_list_fragment_btn_toTop.setVisibility(View.VISIBLE);
						}

						// 判断滚动到顶部
						if (item_list_fragment_xListView.getFirstVisiblePosition() == 0) {
							// 隐藏置顶
							item_list_fragment_btn_toTop.setVisibility(View.GONE);
						}
						break;
					// 触摸滑动状态
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						scrollFlag = true;// 标记正在滚动
						break;
					// 惯性滑动状态
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						scrollFlag = false;// 标记非滚动状态
						break;
					}
				}

				/**
				 * firstVisibleItem(int)：当前能看见的第一个列表项ID（从0开始）
				 * visibleItemCount(int)：当前能看见的列表项个数（小半个也算）
				 * totalItemCount(int)：列表项共数
				 */
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// Only finger drags change the button. A first visible row moving from 3 to 5
					// shows it, and moving from 5 back to 3 hides it.
					if (scrollFlag) {
						if (firstVisibleItem > lastVisibleItemPosition) {
							// 上滑
							item_list_fragment_btn_toTop
									.setVisibility(View.VISIBLE);// 显示按钮
						} else if (firstVisibleItem < lastVisibleItemPosition) {
							// 下滑
							item_list_fragment_btn_toTop
									.setVisibility(View.GONE);// 隐藏按钮
						} else {
							// An unchanged first row returns early and leaves
							// lastVisibleItemPosition as it was.
							return;
						}

						// 修改当前项下标
						lastVisibleItemPosition = firstVisibleItem;
					}
				}
			});
		} catch (Exception e) {
			// A failure while wiring the views is logged and reported to the crash service instead
			// of propagating out of onCreateView.
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/**
	 * 初始化数据源以及界面资源
	 */
	public void initData() {
		try {
			listData = new ArrayList<GoodsInfo>();// 商品信息单元列表
			// The Handler is created here on the UI thread, so the delayed refresh and load-more
			// runnables also run on it.
			mHandler = new Handler();// 绑定UI线程

			// 当点击每个Item时
			item_list_fragment_xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// 获取点击的位置
					GoodsInfo goodsInfo = (GoodsInfo) parent.getItemAtPosition(position);
					// The cast requires the adapter's items to be GoodsInfo. The null check skips
					// positions that have no item.
					if (goodsInfo != null) {
						// 商品详情界面
						Intent itemInfoActivity = new Intent(getActivity(), ItemInfoSlidingActivity.class);
						itemInfoActivity.putExtra("g_id", goodsInfo.getG_id());
						// 跳转到商品详情页
						startActivity(itemInfoActivity);
						// 页面切换效果
						getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			});

			// ============================获取传递过来的值=======================
			Intent intent = this.getActivity().getIntent();// 取得传递进来的Intent对象
			seachType = intent.getStringExtra("seachType");// 查询类型
			typeParams = intent.getStringExtra("typeParams");// 类型的参数

			// 读取远程服务器数据
			loadQueryGoodsInfoTask(true, null);
		} catch (Exception e) {
			Log.e(TAG, "initData()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/**
	 * 查询商品信息任务
	 */
	private void loadQueryGoodsInfoTask(boolean isShowDialog, String type) {
		// 判断当前网络是否可用
		if (MainApplication.thisApplication.isConnected()) {
			// With a connection, every call starts a new task. Nothing here cancels or waits for
			// an earlier one.
			new QueryGoodsInfoTask(isShowDialog, type).execute();
		} else {
			Toast.makeText(this.getActivity(), "很抱歉，当前您的网络请求超时！",
					Toast.LENGTH_SHORT).show();
			// Only the load-more call (no dialog, null type) advanced nowSize before calling, so
			// only it is rolled back. A failed attempt at page 3 returns nowSize from "3" to "2",
			// so the next pull asks for page 3 again.
			if (!isShowDialog && type == null) {
				nowSize = String.valueOf(Integer.valueOf(nowSize) - 1);
			}
			// 停止所有动画
			onLoad();
		}
	}

	/**
	 * 查询商品信息线程
	 * 
	 */
	class QueryGoodsInfoTask extends
			AsyncTask<Void, Void, Map<String, List<GoodsInfo>>> {

		// 是否显示加载框及出错信息
		public boolean isShowDialogMsg = false;
		/**
		 * "onRefresh" tells onPostExecute to clear listData before appending. null means the rows
		 * are appended to what is already shown.
		 */
		public String type;

		public QueryGoodsInfoTask(boolean isShowDialogMsg, String type) {
			this.isShowDialogMsg = isShowDialogMsg;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog returned by show replaces the field, and that is the one onPostExecute
			// later dismisses.
			if (isShowDialogMsg) {
				// 提示信息
				progressDialog = progressDialog.show(getActivity(),
						"加载中...", true, null);
			}
		}

		@Override
		protected Map<String, List<GoodsInfo>> doInBackground(Void... params) {
			Log.i(TAG, "查询商品信息：");
			// Runs on a background thread and reads the shared sort and page fields as they are at
			// that moment.
			DataService dataService = new DataServiceImpl();
			Map<String, List<GoodsInfo>> resultMap = new HashMap<String, List<GoodsInfo>>();
			// If the call throws, the empty map is returned. It has no SUCCESS key and no entries,
			// so onPostExecute takes the error branch with a blank message.
			try {
				resultMap = dataService.getGoodsInfoByPage(seachType,
						typeParams, field, orderBy, nowSize, pageSize);
			} catch (Exception e) {
				Log.e(TAG,
						"dataService.getGoodsInfoByPage(seachType, typeParams , field, orderBy, nowSize, pageSize)"
								+ e.getMessage());
				PgyCrashManager.reportCaughtException(
						getActivity(), e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(
				Map<String, List<GoodsInfo>> resultMap) {
			super.onPostExecute(resultMap);

			// 弹出框取消
			progressDialog.dismiss();
			// The dialog is dismissed before this check. If the fragment has left its activity,
			// nothing else is touched, including the refresh animations.
			if (getActivity() == null) {// 页面已离开
				return;
			}
			// xListView:用于下拉刷新数据的显示
			item_list_fragment_xListView.setVisibility(View.VISIBLE);

			// 商品信息单元列表(分页查询使用)
			listDataMore = new ArrayList<GoodsInfo>();

			// 是否查询到商品信息数据
			if (resultMap.containsKey("SUCCESS")) {
				// 判断是否查询到的数据为空
				if (GyUtils.isNotEmpty(resultMap)
						&& resultMap.get("SUCCESS").size() > 0) { // 查询到数据不为空

					// 如果程序是下拉刷新，则清空list
					if (GyUtils.isNotEmpty(type)
							&& "onRefresh".equals(type)) {
						// listDataMore is cleared here, but the result list replaces it just
						// below.
						listData.clear();
						listDataMore.clear();
					}

					// 重新赋值
					listDataMore = resultMap.get("SUCCESS");
					// Appending keeps earlier pages: after pages 0 and 1 with pageSize 10,
					// listData holds 20 rows. Dialog-shown loads then build a fresh adapter
					// through fillListView, while pull loads reuse the existing one.
					listData.addAll(listDataMore);

					// 判断是否首次加载
					if (isShowDialogMsg) {
						// 填充ListView
						fillListView();
					} else {
						// 重新查询后,直接刻画
						mAdapter.notifyDataSetChanged();
					}
				} else { // 查询到数据为空
					// 判断是否提示消息
					if (isShowDialogMsg) { // 提示出错信息
						// xListView:用于下拉刷新数据的隐藏
						item_list_fragment_xListView
								.setVisibility(View.GONE);
						// 显示无商品提示
						item_list_fragment_noGoods_lay
								.setVisibility(View.VISIBLE);
					} else { // 不提示出错信息
						// An empty page during a pull refresh or load-more only shows a toast, and
						// the list stays visible with its current rows.
						Toast.makeText(getActivity(), "没有更多商品！",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else { // 查询商品信息出错
				// Any result without a SUCCESS key is treated as an error whose message is the
				// map's first key in HashMap iteration order.
				String errorMsg = "";
				// 取第一个键作为错误消息
				Iterator<Map.Entry<String, List<GoodsInfo>>> it = resultMap
						.entrySet().iterator();
				if (it.hasNext()) {
					Map.Entry<String, List<GoodsInfo>> entry = it.next();
					errorMsg = entry.getKey();
				}

				// The empty-result key is replaced by a message that depends on the load. First
				// and sort loads say no matching goods exist; pull loads say there are no more
				// goods.
				if ("查询数据为空".equals(errorMsg)) {
					// 判断是否提示消息
					if (isShowDialogMsg) { // 提示出错信息
						errorMsg = "没有相关的商品信息";
					} else { // 不提示出错信息
						errorMsg = "没有更多商品";
					}
				}
				Toast.makeText(getActivity(), errorMsg + "！",
						Toast.LENGTH_SHORT).show();
			}

			// 停止所有动画
			onLoad();
		}
	}

	/**
	 * 填充列表
	 */
	private void fillListView() {
		try {
			// The new adapter receives listData itself, so later addAll and clear calls on
			// listData appear once notifyDataSetChanged runs.
			mAdapter = new SeachListDetailItemAdapter(getView().getContext(), listData, progressDialog);
			// 将mAdapter赋予item_list_fragment_xListView
			item_list_fragment_xListView.setAdapter(mAdapter);
			// The refresh and load-more callbacks are registered only here, after mAdapter is set,
			// so onRefresh can notify mAdapter without a null check.
			item_list_fragment_xListView.setXListViewListener(this);
		} catch (Exception e) {
			Log.e(TAG, "fillListView()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/**
	 * 下拉刷新时处理
	 */
	@Override
	public void onRefresh() {
		// The reload runs after 200 ms on mHandler with no dialog and type "onRefresh", so
		// onPostExecute clears the list and notifies the existing adapter instead of creating a
		// new one.
		try {
			// 延迟200毫秒执行
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 重新定位商品信息实体
					listData.clear();
					mAdapter.notifyDataSetChanged();
					nowSize = "0";
					// 重新读取远程服务器数据
					loadQueryGoodsInfoTask(false, "onRefresh");
				}
			}, 200);
		} catch (Exception e) {
			Log.e(TAG, "onRefresh()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/**
	 * 上拉加载更多时处理
	 */
	@Override
	public void onLoadMore() {
		// The page index is incremented before the query, and loadQueryGoodsInfoTask undoes that
		// when there is no connection.
		try {
			// 延迟200毫秒执行
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 修改页面序号
					nowSize = String.valueOf(Integer.valueOf(nowSize) + 1);
					// 重新读取远程服务器数据
					loadQueryGoodsInfoTask(false, null);
				}
			}, 200);
		} catch (Exception e) {
			Log.e(TAG, "onLoadMore()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/**
	 * 处理停止所有动画，并设置时间。
	 */
	private void onLoad() {
		// Called after every offline attempt and every attached post-execute, so the header and
		// footer spinners stop even when a query fails.
		try {
			item_list_fragment_xListView.stopRefresh();
			item_list_fragment_xListView.stopLoadMore();
			item_list_fragment_xListView.setRefreshTime(sdf
					.format(new Date(System.currentTimeMillis())));
		} catch (Exception e) {
			Log.e(TAG, "onLoad()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/**
	 * 回到列表指定的位置,参数：要设置参数的位置
	 */
	private void setListViewPos(int pos) {
		item_list_fragment_xListView.setSelection(pos);
	}
}
