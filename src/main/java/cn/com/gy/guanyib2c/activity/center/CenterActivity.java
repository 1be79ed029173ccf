/*
 * Builds the member center tab, a fragment showing a header, member points and balance, and
 * shortcut rows. `initUI` stores the header widgets in static fields of `Constants`, and
 * `initData` then fills them. Which view appears, logged in or guest, depends only on whether
 * `Constants.member_info` and its `getM_id()` are non-empty. Pull-to-refresh runs
 * `QueryMemberInfoAsyncTask`, which calls `DataService` for points and amount and then redraws
 * both labels from `Constants.member_info`. The avatar dialog shows a grid built once from
 * `Constants.myCenterheadImages`; the chosen drawable id is written to "myCenterImage.txt", and
 * `initData` reads that file back when the view is next built.
 */
package cn.com.gy.guanyib2c.activity.center;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.home.MemberMessageActivity;
import cn.com.gy.guanyib2c.activity.login.LoginActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.OtherParams;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.pgyersdk.crash.PgyCrashManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Description 个人中心
 * 
 */
public class CenterActivity extends Fragment implements OnClickListener {
	/**
	 * Log tag taken from the runtime class's simple name, so subclasses log under their own name.
	 */
	private final String TAG = this.getClass().getSimpleName();

	private View mView;

	private SwipeRefreshLayout swipeLayout;

	private RelativeLayout center_myorder;
	private RelativeLayout center_after_sale;
	private RelativeLayout center_address;
	private RelativeLayout center_coupon;
	private RelativeLayout center_collect;
	private RelativeLayout center_message;
	private ImageView center_set;

	private Dialog headDialog;
	private GridView img_gridview;
	/**
	 * Grid data for the avatar dialog, one map per cell holding the drawable id under "image"; a
	 * grid position is used directly as an index into this list.
	 */
	private List<Map<String, Integer>> listItems;
	private SimpleAdapter adapter;
	/**
	 * Guards the one-time filling of `listItems`; without it every avatar click would append
	 * another full copy of the images to the grid.
	 */
	private boolean isFirstClick = true;
	/**
	 * Lines read from "myCenterImage.txt"; only the first line is consulted.
	 */
	private List<String> listSdCard;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created in `onCreate` rather than `onCreateView`, so the list and `isFirstClick` stay
		// paired when only the fragment's view is rebuilt.
		listItems = new ArrayList<Map<String, Integer>>();

		Log.i(TAG, "---onCreate(center)---");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// `attachToRoot` is false because the fragment framework adds the returned view to the
		// container itself.
		mView = inflater.inflate(R.layout.center, container, false);

		// `initUI` must run first: `initData` writes to the `Constants` widget fields that
		// `initUI` assigns.
		initUI();
		initData();

		return mView;
	}

	/** 页面初始化 */
	private void initUI() {
		try {
			swipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.center_swipe_container);
			swipeLayout.setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh() {
					// The spinner is stopped at once, so no progress is shown while the background
					// query runs.
					swipeLayout.setRefreshing(false);

					// 判断会员的基本信息是否为空&&会员Id是否为空
					if (GyUtils.isNotEmpty(Constants.member_info)
							&& GyUtils.isNotEmpty(Constants.member_info.getM_id())) {
						// The points and balance row is made visible before the query returns, so
						// it shows the previous values until `onPostExecute` updates them.
						Constants.center_member_info_lay.setVisibility(View.VISIBLE);

						LoadQueryMemberInfoAsyncTask();
					} else {
						Constants.center_member_info_lay.setVisibility(View.GONE);
					}
				} // onRefresh()
			});
			// All four progress colors are the same gray, which gives a single-color spinner.
			swipeLayout.setColorScheme(R.color.gray, R.color.gray,
					R.color.gray, R.color.gray);

			// These widgets go into static `Constants` fields rather than instance fields, so code
			// outside this fragment can reach them; each new view overwrites the previous
			// references.
			Constants.center_member_other_info = (TextView) mView.findViewById(R.id.center_member_other_info);
			Constants.center_login_button = (ImageView) mView.findViewById(R.id.center_login_button);
			Constants.center_login_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
				}
			});
			Constants.center_member_info_lay = (LinearLayout) mView.findViewById(R.id.center_member_info_lay);
			Constants.center_member_info_points = (TextView) mView.findViewById(R.id.center_member_info_points);
			Constants.center_member_info_amount = (TextView) mView.findViewById(R.id.center_member_info_amount);

			center_myorder = (RelativeLayout) mView.findViewById(R.id.center_myorder);
			center_after_sale = (RelativeLayout) mView.findViewById(R.id.center_after_sale);
			center_address = (RelativeLayout) mView.findViewById(R.id.center_address);
			center_coupon = (RelativeLayout) mView.findViewById(R.id.center_coupon);
			center_collect = (RelativeLayout) mView.findViewById(R.id.center_collect);
			center_message = (RelativeLayout) mView.findViewById(R.id.center_message);

			center_set = (ImageView) mView.findViewById(R.id.center_set);

			Constants.center_imag_head = (ImageView) mView.findViewById(R.id.center_imag_head);
			Constants.center_member_name = (TextView) mView.findViewById(R.id.center_member_name);

			// Builds the avatar dialog now, while `getActivity()` is attached; `setMemberImage`
			// assumes `headDialog` already exists.
			initDialog();

			center_myorder.setOnClickListener(this);
			center_after_sale.setOnClickListener(this);
			center_address.setOnClickListener(this);
			center_coupon.setOnClickListener(this);
			center_collect.setOnClickListener(this);
			center_message.setOnClickListener(this);

			center_set.setOnClickListener(this);

			Constants.center_imag_head.setOnClickListener(this);
		} catch (Exception e) {
			// An exception here skips every step after the failing one, so later click listeners
			// may stay unset; it is logged and also reported through the crash manager.
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/** 头像选择 */
	private void initDialog() {
		try {
			headDialog = new Dialog(getActivity());
			headDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			headDialog.setContentView(R.layout.center_head_dialog);
			headDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Touching outside the dialog cancels it without changing the avatar.
			headDialog.setCanceledOnTouchOutside(true);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "initDialog()：" + e.getMessage());
		}
	}

	/** 数据初始化 */
	@SuppressLint("RtlHardcoded")
	private void initData() {
		try {
			// Logged-in case: shows name, avatar and balance row, and hides the login button; the
			// else branch is the mirror image for guests.
			if (!GyUtils.isEmpty(Constants.member_info)
					&& !GyUtils.isEmpty(Constants.member_info.getM_id())) {
				Constants.center_member_name.setText(Constants.member_info.getM_name());
				Constants.center_member_name.setGravity(Gravity.LEFT | Gravity.CENTER);

				Constants.center_imag_head.setVisibility(View.VISIBLE);
				Constants.center_login_button.setVisibility(View.GONE);
				Constants.center_member_other_info.setVisibility(View.VISIBLE);

				Constants.center_member_info_lay.setVisibility(View.VISIBLE);

				// The amount is formatted through `GyUtils.isNumberTow`, while points are shown as
				// returned.
				Constants.center_member_info_amount.setText(GyUtils.isNumberTow(Constants.member_info.getAmount()));
				Constants.center_member_info_points.setText(Constants.member_info.getPoints());
			} else {
				Constants.center_member_name.setText("欢迎来到" + getText(R.string.app_name));
				Constants.center_member_name.setGravity(Gravity.CENTER);

				Constants.center_imag_head.setVisibility(View.GONE);
				Constants.center_login_button.setVisibility(View.VISIBLE);
				Constants.center_member_other_info.setVisibility(View.GONE);

				Constants.center_member_info_lay.setVisibility(View.GONE);
			}

			// 读取存储的头像图片
			listSdCard = GyUtils.getSdCard("myCenterImage.txt");
			if (GyUtils.isNotEmpty(listSdCard) && listSdCard.size() >= 0) {
				String imageStr = listSdCard.get(0);

				if (GyUtils.isNotEmpty(imageStr)) {
					boolean isSet = false;

					// The first stored line is compared with each key of
					// `Constants.myCenterheadImages`; on a match that key's drawable is shown, and
					// with no match, an empty line or no file, `touxianga` is used.
					Set<String> set = Constants.myCenterheadImages.keySet();
					Iterator<String> it = set.iterator();
					while (it.hasNext()) {
						String key = it.next();
						if (imageStr.equals(key)) {
							Constants.center_imag_head
									.setImageResource(Constants.myCenterheadImages
											.get(key));
							isSet = true;
							break;
						}
					}

					if (!isSet)
						Constants.center_imag_head.setImageResource(R.drawable.touxianga);
				} else {
					Constants.center_imag_head.setImageResource(R.drawable.touxianga);
				}
			} else {
				Constants.center_imag_head.setImageResource(R.drawable.touxianga);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			Log.e(TAG, "initData()：" + e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		// The settings icon and the avatar always act, and every other row requires a logged-in
		// member; a guest tapping, say, `center_myorder` is sent to `LoginActivity` by the else
		// branch instead.
		if (R.id.center_set == v.getId() || R.id.center_imag_head == v.getId()
				|| (!GyUtils.isEmpty(Constants.member_info) && !GyUtils
						.isEmpty(Constants.member_info.getM_id()))) {

			Intent intent;

			switch (v.getId()) {
			case R.id.center_set: // 设置
				intent = new Intent(getActivity(), CenterSetActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
				break;
			case R.id.center_imag_head: // 头像修改
				setMemberImage();
				break;
			case R.id.center_myorder: // 我的订单
				intent = new Intent(getActivity(), CenterMyOrderActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
				break;
			case R.id.center_after_sale: // 售后订单列表
				intent = new Intent(getActivity(), AfterSaleListActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
				break;
			case R.id.center_coupon: // 我的优惠券
				intent = new Intent(getActivity(), CenterMyCouponActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
				break;
			case R.id.center_message: // 我的消息
				intent = new Intent(getActivity(), MemberMessageActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
				break;
			case R.id.center_address: // 地址管理
				intent = new Intent(getActivity(), AddressActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
				break;
			case R.id.center_collect: // 商品收藏
				intent = new Intent(getActivity(), CollectActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
				break;
			default:
				break;
			}
		} else { // 跳转到登陆页
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		}
	}

	/**
	 * Shows the avatar dialog first, then fills or reuses the grid adapter and rebinds its
	 * listeners on every call.
	 */
	public void setMemberImage() {
		headDialog.show();

		// 获取dialog界面中定义的控件 setView
		if (isFirstClick) {
			// The grid order follows the key set's iteration order, and that order also fixes
			// which drawable each position maps to.
			Set<String> set = Constants.myCenterheadImages.keySet();
			Iterator<String> it = set.iterator();
			while (it.hasNext()) {
				String key = it.next();

				Map<String, Integer> listItem = new HashMap<String, Integer>();
				listItem.put("image", Constants.myCenterheadImages
						.get(key));
				listItems.add(listItem);
			}

			// `SimpleAdapter` binds each map's "image" value to the `cell_img` view of an
			// `img_head_cell` layout.
			adapter = new SimpleAdapter(getActivity(), listItems,
					R.layout.img_head_cell, new String[] { "image" },
					new int[] { R.id.cell_img });

			isFirstClick = false;
		}
		// 页面重建后对话框是新的，每次都从当前对话框取网格
		img_gridview = (GridView) headDialog.getWindow().findViewById(R.id.img_gridview);
		img_gridview.setAdapter(adapter);

		// A confirmation dialog sits between the tap and the change, so a tap alone changes
		// nothing.
		img_gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				new AlertDialog.Builder(getActivity())
						.setTitle("提示！")
						.setMessage("确定更换此头像？")
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The chooser is closed before the change is applied, so
										// it closes even if the write below fails.
										headDialog.dismiss();

										// 更换头像图片并将对应的资源ID存入文件中
										try {
											// `position` is the tapped cell's index, which equals
											// its index in `listItems`; for example, the third
											// cell gives position 2 and the id stored at
											// `listItems.get(2)`.
											@SuppressWarnings("unchecked")
											Integer image = (Integer) ((Map<String, Integer>) listItems.get(position))
													.get("image");
											Constants.center_imag_head
													.setImageResource(image);
											// Persists the chosen resource id as text, so
											// `initData` can restore it the next time the view is
											// created.
											MainApplication.thisApplication
													.writeOptToSDCard(
															String.valueOf(image),
															"myCenterImage.txt",
															true);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).show();
			}
		});

		// The back text closes the chooser without any change.
		TextView head_dialog_back = (TextView) headDialog.getWindow().findViewById(R.id.head_dialog_back);
		head_dialog_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				headDialog.dismiss();
			}
		});
	}

	// 启动查询会员的：积分和钱包金额
	private void LoadQueryMemberInfoAsyncTask() {
		// 判断网络是否可用
		if (MainApplication.thisApplication.isConnected()) {
			// A new task instance is created on each refresh, because an `AsyncTask` can be
			// executed only once.
			new QueryMemberInfoAsyncTask().execute();
		} else {
			// When there is no connection, the task is not started, a toast is shown, and the
			// labels keep their current values.
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 异步调用：获取会员的积分，金额
	 */
	class QueryMemberInfoAsyncTask extends AsyncTask<Void, Void, Map<String, OtherParams>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Map<String, OtherParams> doInBackground(Void... params) {

			Log.i(TAG, "获取会员相关信息：");

			// A fresh `DataServiceImpl` is created for each query.
			DataService dataService = new DataServiceImpl();
			// Both calls write to the same "SUCCESS" key, so the map holds at most one entry, and
			// its presence is the only signal `onPostExecute` uses. For example, if points succeed
			// and amount fails, the key is still present and the labels are redrawn.
			Map<String, OtherParams> resultMap = new HashMap<String, OtherParams>();
			try {
				if (GyUtils.isNotEmpty(Constants.member_info)
						&& GyUtils.isNotEmpty(Constants.member_info.getM_id())) {
					// 会员获取积分
					Map<String, OtherParams> resultPoint = dataService.getPoint(
							Constants.member_info.getM_id(), Constants.member_info);
					if (resultPoint.containsKey("SUCCESS"))
						resultMap.put("SUCCESS", resultPoint.get("SUCCESS"));

					// 获取会员金额
					Map<String, OtherParams> resultAmount = dataService.getAmount(
							Constants.member_info.getM_id(), Constants.member_info);
					if (resultAmount.containsKey("SUCCESS"))
						resultMap.put("SUCCESS", resultAmount.get("SUCCESS"));
				}
			} catch (Exception e) {
				// On an exception the map is returned as built so far, which may be empty or hold
				// only the points result.
				Log.e(TAG, "dataService.getPoint() - dataService.getAmount()：" + e.getMessage());
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, OtherParams> resultMap) {
			super.onPostExecute(resultMap);

			// An empty map, from a guest member, a failure or an exception, leaves both labels
			// unchanged.
			if (resultMap.containsKey("SUCCESS")) {
				// The labels are refilled from `Constants.member_info`, which was passed to both
				// service calls, not from the `OtherParams` values in the map.
				Constants.center_member_info_amount.setText(GyUtils
						.isNumberTow(Constants.member_info.getAmount()));
				Constants.center_member_info_points.setText(Constants.member_info
						.getPoints());
			}
		}
	}
}
