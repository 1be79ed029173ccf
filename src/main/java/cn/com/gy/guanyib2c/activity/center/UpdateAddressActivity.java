/*
 * Screen for adding or editing a member's shipping address. onCreate builds the form and three
 * region-picker dialogs, then initData starts the entity in "add" mode; when the static
 * Constants.is_addAdress_Update flag is set, it switches to "update", fills the entity and form
 * from Intent extras, and clears the flag. Tapping the region field loads rows from the local
 * SQLite database into a ProvinceAdapter, which receives the entity and all three dialogs. Tapping
 * confirm validates the form, copies the fields into the entity and sends it on a background task.
 * On a "SUCCESS" result, the returned list replaces the addresses on Constants.member_info and the
 * screen closes.
 */
package cn.com.gy.guanyib2c.activity.center;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.center.MemberAddress;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.db.AddressListItem;
import cn.com.gy.guanyib2c.util.db.DBManager;
import cn.com.gy.guanyib2c.util.db.ProvinceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UpdateAddressActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Log tag shared by every Log call in this activity and in its inner task.
	 */
	private final String TAG = this.getClass().getSimpleName();

	// 参数：更新或添加的地址信息
	private MemberAddress memberAddressEntity;

	private ImageView add_back_image, addressAdd_ra_is_default;
	private TextView add_ok, address_add_addressName, addressEdit_title_top_tv;
	private CustomProgress progressDialog;
	private EditText addressAdd_ra_name, addressAdd_ra_detail,
			addressAdd_ra_mobile_phone, addressAdd_ra_post_code;

	/**
	 * Mirrors the default-address switch image; true sends ra_is_default "1". It is set from the
	 * intent in getData and flipped on each tap of the switch.
	 */
	private boolean swith_btn_state = false;

	// 省市区数据库
	private DBManager dbm;
	/**
	 * Handle opened anew on every initSpinner1 call and closed at the end of that call.
	 */
	private SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_add);

		// initUI must run first, because initData and getData write into the views it looks up.
		initUI();
		initData();
	}

	// 弹出框
	private Dialog addressDialog, addressDistrictDialog, addressCityDialog;

	private void initUI() {
		try {
			progressDialog = new CustomProgress(this);
			addressEdit_title_top_tv = (TextView) findViewById(R.id.addressEdit_title_top_tv);
			address_add_addressName = (TextView) findViewById(R.id.address_add_addressName);
			address_add_addressName.setOnClickListener(this);

			// 弹出层
			addressDialog = new Dialog(this);
			// Android requires requestWindowFeature before setContentView; calling it later
			// throws.
			addressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			addressDialog.setContentView(R.layout.pop_address);
			addressDialog.getWindow().setLayout(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			addressDialog.setCanceledOnTouchOutside(true);// 外部可点击

			addressCityDialog = new Dialog(this);
			addressCityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			addressCityDialog.setContentView(R.layout.pop_address_city);
			addressCityDialog.getWindow().setLayout(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			addressCityDialog.setCanceledOnTouchOutside(true);// 外部可点击

			addressDistrictDialog = new Dialog(this);
			addressDistrictDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			addressDistrictDialog.setContentView(R.layout.pop_address_district);
			addressDistrictDialog.getWindow().setLayout(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			addressDistrictDialog.setCanceledOnTouchOutside(true);// 外部可点击
			// 弹出层

			// 绑定控件
			add_back_image = (ImageView) findViewById(R.id.add_back_image);
			addressAdd_ra_is_default = (ImageView) findViewById(R.id.addressAdd_ra_is_default); // 是否是默认收货地址

			add_ok = (TextView) findViewById(R.id.center_address_addok);
			addressAdd_ra_name = (EditText) findViewById(R.id.addressAdd_ra_name);
			addressAdd_ra_detail = (EditText) findViewById(R.id.addressAdd_ra_detail);
			addressAdd_ra_mobile_phone = (EditText) findViewById(R.id.addressAdd_ra_mobile_phone);
			addressAdd_ra_post_code = (EditText) findViewById(R.id.addressAdd_ra_post_code);

			// 绑定事件
			add_back_image.setOnClickListener(this);
			addressAdd_ra_is_default.setOnClickListener(this);
			add_ok.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "initUI()：" + e.getMessage());
		}
	}

	public void initData() {
		try {
			memberAddressEntity = new MemberAddress();
			// The same entity carries this TextView and is later handed to ProvinceAdapter
			// together with the three dialogs.
			memberAddressEntity.setAddAddressTextView(address_add_addressName);
			// Default mode; only the edit path through getData changes it to "update".
			memberAddressEntity.setIsAddOrUpdate("add");
			// 是否来自于修改收货地址
			if (Constants.is_addAdress_Update) {
				addressEdit_title_top_tv
						.setText(R.string.center_xml_text_address_update);
				getData();
				// The flag is static and shared with the opening screen, so clearing it makes the
				// next open default to add unless the caller sets it again.
				Constants.is_addAdress_Update = false;
			} else {
				addressEdit_title_top_tv
						.setText(R.string.center_xml_text_address_add);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "initData()：" + e.getMessage());
		}
	}

	// 获取数据
	private void getData() {
		try {
			Intent intent = getIntent();

			memberAddressEntity.setRa_id(intent.getStringExtra("ra_id"));
			memberAddressEntity.setProvince_id(intent
					.getStringExtra("province_id"));
			memberAddressEntity
					.setCity_id(intent.getStringExtra("city_id"));
			memberAddressEntity.setDistrict_id(intent
					.getStringExtra("district_id"));
			memberAddressEntity.setIsAddOrUpdate("update");

			addressAdd_ra_name.setText(intent.getStringExtra("ra_name"));
			addressAdd_ra_mobile_phone.setText(intent
					.getStringExtra("ra_mobile_phone"));
			addressAdd_ra_detail.setText(intent.getStringExtra("ra_detail"));
			address_add_addressName.setText(intent
					.getStringExtra("country_province_city_district"));

			// 邮编
			String ra_post_code = intent.getStringExtra("ra_post_code");
			if (GyUtils.isNotEmpty(ra_post_code)) {
				addressAdd_ra_post_code.setText(ra_post_code);
			}

			// 是否为默认
			String ra_is_default = intent.getStringExtra("ra_is_default");
			// Only exactly "1" turns the switch on; null or any other value leaves it off.
			if ("1".equals(ra_is_default)) {
				swith_btn_state = true;
				addressAdd_ra_is_default
						.setImageResource(R.drawable.setting_buuton_open);
			} else {
				swith_btn_state = false;
				addressAdd_ra_is_default
						.setImageResource(R.drawable.setting_buuton_close);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "getData()：" + e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.add_back_image:
			this.finish();
			break;
		case R.id.center_address_addok:

			// 默认地址只能有一个
			if (GyUtils.isNotEmpty(Constants.member_info)
					&& GyUtils.isNotEmpty(Constants.member_info
							.getMemberAddress())) {
				Iterator<MemberAddress> iterator = Constants.member_info
						.getMemberAddress().iterator();
				while (iterator.hasNext()) {
					MemberAddress address = iterator.next();
					if (GyUtils.isNotEmpty(address)) {
						if (address.getRa_id().equals(
								memberAddressEntity.getRa_id())) {
							continue;
						}
						if ("1".equals(address.getRa_is_default())) {
							if (swith_btn_state) {
								Toast.makeText(this,
										"默认地址只能有一个，请先取消已选择的默认地址！",
										Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}
				}
			}

			if (GyUtils.isEmpty(addressAdd_ra_name.getText().toString())) {
				Toast.makeText(this, "请输入收货人姓名！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// The region is rejected only when both province and city ids are empty; either one
			// alone passes.
			if (GyUtils.isEmpty(memberAddressEntity.getProvince_id())
					&& GyUtils.isEmpty(memberAddressEntity.getCity_id())) {
				Toast.makeText(this, "请选择所在地区！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (GyUtils.isEmpty(addressAdd_ra_detail.getText().toString())) {
				Toast.makeText(this, "请输入详细地址！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (GyUtils.isEmpty(addressAdd_ra_mobile_phone.getText().toString())) {
				Toast.makeText(this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Only the length is checked: "13800000000" (11 chars) passes, "1380000000" (10
				// chars) is rejected, and letters are not looked at.
				if (addressAdd_ra_mobile_phone.getText().toString().length() != 11) {
					Toast.makeText(this, "手机号码格式不正确！", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			// 验证邮编
			if (GyUtils.isNotEmpty(addressAdd_ra_post_code.getText()
					.toString())) {
				// The post code is optional, but when given it must be exactly 6 characters.
				if (addressAdd_ra_post_code.getText().toString().length() != 6) {
					Toast.makeText(this, "邮政编码格式不正确，请输入6位数的邮政编码！",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}

			memberAddressEntity.setM_id(Constants.member_info.getM_id());
			memberAddressEntity.setRa_name(addressAdd_ra_name.getText()
					.toString());
			memberAddressEntity.setRa_detail(addressAdd_ra_detail.getText()
					.toString());
			memberAddressEntity
					.setRa_mobile_phone(addressAdd_ra_mobile_phone.getText()
							.toString());
			// An empty post code is sent as "".
			memberAddressEntity.setRa_post_code(GyUtils
					.isEmpty(addressAdd_ra_post_code.getText()) ? "" : addressAdd_ra_post_code.getText().toString());
			if (swith_btn_state) {
				memberAddressEntity.setRa_is_default("1");
			} else {
				memberAddressEntity.setRa_is_default("0");
			}
			// The fixed-line phone is always sent empty.
			memberAddressEntity.setRa_phone("");
			loadAddAddressAsyncTask();
			break;
		case R.id.address_add_addressName:

			// Views of the picker live in the dialog's layout, so they are found through its
			// window, not the activity.
			addressDialog.show();

			// 返回
			TextView pop_address_back = (TextView) addressDialog.getWindow()
					.findViewById(R.id.pop_address_back);
			pop_address_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addressDialog.dismiss();
				}
			});
			// 省份列表
			ListView pop_address_list = (ListView) addressDialog.getWindow()
					.findViewById(R.id.pop_address_list);
			// Each open of the picker re-queries the database and builds a new adapter.
			List<AddressListItem> list = initSpinner1();
			ProvinceAdapter provinceAdapter = new ProvinceAdapter(this, list,
					memberAddressEntity, addressDialog, addressCityDialog,
					addressDistrictDialog);
			pop_address_list.setAdapter(provinceAdapter);

			break;
		case R.id.addressAdd_ra_is_default:
			if (swith_btn_state) {
				addressAdd_ra_is_default
						.setImageResource(R.drawable.setting_buuton_close);
				swith_btn_state = false;
			} else {
				addressAdd_ra_is_default
						.setImageResource(R.drawable.setting_buuton_open);
				swith_btn_state = true;
			}
			break;
		}
	}

	/**
	 * Checks connectivity through the application singleton; when offline, only a toast is shown
	 * and nothing is sent.
	 */
	private void loadAddAddressAsyncTask() {
		// 判断是否能连接
		if (MainApplication.thisApplication.isConnected()) {
			new AddAddressAsyncTask().execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 后台线程,添加收货地址
	 */
	class AddAddressAsyncTask extends
			AsyncTask<Void, Void, Map<String, List<MemberAddress>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// show() returns the dialog instance, and storing it back lets onPostExecute dismiss
			// the one actually shown.
			progressDialog = progressDialog.show(UpdateAddressActivity.this,
					"添加中...", true, null);
		}

		@Override
		protected Map<String, List<MemberAddress>> doInBackground(
				Void... params) {
			Log.i(TAG, "编辑收货地址：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<MemberAddress>> resultMap = new HashMap<String, List<MemberAddress>>();
			try {
				// When the entity is empty, no request is made and the empty map leads to an empty
				// error toast.
				if (GyUtils.isNotEmpty(memberAddressEntity)) {
					resultMap = dataService
							.addMemberAddress(memberAddressEntity);
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				// An exception's text becomes the only key, with a null value, so onPostExecute
				// shows it as the error message.
				resultMap.put(e.toString(), null);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(
				Map<String, List<MemberAddress>> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// Result protocol: key "SUCCESS" holds the refreshed address list; any other key is an
			// error message.
			if (resultMap.containsKey("SUCCESS")) {
				// 更新收货地址
				Constants.member_info.setMemberAddress(resultMap
						.get("SUCCESS"));
				finish();
			} else {
				// Only the first key the map yields is shown; an empty map shows an empty toast.
				String errorMsg = "";
				for (Map.Entry<String, List<MemberAddress>> entry : resultMap
						.entrySet()) {
					errorMsg = entry.getKey();
					break;
				}
				Toast.makeText(UpdateAddressActivity.this,
						errorMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public List<AddressListItem> initSpinner1() {
		dbm = new DBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<AddressListItem> list = new ArrayList<AddressListItem>();
		try {
			// Selects the rows whose cr_parent_id is 1; these form the list shown in the first
			// picker dialog.
			String sql = "select cr_id,cr_name from city_region where cr_parent_id = 1";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			// The loop stops before the last row, which is read after it. With 3 rows, the loop
			// adds rows 1 and 2 and the block below adds row 3. With no rows, reading the cursor
			// throws, and the catch returns the empty list.
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor
						.getColumnIndex("cr_id"));
				// 名称按字节读取，兼容中文
				byte[] bytes = cursor.getBlob(cursor
						.getColumnIndex("cr_name"));
				// Names are stored as blobs and decoded as UTF-8 bytes.
				String name = new String(bytes, "utf-8");
				AddressListItem myListItem = new AddressListItem();
				myListItem.setCr_name(name);
				myListItem.setCr_id(code);
				list.add(myListItem);
				cursor.moveToNext();
			}

			// 最后一行
			String code = cursor.getString(cursor.getColumnIndex("cr_id"));
			byte[] bytes = cursor.getBlob(cursor.getColumnIndex("cr_name"));
			String name = new String(bytes, "utf-8");
			AddressListItem myListItem = new AddressListItem();
			myListItem.setCr_name(name);
			myListItem.setCr_id(code);
			list.add(myListItem);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, String.valueOf(e.getMessage()));
		}
		// Reached on both the normal and the exception path, so every call leaves the database
		// closed.
		dbm.closeDatabase();
		db.close();
		return list;
	}

	@Override
	public void finish() {
		// The transition must follow finish to replace the default exit animation.
		super.finish();
		// 退出页面动画
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	/**
	 *  被系统回收后恢复时直接关闭页面
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// A screen restored from saved state is closed immediately instead of being shown again.
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}

}
