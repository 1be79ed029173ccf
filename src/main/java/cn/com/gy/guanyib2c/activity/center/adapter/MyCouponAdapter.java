/*
 * Shows a member's coupons from a list passed in at construction. Each row names the coupon type
 * and shows its value, its minimum order amount and its valid period. It then chooses the
 * backgrounds and a used or expired stamp from the use flag and the end time. Any exception while
 * binding is logged, and the row is returned as far as it was filled.
 */
package cn.com.gy.guanyib2c.activity.center.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.model.center.Coupon;
import cn.com.gy.guanyib2c.util.GyUtils;

import java.util.List;

public class MyCouponAdapter extends BaseAdapter {
	private final String TAG = getClass().getSimpleName();//输出Log用的
	private Context mContext;
	private List<Coupon> listData;
	
	public MyCouponAdapter(List<Coupon> listData, Context context) {
		// The list is kept by reference, not copied, so changes the caller makes to it show up
		// once the list view redraws.
		this.listData = listData;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return listData != null ? listData.size() : 0;
	}

	@Override
	public Object getItem(int positoin) {
		return listData != null && listData.size() > positoin ? listData.get(positoin) : null;
	}

	@Override
	public long getItemId(int positoin) {
		return positoin;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception, such as a non-numeric amount reaching Double.valueOf, is caught so one
		// bad coupon cannot stop the list from drawing; the view is still returned.
		try {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = (RelativeLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.my_coupon_list_item, null);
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
			
			if(listData != null && listData.size() > 0){
				Coupon coupon = listData.get(position);
				if(GyUtils.isNotEmpty(coupon)){
					// Type "0" shows the money as a cash amount and type "1" as a discount; any
					// other type leaves the name and price as the recycled row had them.
					if(GyUtils.isNotEmpty(coupon.getC_type()) && "0".equals(coupon.getC_type())){//现金券
						viewHolder.coupon_list_item_name.setText("现金券");
						viewHolder.coupon_list_item_price.setText("￥"+coupon.getC_money());
					}else if(GyUtils.isNotEmpty(coupon.getC_type()) && "1".equals(coupon.getC_type())){//折扣券
						viewHolder.coupon_list_item_name.setText("折扣券");
						double zhekou = 0;
						if(GyUtils.isNotEmpty(coupon.getC_money())){
							// The stored value is multiplied by 10 for display; for example, "0.8"
							// gives 8.0, shown as "8.0" followed by the discount suffix, and an
							// empty value shows 0.0.
							zhekou = Double.valueOf(coupon.getC_money()) * 10;
						}
						viewHolder.coupon_list_item_price.setText(zhekou+"折");
					}
					
					// Both backgrounds are reset to the unused look on every bind so a row
					// recycled from a used or expired coupon doesn't keep that look; the branches
					// below override them when needed.
					viewHolder.coupon_list_item_left_lay.setBackgroundResource(R.drawable.coupon_platform_unused_bg2);
					viewHolder.coupon_list_item_right_rel.setBackgroundResource(R.drawable.coupon_platform_unused_bg);
					
					
					// An empty threshold, or one of zero or less, shows the no-threshold text
					// instead of the minimum order amount.
					if(GyUtils.isNotEmpty(coupon.getC_condition_money()) && Double.valueOf(coupon.getC_condition_money()) > 0){
						viewHolder.coupon_list_item_condition.setText("订单满"+coupon.getC_condition_money()+"使用");
					}else{
						viewHolder.coupon_list_item_condition.setText("无门槛使用");
					}
					viewHolder.coupon_list_item_useTime.setText("使用期限："+coupon.getC_start_time() + "-" + coupon.getC_end_time());
					if(GyUtils.isNotEmpty(coupon.getC_is_use())){
						if("0".equals(coupon.getC_is_use())){//0-未使用；1-已使用
							//判断该券是否过期
							boolean b = GyUtils.isBeforeNowDate(coupon.getC_end_time());
							if(b){//过期了
								viewHolder.coupon_list_item_left_lay.setBackgroundResource(R.drawable.coupon_unused_bg);
								viewHolder.coupon_list_item_right_rel.setBackgroundResource(R.drawable.coupon_use_bg);
								viewHolder.coupon_list_item_image.setImageResource(R.drawable.passed_sign);
							}else{//未过期
								// The stamp is cleared because the row may be recycled from a used
								// or expired coupon.
								viewHolder.coupon_list_item_image.setImageDrawable(null);
							}
						}else if("1".equals(coupon.getC_is_use())){
							viewHolder.coupon_list_item_left_lay.setBackgroundResource(R.drawable.coupon_unused_bg);
							viewHolder.coupon_list_item_right_rel.setBackgroundResource(R.drawable.coupon_use_bg);
							viewHolder.coupon_list_item_image.setImageResource(R.drawable.used_sign);
						}
					}
					
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "getView()："+e.getMessage());
		}
		return convertView;
	}

	class ViewHolder {
		public LinearLayout coupon_list_item_left_lay;
		public TextView coupon_list_item_name;
		public TextView coupon_list_item_useTime;
		public RelativeLayout coupon_list_item_right_rel;
		public TextView coupon_list_item_price;
		public TextView coupon_list_item_condition;
		public ImageView coupon_list_item_image;
	}

}
