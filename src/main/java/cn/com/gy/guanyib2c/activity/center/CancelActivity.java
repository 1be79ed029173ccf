/*
 * Shows the signed-in member's orders as a paged list that grows with pull-up and reloads with
 * pull-down; orders are fetched with status argument "1". onCreateView inflates the layout, and
 * initUI starts the first query when a member id is set. A QueryOrderListAsyncTask then calls
 * getOrderList off the main thread and, back on it, appends the rows to listData and hands them to
 * a MyOrderAdapter. The shared page counter moves up before each load-more request and is moved
 * back by rollbackPage when that request brings nothing. Tapping a row opens OrderDetailActivity
 * with the order's o_id.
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
 * 全部订单
 */
public class CancelActivity extends Fragment implements XListView.IXListViewListener {

	public static final String TAG = CenterMyOrderActivity.class.getSimpleName();
	private XListView myOrderAll_listView;
	private CustomProgress progressDialog; 
	private Handler mHandler;
	private LinearLayout myOrderAll_noData_lay;
	private List<Order> listData;
	private View mView;
	
	/**
	 * Page number kept as text and parsed on every change; it starts at "0" and is reset to "0" on
	 * pull-down refresh.
	 */
	private String page = "0";
	private String pageSize = "10";
	@SuppressLint("SimpleDateFormat") 
	private SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private MyOrderAdapter orderAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.center_myorder_orderlist, container, false);
		// initUI may launch the task before initData creates listData, but onPostExecute is posted
		// to the main thread and cannot run until this method has returned, so listData exists by
		// then.
		initUI();
		initData();
		return mView;
	}
	
	/**
	 * 初始化UI控件
	 */
	private void initUI(){
		try {
			progressDialog = new CustomProgress(getActivity());
			myOrderAll_noData_lay = (LinearLayout)mView.findViewById(R.id.myOrderAll_noData_lay);
			
			myOrderAll_listView = (XListView)mView.findViewById(R.id.myOrderAll_listView);
			myOrderAll_listView.setPullLoadEnable(true);
			myOrderAll_listView.setXListViewListener(this);
			
			page = "0";
			
			// With no member or no member id nothing is queried, so the list stays empty and the
			// no-data layout is not shown either.
			if(GyUtils.isNotEmpty(Constants.member_info) && GyUtils.isNotEmpty(Constants.member_info.getM_id())){
				//查询所有订单
				loadQueryOrderListAsyncTask(true, null); 
			}
		}catch (Exception e) {
			e.printStackTrace();Log.e(TAG, "initUI()："+e.getMessage());
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		try {
			listData = new ArrayList<Order>();
			
			myOrderAll_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Order order = (Order) parent.getItemAtPosition(position);
					if (GyUtils.isNotEmpty(order)) {
						Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
						intent.putExtra("o_id", order.getO_id());
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			});
			
			mHandler = new Handler();
		}catch (Exception e) {
			e.printStackTrace();Log.e(TAG, "initData()："+e.getMessage());
		}
	}
	
	/**
	 * 异步加载数据
	 * @param firstLoad 是否首次加载数据
	 * @param type 区别下拉刷新
	 */
	private void loadQueryOrderListAsyncTask(boolean firstLoad,String type){
		// When offline there is no task to finish the gesture, so this branch undoes a load-more
		// page step itself and calls onLoad to stop the list's refresh and load-more indicators.
		if(MainApplication.thisApplication.isConnected()){
			new QueryOrderListAsyncTask(firstLoad,type).execute();
		}else{
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
			rollbackPage(firstLoad, type);
			onLoad();
		}
	}
	
	/**
	 * 查询全部订单列表 异步加载
	 */
	class QueryOrderListAsyncTask extends AsyncTask<Void, Void, Map<String, List<Order>>>{
		public boolean firstLoad = false;
		public String type;
		public QueryOrderListAsyncTask(boolean firstLoad,String type) {
			this.firstLoad = firstLoad;
			this.type = type;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The blocking dialog is shown only for the first load; pull gestures rely on the
			// list's own indicators.
			if(firstLoad){
				progressDialog = progressDialog.show(getActivity(), "加载中...", true, null);
			}
		}
		@Override
		protected Map<String, List<Order>> doInBackground(Void... params) {
			Log.i(TAG, "查询全部订单列表：");
			DataService dataService = new DataServiceImpl();
			Map<String,List<Order>> resultMap = new HashMap<String,List<Order>>();
			// Any exception here is logged and an empty map is returned, which onPostExecute
			// treats as an error with an empty message.
			try {
				if(GyUtils.isNotEmpty(Constants.member_info)){
					resultMap = dataService.getOrderList(Constants.member_info.getM_id(), page, pageSize,"1"); 
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
			return resultMap;
		}
		@Override
		protected void onPostExecute(Map<String, List<Order>> resultMap) {
			super.onPostExecute(resultMap);
			// Only a "SUCCESS" entry with at least one order changes the list; a success with no
			// rows just rolls the page back.
			if(resultMap.containsKey("SUCCESS")){
				List<Order> list = resultMap.get("SUCCESS");
				if(GyUtils.isNotEmpty(list) && list.size()>0){
					// listData was already cleared when the refresh began; clearing again just
					// before addAll means rows that landed in between are not kept alongside the
					// fresh first page.
					if(GyUtils.isNotEmpty(type) && "onRefresh".equals(type)){
						listData.clear();
					}
					listData.addAll(list);
					fillListView(firstLoad);
				}else{
					rollbackPage(firstLoad, type);
				}
			}else{
				rollbackPage(firstLoad, type);
				//错误信息
				String errorMsg = "";
				// Any key other than "SUCCESS" is the error message, so the first entry's key is
				// taken as the text to show.
				Iterator<Map.Entry<String, List<Order>>> it = resultMap.entrySet().iterator();
				if(it.hasNext()){
					Map.Entry<String, List<Order>> entry = it.next();
					errorMsg = entry.getKey();
				}
				// An empty result on the first load swaps the list for the no-data layout and
				// shows no toast; on later loads the text becomes a "no more orders" message.
				if("查询数据为空".equals(errorMsg) || "未查询到订单".equals(errorMsg)){
					
					if (firstLoad) {
						errorMsg = null;
						myOrderAll_listView.setVisibility(View.GONE);
						myOrderAll_noData_lay.setVisibility(View.VISIBLE);
					}else{
						errorMsg = "未查询到更多订单";
					}
				}
				
				if(GyUtils.isNotEmpty(errorMsg) && getActivity() != null){
					Toast.makeText(getActivity(), errorMsg + "！", Toast.LENGTH_SHORT).show();
				}
			}
			// Reached on every outcome so that pull indicators stop; dismiss also runs when the
			// dialog was never shown.
			onLoad();
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 填充数据
	 */
	private void fillListView(boolean firstLoad){
		try {
			// A new adapter over listData is built on the first load or when none exists yet, for
			// example when the first load came back empty and a later refresh finds rows;
			// otherwise the existing adapter is told that listData changed.
			if (firstLoad || orderAdapter == null) {
				orderAdapter = new MyOrderAdapter(listData,getActivity(),true,progressDialog,"CancelActivity"); 
				myOrderAll_listView.setAdapter(orderAdapter);
				myOrderAll_listView.setXListViewListener(this);
			}else{
				orderAdapter.notifyDataSetChanged();
			}
		}catch (Exception e) {
			e.printStackTrace();Log.e(TAG, "fillListView()："+e.getMessage());
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		try {
			// The reset and reload are posted 200 ms later on the handler created in initData.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The list is emptied and redrawn before the request, so a refresh that fails
					// leaves the list blank.
					listData.clear();
					if (orderAdapter != null) {
						orderAdapter.notifyDataSetChanged();
					}
                    page = "0";
                   //查询所有订单
					loadQueryOrderListAsyncTask(false, "onRefresh"); 
				}
			}, 200);
		}catch (Exception e) {
			e.printStackTrace();Log.e(TAG, "fillListView()："+e.getMessage());
		}
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		try {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Load-more moves to the next page before querying: "2" becomes "3", and if
					// page 3 comes back empty rollbackPage sets it back to "2".
					page = String.valueOf(Integer.valueOf(page) + 1);
		            //查询所有订单
					loadQueryOrderListAsyncTask(false, null); 
				}
			}, 200);
		}catch (Exception e) {
			e.printStackTrace();Log.e(TAG, "fillListView()："+e.getMessage());
		}
	}
	
	private void rollbackPage(boolean firstLoad, String type){
		// Only plain load-more requests (not the first load, no refresh type) move page, so only
		// they are stepped back; a refresh keeps page at "0".
		if(!firstLoad && type == null){
			page = String.valueOf(Integer.valueOf(page) - 1);
		}
	}
	
	/**
	 * 设置加载、刷新完成后的格式
	 */
	private void onLoad() {
		try {
			// Ends whichever gesture is running and stamps the header with the current time, for
			// example "2000-01-01 12:00:00".
			myOrderAll_listView.stopRefresh();
			myOrderAll_listView.stopLoadMore();
			myOrderAll_listView.setRefreshTime(sdf.format(new Date(System.currentTimeMillis())));
		}catch (Exception e) {
			e.printStackTrace();Log.e(TAG, "fillListView()："+e.getMessage());
		}
	}
}
