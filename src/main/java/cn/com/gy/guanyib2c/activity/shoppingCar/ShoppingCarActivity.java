/*
 * Shows the shopping cart as a Fragment over the shared static list Constants.listOrderItem, whose
 * per-item selection flags every handler here reads and changes. onCreateView inflates the layout,
 * then initUI binds views and click handlers and initData installs the select-all toggle and the
 * list adapter; initData uses views found by initUI, so the order matters. Quantity edits,
 * deletion and the gift and price query run as AsyncTasks that call DataServiceImpl and get back a
 * map keyed "SUCCESS" or by an error message. On the UI thread they refresh the shared adapter,
 * and isShowOrHideBottomLay redraws the bottom bar from the selection flags and the server's price
 * data.
 */
package cn.com.gy.guanyib2c.activity.shoppingCar;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.shoppingCar.adapter.ShoppingCarItemAdapter;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.shoppingCar.AryPriceData;
import cn.com.gy.guanyib2c.model.shoppingCar.CarGoodsInfo;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.pgyersdk.crash.PgyCrashManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 购物车
 */
public class ShoppingCarActivity extends Fragment {
	private final String TAG = getClass().getSimpleName();
	private View mView;
	//******************UI定义*******************//
	private SwipeRefreshLayout swipeLayout;//下拉刷新view
	private ImageView shopping_car_title_right_image;
	private LinearLayout shopping_car_bottom_lay;
	//空对象视图
	private LinearLayout shoppingCar_content_lay_empty;
	//有对象视图
	private LinearLayout shoppingCar_content_lay_haveGoods;
	
	private Button shoppingCar_content_lay_empty_goHome;//前去首页
	private TextView shoppingCar_goodsSum;//购物车内共多少件商品
	
	//消费总价
	private TextView shoppingCar_count;
	//进入结算流程
	private Button shoppingCar_confirm;
	//删除
	private Button shoppingCar_goods_delete;
	
	private ListView mListView;
	/**
	 * One dialog is made once and reused for every delete confirmation; its texts and button
	 * listeners are set again each time it is shown.
	 */
	private Dialog public_help_dialog;
	//******************UI定义*******************//
	
	//******************变量定义******************//
	private CustomProgress progressDialog;
	/**
	 * 购物车中被选中商品的总金额
	 */
	private double shoppCarSelectedGoodsCount = 0;
	/**
	 * 购物车商品是否被全选
	 */
	private boolean isAllSelected = false;
	/**
	 * 要删除的商品List集合
	 */
	private List<CarGoodsInfo> listDeleteCarGoodsInfo = new ArrayList<CarGoodsInfo>();
	//******************变量定义******************//
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "---onCreate(shopping_car)---");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        //首先要确认Fragment的布局和我们的Activity具体使用的是哪一个布局，然后才可以进行后面的操作
    	mView = inflater.inflate(R.layout.shopping_car, container, false);
    	// Both init methods catch and report their own exceptions, so a view missing from the
    	// layout leaves later fields null instead of stopping onCreateView.
    	initUI();
    	initData();
        return mView;
    }
    
    /**
     * 初始化UI
     */
	public void initUI() {
		try {
			progressDialog = new CustomProgress(getActivity());
			//下拉刷新，刷新时直接结束刷新状态
			swipeLayout = (SwipeRefreshLayout) mView.findViewById(R.id.shopping_car_swipe_container);	
			// Pulling down only stops the spinner; nothing is reloaded.
			swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					swipeLayout.setRefreshing(false);
				}
			});
			swipeLayout.setColorScheme(R.color.gray,//加载动画的四种颜色
					R.color.gray,
					R.color.gray,
					R.color.gray);
			
			shopping_car_title_right_image = (ImageView) mView.findViewById(R.id.shopping_car_title_right_image);
			shopping_car_bottom_lay = (LinearLayout) mView.findViewById(R.id.shopping_car_bottom_lay);
			//空对象视图
			shoppingCar_content_lay_empty = (LinearLayout) mView.findViewById(R.id.shoppingCar_content_lay_empty);
			//有对象视图
			shoppingCar_content_lay_haveGoods = (LinearLayout) mView.findViewById(R.id.shoppingCar_content_lay_haveGoods);
			shoppingCar_content_lay_empty_goHome = (Button) mView.findViewById(R.id.shoppingCar_content_lay_empty_goHome);
			shoppingCar_goodsSum = (TextView) mView.findViewById(R.id.shoppingCar_goodsSum);
			shoppingCar_count = (TextView) mView.findViewById(R.id.shoppingCar_count);
			public_help_dialog = new Dialog(getActivity());
			public_help_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			public_help_dialog.setContentView(R.layout.public_help_dialog);
			public_help_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			public_help_dialog.setCanceledOnTouchOutside(true);
			shoppingCar_goods_delete = (Button) mView.findViewById(R.id.shoppingCar_goods_delete);
			//删除
			shoppingCar_goods_delete.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The delete list is cleared first so items picked for an earlier delete are
					// not sent again. DeleteGoodsInfoToCarAsyncTask later walks this list rather
					// than the whole cart.
					int seletedNum = 0;
					listDeleteCarGoodsInfo.clear();
					for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
						if (carGoodsInfo.isContentSelected()) {
							seletedNum++;
							//添加到要删除的List集合
							listDeleteCarGoodsInfo.add(carGoodsInfo);
						}
					}
					if(seletedNum==0){
						Toast.makeText(getActivity(), "请选择商品！", Toast.LENGTH_SHORT).show();
					} else {
						public_help_dialog.show();
						TextView public_help_dialog_title = (TextView)public_help_dialog.getWindow().findViewById(R.id.public_help_dialog_title);//提示标题语句
						TextView public_help_dialog_content = (TextView)public_help_dialog.getWindow().findViewById(R.id.public_help_dialog_content);//提示内容语句
						TextView public_help_dialog_ok = (TextView)public_help_dialog.getWindow().findViewById(R.id.public_help_dialog_ok);//确定按钮
						TextView public_help_dialog_cancel = (TextView)public_help_dialog.getWindow().findViewById(R.id.public_help_dialog_cancel);//取消按钮

						public_help_dialog_title.setText("删除提示！");
						public_help_dialog_content.setText("确定删除选中的商品？");
						public_help_dialog_ok.setText("确定删除");
						public_help_dialog_cancel.setText("取消");
						
						// Setting the listener on each show replaces the one from the last show,
						// so one tap on OK starts one delete task.
						public_help_dialog_ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								public_help_dialog.dismiss();
								// The delete request starts only after the user confirms, and only
								// if the device is online.
								loadDeleteGoodsInfoToCarAsyncTask();
							}
						});
						
						public_help_dialog_cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								public_help_dialog.dismiss();
							}
						});
					}
				}
			});
			//立即结算按钮
			shoppingCar_confirm = (Button) mView.findViewById(R.id.shoppingCar_confirm);
			shoppingCar_confirm.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					//进入结算流程，但其实要检查被商品被选中的个数，0的话就提示
					List<String> confirmListOrderItem = new ArrayList<String>();
					// Checkout collects the pdt_id of every selected item, gifts included. A
					// selected item with disable "1" and a non-empty errMsg blocks checkout, and
					// the toast names the last such item. Example: selected A (fine) and B
					// (disable "1", errMsg X) gives the toast "B，该X！" and no navigation.
					int seletedNum = 0;
					boolean disable = false;
					String goodsName = "";
					for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
						if (carGoodsInfo.isContentSelected()) {
							seletedNum++;
							confirmListOrderItem.add(carGoodsInfo.getPdt_id());
							if(GyUtils.isNotEmpty(carGoodsInfo.getDisable()) && "1".equals(carGoodsInfo.getDisable())
									&& GyUtils.isNotEmpty(carGoodsInfo.getErrMsg())){
								//说明是上下架商品
								goodsName = carGoodsInfo.getG_name()+"，该"+carGoodsInfo.getErrMsg()+"！";
								disable = true;
							}
						}
					}
					if(seletedNum==0){
						Toast.makeText(getActivity(), "请选择商品！", Toast.LENGTH_SHORT).show();
					} else if(disable && GyUtils.isNotEmpty(goodsName)){
						Toast.makeText(getActivity(), goodsName, Toast.LENGTH_SHORT).show();
					} else {
						// The shared id list is replaced, not appended to, so ids from an earlier
						// checkout do not remain.
						Constants.confirmListOrderItem.clear();
						Constants.confirmListOrderItem.addAll(confirmListOrderItem);
						Intent intent = new Intent(getActivity(), OrderActivity.class);
		        		startActivity(intent);
		        		getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				}
			});
			shoppingCar_content_lay_empty_goHome.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// Acts only when the shared tab radio group and tab adapter both exist. It
					// clears the check, switches to the first tab's id through onCheckedChanged,
					// then redraws that tab's icon and color by hand.
					if(GyUtils.isNotEmpty(Constants.mRadioGroup) && GyUtils.isNotEmpty(Constants.fragmentTabAdapter)){
						//清楚选择
						Constants.mRadioGroup.clearCheck();
						//回到首页
						Constants.fragmentTabAdapter.onCheckedChanged(Constants.mRadioGroup, Constants.mRadioGroup.getChildAt(0).getId());
						//重置按钮导航
						Drawable drawable1 = getActivity().getBaseContext().getResources().getDrawable(R.drawable.home_2);
	        			// setCompoundDrawables draws a drawable at its own bounds, so bounds are
	        			// set to its intrinsic minimum size first.
	        			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
	        			((RadioButton)Constants.mRadioGroup.getChildAt(0)).setCompoundDrawables(null, drawable1, null, null);
	        			((RadioButton)Constants.mRadioGroup.getChildAt(0)).setTextColor(Color.parseColor("#E06F0F"));
					} 
				}
			});
			//购物车列表
			mListView = (ListView) mView.findViewById(R.id.shopping_car_list);
		} catch (Exception e) {
			// Errors are logged and sent to the crash reporter, not rethrown.
			Log.e(TAG, "initUI()："+e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	/**
	 * 初始化数据
	 */
	public void initData() {
		try {
			//购物车右侧选择框的点击事件
			shopping_car_title_right_image.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					// When everything is selected, this clears both flags on every item and strips
					// gifts. It then refreshes the adapter and bottom bar with null price data,
					// which resets the total to zero.
					if(isAllSelected){//此时为全选
						//首先将全选按钮的图片设置为半选
						shopping_car_title_right_image.setImageResource(R.drawable.gouhei);
						//重置模式的List集合
						if(Constants.listOrderItem!=null && Constants.listOrderItem.size()>0){
							for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
								carGoodsInfo.setTitleSelected(false);
								carGoodsInfo.setContentSelected(false);
							}
						}
						//每次都要清楚赠品，然后再查询赠品
						cleanCarZp();
						//更新 购物车里面的商品列表
						Constants.shoppingCarItemAdapter.dataIsChange(null);
						// The field, not the icon, decides which branch the next tap takes.
						isAllSelected = false;
						//隐藏或显示底部布局（里面有金额和结算）
						isShowOrHideBottomLay(null);
					} else {//此时为半选
						//首先将全选按钮改为全选
						shopping_car_title_right_image.setImageResource(R.drawable.gou);
						//重置模式的List集合
						if(Constants.listOrderItem!=null && Constants.listOrderItem.size()>0){
							for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
								carGoodsInfo.setTitleSelected(true);
								carGoodsInfo.setContentSelected(true);
							}
						}
						//调用后台接口，查询商品是否有赠品优惠活动
						loadQueryCarAsyncTask();
						// The flag is set before the query returns. If the device is offline or
						// the query fails, the items stay selected without any server price.
						isAllSelected = true;
					}
				}
			});
			//为自定义集合购物车接设置适配器
			Constants.shoppingCarItemAdapter = new ShoppingCarItemAdapter(mView.getContext(), shopping_car_title_right_image, this, 
					shoppingCar_content_lay_empty, shoppingCar_content_lay_haveGoods);
			// The adapter is published through Constants so the async tasks here reach the same
			// instance that the list view shows.
			mListView.setAdapter(Constants.shoppingCarItemAdapter);
			//刷新购物车中 商品集合总件数
			shoppingCar_goodsSum.setText("("+Constants.listOrderItem.size()+")");//将其赋值到静态变量用来其他Adapter的变更
			Constants.shoppingCar_goodsSum = shoppingCar_goodsSum;
			// An empty list shows the empty panel with its go-home button; otherwise the goods
			// panel is shown.
			if(GyUtils.isEmpty(Constants.listOrderItem) && Constants.listOrderItem.size()==0){
				//空对象视图
				shoppingCar_content_lay_empty.setVisibility(View.VISIBLE);
				//有对象视图
				shoppingCar_content_lay_haveGoods.setVisibility(View.GONE);
			} else {
				//空对象视图
				shoppingCar_content_lay_empty.setVisibility(View.GONE);
				//有对象视图
				shoppingCar_content_lay_haveGoods.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Log.e(TAG, "initData()："+e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	/**
	 * 是否显示或隐藏 底部布局（里面有金额和结算）
	 */
	public void isShowOrHideBottomLay(AryPriceData aryPriceData){
		// The loop skips gifts (type "2"). Any selected item shows the bar, and any unselected
		// item means not all are selected. The local isAllSelected shadows the field and only
		// picks the icon; the field keeps its value.
		try {
			if(Constants.listOrderItem!=null && Constants.listOrderItem.size()>0){
				boolean isSelected = false;
				//遍历被选中的
				boolean isAllSelected = true;//首先假设全选，然后做出判断
				int selectedNum = 0;
				for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
					if(!"2".equals(carGoodsInfo.getGoodsType())){//如果不是赠品
						if(carGoodsInfo.isContentSelected()){
							if(shopping_car_bottom_lay.getVisibility()==View.GONE){
								shopping_car_bottom_lay.setVisibility(View.VISIBLE);
							}
							isSelected = true;
						} else {
							isAllSelected = false;
						}
					} 
				}
				
				// The total and count come only from server price data. Example: all_price "128.5"
				// and all_nums "3" show isNumberTow("128.5") and "去结算(3)". A value that fails to
				// parse throws NumberFormatException, which is caught below after the bar may
				// already be shown.
				if(GyUtils.isNotEmpty(aryPriceData)){
					if(GyUtils.isNotEmpty(aryPriceData.getAll_price())){
						shoppCarSelectedGoodsCount = Double.valueOf(aryPriceData.getAll_price());
					}
					if(GyUtils.isNotEmpty(aryPriceData.getAll_nums())){
						selectedNum = Integer.valueOf(aryPriceData.getAll_nums());
					}
				} 
				// With no selected non-gift item, the bar is hidden and the total, icon and button
				// text are reset.
				if(!isSelected){
					if(shopping_car_bottom_lay.getVisibility()==View.VISIBLE){
						shopping_car_bottom_lay.setVisibility(View.GONE);
					}
					shoppCarSelectedGoodsCount = 0D;
					shoppingCar_count.setText("0.00");
					//首先将全选按钮的图片设置为半选
					shopping_car_title_right_image.setImageResource(R.drawable.gouhei);
					shoppingCar_confirm.setText("去结算");
				} else {
					shoppingCar_count.setText(GyUtils.isNumberTow(String.valueOf(shoppCarSelectedGoodsCount)));
					// The total is zeroed after each display. A later call with null price data
					// while items are selected therefore shows a zero total, not the last one.
					shoppCarSelectedGoodsCount = 0D;
					if(isAllSelected){
						shopping_car_title_right_image.setImageResource(R.drawable.gou);
					} else {
						//首先将全选按钮的图片设置为半选
						shopping_car_title_right_image.setImageResource(R.drawable.gouhei);
					}
					// The count appears on the button only when the server sent a positive
					// all_nums.
					if(selectedNum>0){
						shoppingCar_confirm.setText("去结算("+selectedNum+")");
					} else {
						shoppingCar_confirm.setText("去结算");
					}
				}
			} else {
				// An empty or null cart resets the bar the same way as having nothing selected.
				if(shopping_car_bottom_lay.getVisibility()==View.VISIBLE){
					shopping_car_bottom_lay.setVisibility(View.GONE);
				}
				shoppCarSelectedGoodsCount = 0D;
				shoppingCar_count.setText("0.00");
				//首先将全选按钮的图片设置为半选
				shopping_car_title_right_image.setImageResource(R.drawable.gouhei);
				shoppingCar_confirm.setText("去结算");
			}
		} catch (NumberFormatException e) {
			Log.e(TAG, "isShowOrHideBottomLay()："+e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
	
	public void loadEditGoodsInfoToCarAsyncTask(String pdt_id, String num){
		// Offline, a toast is shown and no task starts, so the quantity is not sent.
		if (MainApplication.thisApplication.isConnected()) {
			EditGoodsInfoToCarAsyncTask editGoodsInfoToCarAsyncTask = new EditGoodsInfoToCarAsyncTask(pdt_id, num);
			editGoodsInfoToCarAsyncTask.execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Sends a new quantity for one product, together with the current selection as sgp, so the
	 * server can return the updated price for the selected items.
	 */
	class EditGoodsInfoToCarAsyncTask extends AsyncTask<Void, Void, Map<String, List<AryPriceData>>> {
		private String pdt_id, num, sgp;
		public EditGoodsInfoToCarAsyncTask(String pdt_id, String num){
			this.pdt_id = pdt_id;
			this.num = num;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// show returns the dialog, which is kept in the field so onPostExecute can dismiss
			// that same instance.
			progressDialog = progressDialog.show(getActivity(),"添加中...", true, null);
		}
		@Override
		protected Map<String, List<AryPriceData>> doInBackground(Void... params) {
			Log.i(TAG, "修改购物车商品数量：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<AryPriceData>> resultMap = new HashMap<String, List<AryPriceData>>();
			try {
				//获取勾选的商品
				sgp = getSeletedByCar();
				if(GyUtils.isNotEmpty(Constants.member_info)){
					// Without member_info no request is made; the empty map then takes the error
					// branch and shows just "！".
					resultMap = dataService.editCarGoodsInfo(Constants.member_info.getM_id(), pdt_id, num, sgp);
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return resultMap;
		}
		@Override
		protected void onPostExecute(Map<String, List<AryPriceData>> resultMap) {
			super.onPostExecute(resultMap);
			// The server's price data is applied only when something is selected. Otherwise the
			// rows are just redrawn, and the bottom bar is not recalculated here.
			if(resultMap.containsKey("SUCCESS")){//说明执行成功
				if(GyUtils.isNotEmpty(sgp)){
					List<AryPriceData> list = resultMap.get("SUCCESS");
					AryPriceData aryPriceData = null;
					if(GyUtils.isNotEmpty(list)){
						aryPriceData = list.get(0);
					}
					if(GyUtils.isNotEmpty(Constants.shoppingCarItemAdapter)){
						Constants.shoppingCarItemAdapter.dataIsChange(aryPriceData);
					}
				} else {
					Constants.shoppingCarItemAdapter.notifyDataSetChanged();
				} 
			} else {
				String key = "";
				// On failure the key of the first map entry is the message shown to the user.
				Iterator<Map.Entry<String, List<AryPriceData>>> it = resultMap.entrySet().iterator();
				if (it.hasNext()) {
					Map.Entry<String, List<AryPriceData>> entry = it.next();
					key = entry.getKey();
				}
				Toast.makeText(getActivity(), key+"！", Toast.LENGTH_SHORT).show();
			}
			progressDialog.dismiss();
		}
	}
	
	/***
	 * 删除购物车中的商品
	 */
	public void loadDeleteGoodsInfoToCarAsyncTask(){
		if (MainApplication.thisApplication.isConnected()) {
			DeleteGoodsInfoToCarAsyncTask deleteGoodsInfoToCarAsyncTask = new DeleteGoodsInfoToCarAsyncTask();
			deleteGoodsInfoToCarAsyncTask.execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Deletes each product in listDeleteCarGoodsInfo that is still selected, with one request per
	 * product. resultMap keeps only the last response, so the outcome shown reflects the last
	 * deletion.
	 */
	class DeleteGoodsInfoToCarAsyncTask extends AsyncTask<Void, Void, Map<String, List<CarGoodsInfo>>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(getActivity(),"删除中...", true, null);
		}
		@Override
		protected Map<String, List<CarGoodsInfo>> doInBackground(Void... params) {
			Log.i(TAG, "删除商品：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<CarGoodsInfo>> resultMap = new HashMap<String, List<CarGoodsInfo>>();
			try {
				if(GyUtils.isNotEmpty(Constants.member_info)){
					for (CarGoodsInfo carGoodsInfo : listDeleteCarGoodsInfo) {
						if (carGoodsInfo.isContentSelected()) {
							resultMap = dataService.deleteCarGoodsInfo(Constants.member_info.getM_id(), carGoodsInfo.getPdt_id());
						}
					}
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return resultMap;
		}
		@Override
		protected void onPostExecute(Map<String, List<CarGoodsInfo>> resultMap) {
			super.onPostExecute(resultMap);
			if(resultMap.containsKey("SUCCESS")){//说明执行成功
				if(GyUtils.isNotEmpty(Constants.shoppingCarItemAdapter)){
					Constants.shoppingCarItemAdapter.dataIsChange(null);
				}
			} else {
				String key = "";
				Iterator<Map.Entry<String, List<CarGoodsInfo>>> it = resultMap.entrySet().iterator();
				if (it.hasNext()) {
					Map.Entry<String, List<CarGoodsInfo>> entry = it.next();
					key = entry.getKey();
				}
				// An error key containing "获取购物车失败" refreshes the adapter instead of showing a
				// toast.
				if(GyUtils.isNotEmpty(key) && key.contains("获取购物车失败")){
					if(GyUtils.isNotEmpty(Constants.shoppingCarItemAdapter)){
						Constants.shoppingCarItemAdapter.dataIsChange(null);
					}
				} else {
					Toast.makeText(getActivity(), key+"！", Toast.LENGTH_SHORT).show();
				}
			}
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 延时后重置购物车中商品的选中状态
	 */
	public void loadJumpToOrderConfirmAsyncTask(){
		// A network check is made although the task sends no request. Offline, the selection is
		// left as it was.
		if (MainApplication.thisApplication.isConnected()) {
			JumpToOrderConfirmAsyncTask jumpToOrderConfirmAsyncTask = new JumpToOrderConfirmAsyncTask();
			jumpToOrderConfirmAsyncTask.execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Waits 500 ms off the UI thread, then on the UI thread clears the flags of each selected item
	 * (firstItem too). It also hides and zeroes the bottom bar, resets the select-all icon and
	 * field, strips gifts and refreshes the list.
	 */
	class JumpToOrderConfirmAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			SystemClock.sleep(500);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if(GyUtils.isNotEmpty(Constants.listOrderItem) && Constants.listOrderItem.size()>0){
					//遍历被选中的
					for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
						if(carGoodsInfo.isContentSelected()){
							carGoodsInfo.setFirstItem(false);
							carGoodsInfo.setTitleSelected(false);
							carGoodsInfo.setContentSelected(false);
						} 
					}
				}
				if(shopping_car_bottom_lay.getVisibility()==View.VISIBLE){
					shopping_car_bottom_lay.setVisibility(View.GONE);
				}
				shoppCarSelectedGoodsCount = 0D;
				shoppingCar_count.setText("0.00");
				//首先将全选按钮的图片设置为半选
				shopping_car_title_right_image.setImageResource(R.drawable.gouhei);
				isAllSelected = false;
				//每次都要清楚赠品，然后再查询赠品
				cleanCarZp();
				//更新 购物车 里面的商品列表
				Constants.shoppingCarItemAdapter.dataIsChange(null);
			} catch (Exception e) {
				// Exceptions here are only reported to the crash manager, not logged.
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
		}
	}

	/**
	 * 根据选中的商品查询商品是否有赠品
	 */
	public void loadQueryCarAsyncTask(){
		if (MainApplication.thisApplication.isConnected()) {
			QueryCarAsyncTask queryCarAsyncTask = new QueryCarAsyncTask();
			queryCarAsyncTask.execute();
		} else {
			Toast.makeText(getActivity(), "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Asks the server for price and gift data for the current selection, without a progress
	 * dialog. On success the first AryPriceData goes to the adapter, which then rebuilds the cart
	 * with any added gifts.
	 */
	class QueryCarAsyncTask extends AsyncTask<Void, Void, Map<String, List<AryPriceData>>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Map<String, List<AryPriceData>> doInBackground(Void... params) {
			Log.i(TAG, "根据选中的商品查询是否有赠品：");
			DataService dataService = new DataServiceImpl();
			Map<String, List<AryPriceData>> resultMap = new HashMap<String, List<AryPriceData>>();
			try {
				String sgpParams = getSeletedByCar();
				if(GyUtils.isNotEmpty(Constants.member_info)){
					resultMap = dataService.getCarGoodsInfo(Constants.member_info.getM_id(), sgpParams);
				}
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				PgyCrashManager.reportCaughtException(getActivity(), e);
			}
			return resultMap;
		}
		@Override
		protected void onPostExecute(Map<String, List<AryPriceData>> resultMap) {
			super.onPostExecute(resultMap);
			if(resultMap.containsKey("SUCCESS")){//说明执行成功
				List<AryPriceData> list = resultMap.get("SUCCESS");
				AryPriceData aryPriceData = null;
				if(GyUtils.isNotEmpty(list)){
					aryPriceData = list.get(0);
				}
				//全更性更新整个购物车  此时因为有添加赠品
				Constants.shoppingCarItemAdapter.dataIsChange(aryPriceData);
			} else {
				String key = "";
				Iterator<Map.Entry<String, List<AryPriceData>>> it = resultMap.entrySet().iterator();
				if (it.hasNext()) {
					Map.Entry<String, List<AryPriceData>> entry = it.next();
					key = entry.getKey();
				}
				// An empty map, for example with no member_info, gives a toast of just "！".
				Toast.makeText(getActivity(), key+"！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 删除购物车中的所有赠品
	 */
	public void cleanCarZp(){
		// Keeps only items whose goodsType is "1", so gifts and any item with another or null type
		// are dropped. The list is cleared and refilled in place, so Constants keeps the same list
		// object. Example: types [1, 2, 1] become [1, 1].
		List<CarGoodsInfo> list = new ArrayList<CarGoodsInfo>();
		if(GyUtils.isNotEmpty(Constants.listOrderItem)){
			for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
				//1为普通商品标记，只保留普通商品
				if("1".equals(carGoodsInfo.getGoodsType())){
					list.add(carGoodsInfo);
				}
			}
			//做赠品移除处理
			Constants.listOrderItem.clear();
			Constants.listOrderItem.addAll(list);
		}
	}
	
	/**
	 * 获取被购物车选中的商品的id,num参数
	 */
	public String getSeletedByCar(){
		// Builds one "g_id,pdt_id,pdt_nums;" entry for each selected non-gift item. Example: items
		// (10, 7, 2) and (11, 9, 1) give "10,7,2;11,9,1" once the trailing ';' is removed; with
		// nothing selected it returns "".
		StringBuffer sgp = new StringBuffer("");
		for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
			//2为赠品标记
			if(!"2".equals(carGoodsInfo.getGoodsType())){
				if(carGoodsInfo.isContentSelected()){
					sgp.append(carGoodsInfo.getG_id()+","+carGoodsInfo.getPdt_id()+","+carGoodsInfo.getPdt_nums()+";");
				}
			}
		}
		String sgpParams = "";
		// The length check keeps substring from getting an end index of -1 when nothing was
		// appended.
		if(GyUtils.isNotEmpty(sgp) && sgp.length()>0){
			sgpParams = sgp.toString().substring(0,sgp.toString().length()-1);
		}
		return sgpParams;
	}
	
	
}
