/*
 * Collects a mobile number and a password typed twice, checks them on the device, then asks the
 * server about the number on a background task before passing both to the identity step. onClick
 * runs the checks in a fixed order. Only a form that passes every check reaches
 * LoadCheckMobileAsyncTask, which also needs a network connection. The task shows the progress
 * dialog before the call and dismisses it afterwards. On a "true" result it starts
 * RegisterIdentifyActivity with "mobile" and "password" extras and closes this screen.
 */
package cn.com.gy.guanyib2c.activity.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = getClass().getSimpleName();
	/**
	 * Replaced by what show returns in onPreExecute and dismissed in onPostExecute of
	 * CheckMobileAsyncTask.
	 */
	private CustomProgress progressDialog;
	private EditText regis_mobile, regis_msgCode, regis_inPassword1,
			regis_inPassword2;
	private Button btn_msgCode, register_next, register_toLogin;
	private ImageView passwordHide, passwordHideAgain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initUI();
		initData();
	}

	/**
	 * 初始化系统默认信息
	 */
	private void initUI() {
		progressDialog = new CustomProgress(this);
		regis_mobile = (EditText) this.findViewById(R.id.regis_mobile);
		regis_msgCode = (EditText) this.findViewById(R.id.regis_msgCode);
		regis_inPassword1 = (EditText) this.findViewById(R.id.regis_inPassword1);
		regis_inPassword2 = (EditText) this.findViewById(R.id.regis_inPassword2);
		btn_msgCode = (Button) this.findViewById(R.id.register_btn_msgcode);
		passwordHide = (ImageView) this.findViewById(R.id.register_password_hide);
		passwordHideAgain = (ImageView) this.findViewById(R.id.register_passwordagain_hide);
		register_next = (Button) this.findViewById(R.id.register_next);
		register_toLogin = (Button) this.findViewById(R.id.register_toLogin);
		
		
		btn_msgCode.setOnClickListener(this);
		passwordHide.setOnClickListener(this);
		passwordHideAgain.setOnClickListener(this);
		register_next.setOnClickListener(this);
		register_toLogin.setOnClickListener(this);
	}
	
	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_next:
			String mobile = regis_mobile.getText().toString();
			regis_msgCode.getText().toString();
			String inPassword1 = regis_inPassword1.getText().toString();
			String inPassword2 = regis_inPassword2.getText().toString();
			// The checks run in this order. The first one that fails shows its toast and breaks
			// out of the switch, so later fields are not looked at.
			if (GyUtils.isEmpty(mobile)) {
				Toast.makeText(this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
				break;
			}
			// Only the length of the trimmed text is tested, so any 11 characters pass, digits or
			// not.
			if (mobile.trim().length() != 11) {
				Toast.makeText(this, "手机号码格式不正确！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (GyUtils.isEmpty(inPassword1)) {
				Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (GyUtils.isEmpty(inPassword2)) {
				Toast.makeText(this, "请输入确认密码！", Toast.LENGTH_SHORT).show();
				break;
			}
			// This is an exact, case-sensitive comparison. Both values are already known to be
			// non-empty here.
			if (!inPassword1.equals(inPassword2)) {
				Toast.makeText(this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
				break;
			}
			
			LoadCheckMobileAsyncTask(mobile);
			
			break;
		case R.id.register_toLogin:
			finish();
			break;
		}
	}
	
	private void LoadCheckMobileAsyncTask(String mobile) {
		// Without a connection no task is started, and only the timeout toast appears.
		if (MainApplication.thisApplication.isConnected()) {
			new CheckMobileAsyncTask(mobile).execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The mobile is captured when the task is built. The password is read again from its field in
	 * onPostExecute, so an edit made while the check runs is what gets passed on.
	 */
	class CheckMobileAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {
		private String mobile;
		public CheckMobileAsyncTask(String mobile) {
			this.mobile = mobile;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = progressDialog.show(RegisterActivity.this, "请等待...", true, null);
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			Log.i(TAG, "校验手机号码：");
			DataService dataService = new DataServiceImpl();
			Map<String, String> resultMap = new HashMap<String, String>();
			
			    // If checkMobile throws, the empty map created above is returned. onPostExecute
			    // then takes the error branch with an empty message.
			    try {
				
			    	resultMap = dataService.checkMobile(mobile);
				
			    } catch (Exception e) {
			    	Log.e(TAG, String.valueOf(e.getMessage()), e);
			    }
			
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, String> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			
			// Success needs a "SUCCESS" key with a non-empty value. Any value other than "true"
			// leaves the screen as it is and shows no message.
			if (resultMap.containsKey("SUCCESS")&&GyUtils.isNotEmpty(resultMap.get("SUCCESS"))) {
				String resultStr = resultMap.get("SUCCESS");
				
				if ("true".equals(resultStr)) {
					// 成功进入身份信息页面
					Intent intent = new Intent(RegisterActivity.this, RegisterIdentifyActivity.class);
					intent.putExtra("mobile", mobile);
					intent.putExtra("password", regis_inPassword1.getText().toString());
					startActivity(intent);
					RegisterActivity.this.finish();
				}
			}else{
				// The error text is the first key, not a value. With HashMap order, the choice
				// among several keys is not fixed, and an empty map gives just "！".
				String errorMsg = "";
				for (Map.Entry<String, String> entry : resultMap.entrySet()) {
					errorMsg = entry.getKey();
					break;
				}
				
				Toast.makeText(RegisterActivity.this, errorMsg + "！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
