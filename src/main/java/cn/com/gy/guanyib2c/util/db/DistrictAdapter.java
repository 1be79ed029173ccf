/*
 * Lists the districts of the chosen city as the last step of the address picker. Tapping one
 * stores the district on the shared address object, writes "province city district " to the
 * address text view, and closes all three dialogs. Rows use the same item layout and holder
 * pattern as the province and city lists.
 */
package cn.com.gy.guanyib2c.util.db;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.model.center.MemberAddress;

import java.util.List;

public class DistrictAdapter extends BaseAdapter {

	/**
	 * District rows from CityAdapter.initSpinner3; each cr_id becomes its row's tag.
	 */
	private List<AddressListItem> listData;
	private Context mContext;
	/**弹出框*/
	private Dialog addressDialog;
	/**弹出框*/
	private Dialog addressCityDialog;
	/**弹出框*/
	private Dialog addressDistrictDialog;
	/** 会员地址实例*/
	private MemberAddress memberAddressEntity;
	
	public DistrictAdapter(Context context, List<AddressListItem> listData,MemberAddress memberAddressEntity,Dialog addressDialog,Dialog addressCityDialog,Dialog addressDistrictDialog) {
		this.listData = listData;
		this.mContext = context;
		this.addressDialog = addressDialog;
		this.addressCityDialog = addressCityDialog;
		this.addressDistrictDialog = addressDistrictDialog;
		this.memberAddressEntity = memberAddressEntity;
	}

	public int getCount() {
		// A null list shows zero rows.
		return listData != null ? listData.size() : 0;
	}

	public Object getItem(int positoin) {
		// A position at or past the end yields null.
		return listData != null && listData.size() > positoin ? listData.get(positoin) : null;
	}

	public long getItemId(int positoin) {
		return positoin;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A holder is created only for newly inflated rows and stored in the view's tag for reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			RelativeLayout parent1 = (RelativeLayout) ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.seach_history_list_item, null);
			viewHolder.province_list_item_name = (TextView) parent1.findViewById(R.id.seach_history_list_item_tv);
			convertView = parent1;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Text, tag and listener are rebound each time so a recycled row shows the current
		// district.
		if (listData != null && listData.size() > 0) {
			viewHolder.province_list_item_name.setText(listData.get(position).getCr_name());
			viewHolder.province_list_item_name.setTag(listData.get(position).getCr_id());
			viewHolder.province_list_item_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					memberAddressEntity.setDistrict(((TextView) view).getText().toString());
					// A row with no tag stores an empty district id.
					memberAddressEntity.setDistrict_id(view.getTag() != null ? view.getTag().toString() : "");

					// Province, city and district each get a trailing space, e.g. "P C D ".
					StringBuffer address = new StringBuffer("");
					address.append(memberAddressEntity.getProvince() + " ");
					address.append(memberAddressEntity.getCity() + " ");
					address.append(memberAddressEntity.getDistrict() + " ");
					memberAddressEntity.getAddAddressTextView().setText(address.toString());
					
					// Every level closes at once, returning to the screen behind the picker.
					addressDialog.dismiss();
					addressCityDialog.dismiss();
					addressDistrictDialog.dismiss();
				}
			});
		}
		return convertView;
	}

	private static class ViewHolder {
		public TextView province_list_item_name;
	}
}
