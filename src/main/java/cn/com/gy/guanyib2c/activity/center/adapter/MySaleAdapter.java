/*
 * Binds a list of AfterSale records to rows of an after-sale list, where each row shows a refund
 * or return number, the creation time, a status, a goods count and the first goods picture.
 * getView inflates my_sale_list_item only when no recycled row is given and caches its child views
 * in a ViewHolder stored as the row tag, then fills them from the record at that position.
 * Pictures load asynchronously through the shared ImageLoader with options from GyUtils. One
 * AnimateFirstDisplayListener shared by all rows fades an image in only the first time its URI
 * finishes loading.
 */
package cn.com.gy.guanyib2c.activity.center.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.model.center.AfterSale;
import cn.com.gy.guanyib2c.model.center.AfterSaleGoodsInfo;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 我的售后(列表)Adapter
 * 
 */
public class MySaleAdapter extends BaseAdapter {
	// log日志tag
	private final String TAG = this.getClass().getSimpleName();

	// Context
	private Context mContext;
	// 列表数据
	private List<AfterSale> listData;

	// 图片管理
	private DisplayImageOptions options;
	/**
	 * A single listener instance serves every row, so its record of shown URIs spans the whole
	 * list and a row scrolled back into view appears without a second fade.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Keeps the caller's list reference instead of a copy, so changes to it show once the list
	 * view refreshes; a null list yields zero rows.
	 */
	public MySaleAdapter(List<AfterSale> listData, Context mContext) {
		this.listData = listData;
		this.mContext = mContext;
		// 初始化图片管理
		options = GyUtils.getDisplayImageOptions();
	}

	@Override
	public int getCount() {
		return this.listData != null ? this.listData.size() : 0;
	}

	@Override
	public Object getItem(int positoin) {
		// Returns null for a position at or past the end instead of throwing.
		return this.listData != null && this.listData.size() > positoin ? this.listData.get(positoin) : null;
	}

	@Override
	public long getItemId(int positoin) {
		// The position itself serves as the row id.
		return positoin;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder viewHolder;
			// A null convertView means no row is being recycled, so the layout is inflated and its
			// child views are looked up once; later calls reuse them through the tag.
			if (convertView == null) {
				// 绑定组件
				viewHolder = new ViewHolder();
				convertView = (RelativeLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.my_sale_list_item, null);
				// 订单编号
				viewHolder.my_sale_list_item_no = (TextView) convertView.findViewById(R.id.my_sale_list_item_no);
				// 下单日期
				viewHolder.my_sale_list_item_createDate = (TextView) convertView.findViewById(R.id.my_sale_list_item_createDate);

				// 商品图片
				viewHolder.my_sale_list_item_left_image = (ImageView) convertView.findViewById(R.id.my_sale_list_item_left_image);
				// 商品状态
				viewHolder.my_sale_list_item_statusValue = (TextView) convertView.findViewById(R.id.my_sale_list_item_statusValue);
				// 商品数量
				viewHolder.my_sale_list_item_num = (TextView) convertView.findViewById(R.id.my_sale_list_item_num);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (listData != null && listData.size() > 0) {
				AfterSale info = listData.get(position);
				if (GyUtils.isNotEmpty(info)) {

					// 售后状态值
					String statusStr ="";
					String returnStr ="";
					// Both statuses are checked in turn, so when both are non-empty the goods
					// status and the label 退货 win. For example, refund status A with goods status
					// B gives status B and the prefix 退货单号：. With neither set, the number line
					// starts with 单号： and the status is blank.
					if(GyUtils.isNotEmpty(info.getRefund_status())){
						statusStr = info.getRefund_status();
						returnStr = "退款";
					}
					if(GyUtils.isNotEmpty(info.getRefund_goods_status())){
						statusStr = info.getRefund_goods_status();
						returnStr ="退货";
					}
					// 单号：OR_RETURN_SN '
					viewHolder.my_sale_list_item_no.setText(returnStr+"单号："+info.getOr_return_sn());
					// 创建时间
					viewHolder.my_sale_list_item_createDate.setText(info.getOr_create_time());
					// 售后商品数量
					int num = 0;
					if (GyUtils.isNotEmpty(info.getListAfterSaleGoodsInfo())) {
						num = info.getListAfterSaleGoodsInfo().size();
					}
					// Concatenating with empty strings passes text, because setText with a bare
					// int would be read as a string resource id.
					viewHolder.my_sale_list_item_num.setText("" + num + "");
					// 商品状态值
					viewHolder.my_sale_list_item_statusValue.setText(statusStr);
					// 售后商品图片
					viewHolder.my_sale_list_item_left_image.setImageResource(R.drawable.default_picture);
					// The placeholder set just above clears any picture left from a recycled row
					// while the load is pending; only the first goods item's picture is shown.
					if (GyUtils.isNotEmpty(info.getListAfterSaleGoodsInfo())) {
						String item = ((AfterSaleGoodsInfo) info.getListAfterSaleGoodsInfo().get(0)).getOi_pic();
						if (GyUtils.isNotEmpty(item)) {
							// 加入完整路径
							String pictureUrl = item;
							// A path with no http anywhere in it is treated as relative. It is
							// placed after the fixed picture service prefix and followed by
							// Constants.API_PICTURE_URL_END_100x100.
							if(!pictureUrl.contains("http")){
								pictureUrl = "http://www.shop.example/Erpapi/Tool/show?o=" + item+ Constants.API_PICTURE_URL_END_100x100;
							}
							ImageLoader.getInstance().displayImage(pictureUrl, viewHolder.my_sale_list_item_left_image, options, animateFirstListener);
						}
					}
				}
			}
		} catch (NumberFormatException e) {
			// Only a NumberFormatException is caught and logged, and the row is still returned as
			// far as it was filled.
			Log.e(TAG, "getView()：" + e.getMessage());
		}
		return convertView;
	}

	/**
	 * 其他控件定义
	 * 
	 */
	class ViewHolder {
		// 订单编号
		public TextView my_sale_list_item_no;
		// 下单日期
		public TextView my_sale_list_item_createDate;
		// 商品图标
		public ImageView my_sale_list_item_left_image;
		// 商品状态值
		public TextView my_sale_list_item_statusValue;
		// 商品数量
		public TextView my_sale_list_item_num;
	}

	// 监听文件加载
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		// 显示图片记录集
		private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A load that yields no bitmap is skipped, which leaves the placeholder in place.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The 500 ms fade runs only for a URI not yet in the synchronized list, and the
				// URI is recorded right after.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
