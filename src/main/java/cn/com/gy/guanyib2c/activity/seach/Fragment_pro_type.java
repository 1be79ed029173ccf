/*
 * Fragment for one top-level category on the category page. It takes the category's position from
 * the "index" argument, looks it up in Constants.listItemCategory, and shows a "全部<name> >" link
 * plus a grid of its subcategories. Both the link and a grid cell call toItemList, which opens
 * ItemListSlidingActivity with seachType "cate" and the chosen category id. A missing or
 * out-of-range category hides both and shows the empty text.
 */
package cn.com.gy.guanyib2c.activity.seach;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.model.seach.ItemCategory;
import cn.com.gy.guanyib2c.model.seach.ItemCategoryDetail;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.pgyersdk.crash.PgyCrashManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类页中一个一级分类的页面：显示该分类的下级分类，点击进入该分类的商品列表
 * 参数：index（一级分类在Constants.listItemCategory中的下标）
 */
public class Fragment_pro_type extends Fragment {
	private final String TAG = getClass().getSimpleName();

	private View mView;
	private TextView pro_type_all_tv;// 全部（一级分类）
	private GridView pro_type_gridView;// 下级分类
	private TextView pro_type_empty_tv;

	private ItemCategory itemCategory;// 当前一级分类
	private List<ItemCategoryDetail> listData;// 下级分类

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_pro_type, container, false);
		initUI();
		initData();
		return mView;
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		try {
			pro_type_all_tv = (TextView) mView.findViewById(R.id.pro_type_all_tv);
			pro_type_gridView = (GridView) mView.findViewById(R.id.pro_type_gridView);
			pro_type_empty_tv = (TextView) mView.findViewById(R.id.pro_type_empty_tv);
		} catch (Exception e) {
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/**
	 * 初始化数据：取得选中的一级分类及其下级分类
	 */
	private void initData() {
		try {
			listData = new ArrayList<ItemCategoryDetail>();
			int index = 0;
			if (GyUtils.isNotEmpty(getArguments())) {
				// The argument is a String. A non-numeric value such as "x" throws, and the catch
				// below aborts setup, leaving the views in their layout defaults.
				index = Integer.valueOf(getArguments().getString("index", "0"));
			}
			// Example: index "3" with only two categories leaves itemCategory unset, and the empty
			// state is shown.
			if (GyUtils.isNotEmpty(Constants.listItemCategory) && index >= 0
					&& index < Constants.listItemCategory.size()) {
				itemCategory = Constants.listItemCategory.get(index);
			}
			if (GyUtils.isEmpty(itemCategory)) {
				pro_type_all_tv.setVisibility(View.GONE);
				pro_type_gridView.setVisibility(View.GONE);
				pro_type_empty_tv.setVisibility(View.VISIBLE);
				return;
			}

			// 全部（按一级分类查询）
			pro_type_all_tv.setText("全部" + itemCategory.getCname() + " >");
			pro_type_all_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toItemList(itemCategory.getCid());
				}
			});

			// 下级分类
			if (GyUtils.isNotEmpty(itemCategory.getListCategoryDetail())) {
				for (ItemCategoryDetail itemCategoryDetail : itemCategory.getListCategoryDetail()) {
					// Subcategories without a cid are skipped, because their click would have no
					// category to query.
					if (GyUtils.isNotEmpty(itemCategoryDetail) && GyUtils.isNotEmpty(itemCategoryDetail.getCid())) {
						listData.add(itemCategoryDetail);
					}
				}
			}
			pro_type_empty_tv.setVisibility(listData.size() > 0 ? View.GONE : View.VISIBLE);
			pro_type_gridView.setVisibility(listData.size() > 0 ? View.VISIBLE : View.GONE);
			// The adapter is set even when the list is empty, and the grid is simply hidden in
			// that case.
			pro_type_gridView.setAdapter(new ProTypeAdapter());
			pro_type_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// getItemAtPosition goes through ProTypeAdapter.getItem, so a position outside
					// listData gives null, which the check below ignores.
					ItemCategoryDetail itemCategoryDetail = (ItemCategoryDetail) parent.getItemAtPosition(position);
					if (GyUtils.isNotEmpty(itemCategoryDetail)) {
						toItemList(itemCategoryDetail.getCid());
					}
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "initData()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/**
	 * 跳转该分类的商品列表页
	 * @param cid 分类id
	 */
	private void toItemList(String cid) {
		try {
			Intent itemListActivity = new Intent(getActivity(), ItemListSlidingActivity.class);
			// "cate" tells the list page that typeParams holds a category id.
			itemListActivity.putExtra("seachType", "cate");
			itemListActivity.putExtra("typeParams", cid);
			startActivity(itemListActivity);
			getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		} catch (Exception e) {
			Log.e(TAG, "toItemList()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/**
	 * 下级分类的适配器：每格显示分类名称
	 */
	private class ProTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the fragment's listData directly, so the grid shows whatever initData put
			// there.
			return listData != null ? listData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null instead of throwing for a position past the end.
			return listData != null && listData.size() > position ? listData.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Ids are not used, since clicks look items up by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView;
			// New cells are styled once. Recycled cells keep that styling and only get new text.
			if (convertView == null) {
				textView = new TextView(getActivity());
				textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT));
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(6, 24, 6, 24);
				textView.setTextSize(13);
				textView.setTextColor(Color.parseColor("#494949"));
				textView.setBackgroundColor(Color.WHITE);
			} else {
				textView = (TextView) convertView;
			}
			ItemCategoryDetail itemCategoryDetail = (ItemCategoryDetail) getItem(position);
			textView.setText(GyUtils.isNotEmpty(itemCategoryDetail) ? itemCategoryDetail.getCname() : "");
			return textView;
		}
	}
}
