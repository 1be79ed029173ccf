/*
 * Shows refund reason strings inside a selection dialog and marks the one equal to the reason
 * given at construction with a selected icon. Tapping a row copies its text onto the button passed
 * in and dismisses the dialog, so the choice reaches ApplyForAfterSaleActivity's screen through
 * that button rather than through a callback. Rows are recycled, with a ViewHolder kept in each
 * row's tag.
 */
package cn.com.gy.guanyib2c.activity.center.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.center.ApplyForAfterSaleActivity;
import cn.com.gy.guanyib2c.util.GyUtils;

import java.util.List;

/**
 * 退货理由列表显示
 * 
 * 
 */
public class RefundReasonListItemAdapter extends BaseAdapter {

	// Context
	private ApplyForAfterSaleActivity mContext;
	// 列表数据
	private List<String> listData;
	// 退款原因
	private String refundReason;

	// 退款原因选择对话框
	private Dialog refund_dialog;

	// 返回的退款原因
	private Button applyFor_afterSale_reason;

	/**
	 * refundReason is read only here, and tapping a row does not change it, so the marked row
	 * reflects the reason current when the adapter was built.
	 */
	public RefundReasonListItemAdapter(ApplyForAfterSaleActivity mContext,
			List<String> listData, String refundReason,
			Dialog refund_dialog, Button applyFor_afterSale_reason) {
		this.mContext = mContext;
		this.listData = listData;
		this.refundReason = refundReason;
		this.refund_dialog = refund_dialog;
		this.applyFor_afterSale_reason = applyFor_afterSale_reason;
	}

	@Override
	public int getCount() {
		return this.listData != null ? this.listData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.listData != null && this.listData.size() > position ? this.listData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// The cast requires refund_reason_list_item to have a LinearLayout root.
			convertView = (LinearLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.refund_reason_list_item, null);
			viewHolder.after_sale_list_item_itemInfo = (RelativeLayout) convertView.findViewById(R.id.refund_reason_list_item_itemInfo);
			viewHolder.after_sale_list_item_itemInfo_imageBtn = (ImageView) convertView.findViewById(R.id.refund_reason_list_item_itemInfo_imageBtn);
			viewHolder.refund_reason_itemTextName = (TextView) convertView.findViewById(R.id.refund_reason_itemTextName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (listData != null && listData.size() > 0) {
			String item = listData.get(position);
			if (GyUtils.isNotEmpty(item)) {
				viewHolder.refund_reason_itemTextName.setText(item);
				// The reason text is stored on the clickable row, so the listener made on each
				// bind reads the text the row was last bound to instead of a captured position.
				viewHolder.after_sale_list_item_itemInfo.setTag(item);
				viewHolder.after_sale_list_item_itemInfo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						applyFor_afterSale_reason.setText(v.getTag().toString());
						refund_dialog.dismiss();
					}
				});
				// Both branches set the icon because a recycled row may still carry the previous
				// row's selected mark; a null or empty refundReason marks no row.
				if (GyUtils.isNotEmpty(refundReason) && refundReason.equals(item)) {
					viewHolder.after_sale_list_item_itemInfo_imageBtn.setImageResource(R.drawable.list_selected_true);
				} else {
					viewHolder.after_sale_list_item_itemInfo_imageBtn.setImageResource(R.drawable.list_selected_false);
				}
			}
		}
		return convertView;
	}

	/**
	 * 其他控件定义
	 * 
	 */
	class ViewHolder {
		// 选择按钮
		public RelativeLayout after_sale_list_item_itemInfo;
		// 图标
		public ImageView after_sale_list_item_itemInfo_imageBtn;
		// 退款原因
		public TextView refund_reason_itemTextName;

	}
}
