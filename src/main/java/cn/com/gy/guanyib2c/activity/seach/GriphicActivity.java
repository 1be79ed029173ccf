/*
 * Fragment on the goods-detail page that shows the goods' HTML description from
 * Constants.goodsInfo_app_desc in a WebView, read when the view is created. When the HTML is
 * empty, the WebView is hidden and the empty-state text is shown instead.
 */
package cn.com.gy.guanyib2c.activity.seach;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.pgyersdk.crash.PgyCrashManager;

/**
 * 商品详情：图文详情（商品的app描述html，显示在WebView中）
 */
public class GriphicActivity extends Fragment {
	private final String TAG = this.getClass().getSimpleName();

	private View mView;
	private WebView griphic_webView;
	private TextView griphic_empty_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.griphic, container, false);
		initUI();
		initData();
		return mView;
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		try {
			griphic_webView = (WebView) mView.findViewById(R.id.griphic_webView);
			griphic_empty_tv = (TextView) mView.findViewById(R.id.griphic_empty_tv);
			// 滚动条覆盖在内容外侧
			griphic_webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		} catch (Exception e) {
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}

	/**
	 * 显示商品详情页保存的图文详情html
	 */
	private void initData() {
		try {
			String html = Constants.goodsInfo_app_desc;
			if (GyUtils.isNotEmpty(html)) {
				griphic_webView.setVisibility(View.VISIBLE);
				griphic_empty_tv.setVisibility(View.GONE);
				// Loading with the shop's base address lets relative image and link paths in the
				// HTML resolve against that host. The empty last argument gives the page no
				// history URL.
				griphic_webView.loadDataWithBaseURL("http://www.shop.example", html, "text/html", "utf-8", "");
			} else {
				griphic_webView.setVisibility(View.GONE);
				griphic_empty_tv.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Log.e(TAG, "initData()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
}
