/*
 * First step of a three-level region picker. It lists provinces, and tapping one records the
 * province on the shared address object, opens the city dialog, and fills that dialog's list with
 * the province's children from the local region database via initSpinner2. The address object and
 * the three dialogs pass on to CityAdapter and then DistrictAdapter, so each step writes its level
 * onto the same object and the last step can close every dialog. initSpinner2 opens and closes its
 * own connection per call.
 */
package cn.com.gy.guanyib2c.util.db;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.model.center.MemberAddress;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter extends BaseAdapter {

	/**
	 * Province rows supplied by the caller; each cr_id is put on its row as the tag.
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

	public ProvinceAdapter(Context context, List<AddressListItem> listData, MemberAddress memberAddressEntity,Dialog addressDialog,Dialog addressCityDialog,Dialog addressDistrictDialog) {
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
		// A holder is created only when a row is inflated, then reused through the view's tag.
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
		// Text, tag and listener are rebound on every call because recycled rows keep the previous
		// item's values.
		if (listData != null && listData.size() > 0) {
			viewHolder.province_list_item_name.setText(listData.get(position).getCr_name());
			viewHolder.province_list_item_name.setTag(listData.get(position).getCr_id());
			viewHolder.province_list_item_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					memberAddressEntity.setProvince(((TextView) view).getText().toString());
					// A row with no tag stores an empty province id.
					memberAddressEntity.setProvince_id(view.getTag() != null ? view.getTag().toString() : "");

					// 显示弹出框
					addressCityDialog.show();
					// 返回按钮
					TextView pop_address_city_back = (TextView) addressCityDialog.getWindow().findViewById(R.id.pop_address_city_back);
					// 添加返回事件
					pop_address_city_back.setOnClickListener(new View.OnClickListener() {
						// Back closes only the city dialog, returning to the province list; the
						// province already stored on the address object stays.
						public void onClick(View view) {
							// 点击返回按钮
							addressCityDialog.dismiss();
						}
					});
					// 显示市列表
					ListView pop_address_city_list = (ListView) addressCityDialog.getWindow().findViewById(R.id.pop_address_city_list);
					
					// The tapped province's cr_id is the parent id for the city query.
					List<AddressListItem> listCity = initSpinner2(view.getTag().toString());
					// A new adapter on each tap replaces the list from any earlier province.
					CityAdapter cityAdapter = new CityAdapter(mContext, listCity,memberAddressEntity,addressDialog,addressCityDialog,addressDistrictDialog);
					pop_address_city_list.setAdapter(cityAdapter);

				}
			});
		}
		return convertView;
	}

	private static class ViewHolder {
		public TextView province_list_item_name;
	}

	/**
	 * 查询城市
	 */
	public List<AddressListItem> initSpinner2(String cr_id) {
		// A fresh manager per query; the bundled file is copied on first use.
		dbm = new DBManager(mContext);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<AddressListItem> list = new ArrayList<AddressListItem>();
		try {
			// 根据所选省份的id在表里查找下级元素
			String sql = "select cr_id,cr_name from city_region where cr_parent_id=?";
			// The province id is passed as a bound argument.
			Cursor cursor = db.rawQuery(sql, new String[] { cr_id });
			// The loop adds each row before the last and stops on the last; the block after the
			// loop adds that final row. With two cities, the loop adds the first and the tail adds
			// the second.
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				// age holds the row's cr_id.
				String age = cursor.getString(cursor.getColumnIndex("cr_id"));
				byte[] cr_name = cursor.getBlob(cursor.getColumnIndex("cr_name"));
				// City names are stored as blobs and decoded as UTF-8.
				String cr_name_str = new String(cr_name, "utf-8");
				AddressListItem myListItem = new AddressListItem();
				myListItem.setCr_name(cr_name_str);
				myListItem.setCr_id(age);
				list.add(myListItem);
				cursor.moveToNext();
			}
			// 最后一行
			String age = cursor.getString(cursor.getColumnIndex("cr_id"));
			byte[] cr_name = cursor.getBlob(cursor.getColumnIndex("cr_name"));
			String cr_name_str = new String(cr_name, "utf-8");

			AddressListItem myListItem = new AddressListItem();
			myListItem.setCr_name(cr_name_str);
			myListItem.setCr_id(age);
			list.add(myListItem);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("ProvinceAdapter", String.valueOf(e.getMessage()));
		}
		// 关闭数据库连接
		dbm.closeDatabase();
		// The connection is closed through the manager and then on the handle itself.
		db.close();
		return list;
	}

	/** 数据库管理 */
	private DBManager dbm;
	/** 数据库 */
	private SQLiteDatabase db;

}
