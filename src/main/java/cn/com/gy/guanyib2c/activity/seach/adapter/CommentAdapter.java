/*
 * Binds GoodsComment objects to comment_list_item rows for a ListView. getView reuses rows through
 * the ViewHolder kept in the view tag. It then fills the author, star rating, title, body, time,
 * shop reply and a combined block of follow-up comments from one comment. Rows are recycled, so
 * each optional field is either set and shown or hidden, and no text from an earlier comment stays
 * in a reused row. Failures while binding are reported to the Pgyer crash manager, and the row is
 * returned as far as it got filled.
 */
package cn.com.gy.guanyib2c.activity.seach.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.model.seach.GoodsComment;
import cn.com.gy.guanyib2c.model.seach.Recomment;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.pgyersdk.crash.PgyCrashManager;

import java.util.List;

/**
 * 商品评论列表的适配器：评论人、评分、标题、内容、时间、商家回复、追加评论
 */
public class CommentAdapter extends BaseAdapter {

	private Context mContext;
	private List<GoodsComment> listData;

	public CommentAdapter(Context mContext, List<GoodsComment> listData) {
		super();
		this.mContext = mContext;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		// A null list shows no rows at all.
		return listData != null ? listData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or beyond the list size returns null instead of throwing.
		if (listData != null && listData.size() > position) {
			return listData.get(position);
		}
		return null;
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
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the root's layout_ attributes from the XML are
			// not applied.
			convertView = mInflater.inflate(R.layout.comment_list_item, null);
			viewHolder.comment_list_item_name = (TextView) convertView.findViewById(R.id.comment_list_item_name);
			viewHolder.comment_list_item_ratingBar = (RatingBar) convertView.findViewById(R.id.comment_list_item_ratingBar);
			viewHolder.comment_list_item_title = (TextView) convertView.findViewById(R.id.comment_list_item_title);
			viewHolder.comment_list_item_content = (TextView) convertView.findViewById(R.id.comment_list_item_content);
			viewHolder.comment_list_item_time = (TextView) convertView.findViewById(R.id.comment_list_item_time);
			viewHolder.comment_list_item_reply = (TextView) convertView.findViewById(R.id.comment_list_item_reply);
			viewHolder.comment_list_item_recomment = (TextView) convertView.findViewById(R.id.comment_list_item_recomment);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries its holder, so no findViewById calls are repeated.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		try {
			if (listData != null && listData.size() > position) {
				GoodsComment comment = listData.get(position);
				if (comment != null) {
					// 评论人
					String name = comment.getGcom_contacts();
					// The author falls back from contacts to member name, and to "匿名用户" when both
					// are empty.
					if (GyUtils.isEmpty(name)) {
						name = comment.getGcom_mbname();
					}
					viewHolder.comment_list_item_name.setText(GyUtils.isNotEmpty(name) ? name : "匿名用户");

					// 评分
					float score = 0;
					// A score of "4.5" sets the rating to 4.5, while a non-numeric score such as
					// "abc" leaves it at 0 instead of failing the row.
					try {
						if (GyUtils.isNotEmpty(comment.getGcom_star_score())) {
							score = Float.valueOf(comment.getGcom_star_score());
						}
					} catch (NumberFormatException e) {
						score = 0;
					}
					viewHolder.comment_list_item_ratingBar.setRating(score);

					// 标题
					if (GyUtils.isNotEmpty(comment.getGcom_title())) {
						viewHolder.comment_list_item_title.setText(comment.getGcom_title());
						viewHolder.comment_list_item_title.setVisibility(View.VISIBLE);
					} else {
						viewHolder.comment_list_item_title.setVisibility(View.GONE);
					}

					// 内容
					viewHolder.comment_list_item_content.setText(GyUtils.isNotEmpty(comment.getGcom_content()) ? comment.getGcom_content() : "");

					// 时间
					viewHolder.comment_list_item_time.setText(GyUtils.isNotEmpty(comment.getGcom_create_time()) ? comment.getGcom_create_time() : "");

					// 商家回复
					String reply = null;
					// The nested reply object wins over the flat reply_content field. With
					// replyData content "Thanks" and reply_content "Hi", the row shows
					// "商家回复：Thanks".
					if (GyUtils.isNotEmpty(comment.getReplyData()) && GyUtils.isNotEmpty(comment.getReplyData().getGcom_content())) {
						reply = comment.getReplyData().getGcom_content();
					} else if (GyUtils.isNotEmpty(comment.getReply_content())) {
						reply = comment.getReply_content();
					}
					if (GyUtils.isNotEmpty(reply)) {
						viewHolder.comment_list_item_reply.setText("商家回复：" + reply);
						viewHolder.comment_list_item_reply.setVisibility(View.VISIBLE);
					} else {
						viewHolder.comment_list_item_reply.setVisibility(View.GONE);
					}

					// 追加评论（及其回复）
					StringBuffer sbRecomment = new StringBuffer("");
					if (GyUtils.isNotEmpty(comment.getListRecomment())) {
						for (Recomment recomment : comment.getListRecomment()) {
							if (GyUtils.isNotEmpty(recomment) && GyUtils.isNotEmpty(recomment.getGcom_content())) {
								if (sbRecomment.length() > 0) {
									sbRecomment.append("\n");
								}
								sbRecomment.append("追加评论");
								if (GyUtils.isNotEmpty(recomment.getGcom_create_time())) {
									sbRecomment.append("（" + recomment.getGcom_create_time() + "）");
								}
								sbRecomment.append("：" + recomment.getGcom_content());
								if (GyUtils.isNotEmpty(recomment.getReplyData())
										&& GyUtils.isNotEmpty(recomment.getReplyData().getGcom_content())) {
									sbRecomment.append("\n商家回复：" + recomment.getReplyData().getGcom_content());
								}
							}
						}
					}
					// The follow-up block is shown only when at least one follow-up had content.
					if (sbRecomment.length() > 0) {
						viewHolder.comment_list_item_recomment.setText(sbRecomment.toString());
						viewHolder.comment_list_item_recomment.setVisibility(View.VISIBLE);
					} else {
						viewHolder.comment_list_item_recomment.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(mContext, e);
		}
		return convertView;
	}

	/**
	 * Holds the row's views, looked up once at inflation and stored in the row's tag for reuse.
	 */
	class ViewHolder {
		public TextView comment_list_item_name;
		public RatingBar comment_list_item_ratingBar;
		public TextView comment_list_item_title;
		public TextView comment_list_item_content;
		public TextView comment_list_item_time;
		public TextView comment_list_item_reply;
		public TextView comment_list_item_recomment;
	}
}
