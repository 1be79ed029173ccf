/*
 * Lists the logged-in member's after-sale records page by page in a pull-to-refresh XListView, and
 * opens AfterSaleDetailActivity for a tapped row. Every load goes through
 * loadRefunseApplyAsyncTask, which checks connectivity and then runs RefunseApplyAsyncTask to
 * fetch page `page` of size `pageSize` from DataServiceImpl.getRefunseList. The page field is
 * shared state: refresh resets it to "1", load-more increments it, and a load-more without network
 * rolls it back. The result map holds either a "SUCCESS" list, which is appended to listData, or a
 * message key that is shown as a toast.
 */
package cn.com.gy.guanyib2c.activity.center;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.activity.center.adapter.MySaleAdapter;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.center.AfterSale;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.listView.XListView;
import cn.com.gy.guanyib2c.util.listView.XListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 售后
 */
public class AfterSaleListActivity extends BaseActivity implements IXListViewListener {
	private final String TAG = this.getClass().getSimpleName();
	private ImageView after_sale_list_back; // 返回
	private ImageView after_sale_list_set; // 设置
	private XListView after_sale_list_listView; // 售后列表
	private LinearLayout after_sale_list_noData_lay;// 未查询到数据View
	private List<AfterSale> listData; // 售后list
	private CustomProgress progressDialog;
	/**
	 * Pages are kept as strings and converted with Integer.valueOf at each step; for example,
	 * load-more from "2" sets "3".
	 */
	private String page = "1"; // 当前页
	private String pageSize = "10"; // 每页条数
	private MySaleAdapter saleAdapter; // 适配器
	private Handler mHandler; // 异步刷新
	/**
	 * Formats the "last refreshed" text that onLoad sets after each load attempt.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.after_sale_list);
		initUI();
		// initData runs after the first task has started, but before its onPostExecute can run on
		// the main thread, so listData exists by then.
		initData();// 数据
	}

	public void initUI() {
		progressDialog = new CustomProgress(this);
		after_sale_list_back = (ImageView) findViewById(R.id.after_sale_list_back);
		after_sale_list_set = (ImageView) findViewById(R.id.after_sale_list_set);
		after_sale_list_set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AfterSaleListActivity.this, CenterSetActivity.class));
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out); // 动画
			}
		});
		// 返回事件
		after_sale_list_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish(); // 返回
			}
		});
		after_sale_list_noData_lay = (LinearLayout) findViewById(R.id.after_sale_list_noData_lay);
		after_sale_list_listView = (XListView) findViewById(R.id.after_sale_list_listView);
		after_sale_list_listView.setPullLoadEnable(true);
		page = "1";
		// Without member info and an id, no task runs. fillListView is the only place this
		// activity registers as the list's listener, so pull gestures have no handler until some
		// task finishes.
		if (GyUtils.isNotEmpty(Constants.member_info) && GyUtils.isNotEmpty(Constants.member_info.getM_id())) {
			loadRefunseApplyAsyncTask(true, null); // 加载查询售后列表
		}
	}

	@SuppressLint("RtlHardcoded")
	public void initData() {
		try {
			listData = new ArrayList<AfterSale>();
			// 点击查看详情
			after_sale_list_listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					AfterSale afterSale = (AfterSale) parent.getItemAtPosition(position);
					if (GyUtils.isNotEmpty(afterSale)) {
						Intent intent = new Intent(AfterSaleListActivity.this,
								AfterSaleDetailActivity.class);
						Bundle bundle = new Bundle();
						// The record is sent under "afterSale", the key that
						// AfterSaleDetailActivity reads.
						bundle.putSerializable("afterSale", afterSale);
						intent.putExtras(bundle);// 将售后对象传过去
						startActivity(intent);
						overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			});

			// This Handler runs on the main thread. onRefresh and onLoadMore use it to delay their
			// work by 200 ms.
			mHandler = new Handler();
		} catch (Exception e) {
			Log.e(TAG, "initData()：" + e.getMessage());
		}
	}

	/**
	 * 退款申请列表异步
	 * 
	 * @param bool
	 *            是否为初次加载
	 * @param type
	 *            handler刷新类型
	 */
	private void loadRefunseApplyAsyncTask(boolean bool, String type) {
		// 判断网络状态
		if (MainApplication.thisApplication.isConnected()) {
			new RefunseApplyAsyncTask(bool, type).execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
			// Only a load-more call (bool false, type null) has already advanced page, so only
			// that case is undone: "3" goes back to "2". A refresh has already set "1", and the
			// first load never moved the page.
			if (!bool && type == null) {
				page = (Integer.valueOf(page) - 1) + ""; // 未加载，恢复页数
			}
			// Called even though no task ran, so the header and footer spinners still stop.
			onLoad();
		}
	}

	/**
	 * 加载列表数据
	 * 
	 * @param bool 判断是否为初次加载：true为初次加载
	 */
	private void fillListView(boolean bool) {
		try {
			// The first load, or any load with no adapter yet, builds an adapter over listData and
			// registers the listener. Later loads change listData in place and only notify.
			if (bool || saleAdapter == null) {
				saleAdapter = new MySaleAdapter(listData, AfterSaleListActivity.this);
				after_sale_list_listView.setAdapter(saleAdapter);
				after_sale_list_listView.setXListViewListener(this);
			} else {
				// 线程通知 adapter中的list已经被改变，重新绘制
				saleAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "fillListView()：" + e.getMessage());
		}
	}

	@Override
	public void onRefresh() {
		try {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Clears the old rows right away. onPostExecute clears again for the
					// "onRefresh" type before appending.
					listData.clear(); // 清空原有的数据
					if (saleAdapter != null) {
						saleAdapter.notifyDataSetChanged();
					}
					page = "1"; // 是设置最开始的页数
					// 查询加载
					if (GyUtils.isNotEmpty(Constants.member_info) && GyUtils.isNotEmpty(Constants.member_info.getM_id())) {
						// The "onRefresh" type makes onPostExecute clear before appending. bool
						// false keeps the progress dialog hidden and reuses the adapter.
						loadRefunseApplyAsyncTask(false, "onRefresh");
					}
				}
			}, 200);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onRefresh()：" + e.getMessage());
		}
	}

	@Override
	public void onLoadMore() {
		try {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The page advances before the request is made; the only rollback is the
					// no-network branch of loadRefunseApplyAsyncTask.
					page = (Integer.valueOf(page) + 1) + ""; // 将页数加1
					// 继续添加加载之后的数据
					if (GyUtils.isNotEmpty(Constants.member_info) && GyUtils.isNotEmpty(Constants.member_info.getM_id())) {
						loadRefunseApplyAsyncTask(false, null);
					}
				}
			}, 200);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onLoadMore()：" + e.getMessage());
		}
	}

	private void onLoad() {
		try {
			// 停止加载，回到原始的样子
			after_sale_list_listView.stopRefresh();
			after_sale_list_listView.stopLoadMore();
			// Stamps the current time as the list's refresh time.
			after_sale_list_listView.setRefreshTime(sdf.format(new Date(System.currentTimeMillis())));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onLoad()：" + e.getMessage());
		}
	}

	/**
	 * 查询售后列表：查询加载售后列表信息
	 */
	class RefunseApplyAsyncTask extends AsyncTask<Void, Void, Map<String, List<AfterSale>>> {
		/**
		 * true marks the first load: the task shows the progress dialog, and a "no data" reply
		 * swaps the list for the empty layout instead of showing a toast.
		 */
		public boolean bool = false;
		public String type; // handler刷新类型

		public RefunseApplyAsyncTask(boolean b, String type) {
			bool = b;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (bool) {
				// The dialog that show returns is stored back in the field, so the dismiss call in
				// onPostExecute reaches it.
				progressDialog = progressDialog.show(AfterSaleListActivity.this, "加载中...", true, null);
			}
		}

		@Override
		protected Map<String, List<AfterSale>> doInBackground(Void... arg0) {
			Log.i(TAG, "获取售后列表：");
			DataService dataService = new DataServiceImpl();
			// Starts as an empty map. If member info is missing or the call throws, onPostExecute
			// takes the else branch and info stays empty.
			Map<String, List<AfterSale>> dataMap = new HashMap<String, List<AfterSale>>();
			try {
				if (GyUtils.isNotEmpty(Constants.member_info)) {
					// Reads the shared page field on the worker thread, after the main thread has
					// already set it for this request.
					dataMap = dataService.getRefunseList(Constants.member_info.getM_id(), page, pageSize);
				}
			} catch (Exception e) {
				Log.e(TAG, "获取售后列表：" + e.getMessage());
			}
			return dataMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<AfterSale>> result) {
			super.onPostExecute(result);
			if (result.containsKey("SUCCESS")) {
				List<AfterSale> list = result.get("SUCCESS");
				// 下拉刷新时，清空数据
				if (GyUtils.isNotEmpty(type) && "onRefresh".equals(type)) {
					listData.clear();
				}
				// 数据不为空，并且大于0时
				if (GyUtils.isNotEmpty(list) && list.size() > 0) {
					// New rows are appended after the existing ones, and duplicates are not
					// filtered out.
					listData.addAll(list);// 添加加载的数据
				}
			} else {
				String info = "";
				// Only the first entry's key is read, and it is read as a message; the list stored
				// under it is ignored.
				Iterator<Entry<String, List<AfterSale>>> it = result.entrySet().iterator();
				if (it.hasNext()) {// has a next object
					Entry<String, List<AfterSale>> entry = it.next();// 获取下一个元素
					info = entry.getKey();
				}
				// 没有售后信息时的处理
				if (info.contains("获取售后列表失败或还没有售后信息")) {
					if (bool) {
						info = null;
						after_sale_list_listView.setVisibility(View.GONE);
						after_sale_list_noData_lay.setVisibility(View.VISIBLE);
					} else {
						info = "未查询到数据";
					}
				}
				if (GyUtils.isNotEmpty(info)) {
					Toast.makeText(AfterSaleListActivity.this, info + "！", Toast.LENGTH_SHORT).show();
				}
			}
			// Runs in both branches, so the adapter and the listener are attached even after a
			// failed first load.
			fillListView(bool);// 加载
			// 停止加载，回到原始的样子
			onLoad();
			// dismiss is called even when the dialog was never shown, which happens on refresh and
			// load-more.
			progressDialog.dismiss();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The reverse slide runs on every exit through this override, including the back arrow.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right); // 动画
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// onsave方法和onrestore方法不一定是成对被调用的，onRestoreInstanceState被调用的前提是，activity A“确实”被系统销毁了，
		// 而如果仅仅是停留在有这种可能性的情况下，则该方法不会被调用，例如，当正在显示activity
		// A的时候，用户按下HOME键回到主界面，然后用户紧接着又返回到activity A，这种情况下activity
		// 一般不会因内存不足被杀掉的。所以，onRestoreInstanceState方法不会被调用。
		// 被系统重建时直接关闭本页面
		super.finish();
		// super.finish() skips this class's finish override, so no exit slide is set when a
		// recreated page closes.
		super.onRestoreInstanceState(savedInstanceState);
	}
}
