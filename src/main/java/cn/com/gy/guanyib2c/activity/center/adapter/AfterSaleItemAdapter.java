/*
 * Adapter for the after-sale goods list: each row shows a picture, name, price, quantity and a
 * check icon. The selection lives on the GoodsInfo objects in the caller's list. With requestType
 * "refund" every drawn item is marked selected. Otherwise tapping the icon toggles it through
 * ItemRightImageOnclick, and resetData clears all marks. Tapping the picture opens the goods
 * detail screen with the item's g_id. Pictures load through Universal Image Loader and fade in
 * only the first time each address is shown.
 */
package cn.com.gy.guanyib2c.activity.center.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.center.ApplyForAfterSaleActivity;
import cn.com.gy.guanyib2c.activity.seach.ItemInfoSlidingActivity;
import cn.com.gy.guanyib2c.model.seach.GoodsInfo;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.PictureManage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AfterSaleItemAdapter extends BaseAdapter {

	/**
	 * Kept as the concrete activity so rows can start screens and set transition animations.
	 */
	private ApplyForAfterSaleActivity mContext;
	private List<GoodsInfo> listGoodsInfo;
	private String requestType;
	// 网络图片
	private DisplayImageOptions options;
	/**
	 * One listener serves every row, so the record of already-shown pictures covers the whole
	 * list.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	public AfterSaleItemAdapter(ApplyForAfterSaleActivity mContext, List<GoodsInfo> listGoodsInfo, String requestType) {
		this.mContext = mContext;
		this.listGoodsInfo = listGoodsInfo;
		this.requestType = requestType;
		options = GyUtils.getDisplayImageOptions();
	}

	@Override
	public int getCount() {
		return listGoodsInfo != null ? listGoodsInfo.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null instead of throwing.
		return listGoodsInfo != null && listGoodsInfo.size() > position ? listGoodsInfo.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns the backing list itself, so changes to its selection flags are visible here; gives
	 * null when isNotEmpty fails.
	 */
	public List<GoodsInfo> getData() {
		return GyUtils.isNotEmpty(listGoodsInfo) ? listGoodsInfo : null;
	}

	/**
	 * Unmarks every item and redraws once, skipping null entries.
	 */
	public void resetData() {
		if (GyUtils.isNotEmpty(listGoodsInfo)) {
			for (GoodsInfo Entry : listGoodsInfo) {
				if (GyUtils.isNotEmpty(Entry)) {
					Entry.setSelected(false);
				}
			}
			this.notifyDataSetChanged();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder = null;
		// New rows inflate the layout and cache their views in a ViewHolder tag; recycled rows
		// reuse that holder.
		if (convertView == null) {
			vhHolder = new ViewHolder();

			convertView = (LinearLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.after_sale_adapter_item, null);
			// 组件实例
			vhHolder.after_sale_adapter_item_itemInfo = (RelativeLayout) convertView
					.findViewById(R.id.after_sale_adapter_item_itemInfo);
			// 右侧图像
			vhHolder.after_sale_adapter_item_itemInfo_imageBtn = (ImageView) convertView
					.findViewById(R.id.after_sale_adapter_item_itemInfo_imageBtn);
			// 左侧图像
			vhHolder.after_sale_left_image = (ImageView) convertView.findViewById(R.id.after_sale_left_image);
			// 商品名称
			vhHolder.after_sale_itemTextName = (TextView) convertView.findViewById(R.id.after_sale_itemTextName);
			// 金额
			vhHolder.after_sale_itemTextPrice = (TextView) convertView.findViewById(R.id.after_sale_itemTextPrice);
			// 数量
			vhHolder.after_sale_num = (TextView) convertView.findViewById(R.id.after_sale_num);

			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}

		if (listGoodsInfo != null && listGoodsInfo.size() > 0) {
			GoodsInfo listItem = listGoodsInfo.get(position);
			if (listItem != null) {

				// Resets the picture first so a recycled row does not keep the previous item's
				// image while loading or when there is no address.
				vhHolder.after_sale_left_image.setImageResource(R.drawable.default_picture);
				// 图片显示
				String imageURL = listItem.getG_picture();
				if (GyUtils.isNotEmpty(imageURL)) {
					String imageUrlFull = imageURL;
					// Addresses without "http" are treated as image identifiers and expanded into
					// a full request with the size suffix constant.
					if (!imageUrlFull.contains("http")) {
						imageUrlFull = "http://www.shop.example/Erpapi/Tool/show?o=" + imageURL
								+ Constants.API_PICTURE_URL_END_100x100;
					}
					ImageLoader.getInstance().displayImage(imageUrlFull, vhHolder.after_sale_left_image, options,
							animateFirstListener);
				}

				vhHolder.after_sale_itemTextPrice.setText("￥" + GyUtils.isNumberTow(listItem.getOi_price()));
				vhHolder.after_sale_itemTextName.setText(listItem.getOi_g_name());

				vhHolder.after_sale_num.setText("数量：" + listItem.getOi_nums());

				// 设置监听
				vhHolder.after_sale_left_image.setTag(listItem.getG_id());
				vhHolder.after_sale_left_image.setOnTouchListener(PictureManage.VIEW_TOUCH_DARK);
				vhHolder.after_sale_left_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 商品详情
						Intent intent = new Intent(mContext, ItemInfoSlidingActivity.class);
						intent.putExtra("g_id", v.getTag().toString());
						mContext.startActivity(intent);
						mContext.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				});

				// Refund mode marks the item as a side effect of drawing and attaches no toggle,
				// so the user cannot unmark it.
				if ("refund".equals(requestType)) {
					listItem.setSelected(true);
					vhHolder.after_sale_adapter_item_itemInfo_imageBtn.setImageResource(R.drawable.gou);
				} else {
					// 按商品当前的选中状态显示（重绘时不能改掉用户的选择）
					vhHolder.after_sale_adapter_item_itemInfo_imageBtn.setImageResource(listItem.isSelected() ? R.drawable.gou : R.drawable.gouhei);
					// A fresh listener each bind ties the icon to the item now in this row, not
					// the one it showed before recycling.
					vhHolder.after_sale_adapter_item_itemInfo_imageBtn
							.setOnClickListener(new ItemRightImageOnclick(listItem,
									vhHolder.after_sale_adapter_item_itemInfo_imageBtn));
				}

			}
		}

		return convertView;
	}

	class ViewHolder {
		// 组件
		public RelativeLayout after_sale_adapter_item_itemInfo;
		public ImageView after_sale_left_image, after_sale_adapter_item_itemInfo_imageBtn;// 左侧图像,右侧图像
		public TextView after_sale_itemTextName, after_sale_itemTextPrice;// 商品名称,金额
		private TextView after_sale_num;
	}

	/**
	 * Flips one item's flag and its icon in place; the list is not redrawn.
	 */
	class ItemRightImageOnclick implements View.OnClickListener {

		private GoodsInfo item;
		private ImageView ivRightBottom;

		public ItemRightImageOnclick(GoodsInfo item, ImageView ivRightBottom) {
			this.item = item;
			this.ivRightBottom = ivRightBottom;
		}

		@Override
		public void onClick(View v) {
			// 添加选中状态
			if (GyUtils.isNotEmpty(item) && item.isSelected()) {
				ivRightBottom.setImageResource(R.drawable.gouhei);
				item.setSelected(false);
			} else {
				ivRightBottom.setImageResource(R.drawable.gou);
				item.setSelected(true);
			}
		}
	}

	/**
	 * 网络图片调用的类
	 * 
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * URIs already faded in; it only grows, and the synchronized wrapper guards each call on
		 * it.
		 */
		private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades in over 500 ms the first time an address is shown, then records it so
					// later displays appear at once.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
