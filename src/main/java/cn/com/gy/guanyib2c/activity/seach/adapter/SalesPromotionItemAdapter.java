/*
 * Binds list rows for two kinds of promotion items, picking the data by c_id: "-101" shows the
 * GroupPurchase list, "-102" the SeckillPurchase list, and any other value gives an empty list.
 * getView reuses row views through ViewHolder and fills in the picture, title, sales count, price
 * and struck-through market price. It then restarts the row's TimerTextView countdown toward the
 * item's start or end time. Pictures come from an SD-card cache when present, otherwise from one
 * of two AsyncTasks that download, show and cache them, guarded by the ImageView tag. Each started
 * timer is added to the shared Constants.listTimerTextView.
 */
package cn.com.gy.guanyib2c.activity.seach.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.model.seach.GroupPurchase;
import cn.com.gy.guanyib2c.model.seach.SeckillPurchase;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.PictureManage;
import cn.com.gy.guanyib2c.util.TimerTextView;

import com.pgyersdk.crash.PgyCrashManager;

import java.util.List;

public class SalesPromotionItemAdapter extends BaseAdapter {
	
	/**
	 * Used as the log tag in the image tasks' error messages.
	 */
	private final String TAG = this.getClass().getSimpleName();
	
	private CustomProgress progressDialog;
	private Context mContext;
	private List<GroupPurchase> listDataTg;
	private List<SeckillPurchase> listDataMs;
	/**
	 * Chooses which of the two lists getCount, getItem and getView read; it is fixed at
	 * construction.
	 */
	private String c_id;
	
	public SalesPromotionItemAdapter(Context mContext,
			List<GroupPurchase> listDataTg,
			List<SeckillPurchase> listDataMs,
			CustomProgress progressDialog,String c_id) {
		super();
		this.mContext = mContext;
		this.listDataTg = listDataTg;
		this.listDataMs = listDataMs;
		this.progressDialog = progressDialog;
		this.c_id = c_id;
	}

	@Override
	public int getCount() {
		int count = 0;
		// A null list, or a c_id other than "-101" or "-102", gives a count of 0, so no rows are
		// drawn.
		if("-101".equals(c_id)){
			if(listDataTg != null){
				count = listDataTg.size();
			}
		}else if("-102".equals(c_id)){
			if(listDataMs != null){
				count = listDataMs.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		if("-101".equals(c_id)){
			// Returns null rather than throwing when the position is past the end of the active
			// list.
			if(listDataTg != null && listDataTg.size() > position){
				return listDataTg.get(position);
			}
		}else if("-102".equals(c_id)){
			if(listDataMs != null && listDataMs.size() > position){
				return listDataMs.get(position);
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no recycled view; otherwise the holder stored
		// in the view's tag gives its child views without another findViewById.
		ViewHolder viewHolder ;
		if(convertView==null){
			viewHolder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (RelativeLayout)mInflater.inflate(R.layout.sales_promotion_item, null); 
			viewHolder.sales_promotion_left_image = (ImageView)convertView.findViewById(R.id.sales_promotion_left_image);
			viewHolder.sales_promotion_itemTextName = (TextView)convertView.findViewById(R.id.sales_promotion_itemTextName);
			viewHolder.sales_promotion_itemTextSales = (TextView)convertView.findViewById(R.id.sales_promotion_itemTextSales);
			viewHolder.sales_promotion_itemTextPrice = (TextView)convertView.findViewById(R.id.sales_promotion_itemTextPrice);
			viewHolder.sales_promotion_market_price = (TextView)convertView.findViewById(R.id.sales_promotion_market_price);
			viewHolder.sales_promotion_timer_tv = (TimerTextView)convertView.findViewById(R.id.sales_promotion_timer_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		try{
			if("-101".equals(c_id)){
				if(listDataTg != null && listDataTg.size() > 0){
					// Load picture
					GroupPurchase groupPurchase = listDataTg.get(position);
					if(groupPurchase != null){
						// Resets the default picture first, so that a recycled row does not keep
						// the previous item's bitmap while this item's picture loads or when it
						// has none.
						viewHolder.sales_promotion_left_image.setImageResource(R.drawable.default_picture);
						viewHolder.sales_promotion_left_image.setScaleType(ScaleType.CENTER_INSIDE);
						// Loading is tried only while the item's picture flag is true; a task that
						// fails or finds its view reused sets it to false, and later binds of that
						// item keep the default picture.
						if(groupPurchase.isHavePicture()){
							String imageUrl = groupPurchase.getGp_picture();
							if(GyUtils.isNotEmpty(imageUrl)){
								// Tags the view with this URL so a finished download can check the
								// view still belongs to this item before showing its bitmap.
								viewHolder.sales_promotion_left_image.setTag(imageUrl);
								// The cache file name is the result of PictureManage.subImageUrl
								// on the URL with "small_" in front; the download task saves under
								// the same name, so the next bind finds it here.
								String imageName = "small_" + PictureManage.subImageUrl(imageUrl);
								// Use the cached image from the SD card if present
								Bitmap bitmapImg = PictureManage.getImageFromSDCard(imageName);
								// On a cache miss a background download starts, and the default
								// picture stays until it finishes.
								if(GyUtils.isEmpty(bitmapImg)){
									try {
										// Asynchronous load picture
										new ImageAsynTgTask(imageUrl,imageName,viewHolder.sales_promotion_left_image,groupPurchase).execute();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}else{
									viewHolder.sales_promotion_left_image.setImageBitmap(bitmapImg);
									viewHolder.sales_promotion_left_image.setScaleType(ScaleType.FIT_CENTER);
									groupPurchase.setHavePicture(true);
								}
							}
						}
						viewHolder.sales_promotion_itemTextName.setText(groupPurchase.getGp_title());
						viewHolder.sales_promotion_itemTextSales.setText(groupPurchase.getGp_now_number()+"人购买");
						// Prices are passed through GyUtils.isNumberTow and prefixed with the yuan
						// sign.
						viewHolder.sales_promotion_itemTextPrice.setText("￥"+GyUtils.isNumberTow(groupPurchase.getGp_price()));
						viewHolder.sales_promotion_market_price.setText("￥"+GyUtils.isNumberTow(groupPurchase.getCust_price()));
						// Draws the market price struck through next to the promotion price.
						viewHolder.sales_promotion_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						
						// Integer.valueOf throws NumberFormatException on a non-numeric id; the
						// outer catch reports it and leaves the row partly bound.
						viewHolder.sales_promotion_timer_tv.setId(Integer.valueOf(groupPurchase.getGp_id()));
						// A recycled row's timer may still be counting for its previous item, so
						// it is stopped and its queued callbacks removed before a new countdown
						// starts.
						viewHolder.sales_promotion_timer_tv.stopRun();
						viewHolder.sales_promotion_timer_tv.removeCallbacks( viewHolder.sales_promotion_timer_tv );	//释放线程
						// The tag records the phase: "1" once the start time has passed, with a
						// countdown to the end time, and "2" before it, with a countdown to the
						// start time.
						boolean isThan = GyUtils.isBeforeNowDate(groupPurchase.getGp_start_time());
						if(isThan){
							//已经开始
							viewHolder.sales_promotion_timer_tv.setTag("1");
							if(GyUtils.isNotEmpty(groupPurchase.getGp_end_time())){
								// GyUtils.getDistanceTimes gives the span from now to the end time
								// as a long array, which the timer counts down from.
								long[] listTimes = GyUtils.getDistanceTimes(GyUtils.getNowDate(),groupPurchase.getGp_end_time());
								viewHolder.sales_promotion_timer_tv.setTimes(listTimes);
								// With no end time the timer is stopped and not restarted.
								Constants.listTimerTextView.add(viewHolder.sales_promotion_timer_tv.beginRun(null));
							}
						}else{
							viewHolder.sales_promotion_timer_tv.setTag("2");
							//尚未开始
							if(GyUtils.isNotEmpty(groupPurchase.getGp_start_time())){
								long[] listTimes = GyUtils.getDistanceTimes(GyUtils.getNowDate(),groupPurchase.getGp_start_time());
								viewHolder.sales_promotion_timer_tv.setTimes(listTimes);
								Constants.listTimerTextView.add(viewHolder.sales_promotion_timer_tv.beginRun(null));
							}
						}
					}
				}
			}else if("-102".equals(c_id)){
				if(listDataMs != null && listDataMs.size() > 0){
					// Load picture
					SeckillPurchase seckillPurchase = listDataMs.get(position);
					if(seckillPurchase != null){
						viewHolder.sales_promotion_left_image.setImageResource(R.drawable.default_picture);
						viewHolder.sales_promotion_left_image.setScaleType(ScaleType.CENTER_INSIDE);
						if(seckillPurchase.isHavePicture()){
							String imageUrl = seckillPurchase.getSp_picture();
							if(GyUtils.isNotEmpty(imageUrl)){
								viewHolder.sales_promotion_left_image.setTag(imageUrl);
								String imageName = "small_" + PictureManage.subImageUrl(imageUrl);
								// Use the cached image from the SD card if present
								Bitmap bitmapImg = PictureManage.getImageFromSDCard(imageName);
								if(GyUtils.isEmpty(bitmapImg)){
									try {
										// Asynchronous load picture
										new ImageMsAsynTask(imageUrl,imageName,viewHolder.sales_promotion_left_image,seckillPurchase).execute();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}else{
									viewHolder.sales_promotion_left_image.setImageBitmap(bitmapImg);
									viewHolder.sales_promotion_left_image.setScaleType(ScaleType.FIT_CENTER);
									seckillPurchase.setHavePicture(true);
								}
							}
						}
						viewHolder.sales_promotion_itemTextName.setText(seckillPurchase.getSp_title());
						viewHolder.sales_promotion_itemTextSales.setText(seckillPurchase.getSp_now_number()+"人购买");
						viewHolder.sales_promotion_itemTextPrice.setText("￥"+GyUtils.isNumberTow(seckillPurchase.getSp_price()));
						viewHolder.sales_promotion_market_price.setText("￥"+GyUtils.isNumberTow(seckillPurchase.getCust_price()));
						viewHolder.sales_promotion_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
						
						// This branch does not assign an id to the timer view.
						viewHolder.sales_promotion_timer_tv.stopRun();
						viewHolder.sales_promotion_timer_tv.removeCallbacks( viewHolder.sales_promotion_timer_tv );	//释放线程
						boolean isThan = GyUtils.isBeforeNowDate(seckillPurchase.getSp_start_time());
						if(isThan){
							//已经开始
							viewHolder.sales_promotion_timer_tv.setTag("1");
							if(GyUtils.isNotEmpty(seckillPurchase.getSp_end_time())){
								long[] listTimes = GyUtils.getDistanceTimes(GyUtils.getNowDate(),seckillPurchase.getSp_end_time());
								viewHolder.sales_promotion_timer_tv.setTimes(listTimes);
								Constants.listTimerTextView.add(viewHolder.sales_promotion_timer_tv.beginRun(null));
							}
						}else{
							viewHolder.sales_promotion_timer_tv.setTag("2");
							//尚未开始
							if(GyUtils.isNotEmpty(seckillPurchase.getSp_start_time())){
								long[] listTimes = GyUtils.getDistanceTimes(GyUtils.getNowDate(),seckillPurchase.getSp_start_time());
								viewHolder.sales_promotion_timer_tv.setTimes(listTimes);
								Constants.listTimerTextView.add(viewHolder.sales_promotion_timer_tv.beginRun(null));
							}
						}
					}
				}
			}
		}catch(Exception e){
			// Any exception while binding is reported to the crash manager, and the row is
			// returned as far as it was filled.
			PgyCrashManager.reportCaughtException(mContext, e);
		}
		return convertView;
	}
	
	/**
	 * Holds a row's child views; it is stored in the row's tag when the row is inflated.
	 */
	class ViewHolder{  
		public ImageView sales_promotion_left_image;
		public TextView sales_promotion_itemTextName;
		public TextView sales_promotion_itemTextSales;
		public TextView sales_promotion_itemTextPrice;
		public TextView sales_promotion_market_price;
		public TimerTextView sales_promotion_timer_tv;
	}  
	
	/**
	 * The adapter keeps the list references passed to its constructor, so this empties the
	 * caller's lists; notifying afterwards makes the view re-read a count of 0.
	 */
	public void clearData(){
		listDataTg.clear();
		listDataMs.clear();
		this.notifyDataSetChanged();
	}
	
	/************************************************************
	 * 异步获取图片
	 ************************************************************/
	private class ImageAsynTgTask extends AsyncTask<Void, Void, Bitmap> {
		private ImageView imageView;
		private String imageUrl;
		private String imageName;
		private GroupPurchase groupPurchase;
		
		/**
		 * Downloads one group-purchase picture off the main thread, then shows it in the given
		 * view and caches it under imageName.
		 */
		public ImageAsynTgTask(String imageUrl, String imageName,ImageView imageView,GroupPurchase groupPurchase) {
			this.imageUrl = imageUrl;
			this.imageName = imageName;
			this.imageView = imageView;
			this.groupPurchase = groupPurchase;
		}
		
		@Override
		protected Bitmap doInBackground(Void... params) {
			String imgUrl = imageUrl;
			// A URL without "http" is taken as a relative path and wrapped in the server's image
			// endpoint with the 100x100 size suffix from Constants.
			if(imageUrl.contains("http")){
				
			}else{
				imgUrl = "http://www.mall.example/Erpapi/Tool/show?o=" + imageUrl + Constants.API_PICTURE_URL_END_100x100;
			}
			return new PictureManage().loadImages(imgUrl);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			try{
				// The bitmap is shown only when the view's tag still equals this task's URL; if
				// the row was rebound to another item meanwhile, the result is dropped.
				if(GyUtils.isNotEmpty(result) && imageView.getTag() != null && imageView.getTag().equals(imageUrl)){
					imageView.setImageBitmap(result);
					imageView.setScaleType(ScaleType.FIT_CENTER);
					// 存储到sd卡
					PictureManage.saveImage(result,imageName);
					groupPurchase.setHavePicture(true);
				}else{
					// A null result or a reused view turns the item's picture flag off, which
					// stops getView from trying this picture again.
					groupPurchase.setHavePicture(false);
				}
			}catch (Exception e) {
				Log.e(TAG, "异步获取图片 onPostExecute()："+e.getMessage());
				PgyCrashManager.reportCaughtException(mContext, e);
			}
		}
		
	}
	
	/************************************************************
	 * 异步获取图片
	 ************************************************************/
	private class ImageMsAsynTask extends AsyncTask<Void, Void, Bitmap> {
		private ImageView imageView;
		private String imageUrl;
		private String imageName;
		private SeckillPurchase seckillPurchase;
		
		/**
		 * Works the same way as ImageAsynTgTask, but updates the picture flag of a
		 * SeckillPurchase.
		 */
		public ImageMsAsynTask(String imageUrl, String imageName,ImageView imageView,SeckillPurchase seckillPurchase) {
			this.imageUrl = imageUrl;
			this.imageName = imageName;
			this.imageView = imageView;
			this.seckillPurchase = seckillPurchase;
		}
		
		@Override
		protected Bitmap doInBackground(Void... params) {
			String imgUrl = imageUrl;
			if(imageUrl.contains("http")){
				
			}else{
				imgUrl = "http://www.mall.example/Erpapi/Tool/show?o=" + imageUrl + Constants.API_PICTURE_URL_END_100x100;
			}
			return new PictureManage().loadImages(imgUrl);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			try{
				// Same check as in the group task: a null bitmap, or a view retagged for another
				// URL, leaves the view unchanged.
				if(GyUtils.isNotEmpty(result) && imageView.getTag() != null && imageView.getTag().equals(imageUrl)){
					imageView.setImageBitmap(result);
					imageView.setScaleType(ScaleType.FIT_CENTER);
					// 存储到sd卡
					PictureManage.saveImage(result,imageName);
					seckillPurchase.setHavePicture(true);
				}else{
					seckillPurchase.setHavePicture(false);
				}
			}catch (Exception e) {
				Log.e(TAG, "异步获取图片 onPostExecute()："+e.getMessage());
				PgyCrashManager.reportCaughtException(mContext, e);
			}
		}
		
	}
}
