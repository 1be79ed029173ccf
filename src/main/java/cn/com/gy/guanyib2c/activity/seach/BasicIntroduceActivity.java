/*
 * Fragment on the goods-detail page that lists product parameters from the static
 * Constants.goodsInfo_productParams, read when the view is created. The text is first parsed as a
 * JSON array of maps, and each map is turned into a ProductParameter. Entries that produce a name
 * are drawn as rows with a name column and a value column, each followed by a divider. If parsing
 * fails, the whole text is shown as HTML in a single TextView instead. An empty value shows the
 * empty-state text.
 */
package cn.com.gy.guanyib2c.activity.seach;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.seach.ProductParameter;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.pgyersdk.crash.PgyCrashManager;

import org.codehaus.jackson.map.ObjectMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 商品详情：基本介绍（商品参数列表：参数名、参数值）
 */
public class BasicIntroduceActivity extends Fragment {
	private final String TAG = this.getClass().getSimpleName();

	private View mView;
	private LinearLayout basic_introduce_lay;
	private TextView basic_introduce_empty_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.basic_introduce, container, false);
		initUI();
		initData();
		return mView;
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		try {
			basic_introduce_lay = (LinearLayout) mView.findViewById(R.id.basic_introduce_lay);
			basic_introduce_empty_tv = (TextView) mView.findViewById(R.id.basic_introduce_empty_tv);
		} catch (Exception e) {
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/**
	 * 显示商品详情页保存的商品参数
	 * 参数为json数组：[{"gs_name":"重量","gsd_aliases":"1800g"},...]，不是json时按html文字显示
	 */
	@SuppressWarnings("unchecked")
	private void initData() {
		try {
			String productParams = Constants.goodsInfo_productParams;
			// Clears any earlier rows before rebuilding, so rows are never duplicated on the same
			// layout.
			basic_introduce_lay.removeAllViews();
			if (GyUtils.isEmpty(productParams)) {
				basic_introduce_empty_tv.setVisibility(View.VISIBLE);
				return;
			}

			List<ProductParameter> listProductParameter = new ArrayList<ProductParameter>();
			boolean isJson = true;
			try {
				// Jackson reads a JSON array into a List whose elements are LinkedHashMaps. Valid
				// JSON that is not an array also throws here and takes the HTML path.
				List<LinkedHashMap<String, Object>> list = new ObjectMapper().readValue(productParams, List.class);
				if (list != null) {
					DataServiceImpl dataService = new DataServiceImpl();
					for (LinkedHashMap<String, Object> map : list) {
						ProductParameter productParameter = (ProductParameter) dataService.getEntityByListMap(map,
								ProductParameter.class, null);
						// Entries without a gs_name are dropped, so "[{"gsd_aliases":"1800g"}]"
						// yields no rows and the empty-state text is shown.
						if (GyUtils.isNotEmpty(productParameter) && GyUtils.isNotEmpty(productParameter.getGs_name())) {
							listProductParameter.add(productParameter);
						}
					}
				}
			} catch (Exception e) {
				Log.i(TAG, "商品参数不是json：" + e.getMessage());
				isJson = false;
			}

			if (isJson) {
				for (ProductParameter productParameter : listProductParameter) {
					addParameterRow(productParameter);
				}
				basic_introduce_empty_tv.setVisibility(listProductParameter.size() > 0 ? View.GONE : View.VISIBLE);
			} else {
				// html格式的参数，按文字显示
				TextView textView = new TextView(getActivity());
				textView.setPadding(20, 20, 20, 20);
				textView.setTextColor(Color.parseColor("#494949"));
				textView.setText(Html.fromHtml(productParams));
				basic_introduce_lay.addView(textView);
				basic_introduce_empty_tv.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.e(TAG, "initData()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/**
	 * 添加一行参数：参数名、参数值
	 */
	private void addParameterRow(ProductParameter productParameter) {
		LinearLayout row = new LinearLayout(getActivity());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setPadding(20, 16, 20, 16);
		row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// 参数名
		TextView nameTv = new TextView(getActivity());
		nameTv.setText(productParameter.getGs_name());
		nameTv.setTextSize(14);
		nameTv.setTextColor(Color.parseColor("#757575"));
		// Weights 1 and 2 with a width of 0 split the row, giving the name a third of the width
		// and the value two thirds.
		nameTv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		row.addView(nameTv);

		// 参数值
		TextView valueTv = new TextView(getActivity());
		String value = productParameter.getGsd_aliases();
		// A missing value leaves the cell blank, so the name still keeps its row.
		valueTv.setText(GyUtils.isNotEmpty(value) ? value : "");
		valueTv.setTextSize(14);
		valueTv.setTextColor(Color.parseColor("#494949"));
		valueTv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		row.addView(valueTv);
		basic_introduce_lay.addView(row);

		// 分隔线
		View line = new View(getActivity());
		line.setBackgroundColor(Color.parseColor("#E5E5E5"));
		// A height of 1 pixel draws a thin separator under each row.
		line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		basic_introduce_lay.addView(line);
	}
}
