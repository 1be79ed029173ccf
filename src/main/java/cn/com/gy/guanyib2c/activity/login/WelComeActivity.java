/*
 * Startup screen that loads the goods categories and the shop's common info into static Constants
 * fields, then always moves on to MainActivity. When the network is down, loading is skipped
 * entirely and the main page opens at once. Otherwise InitDataAsyncTask fetches both on a
 * background thread and returns an error text, where an empty string means success. onPostExecute
 * shows any error as a toast before leaving. The shake-feedback switch is also read here from a
 * file on the SD card.
 */
package cn.com.gy.guanyib2c.activity.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.login.CommonInfo;
import cn.com.gy.guanyib2c.model.seach.ItemCategory;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: WelComeActivity
 * @Description: 欢迎页（启动页）：加载商品分类和商城公共信息，然后进入主页
 */
public class WelComeActivity extends BaseActivity {

	public static final String TAG = WelComeActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		// 用户反馈（摇一摇反馈）开关：读取SD卡中保存的设置
		Constants.feedBack = MainApplication.thisApplication.readOptFromSDCard("feedback.txt");
		if ("true".equals(Constants.feedBack)) {
			PgyFeedbackShakeManager.register(this, "YOUR_PGYER_APP_ID");
		}
		// 加载初始数据
		loadInitDataTask();
	}

	/**
	 * 加载初始数据任务
	 */
	private void loadInitDataTask() {
		try {
			// 判断当前网络是否可用
			if (MainApplication.thisApplication.isConnected()) {
				// The task itself calls toMainActivity when it finishes, so both branches end on
				// the main page.
				new InitDataAsyncTask().execute();
			} else {
				Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
				// Constants keep whatever category and common-info values they held before,
				// possibly none.
				toMainActivity();
			}
		} catch (Exception e) {
			Log.e(TAG, "loadInitDataTask()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	/**
	 * 进入主页，并结束欢迎页
	 */
	private void toMainActivity() {
		try {
			Intent mainActivity = new Intent(WelComeActivity.this, MainActivity.class);
			// Passed as a String and not an int, so the receiving side has to parse it.
			mainActivity.putExtra("isShowIndex", "0");
			startActivity(mainActivity);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			// Finishing removes the welcome page from the back stack, so Back from the main page
			// does not return here.
			finish();
		} catch (Exception e) {
			Log.e(TAG, "toMainActivity()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	/**
	 * 异步加载：商品分类、商城公共信息
	 * 返回错误信息，没有错误时返回空字符串
	 */
	class InitDataAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			Log.i(TAG, "加载商品分类和商城公共信息：");
			DataService dataService = new DataServiceImpl();
			// Stays empty unless one of the service results has no "SUCCESS" key.
			String errorMsg = "";
			try {
				// 商品分类
				Map<String, List<ItemCategory>> resultCategory = dataService.getGoodsCategory();
				// Each service result is a map: a "SUCCESS" key holds the data, and any other key
				// is the error text itself.
				if (resultCategory.containsKey("SUCCESS")) {
					List<ItemCategory> listItemCategory = resultCategory.get("SUCCESS");
					if (GyUtils.isNotEmpty(listItemCategory)) {
						try {
							// 按分类id排序（排序失败时保持原顺序）
							List<ItemCategory> listSorted = new ArrayList<ItemCategory>(listItemCategory);
							Collections.sort(listSorted, new LoginActivity.ComparatorItemCategory());
							listItemCategory = listSorted;
						} catch (Exception e) {
							Log.e(TAG, "分类排序：" + e.getMessage());
						}
					}
					// Stored even when the list is empty or null, so callers must check for
					// emptiness themselves.
					Constants.listItemCategory = listItemCategory;
				} else {
					// Only the first key is taken as the message, in whatever order the map
					// iterates.
					for (Map.Entry<String, List<ItemCategory>> entry : resultCategory.entrySet()) {
						errorMsg = entry.getKey();
						break;
					}
				}

				// 商城公共信息
				Map<String, CommonInfo> resultCommonInfo = dataService.getCommonInfo();
				if (resultCommonInfo.containsKey("SUCCESS")) {
					Constants.commonInfo = resultCommonInfo.get("SUCCESS");
				} else if (GyUtils.isEmpty(errorMsg)) {
					for (Map.Entry<String, CommonInfo> entry : resultCommonInfo.entrySet()) {
						errorMsg = entry.getKey();
						break;
					}
				}
			} catch (Exception e) {
				Log.e(TAG, "dataService.getGoodsCategory() - dataService.getCommonInfo()：" + e.getMessage());
				PgyCrashManager.reportCaughtException(WelComeActivity.this, e);
			}
			return errorMsg;
		}

		@Override
		protected void onPostExecute(String errorMsg) {
			super.onPostExecute(errorMsg);
			try {
				if (GyUtils.isNotEmpty(errorMsg)) {
					// Adds a full-width exclamation mark only when neither kind is present, for
					// example "网络异常" becomes "网络异常！", while "失败!" is left as is.
					if (!errorMsg.contains("!") && !errorMsg.contains("！")) {
						errorMsg += "！";
					}
					Toast.makeText(WelComeActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.e(TAG, "InitDataAsyncTask onPostExecute()：" + e.getMessage());
				PgyCrashManager.reportCaughtException(WelComeActivity.this, e);
			}
			// 进入主页
			toMainActivity();
		}
	}
}
