/*
 * Screen for changing the logged-in member's password. The confirm button checks three fields on
 * the device, then, if online, runs EditMemberPasswordAsyncTask, which calls
 * DataService.editMemberPassword with the member id from Constants.member_info. Success requires a
 * "SUCCESS" entry whose value is exactly "success". It then rewrites the login-name history, calls
 * MainApplication.finishAllActivity and starts MainActivity; any other outcome shows a toast.
 */
package cn.com.gy.guanyib2c.activity.center;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.activity.login.MainActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdatePasswordActivity extends BaseActivity {

	private final String TAG = this.getClass().getSimpleName();
	
	private EditText oldPassword, newPassword, confirm_password;
	private Button updatePassword_confirm;
	private ImageView center_updatePassword_back;
	
	private CustomProgress progressDialog;
	
	/**
	 * Used only for the pull gesture; its listener stops the spinner at once and nothing is
	 * reloaded.
	 */
	private SwipeRefreshLayout swipeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password);
		initUI();
		initData();
	}

	private void initUI() {
		progressDialog = new CustomProgress(this);
		
		// 下拉动画
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.update_password_swipe_container);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeLayout.setRefreshing(false);
			}
		});

		// 设置下拉进度的背景颜色
		swipeLayout.setColorScheme(R.color.gray, R.color.gray,
				R.color.gray, R.color.gray);
		
		// 绑定控件
		oldPassword = (EditText) findViewById(R.id.oldPassword);
		newPassword = (EditText) findViewById(R.id.newPassword);
		confirm_password = (EditText) findViewById(R.id.confirm_password);
		updatePassword_confirm = (Button) findViewById(R.id.updatePassword_confirm);
		
		// 绑定事件
		updatePassword_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String original_password = oldPassword.getText().toString();
				String new_password = newPassword.getText().toString();
				String new_password2 = confirm_password.getText().toString();
				
				// Checks run in order and only the first failure is reported. Equality is exact,
				// so "abc" and "abc " are rejected as different.
				if (GyUtils.isEmpty(original_password)) {
					Toast.makeText(UpdatePasswordActivity.this, "请输入原始密码！", Toast.LENGTH_SHORT).show();
				} else if (GyUtils.isEmpty(new_password)) {
					Toast.makeText(UpdatePasswordActivity.this, "请输入新密码！", Toast.LENGTH_SHORT).show();
				} else if (GyUtils.isEmpty(new_password2)) {
					Toast.makeText(UpdatePasswordActivity.this, "请输入确认密码！", Toast.LENGTH_SHORT).show();
				} else if (!new_password.equals(new_password2)) {
					Toast.makeText(UpdatePasswordActivity.this, "新密码与确认密码不一致！", Toast.LENGTH_SHORT).show();
				} else {
					// The confirm value is passed; at this point it equals the new password.
					LoadEditMemberPasswordAsyncTask(original_password, new_password2);
				}
			}
		});
		
		center_updatePassword_back = (ImageView) findViewById(R.id.center_updatePassword_back);
		center_updatePassword_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Empty; all setup happens in initUI.
	 */
	private void initData() {
	}
	
	/**
	 * 根据会员ID修改会员密码
	 */
	private void LoadEditMemberPasswordAsyncTask(String original_password, String new_password) {
		// 判断是否能连接
		if (MainApplication.thisApplication.isConnected()) {
			new EditMemberPasswordAsyncTask(original_password, new_password).execute();
		} else {
			Toast.makeText(this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 后台线程,根据会员ID修改会员密码
	 */
	class EditMemberPasswordAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {
		private String original_password;
		private String new_password;
		
		/**
		 * The passwords are held on the task because doInBackground runs off the UI thread and
		 * reads no views.
		 */
		public EditMemberPasswordAsyncTask(String original_password, String new_password) {
			this.original_password = original_password;
			this.new_password = new_password;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Storing the returned dialog lets onPostExecute dismiss the instance actually shown.
			progressDialog = progressDialog.show(UpdatePasswordActivity.this, "请等待...", true, null);
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			Log.i(TAG, "修改密码：");
			DataService dataService = new DataServiceImpl();
			Map<String, String> resultMap = new HashMap<String, String>();
			try {
				// Without a member or member id, no request is made; the empty map makes
				// onPostExecute show a toast of just "！".
				if (GyUtils.isNotEmpty(Constants.member_info) && GyUtils.isNotEmpty(Constants.member_info.getM_id())) {
					resultMap = dataService.editMemberPassword(
							Constants.member_info.getM_id(), original_password, new_password);
				}
			} catch (Exception e) {
				// The exception is only logged; resultMap stays empty, so the user sees only "！".
				Log.e(TAG, String.valueOf(e.getMessage()), e);
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(Map<String, String> resultMap) {
			super.onPostExecute(resultMap);
			progressDialog.dismiss();
			// Needs key "SUCCESS" with a non-empty value; any value other than exactly "success"
			// shows the failure toast.
			if (resultMap.containsKey("SUCCESS") && GyUtils.isNotEmpty(resultMap.get("SUCCESS"))) {
				String resultStr = resultMap.get("SUCCESS");
				if ("success".equals(resultStr)) {
					Toast.makeText(UpdatePasswordActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
					// finish only marks the screen to close; the steps below still run in this
					// callback.
					finish();
					
					// 区分是否记录历史登录名
					List<String> listData = GyUtils.getSdCard("loginNameHistory.txt", "@;@");
					String userName = null;
					// The first stored login name is kept unless it is empty or the text "null",
					// in which case null is written.
					if (GyUtils.isNotEmpty(listData) && listData.size()>0 	&& GyUtils.isNotEmpty(listData.get(0)) && !"null".equals(listData.get(0))) {
						userName = listData.get(0);
					}
					MainApplication.thisApplication.writeOptToSDCard(userName, "loginNameHistory.txt",true);
					
					MainApplication.finishAllActivity(true, true);
					
					Intent intent = new Intent(UpdatePasswordActivity.this,MainActivity.class);
					// The index is passed as the string "4", so the receiver has to read it with
					// getStringExtra.
					intent.putExtra("isShowIndex", "4");
					UpdatePasswordActivity.this.startActivity(intent);
				} else {
					Toast.makeText(UpdatePasswordActivity.this, "修改失败！", Toast.LENGTH_SHORT).show();
				}
			} else {
				String errorMsg = "";
				// Only the first key the map yields is shown as the error.
				for (Map.Entry<String, String> entry : resultMap.entrySet()) {
					errorMsg = entry.getKey();
					break;
				}
				Toast.makeText(UpdatePasswordActivity.this, errorMsg + "！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	@Override
	public void finish() {
		// The transition must follow finish to replace the default exit animation.
		super.finish();
		// 退出页面动画
		overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
	}
	
	/**
	 *  被系统回收后恢复时直接关闭页面
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// A screen restored from saved state is closed immediately instead of being shown again.
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
}
