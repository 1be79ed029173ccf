/*
 * Shows the coupons the logged-in member can still claim. onCreateView inflates the layout and
 * initUI looks up the views, then starts QueryCanGetCouponListAsyncTask if the device is online.
 * The task fetches a map keyed either "SUCCESS" or an error message, and onPostExecute stores the
 * list and calls initData. initData then fills the adapter or switches to the no-data layout. The
 * view fields, listCouponType and progressDialog are shared between these steps.
 */
package cn.com.gy.guanyib2c.activity.center;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.center.adapter.CanGetCouponAdapter;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.center.Coupon;
import cn.com.gy.guanyib2c.model.center.CouponType;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可领取优惠券列表
 * 
 */
public class CanGetCouponActivity extends Fragment {
    
	private final String TAG = getClass().getSimpleName();
	
	private ListView center_canGetCoupon_list;
	
	private LinearLayout canGetCoupon_noData_lay;
	
	private SwipeRefreshLayout swipeLayout;
	
	private View mView;
	
	private CanGetCouponAdapter canGetCouponAdapter;
	
	private CustomProgress progressDialog;
	
	/**
	 * Assigned only in onPostExecute on success; initData reads only its first element.
	 */
	private List<CouponType> listCouponType;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        // 初始化视图
    	mView = inflater.inflate(R.layout.center_canget_couponlist, container, false);
       	// Must run after mView is assigned, because every view lookup in initUI goes through
       	// mView.
       	initUI();
        return mView;
    }
    
    public void initUI(){
    	try {
    		progressDialog = new CustomProgress(getActivity());
    		swipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.center_canGetCoupon_swipe_container);
    		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Pull-to-refresh only hides the spinner; it does not re-run the query.
					swipeLayout.setRefreshing(false);
				}
			});
    		swipeLayout.setColorScheme(R.color.gray, R.color.gray, R.color.gray, R.color.gray);
    		
    		center_canGetCoupon_list = (ListView)mView.findViewById(R.id.center_canGetCoupon_list);
    		canGetCoupon_noData_lay = (LinearLayout)mView.findViewById(R.id.canGetCoupon_noData_lay);
    		
    		// Started last so every view field is set before onPostExecute can reach initData.
    		loadQueryCanGetCouponListAsyncTask();//可领取优惠券列表
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG,"initUI()："+e.getMessage());
		}
    }
    
    public void initData(){
    	// Proceeds only when the list exists and its first entry has at least one of the two
    	// coupon lists; for example, two Xj coupons and no Zk coupons yield a two-item adapter.
    	if(GyUtils.isNotEmpty(listCouponType) && (GyUtils.isNotEmpty(listCouponType.get(0).getListCouponXj()) || GyUtils.isNotEmpty(listCouponType.get(0).getListCouponZk()))){
    		List<Coupon> listCoupon = new ArrayList<Coupon>();
    		if(GyUtils.isNotEmpty(listCouponType.get(0).getListCouponXj())){
    			for(Coupon coupon:listCouponType.get(0).getListCouponXj()){
    				listCoupon.add(coupon);
    			}
    		}
    		if(GyUtils.isNotEmpty(listCouponType.get(0).getListCouponZk())){
    			for(Coupon coupon:listCouponType.get(0).getListCouponZk()){
    				listCoupon.add(coupon);
    			}
    		}
    		if(GyUtils.isNotEmpty(listCoupon)){
    			//构造适配器
    			canGetCouponAdapter = new CanGetCouponAdapter(listCoupon,getActivity(),progressDialog);
    			// The adapter also receives progressDialog, the same instance the task shows and
    			// dismisses.
    			center_canGetCoupon_list.setAdapter(canGetCouponAdapter);
    		}else{
    			swipeLayout.setVisibility(View.GONE);
        		canGetCoupon_noData_lay.setVisibility(View.VISIBLE);
    		}
    	}else{
    		// Hides the swipe container (and the list inside it) and shows the placeholder
    		// instead.
    		swipeLayout.setVisibility(View.GONE);
    		canGetCoupon_noData_lay.setVisibility(View.VISIBLE);
    	}
    }
    
	/**************可领取优惠券列表****************/
	class QueryCanGetCouponListAsyncTask extends AsyncTask<Void, Void, Map<String, List<CouponType>>> {

		public QueryCanGetCouponListAsyncTask(){
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The returned dialog replaces the field, so the later dismiss() acts on the dialog
			// shown here.
			progressDialog = progressDialog.show(getActivity(),"加载中...", true, null);
		}

		@Override
		protected Map<String, List<CouponType>> doInBackground(Void... params) {
			Log.i(TAG, "查询可领取优惠券列表：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<CouponType>> resultMap = new HashMap<String, List<CouponType>>();
			try {
				// Without a member or member id, no request is made and the empty map is returned.
				if(GyUtils.isNotEmpty(Constants.member_info) && GyUtils.isNotEmpty(Constants.member_info.getM_id())){
					resultMap = dataService.getCouponListByCanGet(Constants.member_info.getM_id());
				}
			} catch (Exception e) {
				// On failure the map stays empty, so onPostExecute takes the error branch with an
				// empty message.
				Log.e(TAG, "dataService.getCouponListByCanGet(Constants.member_info.getM_id())："+e.getMessage());
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<CouponType>> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// The dialog is dismissed before this check, so it is closed even when the fragment
			// has already left its activity.
			if (getActivity() == null) {// 页面已离开
				return;
			}
			if (resultMap.containsKey("SUCCESS")) {
				listCouponType = resultMap.get("SUCCESS");
				initData();
			} else {
				String errorMsg = "";
				// The error text is the first key in iteration order; with a single-entry map this
				// is that key, and with an empty map errorMsg stays "".
				for(Map.Entry<String, List<CouponType>> entry:resultMap.entrySet()){
					errorMsg = entry.getKey();
					break;
				}
				Toast.makeText(getActivity(), errorMsg + "！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void loadQueryCanGetCouponListAsyncTask() {
		// When offline, only a toast is shown; no dialog appears and the list keeps its initial
		// empty state.
		if (MainApplication.thisApplication.isConnected()) {
			new QueryCanGetCouponListAsyncTask().execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	/**************结束****************/
    
}
