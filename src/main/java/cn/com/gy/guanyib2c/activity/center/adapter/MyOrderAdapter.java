/*
 * Binds a list of orders to rows that show the order id, creation time, total price, status, goods
 * quantity and the first goods picture, plus pay, cancel and confirm-receipt buttons chosen by the
 * order's status fields. A button click stores the order id and row index in adapter fields, opens
 * a confirmation dialog, and on OK starts one of three AsyncTasks that call DataServiceImpl off
 * the main thread. The tasks share the adapter's progress dialog and order list. On success,
 * cancel and confirm rewrite the order status in place and refresh the list, while pay opens
 * AlipayActivity. Every call reports back in a map where the key "SUCCESS" marks success and any
 * other first key is shown as the error text.
 */
package cn.com.gy.guanyib2c.activity.center.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.center.AlipayActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.center.Order;
import cn.com.gy.guanyib2c.model.center.OrderParams;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 我的订单列表使用的adapter
 * 
 */
public class MyOrderAdapter extends BaseAdapter {

	/**
	 * Runtime simple class name, used only as the log tag in getView.
	 */
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * The caller's list reference, kept as is; the cancel and confirm tasks change its entries and
	 * may remove rows, so the caller's list changes too.
	 */
	private List<Order> listData = null;
	private Context mContext = null;
	/**
	 * When false, getView hides the pay and cancel buttons and attaches no click listeners.
	 */
	private boolean isShowNowBuyBtn = true;
	/**
	 * Id of the most recently clicked order, written by the three Load methods and read by their
	 * dialog OK handlers.
	 */
	private String o_id ;
	private CustomProgress progressDialog ;
	/**
	 * Row index of the most recently clicked order; paired with o_id and overwritten by each new
	 * click.
	 */
	private int position ;
	/**
	 * Recreated on every button click, so it always refers to the latest confirmation dialog.
	 */
	private Dialog public_help_dialog ;
	//标记是哪个页面来的 （所有订单界面来的不需要把取消的 在当前界面清除掉）
	private String isSourceActivity  ;
	
	//商品图片显示参数
	private DisplayImageOptions options  ;
	
	/**
	 * progress_ is the shared progress dialog that each task shows in onPreExecute and dismisses
	 * in onPostExecute; activityName only matters when it equals "OrderAllActivity", which keeps
	 * cancelled rows in the list.
	 */
	public MyOrderAdapter(List<Order> items, Context ctx , boolean isShow_ , CustomProgress progress_ , String activityName) {
		this.listData = items;
		this.mContext = ctx;
		isShowNowBuyBtn = isShow_ ;
		progressDialog = progress_ ;
		isSourceActivity = activityName ;
		//商品图片显示参数
		options = GyUtils.getDisplayImageOptions();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return listData != null ? listData.size() : 0;
	}

	@Override
	public Object getItem(int positoin) {
		// Returns null rather than throwing when the index is past the end of the list or the list
		// is null.
		return listData == null ? null
				: (listData.size() > positoin ? listData.get(positoin) : null);
	}

	@Override
	public long getItemId(int positoin) {
		// The row index doubles as the id, so ids are not stable once a cancelled row is removed.
		return positoin;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// Only NumberFormatException is caught, which comes from parsing goods_num; when it is
		// thrown, binding for that row stops early and the view is returned as bound so far.
		try {
					
			ViewHolder viewHolder;
			// View-holder reuse: a row is inflated and its child views looked up once, then cached
			// in the view's tag for later recycled calls.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				RelativeLayout IntegralListItem = (RelativeLayout) ((LayoutInflater) mContext
						.getSystemService("layout_inflater")).inflate(
						R.layout.my_order_list_item, null);
				viewHolder.myOrder_createDate = (TextView) IntegralListItem.findViewById(R.id.myOrder_createDate);
				viewHolder.myOrder_tradePrice = (TextView) IntegralListItem.findViewById(R.id.myOrder_tradePrice);
				viewHolder.myOrder_left_image = (ImageView) IntegralListItem.findViewById(R.id.myOrder_left_image);
				viewHolder.myOrder_name = (TextView) IntegralListItem.findViewById(R.id.myOrder_name);
				viewHolder.myOrder_nowBuy_btn = (Button) IntegralListItem.findViewById(R.id.myOrder_nowBuy_btn);
				viewHolder.myOrder_cancel_btn = (Button) IntegralListItem.findViewById(R.id.myOrder_cancel_btn);
				viewHolder.myOrder_confirmGoods_btn = (Button) IntegralListItem.findViewById(R.id.myOrder_confirmGoods_btn);
				viewHolder.myOrder_orderStatus = (TextView) IntegralListItem.findViewById(R.id.myOrder_orderStatus);
				viewHolder.myOrder_shopName = (TextView) IntegralListItem.findViewById(R.id.myOrder_shopName);
				convertView = IntegralListItem;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
          
			// An empty or null list leaves the row unbound; in practice getCount returns 0 then,
			// so no row is requested.
			if(listData != null && listData.size() > 0 ){
                //订单编号
				viewHolder.myOrder_shopName.setText("订单号："+listData.get(position).getO_id());
                //订单商品创建时间
				viewHolder.myOrder_createDate.setText(listData.get(position).getO_create_time());
				//订单商品总金额
				viewHolder.myOrder_tradePrice.setText("￥" + GyUtils.isNumberTow(listData.get(position).getO_all_price()));
				//订单状态
				viewHolder.myOrder_orderStatus.setText(Constants.getOrderStatus_TWO(listData.get(position)));
				
				
				// Stays 0 when the order has no goods list or an empty goods_num, so the row shows
				// " 0".
				int qty = 0 ;
				// Resetting to the placeholder first keeps a recycled row from showing the
				// previous order's picture when this order has no picture URL.
				viewHolder.myOrder_left_image.setImageResource(R.drawable.default_picture);
					
				if(GyUtils.isNotEmpty(listData.get(position).getListGoodsInfo())){//商品详情列表
					//商品数量
					if(GyUtils.isNotEmpty(listData.get(position).getGoods_num())){
						// Integer.valueOf accepts only whole-number text; for example "3" gives 3,
						// while "3.0" throws and ends this row's binding.
						qty = Integer.valueOf(listData.get(position).getGoods_num() );
					}
	  				if(GyUtils.isNotEmpty(listData.get(position).getListGoodsInfo().get(0))){//商品详情
	  					
	  					 String pictureUrl = listData.get(position).getListGoodsInfo().get(0).getG_picture();//商品图片url
	  					 if(GyUtils.isNotEmpty(pictureUrl)){//商品图片url
	 						String imageUrlFull = pictureUrl ;
	 						// A picture value without "http" is treated as a server-side key and
	 						// wrapped into a full image address with the 100x100 size suffix.
	 						if(!imageUrlFull.contains("http")){
	 							imageUrlFull = "http://images.example/Erpapi/Tool/show?o=" + pictureUrl + Constants.API_PICTURE_URL_END_100x100 ;
	 						}
	 						//显示商品图片
							ImageLoader.getInstance().displayImage(imageUrlFull, viewHolder.myOrder_left_image, options, animateFirstListener);
	  					 }
	  				}
				}
				// The quantity is shown with a leading space, for example qty 2 gives " 2".
				viewHolder.myOrder_name.setText(" " + qty);
				// With status "1" and pay status "0", both pay and cancel are shown; with status
				// "1", pay status "1" and first-goods ship status "2", only confirm is shown.
				if(isShowNowBuyBtn){
					//立即购买按钮1.根据订单状态显示是否可以购买
					if(GyUtils.isNotEmpty(listData.get(position).getO_status()) && ("1".equals(listData.get(position).getO_status()))
							&& GyUtils.isNotEmpty(listData.get(position).getO_pay_status()) && ("0".equals(listData.get(position).getO_pay_status()))){
						viewHolder.myOrder_nowBuy_btn.setVisibility(View.VISIBLE);
					}else{
						viewHolder.myOrder_nowBuy_btn.setVisibility(View.GONE);
					}
					// The row index is stored as a tag string so the listener reads the index of
					// the row this view holds at click time.
					viewHolder.myOrder_nowBuy_btn.setTag(String.valueOf(position));
					viewHolder.myOrder_nowBuy_btn.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							// The tag is parsed back to an int both to look up the order id and to
							// pass the row index on.
							LoadOrderPayParamsAsyncTask(listData.get(Integer.valueOf(v.getTag().toString())).getO_id(), Integer.valueOf(v.getTag().toString()));
						}
					});
					//取消订单按钮2.根据订单状态显示是否可以取消
					if(GyUtils.isNotEmpty(listData.get(position).getO_status()) && ("1".equals(listData.get(position).getO_status()))
							&& GyUtils.isNotEmpty(listData.get(position).getO_pay_status()) && ("0".equals(listData.get(position).getO_pay_status()))){
						viewHolder.myOrder_cancel_btn.setVisibility(View.VISIBLE);
					}else{
						viewHolder.myOrder_cancel_btn.setVisibility(View.GONE);
					}
					// Same tag scheme as the pay button, so the cancel handler targets the row
					// currently bound.
					viewHolder.myOrder_cancel_btn.setTag(String.valueOf(position));
					viewHolder.myOrder_cancel_btn.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							
							LoadCancelOrderAsyncTask(listData.get(Integer.valueOf(v.getTag().toString())).getO_id(), Integer.valueOf(v.getTag().toString()));
						}
					});

					//确认收货按钮3.根据订单状态显示是否可以确认收货
					if(GyUtils.isNotEmpty(listData.get(position).getO_status()) && ("1".equals(listData.get(position).getO_status()))
							&& GyUtils.isNotEmpty(listData.get(position).getO_pay_status()) && ("1".equals(listData.get(position).getO_pay_status()))
							&& GyUtils.isNotEmpty(listData.get(position).getListGoodsInfo()) && (listData.get(position).getListGoodsInfo().size() > 0) 
							&& ("2".equals(listData.get(position).getListGoodsInfo().get(0).getOi_ship_status()))
							){
						viewHolder.myOrder_confirmGoods_btn.setVisibility(View.VISIBLE);
					}else{
						viewHolder.myOrder_confirmGoods_btn.setVisibility(View.GONE);
					}
					// Confirm also uses the tag, so a click after recycling goes to the order now
					// shown in this view.
					viewHolder.myOrder_confirmGoods_btn.setTag(String.valueOf(position));
					viewHolder.myOrder_confirmGoods_btn.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							
							LoadConfirmGoodsAsyncTask(listData.get(Integer.valueOf(v.getTag().toString())).getO_id(), Integer.valueOf(v.getTag().toString()));
						}
					});
					
				}else{
					// Only the pay and cancel buttons are hidden here; the confirm button keeps
					// whatever visibility it already has.
					viewHolder.myOrder_nowBuy_btn.setVisibility(View.GONE);
					viewHolder.myOrder_cancel_btn.setVisibility(View.GONE);
				}
			}
		} catch (NumberFormatException e) {
			Log.e(TAG, "getView()："+e.getMessage());
		}
		return convertView;
	}
 
	/**
	 * Cached child views of one row, stored in the row's tag by getView.
	 */
	class ViewHolder {
		public TextView myOrder_name , myOrder_createDate , myOrder_tradePrice , myOrder_orderStatus , myOrder_shopName ;
		public ImageView myOrder_left_image ;
		public Button myOrder_nowBuy_btn , myOrder_cancel_btn  , myOrder_confirmGoods_btn ;
 	}

	/**
	 * 显示图片（渐变过程用）
	 *
	 */
	private  class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Remembers URIs that have already faded in. One listener instance serves every row, so a
		 * picture fades only the first time its URI loads and later appears at once.
		 */
		private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Runs a 500 ms fade-in for the image's first appearance.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	//Universal加载ImageLoader图片监视器监听
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	/**
	 * 取消订单操作
	 * @param o_id_
	 */
	@SuppressWarnings("static-access")
	private void LoadCancelOrderAsyncTask(String o_id_ , int position_) {
		
		// The id and row go into fields because the OK handler below reads the fields, so it uses
		// the most recent click.
		o_id = o_id_ ;
		position = position_ ;
		// When offline, only a toast is shown: no dialog and no request.
		if(MainApplication.thisApplication.isConnected()){
			
			// A fresh untitled dialog, full width and content height, using the shared help-dialog
			// layout.
			public_help_dialog = new Dialog(mContext);
			public_help_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			public_help_dialog.setContentView(R.layout.public_help_dialog);
			public_help_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
			// Touching outside closes the dialog without sending any request, the same as pressing
			// cancel.
			public_help_dialog.setCanceledOnTouchOutside(true);
			public_help_dialog.show();

			TextView public_help_dialog_title = (TextView)public_help_dialog.getWindow().findViewById(R.id.public_help_dialog_title);
			TextView public_help_dialog_content = (TextView)public_help_dialog.getWindow().findViewById(R.id.public_help_dialog_content);
			TextView public_help_dialog_ok = (TextView)public_help_dialog.getWindow().findViewById(R.id.public_help_dialog_ok);
			TextView public_help_dialog_cancel = (TextView)public_help_dialog.getWindow().findViewById(R.id.public_help_dialog_cancel);

			public_help_dialog_title.setText("提示！");
			public_help_dialog_content.setText("确定取消该订单？");
			public_help_dialog_ok.setText("确定");
			public_help_dialog_cancel.setText("取消");

			public_help_dialog_ok.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					public_help_dialog.dismiss();
					// The task copies o_id and position when it is built, so later clicks do not
					// change the order it acts on.
					new CancelOrderAsyncTask(o_id , position).execute();
				}
			});
			public_help_dialog_cancel.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					public_help_dialog.dismiss();
				}
			});
		}else{
			Toast.makeText(mContext, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 确认收货操作
	 * @param o_id_
	 */
	@SuppressWarnings("static-access")
	private void LoadConfirmGoodsAsyncTask(String o_id_ , int position_) {
		
		// Same flow as cancelling: store the clicked order, check the connection, confirm in a
		// dialog, then run the task.
		o_id = o_id_ ;
		position = position_ ;
		if(MainApplication.thisApplication.isConnected()){
			
			public_help_dialog = new Dialog(mContext);
			public_help_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			public_help_dialog.setContentView(R.layout.public_help_dialog);
			public_help_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
			public_help_dialog.setCanceledOnTouchOutside(true);
			public_help_dialog.show();

			TextView public_help_dialog_title = (TextView)public_help_dialog.getWindow().findViewById(R.id.public_help_dialog_title);
			TextView public_help_dialog_content = (TextView)public_help_dialog.getWindow().findViewById(R.id.public_help_dialog_content);
			TextView public_help_dialog_ok = (TextView)public_help_dialog.getWindow().findViewById(R.id.public_help_dialog_ok);
			TextView public_help_dialog_cancel = (TextView)public_help_dialog.getWindow().findViewById(R.id.public_help_dialog_cancel);

			public_help_dialog_title.setText("提示！");
			// The text warns the user to confirm only after the goods have actually arrived.
			public_help_dialog_content.setText("请先确认收到货后再确认收货操作，否则可能钱货两空！");
			public_help_dialog_ok.setText("确定");
			public_help_dialog_cancel.setText("取消");

			public_help_dialog_ok.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					public_help_dialog.dismiss();
					// Passes a snapshot of the clicked order to the task before the fields can
					// change again.
					new ConfirmGoodsAsyncTask(o_id , position).execute();
				}
			});
			public_help_dialog_cancel.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					public_help_dialog.dismiss();
				}
			});
		}else{
			Toast.makeText(mContext, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * 获取订单支付参数操作
	 * @param o_id_
	 */
	@SuppressWarnings("static-access")
	private void LoadOrderPayParamsAsyncTask(String o_id_ , int position_) {
		
		// Same pattern again; the pay dialog leads to fetching payment parameters, not to paying
		// directly.
		o_id = o_id_ ;
		position = position_ ;
		if(MainApplication.thisApplication.isConnected()){
			
			public_help_dialog = new Dialog(mContext);
			public_help_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			public_help_dialog.setContentView(R.layout.public_help_dialog);
			public_help_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT);
			public_help_dialog.setCanceledOnTouchOutside(true);
			public_help_dialog.show();

			TextView public_help_dialog_title = (TextView)public_help_dialog.getWindow().findViewById(R.id.public_help_dialog_title);
			TextView public_help_dialog_content = (TextView)public_help_dialog.getWindow().findViewById(R.id.public_help_dialog_content);
			TextView public_help_dialog_ok = (TextView)public_help_dialog.getWindow().findViewById(R.id.public_help_dialog_ok);
			TextView public_help_dialog_cancel = (TextView)public_help_dialog.getWindow().findViewById(R.id.public_help_dialog_cancel);

			public_help_dialog_title.setText("提示！");
			public_help_dialog_content.setText("确定支付该订单？");
			public_help_dialog_ok.setText("确定");
			public_help_dialog_cancel.setText("取消");

			public_help_dialog_ok.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					public_help_dialog.dismiss();
					// The payment parameters are fetched only after the user confirms in the
					// dialog.
					new OrderPayParamsAsyncTask(o_id , position).execute();
				}
			});
			public_help_dialog_cancel.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					public_help_dialog.dismiss();
				}
			});
		}else{
			Toast.makeText(mContext, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Fetches payment parameters for one order and, on success, opens the payment screen with the
	 * returned HTML and the order's total price.
	 */
	class OrderPayParamsAsyncTask extends AsyncTask<Void, Void, Map<String, OrderParams>>{

		private String o_id ;
		private int position ;
		/**
		 * Keeps its own copy of the order id and row, separate from the adapter fields that later
		 * clicks overwrite.
		 */
		public OrderPayParamsAsyncTask(String o_id_, int position_){
			o_id = o_id_ ;
			position = position_ ;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The returned dialog replaces the shared field, so onPostExecute dismisses the
			// instance shown here.
			progressDialog = progressDialog.show(mContext, "正在获取订单信息...", true,null);
		}
		@Override
		protected Map<String, OrderParams> doInBackground(Void... params) {
			Log.i("MyOrderAdapter", "获取订单参数：");
			DataService dataService = new DataServiceImpl();
			Map<String, OrderParams> resultMap = new HashMap<String, OrderParams>();	
			try {
				// With no logged-in member id, no request is made and the empty map is returned;
				// onPostExecute then shows a toast of just "！".
				if(GyUtils.isNotEmpty(Constants.member_info) && GyUtils.isNotEmpty(Constants.member_info.getM_id())){
					
					  resultMap = dataService.orderPayParams(Constants.member_info.getM_id() , o_id , "");
				}
			} catch (Exception e) {
				Log.e("MyOrderAdapter", String.valueOf(e.getMessage()));
			}
			return resultMap;
		}
		@Override
		protected void onPostExecute(Map<String, OrderParams> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// Success requires a non-empty value under "SUCCESS"; any other map shape goes to the
			// error branch.
			if(resultMap.containsKey("SUCCESS") && GyUtils.isNotEmpty(resultMap.get("SUCCESS"))){
				
				OrderParams orderParams = (OrderParams) resultMap.get("SUCCESS");
				if(GyUtils.isNotEmpty(orderParams)){
					
					Intent i= new Intent(mContext,AlipayActivity.class);
					// The HTML from the server is passed under the key "alipayUrl" for the payment
					// screen to load.
					i.putExtra("alipayUrl", orderParams.getHtml());
					//需要支付的金额
					i.putExtra("o_all_price", listData.get(position).getO_all_price());
					mContext.startActivity(i);
					((Activity) mContext).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

				}else{
					Toast.makeText(mContext, "获取订单参数失败！", Toast.LENGTH_SHORT).show();
				}
			}else{
				
				String errorMsg = "" ;
				// The error text is the first key the map's iterator returns; an empty map leaves
				// it empty.
				for (Entry<String, OrderParams> map : resultMap.entrySet()) {
					errorMsg = map.getKey() ;
					break ;
				}
				Toast.makeText(mContext, errorMsg+ "！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Cancels one order on the server and, on success, updates or removes its row.
	 */
	class CancelOrderAsyncTask extends AsyncTask<Void, Void, Map<String, String>>{

		private String o_id ;
		private int position ;
		public   CancelOrderAsyncTask( String o_id_, int position_){
			o_id = o_id_ ;
			position = position_ ;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shares the progress dialog field with the other tasks, so it holds whichever dialog
			// was shown last.
			progressDialog = progressDialog.show(mContext, "正在取消订单...", true,null);
		}
		@Override
		protected Map<String, String> doInBackground(Void... params) {
			Log.i("MyOrderAdapter", "取消订单：");
			DataService dataService = new DataServiceImpl();
			Map<String, String> resultMap = new HashMap<String, String>();	
			try {
				if(GyUtils.isNotEmpty(Constants.member_info) && GyUtils.isNotEmpty(Constants.member_info.getM_id())){
					
					  // The member id comes from the static logged-in member info; without it the
					  // request is skipped.
					  resultMap = dataService.cancelOrder(Constants.member_info.getM_id() , o_id);
				}
			} catch (Exception e) {
				Log.e("MyOrderAdapter", String.valueOf(e.getMessage()));
			}
			return resultMap;
		}
		@Override
		protected void onPostExecute(Map<String, String> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			if(resultMap.containsKey("SUCCESS") && GyUtils.isNotEmpty(resultMap.get("SUCCESS"))){
				
				String resultStr = (String) resultMap.get("SUCCESS");
				// The server reply counts as success only if its text contains "success".
				if(GyUtils.isNotEmpty(resultStr) && resultStr.contains("success")){
					
					// Status "2" hides pay and cancel on the next bind, because both require
					// status "1".
					listData.get(position).setO_status("2");
					// From the all-orders screen the cancelled row stays and shows its new status;
					// other screens drop it from the list.
					if(!"OrderAllActivity".equals(isSourceActivity))
						listData.remove(position);
					// Rebinds the visible rows so the new status or the removed row shows at once.
					notifyDataSetChanged();
				}else{
					Toast.makeText(mContext, "订单取消失败！", Toast.LENGTH_SHORT).show();
				}
			}else{
				
				String errorMsg = "" ;
				// Same error convention as the pay task: the first key becomes the toast text.
				for (Entry<String, String> map : resultMap.entrySet()) {
					errorMsg = map.getKey() ;
					break ;
				}
				Toast.makeText(mContext, errorMsg+ "！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/**
	 * Confirms receipt of one order on the server and marks it locally on success.
	 */
	class ConfirmGoodsAsyncTask extends AsyncTask<Void, Void, Map<String, String>>{

		private String o_id ;
		private int position ;
		public   ConfirmGoodsAsyncTask( String o_id_, int position_){
			o_id = o_id_ ;
			position = position_ ;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(mContext, "正在确认收货...", true,null);
		}
		@Override
		protected Map<String, String> doInBackground(Void... params) {
			Log.i("MyOrderAdapter", "确认收货：");
			DataService dataService = new DataServiceImpl();
			Map<String, String> resultMap = new HashMap<String, String>();	
			try {
				if(GyUtils.isNotEmpty(Constants.member_info) && GyUtils.isNotEmpty(Constants.member_info.getM_id())){
					
					  // Sends the member id and this task's own copy of the order id.
					  resultMap = dataService.confirmGoods(Constants.member_info.getM_id() , o_id);
				}
			} catch (Exception e) {
				Log.e("MyOrderAdapter", String.valueOf(e.getMessage()));
			}
			return resultMap;
		}
		@Override
		protected void onPostExecute(Map<String, String> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			if(resultMap.containsKey("SUCCESS") && GyUtils.isNotEmpty(resultMap.get("SUCCESS"))){
				
				String resultStr = (String) resultMap.get("SUCCESS");
				// Same success test as cancelling: the "SUCCESS" value must contain "success".
				if(GyUtils.isNotEmpty(resultStr) && resultStr.contains("success")){
					
					// Status "5" fails the status "1" check in getView, so after the refresh none
					// of the three buttons shows for this order.
					listData.get(position).setO_status("5");
					notifyDataSetChanged();
				}else{
					Toast.makeText(mContext, "确认收货失败！", Toast.LENGTH_SHORT).show();
				}
			}else{
				
				String errorMsg = "" ;
				// The first key returned by the iterator is used as the error message shown to the
				// user.
				for (Entry<String, String> map : resultMap.entrySet()) {
					errorMsg = map.getKey() ;
					break ;
				}
				Toast.makeText(mContext, errorMsg+ "！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	
}
