/*
 * Fragment page that lists all of the signed-in member's orders in an XListView with
 * pull-to-refresh and load-more; tapping an order opens OrderDetailActivity with its o_id.
 * onCreateView inflates the layout, then initUI binds the views and starts the first
 * QueryOrderListAsyncTask, and initData creates listData, the click listener and mHandler. Each
 * task asks DataService for one page of ten orders using the shared page counter. onPostExecute
 * appends the results, replaces them on refresh, or rolls the counter back when a load-more
 * returns nothing. The type argument separates a refresh ("onRefresh") from a load-more (null),
 * and isShowDialog marks the first load.
 */
package cn.com.gy.guanyib2c.activity.center;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.center.adapter.MyOrderAdapter;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.center.Order;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.listView.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *  订单 --全部
 *  
 *
 */
public class OrderAllActivity extends Fragment implements XListView.IXListViewListener{
	
	/**
	 * Log tag taken from the runtime class name.
	 */
	private final String TAG = getClass().getSimpleName();
	
	/**
	 * Root of the inflated layout; initUI finds every view through it, so onCreateView must assign
	 * it before calling initUI.
	 */
	private View mView;
	private CustomProgress progressDialog;
	
	/**没有订单显示时显示*/
	private LinearLayout myOrderAll_noData_lay;
	/**XListView*/
	private XListView myOrderAll_listView;
	/**订单数据集合*/
	private List<Order> listData;
	/**适配Adapter*/
	private MyOrderAdapter orderAdapter;
	
	private Handler mHandler;
	
	/**
	 * Zero-based page counter sent as a string, so "0" is the first page.
	 */
	private String page = "0";//当前第几页
	/**
	 * Ten orders per request, so longer order histories need load-more.
	 */
	private String pageSize = "10";//每页显示多少条数据
	
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//日期格式化
	
	/**
	 *  构造函数
	 *  
	 */
	public OrderAllActivity(){
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.center_myorder_orderlist, container, false);
		
		// initUI starts the first task before initData creates listData and mHandler; this works
		// because onPostExecute runs on the main thread only after onCreateView has returned.
		initUI();
		initData();
		
		return mView;
	}
	
	/**
	 *  初始化控件
	 *  
	 */
	private void initUI(){
		// The first load starts here only when a member with an id is logged in; otherwise the
		// list stays empty until a refresh, which checks the same condition.
		try {
			//初始化加载圈
			progressDialog = new CustomProgress(getActivity());
			//没有订单显示时显示
			myOrderAll_noData_lay = (LinearLayout)mView.findViewById(R.id.myOrderAll_noData_lay);
			//我的订单ListView
			myOrderAll_listView = (XListView)mView.findViewById(R.id.myOrderAll_listView);
			//下拉加载更多
			myOrderAll_listView.setPullLoadEnable(true);
			myOrderAll_listView.setXListViewListener(this);
			//设置当前第一页开始加载
			page = "0";
			//检测用户是否登录
			if(GyUtils.isNotEmpty(Constants.member_info) && GyUtils.isNotEmpty(Constants.member_info.getM_id())){
				//加载订单列表
				loadQueryOrderListAsyncTask(true, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "initUI()："+e.getMessage());
		}
	}
	
	/**
	 *  初始化数据
	 *  
	 */
	private void initData(){
		try {
			//初始化数据集合
			listData = new ArrayList<Order>();
			//ListView 点击事件
			myOrderAll_listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Order ob = (Order)parent.getItemAtPosition(position);
					// Positions that yield no order are ignored.
					if(GyUtils.isNotEmpty(ob)){
						Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
						intent.putExtra("o_id", ob.getO_id());
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			});
			mHandler = new Handler();
		} catch (Exception e) {
			Log.e(TAG, "initData()："+e.getMessage());
		}
		
	}
	
	
	/**
	 * 获取所有订单列表
	 * @param isShowDialog 是否显示加载圈
	 * @param type 下拉刷新操作
	 * 
	 */
	private void loadQueryOrderListAsyncTask(boolean isShowDialog, String type){
		if(MainApplication.thisApplication.isConnected()){
			QueryOrderListAsyncTask queryOrderListAsyncTask = new QueryOrderListAsyncTask(isShowDialog, type);
			queryOrderListAsyncTask.execute();
		}else{
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
			// Without a connection no task runs, so a load-more undoes its page increment here and
			// the pull indicators are stopped.
			rollbackPage(isShowDialog, type);
			onLoad();
		}
	}
	
	/**
	 * 加载列表
	 * @param isShowDialog 是否加载对话框
	 * 
	 */
	private void fillListView(boolean isShowDialog){
		try {
			// A first load, or a missing adapter, builds a new adapter around listData; refresh
			// and load-more only notify the existing one.
			if(isShowDialog || orderAdapter == null){
				// 初始化Adapter适配器
				orderAdapter = new MyOrderAdapter(listData, getActivity(), true,//所用订单
						                          progressDialog, "OrderAllActivity");
				myOrderAll_listView.setAdapter(orderAdapter);
				myOrderAll_listView.setXListViewListener(this);// 进行onLoad加载更多绑定
			}else{
				orderAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "fillListView()："+e.getMessage());
		}
	}
	
	/**
	 *  下拉刷新执行方法
	 *  
	 */
	@Override
	public void onRefresh() {
		try {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Empties the list and notifies the adapter before page is reset to "0" and
					// the refresh task starts.
					listData.clear();// 先清空列表数据
					if(orderAdapter != null){
						orderAdapter.notifyDataSetChanged();
					}
					page = "0";//初始设置为第一页
					if(GyUtils.isNotEmpty(Constants.member_info) && 
							GyUtils.isNotEmpty(Constants.member_info.getM_id())){
						//加载订单列表
						loadQueryOrderListAsyncTask(false, "onRefresh");
					}
				}
			}, 200);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onRefresh()："+e.getMessage());
		}
	}
	
	/**
	 *  加载更多回调接口
	 *  
	 */
	@Override
	public void onLoadMore() {
		try {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Advances the page before the request, so "1" becomes "2"; rollbackPage
					// undoes this if that page comes back empty or fails.
					page = String.valueOf(Integer.valueOf(page).intValue()+1);// 当前第几页
					if(GyUtils.isNotEmpty(Constants.member_info) && 
							GyUtils.isNotEmpty(Constants.member_info.getM_id())){
						//加载订单列表
						loadQueryOrderListAsyncTask(false, null);
					}
				}
			}, 200);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onLoadMore()："+e.getMessage());
		}
	}
	
	private void rollbackPage(boolean isShowDialog, String type){
		// Only a load-more call (no dialog and a null type) is rolled back, so page "2" returns to
		// "1"; the first load and refresh keep page "0".
		if(!isShowDialog && type == null){
			page = String.valueOf(Integer.valueOf(page) - 1);
		}
	}
	
	/**
	 * 加载完成停止滑动
	 * 
	 */
	private void onLoad() {
		try {
			myOrderAll_listView.stopRefresh();
			myOrderAll_listView.stopLoadMore();
			myOrderAll_listView.setRefreshTime(sdf.format(new Date(System.currentTimeMillis())));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onLoad()："+e.getMessage());
		}
	}
	
	
	class QueryOrderListAsyncTask extends AsyncTask<Void, Void, Map<String, List<Order>>>{
		
		/**
		 * True for the first load, which shows the dialog, rebuilds the adapter and shows the
		 * no-data layout when nothing is found.
		 */
		public boolean bool = false;
		/**
		 * "onRefresh" for pull-to-refresh, otherwise null.
		 */
		public String type;
		
		public QueryOrderListAsyncTask(boolean isShowDialog, String type){
			this.bool = isShowDialog;//是否加载对话框
			this.type = type;//下拉刷新操作
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(bool){
				// The returned instance replaces the field, so the final dismiss acts on it.
				progressDialog = progressDialog.show(getActivity(), "加载中...", true, null);
			}
		}

		@Override
		protected Map<String, List<Order>> doInBackground(Void... params) {
			Log.i(TAG, "查询全部订单列表：");
			//实现Service接口类（注：对于接口不能new，只能有类的实例对象引用）
		    DataService dataService = new DataServiceImpl();
			Map<String,List<Order>> result = new HashMap<String, List<Order>>();
			//执行查询
			try {
				// With no member info, no request is made and the empty map is returned, which
				// onPostExecute handles as a failure.
				if(GyUtils.isNotEmpty(Constants.member_info)){
					// Sends the member id, the page, the page size and the fixed value "0".
					result = dataService.getOrderList(Constants.member_info.getM_id(), page, pageSize, "0");//orderType
				}
			} catch (Exception e) {
				Log.e(TAG, "dataService.getOrderList(Constants.member_info.getM_id(), page, pageSize, 0)："+e.getMessage());
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Map<String, List<Order>> result) {
			super.onPostExecute(result);
			
			//获取返回结果
			if(result.containsKey("SUCCESS")){// 查询成功
				//加载赋值
				List<Order> listData_more = result.get("SUCCESS");// 获取数据集合
				if(GyUtils.isNotEmpty(listData_more) && listData_more.size() > 0){// 查询数据
					// A refresh clears listData again just before adding, so the result replaces
					// the list rather than extending it.
					if(GyUtils.isNotEmpty(type) && "onRefresh".equals(type)){
						listData.clear();
					}
					listData.addAll(listData_more);
					//加载列表
					fillListView(bool);
				}else{
					// A successful but empty page counts as no more data, and the counter steps
					// back so the next load-more asks for the same page again.
					rollbackPage(bool, type);
				}
			}else{
				rollbackPage(bool, type);
				String errorMsg = "";
				//获取查询错误信息
				Iterator<Map.Entry<String, List<Order>>> it = result.entrySet().iterator();
				// Only the first key of the result map is used as the error message.
				while (it.hasNext()) {// 跳出一次循环
				   Map.Entry<String, List<Order>> entry =  it.next();
				   errorMsg = entry.getKey();
				   break;
				}
				if("查询数据为空".equals(errorMsg) || "未查询到订单".equals(errorMsg)){
					// On the first load the list is replaced by the no-data layout and the message
					// is cleared, so no toast appears; later loads show a toast saying there are
					// no more orders.
					if(bool){// 页面显示加载框，才进行改变
						errorMsg = null;
						myOrderAll_listView.setVisibility(View.GONE);
						myOrderAll_noData_lay.setVisibility(View.VISIBLE);
					}else{
						errorMsg = "未查询到更多订单";
					}
				}
				// The activity check skips the toast if the fragment is no longer attached when
				// the task finishes.
				if(GyUtils.isNotEmpty(errorMsg) && getActivity() != null){
					Toast.makeText(getActivity(), errorMsg+"！", Toast.LENGTH_SHORT).show();
				}
			}
			
			//加载完成
			onLoad();
			//关闭加载框
			progressDialog.dismiss();
		}

	}
	
}
