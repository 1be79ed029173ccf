/*
 * Shows the shop home page, an HTML string cached in the shared static Constants.member_info,
 * inside a WebView that can be pulled down to fetch it again. A bridge object named "android" lets
 * the page's scripts open product list and detail screens. When Constants flags a new version, a
 * dialog offers to download the package on a worker thread; the handler then posts the install
 * step back to the thread that created the fragment. A message-count badge on the right title
 * button is read from Constants and, while a member id is set, refreshed from onResume at most
 * once per configured interval.
 */
package cn.com.gy.guanyib2c.activity.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.login.LoginActivity;
import cn.com.gy.guanyib2c.activity.seach.ItemInfoSlidingActivity;
import cn.com.gy.guanyib2c.activity.seach.ItemListSlidingActivity;
import cn.com.gy.guanyib2c.activity.seach.SeachEditActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.util.BadgeView;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.PictureManage;

import com.pgyersdk.crash.PgyCrashManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HomeActivity extends Fragment {
	/**
	 * Taken from the runtime class, so every log line of this fragment and its inner classes
	 * shares one tag.
	 */
	private final String TAG = getClass().getSimpleName();
	private View mView;
	private EditText seach_edit;
	private LinearLayout home_title_left_lay, home_title_right_lay;
	private ImageView home_title_left, home_title_right;
	private SwipeRefreshLayout swipeLayout;
	private WebView webview;
	/**
	 * Holds the download address passed to openWeb, so the OK button's listener can read it when
	 * it is clicked later.
	 */
	private String url = "";
	/**
	 * Replaced in downFile by the dialog returned from show, so the later dismiss calls act on the
	 * dialog actually on screen.
	 */
	private CustomProgress progressDialog;
	private Dialog version_dialog;
	/**
	 * Buffer size of the download copy loop: a 10000-byte package takes nine full 1024-byte reads,
	 * one of 784 bytes, and a final read returning -1.
	 */
	private final int byteNum = 1024;// 每次下载的字节数
	/**
	 * Bound to the Looper of the thread that constructs the fragment; the download thread posts
	 * through it so dialogs, toasts and the install intent are handled there.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "---onCreate(home)---");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment's container adds the returned view itself.
		this.mView = inflater.inflate(R.layout.home, container, false);
		
		// Must run after mView is assigned, since every view lookup in initUI goes through it.
		this.initUI();

		return this.mView;
	}

	/**
	 * 初始化UI组件
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initUI() {
		// Any exception stops the remaining setup at that point but is logged and reported instead
		// of failing view creation.
		try {
			// 初始化CustomProgressDialog
			this.progressDialog = new CustomProgress(this.getActivity());
			// 顶部标题
			this.home_title_left = (ImageView) mView
					.findViewById(R.id.home_title_left);// 左侧按钮
			// -----------------头部两侧按钮监听器---------------------
			this.home_title_left_lay = (LinearLayout) mView
					.findViewById(R.id.home_title_left_lay);
			// The left title button has no screen yet and only shows a toast.
			this.home_title_left_lay
					.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							Toast.makeText(HomeActivity.this.getActivity(),
									"很抱歉，该功能暂未开放！", Toast.LENGTH_SHORT).show();
						}
					});
			// 右侧按钮
			this.home_title_right_lay = (LinearLayout) mView
					.findViewById(R.id.home_title_right_lay);
			this.home_title_right_lay
					.setOnClickListener(new OnClickListener() {
						public void onClick(View arg0) {
							// Counts as logged in only when member_info exists and its member id
							// is non-empty; both branches use the same slide-in animation.
							if (GyUtils.isNotEmpty(Constants.member_info)
									&& GyUtils.isNotEmpty(Constants.member_info.getM_id())) {
								// 如果用户已经登录，显示用户信息页面
								Intent memberMessageActivity = new Intent(
										HomeActivity.this.getActivity(),
										MemberMessageActivity.class);
								HomeActivity.this
										.startActivity(memberMessageActivity);
								HomeActivity.this.getActivity()
										.overridePendingTransition(
												R.anim.slide_left_in,
												R.anim.slide_left_out);
							} else {
								// 如果没有登录，则跳转到登录界面
								Intent intent = new Intent(
										HomeActivity.this.getActivity(),
										LoginActivity.class);
								HomeActivity.this.startActivity(intent);
								HomeActivity.this.getActivity()
										.overridePendingTransition(
												R.anim.slide_left_in,
												R.anim.slide_left_out);
							}
						}
					});
			// The badge wraps this image and is stored in a static Constants field, so showBage
			// and showMessageCount update that same instance.
			this.home_title_right = (ImageView) mView
					.findViewById(R.id.home_title_right);// 右侧按钮
			// 右侧按钮上的消息数量角标
			Constants.home_mStayEvaluateBadge = new BadgeView(this.getActivity(),
					this.home_title_right);

			this.seach_edit = (EditText) mView
					.findViewById(R.id.home_seach_edit);// 快速搜索
			// Tapping the field opens the separate search screen instead of accepting text here.
			this.seach_edit.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					Intent seachEditActivity = new Intent(HomeActivity.this.getActivity(),
							SeachEditActivity.class);
					HomeActivity.this.startActivity(seachEditActivity);
					HomeActivity.this.getActivity().overridePendingTransition(
							R.anim.slide_left_in, R.anim.slide_left_out);
				}
			});
			// 可向下刷新的容器
			this.swipeLayout = (SwipeRefreshLayout) mView
					.findViewById(R.id.home_swipe_container);
			// A pull re-fetches the home HTML; the spinner it starts is turned off by
			// RefreshWebChromeClient once the page reports 100 percent.
			this.swipeLayout
					.setOnRefreshListener(new OnRefreshListener() {
						@Override
						public void onRefresh() {
							// 刷新从新加载数据
							HomeActivity.this.LoadQueryAsyncTask();
						}
					});
			this.swipeLayout.setColorScheme(R.color.holo_blue_bright,
					R.color.holo_green_light, R.color.holo_orange_light,
					R.color.holo_red_light);
			// 加载选项框架的WebView控件
			this.webview = (WebView) mView.findViewById(R.id.home_webview);

			// Needed so the page's scripts can call the "android" bridge registered below.
			this.webview.getSettings().setJavaScriptEnabled(true);
			// 滚动条覆盖在内容外侧
			this.webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			// Cached HTML is shown at once; with none cached the page is fetched, and
			// QueryAsyncTask loads it when done.
			if (GyUtils.isNotEmpty(Constants.member_info.getHomePageHtml())) {
				// Empty base URL and history URL, so relative links in the HTML resolve against
				// nothing.
				this.webview.loadDataWithBaseURL("",
						Constants.member_info.getHomePageHtml(), "text/html",
						"utf-8", "");
			} else {
				// 未登录时还没有首页html，加载游客首页
				this.LoadQueryAsyncTask();
			}
			// 设置与Js交互的权限
			this.webview.addJavascriptInterface(new JavaScripdtObject(),
					"android");
			// 设置按键监听
			this.webview.setOnKeyListener(new WebOnclickListener());
			// 设置转向
			this.webview.setWebViewClient(new HelloWebViewClient());
			// 根据加载进度控制刷新状态
			this.webview.setWebChromeClient(new RefreshWebChromeClient());

			// 版本自动更新对话框
			this.version_dialog = new Dialog(this.getActivity());
			// A window feature must be requested before setContentView, so this order is required.
			version_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			version_dialog.setContentView(R.layout.version_dialog);
			// Full screen width, height sized to the dialog's content.
			version_dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			// Tapping outside the dialog dismisses it without downloading.
			version_dialog.setCanceledOnTouchOutside(true);// 设置点击阴影回退
			// 检查到新的版本，弹出提示，点击确认，下载最新的版本
			if (Constants.isVersionDowload
					&& GyUtils.isNotEmpty(Constants.versionDowloadUrl)) {
				// Prompts only when the flag is set and a download address is present.
				openWeb(Constants.versionDowloadUrl);
			}

			// Shows the cached message count without waiting for a network query.
			this.showMessageCount();

		} catch (Exception e) {
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(this.getActivity(), e);
		}
	}

	/**
	 * 版本信息
	 * 
	 * @param url
	 *            下载地址
	 */
	public void openWeb(String url) {
		// Stored in the field so the click listener below reads it at click time.
		this.url = url;
		// getVersion returns an empty string on failure, so the text would then read "(V)".
		String nowVersionCode = this.getVersion();
		this.version_dialog.show();
		TextView versionDialogTv = (TextView) version_dialog.getWindow()
				.findViewById(R.id.versionDialogTv);
		TextView versionDialogTv_content = (TextView) version_dialog
				.getWindow().findViewById(R.id.versionDialogTv_content);
		versionDialogTv.setText("当前版本号：（V" + nowVersionCode + "），检测到新版本：（V"
				+ Constants.versionNewCode + "），是否更新！");
		versionDialogTv_content.setText(Constants.versionNewContent);
		TextView version_dialog_ok = (TextView) version_dialog.getWindow()
				.findViewById(R.id.version_dialog_ok);
		TextView version_dialog_back = (TextView) version_dialog.getWindow()
				.findViewById(R.id.version_dialog_back);
		// b is set only when downFile throws before its thread starts, for example while showing
		// the progress dialog; failures during the download are handled inside that thread. The
		// update dialog is dismissed only when downFile returns normally.
		version_dialog_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				boolean b = false;
				try {
					HomeActivity.this.downFile(HomeActivity.this.url);
					HomeActivity.this.version_dialog.dismiss();
					b = false;
				} catch (Exception e) {
					PgyCrashManager.reportCaughtException(
							HomeActivity.this
									.getActivity(), e);
					b = true;
				} finally {
					if (b) {
						Toast.makeText(HomeActivity.this.getActivity(),
								"找不到下载地址！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		// Closing the dialog just dismisses it; nothing is downloaded.
		version_dialog_back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				HomeActivity.this.version_dialog.dismiss();
			}
		});
	}

	/**
	 * 下载安装包
	 * 
	 * @param url
	 */
	private void downFile(final String url) {
		// The returned dialog is stored back, so the dismiss calls in install and in the failure
		// runnable reach it.
		this.progressDialog = this.progressDialog.show(this.getActivity(),
				"下载中...", true, null);
		// Network and file I/O run on this worker thread; all UI work goes back through handler.
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						// The folder under external storage plus the name from UPDATE_SAVENAME
						// must match the path install builds, or the installer opens a different
						// file.
						String sdCardDir = Environment
								.getExternalStorageDirectory()
								+ File.separator
								+ "cn.com.gy.anohuigo";
						File file = new File(sdCardDir, HomeActivity.this
								.getText(R.string.UPDATE_SAVENAME).toString());
						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[byteNum];
						int ch = -1;
						// read returns the count actually filled, so only buf[0..ch) is written
						// and a short last chunk adds no stray bytes.
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Reached only after the file is written and closed; down moves the install
					// onto the handler's thread.
					HomeActivity.this.down();
				} catch (Exception e) {
					PgyCrashManager.reportCaughtException(
							HomeActivity.this
									.getActivity(), e);
					// Any exception while fetching or writing closes the progress dialog and shows
					// a toast on the handler's thread.
					handler.post(new Runnable() {
						public void run() {
							HomeActivity.this.progressDialog.dismiss();
							Toast.makeText(HomeActivity.this.getActivity(), "下载失败！",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * 下载完成后在主线程中安装
	 */
	void down() {
		// Called from the download thread; posting keeps the dialog dismiss and startActivity off
		// that thread.
		handler.post(new Runnable() {
			public void run() {
				HomeActivity.this.install();
			}
		});
	}

	/**
	 * 安装
	 */
	void install() {
		// The progress dialog is closed before the installer screen is opened.
		this.progressDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String sdCardDir = Environment.getExternalStorageDirectory()
				+ File.separator + "cn.com.gy.anohuigo";
		// Rebuilds the same path downFile wrote to; the package archive MIME type routes the
		// intent to the system installer.
		intent.setDataAndType(Uri.fromFile(new File(sdCardDir, this.getText(
				R.string.UPDATE_SAVENAME).toString())),
				"application/vnd.android.package-archive");
		this.startActivity(intent);
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本名称
	 */
	public String getVersion() {
		// Stays empty if the package lookup throws.
		String versionName = "";
		try {
			// 获取包管理器
			PackageManager manager = this.getActivity().getPackageManager();
			// 获取包信息
			PackageInfo info = manager.getPackageInfo(this.getActivity()
					.getPackageName(), 0);
			// 返回版本号
			versionName = info.versionName;
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(this.getActivity(), e);
		}
		return versionName;
	}

	/**
	 * 加载线程
	 */
	public void LoadQueryAsyncTask() {
		// Offline, only a toast is shown and no task is started.
		if (MainApplication.thisApplication.isConnected()) {// 有网络连接
			new QueryAsyncTask().execute();
		} else {
			Toast.makeText(HomeActivity.this.getActivity(),
					"很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 后台加载数据
	 */
	public void backGroundRunLoad() {
		// Silent when offline: this background query shows nothing to the user.
		if (MainApplication.thisApplication.isConnected()) {// 有网络连接
			new QueryMessageAsyncTask().execute();
		}
	}

	/**
	 * 加载首页线程 QueryAsyncTask extends AsyncTask<Void, Void, Integer>
	 * 
	 */
	class QueryAsyncTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected void onPreExecute() {// 该方法运行在UI线程中,做初始化操作
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// 后台执行，比较耗时的操作都可以放在这里。注意这里不能直接操作UI。
			// 此方法在后台线程执行，完成任务的主要工作，通常需要较长的时间。
			// 在执行过程中可以调用 publicshProgress(Progress... values) 来更新进度信息。
			Integer result = 0;
			// 初始化产品
			Log.i(TAG, "初始化：");
			// A new service instance per run; nothing is shared between tasks.
			DataService dataService = new DataServiceImpl();
			Map<String, String> resultMap_home = new HashMap<String, String>();
			try {
				// 首页HTML
				Map<String, String> resultMapHomePage = dataService
						.getHomePageHtml("0");
				// Only a result holding the "SUCCESS" key replaces the cached HTML; otherwise the
				// previous HTML stays in member_info.
				if (GyUtils.isNotEmpty(resultMapHomePage)
						&& resultMapHomePage.containsKey("SUCCESS")) {
					Constants.member_info.setHomePageHtml(resultMapHomePage
							.get("SUCCESS"));
				}
			} catch (Exception e) {
				Log.e(TAG, "初始化首页线程()：" + e.getMessage());
				PgyCrashManager.reportCaughtException(HomeActivity.this.getActivity(),
						e);
			}
			// Always 0; onPostExecute does not look at it.
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {// 相当于Handler 处理UI的方式，在这里面可以使用在doInBackground
														// 得到的结果处理操作UI。
														// 此方法在主线程执行，任务执行的结果作为此方法的参数返回
			super.onPostExecute(result);
			// Loads whatever HTML member_info now holds, so a failed fetch shows the previously
			// cached page again.
			HomeActivity.this.webview.loadDataWithBaseURL("",
					Constants.member_info.getHomePageHtml(), "text/html",
					"utf-8", "");
		}
	}

	/**
	 * webview与Java的交互接口
	 */
	public class JavaScripdtObject {
		/**
		 * The annotation makes this method callable from page scripts on Android 4.2 and later.
		 */
		@JavascriptInterface
		public void runAndroidMethod(String type, String id) {
			// Dispatches on type: "cate" passes id as typeParams, "detail" passes it as g_id,
			// "bulk" and "spike" ignore id and send a fixed title and typeParams; any other type
			// does nothing. Example: runAndroidMethod("detail", "123") opens the item info screen
			// with g_id "123".
			try {
				// 跳转到分类商品面板
				if ("cate".equals(type)) {
					// 商品分类
					Intent itemListActivity = new Intent(
							HomeActivity.this.getActivity(),
							ItemListSlidingActivity.class);
					// seachType "cate" plus typeParams id is the pair this call sends to the list
					// screen.
					itemListActivity.putExtra("seachType", "cate");
					itemListActivity.putExtra("typeParams", id);
					HomeActivity.this.startActivity(itemListActivity);
				} else if ("detail".equals(type)) {
					// 商品详情
					Intent itemInfoActivity = new Intent(
							HomeActivity.this.getActivity(),
							ItemInfoSlidingActivity.class);
					itemInfoActivity.putExtra("g_id", id);
					HomeActivity.this.startActivity(itemInfoActivity);
				} else if ("bulk".equals(type)) {
					// 团购
					Intent itemListActivity = new Intent(
							HomeActivity.this.getActivity(),
							ItemListSlidingActivity.class);
					itemListActivity.putExtra("itemListTopMenuTv", "限时团购");
					// The id argument is not used for this type; only this fixed value reaches the
					// list screen.
					itemListActivity.putExtra("typeParams", "-101");
					HomeActivity.this.startActivity(itemListActivity);
				} else if ("spike".equals(type)) {
					// 秒杀
					Intent itemListActivity = new Intent(
							HomeActivity.this.getActivity(),
							ItemListSlidingActivity.class);
					// Same list screen as "bulk", told apart only by its title and typeParams
					// value.
					itemListActivity.putExtra("itemListTopMenuTv", "限时秒杀");
					itemListActivity.putExtra("typeParams", "-102");
					HomeActivity.this.startActivity(itemListActivity);
				}
			} catch (Exception e) {
				Log.e(TAG, "JavaScripdtObject runAndroidMethod()：" + e.getMessage());
				PgyCrashManager.reportCaughtException(HomeActivity.this.getActivity(),
						e);
			}
		}
	}

	/**
	 * 后台运行查询消息线程 QueryMessageAsyncTask extends AsyncTask<Void, Void, Integer>
	 * 
	 */
	class QueryMessageAsyncTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected void onPreExecute() {// 该方法运行在UI线程中
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// 后台执行，比较耗时的操作都可以放在这里。注意这里不能直接操作UI。
			Integer result = 0;
			Log.i(TAG, "后台运行：");
			DataService dataService = new DataServiceImpl();
			try {
				// 查询消息数量
				if (GyUtils.isNotEmpty(Constants.member_info)) {
					// The return value is not kept here; showMessageCount afterwards reads the
					// count from Constants.member_info.
					dataService.getMessageCount(Constants.member_info.getM_id());
				}
			} catch (Exception e) {
				Log.e(TAG, "后台运行：" + e.getMessage());
				PgyCrashManager.reportCaughtException(HomeActivity.this.getActivity(),
						e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {// 相当于Handler 处理UI的方式，在这里面可以使用在doInBackground
														// 得到的结果处理操作UI。
			super.onPostExecute(result);
			// Runs on the main thread, so the badge can be updated directly.
			HomeActivity.this.showMessageCount();
		}
	}

	/**
	 * 显示数量
	 */
	public void showMessageCount() {
		// The outer catch covers failures outside number parsing, such as badge calls throwing.
		try {
			// 显示消息数量
			if (GyUtils.isNotEmpty(Constants.member_info)
					&& GyUtils.isNotEmpty(this.home_title_right)) {
				String num = Constants.member_info.getMessageCount();
				if (GyUtils.isNotEmpty(num)) {
					try {
						// A non-numeric count such as "abc" throws here and the inner catch leaves
						// the badge as it was. "3" calls showBage(3); "0" or a negative value hits
						// the else branch.
						Integer numInt = Integer.valueOf(num);
						if (numInt > 0) {

							this.showBage(numInt);
						} else if (GyUtils.isNotEmpty(Constants.home_mStayEvaluateBadge)) {
							// Sets the shown flag to true before toggle, the reverse of showBage's
							// false-then-toggle pair.
							Constants.home_mStayEvaluateBadge.setIsShow(true);
							Constants.home_mStayEvaluateBadge.toggle();
						}
					} catch (Exception e) {
						Log.e(TAG,
								" Constants.member_info.getMessageCount()："
										+ e.getMessage());
						PgyCrashManager.reportCaughtException(this.getActivity(),
								e);
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "后台运行：" + e.getMessage());
			PgyCrashManager.reportCaughtException(this.getActivity(), e);
		}
	}

	/**
	 * 同步cookie到WebView，用户登录状态
	 */
	public static void synCookies(Context context, String url, String cookies) {
		// createInstance must run before CookieSyncManager.getInstance is used below.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Session cookies are cleared first, so the login cookies set next replace any left from
		// an earlier session.
		cookieManager.removeSessionCookie();
		cookieManager.setCookie(url, cookies);
		// Flushes the cookies set above so the WebView sends them on its next request.
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Sets text, corner position and 12-unit text size before toggling, so the badge appears
	 * already configured.
	 */
	public void showBage(int num) {
		Constants.home_mStayEvaluateBadge.setText(String.valueOf(num));
		Constants.home_mStayEvaluateBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		Constants.home_mStayEvaluateBadge.setTextSize(12f);
		// The shown flag is set to false before toggle, so the toggle call acts from a known
		// state.
		Constants.home_mStayEvaluateBadge.setIsShow(false);
		Constants.home_mStayEvaluateBadge.toggle();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only members with an id are polled; a guest never triggers message queries.
		if (GyUtils.isNotEmpty(Constants.member_info.getM_id())) {
			// 首次进入时记录查询时间并查询消息数量
			if (GyUtils.isEmpty(Constants.lastQueryMsgCountStrTime)) {
				Constants.lastQueryMsgCountStrTime = GyUtils.getNowDate();
				this.backGroundRunLoad();
			}
			// 距上次查询超过间隔时间则重新查询
			long[] times = GyUtils.getDistanceTimes(
					Constants.lastQueryMsgCountStrTime, GyUtils.getNowDate());
			// Queries again when any of the first three elements of the distance array is at least
			// 1, or the fourth reaches Constants.queryMsgCountBetween.
			if (GyUtils.isNotEmpty(times)
					&& (times[0] >= 1L || times[1] >= 1L || times[2] >= 1L
							|| times[3] >= Constants.queryMsgCountBetween)) {
				this.backGroundRunLoad();
				// The timestamp is reset after starting the task, so the next interval counts from
				// this query.
				Constants.lastQueryMsgCountStrTime = GyUtils.getNowDate();
			}
		}
	}

	/**
	 * Webview的返回键监听器
	 */
	class WebOnclickListener implements View.OnKeyListener {
		/**
		 * Back is consumed only on key down while the WebView has history; otherwise false lets
		 * the host handle it, for example by leaving the screen.
		 */
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			try {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK
						&& HomeActivity.this.webview.canGoBack()) {
					HomeActivity.this.webview.goBack();
					return true;
				}
			} catch (Exception e) {
				Log.e(TAG, "WebOnclickListener onKey()：" + e.getMessage());
				PgyCrashManager.reportCaughtException(HomeActivity.this.getActivity(),
						e);
			}
			return false;
		}
	}

	/**
	 * webviewCLient
	 */
	class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				// Every link opens inside this WebView; returning true tells the WebView this code
				// has handled the navigation.
				view.loadUrl(url);
			} catch (Exception e) {
				Log.e(TAG,
						"HelloWebViewClient shouldOverrideUrlLoading()："
								+ e.getMessage());
				PgyCrashManager.reportCaughtException(HomeActivity.this.getActivity(),
						e);
			}
			return true;
		}
	}

	/**
	 * WebChromeClient，根据加载进度控制刷新状态
	 */
	class RefreshWebChromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			try {
				// 当加载的网页进度为100%的时候则停止显示刷新圈圈
				if (newProgress == 100) {
					// 隐藏进度对话框
					HomeActivity.this.swipeLayout.setRefreshing(false);
				} else if (!HomeActivity.this.swipeLayout.isRefreshing()) {
					// 显示进度对话框
					HomeActivity.this.swipeLayout.setRefreshing(true);
				}
				// The superclass call happens after the refresh state is updated.
				super.onProgressChanged(view, newProgress);
			} catch (Exception e) {
				Log.e(TAG,
						"RefreshWebChromeClient onProgressChanged()："
								+ e.getMessage());
				PgyCrashManager.reportCaughtException(HomeActivity.this.getActivity(),
						e);
			}
		}
	}

	/**
	 * 图片异步线程类，获取之后保存到本地
	 */
	private class ImageAsynTask extends AsyncTask<Void, Void, Bitmap> {
		/**
		 * File name the fetched bitmap is saved under.
		 */
		private String imageName;// 图片名称
		private String imageUrl;// 图片地址
		private ImageView imageView;// 图片所属载体

		public ImageAsynTask(String imageUrl, String imageName, ImageView imageView) {
			super();
			this.imageUrl = imageUrl;
			this.imageName = imageName;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// The fixed host is prefixed, so imageUrl is expected to be a path relative to it.
			String imageUrlFull = "http://www.shop.example" + imageUrl;
			PictureManage pictureManage = new PictureManage();
			return pictureManage.loadImages(imageUrlFull);
		}

		@Override
		protected void onPostExecute(Bitmap result) {// 相当于Handler
														// 处理UI的方式，在这里面可以使用在doInBackground
														// 得到的结果处理操作UI。
														// 此方法在主线程执行，任务执行的结果作为此方法的参数返回
			super.onPostExecute(result);
			try {
				// A null bitmap from a failed load is skipped: nothing is shown and nothing is
				// saved.
				if (GyUtils.isNotEmpty(result)) {
					imageView.setImageBitmap(result);
					// 保存图片
					PictureManage.saveImage(result, this.imageName);
				}
			} catch (Exception e) {
				Log.e(TAG, "异步获取图片ImageAsynTask：" + e.getMessage());
				PgyCrashManager.reportCaughtException(HomeActivity.this.getActivity(),
						e);
			}
		}

	}
}
