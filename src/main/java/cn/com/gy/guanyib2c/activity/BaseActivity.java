/*
 * Registers every Activity subclass with ActivityCollector from onCreate until onDestroy. It also
 * gives subclasses the ImageLoader singleton, so they can display or clear images without fetching
 * it themselves.
 */
package cn.com.gy.guanyib2c.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.com.gy.guanyib2c.util.ActivityCollector;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Activity基类：创建时加入ActivityCollector，销毁时移除，
 * 以便MainApplication.finishAllActivity()统一关闭
 */
public class BaseActivity extends Activity {

	// 图片加载器（子类显示网络图片、清除图片缓存时使用）
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base setup runs before registration, so if it throws, the activity is never added to
		// the collector.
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
