/*
 * A list adapter that shows coupons a member can claim, filling one row per Coupon and giving a
 * claim action only to rows not yet received and not past their end time. Tapping such a row
 * stores its coupon name and position in shared fields and opens a confirm dialog. OK starts
 * CollectCouponDoitAsyncTask, which calls DataService.collectCouponDoit off the UI thread with the
 * logged-in member id. On success the task marks the coupon received and calls
 * notifyDataSetChanged, so getView redraws that row as claimed.
 */
package cn.com.gy.guanyib2c.activity.center.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.OtherParams;
import cn.com.gy.guanyib2c.model.center.Coupon;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/** 
 * 领取优惠券
 */
public class CanGetCouponAdapter extends BaseAdapter {
	
	private final String TAG = this.getClass().getSimpleName();
	private Context mContext;
    /**
     * Built anew on each tap and kept in a field so the OK and cancel listeners can dismiss it.
     */
    private Dialog public_help_dialog; 
    /**
     * Supplied by the caller, then replaced in onPreExecute by the dialog that show() returns;
     * onPostExecute dismisses that same instance.
     */
    private CustomProgress progressDialog;
    
    /**
     * Held by reference: a successful claim changes the caller's Coupon objects in place.
     */
    private List<Coupon> listData;
    
    public CanGetCouponAdapter(List<Coupon> listData, Context mContext, CustomProgress progressDialog) {
		this.listData = listData;
		this.mContext = mContext;
		this.progressDialog = progressDialog;
	}

	@Override
    public int getCount() {
        // A null list counts as zero rows.
        return listData != null ? listData.size() : 0;
    }

    @Override
    public Object getItem(int positoin) {
        // A null list or a position at or past the end yields null instead of throwing.
        return listData != null && listData.size() > positoin ? listData
                .get(positoin) : null;
    }

    @Override
    public long getItemId(int positoin) {
        return positoin;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        try {
	        // Inflates the row only when no recycled view is given; its child views are cached in
	        // a ViewHolder kept as the view's tag.
	        if (convertView == null) {
	            viewHolder = new ViewHolder();
	            
	            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            // Inflated with no parent, which is why the InflateParams lint warning is
	            // suppressed; the cast expects the layout's root to be a RelativeLayout.
	            convertView = (RelativeLayout) inflater.inflate(R.layout.my_coupon_list_item, null);
	            
	            viewHolder.coupon_list_item_left_lay_out = (LinearLayout) convertView.findViewById(R.id.coupon_list_item_left_lay_out);
	            viewHolder.coupon_list_item_left_lay = (LinearLayout) convertView.findViewById(R.id.coupon_list_item_left_lay);
	            viewHolder.coupon_list_item_name = (TextView) convertView.findViewById(R.id.coupon_list_item_name);
	            viewHolder.coupon_list_item_useTime = (TextView) convertView.findViewById(R.id.coupon_list_item_useTime);
	            viewHolder.coupon_list_item_right_rel = (RelativeLayout) convertView.findViewById(R.id.coupon_list_item_right_rel);
	            viewHolder.coupon_list_item_price = (TextView) convertView.findViewById(R.id.coupon_list_item_price);
	            viewHolder.coupon_list_item_condition = (TextView) convertView.findViewById(R.id.coupon_list_item_condition);
	            viewHolder.coupon_list_item_image = (ImageView) convertView.findViewById(R.id.coupon_list_item_image);
	            
	            convertView.setTag(viewHolder);
	        } else {
	            viewHolder = (ViewHolder) convertView.getTag();
	        }
	        
	        if(listData != null && listData.size() > 0) {
	        	Coupon coupon = listData.get(position);
	        	if (GyUtils.isNotEmpty(coupon)) {
	        		// Type "0" shows the money as a cash amount, and type "1" shows it times ten
	        		// as a discount, e.g. c_money "0.8" gives 8.0 and the text "8.0折".
	        		if (GyUtils.isNotEmpty(coupon.getC_type()) && "0".equals(coupon.getC_type())) {
	        			viewHolder.coupon_list_item_name.setText("现金券");
	        			viewHolder.coupon_list_item_price.setText("￥" + coupon.getC_money());
	        		} else if(GyUtils.isNotEmpty(coupon.getC_type()) && "1".equals(coupon.getC_type())) {
	        			viewHolder.coupon_list_item_name.setText("折扣券");
	        			double zhekou = 0.0d;
	        			if (GyUtils.isNotEmpty(coupon.getC_money())) {
	        				zhekou = Double.valueOf(coupon.getC_money())*10;
	        			}
	        			viewHolder.coupon_list_item_price.setText(zhekou + "折");
	        		}
	        		
	    			// Resets both backgrounds to the unused style first, so a recycled view that
	    			// showed a received or expired row gets the right look before the checks
	    			// below.
	    			viewHolder.coupon_list_item_left_lay.setBackgroundResource(R.drawable.coupon_platform_unused_bg2);
	    			viewHolder.coupon_list_item_right_rel.setBackgroundResource(R.drawable.coupon_platform_unused_bg);
	    			
	        		// A threshold above zero reads "order over X"; an empty or zero value reads
	        		// "no threshold". A value that is not a number makes Double.valueOf throw, and
	        		// the catch below leaves the row partly filled.
	        		if (GyUtils.isNotEmpty(coupon.getC_condition_money()) && Double.valueOf(coupon.getC_condition_money()) > 0) {
	        			viewHolder.coupon_list_item_condition.setText("订单满" + coupon.getC_condition_money() + "使用");
	        		} else {
	        			viewHolder.coupon_list_item_condition.setText("无门槛使用");
	        		}
	        		viewHolder.coupon_list_item_useTime.setText("有效期：" + 
	        					GyUtils.getFormatDate(coupon.getC_start_time(), "yyyy-MM-dd HH:mm")
	        					+ " 至 " +
	        					GyUtils.getFormatDate(coupon.getC_end_time(), "yyyy-MM-dd HH:mm"));
	        		
	        		// An is_receive of "1" marks the coupon as already claimed.
	        		if (GyUtils.isNotEmpty(coupon.getIs_receive()) && "1".equals(coupon.getIs_receive())) {
	        			viewHolder.coupon_list_item_left_lay.setBackgroundResource(R.drawable.coupon_unused_bg);
		    			viewHolder.coupon_list_item_right_rel.setBackgroundResource(R.drawable.coupon_use_bg);
		    			viewHolder.coupon_list_item_image.setImageResource(R.drawable.already_get);
		    			// 已领取的券不可再次领取（视图可能被复用）
		    			viewHolder.coupon_list_item_left_lay_out.setOnClickListener(null);
	        		} else {
	        			// When isBeforeNowDate returns true for the end time, the row gets the
	        			// passed sign and no click action.
	        			boolean b = GyUtils.isBeforeNowDate(coupon.getC_end_time());
	        			if (b) {
			    			viewHolder.coupon_list_item_left_lay.setBackgroundResource(R.drawable.coupon_unused_bg);
			    			viewHolder.coupon_list_item_right_rel.setBackgroundResource(R.drawable.coupon_use_bg);
			    			viewHolder.coupon_list_item_image.setImageResource(R.drawable.passed_sign);
			    			viewHolder.coupon_list_item_left_lay_out.setOnClickListener(null);
	        			} else {
	        				// Clears any sign left on a recycled view.
	        				viewHolder.coupon_list_item_image.setImageDrawable(null);
	        				
	        				// The position is stored on the view as a string so the click listener
	        				// can find out which row was tapped.
	        				viewHolder.coupon_list_item_left_lay_out.setTag(String.valueOf(position));
	        				viewHolder.coupon_list_item_left_lay_out.setOnClickListener(new OnClickListener() {
	        					@Override
	        					public void onClick(View v) {
	        						// Reads the tag back as an int, looks up that coupon's name
	        						// and opens the confirm dialog.
	        						LoadCollectCouponDoitAsyncTask(listData.get(Integer.valueOf(v.getTag().toString())).getC_name(), Integer.valueOf(v.getTag().toString()));
	        					}
	        				});
	        			}
	        		}
	        	}
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        	Log.e(TAG, "getView()：" + e.getMessage());
        }
        
        return convertView;
    }

    /**
     * Hold the last tapped coupon until OK is pressed; the OK listener reads these fields only
     * when it is clicked.
     */
    private String c_name;
    private int position;
    private void LoadCollectCouponDoitAsyncTask(String c_name, int position) {
    	this.c_name = c_name;
		this.position = position;
		// With no connection, only a toast is shown and no dialog opens.
		boolean isNetworkConnected = MainApplication.thisApplication.isConnected();
		if (isNetworkConnected) {		
			public_help_dialog = new Dialog(mContext);
			public_help_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			public_help_dialog.setContentView(R.layout.public_help_dialog);
			// Makes the dialog span the full screen width, with its height fitted to its content.
			public_help_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			public_help_dialog.setCanceledOnTouchOutside(true);
			public_help_dialog.show();
			
			TextView public_help_dialog_title = (TextView) public_help_dialog.getWindow().findViewById(R.id.public_help_dialog_title);
			TextView public_help_dialog_content = (TextView) public_help_dialog.getWindow().findViewById(R.id.public_help_dialog_content);
			TextView public_help_dialog_ok = (TextView) public_help_dialog.getWindow().findViewById(R.id.public_help_dialog_ok);
			TextView public_help_dialog_cancel = (TextView) public_help_dialog.getWindow().findViewById(R.id.public_help_dialog_cancel);
			public_help_dialog_title.setText("提示！");
			public_help_dialog_content.setText("是否领取改券吗？");
			public_help_dialog_ok.setText("确定");
			public_help_dialog_cancel.setText("取消");
			public_help_dialog_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					public_help_dialog.dismiss();
					
					// 执行领取操作
					CollectCouponDoitAsyncTask doitAsyncTask = new CollectCouponDoitAsyncTask(CanGetCouponAdapter.this.c_name, CanGetCouponAdapter.this.position);
					doitAsyncTask.execute();
				}
			});
			public_help_dialog_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					public_help_dialog.dismiss();
				}
			});
		} else {
			Toast.makeText(mContext, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
    /**
     * Claims one coupon: shows progress, calls the service in the background, then reports the
     * result and updates the list.
     */
    class CollectCouponDoitAsyncTask extends AsyncTask<Void, Void, Map<String, OtherParams>> {
		private int position;
		private String c_name;
		
		public CollectCouponDoitAsyncTask(String c_name, int position) {
			this.c_name = c_name;
			this.position = position;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Keeps the dialog returned by show() in the adapter's field so onPostExecute
			// dismisses the one on screen.
			progressDialog = progressDialog.show(mContext, "加载中...", true, null);
		}
		
		@Override
		protected Map<String, OtherParams> doInBackground(Void... params) {
			Log.i(TAG, "领取优惠券：");
			
			DataService dataService = new DataServiceImpl();
			// Stays an empty map when no member is logged in or the call throws; onPostExecute
			// then takes the error branch with an empty message, so the toast shows only "！".
			Map<String, OtherParams> resultMap = new HashMap<String, OtherParams>();
			try {
				if (GyUtils.isNotEmpty(Constants.member_info)
						&& GyUtils.isNotEmpty(Constants.member_info.getM_id())) {
					resultMap = dataService.collectCouponDoit(Constants.member_info.getM_id(), c_name);
				}
			} catch (Exception e) {
				Log.e(TAG, "dataService.collectCouponDoit(Constants.member_info.getM_id(), c_name)："+e.getMessage());
			}
			return resultMap;
		}
		
		@Override
		protected void onPostExecute(Map<String, OtherParams> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			
			// A SUCCESS entry whose status is "1" means the claim worked; other statuses show a
			// generic failure toast.
			if (resultMap.containsKey("SUCCESS")) {
				OtherParams otherParams = (OtherParams) resultMap.get("SUCCESS");
				if (GyUtils.isNotEmpty(otherParams) && "1".equals(otherParams.getStatus())) {
					Toast.makeText(mContext, otherParams.getMessage(), Toast.LENGTH_SHORT).show();
					// Setting is_receive to "1" and notifying makes getView draw the row as
					// claimed and remove its click action.
					listData.get(position).setIs_receive("1");
					notifyDataSetChanged();
				} else {
					Toast.makeText(mContext, "领取优惠券失败！", Toast.LENGTH_SHORT).show();
				}
			} else {
				// On failure the service puts the message in the map key, so the first key found
				// is used as the toast text.
				String errorMsg = "";
				Set<Entry<String, OtherParams>> set = resultMap.entrySet();
		        for(Iterator<Map.Entry<String, OtherParams>> it = set.iterator(); it.hasNext(); ){
		        	Map.Entry<String, OtherParams> entry = (Map.Entry<String, OtherParams>) it.next();
		        	errorMsg = entry.getKey();
		          	break;
		        }
				Toast.makeText(mContext, errorMsg + "！", Toast.LENGTH_SHORT).show();
			}
		}
	}
    
    /**
     * Caches the row's child views so recycled rows skip repeated findViewById lookups.
     */
    class ViewHolder {
        public TextView coupon_list_item_name;
        public TextView coupon_list_item_useTime;
        public LinearLayout coupon_list_item_left_lay;
        public RelativeLayout coupon_list_item_right_rel;
        public TextView coupon_list_item_price;
        public TextView coupon_list_item_condition;
        public ImageView coupon_list_item_image;
        public LinearLayout coupon_list_item_left_lay_out;
    }
    
}
