/*
 * Shows one order's details. onCreate inflates the layout, and initUI wires the widgets and click
 * handlers, reads the order id from the launching intent and, when the device is online, starts
 * QueryOrderDetailAsyncTask. That task fetches the order off the main thread for the logged-in
 * member. On success it passes the first returned order through initData to setOrderDatailList,
 * which fills the fixed fields, decides which action buttons show, and appends a shop header, a
 * delivery row and one row per goods item to a container. The loaded order is kept in the static
 * Constants.orderDetail, which the refund and after-sale handlers pass on and which onResume
 * re-reads to refresh the comment button.
 */
package cn.com.gy.guanyib2c.activity.center;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.activity.seach.ItemInfoSlidingActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.center.Order;
import cn.com.gy.guanyib2c.model.seach.GoodsInfo;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.PictureManage;
import cn.com.gy.guanyib2c.util.ResolutionHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 * 
 */
public class OrderDetailActivity extends BaseActivity {
	/**
	 * Log tag taken from the runtime class name.
	 */
	private final String TAG = getClass().getSimpleName();

	private ImageView orderDetail_back;// 返回按钮
	private ImageView orderDetail_more;// 更多按钮
	/**
	 * Container that setOrderDatailList appends the generated shop, delivery and goods rows into.
	 */
	private LinearLayout OrderDetail_dynamic;//订单详情动态栏
	private TextView orderDetail_o_id;// 订单编号
	private TextView orderDetail_createDate;// 下单日期
	private TextView orderDetail_o_receiver_name;// 接收名称
	private TextView orderDetail_address;// 地址
	private TextView orderDetail_addressDetail;// 详细地址
	private TextView orderDetail_o_receiver_mobile;// 手机号码
	private TextView orderDetail_o_total_price;// 订单总计

	private Button order_detail_after_sale;// 申请售后
	private Button order_detail_refund;// 申请退款
	private Button order_detail_evaluate;// 申请评价
	private TextView order_detail_refund_tv;// 退款TextView
	
	/**
	 * Filled from the "o_id" intent extra in initUI before the query task starts, then read by
	 * doInBackground on the worker thread.
	 */
	private String o_id;//	订单编号
	
    /**
     * Shared image options from GyUtils, passed to every goods image load.
     */
    private DisplayImageOptions options;//图片加载属性(默认)
	/**
	 * Used only to fetch the shop icon drawable for the header row.
	 */
	private Resources resources;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Created in initUI, then replaced by the dialog returned from show in onPreExecute, so
	 * onPostExecute dismisses the dialog that was actually shown.
	 */
	private CustomProgress progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initUI, because every findViewById there depends on
		// it.
		setContentView(R.layout.order_detail);
		initUI();
	}

	private void initUI() {
		// Any exception during setup is logged and the remaining steps are skipped, including
		// starting the query task.
		try {
			progressDialog = new CustomProgress(OrderDetailActivity.this);

			resources = getBaseContext().getResources();
			
		    options = GyUtils.getDisplayImageOptions();			
			
			swipeLayout = (SwipeRefreshLayout) findViewById(R.id.order_detail_swipe_container);
			// Pull-to-refresh only stops the spinner at once; it does not reload the order.
			swipeLayout.setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh() {
					swipeLayout.setRefreshing(false);
				}
			});
			swipeLayout.setColorScheme(R.color.gray, R.color.gray,
					R.color.gray, R.color.gray);
			
			OrderDetail_dynamic = (LinearLayout) findViewById(R.id.OrderDetail_dynamic);
			orderDetail_back = (ImageView) findViewById(R.id.orderDetail_back);
			orderDetail_more = (ImageView) findViewById(R.id.orderDetail_more);
			orderDetail_o_id = (TextView) findViewById(R.id.orderDetail_o_id);
			orderDetail_createDate = (TextView) findViewById(R.id.orderDetail_createDate);
			orderDetail_o_receiver_name = (TextView) findViewById(R.id.orderDetail_o_receiver_name);
			orderDetail_address = (TextView) findViewById(R.id.orderDetail_address);
			orderDetail_addressDetail = (TextView) findViewById(R.id.orderDetail_addressDetail);
			orderDetail_o_receiver_mobile = (TextView) findViewById(R.id.orderDetail_o_receiver_mobile);
			orderDetail_o_total_price = (TextView) findViewById(R.id.orderDetail_o_total_price);

			order_detail_after_sale = (Button) findViewById(R.id.order_detail_after_sale);//申请售后
			order_detail_refund = (Button) findViewById(R.id.order_detail_refund);//申请退款
			order_detail_evaluate = (Button) findViewById(R.id.order_detail_evaluate);//申请评价
			order_detail_refund_tv = (TextView) findViewById(R.id.order_detail_refund_tv);

			// Refund and after-sale both open ApplyForAfterSaleActivity with the cached order;
			// only the requestType extra differs ("refund" here, "return" below).
			order_detail_refund.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 申请退款
					Intent intent = new Intent(OrderDetailActivity.this, ApplyForAfterSaleActivity.class);
					//退款、退货类型：return(退货)、refund(退款)
					intent.putExtra("requestType", "refund");
					Bundle bundle = new Bundle();
					// Constants.orderDetail is whatever setOrderDatailList last stored, so it is
					// null until a load has returned a non-empty order.
					bundle.putSerializable("order", Constants.orderDetail);
					intent.putExtras(bundle);
					OrderDetailActivity.this.startActivity(intent);
					// 设定转场动画
					overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
				}

			});
			
			order_detail_after_sale.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 申请售后
					Intent intent = new Intent(OrderDetailActivity.this, ApplyForAfterSaleActivity.class);
					//退款、退货类型：return(退货)、refund(退款)
					intent.putExtra("requestType", "return");
					Bundle bundle = new Bundle();
					bundle.putSerializable("order", Constants.orderDetail);
					intent.putExtras(bundle);
					OrderDetailActivity.this.startActivity(intent);
					// 设定转场动画
					overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
				}
			});
			
			// The comment screen gets an empty bundle, so no order data travels in this intent.
			order_detail_evaluate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 申请评价
					Intent intent = new Intent(OrderDetailActivity.this, CommentsActivity.class);
					Bundle bundle = new Bundle();
					intent.putExtras(bundle);
					OrderDetailActivity.this.startActivity(intent);
					// 设定转场动画
					overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
				}
			});		
			

		    // 获取传递过来的参数
			o_id = getIntent().getStringExtra("o_id");
			
			//返回按钮
			orderDetail_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			//更多按钮
			orderDetail_more.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the member settings screen with the same slide-in animation used for
					// the other forward navigations.
					Intent intent = new Intent(OrderDetailActivity.this,
							CenterSetActivity.class);
					OrderDetailActivity.this.startActivity(intent);
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
				}

			});
			
			// 初始化数据列表
			loadQueryOrderDetailAsyncTask();
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "initUI()：" + e.getMessage());
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(Order order) {
		try {
			// The decor view serves only as a Context source for the views created in
			// setOrderDatailList.
			setOrderDatailList(getWindow().getDecorView(),OrderDetail_dynamic, order);
		} catch (Exception e) {
			// Failures here are logged under the "initUI()" label as well, so the log text does
			// not tell the two apart.
			Log.e(TAG, "initUI()：" + e.getMessage());
		}
	}	


	/**
	 * 设置订单详情布局
	 */
	@SuppressLint("RtlHardcoded")
	public void setOrderDatailList(View view,LinearLayout parentView,Order order) throws Exception{
		// Cleared first, so an empty order leaves the cache null and leaves every view untouched.
		Constants.orderDetail = null;
		if (GyUtils.isNotEmpty(order)) {
			Constants.orderDetail = order;
			
			orderDetail_o_id.setText(order.getO_id());//    订单编号		
			orderDetail_createDate.setText(order.getO_create_time());//// 下单日期
			orderDetail_o_receiver_name.setText(order.getO_receiver_name());//// 接收名称	
		    orderDetail_address.setText(order.getO_receiver_state()+" " +order.getO_receiver_city()+" "+order.getO_receiver_county());
		    orderDetail_addressDetail.setText(order.getO_receiver_address());
			orderDetail_o_receiver_mobile.setText(order.getO_receiver_mobile());
			// The total price is formatted through GyUtils.isNumberTow before display, the same
			// way each item price is formatted below.
			orderDetail_o_total_price.setText(GyUtils.isNumberTow(order.getO_all_price()));
			
			String orderStatus = Constants.orderDetail.getO_status();
			String is_refund = Constants.orderDetail.getIs_refund();
			// 评论按钮
			if (GyUtils.isNotEmpty(orderStatus) && "5".equals(orderStatus)) {
				// b becomes true as soon as any goods item has is_have_comment "0". The button is
				// visible either way when the status is "5". Only when no item has "0" does the
				// label switch to 追加评论: flags "1","0" keep the label, flags "1","1" or an empty
				// list switch it. Any other status hides the button.
				boolean b = false;
				for(GoodsInfo goodsInfo : Constants.orderDetail.getListGoodsInfo()){
					if(GyUtils.isNotEmpty(goodsInfo) && "0".equals(goodsInfo.getIs_have_comment())){
						b = true;
						break;
					}
				}
				if(b){
					order_detail_evaluate.setVisibility(View.VISIBLE);//申请评价
				}else{
					order_detail_evaluate.setVisibility(View.VISIBLE);//申请评价
					order_detail_evaluate.setText("追加评论");
				}				
			}else{
				order_detail_evaluate.setVisibility(View.GONE);//申请评价
			}
			
			// 退款按钮
			if (GyUtils.isNotEmpty(is_refund)) {
				// is_refund "1" shows only the refund button, "2" shows only the after-sale
				// button, and any other value or an empty one hides both.
				if("1".equals(is_refund)){
					order_detail_after_sale.setVisibility(View.GONE);//申请售后
					order_detail_refund.setVisibility(View.VISIBLE);//申请退款
				}else if("2".equals(is_refund)){
					order_detail_after_sale.setVisibility(View.VISIBLE);//申请售后
					order_detail_refund.setVisibility(View.GONE);//申请退款
				}else{
					order_detail_after_sale.setVisibility(View.GONE);//申请售后
					order_detail_refund.setVisibility(View.GONE);//申请退款
				}
			}else{
				order_detail_after_sale.setVisibility(View.GONE);//申请售后
				order_detail_refund.setVisibility(View.GONE);//申请退款
			}

			// 退款状态
			if (GyUtils.isNotEmpty(order.getRefund_status())) {
				// refund_status takes priority over refund_goods_status; the label is hidden only
				// when both are empty.
				order_detail_refund_tv.setText(order.getRefund_status());
				order_detail_refund_tv.setVisibility(View.VISIBLE);
			}else if(GyUtils.isNotEmpty(order.getRefund_goods_status())){
				order_detail_refund_tv.setText(order.getRefund_goods_status());
				order_detail_refund_tv.setVisibility(View.VISIBLE);
			}else{
				order_detail_refund_tv.setVisibility(View.GONE);
			}
			
			//  显示商品详情列表
			// 商铺名称 主布局
			RelativeLayout layout_title = new RelativeLayout(this);
			// The header height is scaled through ResolutionHelper, while the margins and paddings
			// set nearby are raw pixel values.
			RelativeLayout.LayoutParams layoutParams_title = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,ResolutionHelper.rTgetHeight(80));
			layoutParams_title.setMargins(0, 10, 10, 0);
			layout_title.setLayoutParams(layoutParams_title);
        	layout_title.setBackgroundColor(Color.parseColor("#FFFFFF"));	
        	
        	//商铺名称左边默认内容
        	TextView textView1=new TextView(view.getContext());
        	RelativeLayout.LayoutParams layoutParams_textView1 = new RelativeLayout.LayoutParams(
        			LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        	textView1.setLayoutParams(layoutParams_textView1);
        	textView1.setPadding(0, 10, 20, 10);
        	
        	layout_title.addView(textView1);
        	
        	//平台商铺名称
        	TextView textView2=new TextView(view.getContext());
        	RelativeLayout.LayoutParams layoutParams_textView2 = new RelativeLayout.LayoutParams(
        			LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        	layoutParams_textView2.setMargins(10, 0, 0, 0);
        	layoutParams_textView2.addRule(RelativeLayout.CENTER_VERTICAL);
        	textView2.setLayoutParams(layoutParams_textView2);
        	// A null shop name leaves just the leading space, so the icon still shows with no
        	// text.
        	textView2.setText(" "+(order.getShop_name()==null ?"":order.getShop_name()));
        	textView2.setTextSize(18);
        	textView2.setTextColor(Color.parseColor("#FF7300"));
        	textView2.getPaint().setFakeBoldText(true);//加粗
            Drawable drawable = resources.getDrawable(R.drawable.shop_bg_36x36);
            // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
            // shop icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
            textView2.setCompoundDrawables(drawable, null, null, null);
        	layout_title.addView(textView2);
        	
        	// Each call appends views to parentView; existing children are not removed.
        	parentView.addView(layout_title);
        	
        	// 横线
			TextView textView_line_row=new TextView(this);
			textView_line_row.setBackgroundColor(Color.parseColor("#C0C0C0"));
			LinearLayout.LayoutParams textView_line_row_params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
			textView_line_row_params.setMargins(0, 0, ResolutionHelper.rTgetWidth(10), 0);
			textView_line_row.setLayoutParams(textView_line_row_params);	
			parentView.addView(textView_line_row);
			
        	// 物流信息布局
			LinearLayout layout_package =new LinearLayout(this);
			LinearLayout.LayoutParams layoutParams_package = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			layout_package.setLayoutParams(layoutParams_package);

			layoutParams_package.setMargins(0, 0, 0, 0);
			layoutParams_package.gravity = Gravity.CENTER_VERTICAL;
			layout_package.setLayoutParams(layoutParams_package);
			layout_package.setBackgroundColor(Color.parseColor("#FFFFFF"));
			
			// 物流公司
			String Od_logi_name = "";
			// The literal text "null" is treated like an empty value, so the carrier label stays
			// blank instead of showing it.
			if(GyUtils.isNotEmpty(order.getOd_logi_name()) && !"null".equals(order.getOd_logi_name())){
				Od_logi_name = order.getOd_logi_name();
			}
        	TextView textView_3=new TextView(view.getContext());
        	textView_3.setText(Od_logi_name);
        	textView_3.setTextSize(14);
        	
        	textView_3.setTextColor(Color.parseColor("#898989"));
        	textView_3.setPadding(10, 10, 0, 10);
        	layout_package.addView(textView_3);
        	
        	// 物流单号
        	TextView textView_4=new TextView(view.getContext());
        	LinearLayout.LayoutParams layoutParams_textView4 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
        			LayoutParams.WRAP_CONTENT);
        	layoutParams_textView4.setMargins(5, 0, 20, 0);
        	textView_4.setLayoutParams(layoutParams_textView4);
        	String od_logi_no=order.getOd_logi_no();
        	if(GyUtils.isNotEmpty(od_logi_no)  && !"null".equals(od_logi_no)){
        		// The tracking number is shown in parentheses only when it is present and not the
        		// text "null"; otherwise the view keeps empty text.
        		textView_4.setText(" ("+od_logi_no+")");	
        	}
        	textView_4.setTextSize(14);
        	textView_4.setTextColor(Color.parseColor("#494949"));
        	
        	layout_package.addView(textView_4);
        	
        	// 物流状态说明 
        	TextView textView_5=new TextView(view.getContext());
        	LinearLayout.LayoutParams layoutParams_textView5 = new LinearLayout.LayoutParams(
        			LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        	layoutParams_textView5.setMargins(0, 0, ResolutionHelper.rTgetWidth(20), 0);
        	textView_5.setLayoutParams(layoutParams_textView5);
        	textView_5.setText(order.getDeliver_status());
        	textView_5.setTextSize(16);
        	textView_5.setTextColor(Color.parseColor("#2BBF20"));
        	// Its width is MATCH_PARENT, so right gravity pushes the delivery status to the row's
        	// right edge after the carrier name and number.
        	textView_5.setGravity(Gravity.RIGHT);
        	layout_package.addView(textView_5);

			parentView.addView(layout_package);	
			
        	// 横线
			TextView textView_line_row2=new TextView(this);
			textView_line_row2.setBackgroundColor(Color.parseColor("#C0C0C0"));
			LinearLayout.LayoutParams textView_line_row_params2=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
			textView_line_row_params2.setMargins(10, 5, ResolutionHelper.rTgetWidth(20), 5);
			textView_line_row2.setLayoutParams(textView_line_row_params2);	
			parentView.addView(textView_line_row2);			
			 			
			// 商品图片动态添加部分
			if(GyUtils.isNotEmpty(order.getListGoodsInfo()) && order.getListGoodsInfo().size()>0){
				for (int i = 0; i <order.getListGoodsInfo().size(); i++) {
					// 主布局
					RelativeLayout layout_goodsImages = new RelativeLayout(this);
					RelativeLayout.LayoutParams layoutParams_goodsImages = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,ResolutionHelper.rTgetHeight(100));
					layoutParams_goodsImages.setMargins(0, 10, 10, 0);
					layout_goodsImages.setLayoutParams(layoutParams_goodsImages);
					layout_goodsImages.setBackgroundColor(Color.parseColor("#FFFFFF"));
					
					// 商品图片
					ImageView goodsImage = new ImageView(view.getContext());
					RelativeLayout.LayoutParams layoutParams_goodsImage = new RelativeLayout.LayoutParams(
							ResolutionHelper.rTgetWidth(80),LayoutParams.MATCH_PARENT);
					goodsImage.setLayoutParams(layoutParams_goodsImage);
					// The image gets id i+1 and the status text gets i+1000 so the middle column
					// can be placed between them. For i=2 these are 3 and 1002. Each row has its
					// own RelativeLayout, so the ids only need to be unique within a row.
					goodsImage.setId(i + 1);
					String picture = order.getListGoodsInfo().get(i).getG_picture();
					// 商品图片
					if (GyUtils.isNotEmpty(picture)) {
						String imageUrlFull = picture;
						// A value without "http" anywhere in it is treated as a picture name and
						// wrapped with the server prefix and
						// Constants.API_PICTURE_URL_END_100x100. An empty picture starts no load
						// at all.
						if (!imageUrlFull.contains("http")) {
							imageUrlFull = "http://www.shop.example/Erpapi/Tool/show?o="
									+ picture+Constants.API_PICTURE_URL_END_100x100;
						}
					    ImageLoader.getInstance().displayImage(imageUrlFull, goodsImage,options, new AnimateFirstDisplayListener());
					}
					goodsImage.setScaleType(ScaleType.FIT_CENTER);
					// The goods id stored as the tag is read back in the click handler to open
					// that item's detail screen.
					goodsImage.setTag(order.getListGoodsInfo().get(i).getG_id());
					goodsImage.setOnTouchListener(PictureManage.VIEW_TOUCH_DARK);
					goodsImage.setOnClickListener(new OnClickListener() {								
						@Override
						public void onClick(View view) {
							Intent itemInfoActivity = new Intent(OrderDetailActivity.this,ItemInfoSlidingActivity.class);
							itemInfoActivity.putExtra("g_id", view.getTag().toString());
							OrderDetailActivity.this.startActivity(itemInfoActivity);
							overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
						}
					});

					layout_goodsImages.addView(goodsImage);
					
					// 商品订单的状态
					TextView textView_6=new TextView(view.getContext());
	            	RelativeLayout.LayoutParams layoutParams_textView6 = new RelativeLayout.LayoutParams
	            			(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	            	layoutParams_textView6.addRule(RelativeLayout.CENTER_VERTICAL);
	            	layoutParams_textView6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	            	layoutParams_textView6.setMargins(10, 0, ResolutionHelper.rTgetWidth(15), 0);
	            	textView_6.setLayoutParams(layoutParams_textView6);
	            	textView_6.setId(i+1000);
	            	// The status comes from the whole order via Constants.getOrderStatus_TWO, so
	            	// every goods row shows the same text.
	            	textView_6.setText(Constants.getOrderStatus_TWO(order));
	            	textView_6.setTextSize(14);
	            	textView_6.setTextColor(Color.parseColor("#696969"));
	            	layout_goodsImages.addView(textView_6);
					
					// 商品图片右侧大布局
					LinearLayout layout_goods_center =new LinearLayout(this);
					RelativeLayout.LayoutParams layoutParams_goods_center = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,ResolutionHelper.rTgetHeight(100));
					// These rules use the ids assigned above, so the image and the status views
					// must be added to the same row before layout runs.
					layoutParams_goods_center.addRule(RelativeLayout.LEFT_OF,i+1000);
					layoutParams_goods_center.addRule(RelativeLayout.RIGHT_OF,i+1);
					layout_goods_center.setLayoutParams(layoutParams_goods_center);
					layout_goods_center.setBackgroundColor(Color.parseColor("#FFFFFF"));
					layout_goods_center.setOrientation(LinearLayout.VERTICAL);
					
					// 商品名称
					TextView tv_goods_center_top = new TextView(view.getContext());
					LinearLayout.LayoutParams layoutParams_tv_goods_center_top = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,ResolutionHelper.rTgetHeight(60));
					layoutParams_tv_goods_center_top.setMargins(15, 0, 5, 0);
					tv_goods_center_top.setLayoutParams(layoutParams_tv_goods_center_top);
					tv_goods_center_top.setTextSize(12);
					tv_goods_center_top.setTextColor(Color.parseColor("#898989"));
					tv_goods_center_top.setText(order.getListGoodsInfo().get(i).getOi_g_name());
					tv_goods_center_top.setGravity(Gravity.CENTER_VERTICAL);

					// 价格与数量
					TextView tv_goods_center_bottom = new TextView(view.getContext());
					LinearLayout.LayoutParams layoutParams_tv_goods_center_bottom = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,ResolutionHelper.rTgetHeight(40));
					layoutParams_tv_goods_center_bottom.setMargins(15, 0, 5, 0);
					tv_goods_center_bottom.setLayoutParams(layoutParams_tv_goods_center_bottom);
					tv_goods_center_bottom.setTextSize(12);
					tv_goods_center_bottom.setTextColor(Color.parseColor("#898989"));
					
					// Builds text such as "促销价：￥<price>\t\t数量：<nums>", with the price formatted by
					// GyUtils.isNumberTow.
					StringBuffer sb= new StringBuffer("");
				    sb.append("促销价：￥");
				    sb.append(GyUtils.isNumberTow(order.getListGoodsInfo().get(i).getOi_price()));
				    sb.append("\t\t");
				    sb.append("数量：");
				    sb.append(order.getListGoodsInfo().get(i).getOi_nums());

					tv_goods_center_bottom.setText(sb.toString());
					tv_goods_center_bottom.setGravity(Gravity.TOP);
					
					layout_goods_center.addView(tv_goods_center_top);
					layout_goods_center.addView(tv_goods_center_bottom);
					
					layout_goodsImages.addView(layout_goods_center);
					parentView.addView(layout_goodsImages);
				}
			}
			
        	// 底部分隔线
			TextView textView_line_row3=new TextView(this);
			// A 5-pixel light band closes the block after the last goods row.
			textView_line_row3.setBackgroundColor(Color.parseColor("#F3F3F3"));
			LinearLayout.LayoutParams textView_line_row_params3=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 5);
			textView_line_row_params3.setMargins(10, 0, 20, 0);
			textView_line_row3.setLayoutParams(textView_line_row_params3);	
			parentView.addView(textView_line_row3);
		}
	}

	/**
	 * 查询订单详情（无网络时提示）
	 */
	private void loadQueryOrderDetailAsyncTask() {
		// When offline, only a toast is shown and no request is made, so the fixed fields keep
		// their layout defaults.
		if (MainApplication.thisApplication.isConnected()) {
			new QueryOrderDetailAsyncTask().execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * QueryOrderDetailAsyncTask()(查询订单详情)
	 * 
	 */
	class QueryOrderDetailAsyncTask extends AsyncTask<Void, Void, Map<String, List<Order>>> {
		/**
		 * Shows the blocking progress dialog on the main thread before the background query
		 * starts.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(OrderDetailActivity.this, "加载中...", true, null);
		}
		@Override
		protected Map<String, List<Order>> doInBackground(Void... params) {
			Log.i(TAG, "查询订单详情：");
			// A new DataServiceImpl is created for each run.
			DataService dataService = new DataServiceImpl();
			Map<String, List<Order>> resultMap = new HashMap<String, List<Order>>();
			try {
				// Without a logged-in member no request is sent and the empty map is returned,
				// which onPostExecute reports as an error toast.
				if (GyUtils.isNotEmpty(Constants.member_info)) {
					resultMap = dataService.getOrderDetail(Constants.member_info.getM_id(), o_id);
				}
			} catch (Exception e) {
				// When the call throws, resultMap keeps its earlier empty value, so this case is
				// reported the same way as a missing member.
				Log.e(TAG, e.toString());
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, List<Order>> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// The service signals success through the "SUCCESS" key; only the first order in that
			// list is displayed.
			if (resultMap.containsKey("SUCCESS")) {
				List<Order> list = resultMap.get("SUCCESS");
				if (GyUtils.isNotEmpty(list) && list.size() > 0) {
					initData(list.get(0));
				}else{
					Toast.makeText(OrderDetailActivity.this, "未查询到订单详情信息！", Toast.LENGTH_SHORT).show();
				}
			} else {
				// On failure the first key in the map's iteration order is used as the message.
				// With an empty map errorMsg stays "" and the toast shows only "！".
				String errorMsg = "";
				Iterator<Map.Entry<String, List<Order>>> it = resultMap.entrySet().iterator();
				while (it.hasNext()) {
					@SuppressWarnings("rawtypes")
					Map.Entry entry = (Map.Entry) it.next();
					errorMsg = (String) entry.getKey();
					break;
				}
				Toast.makeText(OrderDetailActivity.this, errorMsg + "！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs only when an order is cached and the comment button is currently visible, so a
		// hidden button stays hidden. It then repeats the status "5" and comment-flag check from
		// setOrderDatailList against the cached order.
		if(GyUtils.isNotEmpty(Constants.orderDetail) && order_detail_evaluate.getVisibility() == View.VISIBLE){
			String orderStatus = Constants.orderDetail.getO_status();
			// 评论按钮
			if (GyUtils.isNotEmpty(orderStatus) && "5".equals(orderStatus)) {
				boolean b = false;
				for(GoodsInfo goodsInfo : Constants.orderDetail.getListGoodsInfo()){
					if(GyUtils.isNotEmpty(goodsInfo) && "0".equals(goodsInfo.getIs_have_comment())){
						b = true;
						break;
					}
				}
				if(b){
					order_detail_evaluate.setVisibility(View.VISIBLE);//申请评价
				}else{
					order_detail_evaluate.setVisibility(View.VISIBLE);//申请评价
					order_detail_evaluate.setText("追加评论");
				}				
			}else{
				order_detail_evaluate.setVisibility(View.GONE);//申请评价
			}
		}
	}
	
	@Override
	public void finish() {
		// Every finish, including the back button's, plays the reverse slide animation.
		super.finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 图片加载
	 * 
	 * 
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so the set of already-faded URIs is shared by all listener instances for the
		 * life of the process; the synchronized wrapper allows image-loader callbacks from more
		 * than one thread.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap means nothing was loaded, so there is nothing to animate.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Only the first completed load of a URI fades in over 500 ms; later loads of
					// the same URI appear without animation.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
