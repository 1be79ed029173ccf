/*
 * Runs the settings screen, mapping each row's click to an action. Support, cache clearing and
 * logout each open a bottom activity, and onActivityResult acts on the result by request code: 2
 * logs out, 3 clears the cache, 4 dials. An update check runs from checkVersions through the
 * update SDK callback and compareVersion to the openWeb confirm dialog. downFile then fetches the
 * package on a worker thread, and install runs on the main thread through the shared handler.
 * Login and feedback state are read from static fields in Constants, and the one progressDialog
 * field is reassigned by each show and dismissed by whichever path ends.
 */
package cn.com.gy.guanyib2c.activity.center;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.activity.bottom.CallServiceBottomActivity;
import cn.com.gy.guanyib2c.activity.bottom.CleanCacheBottomActivity;
import cn.com.gy.guanyib2c.activity.bottom.ExitSystemBottomActivity;
import cn.com.gy.guanyib2c.activity.login.LoginActivity;
import cn.com.gy.guanyib2c.activity.login.MainActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.seach.ItemCategoryDetail;
import cn.com.gy.guanyib2c.model.sys.CheckAppVersion;
import cn.com.gy.guanyib2c.model.sys.CheckAppVersionResult;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.PictureManage;

import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 设置页面
 */
public class CenterSetActivity extends BaseActivity implements
		OnClickListener {

	private final String TAG = getClass().getSimpleName();

	private ImageView set_back,feedback_image;
	private LinearLayout linkEsc_lay, currentVersion_lay, updatekVersion_lay,
			delete_cache_lay, update_password_version_lay;
	private Button center_set_exit;
	private Dialog dialog_currentVersion, version_dialog;
	private SwipeRefreshLayout swipeLayout;
	private CustomProgress progressDialog;

	/**
	 * Set by openWeb and read only when the confirm button is clicked, so downFile fetches the
	 * address from the most recent openWeb call.
	 */
	private String url = "";// 下载地址

	/**
	 * Created with the activity on the main thread, so runnables posted from the download thread
	 * run on the main looper, where views may be touched.
	 */
	private Handler handler = new Handler();

	/**
	 * Copy buffer size for downFile: each read takes up to 1024 bytes.
	 */
	private final int byteNum = 1024;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_set);

		// initUI must run before initData, because initData uses center_set_exit and
		// feedback_image, which initUI looks up.
		initUI();

		initData();
	}

	private void initData() {
		// The logout button is shown only for a member with a non-empty id; the password row in
		// onClick applies the same test.
		if (GyUtils.isNotEmpty(Constants.member_info)
				&& GyUtils.isNotEmpty(Constants.member_info.getM_id())) {
			center_set_exit.setVisibility(View.VISIBLE);
		} else {
			center_set_exit.setVisibility(View.GONE);
		}
		
		// Feedback state is kept as the string "true" or "false", and any other value, null
		// included, is shown as off.
		if (GyUtils.isNotEmpty(Constants.feedBack)
				&& "true".equals(Constants.feedBack)) {
			feedback_image.setImageResource(R.drawable.setting_buuton_open);
		} else {
			feedback_image.setImageResource(R.drawable.setting_buuton_close);
		}
	}

	private void initUI() {
		progressDialog = new CustomProgress(this);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.center_set_swipe_container);
		// Pull-to-refresh reloads nothing; it only stops the spinner at once.
		swipeLayout.setOnRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				swipeLayout.setRefreshing(false);
			}
		});
		swipeLayout.setColorScheme(R.color.gray, R.color.gray,
				R.color.gray, R.color.gray);

		set_back = (ImageView) findViewById(R.id.center_set_back);
		linkEsc_lay = (LinearLayout) findViewById(R.id.link_esc_lay);
		currentVersion_lay = (LinearLayout) findViewById(R.id.currentversion_lay);
		updatekVersion_lay = (LinearLayout) findViewById(R.id.update_version_lay);
		delete_cache_lay = (LinearLayout) findViewById(R.id.delete_cache_lay);
		update_password_version_lay = (LinearLayout) findViewById(R.id.update_password_version_lay);
		center_set_exit = (Button) findViewById(R.id.center_set_exit);
		feedback_image = (ImageView)findViewById(R.id.feedback_image);
		
		set_back.setOnClickListener(this);
		linkEsc_lay.setOnClickListener(this);
		currentVersion_lay.setOnClickListener(this);
		updatekVersion_lay.setOnClickListener(this);
		delete_cache_lay.setOnClickListener(this);
		update_password_version_lay.setOnClickListener(this);
		center_set_exit.setOnClickListener(this);
		feedback_image.setOnClickListener(this);

		// Both dialogs are built once here and reused; onClick and openWeb only show them and bind
		// their buttons again on each use.
		initDialog();
	}

	private void initDialog() {
		dialog_currentVersion = new Dialog(this);
		// requestWindowFeature has to come before setContentView, since Android rejects feature
		// requests after content is added.
		dialog_currentVersion.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_currentVersion.setContentView(R.layout.set_dialog_currentversion);
		// setLayout after setContentView widens the dialog window to the full screen width.
		dialog_currentVersion.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog_currentVersion.setCanceledOnTouchOutside(true);

		version_dialog = new Dialog(this);
		version_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		version_dialog.setContentView(R.layout.version_dialog);
		version_dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		version_dialog.setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		Intent intent;

		switch (v.getId()) {
		case R.id.center_set_back:
			this.finish();
			break;
		case R.id.link_esc_lay:
			intent = new Intent(this, CallServiceBottomActivity.class);
			// Request code 4 makes onActivityResult dial the service phone when this activity
			// returns RESULT_OK.
			this.startActivityForResult(intent, 4);
			
			break;
		case R.id.currentversion_lay:
			dialog_currentVersion.show();

			// 版本弹出框 返回
			TextView version_txt_back = (TextView) dialog_currentVersion
					.getWindow().findViewById(R.id.version_dialog_back);

			TextView setDialogVersionCodeTv = (TextView) dialog_currentVersion
					.findViewById(R.id.setDialogVersionCodeTv);
			// getVersion returns an empty string on failure, and then the label keeps the text
			// from its layout.
			String versionCode = getVersion();
			if (GyUtils.isNotEmpty(versionCode)) {
				setDialogVersionCodeTv.setText("版本号：V" + versionCode);
			}

			version_txt_back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog_currentVersion.dismiss();
				}
			});
			break;
		case R.id.update_version_lay:
			checkVersions();
			break;
		case R.id.update_password_version_lay:
			// Without a logged-in member the login screen opens and the method returns, so the
			// password screen is never started.
			if (GyUtils.isEmpty(Constants.member_info)
					|| GyUtils.isEmpty(Constants.member_info.getM_id())) {
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
				return;
			}
			intent = new Intent(this, UpdatePasswordActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.delete_cache_lay:
			intent = new Intent(this, CleanCacheBottomActivity.class);
			this.startActivityForResult(intent, 3);
			break;
		case R.id.feedback_image:
			// Each tap flips the static flag, writes it to feedback.txt through feedbackSet, swaps
			// the icon and registers or unregisters shake feedback, keeping all four in step.
			if (GyUtils.isNotEmpty(Constants.feedBack)
					&& "true".equals(Constants.feedBack)) {
				Constants.feedBack = "false";
				feedbackSet(Constants.feedBack);
				feedback_image.setImageResource(R.drawable.setting_buuton_close);
				//关闭用户反馈
				PgyFeedbackShakeManager.unregister();
			} else {
				Constants.feedBack = "true";
				feedbackSet(Constants.feedBack);
				feedback_image.setImageResource(R.drawable.setting_buuton_open);
				
				//启用用户反馈
				PgyFeedbackShakeManager.register(this, "YOUR_PGYER_APP_ID");
			}
			break;
		case R.id.center_set_exit:
			intent = new Intent(this, ExitSystemBottomActivity.class);
			this.startActivityForResult(intent, 2);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Logout keeps only the first name from loginNameHistory.txt, whose entries are split on
		// "@;@". For example, "a@;@b" is rewritten as "a". An empty first entry or the literal
		// "null" writes null instead.
		if (resultCode == RESULT_OK && requestCode == 2) {
			try {
				String userName = null;
				List<String> listData = GyUtils.getSdCard("loginNameHistory.txt","@;@");
				if (GyUtils.isNotEmpty(listData) && listData.size() > 0
						&& GyUtils.isNotEmpty(listData.get(0))
						&& !"null".equals(listData.get(0))) {
					userName = listData.get(0);
				}
				// 退出登录，只保留最近的登录名
				MainApplication.thisApplication.writeOptToSDCard(userName,
						"loginNameHistory.txt", true);
				// 关闭所有的activity
				MainApplication.finishAllActivity(true, true);
				// 回到第一个界面
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			} catch (Exception e) {
				// On failure the exception is reported and all activities are still closed, so
				// logout still tears down the screen stack.
				PgyCrashManager.reportCaughtException(this, e);
				MainApplication.finishAllActivity(true, true);
			}
		} else if (resultCode == RESULT_OK && requestCode == 3) {
			// Request code 3: clearing runs on an AsyncTask, so file and cache work stays off the
			// main thread.
			new DeleteCacheAsyncTask().execute();
		} else if (resultCode == RESULT_OK && requestCode == 4) {
			if (GyUtils.isNotEmpty(Constants.commonInfo)
					&& GyUtils.isNotEmpty(Constants.commonInfo
							.getGY_SHOP_SERVER_PHONE())) {
				try {
					String phone = Constants.commonInfo
							.getGY_SHOP_SERVER_PHONE();
					// Hyphens are stripped and the number trimmed, so "400-123-4567" dials
					// "tel:4001234567". A missing call permission or dialer throws, and the catch
					// turns that into a toast.
					if (phone.contains("-")) {
						phone = phone.replace("-", "");
					}
					Intent mIntent = new Intent();
					mIntent.setAction(Intent.ACTION_CALL);
					mIntent.setData(Uri.parse("tel:" + phone.trim()));
					startActivity(mIntent);
				} catch (Exception e) {
					Toast.makeText(this, "很抱歉，客服电话有误！", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(this, "很抱歉，当前没有客服电话！", Toast.LENGTH_SHORT)
						.show();
			}
		}
		// super is called for every request code, whether or not it was handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 清理缓存线程
	class DeleteCacheAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// show returns the dialog it displays, and that dialog is stored back in the field so
			// onPostExecute dismisses the same one.
			progressDialog = progressDialog.show(CenterSetActivity.this,
					"清理中...", true, null);
		}

		@Override
		protected Void doInBackground(Void... params) {
			Log.i(TAG, "删除缓存：");
			// All clearing steps share one try, so a failure skips the steps after it, yet
			// onPostExecute still runs and shows the success toast.
			try {
				// 清除缓存的本地信息
				PictureManage.deleteAllFile();

				// 删除搜索历史缓存
				MainApplication.thisApplication.writeOptToSDCard("",
						"seachHistory.txt", true);

				// havePicture and selected are reset on every non-null detail of every cached
				// category, so in-memory state matches the deleted picture files.
				if (GyUtils.isNotEmpty(Constants.listItemCategory)) {
					for (int i = 0; i < Constants.listItemCategory.size(); i++) {
						List<ItemCategoryDetail> listCategoryDetail = Constants.listItemCategory
								.get(i).getListCategoryDetail();
						if (GyUtils.isNotEmpty(listCategoryDetail)) {
							for (ItemCategoryDetail itemCategoryDetail : listCategoryDetail) {
								if (GyUtils.isNotEmpty(itemCategoryDetail)) {
									itemCategoryDetail
											.setHavePicture(false);
									itemCategoryDetail.setSelected(false);
								}
							}
						}
					}
				}

				// 删除缓存的版本
				String sdcardPath = Environment.getExternalStorageDirectory()
						+ File.separator + "cn.com.gy.anohuigo";
				File sdCardFile = new File(sdcardPath,
						getText(R.string.UPDATE_SAVENAME).toString());

				PictureManage.deleteFile(sdCardFile);
				
				imageLoader.clearMemoryCache();
				imageLoader.clearDiscCache();

				// 移除cookie
				CookieSyncManager.createInstance(CenterSetActivity.this);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.removeSessionCookie();
				cookieManager.removeAllCookie();
				CookieManager.getInstance().removeSessionCookie();
				CookieSyncManager.getInstance().sync();
				CookieSyncManager.getInstance().startSync();
			} catch (Exception e) {
				Log.e(TAG, "删除缓存：" + e.getMessage());
				PgyCrashManager.reportCaughtException(CenterSetActivity.this, e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, so the dialog and toast can be touched
			// directly.
			progressDialog.dismiss();
			Toast.makeText(CenterSetActivity.this, "清理成功！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Writes the feedback flag to feedback.txt, passing true to writeOptToSDCard just as the other
	 * writes in this class do.
	 */
	private void feedbackSet(String value) {
		MainApplication.thisApplication.writeOptToSDCard(value,
				"feedback.txt", true);
	}

	private void checkVersions() {
		try {
			// The check is only attempted when connected; otherwise a timeout toast is shown and
			// no progress dialog appears.
			if (MainApplication.thisApplication.isConnected()) {
				// The progress dialog is dismissed at the end of each callback, in
				// onUpdateAvailable and in onNoUpdateAvailable.
				progressDialog = progressDialog.show(CenterSetActivity.this,
						"检测中...", true, null);
				// 监测版本
				PgyUpdateManager.register(CenterSetActivity.this,
						"YOUR_PGYER_APP_ID",
						new UpdateManagerListener() {

							@Override
							public void onUpdateAvailable(String result) {
								// 检测到新版本结果处理
								DataService dataService = new DataServiceImpl();
								// The SDK result string is parsed with getHttpJSON_TWO, and only
								// the first entry of the app info list is used.
								CheckAppVersionResult resultVersion = dataService
										.getHttpJSON_TWO(result);
								if (GyUtils.isNotEmpty(resultVersion)) {
									if (GyUtils.isNotEmpty(resultVersion
											.getListAppInfo())
											&& resultVersion.getListAppInfo()
													.size() > 0) {
										CheckAppVersion checkAppVersion = resultVersion
												.getListAppInfo().get(0);
										if (GyUtils
												.isNotEmpty(checkAppVersion)) {
											if (GyUtils.isNotEmpty(checkAppVersion
													.getVersionName())) {

												// The strings with dots removed are used only to
												// test for emptiness; the comparison itself is done
												// by compareVersion on the dotted names.
												String versionResult = checkAppVersion.getVersionName().replace(".","");

												String version = getVersion();
												if (GyUtils.isNotEmpty(version)) {
													version = version.replace(
															".", "");
												}
												if (GyUtils
														.isNotEmpty(versionResult)
														&& GyUtils
																.isNotEmpty(version)) {

													int cmp = compareVersion(checkAppVersion.getVersionName(), getVersion());

													// For a newer version, the URL, version name and
													// release note are stored in Constants, and openWeb
													// then reads versionNewCode and versionNewContent
													// from there.
													if (cmp > 0) {
														Constants.isVersionDowload = true;
														Constants.versionDowloadUrl = checkAppVersion.getDownloadURL();
														Constants.versionNewCode = checkAppVersion.getVersionName();
														Constants.versionNewContent = checkAppVersion.getReleaseNote();
														openWeb(checkAppVersion.getDownloadURL());
													} else if (cmp <= 0) {
														Toast.makeText(
																CenterSetActivity.this,
																"已是最新的版本了！",
																Toast.LENGTH_SHORT)
																.show();
													} else {
														Toast.makeText(
																CenterSetActivity.this,
																"检测版本失败！",
																Toast.LENGTH_SHORT)
																.show();
													}
												}
											} else {
												Toast.makeText(
														CenterSetActivity.this,
														"检测版本失败！",
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									} else {
										Toast.makeText(CenterSetActivity.this,
												"检测版本失败！", Toast.LENGTH_SHORT)
												.show();
									}
								} else {
									// Used when the parsed result is empty: a generic failure
									// toast is shown unless the result carries a message of its
									// own.
									String msg = "检测版本失败！";
									if (GyUtils.isNotEmpty(resultVersion)
											&& GyUtils.isNotEmpty(resultVersion
													.getMessage())) {
										msg = resultVersion.getMessage();
									}
									Toast.makeText(CenterSetActivity.this,
											msg + "", Toast.LENGTH_SHORT)
											.show();
								}
								progressDialog.dismiss();
							}

							@Override
							public void onNoUpdateAvailable() {
								Toast.makeText(CenterSetActivity.this, "已是最新的版本了！",
										Toast.LENGTH_SHORT).show();
								progressDialog.dismiss();
							}
						});
			} else {
				Toast.makeText(this, "很抱歉，当前您的网络请求超时！",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	public void openWeb(String url) {
		this.url = url;
		// The installed version is read before the dialog shows, so both versions appear in the
		// prompt, for example "（V1.2）" against "（V1.3）".
		String nowVersionCode = getVersion();
		version_dialog.show();

		// 信息提示框
		TextView versionDialogTv = (TextView) version_dialog.getWindow()
				.findViewById(R.id.versionDialogTv);

		TextView versionDialogTv_content = (TextView) version_dialog
				.getWindow().findViewById(R.id.versionDialogTv_content);

		versionDialogTv.setText("当前版本号：（V"
				+ nowVersionCode
				+ "），检测到新版本：（V"
				+ Constants.versionNewCode + "），是否更新！");

		versionDialogTv_content.setText(Constants.versionNewContent);

		// 确定
		TextView version_dialog_ok = (TextView) version_dialog.getWindow()
				.findViewById(R.id.version_dialog_ok);

		// 取消
		TextView version_dialog_back = (TextView) version_dialog.getWindow()
				.findViewById(R.id.version_dialog_back);

		// Listeners are bound again on each call, so the confirm button always uses the latest url
		// field.
		version_dialog_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					// downFile only starts a thread and returns, so the dialog closes at once
					// while the progress dialog covers the download.
					downFile(CenterSetActivity.this.url);
					version_dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(CenterSetActivity.this, "找不到下载地址！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		version_dialog_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				version_dialog.dismiss();
			}
		});
	}

	private void downFile(final String url) {
		// This progress dialog is dismissed either by install after success or by the error
		// runnable after failure.
		progressDialog = progressDialog.show(CenterSetActivity.this, "下载中...",
				true, null);
		// The request runs on a separate thread because Android forbids network I/O on the main
		// thread.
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

						String sdcardPath = Environment
								.getExternalStorageDirectory()
								+ File.separator + "cn.com.gy.anohuigo";
						File sdCardFile = new File(sdcardPath, getText(
								R.string.UPDATE_SAVENAME).toString());

						// The target file is opened fresh, so an older download of the same name
						// is overwritten. If the directory is missing, the open throws and the
						// catch shows "下载失败".
						fileOutputStream = new FileOutputStream(sdCardFile);

						byte[] buf = new byte[byteNum];
						int ch = -1;
						// read returns the count it filled, or -1 at end of stream, and write
						// copies exactly that count. For example, 2500 bytes arrive as 1024, 1024
						// and 452.
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
						}

					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Install is handed to the handler because it dismisses a dialog and starts an
					// activity, which must happen on the main thread.
					down();
				} catch (Exception e) {
					PgyCrashManager.reportCaughtException(CenterSetActivity.this, e);
					// Errors are posted to the main thread so the progress dialog can be dismissed
					// and a toast shown there.
					handler.post(new Runnable() {
						public void run() {
							progressDialog.dismiss();
							Toast.makeText(CenterSetActivity.this, "下载失败！",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}

	void down() {
		handler.post(new Runnable() {
			public void run() {
				install();
			}
		});
	}

	/**
	 * Dismisses the progress dialog, opens the same path downFile wrote, and hands the file to the
	 * package installer only after the signature check. A failed check deletes the file and shows
	 * a failure toast instead.
	 */
	void install() {
		progressDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String sdcardPath = Environment.getExternalStorageDirectory()
				+ File.separator + "cn.com.gy.anohuigo";
		File apkFile = new File(sdcardPath, getText(
				R.string.UPDATE_SAVENAME).toString());
		if (!isSignedAsThisApp(apkFile)) {
			PictureManage.deleteFile(apkFile);
			Toast.makeText(CenterSetActivity.this, "检测版本失败！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Returns true only if the archive parses, has at least one signature, has this app's package
	 * name, and its signature array equals the installed one element by element and in order. Any
	 * exception counts as false.
	 */
	private boolean isSignedAsThisApp(File apkFile) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Splits both names on dots, strips non-digits and leading zeros, then compares each part
	 * first by length and then by characters. This orders numbers of any size without parsing
	 * them. "1.10" against "1.9" gives "10" against "9", so the longer part wins and the result is
	 * positive. A missing or zero part becomes "", so "1.0" equals "1". Only the sign of the
	 * result matters.
	 */
	private int compareVersion(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
			String sb = i < pb.length ? pb[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
			if (sa.length() != sb.length()) {
				return sa.length() - sb.length();
			}
			int c = sa.compareTo(sb);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * Returns the installed package's versionName, or an empty string if the package lookup
	 * throws.
	 */
	public String getVersion() {
		String version;
		try {
			// ---get the package info---
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			version = "";
		}
		return version;
	}

	/**
	 * Every finish, including the back icon's, plays the slide-out-right transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
}
