/*
 * Shows one after-sale credential image full screen from the "picture" intent extra, loaded
 * through the inherited imageLoader. initUI builds the display options and views. initData then
 * turns a relative path into a full URL and loads it, and pull to refresh loads the same URL
 * again. AnimateFirstDisplayListener fades an image in only the first time its URL is shown.
 */
package cn.com.gy.guanyib2c.activity.center;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.BaseActivity;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 售后凭证-放大
 * 
 */
public class AfterSaleCredentialsActivity extends BaseActivity {

	private ImageView after_sale_credentials_image, after_sale_credentials_back;
	private String picture;
	private SwipeRefreshLayout swipeLayout;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.after_sale_credentials_activity);

		initUI();
		initData();
	}

	/**
	 * 初始化Layout
	 */
	public void initUI() {
		options = GyUtils.getDisplayImageOptions();

		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.after_sale_credentials_swipe_container);
		// 设置下拉刷新进度条颜色变化
		swipeLayout.setColorScheme(R.color.mblack,
				R.color.mblack,
				R.color.mblack,
				R.color.mblack);

		after_sale_credentials_image = (ImageView) findViewById(R.id.after_sale_credentials_image);
		after_sale_credentials_back = (ImageView) findViewById(R.id.after_sale_credentials_back);
		after_sale_credentials_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initData() {
		picture = getIntent().getStringExtra("picture");
		if (GyUtils.isNotEmpty(picture)) {
			// Any picture string without "http" anywhere in it is treated as a path on the shop
			// host. For example, "/a.jpg" becomes the host URL followed by "/a.jpg".
			if (!picture.contains("http")) {
				picture = "http://www.shop.example" + picture;
			}
			String imageUrlFull = picture;
			if (!imageUrlFull.contains("http")) {
				imageUrlFull = "http://www.shop.example" + picture;
			}
			// The refresh listener is set only when a picture exists. It reloads with the same
			// options and listener type, so a reload of an already shown URL is not faded again,
			// and the refresh spinner is not stopped here.
			swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// 重新加载显示图片
					String imageUrlFull = picture;
					if (!imageUrlFull.contains("http")) {
						imageUrlFull = "http://www.shop.example" + picture;
					}
					imageLoader.displayImage(
							imageUrlFull,
							after_sale_credentials_image,
							options,
							new AnimateFirstDisplayListener());
				}
			});
			imageLoader.displayImage(
					imageUrlFull,
					after_sale_credentials_image,
					options,
					new AnimateFirstDisplayListener()); // 加载图片
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Calls the base finish directly, so a screen recreated from saved state closes at once
		// without the exit animation.
		super.finish();
		super.onRestoreInstanceState(savedInstanceState);
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * This list is static and synchronized. The record of shown URLs is shared by every
		 * listener instance and outlives this activity; entries are only ever added.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed load passes a null bitmap and is not recorded, so a later successful load
			// of the same URL still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
