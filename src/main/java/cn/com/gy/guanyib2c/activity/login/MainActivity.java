/*
 * Hosts the five main tabs (home, search, discover, cart, member centre) in one fragment activity.
 * initUI tags each radio button with its index and picks the starting tab from the "isShowIndex"
 * intent extra. initData then builds the fragments in that same order and hands them to a
 * FragmentTabAdapter, together with the shared radio group and the starting index. The back key
 * needs two presses within one second to finish. A restore from saved state restarts the app from
 * the welcome screen.
 */
package cn.com.gy.guanyib2c.activity.login;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseFragmentActivity;
import cn.com.gy.guanyib2c.activity.center.CenterActivity;
import cn.com.gy.guanyib2c.activity.discover.DiscoverActivity;
import cn.com.gy.guanyib2c.activity.home.HomeActivity;
import cn.com.gy.guanyib2c.activity.login.adapter.FragmentTabAdapter;
import cn.com.gy.guanyib2c.activity.seach.SeachActivity;
import cn.com.gy.guanyib2c.activity.shoppingCar.ShoppingCarActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.pgyersdk.crash.PgyCrashManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: MainActivity
 * @Description: 主页
 */
public class MainActivity extends BaseFragmentActivity {
	
	public static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Static, so the double-press state is shared by every instance. It is cleared by a Timer
	 * thread.
	 */
	private static Boolean isExit = false;
	/**
	 * Holds the starting tab index from "0" to "4". initUI must run before initData, which passes
	 * this value to the adapter.
	 */
	private String isShowIndex = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		//initialization
		initUI();
    	initData();
	}
	
	/**
	 * 初始化UI
	 */
	private void initUI() {
		try {
			//版本号
			String version = getVersion();
			if(GyUtils.isNotEmpty(version)){
				// Dots are removed before the version is appended to help.txt; for example "1.2.3"
				// is written as "123".
				version = version.replace(".","");
			}
			MainApplication.thisApplication.writeOptToSDCard(version,"help.txt",true);//true在help.txt文件后面追加字符串
			Constants.mRadioGroup = (RadioGroup) this.findViewById(R.id.main_rg);
			String isShowIndexParams = this.getIntent().getStringExtra("isShowIndex");
			for (int i = 0 ; i < Constants.mRadioGroup.getChildCount(); i++) {
				RadioButton  rb = (RadioButton) Constants.mRadioGroup.getChildAt(i);
				// The tag is the button's index as a string, which the click listener reads back
				// to tell the home tab from the others.
				rb.setTag(i+"");
				rb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String position = v.getTag().toString();
						// Only the first button's icon and colour are changed: it shows the home_2
						// icon in orange when it is tapped, and home_1 in white when any other tab
						// is tapped.
						if("0".equals(position)){//首页
							Drawable nav2_left = getBaseContext().getResources().getDrawable(R.drawable.home_2);
							nav2_left.setBounds(0, 0, nav2_left.getMinimumWidth(), nav2_left.getMinimumHeight());
							((RadioButton) Constants.mRadioGroup.getChildAt(0)).setCompoundDrawables(null, nav2_left, null, null);
							((RadioButton) Constants.mRadioGroup.getChildAt(0)).setTextColor(Color.parseColor("#E06F0F"));
						}else{
							Drawable nav2_left = getBaseContext().getResources().getDrawable(R.drawable.home_1);
							nav2_left.setBounds(0, 0, nav2_left.getMinimumWidth(), nav2_left.getMinimumHeight());
							((RadioButton) Constants.mRadioGroup.getChildAt(0)).setCompoundDrawables(null, nav2_left, null, null);
							((RadioButton) Constants.mRadioGroup.getChildAt(0)).setTextColor(Color.WHITE);
						}
					}
				});
			}
			if("0".equals(isShowIndexParams)){
	    		Constants.mRadioGroup.check(R.id.main_home);
	    		isShowIndex="0";
	    	}else if("1".equals(isShowIndexParams)){
	    		Constants.mRadioGroup.check(R.id.main_search);
	    		isShowIndex="1";
	    	}else if("2".equals(isShowIndexParams)){
	    		Constants.mRadioGroup.check(R.id.main_discover);
	    		isShowIndex="2";
	    	}else if("3".equals(isShowIndexParams)){//购物车
					Constants.mRadioGroup.check(R.id.main_shopcar);
					isShowIndex="3";
	    	}else if("4".equals(isShowIndexParams)){//个人中心
					Constants.mRadioGroup.check(R.id.main_center);
					isShowIndex="4";
	    	}else{
	    		Constants.mRadioGroup.check(R.id.main_home);
	    		isShowIndex="0";
	    	}
		} catch (Exception e) {
			Log.e(TAG, "initUI()："+e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
		}
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		try {
			ArrayList<Fragment> list = new ArrayList<Fragment>();
			HomeActivity home = new HomeActivity();
			SeachActivity search = new SeachActivity();
			DiscoverActivity discover = new DiscoverActivity();
			ShoppingCarActivity shopcar = new ShoppingCarActivity();
			CenterActivity center = new CenterActivity();
			// The order must stay home, search, discover, cart, centre to match the "0" to "4"
			// values that initUI maps onto the radio buttons.
			list.add(home);
			list.add(search);
			list.add(discover);
			list.add(shopcar);
			list.add(center);
			Constants.fragmentTabAdapter = new FragmentTabAdapter(this, list, R.id.main_tabcontent, Constants.mRadioGroup,isShowIndex);
		} catch (Exception e) {
			Log.e(TAG, "initUI()："+e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns false, and only the back key runs the double-press check.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exitBy2Click();
		}
		return false;
	}
	
	/**
	 * 双击退自动退出系统
	 */
	private void exitBy2Click() {
		try {
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, "连续按两次返回键退出应用", Toast.LENGTH_SHORT).show();
				// After 1000 ms the flag is reset, so a second back press counts only within that
				// window.
				final Timer tExit = new Timer();
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 1000);
			} else {
				finish();		
			}
		} catch (Exception e) {
			Log.e(TAG, "exitBy2Click()："+e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		try {
			super.finish();
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		} catch (Exception e) {
			Log.e(TAG, "finish()："+e.getMessage());
			PgyCrashManager.reportCaughtException(this, e);
		}
	}
	
	/**
	 * @Title: getVersion
	 * @Description: 获取当前版本
	 * @return String
	 */
	public String getVersion() {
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
	
	/**
	 * 恢复状态时重新从欢迎页启动，并结束当前页
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Instead of restoring its state, the activity restarts from the welcome screen.
		// super.finish is called directly, so the zoom transition in this class's finish is not
		// applied.
		Intent mainActivity = new Intent(this,WelComeActivity.class);
		startActivity(mainActivity);
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}
}
