/*
 * Lists payment methods in a dialog and records the one tapped. A tap puts the method's
 * pc_custom_name into the text of edt_paymethod and its pc_id into that view's tag, then closes
 * the dialog. No request or price update happens here.
 */
package cn.com.gy.guanyib2c.activity.shoppingCar.adapter;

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
import cn.com.gy.guanyib2c.model.shoppingCar.OrdersPayments;

import java.util.List;

/**
 * 支付方式
 */
public class PayMethodAdapter extends BaseAdapter {

    private List<OrdersPayments> listData; // 支付方式列表
    private Context mContext;
    private Dialog payMethodDialog;
    /**
     * Order-screen field written on each tap; its tag holds the chosen pc_id.
     */
    private TextView edt_paymethod;

    public PayMethodAdapter(Context context, List<OrdersPayments> listData, Dialog payMethodDialog,
                            TextView edt_paymethod) {
        this.listData = listData;
        this.mContext = context;
        this.payMethodDialog = payMethodDialog;
        this.edt_paymethod = edt_paymethod;
    }

    public int getCount() {
        // A null list counts as empty, so the dialog shows no rows.
        return listData != null ? listData.size() : 0;
    }

    public Object getItem(int positoin) {
        return (listData != null && listData.size() > positoin) ? listData
                .get(positoin) : null;
    }

    public long getItemId(int positoin) {
        return positoin;
    }
    @SuppressLint("InflateParams")
    public View getView( final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Inflates a row only when no recycled view is given; a recycled view carries its
        // ViewHolder as its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            RelativeLayout ll = (RelativeLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.seach_history_list_item, null);
            viewHolder.province_list_item_name = (TextView) ll
                    .findViewById(R.id.seach_history_list_item_tv);
            convertView = ll;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (listData != null && listData.size() > 0) {
            viewHolder.province_list_item_name.setText(listData.get(position).getPc_custom_name());
            // The listener reads the list again at the captured position on every tap, so it uses
            // whatever entry is there at that moment.
            viewHolder.province_list_item_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edt_paymethod.setTag(listData.get(position).getPc_id());
                        edt_paymethod.setText(listData.get(position).getPc_custom_name());
                        payMethodDialog.dismiss();
                    }
            });

        }
            return convertView;
        }

    private static class ViewHolder {
        public TextView province_list_item_name;
    }



}
