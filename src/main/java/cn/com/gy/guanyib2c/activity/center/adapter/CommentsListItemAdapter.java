/*
 * Binds the goods of the order held in Constants.orderDetail to comment rows. Each row shows the
 * goods picture and name, and then either a rating form with a submit button for goods not yet
 * commented on, or a notice with a follow-up comment button. The submit button's tag carries the
 * current star score: the rating bar listener updates it, and the click handler reads it. A click
 * checks the text and starts AddGoodsCommentAsyncTask, which posts the comment for the logged-in
 * member in the background; on success it marks the goods as commented and switches the row. The
 * adapter keeps no list of its own, so the static order detail must be loaded before the list is
 * shown.
 */
package cn.com.gy.guanyib2c.activity.center.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.center.CommentsActivity;
import cn.com.gy.guanyib2c.activity.seach.ItemInfoSlidingActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.seach.GoodsComment;
import cn.com.gy.guanyib2c.model.seach.GoodsInfo;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.PictureManage;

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

public class CommentsListItemAdapter extends BaseAdapter {
	private final String TAG = getClass().getSimpleName();//输出Log用的
	private CommentsActivity mContext;
	/**
	 * All rows share this listener, so its record of URLs already shown fades each image in only
	 * the first time it loads.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * The activity supplies this dialog; the task replaces it with the dialog returned by show and
	 * later dismisses that one.
	 */
	private CustomProgress progressDialog;
	
	private DisplayImageOptions options;
	
	public CommentsListItemAdapter(CommentsActivity context , CustomProgress progress){
		this.mContext = context;
		this.progressDialog = progress;
		options = GyUtils.getDisplayImageOptions();
	}


	@Override
	public int getCount() {
		return Constants.orderDetail != null && Constants.orderDetail.getListGoodsInfo() != null ? Constants.orderDetail.getListGoodsInfo().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when no order is loaded or the position is past the end
		// of the goods list.
		return Constants.orderDetail != null && Constants.orderDetail.getListGoodsInfo() != null && Constants.orderDetail.getListGoodsInfo().size() > position ? Constants.orderDetail.getListGoodsInfo().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * 返回订单商品列表
	 */
	public List<GoodsInfo> getData(){
		// Returns null when no order or goods list is loaded; otherwise it returns the list the
		// adapter itself reads.
		return GyUtils.isNotEmpty(Constants.orderDetail) && GyUtils.isNotEmpty(Constants.orderDetail.getListGoodsInfo()) ? Constants.orderDetail.getListGoodsInfo() : null;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder ;
		// Inflates the row and caches its views in a ViewHolder only when there is no recycled
		// view; recycled rows reuse the holder stored in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = (LinearLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comments_list_item, null);
			viewHolder.comments_list_goods_submit = (Button) convertView.findViewById(R.id.comments_list_goods_submit);
			viewHolder.comments_list_left_image = (ImageView) convertView.findViewById(R.id.comments_list_left_image);
			viewHolder.comments_list_itemTextName = (TextView) convertView.findViewById(R.id.comments_list_itemTextName);
			viewHolder.comments_list_edit = (EditText) convertView.findViewById(R.id.comments_list_edit);
			viewHolder.comments_list_ratingbar = (RatingBar) convertView.findViewById(R.id.comments_list_ratingbar);
			viewHolder.comments_list_lay_one = (LinearLayout) convertView.findViewById(R.id.comments_list_lay_one);
			viewHolder.comments_list_isHaveComment_tv = (TextView) convertView.findViewById(R.id.comments_list_isHaveComment_tv);
			viewHolder.comments_list_lay_one_rating = (LinearLayout) convertView.findViewById(R.id.comments_list_lay_one_rating);
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Every field below is set again on each call because the row view may be recycled from
		// another goods item.
		if (Constants.orderDetail != null && Constants.orderDetail.getListGoodsInfo() != null) {
			final GoodsInfo item = Constants.orderDetail.getListGoodsInfo().get(position);
			if (item != null) {

				// 显示式初始化图片控件为默认图片
				viewHolder.comments_list_left_image.setImageResource(R.drawable.default_picture);
				// 设置图片适合控件方式
				viewHolder.comments_list_left_image.setScaleType(ScaleType.FIT_CENTER);
				
				final String picture = item.getG_picture();
				// With no picture value, the default image set above stays in place.
				if (GyUtils.isNotEmpty(picture)) {
					String imageUrlFull = picture;
					// A value without "http" is treated as an image key and wrapped into a full
					// URL with the 100x100 size suffix; a full URL is used unchanged.
					if (!imageUrlFull.contains("http")) {
						imageUrlFull = "http://www.shop.example/Erpapi/Tool/show?o=" + picture + Constants.API_PICTURE_URL_END_100x100;
					}
					// 图片组件的获取和显示
					ImageLoader.getInstance().displayImage(imageUrlFull, viewHolder.comments_list_left_image, options, animateFirstListener);
				}

				viewHolder.comments_list_itemTextName.setText(item.getOi_g_name());
				
				// The click handler reads the goods id from this tag, so it opens the goods
				// currently bound to the view, not the one it was first created for.
				viewHolder.comments_list_left_image.setTag(item.getG_id());
				viewHolder.comments_list_left_image.setOnTouchListener(PictureManage.VIEW_TOUCH_DARK);
				
				// 图片组件的点击监听
				viewHolder.comments_list_left_image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent itemInfoActivity = new Intent(mContext, ItemInfoSlidingActivity.class);
						itemInfoActivity.putExtra("g_id", v.getTag().toString());
						mContext.startActivity(itemInfoActivity);
						mContext.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				});
				
				// An is_have_comment value of "1" shows the commented state. Any other value,
				// including null, shows the rating form and resets the text, the rating (to 1) and
				// the score tag (to 1.0), so a recycled row starts fresh.
				if("1".equals(item.getIs_have_comment())){//已经评论过了
					viewHolder.comments_list_lay_one_rating.setVisibility(View.GONE);
					viewHolder.comments_list_isHaveComment_tv.setVisibility(View.VISIBLE);
					viewHolder.comments_list_goods_submit.setText("追加评论");
					// With an empty tag, a follow-up comment is sent with an empty star score.
					viewHolder.comments_list_goods_submit.setTag("");
				}else{
					viewHolder.comments_list_lay_one_rating.setVisibility(View.VISIBLE);
					viewHolder.comments_list_isHaveComment_tv.setVisibility(View.GONE);
					viewHolder.comments_list_goods_submit.setText("发表评论");
					viewHolder.comments_list_edit.setText("");
					viewHolder.comments_list_ratingbar.setRating(1.0f);
					viewHolder.comments_list_goods_submit.setTag(1.0);
				}
				
				final ViewHolder holder = viewHolder;
				// 提交按钮--发表评论
				viewHolder.comments_list_goods_submit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The score is read from the button tag when the click happens. For
						// example, a rating of 3.5 stars leaves 3.5f in the tag and sends "3.5";
						// an untouched form sends "1.0".
						String content = holder.comments_list_edit.getText().toString();

						// Empty text is rejected first. The 150 limit is measured after trimming,
						// so outer spaces don't count, but the untrimmed text is what gets sent.
						if (GyUtils.isEmpty(content)) {
							Toast.makeText(mContext, "请输入对该商品的评论！", Toast.LENGTH_SHORT).show();
						} else if(content.trim().length() > 150){
							Toast.makeText(mContext, "字数不能超过150个字！", Toast.LENGTH_SHORT).show();
						}else{
							// The title is sent empty; position and holder let the task update
							// this row's data and views when it finishes.
							LoadAddGoodsCommentAsyncTask(item.getG_id(), Constants.orderDetail.getO_id(), content, "", v.getTag().toString() , position, holder); // 提交评论
						}
					}
				});
				
				// 评分RatingBar的变化监听事件
				viewHolder.comments_list_ratingbar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
						@Override
						public void onRatingChanged(RatingBar ratingBar, float ratingCount, boolean fromUser) {
							Log.i(TAG, "当前分数：" + ratingCount);
							// Every change, whether by the user or by setRating, overwrites the
							// score tag with the new float value.
							holder.comments_list_goods_submit.setTag(ratingCount);
						}
					});
			}
		}
		
		return convertView;
	}

	class ViewHolder {
		public Button comments_list_goods_submit;//提交按钮
		public ImageView comments_list_left_image;//商品图
		public TextView comments_list_itemTextName;//商品名称
		public EditText comments_list_edit;
		public RatingBar comments_list_ratingbar;
		public LinearLayout comments_list_lay_one;//商品评论最外层布局
		public TextView comments_list_isHaveComment_tv;//提示已经评论过了
		public LinearLayout comments_list_lay_one_rating;//评分tableLayout最外层，一个GoodsInfo
	}
	
	/**
	 * 显示商品图的加载监听方法
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Holds each URL that has already faded in; entries are only added, never removed.
		 */
		private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Fades in over 500 ms only on a URL's first completed load; later loads of the
				// same URL, for example after scrolling back, appear at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	/**异步加载网络请求：提交商品评论
	 */
	private void LoadAddGoodsCommentAsyncTask(String g_id,String o_id,String gcom_content,String gcom_title,String gcom_star_score , int poistion , ViewHolder viewHolder){
		// Connectivity is checked before the task starts; when offline, only a toast is shown and
		// nothing is sent.
		if(MainApplication.thisApplication.isConnected()){
			new AddGoodsCommentAsyncTask(g_id, o_id, gcom_content, gcom_title, gcom_star_score , poistion , viewHolder) .execute();
		}else{					
			Toast.makeText(mContext, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**提交商品评论
	 */
	class AddGoodsCommentAsyncTask extends AsyncTask<Void, Void, Map<String, GoodsComment>>{
		private String g_id;//商品id
		private String o_id;//订单id
		private String gcom_content;//评论内容
		private String gcom_title;//评论标题/标签。
		private String gcom_star_score;//星级评分
		private int position;//记录listView所点击的是哪一个
		private ViewHolder viewHolder;
		
		/**提交商品评论
		 */
		public AddGoodsCommentAsyncTask(String g_id,String o_id,String gcom_content,String gcom_title,String gcom_star_score , int poistion, ViewHolder viewHolder){
			this.g_id = g_id;
			this.o_id = o_id;
			this.gcom_content = gcom_content;
			this.gcom_title = gcom_title;
			this.gcom_star_score = gcom_star_score;
			this.position = poistion;
			this.viewHolder = viewHolder;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog returned by show is kept in the shared field so that onPostExecute can
			// dismiss it.
			progressDialog = progressDialog.show(mContext, "提交中...", true, null);
		}

		@Override
		protected Map<String, GoodsComment> doInBackground(Void... params) {
			Log.i("MyOrderAdapter" , "提交商品评论：");
			DataService dataService = new DataServiceImpl();
			// Starts as an empty map; if no member is logged in, the service call is skipped and
			// this empty map is returned.
			Map<String, GoodsComment> resultMap = new HashMap<String, GoodsComment>();
			try {
				if(GyUtils.isNotEmpty(Constants.member_info) && GyUtils.isNotEmpty(Constants.member_info.getM_id())){
					
					resultMap =  dataService.addGoodsComment(Constants.member_info.getM_id() , g_id, o_id, gcom_content, gcom_title, gcom_star_score);
				}
			} catch (Exception e) {
				Log.e(TAG, "提交商品评论失败", e);
				// On an exception, the failure text becomes the map's only key with a null value,
				// and onPostExecute shows that key as the message.
				resultMap.put("商品评价失败", null);
			}
			return resultMap;
		}
		
		@Override
		protected void onPostExecute(Map<String, GoodsComment> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// Success requires a SUCCESS entry holding a non-empty comment with a comment id; a
			// SUCCESS entry without an id shows the failure toast.
			if (resultMap.containsKey("SUCCESS") && GyUtils.isNotEmpty(resultMap.get("SUCCESS"))) {
				GoodsComment goodsComment = resultMap.get("SUCCESS");
				if(GyUtils.isNotEmpty(goodsComment) &&  GyUtils.isNotEmpty(goodsComment.getGcom_id())){
					Toast.makeText(mContext, "评价成功！", Toast.LENGTH_SHORT).show();
					// Marks the goods in the static order list, so getView keeps showing the
					// commented state when the row is bound again.
					Constants.orderDetail.getListGoodsInfo().get(position).setIs_have_comment("1");
					// Applies the same view changes as the commented branch of getView and also
					// clears the typed text.
					viewHolder.comments_list_lay_one_rating.setVisibility(View.GONE);
					viewHolder.comments_list_isHaveComment_tv.setVisibility(View.VISIBLE);
					viewHolder.comments_list_goods_submit.setText("追加评论");
					viewHolder.comments_list_goods_submit.setTag("");
					viewHolder.comments_list_edit.setText("");
					
				}else{
					Toast.makeText(mContext, "商品评价失败！", Toast.LENGTH_SHORT).show();
				}
				
			} else {
				// Any other result shows the first key of the map as its message. For the empty
				// map returned when no member is logged in, the toast shows only the exclamation
				// mark.
				String errorMsg = "";
				for (Map.Entry<String, GoodsComment> m : resultMap.entrySet()) {
					errorMsg = m.getKey();
					break;
				}
				Toast.makeText(mContext, errorMsg+"！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
