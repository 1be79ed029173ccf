/*
 * Shows one row per ItemCategory: a fixed header icon, the category name, and a line joining the
 * names of its detail entries. Rows are reused through ViewHolder, and any exception while binding
 * is reported to the crash manager instead of being thrown.
 */
package cn.com.gy.guanyib2c.activity.seach.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.model.seach.ItemCategory;
import cn.com.gy.guanyib2c.model.seach.ItemCategoryDetail;

import com.pgyersdk.crash.PgyCrashManager;

import java.util.Iterator;
import java.util.List;

public class SeachListCategoryItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<ItemCategory> listData;
	
	public SeachListCategoryItemAdapter(Context mContext,List<ItemCategory> listData) {
		super();
		this.mContext = mContext;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return (listData != null?listData.size():0);
	}

	@Override
	public Object getItem(int position) {
		if(listData != null && listData.size() > position){
			return listData.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and caches the child views only for a new row; recycled rows take them from the
		// view's tag.
		ViewHolder viewHolder ;
		if(convertView==null){
			viewHolder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (RelativeLayout)mInflater.inflate(R.layout.seach_list_category_item, null); 
			viewHolder.seach_left_image = (ImageView)convertView.findViewById(R.id.seach_left_image);
			viewHolder.seach_itemTextTitle = (TextView)convertView.findViewById(R.id.seach_itemTextTitle);
			viewHolder.seach_itemTextContext = (TextView)convertView.findViewById(R.id.seach_itemTextContext);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		try{
			if(listData != null && listData.size() > 0){
				ItemCategory category = listData.get(position);
				if(category != null){
					// Every row shows the same header icon; only the two texts depend on the
					// category.
					viewHolder.seach_left_image.setImageResource(R.drawable.item_list_right_menu_head);
					viewHolder.seach_itemTextTitle.setText(category.getCname());
					// Builds the detail line from scratch each time, so a recycled row keeps no
					// text from its previous category.
					StringBuffer sBuffer = new StringBuffer("");
					if(category.getListCategoryDetail() != null && category.getListCategoryDetail().size() > 0){
						ItemCategoryDetail categoryDetail = null;
						for (Iterator<ItemCategoryDetail> iterator = category.getListCategoryDetail().iterator(); iterator.hasNext();) {
							categoryDetail = (ItemCategoryDetail) iterator.next();
							// Details that are null, or whose name is null or empty, are skipped,
							// and each kept name is followed by two spaces; details "A", "" and
							// "B" give "A  B  ".
							if(categoryDetail != null && categoryDetail.getCname() != null && !"".equals(categoryDetail.getCname())){
								sBuffer.append(categoryDetail.getCname()+"  ");
							}
						}
					}
					// A category with no details gets an empty detail line.
					viewHolder.seach_itemTextContext.setText(sBuffer.toString());
				}
			}
		}catch(Exception e){
			PgyCrashManager.reportCaughtException(mContext, e);
		}
		return convertView;
	}
	
	/**
	 * Holds a row's icon and two text views; it is stored in the row's tag.
	 */
	class ViewHolder{  
		public ImageView seach_left_image;
		public TextView seach_itemTextTitle;
		public TextView seach_itemTextContext;
	}  

}
