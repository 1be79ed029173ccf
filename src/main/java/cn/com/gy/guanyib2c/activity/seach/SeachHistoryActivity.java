/*
 * Shows the saved search keywords. onCreate binds the list and empty-state views, then initData
 * loads the keywords through DataServiceImpl and either fills the list or shows the empty text.
 * Tapping a keyword opens ItemListSlidingActivity with that keyword as a goods-name search and
 * closes this screen. Any exception while loading or binding is logged and reported to the Pgyer
 * crash manager instead of crashing the screen.
 */
package cn.com.gy.guanyib2c.activity.seach;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.pgyersdk.crash.PgyCrashManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 最近搜索（搜索页的第一个tab）：列出搜索过的关键字，点击按该关键字查询商品
 */
public class SeachHistoryActivity extends BaseActivity {
	private final String TAG = getClass().getSimpleName();

	// 数据
	private List<String> listData;

	// ui
	private ListView seach_history_listView;
	private TextView seach_history_empty_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.seach_history);

		// initUI must run before initData, because initData toggles both views it looks up.
		initUI();

		initData();
	}

	/**
	 * UI初始化
	 */
	public void initUI() {
		seach_history_listView = (ListView) findViewById(R.id.seach_history_listView);
		seach_history_empty_tv = (TextView) findViewById(R.id.seach_history_empty_tv);
	}

	/**
	 * 数据初始化
	 */
	public void initData() {
		try {
			// 获取数据
			getListData();

			// A null or empty keyword list hides the ListView and shows the empty message instead.
			if (listData != null && listData.size() > 0) {
				seach_history_empty_tv.setVisibility(View.GONE);
				seach_history_listView.setVisibility(View.VISIBLE);
				seach_history_listView.setAdapter(new ArrayAdapter<String>(this, R.layout.seach_history_list_item,
						R.id.seach_history_list_item_tv, listData));
				seach_history_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The keyword is read back from the adapter, so it is the trimmed string
						// stored by getListData.
						String seachItemStr = (String) parent.getItemAtPosition(position);
						if (GyUtils.isNotEmpty(seachItemStr)) {
							// 按关键字跳转商品列表页
							Intent itemListActivity = new Intent(SeachHistoryActivity.this, ItemListSlidingActivity.class);
							// This pair of extras hands the tapped keyword over as a search by
							// goods name.
							itemListActivity.putExtra("seachType", "goodsName");
							itemListActivity.putExtra("typeParams", seachItemStr);
							startActivity(itemListActivity);

							// Finishing removes the history page, so going back from the results
							// does not return here.
							finish();
						}
					}
				});
			} else {
				seach_history_listView.setVisibility(View.GONE);
				seach_history_empty_tv.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Log.e(TAG, "initData()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(SeachHistoryActivity.this, e);
		}
	}

	/**
	 * 提取数据：从sd卡读取搜索历史
	 */
	public void getListData() {
		// A fresh list is created on every call, so loading again never duplicates entries.
		listData = new ArrayList<String>();

		DataService dataService = new DataServiceImpl();
		Map<String, List<String>> map = dataService.readSeachHistoryFromSDCard("seachHistory.txt");
		// Only the "SUCCESS" entry of the returned map is used. Any other outcome leaves the list
		// empty, which leads to the empty view.
		if (map.containsKey("SUCCESS") && GyUtils.isNotEmpty(map.get("SUCCESS"))) {
			for (String seachItem : map.get("SUCCESS")) {
				if (GyUtils.isNotEmpty(seachItem)) {
					listData.add(seachItem.trim());
				}
			}
		}
	}

	@Override
	public void finish() {
		super.finish();

		// A fade replaces the default transition whenever this screen closes.
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
