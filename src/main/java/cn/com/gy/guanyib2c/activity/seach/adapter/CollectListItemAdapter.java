/*
 * Feeds the member's favourites list. Each row shows the product image, name, code, price and
 * favourite count. The delete icon's tag holds its row position. A tap stores the product id and
 * position in fields and shows a confirm dialog if the network is up. OK starts
 * ItemCollectDelAsyncTask with those values. It deletes on the server in the background, then
 * reloads the global Constants.listItemCollect. On success it removes the row from listData. Every
 * notifyDataSetChanged also switches between the list and the no-data layout, so emptying the list
 * shows the placeholder.
 */
package cn.com.gy.guanyib2c.activity.seach.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import cn.com.gy.guanyib2c.activity.center.CollectActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.OtherParams;
import cn.com.gy.guanyib2c.model.center.ItemCollect;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.listView.XListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pgyersdk.crash.PgyCrashManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class CollectListItemAdapter extends BaseAdapter {
	private final String TAG = getClass().getSimpleName();// log

	// 上下文
	private CollectActivity collectActivity;

	// 数据
	private List<ItemCollect> listData;

	// 对话框
	private CustomProgress progressDialog;// 进度条
	/**
	 * A new dialog is created for each delete request and assigned here, so the OK and cancel
	 * listeners dismiss the one being shown.
	 */
	private Dialog public_help_dialog;// 提示框

	// 列表与无数据默认画面
	private XListView collect_list_xListView;
	private LinearLayout collect_list_noData_lay;

	// Imageloader图片
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions options;

	// 变量
	private String g_id;
	/**
	 * g_id and position hold the latest pending deletion between opening the dialog and pressing
	 * OK. The OK listener reads these fields at click time.
	 */
	private int position;

	/**
	 * ViewHolder = 用来存item
	 */
	class ViewHolder {
		/** 收藏列表item中的收藏商品图片 */
		public ImageView colloect_list_item_left_image;
		/** 收藏商列表item中的商品标题 */
		public TextView colloect_list_item_itemTextName;
		/** 收藏商列表item中的商品编码 */
		public TextView colloect_list_item_itemTextSales;
		/** 收藏商列表item中的商品价格 */
		public TextView colloect_list_item_itemTextPrice;
		/** 收藏商列表item中的商品收藏人气 */
		public TextView colloect_list_item_pdt_market_price;
		/** 收藏商列表item中的商品删除按钮 */
		public ImageView colloect_list_item_del_image;
	}

	/**
	 * 构造
	 */
	public CollectListItemAdapter(CollectActivity collectActivity, List<ItemCollect> listData,
			CustomProgress progressDialog, XListView collect_list_xListView, LinearLayout collect_list_noData_lay) {
		this.collectActivity = collectActivity;
		this.listData = listData;
		this.progressDialog = progressDialog;
		this.collect_list_xListView = collect_list_xListView;
		this.collect_list_noData_lay = collect_list_noData_lay;

		// Image options come from GyUtils once and are shared by every row's image load.
		this.options = GyUtils.getDisplayImageOptions();
	}

	/**
	 * 获取数据的总数
	 */
	@Override
	public int getCount() {
		// A null list counts as zero rows, not an error.
		return (null != listData ? listData.size() : 0);
	}

	/**
	 * 返回一个对应的数据在集合中
	 */
	@Override
	public Object getItem(int arg0) {
		// Indexes at or past the end give null instead of throwing.
		return (null != listData && listData.size() > arg0 ? listData.get(arg0) : null);
	}

	/**
	 * 获取item的id
	 */
	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	/**
	 * 为单项提供视图
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row view is inflated only when none is recycled, and its child views are cached in a
		// ViewHolder kept in the tag. Recycled views reuse those lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) collectActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (RelativeLayout) mInflater.inflate(R.layout.colloect_list_item, null);

			viewHolder.colloect_list_item_left_image = (ImageView) convertView
					.findViewById(R.id.colloect_list_item_left_image);
			viewHolder.colloect_list_item_itemTextName = (TextView) convertView
					.findViewById(R.id.colloect_list_item_itemTextName);
			viewHolder.colloect_list_item_itemTextSales = (TextView) convertView
					.findViewById(R.id.colloect_list_item_itemTextSales);
			viewHolder.colloect_list_item_itemTextPrice = (TextView) convertView
					.findViewById(R.id.colloect_list_item_itemTextPrice);
			viewHolder.colloect_list_item_pdt_market_price = (TextView) convertView
					.findViewById(R.id.colloect_list_item_pdt_market_price);
			viewHolder.colloect_list_item_del_image = (ImageView) convertView
					.findViewById(R.id.colloect_list_item_del_image);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		try {
			// 填充数据
			if (listData != null && listData.size() > 0) {
				ItemCollect itemCollect = listData.get(position);
				if (itemCollect != null) {
					// 商品首图
					viewHolder.colloect_list_item_left_image.setImageResource(R.drawable.default_picture);
					String picture = itemCollect.getG_picture();
					if (GyUtils.isNotEmpty(picture)) {
						String imageUrlFull = picture;
						// Values without "http" are treated as relative paths: they are placed
						// after the shop's image endpoint and followed by the 100x100 size suffix.
						// Full URLs are used unchanged.
						if (!imageUrlFull.contains("http")) {
							imageUrlFull = "http://www.shop.example/Erpapi/Tool/show?o=" + picture
									+ Constants.API_PICTURE_URL_END_100x100;
						}
						ImageLoader.getInstance().displayImage(imageUrlFull, viewHolder.colloect_list_item_left_image,
								options, animateFirstListener);
					}
					// 移除商品按钮传值
					viewHolder.colloect_list_item_del_image.setTag(String.valueOf(position));
					viewHolder.colloect_list_item_del_image.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 删除收藏商品
							loadItemCollectDelAsyncTask(listData.get(Integer.valueOf(v.getTag().toString())).getG_id(),
									Integer.valueOf(v.getTag().toString()));
						}
					});
					viewHolder.colloect_list_item_itemTextName.setText(itemCollect.getG_name());
					viewHolder.colloect_list_item_itemTextSales.setText("商品编码：" + itemCollect.getG_sn());
					viewHolder.colloect_list_item_itemTextPrice.setText("￥"
							+ GyUtils.isNumberTow(itemCollect.getG_price()));
					viewHolder.colloect_list_item_pdt_market_price.setText("收藏人气：" + itemCollect.getNums());
				}

			}
		} catch (Exception e) {
			// Errors while filling a row are reported, and the view is still returned so the list
			// keeps rendering.
			PgyCrashManager.reportCaughtException(collectActivity, e);
		}
		return convertView;
	}

	/**
	 * 执行删除收藏商品线程
	 * 
	 * @param g_id
	 *            商品规格ID
	 * @param position
	 *            列表位置
	 */
	private void loadItemCollectDelAsyncTask(String g_id, int position) {

		// The arguments are copied into fields because the dialog's OK listener reads them later,
		// not the parameters.
		this.g_id = g_id;
		this.position = position;

		// Without a connection no dialog appears, only a timeout toast.
		if (MainApplication.thisApplication.isConnected()) {

			public_help_dialog = new Dialog(collectActivity);
			public_help_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			public_help_dialog.setContentView(R.layout.public_help_dialog);
			public_help_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// A tap outside the dialog dismisses it, just like cancel, and starts nothing.
			public_help_dialog.setCanceledOnTouchOutside(true);

			public_help_dialog.show();

			TextView public_help_dialog_title = (TextView) public_help_dialog.getWindow().findViewById(
					R.id.public_help_dialog_title);
			TextView public_help_dialog_content = (TextView) public_help_dialog.getWindow().findViewById(
					R.id.public_help_dialog_content);
			TextView public_help_dialog_ok = (TextView) public_help_dialog.getWindow().findViewById(
					R.id.public_help_dialog_ok);
			TextView public_help_dialog_cancel = (TextView) public_help_dialog.getWindow().findViewById(
					R.id.public_help_dialog_cancel);

			public_help_dialog_title.setText("提示！");
			public_help_dialog_content.setText("确定要把该商品从收藏夹移除吗？");

			public_help_dialog_ok.setText("确定");
			public_help_dialog_cancel.setText("取消");

			public_help_dialog_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// The dialog is dismissed before the task starts, so its progress dialog
					// doesn't open on top of it.
					public_help_dialog.dismiss();

					// 删除启动线程
					new ItemCollectDelAsyncTask(CollectListItemAdapter.this.g_id, CollectListItemAdapter.this.position)
							.execute();

				}
			});

			public_help_dialog_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					public_help_dialog.dismiss();
				}
			});
		} else {
			// Nothing is stored or retried here; the user must tap delete again.
			Toast.makeText(collectActivity, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 清空列表数据
	 */
	public void clearData() {
		// Clearing goes through the overridden notify, so the no-data layout appears right away.
		listData.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {

		// Visibility is switched before the base call, on every refresh. When the last favourite
		// is removed, the list hides and the placeholder shows.
		if (GyUtils.isNotEmpty(listData)) {

			collect_list_xListView.setVisibility(View.VISIBLE);
			collect_list_noData_lay.setVisibility(View.GONE);

		} else {

			collect_list_xListView.setVisibility(View.GONE);
			collect_list_noData_lay.setVisibility(View.VISIBLE);
		}
		super.notifyDataSetChanged();
	}

	/**
	 * 本地Imageloader内部类
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/** 变量 缓存 */
		private final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		/**
		 * A fade-in of 500 ms plays only the first time a URI finishes loading during this
		 * adapter's life. Later loads of the same URI show it at once. The synchronized list
		 * guards the shared record of shown URIs.
		 */
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Deletes one favourite on the server and refreshes the shared collection. It updates this
	 * list only when the server reports status "true".
	 */
	class ItemCollectDelAsyncTask extends AsyncTask<Void, Void, Map<String, OtherParams>> {

		// 参数
		private String g_id;
		private int position;

		/**
		 * The id and position are captured at creation, so a later tap that overwrites the
		 * adapter's fields doesn't change a running task.
		 */
		public ItemCollectDelAsyncTask(String g_id, int position) {
			this.g_id = g_id;
			this.position = position;
		}

		/**
		 * The field is replaced by the dialog CustomProgress.show returns, and onPostExecute
		 * dismisses that same instance.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// 进度框
			progressDialog = progressDialog.show(collectActivity, "移除中...", true, null);
		}

		@Override
		protected Map<String, OtherParams> doInBackground(Void... params) {

			Log.i(TAG, "加入或删除收藏：");

			// 数据处理类
			DataService dataService = new DataServiceImpl();
			// 结果
			Map<String, OtherParams> resultMap = new HashMap<String, OtherParams>();

			// The map stays empty when no member is logged in or a call throws. onPostExecute then
			// takes the error branch.
			try {

				// The global collection is reloaded as page "1" with size "10000" in one request.
				// It is replaced only when the reply has a "SUCCESS" key, whatever the delete
				// returned.
				if (GyUtils.isNotEmpty(Constants.member_info)) {
					// 调用收藏商品删除接口
					resultMap = dataService.itemCollectDelete(Constants.member_info.getM_id(), g_id);

					// 刷新会员中心商品收藏夹
					Map<String, List<ItemCollect>> resultItemCollect = dataService.itemCollectListGet(
							Constants.member_info.getM_id(), "1", "10000");
					if (GyUtils.isNotEmpty(resultItemCollect) && resultItemCollect.containsKey("SUCCESS")) {
						Constants.listItemCollect.clear();
						Constants.listItemCollect.addAll(resultItemCollect.get("SUCCESS"));
					}

				}

			} catch (Exception e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(collectActivity, e);
			}

			// The delete response is returned even if the refresh failed.
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, OtherParams> resultMap) {
			super.onPostExecute(resultMap);

			// The progress dialog is dismissed before checking the result, so it closes on both
			// success and failure.
			progressDialog.dismiss();

			// 判断提交是否成功
			if (resultMap.containsKey("SUCCESS")) {

				// 获取返回
				OtherParams otherParams = resultMap.get("SUCCESS");

				// A "SUCCESS" entry whose status isn't "true" changes nothing and shows no
				// message. With "true", the stored position is removed and the list refreshed.
				if (GyUtils.isNotEmpty(otherParams.getStatus()) && "true".equals(otherParams.getStatus())) {

					// 删除列表中商品
					listData.remove(position);
					notifyDataSetChanged();

				}

			} else {
				// The first key of a non-success map is used as the message. For an empty map it
				// stays "", and the toast shows just "！".
				String errorMsg = "";
				for (Entry<String, OtherParams> entry : resultMap.entrySet()) {
					errorMsg = entry.getKey();
					break;
				}

				Toast.makeText(collectActivity, errorMsg + "！", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
