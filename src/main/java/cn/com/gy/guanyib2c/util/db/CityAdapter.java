/*
 * Lists the cities of the chosen province in the city dialog. When a city is tapped, it records
 * the city on the shared address object. Then it either opens the district dialog filled from the
 * local region database, or, if the city has no districts, completes the address with province and
 * city only. The three dialogs handed down from the province step are kept so they can be closed
 * here or passed on to DistrictAdapter. initSpinner3 queries the children of the tapped city's id
 * in city_region, opening and closing its own connection on each call.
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
import cn.com.gy.guanyib2c.util.GyUtils;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {

	/**
	 * Rows for this level; each item's cr_id is put on its row as the tag and becomes the parent
	 * id of the next query.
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
	public CityAdapter(Context context, List<AddressListItem> listData,MemberAddress memberAddressEntity,Dialog addressDialog,Dialog addressCityDialog,Dialog addressDistrictDialog) {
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
		// A position at or past the end yields null instead of throwing.
		return listData != null && listData.size() > positoin ? listData.get(positoin) : null;
	}

	public long getItemId(int positoin) {
		return positoin;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A holder is created only when a row is inflated and travels in the view's tag, so
		// recycled rows skip inflation and lookup.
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
		// Text, tag and listener are rebound on every call because a recycled row still carries
		// the previous item's values.
		if (listData != null && listData.size() > 0) {
			viewHolder.province_list_item_name.setText(listData.get(position).getCr_name());
			viewHolder.province_list_item_name.setTag(listData.get(position).getCr_id());
			viewHolder.province_list_item_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					memberAddressEntity.setCity(((TextView) view).getText().toString());
					// A row with no tag stores an empty city id.
					memberAddressEntity.setCity_id(view.getTag() != null ? view.getTag().toString() : "");
					// 初始化第三级数据并显示
					List<AddressListItem> listDistrict = initSpinner3(view.getTag().toString());
					// 区县数据库有数据的情况下
					if (GyUtils.isNotEmpty(listDistrict) && listDistrict.size() > 0) {
						// 显示弹出框
						addressDistrictDialog.show();
						// 返回按钮
						TextView pop_address_district_back = (TextView) addressDistrictDialog.getWindow().findViewById(R.id.pop_address_district_back);
						// 添加返回事件
						pop_address_district_back.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								// 点击返回按钮
								addressDistrictDialog.dismiss();
							}
						});
						// 显示区县列表
						ListView pop_address_district_list = (ListView) addressDistrictDialog.getWindow().findViewById(R.id.pop_address_district_list);
						// Gets the same address object and dialogs, so the district step can write
						// its level and close all three dialogs.
						DistrictAdapter districtAdapter = new DistrictAdapter(mContext, listDistrict,memberAddressEntity,addressDialog,addressCityDialog,addressDistrictDialog);
						pop_address_district_list.setAdapter(districtAdapter);
					} else {
						// No districts: the address text becomes "<province> <city> ", with a
						// trailing space.
						StringBuffer address = new StringBuffer("");
						address.append(memberAddressEntity.getProvince() + " ");
						address.append(memberAddressEntity.getCity() + " ");
						memberAddressEntity.getAddAddressTextView().setText(address.toString());
						// Clears any district left from an earlier pick so it can't stay attached
						// to the new city.
						memberAddressEntity.setDistrict("");
						memberAddressEntity.setDistrict_id("");
						// Only the province and city dialogs close here, since the district dialog
						// was never opened on this path.
						addressDialog.dismiss();
						addressCityDialog.dismiss();
					}
				}
			});
		}
		return convertView;
	}
	
	private static class ViewHolder {
		public TextView province_list_item_name;
	}

	/**
	 * 查询区县
	 */
	public List<AddressListItem> initSpinner3(String cr_id) {
		// A fresh manager per query; openDatabase copies the bundled file on first use and opens
		// it.
		dbm = new DBManager(mContext);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<AddressListItem> list = new ArrayList<AddressListItem>();
		try {
			// 根据所选城市的id在表里查找下级元素
			String sql = "select cr_id,cr_name from city_region where cr_parent_id=?";
			// The city id is bound as a query argument, not spliced into the SQL.
			Cursor cursor = db.rawQuery(sql, new String[] { cr_id });
			// The loop reads every row before the last and stops once the cursor sits on the last;
			// the block after it reads that last row. With three rows, the loop adds rows one and
			// two, and the tail adds row three.
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				// age holds the row's cr_id.
				String age = cursor.getString(cursor.getColumnIndex("cr_id"));
				byte[] cr_name = cursor.getBlob(cursor.getColumnIndex("cr_name"));
				// Names are read as blobs and decoded as UTF-8.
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
			Log.e("CityAdapter", String.valueOf(e.getMessage()));
		}
		// 关闭数据库连接
		dbm.closeDatabase();
		// The database is closed through the manager and then directly.
		db.close();
		return list;
	}
	/** 数据库管理 */
	private DBManager dbm;
	/** 数据库 */
	private SQLiteDatabase db;
}
