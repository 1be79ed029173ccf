/*
 * Lists the coupons available to an order in a dialog and applies the one tapped. Each row shows
 * the coupon's amount in orange with a cash or discount label. Tapping a row closes the dialog and
 * starts an OrderConfirmValAsyncTask, which asks DataServiceImpl to reprice the order with the
 * coupon's c_sn plus the address, payment, logistics, sgp and point values given to the
 * constructor. On success the row's label is copied into edt_coupons, its c_sn becomes that view's
 * tag, and OrderActivity.updateView receives the new prices; every failure shows a toast instead.
 */
package cn.com.gy.guanyib2c.activity.shoppingCar.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.shoppingCar.OrderActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.center.Coupon;
import cn.com.gy.guanyib2c.model.shoppingCar.CouponPrice;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 优惠券
 */
public class LogcouponsAdapter extends BaseAdapter {
    /**
     * Log tag used by the background task when it starts a request and when the service call
     * throws.
     */
    private final String TAG = this.getClass().getSimpleName();
    private List<Coupon> listData; // 优惠券列表
    private OrderActivity orderActivity;
    /**
     * Dialog hosting the list; each tap closes it, whether or not the request could start.
     */
    private Dialog logcoupons; //优惠券

    /**
     * Order-screen field that shows the applied coupon; after a successful reprice its tag carries
     * that coupon's c_sn.
     */
    private TextView edt_coupons;
    /**
     * Progress dialog shared by every task this adapter starts.
     */
    private CustomProgress progressDialog;
    /**
     * Request values held for the life of the adapter and passed unchanged to every reprice; only
     * the coupon code changes from tap to tap.
     */
    private String lt_id;
    private String sgp;
    private String ra_id;
    private String pc_id;
    private String point;

    /**
     * Keeps the caller's list and views by reference; nothing is copied or validated here.
     */
    public LogcouponsAdapter(OrderActivity orderActivity, List<Coupon> listData, Dialog logcoupons,
                             TextView edt_coupons, CustomProgress progressDialog, String lt_id, String sgp,
                             String ra_id, String pc_id, String point) {
        this.listData = listData;
        this.orderActivity = orderActivity;
        this.logcoupons = logcoupons;
        this.edt_coupons = edt_coupons;
        this.progressDialog = progressDialog;
        this.lt_id = lt_id;
        this.sgp = sgp;
        this.ra_id = ra_id;
        this.pc_id = pc_id;
        this.point = point;
    }

    public int getCount() {
        // A null list counts as empty, so the dialog shows no rows.
        return listData != null ? listData.size() : 0;
    }

    public Object getItem(int positoin) {
        // Returns null instead of throwing when the list is null or the position is past its end.
        return (listData != null && listData.size() > positoin) ? listData
                .get(positoin) : null;
    }

    public long getItemId(int positoin) {
        return positoin;
    }
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Inflates the shared one-TextView row layout only when no recycled view is given; a
        // recycled view brings its ViewHolder in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            RelativeLayout ll = (RelativeLayout) ((LayoutInflater)orderActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.seach_history_list_item, null);
            viewHolder.province_list_item_name = (TextView) ll
                    .findViewById(R.id.seach_history_list_item_tv);
            convertView = ll;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (listData != null && listData.size() > 0) {
            Coupon coupon = listData.get(position);
            if (GyUtils.isNotEmpty(coupon)) {
                StringBuffer sb = new StringBuffer("");
                // c_type "0" is a cash coupon: c_money 10 gives an orange "10元" followed by "
                // (现金券)".
                if (GyUtils.isNotEmpty(coupon.getC_type()) && "0".equals(coupon.getC_type())) {
                    sb.append("<font color='#E06F0F'>" + coupon.getC_money() + "元</font>");
                    sb.append(" (现金券)");
                    // The raw HTML string is kept as the row's tag so the click handler can later
                    // copy the same label into edt_coupons.
                    viewHolder.province_list_item_name.setTag(sb.toString());
                    viewHolder.province_list_item_name.setText(Html.fromHtml(sb.toString()));
                } else if (GyUtils.isNotEmpty(coupon.getC_type()) && "1".equals(coupon.getC_type())) {
                    sb.append("<font color='#E06F0F'>" + coupon.getC_money() + "折</font>");
                    sb.append(" (折扣券)");
                    viewHolder.province_list_item_name.setTag(sb.toString());
                    viewHolder.province_list_item_name.setText(Html.fromHtml(sb.toString()));
                }
            }

            // On each tap the listener reads the coupon again at the captured position and sends
            // its c_sn, with empty bonus and cards, to the reprice request.
            viewHolder.province_list_item_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Coupon coupon = listData.get(position);
                        if (GyUtils.isNotEmpty(coupon)) {
                            // The catch makes sure the dialog still closes when building the
                            // request throws, for example when the row's tag is null.
                            try {
                                LoadOrderConfirmValAsyncTask(ra_id, pc_id, lt_id, sgp,
                                        point, coupon.getC_sn(), "", "", position, v.getTag().toString());
                                logcoupons.dismiss();
                            } catch (Exception e) {
                                logcoupons.dismiss();
                            }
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
     * 获取确认订单价格
     */
    private void LoadOrderConfirmValAsyncTask(String ra_id,String pc_id, String lt_id, String sgp, String point, String csn,
                                              String bonus, String cards, int position, String edtCouponsShow) {
        // 判断网络是否已连接
        if (MainApplication.thisApplication.isConnected()) {
            // Starts the reprice only when MainApplication reports a connection; otherwise a toast
            // is shown and the coupon field keeps its old value.
            new OrderConfirmValAsyncTask(ra_id, pc_id, lt_id, sgp, point, csn,
                    bonus, cards, position, edtCouponsShow).execute();
        } else {
            Toast.makeText(orderActivity, "很抱歉，当前您的网络请求超时！",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs one reprice request off the UI thread, holding the tap's arguments as its own fields;
     * position and edtCouponsShow are used only after success, to update edt_coupons.
     */
    class OrderConfirmValAsyncTask extends AsyncTask<Void, Void, Map<String, CouponPrice>> {
        private String ra_id;
        private String pc_id;
        private String lt_id;
        private String sgp;
        private String point;
        private String csn;
        private String bonus;
        private String cards;
        private int position;
        private String edtCouponsShow;

        public OrderConfirmValAsyncTask(String ra_id, String pc_id, String lt_id, String sgp,String point, String csn,
                                        String bonus, String cards, int position, String edtCouponsShow) {
            this.ra_id = ra_id;
            this.pc_id = pc_id;
            this.lt_id = lt_id;
            this.sgp = sgp;
            this.point = point;
            this.csn = csn;
            this.bonus = bonus;
            this.cards = cards;
            this.position = position;
            this.edtCouponsShow = edtCouponsShow;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Reassigns the shared adapter field to the dialog returned by show, and onPostExecute
            // dismisses that instance.
            progressDialog = progressDialog
                    .show(orderActivity, "加载中...", true, null);
        }

        protected Map<String, CouponPrice> doInBackground(Void... params) {
            Log.i(TAG, "获取确认订单价格：");
            DataService dataService = new DataServiceImpl();
            Map<String, CouponPrice> resultMap = new HashMap<String, CouponPrice>();
            try {
                // Without a logged-in member that has an m_id, or when the call throws, the empty
                // map is returned, so onPostExecute takes the error branch with an empty message.
                if (GyUtils.isNotEmpty(Constants.member_info) && GyUtils.isNotEmpty(Constants.member_info.getM_id())) {
                    resultMap = dataService.OrderConfirmVal(Constants.member_info.getM_id(), ra_id, pc_id, sgp, lt_id, point, csn, bonus, cards);
                }
            } catch (Exception e) {
                Log.e(TAG, "dataService.OrderConfirmVal()：" + e.getMessage());
            }
            return resultMap;
        }

        protected void onPostExecute(Map<String, CouponPrice> resultMap) {
            super.onPostExecute(resultMap);
            progressDialog.dismiss();
            // The service signals success with a "SUCCESS" key; any other result carries its error
            // text as a map key.
            if (resultMap.containsKey("SUCCESS")) {
                CouponPrice couponPrice = resultMap.get("SUCCESS");
                if (GyUtils.isNotEmpty(couponPrice)) {
                    // A returned o_coupon_menoy of 0 or below rejects the coupon: e.g. "0" gives 0
                    // <= 0, so the toast shows and edt_coupons, its tag and the order prices stay
                    // unchanged.
                    if (GyUtils.isNotEmpty(couponPrice.getO_coupon_menoy()) && Double.valueOf(couponPrice.getO_coupon_menoy()) <= 0) {
                        Toast.makeText(orderActivity, "优惠金额不能大于订单金额！", Toast.LENGTH_SHORT).show();
                    } else {
                        // Tag and text are set before updateView, so edt_coupons names the coupon
                        // whose prices are being shown; listData is read again at position here.
                        edt_coupons.setTag(listData.get(position).getC_sn());
                        edt_coupons.setText(Html.fromHtml(edtCouponsShow));
                        orderActivity.updateView(couponPrice);
                    }
                } else {
                    Toast.makeText(orderActivity, "使用优惠券失败！", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Uses the first key in iteration order, plus "！", as the message; an empty map
                // shows only "！".
                String errorMsg = "";
                Iterator<Map.Entry<String, CouponPrice>> it = resultMap.entrySet().iterator();
                if (it.hasNext()) {
                    Map.Entry<String, CouponPrice> entry = it.next();
                    errorMsg = entry.getKey();
                }
                Toast.makeText(orderActivity, new StringBuilder(String.valueOf(errorMsg)).append("！").toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
