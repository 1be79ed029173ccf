/*
 * Binds a list of goods to search-result rows, each showing a picture, name, sales count, sale
 * price and struck-through market price. Tapping a row's cart icon disables the icon and starts a
 * chain of background tasks. QueryGoodsStandardTask opens the goods detail screen when the goods
 * have standards. Otherwise a logged-in member goes on to QueryGoodsPdtIdTask and then
 * AddGoodsInfoToCarAsyncTask, which adds one unit to the cart, while anyone else is sent to login.
 * The shared progressDialog field is shown by the first task and dismissed by whichever later step
 * ends the chain.
 */
package cn.com.gy.guanyib2c.activity.seach.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.login.LoginActivity;
import cn.com.gy.guanyib2c.activity.seach.ItemInfoSlidingActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.seach.GoodsInfo;
import cn.com.gy.guanyib2c.model.seach.GoodsStandard;
import cn.com.gy.guanyib2c.model.seach.GoodsStandardDetail;
import cn.com.gy.guanyib2c.model.shoppingCar.CarGoodsInfo;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pgyersdk.crash.PgyCrashManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Each task reads and reassigns the adapter's fields, so tasks must run on the adapter that
 * started the chain; every result is handled on the UI thread.
 */
public class SeachListDetailItemAdapter extends BaseAdapter {
	private final String TAG = getClass().getSimpleName();
	private Context mContext;
	/**
	 * Held by reference, not copied, so clearData empties the caller's own list too.
	 */
	private List<GoodsInfo> listData ;         
	private DisplayImageOptions options;
    /**
     * Replaced by the instance that show() returns in QueryGoodsStandardTask, so later tasks
     * dismiss that instance rather than the one passed in.
     */
    private CustomProgress progressDialog;
	
	public SeachListDetailItemAdapter(Context mContext,List<GoodsInfo> listData,CustomProgress progressDialog){
		this.mContext = mContext;
		this.listData = listData;
		this.progressDialog = progressDialog;
		options = GyUtils.getDisplayImageOptions();
	}
	@Override
	public int getCount() {
		return listData != null ? listData.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Only the upper bound is checked; a negative position still reaches List.get.
		return listData != null && listData.size() > arg0 ? listData.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}
	
	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {	
		final ViewHolder viewHolder;
		// The holder is created once per inflated row and kept in the view's tag, so recycled rows
		// skip the findViewById lookups.
		if (convertView == null) {	
			viewHolder = new ViewHolder();	
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=(RelativeLayout)inflater.inflate(R.layout.seach_list_detail_item,
					null);
			viewHolder.seach_detail_left_image = (ImageView) convertView.findViewById(R.id.seach_detail_left_image);
			viewHolder.seach_detail_itemTextName = (TextView) convertView.findViewById(R.id.seach_detail_itemTextName);
			viewHolder.seach_detail_itemTextSales = (TextView) convertView.findViewById(R.id.seach_detail_itemTextSales);
			viewHolder.seach_detail_itemTextPrice = (TextView) convertView.findViewById(R.id.seach_detail_itemTextPrice);
			viewHolder.seach_detail_pdt_market_price = (TextView) convertView.findViewById(R.id.seach_detail_pdt_market_price);
			viewHolder.seach_detail_addCar_image = (ImageView) convertView.findViewById(R.id.seach_detail_addCar_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		try {
			if(listData != null && listData.size() >0){                    //设置数据
				GoodsInfo goodsInfo = listData.get(position);
				if(goodsInfo != null){
					// The placeholder is set first because a recycled row still shows the previous
					// goods' image until the new load completes, and goods without a picture would
					// otherwise keep it.
					viewHolder.seach_detail_left_image.setImageResource(R.drawable.default_picture);
					String picture = goodsInfo.getG_picture();
					if(GyUtils.isNotEmpty(picture)){
						String imageUrlFull = picture;
						// A value without "http" is treated as an image key and wrapped in the
						// fixed image endpoint plus the 100x100 size suffix from Constants; full
						// URLs are used as they are.
						if(!imageUrlFull.contains("http")){
							imageUrlFull = "http://images.example/Erpapi/Tool/show?o="+picture+Constants.API_PICTURE_URL_END_100x100;
						}
						ImageLoader.getInstance().displayImage(imageUrlFull, viewHolder.seach_detail_left_image, options, animateFirstListener);
					}
					viewHolder.seach_detail_itemTextName.setText(goodsInfo.getG_name());
					viewHolder.seach_detail_itemTextSales.setText("销量："+goodsInfo.getG_salenum());
					viewHolder.seach_detail_itemTextPrice.setText("￥"+GyUtils.isNumberTow(goodsInfo.getPdt_sale_price()));
					viewHolder.seach_detail_pdt_market_price.setText("￥"+GyUtils.isNumberTow(goodsInfo.getPdt_market_price()));
					// Flags are replaced, not combined, on the recycled TextView's paint, so the
					// strike-through is set again on every bind.
					viewHolder.seach_detail_pdt_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					// The goods id rides on the view's tag, and the click handler reads it at
					// click time, so a recycled icon always acts on the row it currently shows.
					viewHolder.seach_detail_addCar_image.setTag(goodsInfo.getG_id());
					viewHolder.seach_detail_addCar_image.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The icon stays disabled until a task in the chain re-enables it,
							// which blocks double taps from starting two chains.
							v.setEnabled(false);
							loadQueryGoodsStandardTask(v.getTag().toString(),v);
						}
					});
				}
			}
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(mContext, e);
		}
		
		return convertView;
	}

	private void loadQueryGoodsStandardTask(String g_id,View view){
		if(MainApplication.thisApplication.isConnected()){//进行网络检测
			new QueryGoodsStandardTask(g_id,view).execute();
		}else{
			Toast.makeText(mContext, "很抱歉，当前您的网络请求超时！",Toast.LENGTH_SHORT).show();
			// Only this offline branch re-enables the icon here; the other two loaders show the
			// toast without touching any view.
			view.setEnabled(true);
		}
	}
	
	private void loadQueryGoodsPdtIdTask(String g_id,View view){
		if(MainApplication.thisApplication.isConnected()){//进行网络检测
			new QueryGoodsPdtIdTask(g_id,view).execute();
		}else{
			Toast.makeText(mContext, "很抱歉，当前您的网络请求超时！",Toast.LENGTH_SHORT).show();
		}
	}
	
	private void loadAddGoodsInfoToCarAsyncTask(String pdt_id){
		if(MainApplication.thisApplication.isConnected()){//进行网络检测
			new AddGoodsInfoToCarAsyncTask(pdt_id).execute();
		}else{
			Toast.makeText(mContext, "很抱歉，当前您的网络请求超时！",Toast.LENGTH_SHORT).show();
		}
	}
	
	class ViewHolder {	
		public ImageView seach_detail_left_image;
		public TextView seach_detail_itemTextName;
		public TextView seach_detail_itemTextSales;
		public TextView seach_detail_itemTextPrice;
		public TextView seach_detail_pdt_market_price;
		public ImageView seach_detail_addCar_image;
	}
	
	/**
	 * Fails with a NullPointerException if the adapter was built with a null list.
	 */
	public void clearData(){
		listData.clear();
		notifyDataSetChanged();
	}
	
	class QueryGoodsStandardTask extends AsyncTask<Void, Void, Map<String,List<GoodsStandard>>>{
		private String g_id;
		private View view;
		public QueryGoodsStandardTask(String g_id,View view) {
			this.g_id = g_id;
			this.view = view;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog appears before the request and stays up across the hand-off to the next
			// task when the member branch is taken.
			progressDialog = progressDialog.show(mContext, "请等待...",
                    true, null);
		}
		@Override
		protected Map<String,List<GoodsStandard>> doInBackground(Void... arg0) {
			Log.i(TAG, "查询商品规格：");
			DataService dataService = new DataServiceImpl();
			// If the service throws, this empty map is returned, so onPostExecute skips the
			// success branch and goes to the member check.
			Map<String,List<GoodsStandard>> resultMap = new HashMap<String, List<GoodsStandard>>();
			try {
				resultMap = dataService.getGoodsStandard(g_id);
			} catch (Exception e) {
				Log.e(TAG, "dataService.getGoodsStandard(g_id)："+e.getMessage());
				PgyCrashManager.reportCaughtException(mContext, e);
			}
			return resultMap;
		} 

		@Override
		protected void onPostExecute(Map<String,List<GoodsStandard>> resultMap) {
			super.onPostExecute(resultMap);
			try {
				// Success means a non-empty list under the SUCCESS key; the detail screen receives
				// only g_id and loads the standards itself.
				if (resultMap.containsKey("SUCCESS") && resultMap.get("SUCCESS").size() > 0) {
					progressDialog.dismiss();
					List<GoodsStandard> listGoodsStandard = resultMap.get("SUCCESS");
					if(GyUtils.isNotEmpty(listGoodsStandard) && listGoodsStandard.size()>0){
						Intent itemInfoActivity = new Intent(mContext,ItemInfoSlidingActivity.class);
						itemInfoActivity.putExtra("g_id", g_id);
						mContext.startActivity(itemInfoActivity);
						((Activity)mContext).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
					view.setEnabled(true);
				} else if(!GyUtils.isEmpty(Constants.member_info) && !GyUtils.isEmpty(Constants.member_info.getM_id())){
					loadQueryGoodsPdtIdTask(g_id, view);
				}else{
					// No logged-in member, so the dialog is dismissed and the login screen opens
					// instead.
					progressDialog.dismiss();
					Intent intent = new Intent(mContext,LoginActivity.class);
					mContext.startActivity(intent);
					((Activity)mContext).overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					view.setEnabled(true);
				}
			} catch (Exception e) {
				Log.e(TAG, "查询商品规格	第三步 QueryGoodsStandardTask："+e.getMessage());
				PgyCrashManager.reportCaughtException(mContext, e);
			}
		}
	}

	class QueryGoodsPdtIdTask extends AsyncTask<Void, Void, Map<String,List<GoodsStandardDetail>>>{
		private String g_id;
		private View view;
		public QueryGoodsPdtIdTask(String g_id,View view) {
			this.g_id = g_id;
			this.view = view;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Map<String,List<GoodsStandardDetail>> doInBackground(Void... arg0) {
			Log.i(TAG, "查询pdt_id：");
			DataService dataService = new DataServiceImpl();
			Map<String,List<GoodsStandardDetail>> resultMap = new HashMap<String, List<GoodsStandardDetail>>();
			try {
				// The standard-less goods' own record stands in for a single SKU: fields from the
				// first SUCCESS entry are copied into one GoodsStandardDetail.
				Map<String,List<GoodsInfo>> resultMapGoodsInfo = dataService.getGoodsInfo(g_id);
				if(resultMapGoodsInfo.containsKey("SUCCESS") && GyUtils.isNotEmpty(resultMapGoodsInfo.get("SUCCESS"))){
					List<GoodsInfo> list = resultMapGoodsInfo.get("SUCCESS");
					if(GyUtils.isNotEmpty(list) && list.size() > 0){
						GoodsInfo goodsInfo = list.get(0);
						if(GyUtils.isNotEmpty(goodsInfo) && GyUtils.isNotEmpty(goodsInfo)){
							List<GoodsStandardDetail> listSkus = new ArrayList<GoodsStandardDetail>();
							GoodsStandardDetail sku = new GoodsStandardDetail();
							sku.setSku_id(goodsInfo.getSkuid());
							sku.setNum_iid(goodsInfo.getNum_iid());
							sku.setPrice(goodsInfo.getPrice());
							sku.setMprice(goodsInfo.getMprice());
							sku.setQuantity(goodsInfo.getNum());
							listSkus.add(sku);
							resultMap.put("SUCCESS", listSkus);
						}
					}
				}
				// When nothing was built, the message itself becomes the map key with a null list,
				// and onPostExecute shows that key as its toast text.
				if(!resultMap.containsKey("SUCCESS")){
					resultMap.put("该商品无规格，不能购买", null);
				}
			} catch (Exception e) {
				Log.e(TAG, "dataService.getGoodsInfoPdt(g_id)："+e.getMessage());
				PgyCrashManager.reportCaughtException(mContext, e);
			}
			return resultMap;
		} 

		@Override
		protected void onPostExecute(Map<String,List<GoodsStandardDetail>> resultMap) {
			super.onPostExecute(resultMap);
			try {
				// A SUCCESS list is only accepted if its first entry has a non-empty sku_id; that
				// id is passed on as the pdt_id to add to the cart.
				if (resultMap.containsKey("SUCCESS")) {
					if (resultMap.get("SUCCESS").size() > 0){
						List<GoodsStandardDetail> listGoodsStandardDetail = resultMap.get("SUCCESS");
						if(GyUtils.isNotEmpty(listGoodsStandardDetail) && listGoodsStandardDetail.size()>0 && GyUtils.isNotEmpty(listGoodsStandardDetail.get(0)) && GyUtils.isNotEmpty(listGoodsStandardDetail.get(0).getSku_id())){
							GoodsStandardDetail goodsStandardDetail = listGoodsStandardDetail.get(0);
							// The add task is only queued here; execution then falls through to
							// the dismiss and re-enable below, which run before the add completes.
							loadAddGoodsInfoToCarAsyncTask(goodsStandardDetail.getSku_id());
						}else{
							progressDialog.dismiss();
							Toast.makeText(mContext, "该商品无规格，不能购买！",Toast.LENGTH_SHORT).show();
						}
					}else{
						progressDialog.dismiss();
						Toast.makeText(mContext, "该商品无规格，不能购买！",Toast.LENGTH_SHORT).show();
					}
				} else {
					// Failure results carry their message as a map key, so the first key found
					// becomes the text; the empty-data key is reworded to the no-standard message.
					String errorMsg = "";
					for (Map.Entry<String, List<GoodsStandardDetail>> entry : resultMap.entrySet()) {  
						errorMsg = entry.getKey();
						break;
					}  
					if("查询数据为空".equals(errorMsg)){
						errorMsg = "该商品无规格，不能购买";
					}
					Toast.makeText(mContext, errorMsg+"！",Toast.LENGTH_SHORT).show();
				}
				// Runs after every branch above, so the icon is re-enabled whether the chain
				// stopped here or continued.
				progressDialog.dismiss();
				view.setEnabled(true);
			} catch (Exception e) {
				Log.e(TAG, "根据商品Id查询pdt_id onPostExecute()："+e.getMessage());
				PgyCrashManager.reportCaughtException(mContext, e);
			}
		}
	}

	/**加入购物车*/
	class AddGoodsInfoToCarAsyncTask extends AsyncTask<Void, Void, Map<String,List<CarGoodsInfo>>>{
		private String pdt_id;
		public AddGoodsInfoToCarAsyncTask(String pdt_id) {
			this.pdt_id = pdt_id;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Map<String,List<CarGoodsInfo>> doInBackground(Void... arg0) {
			Log.i(TAG, "加入购物车：");
			DataService dataService = new DataServiceImpl();
			Map<String,List<CarGoodsInfo>> resultMap = new HashMap<String, List<CarGoodsInfo>>();
			try {
				// Without member info the map stays empty, so onPostExecute takes the failure
				// branch and the toast shows only the exclamation mark.
				if(GyUtils.isNotEmpty(Constants.member_info)){
					// Always adds quantity "1".
					resultMap = dataService.addCarGoodsInfo(Constants.member_info.getM_id(), pdt_id, "1");
				}
			} catch (Exception e) {
				Log.e(TAG, "dataService.addCarGoodsInfo()："+e.getMessage());
				PgyCrashManager.reportCaughtException(mContext, e);
			}
			return resultMap;
		} 

		@Override
		protected void onPostExecute(Map<String,List<CarGoodsInfo>> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			if(resultMap.containsKey("SUCCESS")){
				// Refreshes the cart list held in Constants, if one exists, so it shows the new
				// item.
				if(GyUtils.isNotEmpty(Constants.shoppingCarItemAdapter)){
					Constants.shoppingCarItemAdapter.dataIsChange(null);
				}
				Toast.makeText(mContext, "加入购物车成功！",Toast.LENGTH_SHORT).show();
			}else{
				String errorMsg = "";
				// As in QueryGoodsPdtIdTask, the first key is taken as the error message; a
				// HashMap has no order, so a map with several keys gives no fixed choice.
				for (Map.Entry<String, List<CarGoodsInfo>> entry : resultMap.entrySet()) {  
					errorMsg = entry.getKey();
					break;
				}  
				Toast.makeText(mContext, errorMsg+"！",Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * One listener is shared by all rows, so the set of already-shown URIs covers the whole list.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * Synchronized because image-loader callbacks may arrive from more than one thread;
		 * entries are never removed.
		 */
		private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first completed load of each URI fades in over 500 ms; later loads,
				// such as rows scrolled back into view, appear at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
