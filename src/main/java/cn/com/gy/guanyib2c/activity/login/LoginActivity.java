/*
 * Handles sign-in. It prefills the user name and password from the history file, checks them on
 * the server in LoginValidate, and on success has QueryAsyncTask load the member's points,
 * balance, addresses, cart, home-page text and favourites into the static Constants.
 * QueryAsyncTask then updates any shared views from other screens that are present and closes the
 * activity. The progress dialog shown in LoginValidate.onPreExecute stays open through both tasks
 * and is dismissed only on a failed check or in QueryAsyncTask.onPostExecute. The two tasks
 * exchange data only through the userName and userPassword fields and Constants.member_info.
 */
package cn.com.gy.guanyib2c.activity.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.center.ItemCollect;
import cn.com.gy.guanyib2c.model.center.MemberAddress;
import cn.com.gy.guanyib2c.model.login.Member;
import cn.com.gy.guanyib2c.model.seach.ItemCategory;
import cn.com.gy.guanyib2c.model.shoppingCar.CarGoodsInfo;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.CustomProgress;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pgyersdk.crash.PgyCrashManager;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: LoginActivity
 * @Description: 登录、注册页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Tag for every log line written by this activity and its inner tasks.
	 */
	private final String TAG = this.getClass().getSimpleName();
	private CustomProgress progressDialog;
	private Button login_forget_toPassword,login,login_toRegister;
	private EditText login_edt_userName,login_edt_password;
	private ImageView mImageView,login_image;
	/**
	 * Captured from the text fields when login is tapped, and read later on background threads by
	 * both tasks.
	 */
	private String userName,userPassword;
	private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initUI();
    	initData();
	}

	/**
	 * 初始化UI
	 */
	@SuppressLint("ClickableViewAccessibility")
    private void initUI() {
		// Only NumberFormatException is caught here, so any other failure during view setup
		// propagates out of onCreate.
		try {
			progressDialog = new CustomProgress(this);
			options = GyUtils.getDisplayImageOptions();
			login_forget_toPassword = (Button) findViewById(R.id.login_forget_toPassword);
			login = (Button) findViewById(R.id.login);
			login_toRegister = (Button) findViewById(R.id.login_toRegister);
			mImageView = (ImageView) findViewById(R.id.password_visible);
			login_image = (ImageView) findViewById(R.id.login_image);
			//判断登录页面中的Url是否存在
			if(GyUtils.isNotEmpty(Constants.commonInfo)){
				String picture = Constants.commonInfo.getAPP_LOGIN_PIC();
				//判断登录图片地址是否存在
				if(GyUtils.isNotEmpty(picture)){
					String imageUrlFull = picture;
					// A picture path without "http" in it is treated as relative and gets the
					// shop's base address put in front of it.
					if (!imageUrlFull.contains("http")) {
						imageUrlFull = "http://www.shop.example"+picture;
					}
					imageLoader.displayImage(imageUrlFull, login_image, options, new GyUtils.AnimateFirstDisplayListener());
				}
			}
			login_edt_userName = (EditText) findViewById(R.id.login_edt_userName);
			login_edt_password = (EditText) findViewById(R.id.login_edt_password);
			//获取历史登录的用户名和密码
			List<String> listData = GyUtils.getSdCard("loginNameHistory.txt", "@;@");
			// Each field is filled only if its entry exists, is non-empty and is not the literal
			// text "null".
			if(GyUtils.isNotEmpty(listData) && listData.size()>0 && GyUtils.isNotEmpty(listData.get(0)) && !"null".equals(listData.get(0))){
				login_edt_userName.setText(listData.get(0));
			}
			if(GyUtils.isNotEmpty(listData) && listData.size()>1 && GyUtils.isNotEmpty(listData.get(1)) && !"null".equals(listData.get(1))){
				login_edt_password.setText(listData.get(1));
			}
			login_forget_toPassword.setOnClickListener(this);
			login.setOnClickListener(this);
			login_toRegister.setOnClickListener(this);
			// A touch listener rather than a click listener, so the password is shown only while
			// the eye icon is held down.
			mImageView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						//{@link InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD}  
						login_edt_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);  
						break;
					case MotionEvent.ACTION_UP:
						//{@link InputType.TYPE_TEXT_VARIATION_PASSWORD}   
						login_edt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);  
						break;

					default:
						break;
					}
					// Returning true consumes every touch on the icon, so the ACTION_UP that hides
					// the password again is always delivered here.
					return true;
				}
			});
		} catch (NumberFormatException e) {
			Log.e(TAG, "initUI()："+e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
		}
	}
	/**
	 * 初始化数据加载
	 */
	public void initData() {
    }
    
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		try {
			if(v.getId() == R.id.login_forget_toPassword){
				Toast.makeText(LoginActivity.this, "此功能暂未开放！", Toast.LENGTH_SHORT).show();
			}else if(v.getId() == R.id.login){
				// 隐藏软件盘
			    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
			            Context.INPUT_METHOD_SERVICE);
			    // Hides the keyboard before validating, so any toast that follows is not covered.
			    if(imm.isActive()){
			        imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
			    }
			    userName = login_edt_userName.getText().toString();
				userPassword = login_edt_password.getText().toString();
				// Both fields must be non-empty for the server check to run; otherwise a toast
				// names the empty field, and the user name is checked first.
				if(!userName.equalsIgnoreCase("") && !userPassword.equalsIgnoreCase("")){
					loadLoginValidateTask();
				}else{
					if(userName.equalsIgnoreCase("")){
						Toast.makeText(LoginActivity.this, "请填写用户名！", Toast.LENGTH_SHORT).show();
					}else if(userPassword.equalsIgnoreCase("")){
						Toast.makeText(LoginActivity.this, "请填写密码！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(LoginActivity.this, "请填写登陆信息！", Toast.LENGTH_SHORT).show();
					}
				}
			}else if(v.getId() == R.id.login_toRegister){
				Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
				startActivity(intent);
				// Slides the register screen in from the side. This activity stays on the back
				// stack.
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		} catch (Exception e) {
			Log.e(TAG, "onClick()："+e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
		}
	}
	
	/**
	 * 加载登录验证异步线程
	 */
	private void loadLoginValidateTask(){
		//判断手机是否能够上网
		if (MainApplication.thisApplication.isConnected()) {
			// A new task is created for each attempt, because an AsyncTask instance can be
			// executed only once.
			LoginValidate loginValidate = new LoginValidate();
			loginValidate.execute();
		} else {
			Toast.makeText(LoginActivity.this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 初始化登录获取数据
	 */
	public void initLoginData() {
		//判断手机是否能够上网
		if (MainApplication.thisApplication.isConnected()) {
			QueryAsyncTask queryAsyncTask = new QueryAsyncTask();
    		queryAsyncTask.execute();
		} else {
			Toast.makeText(LoginActivity.this, "很抱歉，当前您的网络请求超时！", Toast.LENGTH_SHORT).show();
		}
    }
	
	
	class LoginValidate extends AsyncTask<Void,Void,Map<String, Member>>{
    	
		@Override
    	protected void onPreExecute() {
			super.onPreExecute();
	        // The dialog that show returns replaces the field, and every later dismiss call acts
	        // on that instance.
	        progressDialog = progressDialog.show(LoginActivity.this,"登录中...",true,null);
    	}
		
		@Override
		protected Map<String, Member> doInBackground(Void... info) {
			Log.i(TAG, "登录处理逻辑：");
			DataService dataService = new DataServiceImpl();
            Map<String,Member> resultMap = new HashMap<String,Member>();
            try {
            	// memberLogin returns a map whose "SUCCESS" key holds the member; any other key is
            	// used as the error text. If it throws, the empty map built above is returned.
            	resultMap = dataService.memberLogin(userName, userPassword);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                PgyCrashManager.reportCaughtException(LoginActivity.this, e);
            }
            return resultMap;
		}
		
		@Override
		protected void onPostExecute(Map<String, Member> resultMap) {
			super.onPostExecute(resultMap);
			// The progress dialog is not dismissed on the success path; it stays up while
			// initLoginData runs and is closed by QueryAsyncTask.
			if(resultMap.containsKey("SUCCESS")){
				Member member = resultMap.get("SUCCESS");
				if(!GyUtils.isEmpty(member) && !GyUtils.isEmpty(member.getM_id())){
					// A member whose status is "0" is refused with a "user disabled" toast, and
					// Constants.member_info is left unchanged.
					if(GyUtils.isNotEmpty(member.getM_status()) && "0".equals(member.getM_status())){
						progressDialog.dismiss();
						Toast.makeText(LoginActivity.this, "该用户已停用，请重新登录！", Toast.LENGTH_SHORT).show();
					}else{
						// The member is stored globally before initLoginData, because
						// QueryAsyncTask reads the id from Constants.member_info.
						Constants.member_info = member;
						initLoginData();
					}
				}else{
					progressDialog.dismiss();
					Toast.makeText(LoginActivity.this, "用户名/密码错误！", Toast.LENGTH_SHORT).show();
				}
			}else{
				String errorMsg = "";
				// Only the first key is taken as the message. For the empty map returned after an
				// exception, errorMsg stays empty.
				for (Map.Entry<String, Member> entry : resultMap.entrySet()) {
					errorMsg = entry.getKey();
					break;
				}
				progressDialog.dismiss();
				Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
			}
		}
    }
	
	
	
	
	class QueryAsyncTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        @Override
        protected Integer doInBackground(Void... arg0) {
        	// Stays 0 on every path; onPostExecute does not depend on it.
        	Integer result = 0;
        	Log.i(TAG, "登录初始化：");
            DataService dataService = new DataServiceImpl();
            Map<String, List<CarGoodsInfo>> resultMap = new HashMap<String, List<CarGoodsInfo>>();
            Map<String, List<MemberAddress>> resultMapMemberAddress = new HashMap<String, List<MemberAddress>>();
            Map<String, List<ItemCollect>> resultItemCollect = new HashMap<String, List<ItemCollect>>();
            Map<String, String> resultMapHomePage = new HashMap<String, String>();
            try {
            	// All loading is skipped unless a member with an id was stored by LoginValidate.
            	if(GyUtils.isNotEmpty(Constants.member_info) && GyUtils.isNotEmpty(Constants.member_info.getM_id())){
            		// 设置用户的积分
            		dataService.getPoint(Constants.member_info.getM_id(), Constants.member_info);
					//获取用户的金额
            		dataService.getAmount(Constants.member_info.getM_id(), Constants.member_info);
    				// 获取用户送货地址
        			resultMapMemberAddress = dataService.getMemberAddress(Constants.member_info.getM_id());
        			// Each lookup updates the member only when its map has a "SUCCESS" entry, so a
        			// failed lookup keeps the previous value.
        			if(GyUtils.isNotEmpty(resultMapMemberAddress) && resultMapMemberAddress.containsKey("SUCCESS")){
        				List<MemberAddress> listMemberAddress = resultMapMemberAddress.get("SUCCESS");
            			Constants.member_info.setMemberAddress(listMemberAddress);
        			}
        			//获取购物车商品信息
        			resultMap = dataService.getCarGoodsInfo(Constants.member_info.getM_id(),false);
        			if(GyUtils.isNotEmpty(resultMap) && resultMap.containsKey("SUCCESS")){
	                	List<CarGoodsInfo> listC = resultMap.get("SUCCESS");
	                    Constants.member_info.setCarGoodsInfo(listC);
                	}
        			// 会员首页提示信息查询
					resultMapHomePage = dataService.getHomePageHtml(Constants.member_info.getM_id());
            		if(GyUtils.isNotEmpty(resultMapHomePage) && resultMapHomePage.containsKey("SUCCESS")){
                    	String html = resultMapHomePage.get("SUCCESS");
        				Constants.member_info.setHomePageHtml(html);
                    }
					//获取收藏夹数据
					resultItemCollect = dataService.itemCollectListGet(Constants.member_info.getM_id(),"1","10000");
                    if(GyUtils.isNotEmpty(resultItemCollect) && resultItemCollect.containsKey("SUCCESS")){
                    	List<ItemCollect> listI = resultItemCollect.get("SUCCESS");
                    	Constants.listItemCollect.clear();
                    	Constants.listItemCollect.addAll(listI);
                    }
		            dataService.getMessageCount(Constants.member_info.getM_id());
                    if(GyUtils.isEmpty(Constants.myCenterheadImages) || Constants.myCenterheadImages.size()==0){
            			Constants.initMyCenterImage();
            		}
                    
            		//保存用户名和密码到本地磁盘
            		String userLoginInfo = userName+"@;@"+userPassword;
            		MainApplication.thisApplication.writeOptToSDCard(userLoginInfo,"loginNameHistory.txt",true);
            	}
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                PgyCrashManager.reportCaughtException(LoginActivity.this, e);
            }
            return result;
        }

        @SuppressLint("RtlHardcoded")
		@Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Dismissed before the view updates, so a failure while updating views still closes
            // the dialog.
            progressDialog.dismiss();
            try {
                // Each block changes views that other screens placed in Constants; a block runs
                // only when its view is set.
                if(GyUtils.isNotEmpty(Constants.center_member_name)){
			        Constants.center_member_name.setText(Constants.member_info.getM_name());
			        Constants.center_member_name.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);//设置文字居左显示
                }
                if(GyUtils.isNotEmpty(Constants.right_menu_name_textview)){
        			Constants.right_menu_name_textview.setText(Constants.member_info.getM_name());
        			Constants.right_menu_exit_system.setText("    注销");
                }
                if(GyUtils.isNotEmpty(Constants.shoppingCarItemAdapter)){
                	Constants.shoppingCarItemAdapter.dataIsChange(null);
                }
                if(GyUtils.isNotEmpty(Constants.center_login_button) && GyUtils.isNotEmpty(Constants.center_member_other_info) &&
                		GyUtils.isNotEmpty(Constants.center_imag_head)){
                	Constants.center_login_button.setVisibility(View.GONE);
        			Constants.center_member_other_info.setVisibility(View.VISIBLE);
        			Constants.center_imag_head.setVisibility(View.VISIBLE);
                }
                if(GyUtils.isNotEmpty(Constants.center_member_info_lay)){
                	Constants.center_member_info_lay.setVisibility(View.VISIBLE);
        			//对金额保存2个小数点的处理
        			Constants.center_member_info_amount.setText(GyUtils.isNumberTow(Constants.member_info.getAmount()));
        			Constants.center_member_info_points.setText(Constants.member_info.getPoints());
                }
            } catch (Exception e) {
            	PgyCrashManager.reportCaughtException(LoginActivity.this, e);
            }
            // Always reached, even after a caught exception, so a completed login always returns
            // to the previous screen.
            LoginActivity.this.finish();
        }
    }
	
	/* (non-Javadoc)
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		super.finish();
		// Applies the fade transition to every finish, including the one at the end of
		// QueryAsyncTask.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	/**
	 * @Title: getVersion
	 * @Description: 获取当前版本
	 * @return String
	 */
	public String getVersion() {
		// Returned as an empty string if the package lookup fails.
		String version = "";
        try {
        	PackageManager manager = this.getPackageManager();
    		PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
    		version = info.versionName;
		} catch (Exception e) {
			PgyCrashManager.reportCaughtException(this, e);
		}
		return version;
	}

	public static class ComparatorItemCategory implements Comparator<Object>{  
		@Override    
        public int compare(Object object1, Object object2) {
			ItemCategory i1 = (ItemCategory)object1;
			ItemCategory i2 = (ItemCategory)object2;
            // Compares the cid values as integers rather than as text, so "9" sorts before "10". A
            // cid that is not numeric throws NumberFormatException.
            return (Integer.valueOf(i1.getCid())).compareTo(Integer.valueOf(i2.getCid()));    
        }    
    } 
}
