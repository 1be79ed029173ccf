/*
 * Gives FragmentActivity subclasses that host support Fragments the same lifecycle registration as
 * BaseActivity. Each one is added to ActivityCollector after the base onCreate and removed after
 * the base onDestroy, so a finish-all call through the collector also closes it.
 */
package cn.com.gy.guanyib2c.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.com.gy.guanyib2c.util.ActivityCollector;

/**
 * FragmentActivity基类：创建时加入ActivityCollector，销毁时移除，
 * 以便MainApplication.finishAllActivity()统一关闭
 */
public class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加入Activity管理器
		ActivityCollector.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 从Activity管理器中移除
		ActivityCollector.removeActivity(this);
	}
}
