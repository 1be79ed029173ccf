/*
 * Lists the delivery methods for an order in a dialog and applies the one tapped. A tap writes the
 * method's lt_id into the tag of edt_distribute and its name into that view's text, and it shows
 * the pick-up time row only for names containing 自提. For the bulk and spike order types, freight
 * and totals are worked out on the device from goodsTotalrices and the method's logistic_price.
 * For every other type an OrderConfirmValAsyncTask reprices the order on the server with the new
 * lt_id, and OrderActivity.updateView shows the result. The progress dialog field is shared
 * between the adapter and its tasks.
 */
package cn.com.gy.guanyib2c.activity.shoppingCar.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.shoppingCar.OrderActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.shoppingCar.CouponPrice;
import cn.com.gy.guanyib2c.model.shoppingCar.LogisticInfo;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 获取配送方式
 */
public class LogisticAdapter extends BaseAdapter {
    private final String TAG = this.getClass().getSimpleName();
    private List<LogisticInfo> listData; // 配送方式列表
    private OrderActivity orderActivity;
    /**
     * Dialog hosting the list; a tap closes it in both the local and the server branch.
     */
    private Dialog logisticDialog; //配送方式DIALOG
    /**
     * Shows the chosen method's name; its tag carries the chosen lt_id.
     */
    private TextView edt_distribute; //配送方式

    /**
     * Pick-up time row and its divider line, which each tap shows or hides together.
     */
    private LinearLayout ziTiTime_lay; //自提时间选择
    private ImageView ziTiTime_line;

    /**
     * onPreExecute replaces this with the dialog returned by show, and onPostExecute dismisses
     * that instance.
     */
    private CustomProgress progressDialog;
    private String pc_id;
    private String sgp;
    private String ra_id;
    private String point;
    private String csn;
    /**
     * Order type; "bulk" and "spike" switch taps to pricing on the device.
     */
    private String type;
    /**
     * Goods subtotal that the local branch adds the freight to.
     */
    private Double goodsTotalrices;

    /**
     * Two total fields and the freight field, written only by the local branch; in the server
     * branch updateView handles the prices instead.
     */
    private TextView order_priceSum_one;
    private TextView order_priceSum_two;
    private TextView order_freight;


    public LogisticAdapter(OrderActivity orderActivity, List<LogisticInfo> listData, Dialog logisticDialog,
                           TextView edt_distribute, LinearLayout ziTiTime_lay, ImageView ziTiTime_line,
                           CustomProgress progressDialog, String pc_id, String sgp,
                           String ra_id, String point, String csn, String type, Double goodsTotalrices,
                           TextView order_priceSum_one, TextView order_priceSum_two, TextView order_freight) {
        this.listData = listData;
        this.orderActivity = orderActivity;
        this.logisticDialog = logisticDialog;
        this.edt_distribute = edt_distribute;
        this.ziTiTime_lay = ziTiTime_lay;
        this.ziTiTime_line = ziTiTime_line;
        this.progressDialog = progressDialog;
        this.pc_id = pc_id;
        this.sgp = sgp;
        this.ra_id = ra_id;
        this.point = point;
        this.csn = csn;
        this.type = type;
        this.goodsTotalrices = goodsTotalrices;

        this.order_priceSum_one = order_priceSum_one;
        this.order_priceSum_two = order_priceSum_two;
        this.order_freight = order_freight;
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
        // Inflates the shared row layout only when no recycled view is given; a recycled view
        // brings its ViewHolder in its tag.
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
            // Each row shows only the method's lc_name.
            viewHolder.province_list_item_name
                    .setText(listData.get(position).getLc_name());
            viewHolder.province_list_item_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read from the list again on each tap, using the position captured when
                        // the row was bound.
                        String lc_name = listData.get(position).getLc_name();
                        // A name containing 自提 (self pick-up) reveals the pick-up time row; any
                        // other name, or an empty one, hides it.
                        if (GyUtils.isNotEmpty(lc_name) && lc_name.contains("自提")) {
                            ziTiTime_lay.setVisibility(View.VISIBLE);
                            ziTiTime_line.setVisibility(View.VISIBLE);
                        } else {
                            ziTiTime_lay.setVisibility(View.GONE);
                            ziTiTime_line.setVisibility(View.GONE);
                        }
                        // Set before either pricing path runs and whatever its outcome, so the
                        // field shows the new method even when the server reprice later fails.
                        edt_distribute.setTag(listData.get(position).getLt_id());
                        edt_distribute.setText(lc_name);
                        // These two types are priced on the device; every other type asks the
                        // server.
                        if ("bulk".equals(type) || "spike".equals(type)) {

                          // An empty logistic_price counts as free delivery.
                          Double logistic_price = 0.00;

                          if(GyUtils.isNotEmpty(listData.get(position).getLogistic_price())) {
                            logistic_price = Double.valueOf(listData.get(position).getLogistic_price());
                          }

                          // Example: goodsTotalrices 100.0 and logistic_price "12.5" give d =
                          // 112.5, which both total fields show after isNumberTow, with a ￥
                          // prefix.
                          Double d = goodsTotalrices + logistic_price;
                          // The freight tag and text use the raw price string passed through
                          // isNumberTow, not the defaulted logistic_price.
                          order_freight.setTag(GyUtils.isNumberTow(listData.get(position).getLogistic_price()));
                          order_freight.setText("￥" + GyUtils.isNumberTow(listData.get(position).getLogistic_price()));
                          order_priceSum_one.setText("￥" + GyUtils.isNumberTow(d.toString()));
                          order_priceSum_two.setText("￥" + GyUtils.isNumberTow(d.toString()));
                          logisticDialog.dismiss();
                        } else {
                            // The dialog closes before the request starts; the network check
                            // inside may show a toast instead.
                            logisticDialog.dismiss();
                            //获取确认订单价格
                            LoadOrderConfirmValAsyncTask(ra_id, pc_id, listData.get(position).getLt_id(), sgp, point, csn, "", "");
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
    private void LoadOrderConfirmValAsyncTask(String ra_id,String pc_id, String lt_id, String sgp, String point, String csn, String bonus, String cards) {
        // 判断网络是否已连接
        if (MainApplication.thisApplication.isConnected()) {
            // Starts only when MainApplication reports a connection; otherwise a toast is shown
            // and edt_distribute keeps the method already written to it.
            new OrderConfirmValAsyncTask(ra_id, pc_id, lt_id, sgp, point, csn, bonus, cards).execute();
        } else {
            Toast.makeText(orderActivity, "很抱歉，当前您的网络请求超时！",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs one server reprice off the UI thread, holding the tap's arguments as its own fields; on
     * success it only passes the new prices to updateView.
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

        public OrderConfirmValAsyncTask(String ra_id, String pc_id, String lt_id, String sgp,String point, String csn, String bonus, String cards) {
            this.ra_id = ra_id;
            this.pc_id = pc_id;
            this.lt_id = lt_id;
            this.sgp = sgp;
            this.point = point;
            this.csn = csn;
            this.bonus = bonus;
            this.cards = cards;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = progressDialog
                    .show(orderActivity, "加载中...", true, null);
        }

        protected Map<String, CouponPrice> doInBackground(Void... params) {
            Log.i(TAG, "获取确认订单价格：");
            DataService dataService = new DataServiceImpl();
            Map<String, CouponPrice> resultMap = new HashMap<String, CouponPrice>();
            try {
                // With no logged-in member, or when the call throws, the empty map is returned,
                // and onPostExecute reports it as an error with an empty message.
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
            // A "SUCCESS" key holds the new prices; any other key is itself the error text.
            if (resultMap.containsKey("SUCCESS")) {
                CouponPrice couponPrice = resultMap.get("SUCCESS");
                if (GyUtils.isNotEmpty(couponPrice)) {
                    orderActivity.updateView(couponPrice);
                } else {
                    Toast.makeText(orderActivity, "获取确认订单价格失败！", Toast.LENGTH_SHORT).show();
                }
            } else {
                // The first key in iteration order, plus "！", becomes the toast; an empty map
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
