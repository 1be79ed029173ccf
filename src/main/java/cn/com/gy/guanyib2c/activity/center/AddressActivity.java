/*
 * Lists the member's delivery addresses from the shared Constants.member_info and lets each row be
 * swiped open to delete it, or tapped to pick or edit it. initUI must run before initData, because
 * initData hides or shows the views that initUI looks up. onResume then reloads addressList from
 * member_info and refreshes through SlideAdapter, whose notifyDataSetChanged swaps between the
 * list and the empty layout. Deletes run in DeleteddressAsyncTask, which replaces member_info's
 * addresses with the list the server returns. onSlide and isSlide close the previously opened row
 * and stop the tap that ends a swipe from acting as a row click.
 */
package cn.com.gy.guanyib2c.activity.center;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.com.gy.guanyib2c.util.slidedelete.ListViewCompat;
import cn.com.gy.guanyib2c.util.slidedelete.SlideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 收货地址
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener,
		SlideView.OnSlideListener {

	private final String TAG = this.getClass().getSimpleName();

	private TextView tex_add;
	private ImageView address_back_image;
	private ListViewCompat mListView;
	private SlideAdapter adapter;
	/**
	 * Backing list for the adapter. It is only ever filled from Constants.member_info, never
	 * edited item by item, so the two stay in step.
	 */
	private ArrayList<MemberAddress> addressList = new ArrayList<MemberAddress>();
	private MemberAddress address;
	private String activityType;// 页面类型(orderActivity 返回管理地址页面选择地址后，返回到订单确认页面。)
	private SwipeRefreshLayout swipeLayout;
	private LinearLayout center_address_list_noData_lay;
	private CustomProgress progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_address);

		initUI();
		initData();
	}

	public void initUI() {
		try {
			progressDialog = new CustomProgress(this);
			swipeLayout = (SwipeRefreshLayout) findViewById(R.id.center_address_swipe_container);
			// Pull to refresh reloads nothing; the spinner is stopped at once.
			swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					swipeLayout.setRefreshing(false);
				}
			});

			// 设置下拉刷新进度条颜色变化
			swipeLayout.setColorScheme(
					R.color.gray,
					R.color.gray,
					R.color.gray,
					R.color.gray);

			// Only the exact value "orderActivity" switches row taps into pick-for-order mode.
			// Null or any other value makes a tap open the editor.
			activityType = getIntent().getStringExtra("activityType");
			mListView = (ListViewCompat) findViewById(R.id.center_address_list);
			tex_add = (TextView) findViewById(R.id.center_address_add);
			address_back_image = (ImageView) findViewById(R.id.address_back_image);
			tex_add.setOnClickListener(this);
			address_back_image.setOnClickListener(this);
			center_address_list_noData_lay = (LinearLayout) findViewById(R.id.center_address_list_noData_lay);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (!isSlide) {// 判断左滑事件发生时
						// The click position indexes addressList directly, the same list the
						// adapter shows.
						address = addressList.get(position);

						if (activityType != null
								&& "orderActivity".equals(activityType)) {
							// 订单页面选择地址
							Constants.is_addAdress_return_order = true;
							// In order mode the chosen address's id, name, phone, region and
							// detail go into static Constants fields, alongside the
							// is_addAdress_return_order flag, and the screen just finishes.
							Constants.addAdress_return_order_ra_id = address
									.getRa_id();
							Constants.addAdress_return_order_name = address
									.getRa_name();
							Constants.addAdress_return_order_telephone = address
									.getRa_mobile_phone();
							Constants.addAdress_return_order_address = address
									.getCountry_province_city_district();
							Constants.addAdress_return_order_detailAddress = address
									.getRa_detail();

							finish();
						} else {
							// Edit mode flags the update in Constants and passes every address
							// field as an intent extra to UpdateAddressActivity. This list is
							// rebuilt from member_info when the screen resumes.
							Constants.is_addAdress_Update = true;
							Intent intent = new Intent();
							intent.putExtra("ra_id", address.getRa_id());
							intent.putExtra("ra_name", address.getRa_name());
							intent.putExtra("ra_mobile_phone",
									address.getRa_mobile_phone());
							intent.putExtra("country_province_city_district",
									address.getCountry_province_city_district());
							intent.putExtra("ra_detail",
									address.getRa_detail());
							intent.putExtra("ra_post_code",
									address.getRa_post_code());
							intent.putExtra("ra_is_default",
									address.getRa_is_default());
							intent.putExtra("province_id",
									address.getProvince_id());
							intent.putExtra("city_id", address.getCity_id());
							intent.putExtra("district_id",
									address.getDistrict_id());
							intent.setClass(AddressActivity.this,
									UpdateAddressActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_left_in,
									R.anim.slide_left_out);
						}
					} else {
						// 还原左滑设置
						isSlide = false;
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "initUI()：" + e.getMessage());
		}
	}

	private void initData() {
		try {
			// With no addresses, the list is hidden and the empty layout shown. The adapter is
			// still attached so later refreshes can use it.
			if (GyUtils.isNotEmpty(Constants.member_info)
					&& GyUtils.isNotEmpty(Constants.member_info
							.getMemberAddress())) {// 判断是否有会员地址信息
				// There is no clear here. onResume runs right after onCreate and clears and
				// refills the list, so the first load does not produce duplicate rows.
				addressList.addAll(Constants.member_info.getMemberAddress());
			} else {
				swipeLayout.setVisibility(View.GONE);
				center_address_list_noData_lay.setVisibility(View.VISIBLE);
			}

			adapter = new SlideAdapter();
			mListView.setAdapter(adapter);
		} catch (Exception e) {
			Log.e(TAG, "initData()：" + e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.address_back_image:// 返回
				finish();
				break;
			case R.id.center_address_add:// 跳转添加地址
				// The add screen is opened with no extras, unlike the edit path, which passes all
				// the address fields.
				Intent intent = new Intent(this, UpdateAddressActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onClick()：" + e.getMessage());
		}
	}

	/**
	 * Adapter over addressList. Each row is wrapped in a SlideView so it can be swiped to reveal
	 * the delete holder.
	 */
	private class SlideAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public SlideAdapter() {
			super();
			mInflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return addressList.size();
		}

		@Override
		public Object getItem(int position) {
			return addressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows arrive as the SlideView built below, with its ViewHolder in the tag.
			// So only new rows inflate the item layout and look up their views.
			SlideView slideView = (SlideView) convertView;
			ViewHolder viewHolder;
			if (slideView == null) {
				View itemView = mInflater
						.inflate(R.layout.address_list_item, null);
				slideView = new SlideView(AddressActivity.this);
				slideView.setContentView(itemView);
				viewHolder = new ViewHolder(slideView);
				slideView.setOnSlideListener(AddressActivity.this);
				slideView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) slideView.getTag();
			}

			MemberAddress addItem = addressList.get(position);
			// Each address keeps a reference to the row view now showing it. The row is shrunk so
			// that a recycled view left swiped open does not appear open for a different address.
			addItem.slideView = slideView;
			addItem.slideView.shrink();

			viewHolder.textView1.setText(addItem.getRa_name());
			viewHolder.textView2.setText(addItem.getRa_mobile_phone());
			viewHolder.textView3.setText(addItem
					.getCountry_province_city_district());
			viewHolder.textView4.setText(addItem.getRa_detail());
			// 设置默认收货地址
			if ("1".equals(addItem.getRa_is_default())) {
				// Only the string "1" marks the default address, which gets one highlight color on
				// all four texts. Other rows get a dark name and phone with lighter address lines.
				viewHolder.textView1
						.setTextColor(Color.parseColor("#E06F0F"));
				viewHolder.textView2
						.setTextColor(Color.parseColor("#E06F0F"));
				viewHolder.textView3
						.setTextColor(Color.parseColor("#E06F0F"));
				viewHolder.textView4
						.setTextColor(Color.parseColor("#E06F0F"));
			} else {
				viewHolder.textView1
						.setTextColor(Color.parseColor("#292929"));
				viewHolder.textView2
						.setTextColor(Color.parseColor("#292929"));
				viewHolder.textView3
						.setTextColor(Color.parseColor("#696969"));
				viewHolder.textView4
						.setTextColor(Color.parseColor("#696969"));
			}

			// The listener is set again on every bind and captures this call's position. So it
			// deletes whichever address the row shows now, sending that address's member id and
			// address id.
			viewHolder.deleteHolder.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("ShowToast")
				@Override
				public void onClick(View v) {// 删除操作
					loadDeleteddressAsyncTask(
							addressList.get(position).getM_id(), addressList
									.get(position).getRa_id());
				}
			});

			return slideView;
		}

		@Override
		public void notifyDataSetChanged() {
			// Before the normal refresh, this shows the list when addressList has entries and the
			// empty layout when it has none. Every refresh path (resume and delete) goes through
			// here.
			if (GyUtils.isNotEmpty(addressList)) {
				swipeLayout.setVisibility(View.VISIBLE);
				center_address_list_noData_lay.setVisibility(View.GONE);
			} else {
				swipeLayout.setVisibility(View.GONE);
				center_address_list_noData_lay.setVisibility(View.VISIBLE);
			}
			super.notifyDataSetChanged();
		}
	}

	private static class ViewHolder {
		/**
		 * In order, the fields hold name, phone, region and detail address. deleteHolder is the
		 * swipe-revealed area that deletes the row.
		 */
		public TextView textView1, textView2, textView3, textView4;
		public ViewGroup deleteHolder;

		ViewHolder(View view) {
			textView1 = (TextView) view.findViewById(R.id.add_name);
			textView2 = (TextView) view.findViewById(R.id.add_Tel);
			textView3 = (TextView) view.findViewById(R.id.adds);
			textView4 = (TextView) view.findViewById(R.id.detail_adds);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}

	@Override
	protected void onResume() {
		try {
			super.onResume();
			// If member_info has no addresses, the old list is kept as is. notifyDataSetChanged
			// still runs to pick the empty or list layout.
			if (GyUtils.isNotEmpty(Constants.member_info)
					&& GyUtils.isNotEmpty(Constants.member_info
							.getMemberAddress())) {// 判断是否有会员地址信息
				addressList.clear();
				addressList.addAll(Constants.member_info.getMemberAddress());
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onResume()：" + e.getMessage());
		}
	}

	/**
	 * 删除收货地址
	 * 
	 * @param m_id
	 * @param ra_id
	 */
	private void loadDeleteddressAsyncTask(String m_id, String ra_id) {
		// While offline no task is started; the user only gets a toast.
		if (MainApplication.thisApplication.isConnected()) {
			new DeleteddressAsyncTask(m_id, ra_id).execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	class DeleteddressAsyncTask extends
			AsyncTask<Void, Void, Map<String, List<MemberAddress>>> {
		private String m_id;
		private String ra_id;

		public DeleteddressAsyncTask(String m_id, String ra_id) {
			this.m_id = m_id;
			this.ra_id = ra_id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog returned by show replaces the field, and onPostExecute dismisses that
			// same one.
			progressDialog = progressDialog.show(AddressActivity.this, "删除中...",
					true, null);
		}

		@Override
		protected Map<String, List<MemberAddress>> doInBackground(
				Void... params) {
			Log.i(TAG, "删除收货地址：");
			// 获取数据业务接口
			DataService dataService = new DataServiceImpl();
			// 数据集
			Map<String, List<MemberAddress>> resultMap = new HashMap<String, List<MemberAddress>>();
			try {
				// If the call throws, the empty map made above is returned. onPostExecute then
				// takes the error path with no key and shows an empty message.
				resultMap = dataService.deleteMemberAddress(m_id, ra_id);
			} catch (Exception e) {
				Log.e(TAG, "dataService.deleteMemberAddress(m_id, ra_id)："
						+ e.getMessage());
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<MemberAddress>> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// The "SUCCESS" key holds the member's remaining addresses. They replace member_info's
			// list, then addressList is rebuilt from it, so an empty result ends on the empty
			// layout.
			if (resultMap.containsKey("SUCCESS")) {
				addressList.clear();
				Constants.member_info.setMemberAddress(resultMap.get("SUCCESS"));

				if (GyUtils.isNotEmpty(Constants.member_info)
						&& GyUtils.isNotEmpty(Constants.member_info
								.getMemberAddress())) {// 判断是否有会员地址信息
					addressList.addAll(Constants.member_info.getMemberAddress());
				}
				adapter.notifyDataSetChanged();
			} else {
				String errorMsg = "";
				// Any other result carries its error text as a map key, and only the first key is
				// shown.
				Iterator<Map.Entry<String, List<MemberAddress>>> iter = resultMap
						.entrySet().iterator();
				if (iter.hasNext()) {
					Map.Entry<String, List<MemberAddress>> entry = iter
							.next();
					errorMsg = entry.getKey();
				}
				Toast.makeText(AddressActivity.this, errorMsg, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * The row last swiped open, or null. When a different row reports a slide, this one is shrunk
	 * first, so the earlier row closes.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	/**
	 * Set when a row reports status 2 and cleared by the next item click, which it swallows. This
	 * keeps the tap that ends a swipe from opening or picking the address.
	 */
	private boolean isSlide = false;

	@Override
	public void onSlide(View view, int status) {
		try {
			if (mLastSlideViewWithStatusOn != null
					&& mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}

			if (status == 2) {
				isSlide = true;
				mLastSlideViewWithStatusOn = (SlideView) view;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "onSlide()：" + e.getMessage());
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish, including the ones from row clicks and the back image, uses this slide-out
		// animation.
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Calls the base finish directly, so a screen recreated from saved state closes at once
		// without this class's exit animation.
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
}
