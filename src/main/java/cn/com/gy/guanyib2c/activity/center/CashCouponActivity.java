/*
 * Shows the logged-in member's cash coupons as a paged list with pull-to-refresh and pull-up
 * load-more. onCreateView inflates the layout, initUI wires the list and starts the first page if
 * a member id exists, and initData creates the backing list and handler. The fields page and
 * listData are shared state: refresh resets page to 1 and replaces the rows, while load-more
 * advances page and appends. Every load goes through loadQueryCouponListAsyncTask, whose task
 * result feeds fillListView, and onLoad then stops the list's loading indicators.
 */
package cn.com.gy.guanyib2c.activity.center;

import android.annotation.SuppressLint;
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
import cn.com.gy.guanyib2c.activity.center.adapter.MyCouponAdapter;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.center.Coupon;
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
 * 代金券列表
 */
public class CashCouponActivity extends Fragment implements XListView.IXListViewListener {
	
	private final String TAG = this.getClass().getSimpleName(); 
	
	private XListView myCoupon_listView;
	private CustomProgress progressDialog; 
	private View mView;
	private Handler mHandler;
	private List<Coupon> listData;
	private MyCouponAdapter myCouponAdapter;
	private LinearLayout myCoupon_noData_lay;
	
	/**
	 * Kept as strings because they are passed straight to getCouponList; page is 1-based, reset by
	 * initUI and onRefresh and advanced by onLoadMore.
	 */
	private String page = "1";
	private String pageSize = "10";
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.center_mycoupon_couponlist, container, false);
		initUI();
		// Runs after initUI has already started the first load; listData is created here before
		// that task's onPostExecute can run, since onPostExecute is delivered on the main thread
		// after this method returns.
		initData();
		return mView;
	}
	
	/**
	 * 初始化UI
	 */
	public void initUI(){
		try {
			progressDialog = new CustomProgress(getActivity());
			myCoupon_noData_lay = (LinearLayout)mView.findViewById(R.id.myCoupon_noData_lay);
			myCoupon_listView = (XListView)mView.findViewById(R.id.myCoupon_listView);
			myCoupon_listView.setPullLoadEnable(true);
			myCoupon_listView.setXListViewListener(this);
			
			page = "1";
			
			//查询优惠券列表 异步加载
			if(GyUtils.isNotEmpty(Constants.member_info) && GyUtils.isNotEmpty(Constants.member_info.getM_id())){
				loadQueryCouponListAsyncTask(true,null);
			}
		}catch (Exception e) {
			e.printStackTrace();Log.e(TAG, "initUI()："+e.getMessage());
		}
	}
	
	/**
	 * 初始化数据
	 */
	public void initData(){
		try {
			listData = new ArrayList<Coupon>();
			
			myCoupon_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});
			mHandler = new Handler();
		}catch (Exception e) {
			Log.e(TAG, "initData()："+e.getMessage());
		}
	}
	
	
	/**
	 * 加载优惠券数据异步任务
	 * @param firstLoad 是否首次加载数据
	 * @param type 区别下拉刷新
	 */
	private void loadQueryCouponListAsyncTask(boolean firstLoad, String type) {
		// When offline, no task runs, but onLoad is still called so a pull gesture does not stay
		// stuck in its loading state.
		if(MainApplication.thisApplication.isConnected()){
			new QueryCouponListAsyncTask(firstLoad,type).execute();
		}else{
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
			// Only load-more (firstLoad false, type null) raises page before calling here, so the
			// increment is undone: for example page "3" goes back to "2" and the next pull asks
			// for page 2 again.
			if(!firstLoad && type == null){
				page = String.valueOf(Integer.valueOf(page) - 1);
			}
			onLoad();
		}
	}
	
	/**
	 * 查询我的优惠卷列表 异步加载
	 */
	class QueryCouponListAsyncTask extends AsyncTask<Void, Void, Map<String, List<Coupon>>>{
		public boolean firstLoad = false;
		public String type;
		public QueryCouponListAsyncTask(boolean firstLoad,String type) {
			this.firstLoad = firstLoad;
			this.type = type;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only the first load shows the blocking progress dialog; refresh and load-more rely
			// on the list's own indicators.
			if(firstLoad){
				progressDialog = progressDialog.show(getActivity(), "加载中...", true, null);
			}
		}
		@Override
		protected Map<String, List<Coupon>> doInBackground(Void... params) {
			Log.i(TAG, "获取平台优惠券列表：");
			DataService dataService = new DataServiceImpl();
			// The empty default is returned when no member id exists or the call throws, which
			// sends onPostExecute to the error branch with an empty message.
			Map<String,List<Coupon>> resultMap = new HashMap<String,List<Coupon>>();
			try {
				if(GyUtils.isNotEmpty(Constants.member_info) && GyUtils.isNotEmpty(Constants.member_info.getM_id())){
					resultMap = dataService.getCouponList(Constants.member_info.getM_id(), page ,pageSize);
				}
			} catch (Exception e) {
				Log.e(TAG, "dataService.getCouponList(Constants.member_info.getM_id(), page ,pageSize)："+e.getMessage());
			}
			return resultMap;
		}
		@Override
		protected void onPostExecute(Map<String, List<Coupon>> resultMap) {
			super.onPostExecute(resultMap);
			// The result map uses key "SUCCESS" for the page's coupons; any other key is itself
			// the error text.
			if(resultMap.containsKey("SUCCESS")){
				if(GyUtils.isNotEmpty(resultMap.get("SUCCESS"))){
					List<Coupon> list = resultMap.get("SUCCESS");
					if(GyUtils.isNotEmpty(list) && list.size()>0){
						// A refresh clears again here just before appending, so the fresh first
						// page replaces whatever rows were present.
						if(GyUtils.isNotEmpty(type) && "onRefresh".equals(type)){
							listData.clear();
						}
						listData.addAll(list);
						fillListView(firstLoad);
					}
				}else{
					// A "SUCCESS" with no coupons means the member has none on a first load, or
					// that the last page was passed on later loads.
					if(firstLoad){
						myCoupon_listView.setVisibility(View.GONE);
						myCoupon_noData_lay.setVisibility(View.VISIBLE);
					}else if(getActivity() != null){
						Toast.makeText(getActivity(), "没有更多优惠券了！", Toast.LENGTH_SHORT).show();
					}
				}
			}else{
				//错误信息
				String errorMsg = "";
				// Only the first entry's key is used as the message.
				Iterator<Map.Entry<String, List<Coupon>>> it = resultMap.entrySet().iterator();
				if(it.hasNext()){
					Map.Entry<String, List<Coupon>> entry = it.next();
					errorMsg = entry.getKey();
				}
				if(getActivity() != null){
					Toast.makeText(getActivity(), errorMsg + "！", Toast.LENGTH_SHORT).show();
				}
			}
			onLoad();
			// Called whether or not this task showed the dialog.
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 填充数据
	 */
	private void fillListView(boolean firstLoad){
		try {
			// A new adapter is built on the first load, or if earlier loads returned nothing and
			// none exists yet; otherwise the adapter already wraps listData and only needs a
			// notify.
			if (firstLoad || myCouponAdapter == null) {
				myCouponAdapter = new MyCouponAdapter(listData,getActivity());
				myCoupon_listView.setAdapter(myCouponAdapter);
				myCoupon_listView.setXListViewListener(this);
			}else{
				myCouponAdapter.notifyDataSetChanged();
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
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Rows are dropped and the adapter notified at once, so old coupons disappear
					// while the new first page loads.
					listData.clear();
					if(myCouponAdapter != null){
						myCouponAdapter.notifyDataSetChanged();
					}
                    page = "1";
                    if(GyUtils.isNotEmpty(Constants.member_info) && GyUtils.isNotEmpty(Constants.member_info.getM_id())){
    					//查询优惠券列表
    					loadQueryCouponListAsyncTask(false,"onRefresh"); 
					}
				}
			}, 200);
		}catch (Exception e) {
			e.printStackTrace();Log.e(TAG, "onRefresh()："+e.getMessage());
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
					// Page is raised before the request; loadQueryCouponListAsyncTask lowers it
					// again only when the device is offline.
					page = String.valueOf(Integer.valueOf(page) + 1);
		            //查询优惠券列表 异步加载
					if(GyUtils.isNotEmpty(Constants.member_info) && GyUtils.isNotEmpty(Constants.member_info.getM_id())){
						loadQueryCouponListAsyncTask(false,null);
					}
				}
			}, 200);
		}catch (Exception e) {
			e.printStackTrace();Log.e(TAG, "onLoadMore()："+e.getMessage());
		}
	}
	
	/**
	 * 设置加载、刷新完成后的格式
	 */
	private void onLoad() {
		try {
			myCoupon_listView.stopRefresh();
			myCoupon_listView.stopLoadMore();
			// The list shows the finish time of the last load, formatted by sdf.
			myCoupon_listView.setRefreshTime(sdf.format(new Date(System.currentTimeMillis())));
		}catch (Exception e) {
			e.printStackTrace();Log.e(TAG, "onLoad()："+e.getMessage());
		}
	}
}
