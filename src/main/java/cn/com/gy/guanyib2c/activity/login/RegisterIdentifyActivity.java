/*
 * Second registration step. It is prefilled with the mobile and password passed from
 * RegisterActivity, gathers a user name and email, checks the whole form, and submits it on a
 * background task. Agreement acceptance is an image toggled through isSelected. The agreement text
 * opens in a full-screen dialog, and initWebView sets up that dialog's WebView, swipe layout and
 * handlers each time it opens. The webview and swipeLayout fields are shared with the inner
 * handler classes, which are attached only inside initWebView. A member returned with an id ends
 * the activity, and every finish call plays a slide animation.
 */
package cn.com.gy.guanyib2c.activity.login;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.login.Member;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pgyersdk.crash.PgyCrashManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册身份信息
 */
public class RegisterIdentifyActivity extends BaseActivity implements
		View.OnClickListener {
	private final String TAG = getClass().getSimpleName();
	private CustomProgress progressDialog;
	private EditText regis_identfy_name, regis_identfy_password,
			regis_identfy_password2, regis_identfy_mobile,
			regis_identfy_mailbox;
	private Button register_rightnow, register_Login;
	private DisplayImageOptions options;
	private ImageView register_identify_top_image;
	private ImageView registerIdentify_gou;
	private TextView registerIdentify_protocol;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Built once in initUI and reused. Each opening reloads the agreement page.
	 */
	private	Dialog dialog_protocol;
	/**
	 * Starts true, so the agreement counts as accepted until the user taps the tick image.
	 */
	private boolean isSelected = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_identify);
		initUI();
		initData();
	}

	/**
	 * 初始化系统默认信息
	 */
	@SuppressWarnings("static-access")
	private void initUI() {
		// Any exception during setup is reported through PgyCrashManager. The remaining steps are
		// then skipped, so views set up later get no listeners.
		try {
			progressDialog = new CustomProgress(this);
			options = GyUtils.getDisplayImageOptions();
			regis_identfy_name = (EditText) this
					.findViewById(R.id.regis_identfy_name);
			regis_identfy_password = (EditText) this
					.findViewById(R.id.regis_identfy_password);
			regis_identfy_password2 = (EditText) this
					.findViewById(R.id.regis_identfy_password2);
			regis_identfy_mobile = (EditText) this
					.findViewById(R.id.regis_identfy_mobile);
			regis_identfy_mailbox = (EditText) this
					.findViewById(R.id.regis_identfy_mailbox);
			// 注册第一步（RegisterActivity）校验过的手机号和密码
			regis_identfy_mobile.setText(getIntent().getStringExtra("mobile"));
			// Both password fields get the same extra, so the confirmation check passes unless the
			// user edits one of them.
			regis_identfy_password.setText(getIntent().getStringExtra("password"));
			regis_identfy_password2.setText(getIntent().getStringExtra("password"));
			register_identify_top_image = (ImageView)findViewById(R.id.register_identify_top_image);
			if(GyUtils.isNotEmpty(Constants.commonInfo)){
				String picture = Constants.commonInfo.getAPP_REGISTER_PIC();
				if(GyUtils.isNotEmpty(picture)){
					String imageUrlFull = picture;
					if (!imageUrlFull.contains("http")) {
						imageUrlFull = "http://www.shop.example" + picture;
					}
					imageLoader.displayImage(imageUrlFull, register_identify_top_image, options, new GyUtils.AnimateFirstDisplayListener());
				}
			}
			
			registerIdentify_gou = (ImageView)findViewById(R.id.registerIdentify_gou);
			registerIdentify_gou.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Each tap flips isSelected and swaps the image: gouhei when off, gou when on.
					// onClick refuses to register while the flag is false.
					if(isSelected){
						isSelected = false;
						registerIdentify_gou.setImageResource(R.drawable.gouhei);
					}else{
						isSelected = true;
						registerIdentify_gou.setImageResource(R.drawable.gou);
					}
				}
			});
			
			//协议
			dialog_protocol = new Dialog(this);
			// Android requires the no-title feature to be requested before content is set on the
			// dialog's window.
			dialog_protocol.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_protocol.setContentView(R.layout.register_protocol_dialog);
			// Called after setContentView so the dialog fills the screen in both directions.
			dialog_protocol.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			dialog_protocol.setCanceledOnTouchOutside(true);
			registerIdentify_protocol = (TextView)findViewById(R.id.registerIdentify_protocol);
			registerIdentify_protocol.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dialog_protocol.show();
					// Runs after show on every tap. It looks up the views in the dialog again,
					// reattaches the handlers and loads the agreement page again.
					initWebView();
					TextView register_esc_dialog_back = (TextView)dialog_protocol.findViewById(R.id.register_esc_dialog_back);
					register_esc_dialog_back.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							dialog_protocol.dismiss();
						}
					});
				}
			});

			register_rightnow = (Button) this
					.findViewById(R.id.register_rightnow);
			register_Login = (Button) this.findViewById(R.id.register_Login);

			// 指定相应的单击处理方法
			register_rightnow.setOnClickListener(this);
			register_Login.setOnClickListener(this);
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(this, e);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView() {
		try {
			// 下拉刷新协议页面
			swipeLayout = (SwipeRefreshLayout) dialog_protocol.findViewById(R.id.register_swipe_container);
			swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Pull-to-refresh loads the fixed agreement address, not whatever page the
					// WebView currently shows.
					webview.loadUrl("http://www.shop.example/Home/User/agreement");
				}
			});

			// The spinner cycles through these four color resources.
			swipeLayout.setColorScheme(R.color.holo_blue_bright,
					R.color.holo_green_light, R.color.holo_orange_light,
					R.color.holo_red_light);
			webview = (WebView) dialog_protocol.findViewById(R.id.register_webview);

			WebSettings webSettings = webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webview.loadUrl("http://www.shop.example/Home/User/agreement");
			// 返回键事件监听
			webview.setOnKeyListener(new WebOnclickListener());
			webview.setWebViewClient(new HelloWebViewClient());
			webview.setWebChromeClient(new RefreshWebChromeClient());
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(this, e);
		}
	}
	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_rightnow:
			String m_nickname = regis_identfy_name.getText().toString();
			String m_password = regis_identfy_password.getText().toString();
			String m_password2 = regis_identfy_password2.getText().toString();
			String m_mobile = regis_identfy_mobile.getText().toString();
			String m_email = regis_identfy_mailbox.getText().toString();
			// The checks run in order: mobile, name, passwords, email, then agreement. The first
			// failure shows its toast and stops the rest. The email is only checked for being
			// non-empty.
			if(GyUtils.isEmpty(m_mobile)){
				Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (m_mobile.trim().length() != 11) {
				Toast.makeText(this, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (GyUtils.isEmpty(m_nickname)) {
				Toast.makeText(this, "请输入用户名！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(GyUtils.isEmpty(m_password)){
				Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(GyUtils.isEmpty(m_password2)){
				Toast.makeText(this, "请输入确认密码！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!m_password.equals(m_password2)){
				Toast.makeText(this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(GyUtils.isEmpty(m_email)){
				Toast.makeText(this, "请输入邮箱！", Toast.LENGTH_SHORT).show();
				break;
			}
			if(!isSelected){
				Toast.makeText(this, "请阅读并接受服务协议！", Toast.LENGTH_SHORT).show();
				break;
			}
			LoadMemberRegisterAsyncTask(m_nickname, m_password, m_mobile,
					m_email);

			break;
		case R.id.register_Login:
			finish();
			break;
		}
	}

	private void LoadMemberRegisterAsyncTask(String m_nickname,
			String m_password, String m_mobile, String m_email) {
		// Without a connection no task starts, and only the timeout toast is shown.
		if (MainApplication.thisApplication.isConnected()) {
			new MemberRegisterAsyncTask(m_nickname, m_password, m_mobile,
					m_email).execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT)
					.show();
		}
	}

	class MemberRegisterAsyncTask extends
			AsyncTask<Void, Void, Map<String, Member>> {
		private String m_nickname;
		private String m_password;
		private String m_mobile;
		private String m_email;

		public MemberRegisterAsyncTask(String m_nickname, String m_password,
				String m_mobile, String m_email) {
			this.m_nickname = m_nickname;
			this.m_password = m_password;
			this.m_mobile = m_mobile;
			this.m_email = m_email;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(
					RegisterIdentifyActivity.this, "注册中...", true, null);
		}

		@Override
		protected Map<String, Member> doInBackground(Void... params) {
			Log.i(TAG, "注册：");
			DataService dataService = new DataServiceImpl();
			Map<String, Member> resultMap = new HashMap<String, Member>();
			try {
				// The argument order here is mobile, nickname, password, email, which differs from
				// the constructor's nickname-first order.
				resultMap = dataService.memberRegister(m_mobile, m_nickname,
						m_password, m_email);
			} catch (Exception e) {
				// On an exception the error is logged and reported, and the empty map is returned.
				// onPostExecute then shows only "！".
				Log.e(TAG, String.valueOf(e.getMessage()));
				PgyCrashManager.reportCaughtException(RegisterIdentifyActivity.this, e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, Member> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();

			// Success needs a "SUCCESS" entry whose Member and its id are both non-empty. A Member
			// without an id shows "注册失败！" and keeps the screen open.
			if (resultMap.containsKey("SUCCESS")
					&& GyUtils.isNotEmpty(resultMap.get("SUCCESS"))) {
				Member member = resultMap.get("SUCCESS");
				if (GyUtils.isNotEmpty(member)
						&& GyUtils.isNotEmpty(member.getM_id())) {
					Toast.makeText(RegisterIdentifyActivity.this, "注册成功！",
							Toast.LENGTH_SHORT).show();
					// Goes through the overridden finish below, so closing after a successful
					// registration also plays the slide animation.
					RegisterIdentifyActivity.this.finish();
				} else {
					Toast.makeText(RegisterIdentifyActivity.this, "注册失败！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// As in the first step, the first key becomes the message, and an empty map yields
				// just "！".
				String errorMsg = "";
				for (Map.Entry<String, Member> entry : resultMap.entrySet()) {
					errorMsg = entry.getKey();
					break;
				}

				Toast.makeText(RegisterIdentifyActivity.this, errorMsg + "！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
 	public void finish() {
		// overridePendingTransition has to come right after finish to replace the default exit
		// animation. This applies to every finish call, including the one from the login button.
		super.finish();
		this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
	/**
	 * Assigned in initWebView. The refresh, key and chrome handlers that read it are attached only
	 * after that assignment.
	 */
	private WebView webview;

	// Web视图
	class HelloWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every link in the same WebView and returns true, so navigation stays inside
			// the dialog instead of going to another app.
			view.loadUrl(url);
			return true;
		}
	}

	// 返回键监听
	class WebOnclickListener implements View.OnKeyListener {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Handles only back key-down while the page has history. Otherwise it returns false
			// and the dialog gets the key, so back closes it.
			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& (keyCode == KeyEvent.KEYCODE_BACK)
					&& webview.canGoBack()) {
				webview.goBack();
				return true;
			}
			return false;
		}
	}
	// 刷新
	class RefreshWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the spinner stops. At any lower value it is turned on only if it is not
			// already showing, so the first load also shows the spinner.
			if (newProgress == 100) {
				swipeLayout.setRefreshing(false);
			} else if (!swipeLayout.isRefreshing()) {
				swipeLayout.setRefreshing(true);
			}
			super.onProgressChanged(view, newProgress);
		}
	}
}
