/*
 * Builds the hot-search screen as a grid of category buttons. It takes at most the first ten
 * entries of Constants.listItemCategory, four per row, with a "|" text after each button except
 * the fourth of a row. Each button carries its category id as its tag. A tap opens
 * ItemListSlidingActivity with seachType "cate" and that id, then closes this screen. Closing
 * always plays a fade animation.
 */
package cn.com.gy.guanyib2c.activity.seach;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.pgyersdk.crash.PgyCrashManager;

import java.util.ArrayList;
import java.util.List;

public class SeachHotActivity extends BaseActivity {

	// 数据
	private List<String[]> listData;

	// ui
	private LinearLayout seach_hot_lay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.seach_hot);

		// initUI must run first, because initData adds its rows to seach_hot_lay, which would
		// still be null otherwise.
		initUI();

		initData();

	}

	/**
	 * UI初始化
	 */
	public void initUI() {
		seach_hot_lay = (LinearLayout) findViewById(R.id.seach_hot_lay);
	}

	/**
	 * 数据初始化
	 */
	public void initData() {
		try {
			// 获取数据
			getListData();

			// When there are no categories, no rows are built and the screen stays empty.
			if (listData != null && listData.size() > 0) {

				LinearLayout layout_content_row = null;

				for (int i = 0; i < listData.size(); i++) {

					// A new horizontal row starts at indexes 0, 4, 8 and so on. The i == 0 test is
					// already covered by i % 4 == 0.
					if (i == 0 || i % 4 == 0) {

						layout_content_row = new LinearLayout(SeachHotActivity.this);

						LinearLayout.LayoutParams layoutParams_content_row = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

						layout_content_row.setLayoutParams(layoutParams_content_row);

						layout_content_row.setOrientation(LinearLayout.HORIZONTAL);
					}

					// 动态添加文字按钮数据
					Button items_btn = new Button(SeachHotActivity.this);
					items_btn.setText(listData.get(i)[0]);
					items_btn.setTextSize(13);
					items_btn.setTextColor(Color.parseColor("#696969"));
					items_btn.setGravity(Gravity.CENTER);
					items_btn.setBackgroundColor(Color.parseColor("#00000000"));
					items_btn.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
					// The tag holds the category id (element 1), and the click handler reads it
					// back from the view, so the listener needs no captured index.
					items_btn.setTag(listData.get(i)[1]);
					items_btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// 跳转全部分类商品列表页
							Intent itemListActivity = new Intent(SeachHotActivity.this, ItemListSlidingActivity.class);
							itemListActivity.putExtra("seachType", "cate");
							itemListActivity.putExtra("typeParams", view.getTag().toString());
							startActivity(itemListActivity);

							// Closing after the jump removes this screen from the back stack, and
							// the overridden finish adds the fade.
							finish();
						}
					});
					layout_content_row.addView(items_btn);

					// 添加竖线文字
					if (i == 0 || (i + 1) % 4 != 0) {
						TextView textView_line_column = new TextView(SeachHotActivity.this);

						textView_line_column.setText("|");
						textView_line_column.setTextSize(15);
						textView_line_column.setTextColor(Color.parseColor("#A9A9A9"));
						textView_line_column.setGravity(Gravity.CENTER);
						textView_line_column.setBackgroundColor(Color.parseColor("#00000000"));
						textView_line_column.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

						layout_content_row.addView(textView_line_column);
					}

					// A row is attached once it holds its fourth button or the list ends. With 10
					// items the rows are 0–3, 4–7 and 8–9.
					if ((i != 0 && (i + 1) % 4 == 0) || (i + 1) == listData.size()) {
						// 添加到最外层的LinearLayout中
						seach_hot_lay.addView(layout_content_row);
					}
				}
			}
		} catch (Exception e) {
			// Any failure while building is reported to the crash manager and not rethrown, so the
			// screen stays open with whatever rows were already added.
			PgyCrashManager.reportCaughtException(SeachHotActivity.this, e);
		}
	}

	/**
	 * 提取数据
	 */
	public void getListData() {
		// A new list is built on each call, so the result reflects the current global categories.
		listData = new ArrayList<String[]>();

		if (GyUtils.isNotEmpty(Constants.listItemCategory)) {
			int num = 0;
			for (int i = 0; i < Constants.listItemCategory.size(); i++) {
				// The counter caps the result at ten categories, each stored as {name, id}.
				if (num < 10) {
					listData.add(new String[] { Constants.listItemCategory.get(i).getCname(),
							Constants.listItemCategory.get(i).getCid() });
					num++;
				} else {
					break;
				}
			}
		}

	}

	@Override
	public void finish() {
		super.finish();

		// The fade pair is applied on every finish, including the one triggered by a category tap.
		this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
